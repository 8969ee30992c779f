/*
 * Shows the tree species list in one of three sort modes, chosen by tabs that each replace the
 * fragment in R.id.main with a new ListadoEspeciesFragment. The list it works on is currentTrees.
 * loadTrees takes it from the favourites, the application's filtered trees or all trees, depending
 * on the intent extras, and it is then narrowed by an action-bar search or, in family mode, by
 * familyName. Search, cancel and back each rebuild currentTrees and then call selectOption to
 * rebuild the fragment.
 */
package com.daltetra.csic.botanic.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Tree;
import com.daltetra.csic.botanic.fragments.ListadoEspeciesFragment;
import com.daltetra.csic.botanic.utils.BotanicUtils;

import java.util.ArrayList;

import unnamed.LetterKeys;
import unnamed.TreeListHost;

public class ListadoEspeciesActivity extends CSICActivity  implements TreeListHost {

	public ImageView menuImageView;
	public ImageView searchMenuImageView;

	public TextView scientificOptionView;
	public TextView commonOptionView;
	public TextView familyOptionView;
	/**
	 * Current tab: 1 scientific, 2 common, 3 family; resetOptionStyles and the click handlers rely
	 * on it naming the tab styled as selected.
	 */
	public int selectedOption;
	public EditText searchEditText;
	
	/**
	 * Trimmed text of the last search, or null when none is active; onBackPressed uses it to
	 * choose between savedTrees and a fresh load.
	 */
	public String searchQuery;
	public boolean favourites;
	public boolean filtered;
	public boolean familyMode;
    public String familyName;
	public TextView subtitleTextView;
	
	/**
	 * Reassigned rather than edited, so after loadTrees it can be the application's own list
	 * object.
	 */
	public ArrayList<Tree> currentTrees;
	/**
	 * Family subset built on cancel in family mode and used as the starting list for searches in
	 * that mode. The search listener declares a local of the same name, so a search leaves this
	 * field unchanged.
	 */
	public ArrayList<Tree> filteredTrees;
	public ArrayList<Tree> savedTrees;
	 
	/**
	 * Reads the old selectedOption, so it must run before selectOption changes it; values outside
	 * 1 to 3 do nothing.
	 */
	public final void resetOptionStyles() {
		switch (selectedOption) {
			case 1: 
				scientificOptionView.setTextAppearance(this, R.style.list_especies_option_no_selected);
				scientificOptionView.setBackgroundColor(getResources().getColor(R.color.csic_white));
				break;
			case 2: 
				commonOptionView.setTextAppearance(this, R.style.list_especies_option_no_selected);
				commonOptionView.setBackgroundColor(getResources().getColor(R.color.csic_white));
				break;
			case 3: 
				familyOptionView.setTextAppearance(this, R.style.list_especies_option_no_selected);
				familyOptionView.setBackgroundColor(getResources().getColor(R.color.csic_white));
				break;
		}
	}


	/**
	 * Replaces subtitleTextView and menuImageView with views from the new bar, so later icon or
	 * subtitle updates target this bar. Filtered lists get a back icon; favourites get their title
	 * only when not filtered.
	 */
	public final void setupActionBar() {
		// Inflate the custom layout.
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.action_bar_listado_especies_layout, null);
		subtitleTextView = (TextView) v.findViewById(R.id.actionBarSubTitle);
	    menuImageView = (ImageView) v.findViewById(R.id.imageViewMenu);
	    // Add the custom layout to the action bar.
		if (filtered) {
			((ImageView) v.findViewById(R.id.imageViewMenu)).setImageResource(R.drawable.ic_action_back);
		} else if (favourites) {
	        ((TextView) v.findViewById(R.id.actionBarTitle)).setText(getString(R.string.menu_favourites));
		}
		actionBar.setCustomView(v,actionBarLayoutParams);
	}
	
	/**
	 * Styles the tab and commits a fresh fragment whose sortMode equals the option; a value
	 * outside 1 to 3 only changes selectedOption.
	 */
	public final void selectOption(int option) {
		selectedOption = option;
		switch (selectedOption) {
		case 1: 
			scientificOptionView.setTextAppearance(this, R.style.list_especies_option_selected);
			scientificOptionView.setBackgroundColor(getResources().getColor(R.color.csic_green));
			FragmentManager fragmentManagerS = getFragmentManager();
			FragmentTransaction ft1 = fragmentManagerS.beginTransaction();
			ListadoEspeciesFragment listadoEspeciesFragment1 = new ListadoEspeciesFragment();
			listadoEspeciesFragment1.sortMode = 1;
			ft1.replace(R.id.main, listadoEspeciesFragment1);
			ft1.commit();
			break;
		case 2: 
			commonOptionView.setTextAppearance(this, R.style.list_especies_option_selected);
			commonOptionView.setBackgroundColor(getResources().getColor(R.color.csic_green));
			FragmentManager fragmentManagerC = getFragmentManager();
			FragmentTransaction ft2 = fragmentManagerC.beginTransaction();
			ListadoEspeciesFragment listadoEspeciesFragment2 = new ListadoEspeciesFragment();
			listadoEspeciesFragment2.sortMode = 2;
			ft2.replace(R.id.main, listadoEspeciesFragment2);
			ft2.commit();
			break;
		case 3: 
			familyOptionView.setTextAppearance(this, R.style.list_especies_option_selected);
			familyOptionView.setBackgroundColor(getResources().getColor(R.color.csic_green));
			FragmentManager fragmentManagerF = getFragmentManager();
			FragmentTransaction ft3 = fragmentManagerF.beginTransaction();
			ListadoEspeciesFragment listadoEspeciesFragment3 = new ListadoEspeciesFragment();
			listadoEspeciesFragment3.sortMode = 3;
			ft3.replace(R.id.main, listadoEspeciesFragment3);
			ft3.commit();
			break;
		}
	}
	
	/**
	 * true shows the sidebar icon and false the back icon, on the normal bar and also on the
	 * search bar once one exists.
	 */
	public final void updateMenuIcons(boolean sidebar) {
		if (sidebar) {
			menuImageView.setImageResource(R.drawable.ic_action_sidebar);
			if (searchMenuImageView!=null) {
				searchMenuImageView.setImageResource(R.drawable.ic_action_sidebar);
			}
		} else {
			menuImageView.setImageResource(R.drawable.ic_action_back);
			if (searchMenuImageView!=null) {
				searchMenuImageView.setImageResource(R.drawable.ic_action_back);
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_listado_especies);
	    self = this;
	    
	    favourites = getIntent().getBooleanExtra("favourites", false);
	    filtered = getIntent().getBooleanExtra("filtered", false);
	    
	    scientificOptionView = (TextView) findViewById(R.id.optionScientific);
	    commonOptionView = (TextView) findViewById(R.id.optionCommon);
	    familyOptionView = (TextView) findViewById(R.id.optionFamily);
	    
	    selectedOption = 1;
	    
	    loadTrees();
	    selectOption(selectedOption);
	   
		// Action bar
		setupActionBar();
		
		// Drawer
		setupDrawer();
		
		// Needs subtitleTextView, so it must follow setupActionBar.
		updateSubtitle();
	}
	
	/**
	 * favourites wins when both extras are set; the filtered case leaves the saved menu selection
	 * untouched.
	 */
	public final void loadTrees() {
		if (favourites) {
	    	AppCsic.saveMenuSelection(3, -1);
		    currentTrees = BotanicUtils.getListedTrees(self);
		} else if (filtered) {
			currentTrees = ((AppCsic) getApplicationContext()).trees;
		} else {
	    	AppCsic.saveMenuSelection(2, -1); 
			currentTrees = ((AppCsic) getApplicationContext()).allTrees;
		}
	}

	public void onClickScientific(View v) {
		if (selectedOption == 1) return;
		resetOptionStyles();
	    selectOption(1);
	}

	public void onClickCommon(View v) {
		if (selectedOption == 2) return;
		resetOptionStyles();
	    selectOption(2);
	}

	public void onClickFamily(View v) {
		if (selectedOption == 3) return;
		resetOptionStyles();
	    selectOption(3);
	}

	// Search button listener
	public void onClickSearch(View v) {
		// Inflate the custom layout.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.action_bar_listado_especies_search_layout, null);
		searchMenuImageView = (ImageView) layout.findViewById(R.id.imageViewMenu);
		actionBar.setCustomView(layout,actionBarLayoutParams);
		
		if (familyMode) updateMenuIcons(false);
		
		searchEditText = (EditText) layout.findViewById(R.id.actionBarEdittext);
		// Only the IME search action is handled, and it returns true even for blank text so that
		// action is consumed. A query matches as a case-insensitive substring of the common or
		// scientific name: for example, " Quercus " becomes "quercus" and keeps "Quercus ilex".
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

		            if (searchEditText.getText().toString().trim().length() > 0) {
				    	searchQuery = searchEditText.getText().toString().trim();
				    	String filterquery = searchQuery.toLowerCase();

						// Outside family mode each search starts from a fresh load, so queries
						// never narrow a previous result.
						if (!familyMode) {
							loadTrees();
						} else {
							currentTrees = filteredTrees;
						}
						
						ArrayList<Tree> filteredTrees = new ArrayList<Tree>();
						
						for (Tree tree : currentTrees)
							if (tree.getNombre_comun_pi().toLowerCase().contains(filterquery) || tree.getNombre_cientifico_especie().toLowerCase().contains(filterquery))
								filteredTrees.add(tree);
						
						currentTrees = filteredTrees;

		            	// Rebuilds the fragment in the same sort mode; the tab already has the
		            	// selected style, so no reset is needed.
		            	selectOption(selectedOption);

						LetterKeys.hideKeyboard(self, searchEditText);
		            }
		            return true;
		        }
		        return false;
		    }
		    
		});

		// Show keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEditText,InputMethodManager.SHOW_IMPLICIT);

	}

	// Cancel button listener
	public void onClickCancel(View v) {
		searchQuery=null;
	    // Must come before updateMenuIcons, because it replaces menuImageView.
	    setupActionBar();
		
	    loadTrees();
	    
	    if (familyMode) {
	      	ArrayList<Tree> filteredTrees = new ArrayList<Tree>();
        	
            // Exact match on getFamilia_t_comun; the result also becomes the starting list for
            // later searches.
            for (Tree tree: currentTrees)
                if (tree.getFamilia_t_comun().equals(familyName)) filteredTrees.add(tree);
            
	    	currentTrees = filteredTrees;
	    	this.filteredTrees = currentTrees;
		    
		    updateMenuIcons(false);
	    }
	    
	    // Kept so onBackPressed can restore this list while a query is set.
	    savedTrees = currentTrees;
	    updateSubtitle();
	    
	    selectOption(selectedOption);

		LetterKeys.hideKeyboard(self, searchEditText);
	}
	
	public final void updateSubtitle() {
		if (currentTrees!=null) {
			subtitleTextView.setText(String.format(getString(R.string.treelist_subtitle_trees), currentTrees.size() +"" ));
		}
	}

	@Override
	public void onClickDrawer(View v) {
		// In filtered or family mode the menu icon is a back arrow, so a tap acts as back.
		if (!filtered && !familyMode) {
			super.onClickDrawer(v);
		} else {
			onBackPressed();
		}
	}

	@Override
	public final void onBackPressed() {

		// Back first leaves family mode: it shows the family tab again and restores savedTrees
		// when a query is set or reloads otherwise. The activity closes only outside family mode.
		if (familyMode) {
			familyMode = false;
			familyOptionView.setVisibility(View.VISIBLE);

			if (searchQuery != null) {
				currentTrees = savedTrees;
			} else {
				loadTrees();
			}

			updateSubtitle();
			// Does nothing when the family tab is already selected, keeping the current fragment.
			// The icon returns to the sidebar unless the list is filtered.
			onClickFamily(null);
			updateMenuIcons(!filtered);
		} else {
			super.onBackPressed();
		}
	}
}
