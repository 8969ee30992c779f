// Stand-in for outside library code that can't be had here, written from its callers in src/main/java/unnamed.
package unnamed;

public abstract class FlagBase {
    public final FlagSource flagSource;

    public FlagBase(FlagSource flagSource) {
        this.flagSource = flagSource;
    }

    public abstract boolean isEnabled();
}
