/*
 * Shows one field of each object in a JSON list as a row, marks the rows whose field equals a
 * current value, and hands the tapped value to the hosting activity. onAttach reads the field key
 * and current value from the arguments, and onActivityCreated parses the list and builds one row
 * per object, in order. onItemClick reads the kept array at the tapped position, so a row's index
 * must match its array index.
 */
package com.mivovo.cricket;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mivovo.cricket.adapter.MatchLeagueAdapter;
import com.mivovo.cricket.model.LeagueItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Country_TimeFragment extends ListFragment implements AdapterView.OnItemClickListener{
	TypedArray menuIcons;
	 myListener dataPasser;
    private List<LeagueItem> rowItems;
    MatchLeagueAdapter adapter;
    String [] menutitles;
    private JSONArray data;
    /**
     * Key read from every object, both for the row text and for the value sent back on a tap.
     */
    String selected_list;
    String selected_item;
    /**
     * First visible row; it stays 0 unless a marked row lies past index 3.
     */
    int slectedposition;
    final String PREFS_NAME = "session";

    public Country_TimeFragment() {
    }

    /**
     * The list and the names are kept in the arguments, so a fragment that the system restores
     * gets them back.
     */
    public Country_TimeFragment(JSONArray data, String selected_list, String selected_item) {
		Bundle args = new Bundle();
		args.putString("data", String.valueOf(data));
		args.putString("selected_list", selected_list);
		args.putString("selected_item", selected_item);
		setArguments(args);
	}
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        selected_list = getArguments().getString("selected_list");
        selected_item = getArguments().getString("selected_item");
        try {
            // The host must implement myListener; otherwise the failed cast is rethrown with the
            // activity's name.
            dataPasser = (myListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	
        View rootView = inflater.inflate(R.layout.fragment_matches_league,
                container, false);

       return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	 try {       	
             data = new JSONArray(getArguments().getString("data"));
             int isselected = 0;
             rowItems = new ArrayList<LeagueItem>();
         	for(int i = 0; i<data.length(); i++){
         		JSONObject c = data.getJSONObject(i);
         		isselected = 0;
         		// Every matching object is marked, and the scroll target comes from the last match
         		// past index 3. Example: a match at index 7 gives 4, so the marked row shows
         		// fourth from the top. An object without the key makes getString throw, so the
         		// loop stops and the list keeps the rows built so far.
         		if(c.getString(selected_list).equals(selected_item)){
         			isselected = 1;
         			// scroll so the selected entry is shown a few rows below the top
        			 if(i>3){
         			 slectedposition = i-3;
        			 }
         		}
        		
             LeagueItem items = new LeagueItem(c.getString(selected_list), isselected, 0);
             rowItems.add(items);

         	}
         	
           
         } catch (Exception e) {
         	e.printStackTrace();
         }
    	 adapter = new MatchLeagueAdapter(getActivity(),rowItems);
    		
	    	setListAdapter(adapter);
	    	getListView().setOnItemClickListener(this);
	    	getListView().setSelection(slectedposition);
    }
    
    /* Called when a particular item from the list is selected. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JSONObject c = data.getJSONObject(position);
			
			// The host gets the key and the chosen value, not the row index.
			dataPasser.updatAccountView(selected_list, c.getString(selected_list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 // The back stack is popped only when a fragment with this tag is found; otherwise the
		 // list stays on screen.
		 Fragment f = getFragmentManager().findFragmentByTag("Country_TimeFragment");
		    if (f != null) {
		        getFragmentManager().popBackStack();
		    }
	}
		

	

}
