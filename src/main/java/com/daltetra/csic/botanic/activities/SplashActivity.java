/*
 * Loads the app's reference data from bundled JSON assets into the AppCsic application object
 * while the splash screen shows, then opens HomeActivity. onCreate starts LanguageInitTask, which
 * settles the stored language. It then starts DataLoadTask, which derives a file suffix from that
 * language and fills trees, glossary, keys, answers, locations and image authors. DataLoadTask
 * reads the language, assets and gson fields set by the first task, so it depends on execute()
 * running both on the default serial executor in start order. Each data set clears its application
 * collection first and replaces it only when its file is read.
 */
package com.daltetra.csic.botanic.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Answer;
import com.daltetra.csic.botanic.datamodel.GlosarioTermino;
import com.daltetra.csic.botanic.datamodel.Image;
import com.daltetra.csic.botanic.datamodel.Key;
import com.daltetra.csic.botanic.datamodel.Location;
import com.daltetra.csic.botanic.datamodel.Tree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SplashActivity extends Activity {
	
	public SplashActivity splashActivity;
	public String language;
	public String languageSuffix;
	public String phoneLanguage;
	public Gson gson;
	public AssetManager assets;

	public static final int INITIAL_VALUE = 0;
	
	public final class LanguageInitTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		public final void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
		@Override
		public final Void doInBackground(Void... arg0) {
			// The default "en" marks that no choice has been stored yet; afterwards the preference
			// holds "-es" or "", so later runs keep it without checking the phone.
			language = AppCsic.preferences.getString("lang", "en"); // en --> default
			assets = getAssets();
			gson = new Gson();
			phoneLanguage = Locale.getDefault().getLanguage();
			
			Log.d(LanguageInitTask.class.getSimpleName(), "appLanguage = " + language + " phoneLanguage = " + phoneLanguage);
			
			// Condiciones particulares
			phoneLanguage = phoneLanguage.replace("ca", "es").replace("eu", "es").replace("gl", "es");
			Log.d(LanguageInitTask.class.getSimpleName(), "appLanguage = " + language + " phoneLanguage = " + phoneLanguage);
			
			// Con el idioma por defecto se elige el sufijo según el idioma del teléfono
			if (language.equals("en")) {
				// Catalan, Basque and Galician were folded into "es" above, so a "gl" phone, for
				// example, gets "-es"; any other phone language gets the empty suffix.
				if (phoneLanguage.equals("es")) {
					language = "-es";
				} else {
					language = "";
				}
				// commit() writes synchronously, which is acceptable here because this runs on the
				// background thread.
				AppCsic.preferencesEditor.putString("lang", language);
	            AppCsic.preferencesEditor.commit();
			}
			Log.d(LanguageInitTask.class.getSimpleName(), "appLanguage = " + language + " phoneLanguage = " + phoneLanguage);
			return null;
		}
	}
	
	public final class DataLoadTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		public final Void doInBackground(Void... arg0) {
			
			// Any language containing "es" maps to "-es" and anything else to "". For example,
			// "-es" opens trees-es.json and "" opens trees.json; locations.json and images.json
			// take no suffix.
			languageSuffix = language;
			
			if (languageSuffix.contains("es")) {
				languageSuffix = "-es";
			} else {
				languageSuffix = "";
			}
			
			Log.d(DataLoadTask.class.getSimpleName(), "language = " + languageSuffix);
			
			// Resets the saved menu selection on every start.
			AppCsic.saveMenuSelection(0, 0);
			
			 // Carga de arboles
		    ((AppCsic) getApplicationContext()).allTrees.clear(); 
			InputStream is = null;
			// If opening or reading fails, the IOException is printed and allTrees stays as the
			// emptied list.
			try {
				is = assets.open("trees"+languageSuffix+".json");
				String jsonString = readStreamToString(is);
				ArrayList<Tree> trees = new ArrayList<Tree>();
				
				JsonParser parser = new JsonParser();
        	    JsonArray jArray = parser.parse(jsonString).getAsJsonArray();

        	    for (int i = 0; i < jArray.size(); i++) {
        	    	HashMap<String,String> guidedSearchKeyValuesMap = new HashMap<String,String>();
        	    	HashMap<String,String> openSeachKeyValuesMap = new HashMap<String,String>();

        	        JsonObject jObject = (JsonObject) jArray.get(i);

        	        Set<Map.Entry<String, JsonElement>> entrySet = jObject.entrySet();
        	        // Keys starting with A feed open search and keys starting with D feed guided
        	        // search. Blank values are skipped, and D values lose their commas, so "1, 2 "
        	        // is stored as "1 2". Gson then maps the same object to Tree.
        	        for (Map.Entry<String, JsonElement> entry: entrySet) {
        	            String key = entry.getKey();
        	            if (key.startsWith("A")) {
        	            	String value = entry.getValue().getAsString();
        	            	if (value.trim().length()>0) {
            	            	openSeachKeyValuesMap.put(key, value.trim());
        	            	}
        	            } else if (key.startsWith("D")) {
        	            	String value = entry.getValue().getAsString();
        	            	if (value.trim().length()>0) {
            	            	guidedSearchKeyValuesMap.put(key, value.replaceAll(",","").trim());
        	            	}
        	            }
        	        }

        	        Tree tree = gson.fromJson(jObject, Tree.class);
        	        tree.setOpenSearchKeyValues(openSeachKeyValuesMap);
        	        tree.setGuidedSearchKeysValues(guidedSearchKeyValuesMap);

        	        trees.add(tree);
        	    }
				((AppCsic) getApplicationContext()).allTrees = trees;
		    } catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					if  (is!=null) is.close();
				} catch (IOException e) {
				}
			} 
			
		    ((AppCsic) getApplicationContext()).glossary.clear();
			is = null;
			try {
				is = assets.open("glosary"+languageSuffix+".json");
				String jsonString = readStreamToString(is);
				ArrayList<GlosarioTermino> glossary = new ArrayList<GlosarioTermino>();
				
				JsonParser parser = new JsonParser();
        	    JsonArray jArray = parser.parse(jsonString).getAsJsonArray();

        	    for (int i = 0; i < jArray.size(); i++) {

        	        JsonObject jObject = (JsonObject) jArray.get(i);

        	        glossary.add(gson.fromJson(jObject, GlosarioTermino.class));
        	    }
				((AppCsic) getApplicationContext()).glossary = glossary;
		    } catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					if  (is!=null) is.close();
				} catch (IOException e) {
				}
			}
				
		    
		    // Carga de claves y preguntas
		    ((AppCsic) getApplicationContext()).keys.clear();
		    ((AppCsic) getApplicationContext()).answers.clear();
		    HashMap<String,Key> keys = new HashMap<String,Key>();
		    HashMap<String,Answer> answers = new HashMap<String,Answer>();
			is = null;
			try {
				is = assets.open("keys"+languageSuffix+".json");
				String jsonString = readStreamToString(is);
				
				JsonParser parser = new JsonParser();
				JsonArray jArray = parser.parse(jsonString).getAsJsonArray();
				
				for (int i = 0; i < jArray.size(); i++) {
					
					JsonObject jObject = (JsonObject) jArray.get(i);

					// A non-blank idclave makes the entry a Key indexed by that id; a blank one
					// makes it an Answer indexed by getId. A repeated id keeps the last entry.
					JsonPrimitive jprim = jObject.getAsJsonPrimitive("idclave");
					
					if (jprim.getAsString().trim().length()>0) {
						Key key = gson.fromJson(jObject, Key.class);
						keys.put(key.getIdclave(), key);
					} else {
						Answer answer = gson.fromJson(jObject, Answer.class);
						answers.put(answer.getId(), answer);
					}
				}

				((AppCsic) getApplicationContext()).keys = keys;
				((AppCsic) getApplicationContext()).answers = answers;
				
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					if  (is!=null) is.close();
				} catch (IOException e) {
				}
			} 
			
			// Carga de localizaciones de los arboles
			((AppCsic) getApplicationContext()).locations.clear();
			is = null;
			try {
				is = assets.open("locations.json");
				String jsonString = readStreamToString(is);
				
				ArrayList<Location> locations = new ArrayList<Location>();
				
				JsonParser parser = new JsonParser();
        	    JsonArray jArray = parser.parse(jsonString).getAsJsonArray();

        	    for (int i = 0; i < jArray.size(); i++) {

        	        JsonObject jObject = (JsonObject) jArray.get(i);

        	        Location location = gson.fromJson(jObject, Location.class);
        	        locations.add(location);
        	    }
				((AppCsic) getApplicationContext()).locations = locations;
		    } catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					if  (is!=null) is.close();
				} catch (IOException e) {
				}
			} 

			((AppCsic) getApplicationContext()).imageAuthors.clear();
			is = null;
			try {
				is = assets.open("images.json");
				String jsonString = readStreamToString(is);

				HashMap<String,String> imageAuthors = new HashMap<String,String>();

				JsonParser parser = new JsonParser();
				JsonArray jArray = parser.parse(jsonString).getAsJsonArray();

				for (int i = 0; i < jArray.size(); i++) {

					JsonObject jObject = (JsonObject) jArray.get(i);

					Image image = gson.fromJson(jObject, Image.class);
					// Maps image file name to author; a repeated file name keeps the last author.
					imageAuthors.put(image.getFilename(), image.getAuthor());
				}

				((AppCsic) getApplicationContext()).imageAuthors = imageAuthors;

			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					if  (is!=null) is.close();
				} catch (IOException e) {
				}
			}
			
			return null;
		}

		@Override
		public final void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Holds the splash screen for 2000 ms after loading before opening HomeActivity. The
			// splash activity then finishes, so back does not return to it.
			new Handler().postDelayed(new Runnable() {

				// The Handler was created in onPostExecute on the main thread, so this runs there.
				@Override 
				public void run() {
					
					/* Create an Intent that will start the Menu-Activity. */
					Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
					startActivity(mainIntent);
					SplashActivity.this.finish();
				}
			}, 2000);
		}
	}

	/**
	 * Reads 4096-byte chunks until read returns -1 and decodes only once at the end, so a UTF-8
	 * character split across two chunks still decodes correctly. It leaves the stream open; each
	 * caller closes it in its finally block.
	 */
	public static String readStreamToString(InputStream is) throws IOException {
	    ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
	    byte[] b = new byte[4096];
	    while (true) {
	    	
	      int read = is.read(b);
	      if (read <= 0) {
	        break;
	      }
	      byteArray.write(b, 0, read);
	    }
	    return new String(byteArray.toByteArray(),"UTF8");
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Removing title bar
		setContentView(R.layout.activity_splash);
		
		splashActivity = this;

		new LanguageInitTask().execute();
		new DataLoadTask().execute();
	}
	
	@Override
	public final void onResume() {		
		super.onResume();
	}
}
