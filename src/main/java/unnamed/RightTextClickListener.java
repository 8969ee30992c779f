package unnamed;

import android.view.View;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.BusquedaAbiertaListMapActivity;
import com.daltetra.csic.botanic.fragments.BusquedaAbiertaListFragment;
import com.daltetra.csic.botanic.fragments.BusquedaAbiertaMapFragment;

/**
 * The right text of the province picker's bar switches between the map and the alphabetical
 * list, and names the view it switches to.
 */
public final class RightTextClickListener implements View.OnClickListener {

    public final BusquedaAbiertaListMapActivity activity;
    /**
     * Starts false, so the first tap switches to the list.
     */
    public boolean showingList;

    public RightTextClickListener(BusquedaAbiertaListMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        showingList = !showingList;
        // The label names the other view: while the list shows, it reads map.
        activity.rightTextView.setText(showingList ? R.string.listmap_map : R.string.listmap_list);
        // A new fragment is made on each tap, and replace drops the one in R.id.main.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.main, showingList ? new BusquedaAbiertaListFragment() : new BusquedaAbiertaMapFragment())
                .commit();
    }
}
