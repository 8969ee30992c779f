/*
 * Keeps a fragment and a provinces string fixed at construction and passes that string to the
 * fragment's openMap on every click; subclasses choose which string.
 */
package unnamed;

import android.view.View;

import com.daltetra.csic.botanic.fragments.FichaFragment;

/**
 * Opens the distribution map of the given comma separated provinces.
 */
public class ProvinceMapClickListener implements View.OnClickListener {

    public final FichaFragment fragment;
    public final String provinces;

    public ProvinceMapClickListener(FichaFragment fragment, String provinces) {
        this.fragment = fragment;
        this.provinces = provinces;
    }

    @Override
    public void onClick(View v) {
        fragment.openMap(provinces);
    }
}
