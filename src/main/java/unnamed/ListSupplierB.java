package unnamed;

import java.util.List;

public final class ListSupplierB implements ValueSupplier {

    public static final ListSupplierB INSTANCE = new ListSupplierB();

    @Override
    public final Object get() {
        // The list is read but never used; the value comes only from the holder's supplier, cast
        // to ConfigSet.
        List list = ValueSuppliers.all;
        return ((ConfigSet) ConfigHolder.INSTANCE.supplier.get()).getValue();
    }
}
