/*
 * Supplies the long held by NumberFlagHolder, narrowed to an int.
 */
package unnamed;

public final class IntValueSupplier implements ValueSupplier {

    public static final IntValueSupplier INSTANCE = new IntValueSupplier();

    @Override
    public final Object get() {
        return (int) NumberFlagHolder.INSTANCE.get().getLongValue();
    }
}
