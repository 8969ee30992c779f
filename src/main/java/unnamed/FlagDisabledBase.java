/*
 * A FlagBase whose isEnabled always returns false, whatever source it is given.
 */
package unnamed;

public final class FlagDisabledBase extends FlagBase {

    public FlagDisabledBase(FlagSource flagSource) {
        super(flagSource);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
