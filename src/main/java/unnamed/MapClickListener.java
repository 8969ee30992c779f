package unnamed;

import com.daltetra.csic.botanic.fragments.FichaFragment;

/**
 * Opens the distribution map of the sheet's tree.
 */
public final class MapClickListener extends ProvinceMapClickListener {

    public MapClickListener(FichaFragment fragment) {
        // The provinces string is read once, when the listener is built.
        super(fragment, fragment.tree.getProvincias());
    }
}
