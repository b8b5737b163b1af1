package com.mirario.calculatorfree;

/** App item. */
public class AppItem {

	//##################################################################
	// App types
	//##################################################################
	
	/** App type. */
	public enum AppType {
		/**
		 * NONE carries resource id 0, so only APP and GAME have a real type string. For NONE,
		 * AppAdapter hides the name row and shows only the description.
		 */
		NONE(0), ///< not an app, only the description is shown
		APP(R.string.app),
		GAME(R.string.game)
		;
		
		//##################################################################
		// Data members
		//##################################################################	
		
		private final int resourceId; ///< id of the app type string
		
		//##################################################################
		// Constructor
		//##################################################################
		
		/** Constructor. */
		AppType(int resourceId)
		{
			this.resourceId = resourceId;
		}

		//##################################################################
		// Getters
		//##################################################################

		/** Get the resource Id. */		
		public int getResourceId() {
			return this.resourceId;
		}

		/** Convert this to a string. */	
		@Override
		public String toString()
		{
			// Returns the resource id as digits, not the localized text, e.g. "0" for NONE.
			return String.valueOf(this.resourceId);
		}
	}
	
	//##################################################################
	// Data members
	//##################################################################	
	
	private int nameResId = 0; ///< app name resource identifier
	private int descriptionResId = 0; ///< description resource identifier
	private AppType type = AppType.NONE; ///< the app type
	private String details = ""; ///< app details
	private int iconResId = 0; ///< icon resource identifier
	
	//##################################################################
	// Constructor
	//##################################################################
	
	/** Constructor.
	 * 
	 * @param nameResId - the resource identifier of the app name
	 * @param descriptionResId - the resource identifier of the app description
	 * @param type - the type of the app
	 * @param details - the details of the app
	 * @param iconResId - the resource identifier of the app icon
	 * */
	public AppItem(int nameResId, int descriptionResId, AppType type, String details, int iconResId)
	{
		// type must not be null, because AppAdapter calls equals on it for every row. details is
		// joined into the share text as given.
		this.nameResId = nameResId;
		this.descriptionResId = descriptionResId;
		this.type = type;
		this.details = details;
		this.iconResId = iconResId;
	}

	//##################################################################
	// Getters
	//##################################################################

	/** Get the resource identifier of the app name. */		
	public int getNameResId() {
		return this.nameResId;
	}

	/** Get the resource identifier of the app description. */		
	public int getDescriptionResId() {
		return this.descriptionResId;
	}
	
	/** Get the type of the app. */		
	public AppType getType() {
		return this.type;
	}	
	
	/** Get the app details. */		
	public String getDetails() {
		return this.details;
	}
	
	/** Get the resource identifier of the app icon. */		
	public int getIconResId() {
		return this.iconResId;
	}
}
