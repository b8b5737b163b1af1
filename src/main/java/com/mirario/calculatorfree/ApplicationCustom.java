package com.mirario.calculatorfree;

import android.app.Application;

import java.util.ArrayList;

/** Custom Application class. */
public class ApplicationCustom extends Application {

	//##################################################################
	// Data members
	//##################################################################
	
	private ArrayList<Expression> history = new ArrayList<Expression>(); ///< the history of operations
	
	//##################################################################
	// Getters
	//##################################################################	
	
	// maximum history size
	public int getMaxHistorySize()
	{
		// History holds at most this many entries. addToHistory drops the oldest entry once the
		// list reaches this size.
		return 10;
	}
	
	// get history
	public ArrayList<Expression> getHistory()
	{
		// Returns the live list, so callers that add or remove entries change the application-wide
		// history directly.
		return this.history;
	}
}
