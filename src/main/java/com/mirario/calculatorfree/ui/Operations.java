/*
 * Screen for the history list. It hosts a FragmentOperations under android.R.id.content and
 * answers the fragment's isResultColorShown from the SHOW_RESULT_COLOR setting. The delete-all
 * menu action maps to clearOperations, and the home action finishes with RESULT_CANCELED.
 */
package com.mirario.calculatorfree.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mirario.calculatorfree.R;
import com.mirario.calculatorfree.Settings;

public class Operations extends ThemedActivity implements FragmentOperations.OperationsCallbacks {
	
	private FragmentOperations operationsFragment;
	private boolean showResultColor = true;
	
	private void applyPreferences() {
		showResultColor = Settings.getBoolean(Settings.PrefKey.SHOW_RESULT_COLOR);
	}
	
	@Override
	public boolean isResultColorShown() {
		return showResultColor; 
	}
	
	@Override
	protected void onCreate(Bundle state) {
	    super.onCreate(state);
	   
	    setContentView(new View(this));
	        
	    try {
	        // Set up the action bar.
	        ActionBar actionBar = getSupportActionBar();
	        actionBar.setElevation(0); 
	        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
	        actionBar.setTitle(getString(R.string.recents));	           

	    	// Read before the fragment is found or added, so the value is ready when the
	    	// fragment's onResume asks for it.
	    	applyPreferences();
	        // Looking up by tag lets a recreated activity reuse the fragment the manager restored
	        // instead of adding a second copy.
	        operationsFragment = (FragmentOperations)getSupportFragmentManager().
	        		findFragmentByTag("operationsFragmentTag");
	 
	        if (operationsFragment == null) {
	        	operationsFragment = new FragmentOperations();
	        	getSupportFragmentManager()
        		.beginTransaction()
        		.add(android.R.id.content, operationsFragment, "operationsFragmentTag")
        		.commit();
	        }
	    }
	    catch (Exception ex) { }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.menubar_operations, menu);
	    return true; 
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
	    // Every item, including ids not matched here, is reported as handled.
	    switch (menuItem.getItemId()) {	        	
	    	case R.id.bar_deleteall:      	
	    	operationsFragment.clearOperations();
	    	break;
	    	
	    	case android.R.id.home:
		    	setResult(RESULT_CANCELED);
		    	finish(); 
	    	break;
	    }
	    
	    // Return false to allow normal menu processing to proceed, true to consume it here.
	    return true;
	}
    
}
