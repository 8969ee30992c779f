// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

public final class NumberFlagHolder {
    public static final NumberFlagHolder INSTANCE = new NumberFlagHolder();

    /** Set by the flag's owner; get() hands it back. */
    public volatile NumberFlag flag;

    public NumberFlag get() {
        return flag;
    }

    public interface NumberFlag {
        long getLongValue();
    }
}
