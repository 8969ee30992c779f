// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

public final class FlagHolder {
    public static final FlagHolder INSTANCE = new FlagHolder();

    /** Set by the flag's owner; it supplies a FlagSet. */
    public volatile Supplier supplier;
}
