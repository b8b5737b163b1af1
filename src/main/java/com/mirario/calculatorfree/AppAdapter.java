package com.mirario.calculatorfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirario.calculatorfree.AppItem.AppType;

import java.util.ArrayList;

/** Display apps as a list. */
public class AppAdapter extends ArrayAdapter<AppItem> {

	//##################################################################
	// Data members
	//##################################################################

	private Activity activity; ///< the current activity
	/**
	 * Kept so the share listener can look items up by the position stored in the button tag.
	 */
	private ArrayList<AppItem> items; ///< get collection of data items for this adapter
	
	//##################################################################
	// Constructor
	//##################################################################

	/** Constructor. */
	public AppAdapter(Activity activity, ArrayList<AppItem> items) {
		
		super(activity, R.layout.listitem_apps, items);
		this.activity = activity;
		this.items = items;
	}
	
	//##################################################################
	// View holder
	//##################################################################

	/** View holder for all apps. */
    private final class AppViewHolder {
    	
    	LinearLayout nameLayout; ///< name layout
    	
    	ImageView logo; ///< app logo
    	TextView name; ///< app name
    	TextView description; ///< app description
    	TextView type; ///< app type
    	ImageButton shareButton; ///< share button
    }
    
	//##################################################################
	// Getting the view
	//##################################################################

    /** The view for the each data item.
     * 
     * @param position the position of the data item
     * @param convertView if not NULL convertView provides a previously returned view which will be reused, a NULL value means there is no view to reuse
     * @param parent the parent view for this view
     * @return the view
     *  */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		AppViewHolder viewHolder = null;
		
		try {
			// whether to create new view or reuse existing
			if (convertView == null) {
				// create new view
				view = this.activity.getLayoutInflater().inflate(R.layout.listitem_apps, null);
				// The holder caches the child views, so a recycled row skips findViewById.
				viewHolder = new AppViewHolder();
				viewHolder.nameLayout = (LinearLayout)view.findViewById(R.id.layoutItemAppName);
				viewHolder.logo = (ImageView)view.findViewById(R.id.imgAppLogo);
				viewHolder.name = (TextView)view.findViewById(R.id.lblAppName);
				viewHolder.description = (TextView)view.findViewById(R.id.lblAppDescription);
				viewHolder.type = (TextView)view.findViewById(R.id.lblAppType);
				viewHolder.shareButton = (ImageButton)view.findViewById(R.id.btnAppShare);

				// add event: share
				viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int viewPosition = (Integer)v.getTag();
						String appText = activity.getText(items.get(viewPosition).getNameResId()).toString() + System.getProperty("line.separator") +
							items.get(viewPosition).getDetails();
				    	Intent sendIntent = new Intent();
				    	sendIntent.setAction(Intent.ACTION_SEND);
				    	sendIntent.putExtra(Intent.EXTRA_TEXT, appText);
				    	sendIntent.setType("text/plain");
						// FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older versions
						// add the same value under its older name.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						} else {
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						}
				    	// Wrapping the intent in a chooser shows the picker every time, titled
				    	// with the share string.
				    	activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.share)));									
					}
				});
				
				// The holder is stored as the tag so the reuse branch below can get it back.
				view.setTag(viewHolder);
			}
			else {
				// reuse existing view
				view = convertView;
				viewHolder = (AppViewHolder)view.getTag();
			}
			
			// set view properties
			if (this.items.get(position).getType().equals(AppType.NONE))
			{
				// type is NONE, just show a message instead
				viewHolder.nameLayout.setVisibility(View.GONE);
				viewHolder.description.setVisibility(View.VISIBLE);
				viewHolder.description.setText(this.items.get(position).getDescriptionResId());
			}
			else
			{
				// type is not NONE, proceed as usual
				viewHolder.nameLayout.setVisibility(View.VISIBLE);
				viewHolder.logo.setImageResource(this.items.get(position).getIconResId());
				viewHolder.name.setText(this.items.get(position).getNameResId());
				viewHolder.description.setVisibility(View.GONE);
				viewHolder.type.setText(this.items.get(position).getType().getResourceId());
				// The position is set again on every bind so the share button of a recycled view
				// refers to the item it now shows.
				viewHolder.shareButton.setTag(position);
			}
		} catch (Exception e) {

		}
		
		return view;
	}
}
