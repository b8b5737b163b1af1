package com.mirario.calculatorfree;

/** Labeled value. */
public class LabeledValue {
	
	//##################################################################
	// Data members
	//##################################################################	
	
	private CharSequence label; ///< the label
	private String value; ///< the value
	
	//##################################################################
	// Constructor
	//##################################################################
	
	/** Constructor. 
	 * 
	 * @param label the label
	 * @param value the value
	 * */
	public LabeledValue(CharSequence label, String value) {
		
		// The label is fixed at construction, and only the value has a setter.
		this.label = label;
		this.value = value;
	}
	
	//##################################################################
	// Getters
	//##################################################################
	
	/** Get the value. 
	 * 
	 * @return value the value
	 * */	
	public String getValue() {
		
		return value;
	}
	
	//##################################################################
	// Setters
	//##################################################################
	
	/** Set the value. 
	 * 
	 * @param value the value
	 * */
	public void setValue(String value) {
		
		this.value = value;
	}
}
