/*
 * Supplies Defaults.defaultInstance on each get, with one shared supplier kept in the nested
 * Holder.
 */
package unnamed;

public final class DefaultsSupplier implements Supplier {

  @Override
  public Object get() {
    return Defaults.defaultInstance;
  }

  public static final class Holder {

    public static final DefaultsSupplier INSTANCE = new DefaultsSupplier();
  }
}
