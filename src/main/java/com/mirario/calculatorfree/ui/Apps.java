package com.mirario.calculatorfree.ui;

import android.os.Bundle;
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
	        android.support.v7.a.a actionBar = a();
	        actionBar.a((float)0); 
	        actionBar.a(14);
	        actionBar.a(getString(R.string.apps));	           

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
	    return true;
	}
    
}
