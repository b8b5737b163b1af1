/*
 * Shows the calculation history held by the application object in a list through an
 * ExpressionAdapter, swapping the progress layout for the list once setup is done. The host
 * activity supplies the result-colour setting through OperationsCallbacks, and that setting is
 * pushed into the adapter on every resume. The host can call clearOperations or refreshOperations
 * to change what the list shows.
 */
package com.mirario.calculatorfree.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mirario.calculatorfree.ApplicationCustom;
import com.mirario.calculatorfree.ExpressionAdapter;
import com.mirario.calculatorfree.R;

public class FragmentOperations extends Fragment {
	
	public interface OperationsCallbacks {
		
		public boolean isResultColorShown();
	}
	
	private ListView listView;
	private ExpressionAdapter adapter;
	private OperationsCallbacks callbacks;
	private ImageButton appsButton;
	private FrameLayout progressLayout, listLayout; 
	
	/**
	 * Shows either the progress layout or the list layout, never both; onActivityCreated calls it
	 * with true only after the adapter and list are set up.
	 */
	private void setListShown(boolean shown) {
	
		if (shown) {
			progressLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}
		else {
			progressLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		}
	}
	
	public void clearOperations() {

		adapter.clear();
	}
	
	public void refreshOperations() {
		
		adapter.notifyDataSetChanged();
		// Jumps back to the first row after the data changes.
		listView.setSelection(0);
	}

	@Override 
	public void onActivityCreated(Bundle state) {
	        super.onActivityCreated(state);
	        	        
	        try {
	        	progressLayout = (FrameLayout)getActivity().findViewById(R.id.layoutProgressBar);
		    	listLayout = (FrameLayout)getActivity().findViewById(R.id.layoutList);
	        	
	        	// The adapter reads the history list held by ApplicationCustom.
	        	adapter = new ExpressionAdapter(getActivity(), 
	        			((ApplicationCustom) getActivity().getApplication()).getHistory());
		    	
	        	listView = (ListView)getActivity().findViewById(android.R.id.list);
		        // With no items, the android.R.id.empty view is shown instead of the list.
		        listView.setEmptyView(getActivity().findViewById(android.R.id.empty));
		        listView.setAdapter(adapter);
		        listView.setItemsCanFocus(false);
		       
		        appsButton = (ImageButton)getActivity().findViewById(R.id.btnApps);
		        appsButton.setOnClickListener(new View.OnClickListener() {
		        	
		        	@Override
		        	public void onClick(View v) {
		        		startActivity(new Intent(getActivity(), Apps.class));
		        	}
		        });
		        setListShown(true);
	        }
	        catch (Exception ex) { }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	        
	        // A host that does not implement OperationsCallbacks fails here with a
	        // ClassCastException naming the activity.
	        try { callbacks = (OperationsCallbacks)activity; } 
	        catch (ClassCastException ex) {
	        	throw new ClassCastException(activity.toString() + " must implement OperationsCallbacks");
	        }
	}
	
	@Override 
	public void onCreate(Bundle state) {
	        super.onCreate(state);
	        setRetainInstance(true);
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        return inflater.inflate(R.layout.fragment_operations_list, null);
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    // Re-read on every resume, not only at creation.
	    adapter.setResultColorShown(callbacks.isResultColorShown());
	}
	
}
