/*
 * Lists the answers of the hosting activity's current key. onCreateView casts the activity to
 * BusquedaAbiertaActivity, reads its currentAnswers and currentKey, and hands both to an
 * AnswerListAdapter. The key's tipo is passed to the adapter and also decides the divider style.
 * The activity must have set currentKey and currentAnswers before this view is created.
 */
package com.daltetra.csic.botanic.fragments;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.BusquedaAbiertaActivity;
import com.daltetra.csic.botanic.datamodel.Answer;

import java.util.ArrayList;

import unnamed.AnswerListAdapter;

/**
 * Displays the list of answers of the activity's current key.
 */
public class BusquedaAbiertaFragment extends Fragment {

	public BusquedaAbiertaActivity activity;
	public View rootView;
	public ListView listView;
	public ArrayList<Answer> answers; // collection of the answers

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (BusquedaAbiertaActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_busqueda_abierta_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.listViewAbierta);
		// The adapter gets the activity's own list, not a copy, so changes the activity makes to
		// it are what the adapter shows.
		answers = activity.currentAnswers;
		// currentKey and its tipo must be non-null, or the adapter setup or the equals check below
		// throws.
		String tipo = activity.currentKey.getTipo();
		AnswerListAdapter adapter = new AnswerListAdapter(activity, answers, tipo);
		listView.setAdapter(adapter);
		// TEXTO2 answers get a green divider between items
		if (tipo.equals("TEXTO2")) {
			listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.csic_green)));
			// Height is in pixels, so the divider is one physical pixel on any screen density.
			listView.setDividerHeight(1);
		}

		return rootView;
	}
}
