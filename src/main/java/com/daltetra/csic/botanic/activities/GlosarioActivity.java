/*
 * Shows the glossary screen: installs the glossary action bar layout, sets up the navigation
 * drawer and loads a GlosarioFragment into the main container. The optional "termino" extra is
 * stored in a public field and stays null when the extra is absent.
 */
package com.daltetra.csic.botanic.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.fragments.GlosarioFragment;

/**
 *
 * GlosarioActivity.java
 * This class holds the glossary activity
 * 
 */
public class GlosarioActivity extends CSICActivity {

    public String termino;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_glosary);
        self = this;

        View v = getLayoutInflater().inflate(R.layout.action_bar_glosario_layout, null);
        actionBar.setCustomView(v, actionBarLayoutParams);

        setupDrawer();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        GlosarioFragment fc = new GlosarioFragment();
        ft.replace(R.id.main, fc);
        ft.commit();

        Intent intent = getIntent();
        // commit schedules the transaction rather than running it at once, so this field is set
        // before the fragment is attached.
        termino = intent.getStringExtra("termino");
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Method linked to the Button "Search"
     * @param v View that has been clicked (UIConfig)
     */
    public void onClickSearch(View v){
    }
}
