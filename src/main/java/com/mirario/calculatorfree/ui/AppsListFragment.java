/*
 * Shows a fixed list of apps in a ListView, and tapping an entry opens that entry's link through
 * an ACTION_VIEW intent. onCreate retains the fragment instance, onCreateView inflates the layout,
 * and onActivityCreated then finds the views in the activity, builds the adapter from getApps,
 * wires the click handler and swaps the progress area for the list. The cached apps field is
 * shared by the adapter and the click handler, so a clicked position maps straight to an entry.
 */
package com.mirario.calculatorfree.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mirario.calculatorfree.AppAdapter;
import com.mirario.calculatorfree.AppItem;
import com.mirario.calculatorfree.R;

import java.util.ArrayList;

public class AppsListFragment extends Fragment {
	
	/**
	 * Found in the activity's view tree in onActivityCreated; setListShown keeps exactly one of
	 * the two visible.
	 */
	private FrameLayout progressLayout,listLayout;
	private AppAdapter adapter;
	private ListView listView;
	/**
	 * Stays null until getApps first runs; the click listener indexes into it by position.
	 */
	private ArrayList<AppItem> apps = null;
	
	
	/**
	 * Builds the entries only when the cache is null or empty, otherwise returns the same
	 * instance, so a retained fragment reuses it after the activity is re-created.
	 */
	private ArrayList<AppItem> getApps() 
	{
		if (apps != null && apps.size() > 0)
			return apps;
		apps = new ArrayList<AppItem>();
		apps.add(new AppItem(R.string.app_shapequest, R.string.app_shapequest_description, AppItem.AppType.GAME, "http://play.google.com/store/apps/details?id=com.examplesoft.shapequest", R.drawable.ic_launcher_shapequest));
		apps.add(new AppItem(R.string.app_circles, R.string.app_circles_description, AppItem.AppType.GAME, "http://play.google.com/store/apps/details?id=com.examplesoft.circles", R.drawable.ic_launcher_circles));		
		apps.add(new AppItem(R.string.app_calculator, R.string.app_calculator_description, AppItem.AppType.APP, "http://play.google.com/store/apps/details?id=com.examplesoft.calculatorfree", R.drawable.ic_launcher_calculator));
		apps.add(new AppItem(R.string.app_calculator_full, R.string.app_calculator_full_description, AppItem.AppType.APP, "http://play.google.com/store/apps/details?id=com.examplesoft.calculatorfull", R.drawable.ic_launcher_calculator_full));
		apps.add(new AppItem(R.string.app_percentage, R.string.app_percentage_description, AppItem.AppType.APP, "http://play.google.com/store/apps/details?id=com.examplesoft.percentage", R.drawable.ic_launcher_percentage));
		apps.add(new AppItem(R.string.app_percentage_full, R.string.app_percentage_full_description, AppItem.AppType.APP, "http://play.google.com/store/apps/details?id=com.examplesoft.percentagefull", R.drawable.ic_launcher_percentage_full));
		apps.add(new AppItem(R.string.app_when, R.string.app_when_description, AppItem.AppType.APP, "http://play.google.com/store/apps/details?id=com.examplesoft.when", R.drawable.ic_launcher_when));
		apps.add(new AppItem(R.string.app_when_pro, R.string.app_when_pro_description, AppItem.AppType.APP, "http://play.google.com/store/apps/details?id=com.examplesoft.whenpro", R.drawable.ic_launcher_when_pro));
		// The closing entry passes 0 for title and icon with type NONE, and links to a store
		// search instead of a single app page.
		apps.add(new AppItem(0, R.string.apps_seemore, AppItem.AppType.NONE, "http://play.google.com/store/search?q=pub:ExampleSoft", 0));
		return apps;
	}
	
	
	/**
	 * true hides the progress area and shows the list; false does the reverse.
	 */
	private void setListShown(boolean shown)
	{
		if (shown)
		{
			progressLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			progressLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);			
		}
	}
	

    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        try
        {
	        // Views are looked up through the activity rather than this fragment's root, so the
	        // inflated layout must already be attached when this runs.
	        progressLayout = (FrameLayout)getActivity().findViewById(R.id.layoutProgressBar);
	        listLayout = (FrameLayout)getActivity().findViewById(R.id.layoutList);
	        adapter = new AppAdapter(getActivity(),getApps());
	        listView = (ListView) getActivity().findViewById(android.R.id.list);
	        listView.setEmptyView(getActivity().findViewById(android.R.id.empty));
	        listView.setAdapter(adapter);
	        listView.setItemsCanFocus(false);
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> adapter, View item, int position, long id) 
				{
					// position indexes apps directly, which relies on the adapter showing the
					// entries in list order, one row each.
					Intent browseIntent = new Intent(Intent.ACTION_VIEW , Uri.parse( apps.get(position).getDetails()));
					startActivity(browseIntent);
				}
			});
	        // Reached only if every step above succeeded; an exception is swallowed and leaves the
	        // visibility unchanged.
	        setListShown(true);
        }
        catch (Exception e)
        {
        }
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps apps across configuration changes, while onActivityCreated
        // runs again and rebinds the new views.
        setRetainInstance(true);
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_apps_list, null);
    }

}
