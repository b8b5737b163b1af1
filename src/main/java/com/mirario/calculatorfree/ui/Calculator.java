package com.mirario.calculatorfree.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.mirario.calculatorfree.R;
import com.mirario.calculatorfree.Settings;

/**
 * The launcher activity. Hosts FragmentCalculator and, where the layout has the pane (landscape),
 * FragmentOperations beside it.
 */
public class Calculator extends ThemedActivity implements FragmentCalculator.OperationInsertedListener,
		FragmentOperations.OperationsCallbacks {
	
	private FragmentCalculator calculatorFragment;
	private FragmentOperations operationsFragment;
	private boolean showResultColor = true;
	
	private void applyPreferences() {
		showResultColor = Settings.getBoolean(Settings.PrefKey.SHOW_RESULT_COLOR);
	}
	
	@Override
	public boolean isResultColorShown() {
		return showResultColor; 
	}
	
	/** Whether the shown layout carries the memory buttons. */
	public boolean hasMemoryButtons() {
		return findViewById(R.id.btnButtonMemRead) != null;
	}
	
	@Override
	public void onOperationInserted() {
		if (operationsFragment != null)
			operationsFragment.refreshOperations();
	}
	
	@Override
	protected void onCreate(Bundle state) {
	    super.onCreate(state);
	    
	    setContentView(R.layout.activity_calculator);
	        
	    try {
	        // Set up the action bar.
	        ActionBar actionBar = getSupportActionBar();
	        actionBar.setElevation(0); 
	        actionBar.setTitle(getString(R.string.app_name));

	        // Looks up the fragments by tag so retained ones are reused after recreation.
	        calculatorFragment = (FragmentCalculator)getSupportFragmentManager().
	        		findFragmentByTag("calculatorFragmentTag");
	        if (calculatorFragment == null) {
	        	calculatorFragment = new FragmentCalculator();
	        	getSupportFragmentManager()
	        	.beginTransaction()
	        	.add(R.id.layoutCalculator, calculatorFragment, "calculatorFragmentTag")
	        	.commit();
	        }
	        
	        operationsFragment = (FragmentOperations)getSupportFragmentManager().
	        		findFragmentByTag("operationsFragmentTag");
	        // Only the landscape layout has the history pane; a fragment retained from it goes
	        // now, before the fragment manager looks for its container.
	        if (findViewById(R.id.layoutOperationsPane) == null) {
	        	if (operationsFragment != null) {
	        		getSupportFragmentManager().beginTransaction().remove(operationsFragment).commitNow();
	        		operationsFragment = null;
	        	}
	        }
	        else if (operationsFragment == null) {
	        	operationsFragment = new FragmentOperations();
	        	getSupportFragmentManager()
	        	.beginTransaction()
	        	.add(R.id.layoutOperationsPane, operationsFragment, "operationsFragmentTag")
	        	.commit();
	        }
	    }
	    catch (Exception ex) { }
	}
	
	@Override
	protected void onResume() {
		// Read before the fragments' onResume redraws the results.
		applyPreferences();
		super.onResume();
		// The theme may have been changed on the settings screen.
		if (!theme.equals(Settings.getTheme()))
			recreate();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.menubar_calculator, menu);
	    return true; 
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
	    switch (menuItem.getItemId()) {	        	
	    	case R.id.bar_recents:
	    	startActivity(new Intent(this, Operations.class));
	    	break;
	    	
	    	case R.id.bar_settings:
	    	startActivity(new Intent(this, SettingsActivity.class));
	    	break;
	    	
	    	case R.id.bar_clear:
	    	calculatorFragment.clearCalculation();
	    	break;
	    	
	    	case R.id.bar_memoryclear:
	    	calculatorFragment.clearMemory();
	    	break;
	    }
	    return true;
	}
    
}
