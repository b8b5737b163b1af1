/*
 * Base activity that loads Settings and applies the chosen theme before the window is built;
 * Operations extends it.
 */
package com.mirario.calculatorfree.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mirario.calculatorfree.R;
import com.mirario.calculatorfree.Settings;

public class ThemedActivity extends AppCompatActivity {
   
	protected Settings.Theme theme = Settings.Theme.DEFAULT;
    
    private void applyTheme() {
    	
    	// DEFAULT calls no setTheme; DARK selects AppTheme_Dark, and any other value selects
    	// AppTheme_Default.
    	if (!theme.equals(Settings.Theme.DEFAULT)) {
    		 
    		switch (theme) {
        	
    			case DARK:
	        	setTheme(R.style.AppTheme_Dark);
	        	break;
	        	
        	default:
	        	setTheme(R.style.AppTheme_Default);
	        	break;
        	}
    	}
    }
    
	@Override
	protected void onCreate(Bundle state) {

        Settings.init(this);
        theme = Settings.getTheme();
        // setTheme must run before super.onCreate to affect the views it builds.
        applyTheme();
        super.onCreate(state);
    }
	
}
