/*
 * Creates an object from the given creation context.
 */
package unnamed;

public interface ObjectFactory {
    CreatedObject create(CreationContext context);
}
