/*
 * Shows one "about" section, chosen by the "screen" intent extra. It titles the custom action bar
 * for that section and hosts an AboutGuideFragmentInfo given the same section string. Then it
 * builds the navigation drawer.
 */
package com.daltetra.csic.botanic.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.fragments.AboutGuideFragmentInfo;

public class AboutGuideInfoActivity extends CSICActivity {

    // Activity params
    public String _screen;

    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_guide_info);
        // Must be set before setupDrawer, which hands self to the drawer click listeners.
        self = this;

        // Get section to display from the parent activity
        _screen = getIntent().getStringExtra("screen");

        // Setup action bar; the "about" section keeps the layout's title
        View actionBarView = getLayoutInflater().inflate(R.layout.action_bar_about_guide_info_layout, null);
        // Callers must supply the "screen" extra, since a null value throws here; "about" skips
        // the whole chain and keeps the title from the inflated layout.
        if (!_screen.equalsIgnoreCase("about")) {
            // Any value other than guide, info or teaching falls through to the menu_about_child_4
            // title.
            if (_screen.equalsIgnoreCase("guide")) {
                ((TextView) actionBarView.findViewById(R.id.actionBarTitle)).setText(getString(R.string.menu_about_child_1));
            }
            else if (_screen.equalsIgnoreCase("info")) {
                ((TextView) actionBarView.findViewById(R.id.actionBarTitle)).setText(getString(R.string.menu_about_child_2));
            }
            else if (_screen.equalsIgnoreCase("teaching")) {
                ((TextView) actionBarView.findViewById(R.id.actionBarTitle)).setText(getString(R.string.menu_material));
            }
            else {
                ((TextView) actionBarView.findViewById(R.id.actionBarTitle)).setText(getString(R.string.menu_about_child_4));
            }
        }

        actionBar.setCustomView(actionBarView, actionBarLayoutParams);

        // Load initial fragment in a container inside the current activity
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        AboutGuideFragmentInfo fragment = new AboutGuideFragmentInfo();
        // Assigned before the transaction is committed, so the fragment already holds the section
        // when it is added.
        fragment.section = _screen;
        ft.replace(R.id.main, fragment);
        ft.commit();

        // Set up the drawer
        this.setupDrawer();
    }

    /**
     * Uses the inherited onBackPressed, which finishes this activity with a reverse slide
     * animation.
     */
    public void onClickBack(View v) {
        this.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
