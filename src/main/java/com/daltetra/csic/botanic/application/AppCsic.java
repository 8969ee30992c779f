/*
 * Holds app-wide data on the Application instance and gives static access to a private preferences
 * file. The lists and maps of trees, glossary terms, locations, keys, answers and image authors
 * live here, and fragments reach them by casting getApplication(). onCreate must run before either
 * static helper, because preferences and preferencesEditor stay null until it does. getFavourites
 * reads a stored string set, and saveMenuSelection writes two menu positions through the shared
 * editor.
 */
package com.daltetra.csic.botanic.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.daltetra.csic.botanic.datamodel.Answer;
import com.daltetra.csic.botanic.datamodel.GlosarioTermino;
import com.daltetra.csic.botanic.datamodel.Key;
import com.daltetra.csic.botanic.datamodel.Location;
import com.daltetra.csic.botanic.datamodel.Tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AppCsic extends Application {

	public static SharedPreferences preferences;
	public static SharedPreferences.Editor preferencesEditor;

	public ArrayList<Tree> allTrees = new ArrayList<Tree>();
	/**
	 * Unlike the other collections, trees has no initializer and is null until something assigns
	 * it.
	 */
	public ArrayList<Tree> trees;
	public ArrayList<GlosarioTermino> glossary = new ArrayList<GlosarioTermino>();
	public ArrayList<Location> locations = new ArrayList<Location>();
	public HashMap<String, Key> keys = new HashMap<String, Key>();
	public HashMap<String, Answer> answers = new HashMap<String, Answer>();
	public HashMap<String, String> imageAuthors = new HashMap<String, String>();

	@SuppressLint("CommitPrefEdits")
	@Override
	public final void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("PrefFileCSIC", Context.MODE_PRIVATE);
		// A single editor is created once and kept; saveMenuSelection reuses it and calls commit,
		// so each selection is written synchronously.
		preferencesEditor = preferences.edit();
	}

	@Override
	public final void onTerminate() {
		super.onTerminate();
	}

	// returns an empty or not ArrayList of Type<String>
	public static ArrayList<String> getFavourites() {
		ArrayList<String> list = new ArrayList<String>();
		// A missing "favourites" key returns the null default, which leaves the empty list in
		// place; otherwise the list takes the set's iteration order.
		Set<String> set = preferences.getStringSet("favourites", null);
		if (set != null) {
			list = new ArrayList<String>(set);
		}
		return list;
	}

	public static void saveMenuSelection(int parentPosition, int childPosition) {
		preferencesEditor.putInt("itemMenu", parentPosition);
		preferencesEditor.putInt("itemSubMenu", childPosition);
		preferencesEditor.commit();
	}

}
