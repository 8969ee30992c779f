/*
 * Shows one guided-search step: a list of the host activity's current answers and a button whose
 * label carries how many trees remain after filtering. Both are read from the activity once, when
 * the view is created.
 */
package com.daltetra.csic.botanic.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.BusquedaGuiadaActivity;

import unnamed.AnswersAdapter;

public class BusquedaGuiadaFragment extends Fragment{

    public BusquedaGuiadaActivity activity;
    public View rootView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// The host must be a BusquedaGuiadaActivity with currentAnswers and filteredTrees already
    	// set, because both are read below.
    	activity = (BusquedaGuiadaActivity)getActivity();
    	
        rootView = inflater.inflate(R.layout.fragment_busqueda_guiada, container, false);
        ListView listViewAnswers = (ListView) rootView.findViewById(R.id.listViewAnswers);
        listViewAnswers.setAdapter(new AnswersAdapter(activity, activity.currentAnswers));
        
        Button checkTree = (Button) rootView.findViewById(R.id.checkTree);
        // The count is passed as text, so 12 filtered trees fills the resource's placeholder with
        // "12".
        checkTree.setText(String.format(activity.getResources().getString(R.string.guidedSearch_showTreeList), activity.filteredTrees.size()+""));
        
        return rootView;
    }
    
}
