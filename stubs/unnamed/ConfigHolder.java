// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

public final class ConfigHolder {
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    /** Set by the config's owner; it supplies a ConfigSet. */
    public volatile Supplier supplier;
}
