package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.daltetra.csic.botanic.activities.CSICActivity;

/**
 * A group with entries expands or collapses as usual; any other group is chosen like an entry.
 */
public final class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final DrawerMenuAdapter adapter;
    public final CSICActivity activity;

    public DrawerGroupClickListener(DrawerMenuAdapter adapter, CSICActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (adapter.getChildrenCount(groupPosition) > 0) {
            // false lets ExpandableListView expand or collapse the group itself.
            return false;
        }
        // -1 stands for no entry, since this group has no children.
        DrawerChildClickListener.choose(activity, groupPosition, -1);
        return true;
    }
}
