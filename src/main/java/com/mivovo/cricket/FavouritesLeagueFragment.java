/*
 * Lists the favourite league names stored as a JSON array in the "session" preferences and marks
 * the one saved as the current choice. A tap saves that row's name as the new choice, tells the
 * host activity through updatefavouritleague and closes the list. The array is read from the
 * preferences again on each tap, so a row's position indexes the same stored array.
 */
package com.mivovo.cricket;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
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

public class FavouritesLeagueFragment extends ListFragment implements AdapterView.OnItemClickListener{
	TypedArray menuIcons;
	 myListener dataPasser;
    private List<LeagueItem> rowItems;
    MatchLeagueAdapter adapter;
    String [] menutitles;
    final String PREFS_NAME = "session";

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement myListener; otherwise the failed cast is rethrown with the
            // activity's name.
            dataPasser = (myListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

  
    public FavouritesLeagueFragment() {
    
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
    	
    	SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		// Until the favourite screen has loaded the leagues, the list is empty.
		String match_list = settings.getString("favorites_league_array", "[]");
		// With no saved choice this is null, and no row is marked, since equals(null) is false.
		String selected_league = settings.getString("favorite_selected_league_list", null);
		try {
			JSONArray data = new JSONArray(match_list);
			rowItems = new ArrayList<LeagueItem>();
			for(int i = 0; i<data.length();i++){
				int isselected = 0;
				JSONObject c = data.getJSONObject(i);
				// Names are compared exactly, so every entry with the saved name is marked.
				if(c.getString("name").equals(selected_league)){
					isselected = 1;
				}
				LeagueItem items = new LeagueItem(c.getString("name"), isselected, 0);
		        rowItems.add(items);
			}
			// The adapter is set only when parsing succeeds; on a parse error only the log entry
			// is made.
			adapter = new MatchLeagueAdapter(getActivity(),rowItems);
	    	setListAdapter(adapter);
		} catch (JSONException e1) {
			Log.e("JSON Parser", "Error parsing data " + e1.toString());
		}
    	// The click listener is attached even when parsing failed.
    	getListView().setOnItemClickListener(this);
    }
    
    /* Called when a particular item from the list is selected. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String match_list = settings.getString("favorites_league_array", null);
		try {
			JSONArray data = new JSONArray(match_list);
			String selected_league = data.getJSONObject(position).getString("name");
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("favorite_selected_league_list", selected_league);
			// commit finishes the write before the host is notified.
			editor.commit();
			
			dataPasser.updatefavouritleague();
			// The back stack is popped only when a fragment with this tag is found.
			Fragment f = getFragmentManager().findFragmentByTag("FavouriteLeagueFragment");
		    if (f != null) {
		        getFragmentManager().popBackStack();
		    }
		} catch (JSONException e1) {
			Log.e("JSON Parser", "Error parsing data " + e1.toString());
		}
		
	
		  
	}
		

	

}
