// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

import java.util.List;

public final class ValueSuppliers {
    public static final List<ValueSupplier> all =
            List.of(IntValueSupplier.INSTANCE, ListSupplierA.INSTANCE, ListSupplierB.INSTANCE);
}
