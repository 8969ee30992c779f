package com.daltetra.csic.botanic.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Answer;
import com.daltetra.csic.botanic.datamodel.Key;
import com.daltetra.csic.botanic.datamodel.Tree;
import com.daltetra.csic.botanic.fragments.BusquedaGuiadaFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides logical flow control for the searching process using the guided method. Its main view is refreshed whenever
 * a new key needs to be displayed using a <code>BusquedaGuiadaFragment</code>.
 *
 */
public class BusquedaGuiadaActivity extends CSICActivity {

	// UI
	public ImageView menuImage;
	public ImageView closeImage;

	// Search parameters
	public ArrayList<Tree> allTrees;
	public HashMap<String, Key> keysById;
	public HashMap<String, Answer> answersById;

	// Current key params
	public Key currentKey;
	public ArrayList<Answer> currentAnswers;
	public ArrayList<String> keyHistory;
	public ArrayList<String> answerHistory;

	// Values recollected during the process
	public ArrayList<Tree> filteredTrees;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busqueda);
		self = this;

		// Set currently selected menu option
	    // Records the guided search as the current menu selection so the drawer expands that
	    // group.
	    AppCsic.saveMenuSelection(1, 0);
		this.keyHistory = new ArrayList<String>();
		this.answerHistory = new ArrayList<String>();

		// Set up action bar
		View actionBarView = getLayoutInflater().inflate(R.layout.action_bar_busqueda_guiada_layout, null);
		menuImage = ((ImageView)actionBarView.findViewById(R.id.imageViewMenu));
		closeImage = ((ImageView)actionBarView.findViewById(R.id.imageViewClose));
		actionBar.setCustomView(actionBarView, actionBarLayoutParams);

		// Set up the drawer
		this.setupDrawer();

		// This button is not used in this part of the application, so we set it to gone
		Button checkTreeButton = (Button) findViewById(R.id.checkTree);
		checkTreeButton.setVisibility(View.GONE);

		// Load necessary global fields
		keysById = ((AppCsic) getApplication()).keys;
		answersById = ((AppCsic) getApplication()).answers;

		allTrees = ((AppCsic) getApplication()).allTrees;

		// Start by displaying the very first key
		navigateToKey("D1", false, false, false);

		// Load the fragment for the first key
		replaceFragment(false, false);
	}

	/**
	 * Replaces current fragment with BusquedaGuidadaFragment
	 */
	public final void replaceFragment(boolean updateFragment, boolean slideLeft) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (updateFragment) {
			if (slideLeft)
				ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left);
			else
				ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_right);
		}
		ft.replace(R.id.main, new BusquedaGuiadaFragment());
		ft.commit();
	}

	/**
	 * Returns to the previous key, dropping the last given answer.
	 */
	public final void goBack() {
		// keyHistory and answerHistory must stay aligned: entry i of answerHistory is the answer
		// given on key i. Current key and last answer are dropped, then the previous key is popped
		// since navigateToKey re-adds it.
		keyHistory.remove(keyHistory.size()-1);
		answerHistory.remove(answerHistory.size()-1);
		String previousKey = keyHistory.remove(keyHistory.size()-1);
		navigateToKey(previousKey, true, false, true);
	}

	/**
	 * Update the <code>BusquedaGuiadaActivity</code>'s view to reflect a given key.
	 *
	 * @param id ID of the key to display
	 * @param updateFragment should be <code>true</code> if the fragment replacement should be animated
	 * @param slideLeft if updating the fragment, then <code>true</code> causes the animation to slide left instead of
	 *                  right
	 * @param replace should be <code>true</code> if the current fragment should be replaced
	 */
	public final void navigateToKey(final String id, boolean updateFragment, boolean slideLeft, boolean replace) {
		// Refresh activity fields with the current selection
		currentKey = keysById.get(id);
		keyHistory.add(id);

		// Extract answers for the current key
		final String[] answerIds = currentKey.getOpciones().split(",");
		currentAnswers = new ArrayList<Answer>();
		for (int i = 0; i < answerIds.length; i++) {
			// Unlike the open search, ids are not trimmed, so opciones must have no spaces after
			// commas.
			Answer a = answersById.get(answerIds[i]);
			if (a != null)
				currentAnswers.add(a);
		}

		// Show the back and close icons unless this is the first key
		if (id.equalsIgnoreCase("D1")) {
			menuImage.setImageResource(R.drawable.ic_action_sidebar);
			closeImage.setVisibility(View.GONE);
		}
		else {
			menuImage.setImageResource(R.drawable.ic_action_back);
			closeImage.setVisibility(View.VISIBLE);
		}

		// Find if there are trees abiding to the new criteria set
		if (answerHistory.size() == 0) {
			// With no answers yet every tree matches, and the shared list itself is used.
			filteredTrees = allTrees;
		}
		else {
			filteredTrees = new ArrayList<Tree>();
			for (Tree t : allTrees) {
				HashMap<String,String> treeOptions = t.getGuidedSearchKeysValues();
				boolean treeMatches = true;
				for (int i = 0; i < answerHistory.size(); i++) {
					// contains is a substring test on the tree's value string, so an answer id
					// also matches any longer value that includes it.
					if (treeOptions.containsKey(keyHistory.get(i)) && treeOptions.get(keyHistory.get(i)).contains(answerHistory.get(i))) {
						continue;
					}
					else {
						treeMatches = false;
						break;
					}
				}
				if (treeMatches)
					filteredTrees.add(t);
			}
		}
		if (replace)
			replaceFragment(updateFragment, slideLeft);
	}

	/**
	 * Leaves the activity on the first key, otherwise goes back to the previous key.
	 */
	@Override
	public final void onBackPressed() {
		// One entry means the first key, so back leaves the screen.
		if (keyHistory.size() == 1) {
			super.onBackPressed();
		}
		else {
			goBack();
		}
	}

	/**
	 * Displays D1 again with no search filters.
	 */
	public void onClickClose(View v){
		keyHistory = new ArrayList<String>();
		answerHistory = new ArrayList<String>();
		navigateToKey("D1", false, false, false);
		replaceFragment(true, false);
	}

	/**
	 * If the clicked key appears in the first screen, then calls <code>super()</code>, opening the drawer
	 * layout if it hasn't been opened before and closing it otherwise, else, the previous key will be
	 * displayed.
	 */
	@Override
	public void onClickDrawer(View v) {
		if (keyHistory.size() == 1)
			super.onClickDrawer(v);
		else
			goBack();
	}

	/**
	 * If there are any filtered trees available, display them in a <code>ListadoEspeciesActivity</code>.
	 */
	public void onClickShowTrees(View v){
		if (filteredTrees != null && !filteredTrees.isEmpty()) {
			((AppCsic)getApplication()).trees = filteredTrees;

			Intent intent = new Intent(this, ListadoEspeciesActivity.class);
			intent.putExtra("filtered", true);
			startWithSlideAnimation(intent);
		}
	}

	/**
	 * Dummy method.
	 */
	public void onClickSearch(View v) { }

}
