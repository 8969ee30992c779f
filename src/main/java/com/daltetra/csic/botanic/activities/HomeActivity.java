/*
 * Shows the default home screen: the home action bar, the navigation drawer and a HomeFragment in
 * the main container.
 */
package com.daltetra.csic.botanic.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.fragments.HomeFragment;

/**
 *
 * HomeActivity.java
 * This class holds the default activity
 * 
 */
public class HomeActivity extends CSICActivity{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        self = this;

        View v = getLayoutInflater().inflate(R.layout.action_bar_home_layout, null);
        actionBar.setCustomView(v, actionBarLayoutParams);

        setupDrawer();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        HomeFragment fc = new HomeFragment();
        ft.replace(R.id.main, fc);
        ft.commit();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so returning from another screen resets the
        // stored selection to (0, -1) and passes that same pair to closeDrawerThenOpenSection.
        AppCsic.saveMenuSelection(0, -1);
        self.closeDrawerThenOpenSection(0, -1);
    }
}
