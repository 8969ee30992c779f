package unnamed;

import java.util.List;

public final class ListSupplierA implements ValueSupplier {

    public static final ListSupplierA INSTANCE = new ListSupplierA();

    @Override
    public final Object get() {
        // The list is read but never used; the value comes only from the holder's supplier, cast
        // to FlagSet.
        List list = ValueSuppliers.all;
        return ((FlagSet) FlagHolder.INSTANCE.supplier.get()).getValue();
    }
}
