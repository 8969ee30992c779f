/*
 * Builds an alphabetical list of locations with a letter header row before each group, plus a
 * sidebar of index letters. onCreateView sorts the application's shared locations list, walks it
 * to fill the adapter rows, and records where each letter section starts and ends. It then adds
 * letters to the sidebar and attaches a SideIndexTouchListener that receives this fragment.
 * indexEntries and letterPositions are public so that listener can read the section ranges.
 * onResume asks the adapter to redraw its rows.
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
import com.daltetra.csic.botanic.activities.BusquedaAbiertaListMapActivity;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import unnamed.AlphabetAdapter;
import unnamed.LetterKeys;
import unnamed.LocationComparator;
import unnamed.SideIndexTouchListener;

public class BusquedaAbiertaListFragment extends ListFragment {

    public BusquedaAbiertaListMapActivity mapActivity;
    public ArrayList<Location> locations;
    public View rootView;
    public static float density;
    public int indexCount;
    /**
     * Each entry is an Object array of {letter, first row, last row}, where the row positions
     * count header rows too.
     */
    public ArrayList indexEntries = new ArrayList();
    /**
     * Maps each section letter to the adapter position of its header row.
     */
    public HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    public AlphabetAdapter alphabetAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        mapActivity = (BusquedaAbiertaListMapActivity) getActivity();
        rootView = inflater.inflate(R.layout.list_alphabet, container, false);

        // create adapter
        alphabetAdapter = new AlphabetAdapter(mapActivity);
        ArrayList<AlphabetAdapter.Row> rows = new ArrayList<AlphabetAdapter.Row>();
        int start = 0;
        // get data from memory
        locations = ((AppCsic) mapActivity.getApplication()).locations;
        // order the data
        Collections.sort(locations, new LocationComparator());
        String prevLetter = null;
        for (Location location : locations) {

            String province = location.getProvince();
            // An empty province gives an empty letter; if normalizing it yields "", the location
            // is skipped and never shown.
            String firstLetter = province.length() > 0 ? province.substring(0, 1) : "";
            firstLetter = firstLetter.toUpperCase(Locale.getDefault());

            String currLetter = LetterKeys.normalize(firstLetter);
            // Example with provinces Avila, Almeria, Burgos in that order: rows become [A header,
            // Avila, Almeria, B header, Burgos]. At Burgos, end = 2, so entry {A,0,2} is added and
            // start becomes 3. The B header is then stored at position 3, and the final entry
            // after the loop is {B,3,4}.
            if (!currLetter.equals("")) { // found it

                // we have found out the first letter for the first entry in a
                // particular section, prepare index entry for the previous
                // (different) section
                if (prevLetter != null) {
                    String lKey = LetterKeys.normalize(currLetter);
                    String pKey = LetterKeys.normalize(prevLetter);
                    // Letters are compared after normalizing, so two raw letters that normalize to
                    // the same key stay in one section.
                    if (!lKey.equals(pKey)) {
                        int end = rows.size() - 1;
                        Object[] indexEntry = new Object[] { prevLetter.toUpperCase(Locale.UK), start, end };
                        indexEntries.add(indexEntry);
                        start = end + 1;
                    }
                }

                // this is the first time we encounter this section
                if (!currLetter.equals(prevLetter)) {
                    rows.add(new AlphabetAdapter.LetterRow(currLetter));
                    // store position of this letter in the list
                    letterPositions.put(currLetter, start);
                }

                // add word to the adapter at the end of the section
                rows.add(new AlphabetAdapter.LocationRow(location));

                // update reference to previous section
                prevLetter = currLetter;
            }
        }

        // also prepare index entry for the last section
        if (prevLetter != null) {
            // Closes the last open section at the final row; nothing is added when no location
            // produced a letter.
            Object[] indexEntry = new Object[] { prevLetter.toUpperCase(Locale.UK), start, rows.size() - 1 };
            indexEntries.add(indexEntry);
        }

        // sets the current lists' adapter
        alphabetAdapter.rows = rows;
        setListAdapter(alphabetAdapter);

        /********* Dynamically add the alphabet letters on the sidebar ************/
        LinearLayout sideIndex = (LinearLayout) rootView.findViewById(R.id.sideIndex);
        // Clears any letters from an earlier call before adding new ones.
        sideIndex.removeAllViews();
        indexCount = indexEntries.size();
        if (indexCount >= 1) {

            // halve the number of letters until they fit the side bar
            int maxLetters = (int) Math.floor(sideIndex.getHeight() / 20);
            int newRatio;
            for (newRatio = indexCount; newRatio > maxLetters; newRatio /= 2) {
            }
            // indexCount / newRatio is integer division done before widening: 26 / 6 gives delta
            // 4.0. If maxLetters is 0, newRatio halves down to 0 and delta falls back to 1, so
            // every letter is shown.
            double delta = newRatio > 0 ? indexCount / newRatio : 1;

            // i counts from 1 by delta, so the example shows entries 1, 5, 9, 13, 17, 21 and 25,
            // which is seven letters. The first section is always included.
            for (double i = 1; i <= indexCount; i = i + delta) {

                Object[] indexEntry = (Object[]) indexEntries.get(((int) i) - 1);
                String letter = indexEntry[0].toString();

                TextView tmpTV = new TextView(mapActivity);
                tmpTV.setText(letter);
                tmpTV.setGravity(Gravity.CENTER);
                tmpTV.setTextSize(15);
                tmpTV.setTextColor(getResources().getColor(R.color.csic_green));
                tmpTV.setTypeface(null, Typeface.BOLD);
                // A weight of 1 gives each shown letter an equal share of the sidebar height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tmpTV.setLayoutParams(params);
                sideIndex.addView(tmpTV);
            }
            // Attached only when there is at least one section; with no locations the sidebar
            // stays empty and does not respond to touch.
            sideIndex.setOnTouchListener(new SideIndexTouchListener(this));
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onCreateView has already set alphabetAdapter, so this only redraws the rows it holds.
        alphabetAdapter.notifyDataSetChanged();
    }
}
