package com.daltetra.csic.botanic.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.fragments.BusquedaAbiertaMapFragment;

import unnamed.RightTextClickListener;

/**
 * Activity displayed whenever an list of options representing possible locations for the observed tree can be
 * provided by the user. It hosts a  <code>BusquedaAbiertaMapFragment</code> which displays a map for the user
 * to interact with.
 *
 */
public class BusquedaAbiertaListMapActivity extends CSICActivity {

    // Activity params
    public TextView rightTextView;
    public boolean hasResult;
    public String subtitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueda_list_map);
        self = this;

        // Get subtitle from the intent
        subtitle = getIntent().getStringExtra("subtitle");

        // Setup the action bar
        View actionBarView = getLayoutInflater().inflate(R.layout.action_bar_busqueda_abierta_listmap_layout, null);
        ((TextView) actionBarView.findViewById(R.id.actionBarSubTitle)).setText(subtitle);
        rightTextView = ((TextView) actionBarView.findViewById(R.id.rightText));
        // The right text handler receives this activity and may call finishWithResult.
        rightTextView.setOnClickListener(new RightTextClickListener(this));
        actionBar.setCustomView(actionBarView, actionBarLayoutParams);

        // Insert the desired fragment into this activity's main layout
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left);
        ft.replace(R.id.main, new BusquedaAbiertaMapFragment());
        ft.commit();
    }

    /**
     * Pass the selected province on to the parent activity and close this one.
     *
     * @param province the full name of the selected province
     * @param acronym the acronym of the selected province
     */
    public final void finishWithResult(String province, String acronym) {
        // The "prov" and "acr" extras must match what BusquedaAbiertaActivity reads; both must be
        // non-null or the result is ignored.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("prov", province);
        returnIntent.putExtra("acr", acronym);
        setResult(Activity.RESULT_OK, returnIntent);
        // The base back handler finishes with the slide animation after the result is set.
        super.onBackPressed();
    }

    /**
     * Notify the previous activity so that it can be launched and then launch it.
     */
    public void onClickBack(View v) {
        onBackPressed();
    }
}
