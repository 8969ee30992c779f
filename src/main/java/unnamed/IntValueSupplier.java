package unnamed;

import java.util.List;

public final class IntValueSupplier implements ValueSupplier {

    public static final IntValueSupplier INSTANCE = new IntValueSupplier();

    @Override
    public final Object get() {
        List list = ValueSuppliers.all;
        // The long value is narrowed to int, so values outside the int range wrap, e.g. 4294967297
        // becomes 1.
        return Integer.valueOf((int) NumberFlagHolder.INSTANCE.get().getLongValue());
    }
}
