/*
 * Shows a screen whose action bar has an up arrow and a title, with AppsListFragment filling the
 * content area. onCreate sets up the bar and adds the fragment, and the home item finishes the
 * activity.
 */
package com.mirario.calculatorfree.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.mirario.calculatorfree.R;

/**
 * Hosts AppsListFragment.
 */
public class Apps extends ThemedActivity {
	
	@Override
	protected void onCreate(Bundle state) {
	    super.onCreate(state);
	   
	    // A placeholder content view; the fragment goes into android.R.id.content.
	    setContentView(new View(this));
	        
	    try {
	        // Set up the action bar.
	        ActionBar actionBar = getSupportActionBar();
	        actionBar.setElevation(0); 
	        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
	        actionBar.setTitle(getString(R.string.apps));	           

	        // Adding only when the tag lookup fails stops a recreated activity, whose fragment was
	        // restored, from holding two copies.
	        if (getSupportFragmentManager().findFragmentByTag("appsFragmentTag") == null) {
	        	getSupportFragmentManager()
        		.beginTransaction()
        		.add(android.R.id.content, new AppsListFragment(), "appsFragmentTag")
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
	    // True is returned for every item, including ones that are not home.
	    return true;
	}
    
}
