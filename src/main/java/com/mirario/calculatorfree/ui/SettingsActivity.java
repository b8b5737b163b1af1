package com.mirario.calculatorfree.ui;

import android.os.Bundle;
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
	        android.support.v7.a.a actionBar = a();
	        actionBar.a((float)0); 
	        actionBar.a(14);
	        actionBar.a(getString(R.string.settings));	           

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
