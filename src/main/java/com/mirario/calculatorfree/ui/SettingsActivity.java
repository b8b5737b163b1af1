package com.mirario.calculatorfree.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.mirario.calculatorfree.R;

/**
 * Hosts SettingsFragment, a framework PreferenceFragment.
 */
public class SettingsActivity extends ThemedActivity {
	
	@Override
	protected void onCreate(Bundle state) {
	    super.onCreate(state);
	        
	    try {
	        // Set up the action bar.
	        ActionBar actionBar = getSupportActionBar();
	        actionBar.setElevation(0); 
	        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
	        actionBar.setTitle(getString(R.string.settings));	           

	        // After a recreation the fragment manager has restored the fragment already.
	        if (getFragmentManager().findFragmentByTag("settingsFragmentTag") == null) {
	        	getFragmentManager()
        		.beginTransaction()
        		.add(android.R.id.content, new SettingsFragment(), "settingsFragmentTag")
        		.commit();
	        }
	    }
	    catch (Exception ex) { }
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
    	// Home closes this screen.
	    if (menuItem.getItemId() == android.R.id.home)
	    	finish(); 
	    return true;
	}
    
}
