/*
 * Builds the glossary screen as a list with a letter header row before each run of terms, plus a
 * letter strip beside it. onCreateView keeps the activity and the root view. onActivityCreated
 * then sorts the application's glossary list in place, turns it into header and term rows, and
 * fills the strip from the sections it recorded. onResume scrolls to the term held by the
 * activity, if there is one. The sections list and sectionPositions stay in public fields of this
 * fragment, which is handed to the strip's touch listener.
 */
package com.daltetra.csic.botanic.fragments;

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
import com.daltetra.csic.botanic.activities.GlosarioActivity;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.GlosarioTermino;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import unnamed.GlossaryAdapter;
import unnamed.LetterKeys;
import unnamed.SideIndexTouchListener;
import unnamed.TermComparator;

public class GlosarioFragment extends ListFragment {

	public GlosarioActivity activity;

	public ArrayList<GlosarioTermino> terms;
	/**
	 * Maps each section key to the row index of its header in the adapter's item list.
	 */
	public HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
	/**
	 * One Object[] per letter run: the label upper-cased with the UK locale, then the first and
	 * last row index of the run, header included.
	 */
	public ArrayList sections = new ArrayList();

	public GlossaryAdapter adapter;
	public int indexCount;
	
	public static float sideTextSize;

	public View rootView;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		activity = (GlosarioActivity)getActivity();
		rootView = inflater.inflate(R.layout.list_alphabet, container, false);
		
		return rootView;
	}
	
	@Override
    public final void onActivityCreated(Bundle savedInstanceState) {        

		super.onActivityCreated(savedInstanceState);
		
		adapter = new GlossaryAdapter(activity);
		
		ArrayList<GlossaryAdapter.GlossaryItem> itemList = new ArrayList<GlossaryAdapter.GlossaryItem>();		
		
		AppCsic application = (AppCsic) activity.getApplication();
		// Collections.sort below reorders this shared list itself, not a copy.
		terms = application.glossary;
		
		Collections.sort(terms,new TermComparator());
		
		String lastLetter = null;
		String termino;
		String nombreTermino;
		String sectionKey;
		
		int sectionStart = 0;
		
		/*
		 * Se muestra la letra antes de las entradas que empiezan por ésta.
		 */
		for(GlosarioTermino termin : terms) {
			
			termino = termin.getTermino();
			
			nombreTermino = "";
			
			if(termino.length() >0 ){
				
				nombreTermino = termino.substring(0,1);
			}
			
			sectionKey = nombreTermino.toUpperCase(Locale.getDefault());
			
			sectionKey = LetterKeys.normalize(sectionKey);
			
			if(sectionKey.equals("")){
				continue;
			}
			
			// Closing a run: sectionEnd is the last row added so far. For abeto, acacia, boj the
			// rows are A header 0, abeto 1, acacia 2. At boj the section [A, 0, 2] is stored and
			// sectionStart becomes 3, where the B header goes.
			if (lastLetter != null && !LetterKeys.normalize(sectionKey).equals(LetterKeys.normalize(lastLetter))) {
	
				int sectionEnd = itemList.size() - 1;
				
				sections.add(new Object[] {lastLetter.toUpperCase(Locale.UK), sectionStart, sectionEnd});
				sectionStart = sectionEnd + 1;
			}
			
			if(!sectionKey.equals(lastLetter)){
				itemList.add(new GlossaryAdapter.GlossaryHeader(sectionKey));
				sectionPositions.put(sectionKey, sectionStart);
			}
			
			itemList.add(new GlossaryAdapter.GlossaryTermItem(termin));				
			
			lastLetter = sectionKey;
		}
		
		if (lastLetter != null) {
		    // The final run is never closed inside the loop; in the example above this adds [B, 3,
		    // 4].
		    sections.add(new Object[] {lastLetter.toUpperCase(Locale.UK), sectionStart, itemList.size() - 1});
		}
		
		adapter.items = itemList;
		
		setListAdapter(adapter);

		final LinearLayout sideIndex = (LinearLayout) rootView.findViewById(R.id.sideIndex);
		
		sideIndex.removeAllViews();
		
		indexCount = sections.size();
		
		/*
		 *  Indicador para moverse por la lista de terminos según las letras del alfabeto.
		 */
		if(indexCount >= 1){
		
			final int itemHeight = 20; // cada entrada en píxeles
	        final int listHeight = sideIndex.getHeight();
	        // listHeight / itemHeight is integer division, so floor changes nothing. A strip that
	        // has not been measured yet has height 0, which makes visibleSection 0.
	        final int visibleItems = (int)java.lang.Math.floor(listHeight / itemHeight);
	        final int visibleSection = visibleItems;
	        
	        // Dividimos entre 2 hasta que quepan las letras
	        int s = indexCount;
	        // Halves the letter count until it fits. With 26 sections and a 300-pixel strip,
	        // visibleSection is 15, s becomes 13 and k becomes 2, so every second letter is drawn.
	        // With visibleSection 0, s falls to 0 and k stays 1, so every letter is drawn.
	        while(s > visibleSection){
	        	s = s / 2;
	        }
	        
	        double k = 1.0;
	        // indexCount / s is integer division before widening, so 25 sections with s 12 give k
	        // 2.
	        if(s>0)
	        	k = indexCount / s;

			// i counts sections from 1 in steps of k, and the cast truncates it back to an index.
			for(double i = 1 ; i < (indexCount + 1) ; i += k){

				String sect = ((Object[])sections.get(((int)i)-1))[0].toString();
	
				TextView tv = new TextView(activity);
			    tv.setText(sect);
			    
			    tv.setGravity(Gravity.CENTER);
			    
			    tv.setTextSize(15.0F);
			    tv.setTextColor(getResources().getColor(R.color.csic_green));
			    tv.setTypeface(null, Typeface.BOLD);
			    
			    // Weight 1 on each label makes the drawn letters share the strip's space evenly.
			    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			    									LinearLayout.LayoutParams.WRAP_CONTENT,
			    									LinearLayout.LayoutParams.WRAP_CONTENT,
			    									1);

			    tv.setLayoutParams(params);
	
			    sideIndex.addView(tv);
			}
			
			sideIndex.setOnTouchListener(new SideIndexTouchListener(this));
		}
	}
	
	@Override
	public final void onResume(){
		super.onResume();
		
		// The adapter is created in onActivityCreated, which runs before onResume.
		adapter.notifyDataSetChanged();
		
		// Si hay un término seleccionado, se va directamente a él dentro del glosario.
		String termino = activity.termino;
		
		if(termino != null){
			int termInd = -1;
			
			// Stops at the first case-insensitive match among the list rows, whose index counts the
			// header rows too.
			for(int i=0; (termInd == -1 && i<adapter.items.size()); i++){
				
				if(adapter.items.get(i) instanceof GlossaryAdapter.GlossaryTermItem && ((GlossaryAdapter.GlossaryTermItem) adapter.items.get(i)).term.getTermino().equalsIgnoreCase(termino)){
					termInd = i;	
				}
			}
			
			if(termInd != -1){
				// termInd is a row index with headers included, so it can be passed straight to
				// the list view.
				getListView().setSelection(termInd);
			}
		}
	}
}
