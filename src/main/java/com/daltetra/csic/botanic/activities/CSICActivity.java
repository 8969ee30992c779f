package com.daltetra.csic.botanic.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;

import java.util.Locale;

import unnamed.DrawerChildClickListener;
import unnamed.DrawerGroupClickListener;
import unnamed.DrawerHelper;
import unnamed.DrawerMenuAdapter;

/*
 * Parent class that sets up the locale, the custom action bar and the navigation drawer
 */

public class CSICActivity extends Activity {

	public CSICActivity self;

	// Navigation drawer attributes
	public DrawerLayout drawerLayout;
    public ExpandableListView drawerList;
    public DrawerMenuAdapter drawerAdapter;
    public RelativeLayout leftDrawerLayout;
	public boolean drawerOpen;

	// Action bar attributes
	public ActionBar actionBar;
	public ActionBar.LayoutParams actionBarLayoutParams;

	// Spanish
	public View.OnClickListener spanishClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Set language
			setLocale("ES");

			// Save language and restart activity
			AppCsic.preferencesEditor.putString("lang","-es");
			AppCsic.preferencesEditor.commit();
			restartApp();
		}};

	// English
	public View.OnClickListener englishClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Set language
			setLocale("EN");

			// Save language and restart activity
			AppCsic.preferencesEditor.putString("lang","");
			AppCsic.preferencesEditor.commit();
			restartApp();
		}};

	public static final int defaultOption = 0;

	/*
	 * Convenience method for "sliding" between activities
	 */
	public final void startWithSlideAnimation(Intent i) {
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public final void setupDrawer() {

        // Set up the drawer
		leftDrawerLayout = (RelativeLayout) findViewById(R.id.llLeftDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerList = (ExpandableListView)findViewById(R.id.left_drawer);
		drawerAdapter = new DrawerMenuAdapter(this);

        // Get the drawer ready
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        drawerAdapter = new DrawerMenuAdapter(this);

		// Local reference for inner use
		final CSICActivity _self = self;
		final ExpandableListView _expList = drawerList;
		final DrawerMenuAdapter _adapter = drawerAdapter;

		// Put data together
		_expList.setAdapter(_adapter);

		// Set listeners
		ExpandableListView.OnChildClickListener childClickListener = new DrawerChildClickListener(_self);
		_expList.setOnChildClickListener(childClickListener);
		ExpandableListView.OnGroupClickListener groupClickListener = new DrawerGroupClickListener(_adapter,_self);
		_expList.setOnGroupClickListener(groupClickListener);

		// Expand the saved menu group
		int currentlySelectedMenu = AppCsic.preferences.getInt("itemMenu", 0);
		// The saved group index must be valid for the adapter or expandGroup fails.
		_expList.expandGroup(currentlySelectedMenu);

		// set language buttons
		findViewById(R.id.ivEN).setOnClickListener(englishClickListener);
		findViewById(R.id.ivES).setOnClickListener(spanishClickListener);

		boolean isSpanish = AppCsic.preferences.getString("lang", "en").contains("es");
		if (isSpanish) {
			((ImageView)findViewById(R.id.ivES)).setImageDrawable(getResources().getDrawable(R.drawable.slidemenu_icon_language_bg_on_es));
			((ImageView)findViewById(R.id.ivEN)).setImageDrawable(getResources().getDrawable(R.drawable.slidemenu_icon_language_bg_off_en));
		} else {
			((ImageView)findViewById(R.id.ivEN)).setImageDrawable(getResources().getDrawable(R.drawable.slidemenu_icon_language_bg_on_en));
			((ImageView)findViewById(R.id.ivES)).setImageDrawable(getResources().getDrawable(R.drawable.slidemenu_icon_language_bg_off_es));
		}
	}

	public final void closeDrawerThenOpenSection(final int groupPosition, final int childPosition) {

		drawerOpen = false;
		// The section opens only after the drawer has fully closed, so the close animation is not
		// cut off.
		drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View view) {
				drawerAdapter.notifyDataSetChanged(); // Force redrawing

				// Open the desired section
				DrawerHelper.openSection(self, groupPosition, childPosition);
			}
		});
		drawerLayout.closeDrawer(leftDrawerLayout);
	}

	public final void restartApp() {

		Intent mStartActivity = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		// Clearing the task drops every open screen, so each activity is recreated with the new
		// locale.
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// Back to default menu
		// Resets the stored menu selection so the relaunched app expands the default group.
		AppCsic.saveMenuSelection(0, defaultOption);
		startActivity(mStartActivity);
		finish();
	}

	/*
	 * Sets locale and locale related Preference Value
	*/
	public final void setLocale(String lang) {
		Locale locale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Changes the shared resource configuration in place; it only affects views inflated
		// afterwards, hence the restart.
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isSpanish = AppCsic.preferences.getString("lang", "en").contains("es");
		String language;
		if(isSpanish)
			language = "es";
		else
			language = "en";
		// Make sure the locale matches
		if(!language.equals(Locale.getDefault().getLanguage()))
			setLocale(language);

		// Custom action bar setup
		actionBar = getActionBar();
	    if (actionBar != null) {
	        actionBar.setDisplayShowTitleEnabled(false);
	        actionBar.setDisplayShowCustomEnabled(true);
	        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		    actionBarLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	    }
	}

	/**
	 * Closes the activity and, unless it is the splash or home screen, runs a reverse slide animation.
	 */
	@Override
	public void onBackPressed() {
		finish();

		// Only transition if we are not the first screen we started on
		if (!this.getClass().getName().contains("SplashActivity") && !this.getClass().getName().contains("HomeActivity")) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
	}

	/**
	 * Opens or closes the drawer given it's not or it is open currently, respectively
 	 */
	public void onClickDrawer(View v) {
		// drawerOpen is tracked by hand; a swipe that opens or closes the drawer does not update
		// it.
		if(!drawerOpen) {
			drawerLayout.openDrawer(leftDrawerLayout);
			drawerOpen = true;
		}
		else {
			drawerLayout.closeDrawer(leftDrawerLayout);
			drawerOpen = false;
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
	@Override
	public final void onStop() {
		super.onStop();
	}
}
