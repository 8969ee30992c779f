/*
 * A Runnable that sets the fragment's grid adapter and item listener when it runs. The options are
 * shown through an ArrayAdapter of row_item TextViews, each with its icon drawn above a centred
 * title. A tap is translated into a drawer group and entry and opened through DrawerHelper.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.datamodel.HomeOption;
import com.daltetra.csic.botanic.fragments.HomeFragment;

import java.util.ArrayList;

/**
 * Fills the home grid with its options, each its icon above its title; a tap opens guided search,
 * open search or the species list, in the grid's order.
 */
public final class PopulateGridTask implements Runnable {

    public final HomeFragment fragment;
    public final ArrayList<HomeOption> options;

    public PopulateGridTask(HomeFragment fragment, ArrayList<HomeOption> options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void run() {
        fragment.gridView.setAdapter(new ArrayAdapter<HomeOption>(fragment.activity, R.layout.row_item, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses a row_item view and sets the option's toString
                // text, which the next line replaces with its title.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                view.setGravity(Gravity.CENTER);
                // Only the top drawable is set, which puts the icon above the text.
                view.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
                return view;
            }
        });
        // Position 0 gives group 1, entry 0 (guided search); 1 gives group 1, entry 1 (open
        // search); 2 gives group 2 (species list). Any higher position would give group 1 and so
        // open the open search.
        fragment.gridView.setOnItemClickListener((parent, view, position, id) ->
                DrawerHelper.openSection(fragment.activity, position == 2 ? 2 : 1, position));
    }
}
