/*
 * Loads the preference screen from XML, finds the theme list and result-colour checkbox by keys
 * from Settings.PrefKey, fills in defaults when nothing is stored, and re-creates the host
 * activity when the theme changes so the new theme takes effect. The TargetApi annotation marks it
 * for Honeycomb and later.
 */
package com.mirario.calculatorfree.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.mirario.calculatorfree.R;
import com.mirario.calculatorfree.Settings;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment {

	private ListPreference themePreference = null;
	private CheckBoxPreference resultColorPreference = null;
	
	// Applies the default values to preferences that have not been set yet
	private void syncPreferences()
	{
		// The theme is written only when the list has no value and the checkbox only when Settings
		// has no stored key, so existing choices are kept.
		String appTheme = (String)Settings.PrefKey.APP_THEME.getDefaultValue();
		themePreference.setDefaultValue(appTheme);
		if (themePreference.getValue() == null)
			themePreference.setValue(appTheme);
		boolean showResultColor = (Boolean)Settings.PrefKey.SHOW_RESULT_COLOR.getDefaultValue();
		resultColorPreference.setDefaultValue(showResultColor);
		if (!Settings.contains(Settings.PrefKey.SHOW_RESULT_COLOR))
			resultColorPreference.setChecked(showResultColor);
	}	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		themePreference = (ListPreference)findPreference(Settings.PrefKey.APP_THEME.getKey());
		resultColorPreference = (CheckBoxPreference) findPreference(Settings.PrefKey.SHOW_RESULT_COLOR.getKey());
		
		try
		{
			themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference,Object newValue)
				{
					// Runs before the new value is saved, so Settings still holds the old theme;
					// recreating only on a real change avoids a restart when the same item is
					// picked, and returning true lets the value be stored.
					String oldValue = Settings.getString(Settings.PrefKey.APP_THEME);
					if (!oldValue.equals(newValue))
					{
						getActivity().recreate();
					}
					return true;
				}
			});
			// An exception here, such as from a preference not found in the XML, is swallowed so
			// the screen still shows.
			syncPreferences();
		}
		catch (Exception e)
		{
		}
	}
	

}
