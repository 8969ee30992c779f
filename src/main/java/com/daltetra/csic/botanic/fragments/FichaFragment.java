/*
 * Builds the detail screen for the host activity's tree, species or genus. The screen holds map
 * buttons, origin text, glossary-linked text sections, a text-size toggle and a photo pager with
 * an author caption. onCreateView builds the views and cached fields, and onResume then attaches
 * the pager. When restoring is true, both steps are skipped and onResume clears the flag. Map
 * buttons lead to openMap, which opens the map screen with the tree id and a provinces string.
 */
package com.daltetra.csic.botanic.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.FichaActivity;
import com.daltetra.csic.botanic.activities.FichaMapActivity;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Tree;
import com.daltetra.csic.botanic.utils.BotanicUtils;
import com.daltetra.csic.botanic.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MapClickListener;
import unnamed.PhotoPagerAdapter;
import unnamed.ProvinceMapClickListener;
import unnamed.ProvinceNameComparator;

public class FichaFragment extends Fragment {
   
	public LayoutInflater inflater;
	public String specieId;
	public Tree tree;
	public ArrayList<String> photoKeys;
	public HashMap<String, String> photoAuthors;
	public TextView authorText;
	public CirclePageIndicator pageIndicator;
	public ViewPager viewPager;
    public View rootView;
    public FichaActivity activity;
    /**
     * When true, onCreateView returns the existing rootView untouched and the next onResume only
     * clears the flag, so the views, pager and listeners from the earlier pass are kept.
     */
    public boolean restoring;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		this.inflater = inflater;
		
		if(!restoring){
			rootView = inflater.inflate(R.layout.fragment_ficha, container, false);
			
			activity = (FichaActivity)getActivity();
			tree = activity.tree;
			specieId = tree.getIdespecie();
			
			authorText = (TextView) rootView.findViewById(R.id.textViewAuthor);
			
			// onResume lists the images again, and that later list is the one that feeds the
			// pager.
			photoKeys = BotanicUtils.listImageNames(activity, specieId, 1);

			viewPager = (ViewPager) rootView.findViewById(R.id.pager);
			pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
			
			
			// Layout to paint the buttons to map
			LinearLayout buttonsLayout = (LinearLayout) rootView.findViewById(R.id.buttonMapLayout);
			
			// If is a genus, we paint map buttons for every province where the genus exists.
			if(tree.getTipo_ficha().equalsIgnoreCase(  getString(R.string.tree_type_genus) )){
				
				// For a genus this text is parsed as a JSON object: each key becomes a button
				// label, and each value is a string handed to that button's listener.
				String provincias = tree.getProvincias();
				
			    try {
			        // If the text is null or malformed, this throws and the outer catch leaves the
			        // layout with no map buttons.
			        JSONObject jsonObject = new JSONObject(provincias);
			        
			        ArrayList<String> list = new ArrayList<String>();
			        Iterator<String> iterator = jsonObject.keys();
			        while (iterator.hasNext()) {
			            list.add(iterator.next());
			        }
			        
			        // The names are sorted with ProvinceNameComparator before any button is added,
			        // so the buttons follow that order rather than the key order of the JSON.
			        Collections.sort(list, new ProvinceNameComparator());
			        
			        for(String name : list){
			        	try {
			        		RelativeLayout mapItem = (RelativeLayout) inflater.inflate(R.layout.button_map_item, null);
			        		Button mapButton = (Button) mapItem.findViewById(R.id.buttonMap);
			        		 
			        		// A JSONException here skips only this name. Any other exception, such
			        		// as a value that is not a String, reaches the outer catch and ends
			        		// the loop, keeping the buttons already added.
			        		final String provinces = (String) jsonObject.get(name);
			        		 
			        		mapButton.setText(name);
			        		mapButton.setOnClickListener(new ProvinceMapClickListener(this, provinces));
			        		buttonsLayout.addView(mapItem);
			        		 
			        	} catch (JSONException e) { }
			        }
			        
			    } catch (Exception e) { 
			    	
			    }
			    
			    
			    
				
			} else {
				// A species gets a single button that keeps the layout's own label and is wired to
				// MapClickListener on this fragment.
				RelativeLayout mapItem = (RelativeLayout) inflater.inflate(R.layout.button_map_item, null);
				Button mapButton = (Button) mapItem.findViewById(R.id.buttonMap);
				 
				mapButton.setOnClickListener(new MapClickListener(this));
				 
				buttonsLayout.addView(mapItem);
			}
			
			
			// Autoctona y protegida
			TextView textAutoctona = ((TextView) rootView.findViewById(R.id.textAutoctona));
			BotanicUtils.bindProcedencia(activity, tree, textAutoctona);
			
			
			// TEXTOS
			final ImageView biggerText = (ImageView) rootView.findViewById(R.id.ivBiggerText);
			// The icon starts out enlarging. Each click swaps both its listener and its
			// background, so the button toggles between the two sizes.
			biggerText.setOnClickListener(increaseTextListener);
			
			// Nombre común
			commonNameText = (TextView) rootView.findViewById(R.id.textViewNombreComnunPi);
			BotanicUtils.linkGlossaryTerms(activity, commonNameText, tree.getNombre_comun_pi());
			
			// Curiosidades
			curiosityText = (TextView) rootView.findViewById(R.id.textViewCuriosidad);
			BotanicUtils.linkGlossaryTerms(activity, curiosityText, tree.getFichas_curiosidad());
			
			// Descripción
			descriptionText = (TextView) rootView.findViewById(R.id.textViewDescripcion);
			BotanicUtils.linkGlossaryTerms(activity, descriptionText, tree.getFichas_descripcion());
			
			// Distribución
			distributionText = (TextView) rootView.findViewById(R.id.textViewDistribucion);
			BotanicUtils.linkGlossaryTerms(activity, distributionText, tree.getFichas_distribucion());
			
			// Ecología
			ecologyText = (TextView) rootView.findViewById(R.id.textViewEcologia);
			BotanicUtils.linkGlossaryTerms(activity, ecologyText, tree.getFichas_ecologia());
			
			// Más info
			moreInfoText = (TextView) rootView.findViewById(R.id.textViewMoreInfo);
			// Null and empty are both treated as absent, which hides the text, its title and the
			// separator. Both size listeners test the same condition.
			if(tree.getFichas_masinfo()!=null && tree.getFichas_masinfo().length() > 0  ){
				BotanicUtils.linkGlossaryTerms(activity, moreInfoText, tree.getFichas_masinfo());
			} else {
				moreInfoText.setVisibility(View.GONE);
				// moreInfoTitleText is looked up only here, and the size listeners touch it only
				// under this same empty condition, so it is set whenever they use it.
				moreInfoTitleText = (TextView) rootView.findViewById(R.id.textViewMoreInfoTitle);
				moreInfoTitleText.setVisibility(View.GONE);
				View sepMoreInfo = rootView.findViewById(R.id.textViewMoreInfoSeparator);
				sepMoreInfo.setVisibility(View.GONE);
			}
		}
		
		// Read on every pass, restoring or not, and used as a map from image name to author.
		photoAuthors = ((AppCsic)getActivity().getApplication()).imageAuthors;
		
		return rootView;
	}

	// ON RESUME
	@Override
	public final void onResume() {
		super.onResume();
		
		if(restoring){
			
			restoring = false;
			
		} else {
		
			photoKeys = BotanicUtils.listImageNames(activity, specieId, 1);
			
			PhotoPagerAdapter photoViewAdapter = new PhotoPagerAdapter(this, photoKeys, specieId);
			viewPager.setAdapter(photoViewAdapter);
			// Only onPageScrolled does any work, so the caption follows the page while it is being
			// dragged, not only once a page settles.
			pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public final void onPageScrollStateChanged(int state) { }
				
				@Override
				public final void onPageSelected(int position) { }
				
				@Override
				public final void onPageScrolled(int position, float offset, int offsetPixels) {
					// The range check guards the list lookup. With photoKeys ["a","b"], position 1
					// reads "b". A name with no author entry, or an empty one, hides the caption.
					if (position >= 0 && position < photoKeys.size()) {
						String imageName = photoKeys.get(position);
						
						String author = "";
						if (photoAuthors != null && photoAuthors.containsKey(imageName)) {
							author = photoAuthors.get(imageName);
						}
						
						if(TextUtils.isEmpty(author)) {
							authorText.setVisibility(View.GONE);
						} else {
							authorText.setText(String.format(activity.getString(R.string.treeDetail_photoAuthor), author));
							authorText.setVisibility(View.VISIBLE);
						}
						
					}
				}
			});
			pageIndicator.setViewPager(viewPager);
			
		}
	}
	
	
	/**
	 * Starts FichaMapActivity through the host's slide animation, passing the tree id as "id" and
	 * the given string as "provinces". tree and activity must already have been set by
	 * onCreateView.
	 */
	public final void openMap(String provinces){
		Intent intent = new Intent(activity, FichaMapActivity.class);
		intent.putExtra("id", tree.getIdespecie());
		intent.putExtra("provinces", provinces);
		activity.startWithSlideAnimation(intent);
	}
	
	
	// Para agrandar textos
		public TextView commonNameText;
		public TextView curiosityText;
		public TextView descriptionText;
		public TextView distributionText;
		public TextView ecologyText;
		public TextView moreInfoText;
		public TextView moreInfoTitleText;
		
		/**
		 * Sets the five main text views to 16 sp, and also the more-info title when more info is
		 * absent. It then switches this view to the smaller icon and to decreaseTextListener.
		 */
		public View.OnClickListener increaseTextListener = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				
				commonNameText.setTextSize(16);
				curiosityText.setTextSize(16);
				descriptionText.setTextSize(16);
				distributionText.setTextSize(16);
				ecologyText.setTextSize(16);
				if(tree.getFichas_masinfo()!=null && tree.getFichas_masinfo().length() > 0  ){
					moreInfoText.setTextSize(16);
				} else {
					moreInfoText.setVisibility(View.GONE);
					moreInfoTitleText.setTextSize(16);
					moreInfoTitleText.setVisibility(View.GONE);
				}
				
				v.setBackground(  getResources().getDrawable(R.drawable.button_text_smaller)  );
				v.setOnClickListener(FichaFragment.this.decreaseTextListener);
			}
		};
		
		/**
		 * Mirrors increaseTextListener at 14 sp and switches back to the bigger icon and
		 * increaseTextListener, so taps alternate 16, 14, 16.
		 */
		public View.OnClickListener decreaseTextListener = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				commonNameText.setTextSize(14);
				curiosityText.setTextSize(14);
				descriptionText.setTextSize(14);
				distributionText.setTextSize(14);
				ecologyText.setTextSize(14);
				if(tree.getFichas_masinfo()!=null && tree.getFichas_masinfo().length() > 0  ){
					moreInfoText.setTextSize(14);
				} else {
					moreInfoText.setVisibility(View.GONE);
					moreInfoTitleText.setTextSize(14);
					moreInfoTitleText.setVisibility(View.GONE);
				}
				
				v.setBackground(  getResources().getDrawable(R.drawable.button_text_bigger)  );
				v.setOnClickListener(FichaFragment.this.increaseTextListener);
			}
		};
}
