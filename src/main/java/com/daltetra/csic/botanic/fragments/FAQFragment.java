/*
 * Inflates the FAQ screen and fills its expandable list from a FaqAdapter built on the hosting
 * activity.
 */
package com.daltetra.csic.botanic.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.daltetra.csic.botanic.R;

import unnamed.FaqAdapter;

public class FAQFragment extends Fragment{
	
	public View rootView;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_faq, container, false);
		ExpandableListView lvFAQ = (ExpandableListView)  rootView.findViewById(R.id.epvFAQ);
		// The adapter receives the activity, and the fragment keeps no other state.
		lvFAQ.setAdapter(new FaqAdapter(getActivity()));
		return rootView;
	}
	
}
