package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.daltetra.csic.botanic.activities.CSICActivity;
import com.daltetra.csic.botanic.application.AppCsic;

/**
 * A drawer entry was chosen: it is saved as the selection, which the drawer of the screen it opens
 * highlights, and its section opens once the drawer has closed.
 */
public final class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {

    public final CSICActivity activity;

    public DrawerChildClickListener(CSICActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared with DrawerGroupClickListener, which passes childPosition -1 for a group without
     * entries.
     */
    public static void choose(CSICActivity activity, int groupPosition, int childPosition) {
        // Saved before the section opens, so the new screen's drawer already finds this selection.
        AppCsic.saveMenuSelection(groupPosition, childPosition);
        activity.closeDrawerThenOpenSection(groupPosition, childPosition);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        choose(activity, groupPosition, childPosition);
        // true marks the click as handled.
        return true;
    }
}
