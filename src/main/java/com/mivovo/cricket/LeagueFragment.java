/*
 * Lists leagues for filtering the match view, built from the "league_list" JSON in the "session"
 * preferences with an "All Matches" entry first. The league name stored under
 * "matches_selected_league_list" is marked as selected, and no stored name marks "All Matches". A
 * tap stores the new choice, asks the host through myListener to refresh the matches, and pops the
 * back stack when a "MatchLeagueFragment" is present.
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

public class LeagueFragment extends ListFragment implements AdapterView.OnItemClickListener{
	/**
	 * Host activity, used to ask it to redraw the match list after a selection.
	 */
	myListener dataPasser;
	final String PREFS_NAME = "session";
	MatchLeagueAdapter adapter;
	TypedArray menuIcons;
	String[] menutitles;
	
	private List<LeagueItem> rowItems;
	
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement myListener. Otherwise attaching fails with a
            // ClassCastException.
            dataPasser = (myListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		View rootView = inflater.inflate(R.layout.fragment_matches_league, container, false);
		
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		// Until the match list has loaded, only "All Matches" is listed.
		String match_list = settings.getString("league_list", "[]");
		String selected_league = settings.getString("matches_selected_league_list", null);
		try {
			JSONArray data = new JSONArray(match_list);
			rowItems = new ArrayList<LeagueItem>();
			int isselected = 0;
			if(selected_league == null)
			{
				isselected = 1;
			}
			rowItems.add(new LeagueItem("All Matches", isselected, 0));
			for (int i = 0; i < data.length(); i++) {
				JSONObject c = data.getJSONObject(i);
				
				isselected = 0;
				// Matching is by exact name, so several leagues with the same name would all be
				// marked.
				if(c.getString("leagueName").equals(selected_league))
				{
					isselected = 1;
				}
				LeagueItem items = new LeagueItem(c.getString("leagueName"), isselected, 0);
				rowItems.add(items);
				
			}
			
			adapter = new MatchLeagueAdapter(getActivity(), rowItems);
			setListAdapter(adapter);
			
			
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		
		}
		getListView().setOnItemClickListener(this);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String match_list = settings.getString("league_list", null);
		String selected_league = null;
		try {
			// List position 0 is "All Matches", so league rows map to array index position-1;
			// position 3 reads element 2. For position 0, selected_league stays null, and
			// putString with null removes the key.
			if(position != 0)
			{
			JSONArray data = new JSONArray(match_list);		
			JSONObject c = data.getJSONObject(position-1);
			selected_league = c.getString("leagueName");
			}
			SharedPreferences.Editor editor = settings.edit();
	        editor.putString("matches_selected_league_list",selected_league);
	            // Commit the edits!
	        editor.commit();
			// Called after commit so the host reads the new selection.
			dataPasser.updatematchView();
	        
			Fragment f = getFragmentManager().findFragmentByTag("MatchLeagueFragment");
	        if(f != null)
	        {
	        	getFragmentManager().popBackStack();
	        }
			
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		
		}
	
	
	}
	
	
	
}
