/*
 * Backs an expandable navigation drawer list with eight fixed entries built from string resources,
 * of which positions 1 and 7 carry child rows. The constructor fills a SparseArray keyed 0 to 7.
 * It then restores the selected group and child from preferences under itemMenu and itemSubMenu.
 * The list calls getGroupView and getChildView to draw rows, and both compare their positions with
 * selectedGroup and selectedChild to choose highlight colours. getGroupView also picks an icon for
 * each position and an expand arrow. The selection fields are public and read on each render, so
 * new values take effect when rows are redrawn.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.DraweMenuItem;

import java.util.ArrayList;

public final class DrawerMenuAdapter extends BaseExpandableListAdapter {

    /**
     * Keys are the group positions 0 to 7, so get(groupPosition) finds each entry directly. A
     * position outside that range gives null, which getGroupView handles by hiding the row.
     */
    public final SparseArray<DraweMenuItem> menuItems;
    /**
     * Shared by both row renderers. A group highlights itself only when it has no children;
     * otherwise the matching child row is highlighted.
     */
    public int selectedGroup = 0, selectedChild = 0;
    public LayoutInflater inflater;
    public Activity activity;

    public DrawerMenuAdapter(Activity activity) {
        this.activity = activity;

        DraweMenuItem group;
        ArrayList<String> children;
        SparseArray<DraweMenuItem> items = new SparseArray<>();

        // Menu elements
        group = new DraweMenuItem(activity.getString(R.string.menu_home));
        // Keys are appended in increasing order, which lets SparseArray add each one at the end.
        items.append(0, group);

        // Only groups 1 and 7 receive child lists. The others are leaf entries that the user
        // selects directly.
        group = new DraweMenuItem(activity.getString(R.string.menu_identify_view));
        children = new ArrayList<>();
        children.add(activity.getString(R.string.menu_identify_child_1));
        children.add(activity.getString(R.string.menu_identify_child_2));
        group.setChilden(children);
        items.append(1, group);

        group = new DraweMenuItem(activity.getString(R.string.menu_list));
        items.append(2, group);

        group = new DraweMenuItem(activity.getString(R.string.menu_favourites));
        items.append(3, group);

        group = new DraweMenuItem(activity.getString(R.string.menu_glossary));
        items.append(4, group);

        group = new DraweMenuItem(activity.getString(R.string.menu_tree_view));
        items.append(5, group);

        group = new DraweMenuItem(activity.getString(R.string.menu_material));
        items.append(6, group);

        group = new DraweMenuItem(activity.getString(R.string.menu_about_view));
        children = new ArrayList<>();
        children.add(activity.getString(R.string.menu_about_child_1));
        children.add(activity.getString(R.string.menu_about_child_2));
        children.add(activity.getString(R.string.menu_about_child_3));
        children.add(activity.getString(R.string.menu_about_child_4));
        group.setChilden(children);
        items.append(7, group);


        this.menuItems = items;
        this.inflater = activity.getLayoutInflater();

        // Fijamos por defecto Home
        selectedGroup = AppCsic.preferences.getInt("itemMenu", 0);
        // Both values default to 0, so with nothing stored the first entry is highlighted, since
        // it has no children.
        selectedChild = AppCsic.preferences.getInt("itemSubMenu", 0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group, then its child by index. getChildView casts the result to String.
        return this.menuItems.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child indexes, so different groups share the same ids. hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        // Reuses a recycled row when one is offered and inflates a fresh one only when none is
        // given.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.drawer_menu_item_child, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.drawerTextView);

        txtListChild.setText(childText);
        // The normal text colour is set first so that a recycled row that was highlighted before
        // is reset. The selected branch then overrides it.
        txtListChild.setTextColor(activity.getResources().getColor(R.color.csic_menu_text_color));

        // A child is highlighted only when both its group and its own index match the stored
        // selection. For example, group 7 with child 2 highlights the third about entry.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            txtListChild.setTextColor(activity.getResources().getColor(R.color.csic_menu_background));
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.csic_menu_item_selected_background));
        } else {
            // The background is reset too, since a recycled row may still carry the selected
            // background.
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.csic_menu_background));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.menuItems.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.menuItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.menuItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DraweMenuItem group;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.drawer_menu_item, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.drawerTextView);

        group = (DraweMenuItem) getGroup(groupPosition);

        if (group != null) {
            lblListHeader.setText(group.getName());

            boolean selected = false;
            // A group shows as selected only when it is the selected group and has no children.
            // For groups 1 and 7 the highlight therefore goes to the child row instead.
            if (selectedGroup == groupPosition && getChildrenCount(groupPosition) == 0) {
                lblListHeader.setTextColor(activity.getResources().getColor(R.color.csic_menu_background));
                convertView.setBackgroundColor(activity.getResources().getColor(R.color.csic_menu_item_selected_background));
                selected = true;
            } else {
                lblListHeader.setTextColor(activity.getResources().getColor(R.color.csic_menu_text_color));
                convertView.setBackgroundColor(activity.getResources().getColor(R.color.csic_menu_background));
            }

            ImageView drawerIcon = convertView.findViewById(R.id.drawerIcon);
            Drawable icon=null;

            // Positions 0 and 2 to 5 have an alternate icon for the selected state. Position 1
            // always uses one icon, because it has children and never counts as selected here.
            switch (groupPosition) {
                case 0:
                    icon = selected?
                            DrawableLoader.getDrawable(activity, R.drawable.ic_home2):
                            DrawableLoader.getDrawable(activity, R.drawable.ic_home);
                    break;
                case 1:
                    icon = DrawableLoader.getDrawable(activity, R.drawable.ic_recognize);
                    break;
                case 2:
                    icon = selected?
                            DrawableLoader.getDrawable(activity, R.drawable.ic_list2):
                            DrawableLoader.getDrawable(activity, R.drawable.ic_list);
                    break;
                case 3:
                    icon = selected?
                            DrawableLoader.getDrawable(activity, R.drawable.ic_favourites2):
                            DrawableLoader.getDrawable(activity, R.drawable.ic_favourites);
                    break;
                case 4:
                    icon = selected?
                            DrawableLoader.getDrawable(activity, R.drawable.ic_glossary2):
                            DrawableLoader.getDrawable(activity, R.drawable.ic_glossary);
                    break;
                case 5:
                    icon = selected?
                            DrawableLoader.getDrawable(activity, R.drawable.ic_about_trees2):
                            DrawableLoader.getDrawable(activity, R.drawable.ic_about_trees);
                    break;
            }

            // Positions 6 and 7 fall outside the switch and are handled here. Only 6 has a
            // selected variant, because 7 has children and never shows as selected.
            if (icon==null) {
                if (groupPosition == 6) {
                    icon = selected?
                            DrawableLoader.getDrawable(activity, R.drawable.ic_learning2):
                            DrawableLoader.getDrawable(activity, R.drawable.ic_learning);
                } else if (groupPosition == 7) {
                    icon = DrawableLoader.getDrawable(activity, R.drawable.ic_info);
                }
            }
            // Falls back to the launcher icon when nothing above chose one, so the image view
            // always receives a drawable.
            if (icon==null) icon=DrawableLoader.getDrawable(activity, R.drawable.ic_launcher);
            drawerIcon.setImageDrawable(icon);

            ImageView groupIcon = convertView.findViewById(R.id.drawerGroupIcon);

            // The arrow appears only for groups with children. An expanded group shows the close
            // arrow, and a collapsed one shows the open arrow.
            if (getChildrenCount(groupPosition) == 0) {
                groupIcon.setVisibility(View.GONE);
            } else {
                groupIcon.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    groupIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_close));
                } else {
                    groupIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_open));
                }
            }

            // Visibility is set back explicitly because a recycled row may have been hidden by the
            // branch below.
            convertView.setVisibility(View.VISIBLE);
        } else {
            // A missing entry hides the row rather than leaving a recycled row's old content on
            // screen.
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
