/*
 * Lists the teams of one league so the user can put one of them into one of three favourite slots.
 * When the "session" preferences already hold the team list for this league, it is shown from
 * there; otherwise, if a connection exists, a background task posts the token, platform, app
 * version and league id to the server's team endpoint, then shows the reply and caches it with the
 * league id. A tap writes the team into the chosen slot of the stored favourites, refuses a team
 * already held in a slot, and notifies the host activity. Error codes in a reply become alerts
 * through errordialog.
 */
package com.mivovo.cricket;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.mivovo.cricket.adapter.MatchLeagueAdapter;
import com.mivovo.cricket.model.LeagueItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFragment extends ListFragment implements
		AdapterView.OnItemClickListener {

	Spinner league;
	List<LeagueItem> rowItems;
	MatchLeagueAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * Jsonresponse carries the reply body from doInBackground to onPostExecute, because the task
	 * returns null and its result is never read.
	 */
	String Jsonresponse, teams_url;
	myListener dataPasser;
	private String selected_league_id;
	final String PREFS_NAME = "session";
	/**
	 * This field is static, so every instance shares it. Each request resets it to "0", and each
	 * reply element with an "error" key overwrites it, so the last such element wins.
	 */
	public static String response_error="0";
	/**
	 * Holds the 1-based slot number as a string. onItemClick compares its value minus one with the
	 * slot indexes 0 to 2.
	 */
	private String selected_position;
	String version="";
	public TeamFragment() {
	}

	/**
	 * league_id chooses which league's teams are loaded. team_index is the 1-based slot (1 to 3)
	 * that a clicked team fills in onItemClick. Both are kept in the arguments, so a fragment
	 * that the system restores gets them back.
	 */
	public TeamFragment(String league_id, String  team_index) {
		Bundle args = new Bundle();
		args.putString("league_id", league_id);
		args.putString("team_index", team_index);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the two-argument constructor sets arguments. With the empty constructor
		// getArguments() is null here.
		selected_league_id = getArguments().getString("league_id");
		selected_position = getArguments().getString("team_index");
		try {
			// The host must implement myListener, because onItemClick calls updateFavouriteView on
			// it. Any other activity fails to attach with a ClassCastException.
			dataPasser = (myListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_matches_league,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		teams_url = getString(R.string.server_url) + "team";
		super.onActivityCreated(savedInstanceState);
		SharedPreferences settings = getActivity().getSharedPreferences(
				PREFS_NAME, 0);
		String team_list = settings.getString("team_list", null);
		String selected_league = settings.getString("selected_league", null);
		// The cache holds one league only. It is used when both keys exist and the cached league
		// id equals this fragment's, and a fetch for another league overwrites both keys.
		if (team_list != null && selected_league != null
				&& selected_league_id.equals(selected_league)) {
			try {
				// Cached entries need no "error" check, because only replies without errors are
				// ever written to the cache.
				JSONArray data = new JSONArray(team_list);
				rowItems = new ArrayList<LeagueItem>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					LeagueItem items = new LeagueItem(
							c.getString("team_name"), 0, 0);
					rowItems.add(items);
				}
				adapter = new MatchLeagueAdapter(getActivity(), rowItems);
				setListAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Boolean isInternetPresent = false;
			ConnectionDetector cd = new ConnectionDetector(getActivity()
					.getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			// Without a connection only an alert appears and the list gets no adapter, but the
			// click listener below is still attached.
			if (isInternetPresent) {
				progressDialog = ProgressDialog.show(getActivity(), "",
						"Loading...");
				new MyAsyncTask().execute();
			} else {
				weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
				we_dialog.showAlertDialog(getActivity(),
						"No Internet Connection",
						"You don't have internet connection.", false);
			}
		}
		getListView().setOnItemClickListener(this);

	}

	private class MyAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Resetting here keeps an error from an earlier reply from carrying into this one.
			response_error = "0";
			// The screen may have been left before the request starts.
			if (getActivity() == null) {
				return null;
			}
			PackageInfo pInfo = null;
			try {
				pInfo = getActivity().getPackageManager().getPackageInfo(
						getActivity().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			 version = pInfo.versionName;
			String token = ((DashbordActivity) getActivity()).token;
			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
			parameter.add(new BasicNameValuePair("token", token));
			parameter.add(new BasicNameValuePair("phonetype", "android"));
			parameter.add(new BasicNameValuePair("appversion", version));
			parameter.add(new BasicNameValuePair("leagueid", selected_league_id));
			DefaultHttpClient httpclient = new DefaultHttpClient(
					new BasicHttpParams());
			HttpPost httppost = new HttpPost(teams_url);
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			if (parameter.size() > 0) {
				UrlEncodedFormEntity entity;
				try {
					entity = new UrlEncodedFormEntity(parameter);
					httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			InputStream inputstream = null;
			StringBuilder stringbuilder = new StringBuilder();
			try {
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				inputstream = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputstream, "UTF-8"), 8);
				String line = null;
				while ((line = reader.readLine()) != null) {
					stringbuilder.append(line + "\n");
				}
				Jsonresponse = stringbuilder.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// A request that fails is shown as a failed operation (error 2).
				Jsonresponse = Constant.FAILED_REPLY;
			} finally {
				try {
					if (inputstream != null) {
						inputstream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// The dialog is dismissed before the activity check, so it closes even when the screen
			// has been left.
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}
			try {
				// The reply must be a JSON array. Anything else throws JSONException, which is
				// only logged, so the list and the cache stay as they were.
				JSONArray data = new JSONArray(Jsonresponse);
				rowItems = new ArrayList<LeagueItem>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					if(c.has("error")){
						response_error=c.getString("error");
					}else{
						LeagueItem items = new LeagueItem(
								c.getString("team_name"), 0, 0);
						rowItems.add(items);
					}
				}
				 // Example: the reply [{"error":"1"}] leaves rowItems empty and response_error at
				 // "1", so errordialog(1) shows the invalid-token alert and neither the list nor
				 // the cache changes. The reply [{"id":"7","team_name":"Lions"}] gives one row and
				 // is cached.
				 if(!"0".equals(response_error)){
					errordialog(Integer.parseInt(response_error));
				}
				 else{
				adapter = new MatchLeagueAdapter(getActivity(), rowItems);
				setListAdapter(adapter);
				SharedPreferences settings = getActivity()
						.getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				// The league id is stored beside the body so that onActivityCreated can tell which
				// league the cache belongs to. Only error-free replies are cached, so each cached
				// element is a row in the same order, and onItemClick can index the cached array
				// by list position.
				editor.putString("selected_league", selected_league_id);
				editor.putString("team_list", Jsonresponse);
				editor.commit();
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts the tapped team into the slot given by selected_position and always saves exactly three
	 * entries. Example: for slot "2" and stored [{"id":"3",...}], i=0 keeps team 3, i=1 gets a new
	 * object with the tapped team's name and id, and i=2 gets an empty object.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				PREFS_NAME, 0);
		String team_list = settings.getString("team_list", null);
		String pre_user_team_array = settings.getString("user_team_array", null);
		JSONArray user_team_array;
		try {
			JSONArray data = new JSONArray(team_list);
			if (pre_user_team_array != null) {
				user_team_array = new JSONArray(
						pre_user_team_array.toString());
			} else {
				user_team_array = new JSONArray();
			}
			JSONArray new_user_team_array = new JSONArray();
			JSONObject selectedteam = data.getJSONObject(position);
			boolean duplicate = false;
			String already_selected="";
			// Every stored slot that has an "id" is checked, including the slot being replaced. So
			// tapping the team that already fills the target slot also counts as a duplicate.
			for (int i = 0; i < 3; i++) {
				JSONObject changeteam;
				if (i < user_team_array.length()) {
					changeteam = user_team_array.getJSONObject(i);
					if (changeteam.has("id")) {
						// check duplicate
						if (selectedteam.getString("id").equals(
								changeteam.getString("id"))) {
							duplicate = true;
							already_selected = selectedteam.getString("team_name");
						}
					}
				} else {
					changeteam = new JSONObject();
				}

				// If selected_position is outside "1" to "3", no slot matches and only the padded
				// array is saved.
				if (Integer.parseInt(selected_position) - 1 == i) {
					changeteam.put("team_name",
							selectedteam.getString("team_name"));
					changeteam.put("id", selectedteam.getString("id"));
				}
				new_user_team_array.put(changeteam);
			}
			// On a duplicate nothing is saved, and the alert names the team that is already
			// chosen.
			if (duplicate == false) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("user_team_array", new_user_team_array.toString());
				editor.commit();
				dataPasser.updateFavouriteView();
				Fragment f = getFragmentManager().findFragmentByTag(
						"SelectTeamFragment");
				if (f != null) {
					getFragmentManager().popBackStack();
				}
			} else {

				weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
				we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_duplicate), getString(R.string.alert_message_duplicate)+ " " +already_selected, false);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Maps a server error code to an alert: 1 is an invalid token, 2 a failed operation and 10 an
	 * invalid app version; any other code shows nothing. The fragment must be attached, because
	 * this uses getActivity() and getString().
	 */
	public void errordialog(Integer error){
		 weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		switch(error){
		case 1 :
			 we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_invalidtoken), getString(R.string.alert_message_invalidtoken), false);
			 break;
		case 2 :
			 we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_execution_failed), getString(R.string.alert_message_execution_failed), false);
			 break;
		case 10 :
			 we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_invalidversion), getString(R.string.alert_message_invalidversion), false);
			 break;
		}
	}
}
