/*
 * Returns the value of whatever ConfigSet ConfigHolder's shared supplier yields, fetched again on
 * every get.
 */
package unnamed;

public final class ConfigSetValueSupplier implements ValueSupplier {

    public static final ConfigSetValueSupplier INSTANCE = new ConfigSetValueSupplier();

    @Override
    public final Object get() {
        return ((ConfigSet) ConfigHolder.INSTANCE.supplier.get()).getValue();
    }
}
