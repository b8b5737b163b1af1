package com.mirario.calculatorfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Application settings. */
public class Settings {

	//##################################################################
	// Theme
	//##################################################################

	/** Application themes. */
	public enum Theme {
		DEFAULT,
		DARK,
	}
	
	//##################################################################
	// Data keys
	//##################################################################

	/** Data keys. */
	public enum PrefKey {
		/**
		 * The theme default is stored as the enum name so Theme.valueOf can read it back. Renaming
		 * a constant makes stored values fall back to DEFAULT.
		 */
		APP_THEME("app_theme", Theme.DEFAULT.name()),
		SHOW_RESULT_COLOR("show_result_color", true),
		;
		
		//##################################################################
		// Data members
		//##################################################################	
		
		private String key = ""; ///< preference key
		/**
		 * Typed as Object so that String and Boolean defaults fit. Each key must be read with the
		 * getter matching its default's type, or the cast throws.
		 */
		private Object defaultValue = ""; ///< the default value
		
		//##################################################################
		// Constructor
		//##################################################################
		
		/** Constructor. 
		* @param key preference key
		* @param defaultValue default value
		* */
		PrefKey(String key, Object defaultValue)
		{
			this.key = key;
			this.defaultValue = defaultValue;
		}
		
		//##################################################################
		// Getters
		//##################################################################
		
		/** Get the preference key. */
		public String getKey() {
			return this.key;
		}
		
		/** Get the default value. */
		public Object getDefaultValue() {
			return this.defaultValue;
		}
	}
	
	//##################################################################
	// Data members
	//##################################################################	
	
	private static SharedPreferences preferences = null; ///< shared preferences of the application (global for reading)
	/**
	 * A single editor serves all writes, and every put commits at once.
	 */
	private static SharedPreferences.Editor editor = null; ///< editor to work with preferences
	
	//##################################################################
	// Initialize
	//##################################################################
	
	/**
	 * Initialization.
	 * 
	 * @param context the current context
	 */
	@SuppressLint("CommitPrefEdits")
	public static void init(Context context) {
		
		// Only the first call takes effect. It must happen before any getter or setter, since they
		// use preferences and editor directly.
		if (preferences == null) {
			// it is global preferences for the application
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			editor = preferences.edit();
		}
	}
	
	//##################################################################
	// Getters
	//##################################################################
	
	/** Get the application theme. */
	public static Theme getTheme() {
		
		Theme theme = Theme.DEFAULT;
		try {
			// set default if not present
			if (preferences.contains(PrefKey.APP_THEME.getKey()) == false)
			{
				// The default is written on first read, so the key exists from then on.
				putString(PrefKey.APP_THEME, (String)PrefKey.APP_THEME.getDefaultValue());
			}
			// An unknown stored name makes valueOf throw, and DEFAULT is returned.
			theme = Theme.valueOf(preferences.getString(
					PrefKey.APP_THEME.getKey(), (String)PrefKey.APP_THEME.getDefaultValue()));
		} catch (Exception e) {
			
		}
		return theme;
	}
	
	/** Get the string value given the setting key. */
	public static String getString(PrefKey key) {

		// set default if not present
		if (preferences.contains(key.getKey()) == false)
		{
			// The default is stored on first read, as in getTheme.
			putString(key, (String)key.getDefaultValue());
		}

		return preferences.getString(key.getKey(), (String)key.getDefaultValue());
	}
	
	/** Get the boolean value given the setting key. */
	public static boolean getBoolean(PrefKey key) {

		// set default if not present
		if (preferences.contains(key.getKey()) == false)
		{
			putBoolean(key, (Boolean)key.getDefaultValue());
		}

		return preferences.getBoolean(key.getKey(), (Boolean)key.getDefaultValue());
	}
	
	/** Whether settings file contains given key.
	 * @param key the key of the preference 
	 * */
	public static boolean contains(PrefKey key) {
		return preferences.contains(key.getKey());	
	}
	
	//##################################################################
	// Setters
	//##################################################################
	
	/** Put the string value by the given key. */
	public static void putString(PrefKey key, String value) {
		
		if (value == null) {
			// A null value stores the key's default instead. For a boolean key that cast would
			// throw.
			editor.putString(key.getKey(), (String)key.getDefaultValue());
		}
		else {
			editor.putString(key.getKey(), value);
		}
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	/** Put the boolean value by the given key. */
	public static void putBoolean(PrefKey key, boolean value) {
		
		editor.putBoolean(key.getKey(), value);
		editor.commit();
	}
}
