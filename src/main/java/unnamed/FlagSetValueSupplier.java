/*
 * Returns the value of whatever FlagSet FlagHolder's shared supplier yields, fetched again on
 * every get.
 */
package unnamed;

public final class FlagSetValueSupplier implements ValueSupplier {

    public static final FlagSetValueSupplier INSTANCE = new FlagSetValueSupplier();

    @Override
    public final Object get() {
        return ((FlagSet) FlagHolder.INSTANCE.supplier.get()).getValue();
    }
}
