/*
 * Shows the map sheet for one species. onCreate reads the species id and a comma-separated
 * provinces string from the intent, splits the string into the public provinces array and looks
 * the tree up by id. It then sets a custom action bar whose subtitle is the italic scientific name
 * followed by its author, with a different background for genus sheets, and loads a
 * FichaMapFragment into the main container.
 */
package com.daltetra.csic.botanic.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.datamodel.Tree;
import com.daltetra.csic.botanic.fragments.FichaMapFragment;
import com.daltetra.csic.botanic.utils.BotanicUtils;

/**
 * 
 * FichaMapActivity.java
 * This class holds the map activity for sheets.
 * 
 *
 */
public class FichaMapActivity extends CSICActivity {

    public Tree tree;
    public String id;
    public String[] provinces;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ficha);

        self = this;
        Intent i = getIntent();
        id = i.getStringExtra("id");

        String provincesString = i.getStringExtra("provinces");

        // The "provinces" extra is required, since split is called on it directly; e.g. "A,B,C"
        // gives three entries and a string without commas gives one.
        provinces = provincesString.split(",");

        tree = BotanicUtils.findTreeByEspecieId(self, id);

        View v = getLayoutInflater().inflate(R.layout.action_bar_ficha_map_layout, null);
        TextView tvSubTitle = (TextView) v.findViewById(R.id.actionBarSubtitle);
        // Html.fromHtml renders the <i> tags, so only the species name is italic.
        tvSubTitle.setText(
                Html.fromHtml(new StringBuilder("<i>")
                        .append(tree.getNombre_cientifico_especie())
                        .append("</i> ")
                        .append(tree.getNombre_cientifico_autor())
                        .toString())
        );

        // A case-insensitive match against the localized genus label decides the bar colour.
        if (tree.getTipo_ficha().equalsIgnoreCase(getString(R.string.tree_type_genus))){
            v.setBackgroundColor(getResources().getColor(R.color.csic_menu_background));
        }

        actionBar.setCustomView(v, actionBarLayoutParams);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FichaMapFragment fc = new FichaMapFragment();
        ft.replace(R.id.main, fc);
        ft.commit();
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
        onBackPressed();
    }
}
