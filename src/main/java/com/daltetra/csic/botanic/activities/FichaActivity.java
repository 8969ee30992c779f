package com.daltetra.csic.botanic.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Tree;
import com.daltetra.csic.botanic.fragments.FichaFragment;
import com.daltetra.csic.botanic.utils.BotanicUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * FichaActivity.java
 * This class holds the activity for sheets.
 * 
 *
 */
public class FichaActivity extends CSICActivity {

    public Tree tree;
    public String treeId;
    public ImageView favouriteIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ficha);

        self = this;
        Intent i = getIntent();
        treeId = i.getStringExtra("id");
        // The id must match a species that findTreeByEspecieId knows, because the lines below read
        // tree without a null check.
        tree = BotanicUtils.findTreeByEspecieId(self, treeId);

        View v = getLayoutInflater().inflate(R.layout.action_bar_ficha_layout, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.actionBarTitle);
        TextView tvSubTitle = (TextView) v.findViewById(R.id.actionBarSubTitle);

        // The title shows the italic scientific name, then the author. The subtitle shows the
        // italic scientific family, then the common family name in brackets.
        tvTitle.setText(
                Html.fromHtml(new StringBuilder("<i>")
                    .append(tree.getNombre_cientifico_especie())
                    .append("</i> ")
                    .append(tree.getNombre_cientifico_autor())
                .toString())
        );

        tvSubTitle.setText(
                Html.fromHtml("<i>" + tree.getFamilia_t_cientifico() + "</i> (" + tree.getFamilia_t_comun() + ")")
        );

        favouriteIcon = (ImageView) v.findViewById(R.id.imageViewFavourite);


        if (BotanicUtils.isInListedIds(self, tree.getIdespecie())){
            favouriteIcon.setImageResource(R.drawable.ic_action_favourite2);
        }

        // Genus sheets use the menu background colour in the action bar.
        if (tree.getTipo_ficha().equalsIgnoreCase(getString(R.string.tree_type_genus))){
            v.setBackgroundColor(getResources().getColor(R.color.csic_menu_background));
        }

        actionBar.setCustomView(v, actionBarLayoutParams);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FichaFragment fc = new FichaFragment();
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

    /**
     * Method linked to the Button favourite in the Action bar
     * @param v View that has been clicked (UIConfig)
     */
    public void onClickFavourite(View v){
        // Toggles the favourite state. The icon is swapped first, then treeId is removed from or
        // added to the stored favourites and committed.
        if (BotanicUtils.isInListedIds(self, tree.getIdespecie())){
            favouriteIcon.setImageResource(R.drawable.ic_action_favourite);
            ArrayList<String> favourites = AppCsic.getFavourites();
            favourites.remove(treeId);
            // The list is saved as a new HashSet, so its order is lost and duplicate ids collapse
            // into one entry.
            AppCsic.preferencesEditor.putStringSet("favourites", new HashSet<>(favourites));
            AppCsic.preferencesEditor.commit();
        } else {
            favouriteIcon.setImageResource(R.drawable.ic_action_favourite2);
            ArrayList<String> favourites = AppCsic.getFavourites();
            favourites.add(treeId);
            AppCsic.preferencesEditor.putStringSet("favourites", new HashSet<>(favourites));
            AppCsic.preferencesEditor.commit();
        }
    }

    /**
     * Moves the pager to the page returned by the finished activity.
     *
     * @param requestCode The code of the intent called
     * @param resultCode The result code returned to the method
     * @param data The result intent used to return from one activity to other
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The page index comes back from FullScreenActivity.onBackPressed. It defaults to 0 when
        // the extra is absent, as in single-image mode where no pager exists.
        int result = data.getIntExtra("result", 0);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setCurrentItem(result);
    }
}
