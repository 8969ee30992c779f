package com.daltetra.csic.botanic.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Answer;
import com.daltetra.csic.botanic.datamodel.Key;
import com.daltetra.csic.botanic.datamodel.Tree;
import com.daltetra.csic.botanic.fragments.BusquedaAbiertaFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides logical flow control for the searching process using the open method. Its main view is refreshed whenever
 * a new key needs to be displayed using a <code>BusquedaAbiertaFragment</code>.
 *
 */
public class BusquedaAbiertaActivity extends CSICActivity {

	// UI
	public Button checkTreeButton;
	public TextView subtitleView;
	public ImageView menuImage;
	public FragmentManager fragmentManager;

	// Search parameters
	public ArrayList<Tree> trees;
	public HashMap<String, Key> keysById;
	public HashMap<String, Answer> answersById;

	// Current key params
	public Key currentKey;
	public ArrayList<Answer> currentAnswers;
	public ArrayList<String> keyHistory;

	// Values recollected during the process
	public String provinceName;
	public String provinceCode;
	public String lastSearchText;
	public String selectedRootAnswerId;
	public ArrayList<Tree> filteredTrees;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busqueda);
		self = this;

		// Get the button that shows the matching trees
		checkTreeButton  = (Button) findViewById(R.id.checkTree);

		// Set currently selected menu option
		AppCsic.saveMenuSelection(1, 1);

		// Load necessary global fields
		keysById = new HashMap<String, Key>();
		answersById = new HashMap<String, Answer>();
		HashMap<String, Answer> appAnswers = ((AppCsic) getApplication()).answers;

		// Copy  answers and mark them as not selected for later use
		keysById.putAll(((AppCsic) getApplication()).keys);
		// Answer objects are shared with the application maps, so clearing the selection here
		// resets it for every other screen that reads them too.
		for (Map.Entry<String, Answer> entry : appAnswers.entrySet()) {
			Answer answer = entry.getValue();
			answer.setSelected(false);
			answersById.put(entry.getKey(), answer);
		}
		// Shared list, not a copy.
		this.trees = ((AppCsic) getApplication()).allTrees;

		this.provinceName = "";
		this.provinceCode = "";
		this.keyHistory = new ArrayList<String>();

		// Setup action bar
		View actionBarView = getLayoutInflater().inflate(R.layout.action_bar_busqueda_abierta_layout, null);
		subtitleView = ((TextView) actionBarView.findViewById(R.id.actionBarSubTitle));
		menuImage = ((ImageView)actionBarView.findViewById(R.id.imageViewMenu));
		actionBar.setCustomView(actionBarView, actionBarLayoutParams);

		// Set up the drawer
		this.setupDrawer();

		// Get necessary references for later use
		fragmentManager = getFragmentManager();

		// Start process
		this.navigateToKey("A0", false, false);
	}

	/**
	 * Obtains those answers from the current key that are selected.
	 *
	 * @param key the key whose selected answers need to be returned
	 * @return an <code>ArrayList<Answer></code> containing the answers selected for the given key or an empty
	 * <code>ArrayList<Answer></code> if none is selected
	 */
	public final ArrayList<Answer> getSelectedAnswers(Key key) {
		ArrayList<Answer> selectedAnswers = new ArrayList<Answer>();
		// Separate answer ids from opciones field
		String[] answerIds = key.getOpciones().split(",");
		// Return only those which are currently selected
		for (int i = 0; i < answerIds.length; i++) {
			Answer a = answersById.get(answerIds[i].trim());
			if (a != null && a.isSelected())
				selectedAnswers.add(a);
		}
		return selectedAnswers;
	}

	/**
	 * Traverses the currently selected answers in a fashion similar to a depth first search looking for the text
	 * of all the selected answers.
	 *
	 * @param keyId the id of the first key to process
	 * @return an <code>ArrayList</code> containing the texts of those answers which were selected, and which may or may
	 * not have an additional subset of keys associated with them
	 */
	public final ArrayList<String> collectAnswerTexts(String keyId) {
		ArrayList<String> answers = new ArrayList<String>();
		if (keyId == null || keyId.trim().length() == 0)
			return answers;

		// A key id absent from keysById yields null and getSelectedAnswers then throws.
		Key key = keysById.get(keyId);
		ArrayList<Answer> selectedAnswers = getSelectedAnswers(key);

		// We need to record the respuesta, if it exists, for each answer selected and if
		// that answer is associated with a node from the database, then we need to record the
		// associated values as well
		for (Answer a : selectedAnswers) {
			String respuesta = a.getRespuesta();
			// Only answers carrying a respuesta contribute a text, but their follow-up keys are
			// still visited either way.
			if (respuesta != null && respuesta.length() > 0)
				// If a respuesta exists, we record the corresponding texto as an answer
				answers.add(a.getTexto());
			if (a.getFollowing_idclave() != null && a.getFollowing_idclave().trim().length() > 0) {
				answers.addAll(collectAnswerTexts(a.getFollowing_idclave().trim()));
			}
		}
		return answers;
	}

	/**
	 * Traverses the currently selected answers in a fashion similar to a depth first search collecting, for every
	 * key that is not of multiple selection, its id together with the respuesta of each selected answer.
	 *
	 * @param keyId the id of the first key to process
	 * @return an <code>ArrayList</code> of pairs holding a key id and the respuesta of a selected answer
	 */
	public final ArrayList<String[]> collectAnswerPairs(String keyId) {
		ArrayList<String[]> answers = new ArrayList<String[]>();

		// Unlike collectAnswerTexts there is no empty-id guard, so keyId must name an existing
		// key.
		Key key = keysById.get(keyId);
		ArrayList<Answer> selectedAnswers = getSelectedAnswers(key);

		// We need to record the respuesta, if it exists, for each answer selected and if
		// that answer is associated with a node from the database, then we need to record the
		// associated values as well
		for (Answer a : selectedAnswers) {
			// Add answers which come from previous keys which weren't 'multiple selection type'
			// (which therefore became associated with following keys different from NULL)
			if (!key.getSeleccion().equalsIgnoreCase("MULTIPLE"))
				answers.add(new String[] {key.getIdclave(), a.getRespuesta()});
			if (a.getFollowing_idclave() != null && a.getFollowing_idclave().trim().length() > 0) {
				answers.addAll(collectAnswerPairs(a.getFollowing_idclave().trim()));
			}
		}
		return answers;
	}

	/**
	 * Update the <code>BusquedaAbiertaActivity</code>'s view to reflect a given key. If the key is of a different type,
	 * then that specific type of activity is launched.
	 *
	 * @param id ID of the key to display
	 * @param updateFragment should be <code>true</code> if the fragment replacement should be animated
	 * @param slideLeft if updating the fragment, then <code>true</code> causes the animation to slide left instead of
	 *                  right
	 */
	public final void navigateToKey(final String id, boolean updateFragment, boolean slideLeft) {
		// If the id corresponds to a map, rather than a normal key, we can't use fragments anymore
		if (id.equals("M1")) {
			Intent intent = new Intent(this, BusquedaAbiertaListMapActivity.class);
			intent.putExtra("subtitle", keysById.get(id).getTexto());
			startActivityForResult(intent, 1);
			// Remove the transition animation
			overridePendingTransition(0,0);
		}
		// If the id corresponds to a normal key, update the fragment with its contents
		else {
			// Refresh activity fields with the current selection
			currentKey = keysById.get(id);
			// Every visit is appended, including re-navigation to A0 after choosing a province, so
			// history can hold A0 more than once.
			keyHistory.add(id);

			// Extract answers for the current key
			final String[] answerIds = currentKey.getOpciones().split(",");
			currentAnswers = new ArrayList<Answer>();
			for (int i = 0; i < answerIds.length; i++) {
				Answer a = answersById.get(answerIds[i].trim());
				if (a != null)
					currentAnswers.add(a);
			}

			// Change subtitle to reflect the current option text or remove it if it's the first key
			if (currentKey.getIdclave().equalsIgnoreCase("A0")) {
				subtitleView.setText("");
				menuImage.setImageResource(R.drawable.ic_action_sidebar);
			}
			else {
				subtitleView.setText(currentKey.getTexto());
				menuImage.setImageResource(R.drawable.ic_action_back);
			}

			// Finally update the fragment with the new data
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The replacement is only animated when requested
			if (updateFragment) {
				if (slideLeft)
					ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left);
				else
					ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_right);
			}
			ft.replace(R.id.main, new BusquedaAbiertaFragment());
			ft.commit();

			// Start by searching throughout all the trees the ones abiding to the current criteria
			// and their respective provinces
			filteredTrees = new ArrayList<Tree>();
			// Filters are always rebuilt from the whole selection tree under A0, not just the
			// current key.
			ArrayList<String[]> keyAnswerPairs = collectAnswerPairs("A0");
			// For every tree, check if it abides to the criteria
			for (Tree t : trees) {
				// Since every filter corresponds to a key, we need to check that the tree abides to all of them
				boolean found = true;
				for (int j = 0; j < keyAnswerPairs.size(); j++) {
					String criteriol = keyAnswerPairs.get(j)[0];
					HashMap<String, String> treeOptions = t.getOpenSearchKeyValues();
					// If the tree in consideration doesn't have the same key, we can discard it
					if (treeOptions.containsKey(criteriol)) {
						// If the tree has the same key, but with a different value, we can discard it
						String criteriolValue = keyAnswerPairs.get(j)[1];
						// A tree can hold several comma separated values per key; one exact, case
						// sensitive match satisfies the criterion. A criterion key missing from
						// the tree rejects it.
						String[] treeOptionValues = treeOptions.get(criteriol).split(",");
						boolean valueFound = false;
						for (int k = 0; k < treeOptionValues.length; k++) {
							if (criteriolValue.equals(treeOptionValues[k])) {
								valueFound = true;
							}
						}
						if (!valueFound) {
							found = false;
							break;
						}
					}
					else {
						found = false;
						break;
					}
				}
				// If the tree passed all the searching criteria and it's in the original province
				// that was previously selected, if any, then we add it to the result set
				if (found) {
					found = false;
					// An empty provinceCode means no province was chosen and skips the province
					// check entirely.
					if (provinceCode.length() != 0) {
						String provinciasJsonString = t.getProvincias();
						// Genus records store provinces as a JSON object whose values are joined
						// into the same comma list the other records use, e.g. {"a":"X","b":"Y"}
						// gives "X , Y"; entries are trimmed before comparing.
						if (t.getTipo_ficha().equalsIgnoreCase(getString(R.string.tree_type_genus))) {
							try {
								JSONObject jsonProvs = new JSONObject(provinciasJsonString);
								Iterator<String> jsonKeys = jsonProvs.keys();
								provinciasJsonString = "";
								try {
									while (jsonKeys.hasNext()) {
										String key = jsonKeys.next();
										try {
											String prov = (String) jsonProvs.get(key);
											if (provinciasJsonString.length() == 0) {
												provinciasJsonString = prov;
											} else {
												provinciasJsonString += " , " + prov;
											}
										} catch (JSONException e) {
										}
									}
								} catch (Exception ignored) {}
							} catch (Exception e) {
								// Provinces that can't be parsed match no province
								provinciasJsonString = "";
							}
						}
						String[] acrProvincias = provinciasJsonString.split(",");
						for (String acr : acrProvincias) {
							if (provinceCode.trim().equalsIgnoreCase(acr.trim())) {
								found = true;
								break;
							}
						}
					}
					else
						found = true;
					if (found)
						filteredTrees.add(t);
				}
			}
			// Update the check button's text to display how many options there are left
			String format = getString(R.string.guidedSearch_showTreeList);
			String value = String.format(format, "" + filteredTrees.size());
			checkTreeButton.setText(value);
		}
	}

	/**
	 * Traverses the currently selected answers in a fashion similar to a depth first search deselecting each found
	 * answer.
	 *
	 * @param keyId the id of the first key to process
	 * @param exceptionAnswerId id of the answer which may not be deselected in the bunch, can be <code>null</code>
	 */
	public final void deselectAnswers(String keyId, String exceptionAnswerId) {
		if (keyId == null || keyId.trim().length() == 0)
			return;
		Key key = keysById.get(keyId);
		ArrayList<Answer> selectedAnswers = getSelectedAnswers(key);
		for (Answer a : selectedAnswers) {
			if (exceptionAnswerId != null && exceptionAnswerId.equalsIgnoreCase(a.getId()))
				continue;
			a.setSelected(false);
			if (a.getFollowing_idclave() != null && a.getFollowing_idclave().trim().length() > 0)
				deselectAnswers(a.getFollowing_idclave().trim(), null);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 matches the map launch above; a cancelled map leaves the current filters
		// unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data.getStringExtra("prov") != null && data.getStringExtra("acr") != null) {
				provinceName = data.getStringExtra("prov");
				provinceCode = data.getStringExtra("acr");
				// Restarting from A0 reruns the filter with the new province.
				navigateToKey("A0", false, false);
			}
		}
	}

	/**
	 * Leaves the activity on the first key, otherwise goes back to the previous key.
	 */
	@Override
	public final void onBackPressed() {
		if (currentKey.getIdclave().equals("A0")) {
			super.onBackPressed();
		}
		else if (keyHistory.size() > 1) {
			// The current key is dropped, then the previous one is removed too because
			// navigateToKey adds it back.
			keyHistory.remove(keyHistory.size()-1);
			String previousKey = keyHistory.get(keyHistory.size()-1);
			keyHistory.remove(keyHistory.size()-1);
			navigateToKey(previousKey, true, false);
		}
		else {
			if (!currentKey.getIdclave().equals("A0")) {
			}
		}
    }

	/**
	 * Displays a fresh new search form.
	 */
	public void onClickClose(View v){
		startActivity(new Intent(this, BusquedaAbiertaActivity.class));
		// Remove the transition animation
		overridePendingTransition(0,0);
		finish();
	}

	/**
	 * If a filtered set of trees exists, display it.
	 */
	public void onClickShowTrees(View v){
		// filteredTrees is set by navigateToKey, which onCreate always calls first, so it is never
		// null here.
		if (filteredTrees.size() == 0)
			return;

		if (filteredTrees.size() > 1){
			Intent intent = new Intent(this, ListadoEspeciesActivity.class);
			intent.putExtra("filtered", true);
			((AppCsic)getApplication()).trees = filteredTrees;
			startWithSlideAnimation(intent);
		}
		else {
			Intent intent = new Intent(this, FichaActivity.class);
			intent.putExtra("id", filteredTrees.get(0).getIdespecie());
			startWithSlideAnimation(intent);
		}
	}

	/**
	 * Dummy method.
	 */
	public void onClickSearch(View v) { }

	/**
	 * Facilitates the management of the drawer layout buttons in between the <code>BusquedaAbiertaFragment</code>
	 * and this activity.
	 */
	@Override
	public void onClickDrawer(View v) {
		// On the first key the button toggles the drawer; elsewhere it acts as back.
		if (currentKey.getIdclave().equalsIgnoreCase("A0"))
			super.onClickDrawer(v);
		else
			onBackPressed();
	}
}
