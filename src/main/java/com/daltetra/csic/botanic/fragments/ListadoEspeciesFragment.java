/*
 * Builds the species list as header rows followed by tree rows, grouped by the first letter of the
 * field that sortMode selects, plus a letter strip beside the list. All of it happens in
 * onCreateView. The activity's current tree list is sorted in place and scanned once to fill the
 * adapter's rows, the sections list and sectionPositions, and the strip is then drawn from
 * sections. sortMode must be set before the view is created: the adapter takes it at construction,
 * and a value of 0 skips sorting, grouping and the strip, leaving no list adapter set.
 */
package com.daltetra.csic.botanic.fragments;

import android.annotation.SuppressLint;
import android.app.ListFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.ListadoEspeciesActivity;
import com.daltetra.csic.botanic.datamodel.Tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import unnamed.CommonNameComparator;
import unnamed.FamilyComparator;
import unnamed.LetterKeys;
import unnamed.ScientificNameComparator;
import unnamed.SpeciesAdapter;
import unnamed.SpeciesSideIndexTouchListener;

/**
 * Suppresses the lint warning for the toUpperCase calls without a locale in the family check.
 */
@SuppressLint("DefaultLocale")
public class ListadoEspeciesFragment extends ListFragment {
	
	public ListadoEspeciesActivity activity;
	public SpeciesAdapter adapter;
	public View rootView;
	
	public ArrayList<Tree> trees;
	
	/**
	 * Maps each section key to the row index of its header.
	 */
	public HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
	/**
	 * One Object[] per letter run: the label, then the first and last row index.
	 */
	public ArrayList sections = new ArrayList();
	/**
	 * Upper-cased family names that already have a row; this limits mode 3 to one row per family.
	 */
	public ArrayList<String> seenFamilies = new ArrayList<String>();
	public int indexCount;
	
	/**
	 * 1 is scientific name, 2 highlighted common name, 3 family; it is read when the view is
	 * created.
	 */
	public int sortMode;
	
	public static float sideTextSize;
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		activity = (ListadoEspeciesActivity)getActivity();
		
		rootView = inflater.inflate(R.layout.list_alphabet, container, false);
		
		adapter =  new SpeciesAdapter(activity,sortMode,activity);
		
		ArrayList<SpeciesAdapter.SpeciesListItem> itemList = new ArrayList<SpeciesAdapter.SpeciesListItem>();		
		
		// The sort below reorders the activity's own list, not a copy.
		trees = activity.currentTrees;
		
		// Ordenamos el listado segun el tipo.
		if(sortMode != 0){
			
			// Values that fall outside cases 1 to 3 leave the tree order unchanged.
			switch(sortMode){
			
	            case 1:
	            	
	            	Collections.sort(trees,new ScientificNameComparator());
	                break;
	                
	            case 2:
	            	
	            	Collections.sort(trees,new CommonNameComparator());
	            	break;
	            	
	            case 3:
	            	
	            	Collections.sort(trees,new FamilyComparator());
	            	break;
			}
			
			String lastLetter = null;
			String nombreTermino;
			String sectionKey;
			
			int sectionStart = 0;
					
			// For each tree, the chosen name gives the section key; any mode outside 1 to 3 gives
			// an empty name.
			for(Tree tree : trees) {
				
				// Se filtra según el tipo.
				switch(sortMode){
				
		            case 1:

		            	nombreTermino = tree.getNombre_cientifico_especie();
		                break;
		                
		            case 2:

		            	nombreTermino = tree.getNombre_comun_destacado();
		            	break;
		            	
		            case 3:
		            	
		            	nombreTermino = tree.getFamilia_t_comun();
		            	break;
		            	
		            default:
		            	nombreTermino = "";
		            	break;
				}

				// Se crean las letras para filtrado.
				String sectionKeyBase = "";
				if(nombreTermino.length() > 0)
					sectionKeyBase = nombreTermino.substring(0,1);
				sectionKey = sectionKeyBase.toUpperCase(Locale.getDefault());
				sectionKey = LetterKeys.normalize(sectionKey);
				
				// Trees whose key comes out empty get no row and leave lastLetter unchanged.
				if(sectionKey.equals("")){
					continue;
				}
				
				if (lastLetter != null && !LetterKeys.normalize(sectionKey).equals(LetterKeys.normalize(lastLetter))) {
					
					// Closing a run: sectionEnd is the last row added so far, and the next run's
					// header takes the following index.
					int sectionEnd = itemList.size() - 1;
					sections.add(new Object[] {
							lastLetter.toUpperCase(Locale.UK), sectionStart,
							sectionEnd });
					sectionStart = sectionEnd + 1;
				}

				if(!sectionKey.equals(lastLetter)){
					itemList.add(new SpeciesAdapter.SpeciesSectionHeader(sectionKey));
					sectionPositions.put(sectionKey, sectionStart);
				}
				
				// Evitamos obtener las repeticiones en familia a 1 (modo 3: por familia).
				if(sortMode != 3 || (sortMode == 3) && !seenFamilies.contains(tree.getFamilia_t_comun().toUpperCase())){
					// Reached for every tree in modes 1 and 2, since && binds before ||. In mode 3
					// it is reached only when the upper-cased family is new. For families
					// Pinaceae, Pinaceae, Rosaceae the rows are P header 0, one Pinaceae tree 1, R
					// header 2 and the Rosaceae tree 3, giving sections [P, 0, 1] and [R, 2, 3].
					seenFamilies.add(tree.getFamilia_t_comun().toUpperCase());
					itemList.add(new SpeciesAdapter.SpeciesTreeItem(tree));
				}
				
				lastLetter = sectionKey;
			}
			
			if (lastLetter != null) {
				// The last run is only closed here, after the loop.
				sections.add(new Object[] { lastLetter.toUpperCase(Locale.UK), sectionStart, itemList.size() - 1 });
			}
			
			adapter.items = itemList;
			
			setListAdapter(adapter);

			final LinearLayout sideIndex = (LinearLayout) rootView.findViewById(R.id.sideIndex);
			
			sideIndex.removeAllViews();
			
			indexCount = sections.size();
	
			// Dibuja  el índice alfabético del lateral si procede.
			if(indexCount >= 1){
			
				final int itemHeight = 20; 												// cada entrada en píxeles
		        final int listHeight = sideIndex.getHeight();
		        // Integer division: a 300-pixel strip gives 15 visible letters, or 0 if the strip
		        // has no height yet.
		        final int visibleItems = (int)java.lang.Math.floor(listHeight / itemHeight);
		        final int visibleSection = visibleItems;
		        
		        // Dividimos entre 2 hasta que quepan las letras
		        int s = indexCount;
		        // With 26 sections and 15 visible, s halves to 13 and k is 2, so every second
		        // letter is drawn. With 0 visible, s reaches 0 and k stays 1.
		        while(s > visibleSection){
		        	s = s / 2;
		        }
		        
		        double k = 1.0;
		        if(s>0)
		        	k = indexCount / s;
	
				// i counts sections from 1 in steps of k and is truncated back to an index.
				for(double i = 1 ; i < (indexCount + 1) ; i += k){
	
					String sect = ((Object[])sections.get(((int)i)-1))[0].toString();
		
					TextView tv = new TextView(activity);
				    tv.setText(sect);
				    
				    tv.setGravity(Gravity.CENTER);
				    
				    tv.setTextSize(15.0F);
				    tv.setTextColor(getResources().getColor(R.color.csic_green));
				    tv.setTypeface(null, Typeface.BOLD);
				    
				    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				    									LinearLayout.LayoutParams.WRAP_CONTENT,
				    									LinearLayout.LayoutParams.WRAP_CONTENT,
				    									1);
	
				    tv.setLayoutParams(params);
		
				    sideIndex.addView(tv);
				}
				
				sideIndex.setOnTouchListener(new SpeciesSideIndexTouchListener(this));	
			}
		}


		return rootView;
	}
	
	
	@Override
	public final void onResume(){
		super.onResume();
		// The adapter exists even when sortMode is 0, because it is made before the mode is
		// checked.
		adapter.notifyDataSetChanged();
	}
}
