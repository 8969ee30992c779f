/*
 * Shows the FAQ screen: builds a custom action bar titled from a menu string, places a FAQFragment
 * in the main container and sets up the navigation drawer. actionBar, actionBarLayoutParams, self
 * and setupDrawer come from CSICActivity.
 */
package com.daltetra.csic.botanic.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.fragments.FAQFragment;

/**
 *
 * FAQActivity.java
 * This class holds the about activity
 * 
 */
public class FAQActivity extends CSICActivity{


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        self = this;

        View v = getLayoutInflater().inflate(R.layout.action_bar_faq, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.actionBarTitle);
        tvTitle.setText(getString(R.string.menu_about_child_3));

        actionBar.setCustomView(v, actionBarLayoutParams);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FAQFragment fc = new FAQFragment();
        // replace removes any fragment already in the container before adding this one, so
        // fragments do not stack.
        ft.replace(R.id.main, fc);
        ft.commit();

        setupDrawer();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Method linked to the Button back in the Action bar
     * @param v View that has been clicked (UIConfig)
     */
    public void onClickBack(View v){
        // Behaves exactly like the system Back key.
        onBackPressed();
    }
}
