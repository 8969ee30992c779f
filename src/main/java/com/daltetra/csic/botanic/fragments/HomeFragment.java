/*
 * Shows the home screen grid of three options, each a label string and an icon, in the order guide
 * search, open search and list. The options are handed to PopulateGridTask, which is posted to the
 * grid so it runs later on the UI thread, after onCreateView has returned the view.
 */
package com.daltetra.csic.botanic.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.HomeActivity;
import com.daltetra.csic.botanic.datamodel.HomeOption;

import java.util.ArrayList;

import unnamed.PopulateGridTask;

public class HomeFragment extends Fragment{
	
	public HomeActivity activity;
	
	public GridView gridView;

	public final static int defaultOption = 0;
	
	public HomeFragment() {	
		
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		
		activity = (HomeActivity) getActivity();
		
		gridView = (GridView)view.findViewById(R.id.gridviewHome);

		ArrayList<HomeOption> homeOptions = new ArrayList<HomeOption>();
		
		HomeOption guide 		= new HomeOption(getString(R.string.home_button_1),R.drawable.ic_button_guide_search);
        HomeOption searchEasy 	= new HomeOption(getString(R.string.home_button_2),R.drawable.ic_button_open_search);
        HomeOption list 		= new HomeOption(getString(R.string.home_button_3),R.drawable.ic_button_list);

        homeOptions.add(guide);
        homeOptions.add(searchEasy);
        homeOptions.add(list);
        
        // Posting, instead of filling the grid here, defers the work until the grid is attached.
        gridView.post(new PopulateGridTask(this, homeOptions));
        
		return view;
	}
}
