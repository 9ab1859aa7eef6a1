/*
 * Shows the user's cricket matches as a list that can be filtered by a league chosen from the
 * options menu, using the "session" shared preferences both as a cache and as the state its
 * methods share. onActivityCreated either builds rows from the cached match_list or starts
 * MyAsyncTask, which posts the token and app version to the server, caches the reply with its
 * league names and the user's points, and rebuilds the menu. Every path turns a match JSON object
 * into a RowItem by the same status rules and the same league filter. onItemClick maps a tapped
 * position back to its filtered match and opens PredictionFragment. A reply can also carry an
 * advert image, which showImage and DownloadImageTask show in a dialog.
 */
package com.mivovo.cricket;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovo.cricket.adapter.MatchAdapter;
import com.mivovo.cricket.model.RowItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesFragment extends ListFragment implements
		AdapterView.OnItemClickListener {
	
	/**
	 * The menu last passed to onCreateOptionsMenu, kept so its league items can be replaced there.
	 */
	Menu menu1;
	String[] menutitles;
	TypedArray menuIcons;
	private List<RowItem> rowItems;
	private ProgressDialog progressDialog;
	/**
	 * Static, so it is shared by every instance; "0" means no error, otherwise it holds the code
	 * from a reply's "error" field for errordialog.
	 */
	public static String response_error = "0";
	/**
	 * Raw reply body written by doInBackground and read by onPostExecute; AsyncTask runs
	 * onPostExecute after doInBackground returns, so the value is set by then.
	 */
	String return_result;
	MatchAdapter adapter;
	/**
	 * Name of the preferences file that every method reads and writes, opened with mode 0
	 * (private).
	 */
	final String PREFS_NAME = "session";
	String version = "";
	/**
	 * Advert image and link from the last reply that had is_add "1"; as fields they keep their
	 * values across later loads by this instance.
	 */
	String add_image = "";
	String add_url = "";
	String match_url;
	private ArrayList<HashMap<String, String>> list;
	ListView lview;

	public MatchesFragment() {
		// Empty constructor required for fragment subclasses
	}
	/**
	 * Writes an empty string as the league filter; since that is neither null nor "All Matches",
	 * the list-building methods then compare it with each match's leaguename.
	 */
	public void MatchFragment() {
		// save session
		SharedPreferences settings = getActivity().getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("matches_selected_league_list", "");
		editor.commit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Built here because MyAsyncTask is started in onActivityCreated, which the fragment
		// lifecycle runs after onCreateView.
		match_url = getString(R.string.server_url) + "allmatchwithend";

		View rootView = inflater.inflate(R.layout.fragment_matches, container,
				false);

		// Without this call the platform never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);

		// set the title icon
		getActivity().getActionBar().setIcon(R.drawable.ic_drawer);
		
		getActivity().getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#7D1532")));
		// Retrieve the id for app name TextView
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");

		// Get the TextView associated with app name
		TextView actionBarTitleView = (TextView) getActivity().getWindow()
				.findViewById(actionBarTitle);

		// Set the custom title font on TextView
		Typeface FontType = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/contm.ttf");

		if (actionBarTitleView != null) {
			// Set the typeface
			actionBarTitleView.setTypeface(FontType);
			actionBarTitleView.setTextSize(16);
			actionBarTitleView.setTextColor(Color.WHITE);
		}
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		menu1 = menu;
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is created after onActivityCreated, so a list shown from the cache gets its
		// leagues here, and a downloaded one when onPostExecute invalidates the menu. Menu group 0
		// is rebuilt with id 0 "All Matches", then each cached league at id ia+1.
		// onOptionsItemSelected stores the item title as the filter, so titles must equal the
		// leaguename values.
		String new_list_array = getActivity().getSharedPreferences(PREFS_NAME, 0).getString("league_list", null);
		// A non-null adapter means a list has already been shown; without a cached league_list the
		// menu keeps only its inflated items.
		if (adapter != null && new_list_array != null) {
			try {
					// Removing group 0 first keeps repeated menu rebuilds from appending the
					// leagues twice.
					menu1.removeGroup(0);
					menu1.add(0, 0, 0, "All Matches");
					JSONArray league_list = new JSONArray(new_list_array);
					
					for (int ia = 0; ia < league_list.length(); ia++) {
						JSONObject checkleague = league_list.getJSONObject(ia);
						// For league_list [{"leagueName":"A"},{"leagueName":"B"}] this adds "A"
						// with id 1 and "B" with id 2 after "All Matches" with id 0.
						menu1.add(0, ia+1, 0, checkleague.getString("leagueName"));
					}
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The chosen item's title is saved as the filter, so updateView, onActivityCreated and
		// onItemClick later apply the same league.
		String matches_selected_league_list = (String) item.getTitle();
		SharedPreferences settings = getActivity().getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("matches_selected_league_list",
				matches_selected_league_list).commit();

		// Rebuilds the rows from the cached reply only; no request is made here.
		String match_list = settings.getString("match_list", null);
		try {
			if (match_list != null) {
				JSONArray data = new JSONArray (match_list);
				rowItems = new ArrayList<RowItem>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					// A null filter or "All Matches" keeps every match; any other value keeps only
					// matches whose leaguename equals it, so with filter "B" a match in league "A"
					// is skipped.
					if (matches_selected_league_list!= null) {
						if(!matches_selected_league_list.equals("All Matches")){
							if(!matches_selected_league_list.equals(c.getString("leaguename"))) {
								continue;
							}
						}
					}
					// Status rules: 1 if the user has predicted (userpredictionstatus not "0");
					// otherwise, with prediction_start_in 0 and prediction_end_in non-zero, 3 if
					// the matchId is in match_visited and 0 if not; otherwise 2. For example,
					// start 0, end 3600, status "0" and matchId "17" listed as visited gives 3.
					int matchstatus = 0;
					if(Long.parseLong(c.getString("prediction_start_in"))==0 && Long.parseLong(c.getString("prediction_end_in")) != 0) {
						
						if(c.getString("userpredictionstatus").equals("0"))
						{
							// Match Visited
							String match_visited = settings.getString("match_visited", null);
							// match_visited is a JSON array of objects whose uservisitstatus field
							// holds a visited match id; an absent or empty value leaves the status
							// at 0.
							if(match_visited != null && !match_visited.isEmpty()){
								JSONArray match_visited_data = new JSONArray(match_visited);
								for (int visited_count = 0; visited_count < match_visited_data.length(); visited_count++) {
									JSONObject visited_obj = match_visited_data.getJSONObject(visited_count);
									if(visited_obj.getString("uservisitstatus").equals(c.getString("matchId")))
									{
										matchstatus = 3;
									}
								}
							}
						} else {
							matchstatus = 1;
						}
					} else {
						
						if(c.getString("userpredictionstatus").equals("0"))
						{
							matchstatus = 2;
						} else {
							matchstatus = 1;
						}
					}
						
					RowItem items = new RowItem(c.getString("teamhome_name"),
							c.getString("teamaway_name"),
							c.getString("match_time"), matchstatus);
					rowItems.add(items);
				}
				// A new adapter replaces the whole list, so rows from an earlier filter do not
				// remain.
				adapter = new MatchAdapter(getActivity(), rowItems);
				setListAdapter(adapter);
			}

			

		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}


		// Returns true for every item, so the selection is treated as handled here.
		return true;

	}

	/**
	 * Same rebuild as onOptionsItemSelected, but the filter is read from the saved preference
	 * rather than from a menu item.
	 */
	public void updateView() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				PREFS_NAME, 0);
		String match_list = settings.getString("match_list", null);
		String matches_selected_league_list = settings.getString(
				"matches_selected_league_list", null);
		try {
			if (match_list != null) {
				JSONArray data = new JSONArray (match_list);
				rowItems = new ArrayList<RowItem>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					
					if (matches_selected_league_list!= null) {
						if(!matches_selected_league_list.equals("All Matches")){
							if(!matches_selected_league_list.equals(c.getString("leaguename"))) {
								continue;
							}
						}
					}

					int matchstatus = 0;
					if(Long.parseLong(c.getString("prediction_start_in"))==0 && Long.parseLong(c.getString("prediction_end_in")) != 0) {
						
						if(c.getString("userpredictionstatus").equals("0"))
						{
							// Match Visited
							String match_visited = settings.getString("match_visited", null);
							if(match_visited != null && !match_visited.isEmpty()){
								JSONArray match_visited_data = new JSONArray(match_visited);
								for (int visited_count = 0; visited_count < match_visited_data.length(); visited_count++) {
									JSONObject visited_obj = match_visited_data.getJSONObject(visited_count);
									if(visited_obj.getString("uservisitstatus").equals(c.getString("matchId")))
									{
										matchstatus = 3;
									}
								}
							}
						} else {
							matchstatus = 1;
						}
					} else {
						
						if(c.getString("userpredictionstatus").equals("0"))
						{
							matchstatus = 2;
						} else {
							matchstatus = 1;
						}
					}

					RowItem items = new RowItem(c.getString("teamhome_name"),
							c.getString("teamaway_name"),
							c.getString("match_time"), matchstatus);
					rowItems.add(items);
				}
				adapter = new MatchAdapter(getActivity(), rowItems);
				setListAdapter(adapter);

			}

		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		SharedPreferences settings = getActivity().getSharedPreferences(
				PREFS_NAME, 0);
		
		
		
		String match_list = settings.getString("match_list", null);
		
		// Clearing this flag lets onItemClick open a prediction again after returning to this
		// screen.
		settings.edit().remove("iteam_click").commit();
		String match_listed_time = settings.getString("match_listed_time", null);
		// get the league from preference.

		String matches_selected_league_list = settings.getString(
				"matches_selected_league_list", null);

		if (match_list != null) {
			// The activity's isRelodeTime decides from the stored list time whether the cache is
			// still used; when it returns false the rows come from the cache and no request is
			// made.
			if (!((DashbordActivity) getActivity()).isRelodeTime(match_listed_time, 1)) {

				// Parse the cached match list
				try {
					JSONArray data = new JSONArray (match_list);
					rowItems = new ArrayList<RowItem>();
					JSONObject c;
					for (int i = 0; i < data.length(); i++) {
						c = data.getJSONObject(i);
						
						if (matches_selected_league_list!= null) {
							// The same league filter as in updateView, written as a single
							// condition.
							if(!matches_selected_league_list.equals(c.getString("leaguename")) && !matches_selected_league_list.equals("All Matches")){
								continue;
							}
						}
						
						
						int matchstatus = 0;
						if(Long.parseLong(c.getString("prediction_start_in"))==0 && Long.parseLong(c.getString("prediction_end_in")) != 0) {
							
							if(c.getString("userpredictionstatus").equals("0"))
							{
								// Match Visited
								String match_visited = settings.getString("match_visited", null);
								if(match_visited != null && !match_visited.isEmpty()){
									JSONArray match_visited_data = new JSONArray(match_visited);
									for (int visited_count = 0; visited_count < match_visited_data.length(); visited_count++) {
										JSONObject visited_obj = match_visited_data.getJSONObject(visited_count);
										if(visited_obj.getString("uservisitstatus").equals(c.getString("matchId")))
										{
											matchstatus = 3;
										}
									}
								}
							} else {
								matchstatus = 1;
							}
						} else {
							
							if(c.getString("userpredictionstatus").equals("0"))
							{
								matchstatus = 2;
							} else {
								matchstatus = 1;
							}
						}
						
						RowItem items = new RowItem(
								c.getString("teamhome_name"),
								c.getString("teamaway_name"),
								c.getString("match_time"), matchstatus);
						rowItems.add(items);
					}
					
					adapter = new MatchAdapter(getActivity(), rowItems);
					setListAdapter(adapter);
						
				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}

			} else {
				// A cached list that is due for reload and a missing cache take the same path: a
				// request if a connection is detected, otherwise an alert.
				Boolean isInternetPresent = false;
				ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
				// get Internet status
				isInternetPresent = cd.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {

					// Internet Connection is Present
					// make WEB CALL

					progressDialog = ProgressDialog.show(getActivity(), "",
							"Loading...");
					// The progress dialog stays up until MyAsyncTask.onPostExecute dismisses it.
					new MyAsyncTask().execute();

				} else {
					weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
					we_dialog.showAlertDialog(getActivity(), "No Internet Connection",
							"You don't have internet connection.", false);
				}

			}
		} else {
			Boolean isInternetPresent = false;
			ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
			// get Internet status
			isInternetPresent = cd.isConnectingToInternet();
			// check for Internet status
			if (isInternetPresent) {

				// Internet Connection is Present
				// make WEB CALL

				progressDialog = ProgressDialog.show(getActivity(), "",
						"Loading...");
				new MyAsyncTask().execute();

			} else {
				weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
				we_dialog.showAlertDialog(getActivity(), "No Internet Connection",
						"You don't have internet connection.", false);
			}

		}
		
		
		
		// The listener is set on every path, so clicks also work once a later download fills the
		// list.
		getListView().setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String match_list = settings.getString("match_list", null);
		// whether an item has already been clicked
		String iteam_click = settings.getString("iteam_click", null);

		String matches_selected_league_list = settings.getString(
				"matches_selected_league_list", null);
		
		try {
			int league_position = 0;
			// iteam_click is set to "1" when a match is opened, so further taps do nothing until
			// onActivityCreated clears it.
			if (iteam_click == null) {
				JSONArray matchdata = new JSONArray (match_list);
				rowItems = new ArrayList<RowItem>();
				for (int i = 0; i < matchdata.length(); i++) {
					JSONObject c = matchdata.getJSONObject(i);
					if (matches_selected_league_list!= null) {
						if(!matches_selected_league_list.equals(c.getString("leaguename")) && !matches_selected_league_list.equals("All Matches")){
							continue;
						}
					}
					// league_position counts only matches kept by the filter, matching the
					// adapter's row order; with filter "B" and leagues A, B, A, B, position 1
					// selects the fourth match.
					if(league_position== position) {
						JSONObject selectedmatch = c;
						
						// save session
						SharedPreferences.Editor editor = settings.edit();
						// Stores the selected match's JSON under match_predict together with the
						// click flag in a single commit.
						editor.putString("match_predict", selectedmatch.toString());
						editor.putString("iteam_click", "1");
						editor.commit();
						
						// create fragment object
						
						Fragment fragment = new PredictionFragment();
						FragmentManager fragmentManager = getFragmentManager();
						
						// add rather than replace keeps this list under the new fragment, and
						// addToBackStack lets Back remove it, using the last two animations for
						// that return.
						fragmentManager.beginTransaction()
						.setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left, R.animator.enter_from_left, R.animator.exit_to_right)
						.add(R.id.frame_container, fragment, "PredictFragment")
						.addToBackStack(null)
						.commit();
					}
					league_position++;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 1 = Invalid Token
	// 2 = Operaton failed

	public void errordialog(Integer error) {
		// Invalid Token or Execution Failed or Invalid Version
		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		// Only codes 1, 2 and 10 show a dialog; any other code shows nothing.
		switch (error) {
		case 1:
			// 1 = Invalid Token
			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_invalidtoken),
					getString(R.string.alert_message_invalidtoken), false);

			break;
		case 2:
			// 2 = Operaton failed
			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_execution_failed),
					getString(R.string.alert_message_execution_failed), false);

			break;
		case 10:
			
			// 10 = Invalid Version
			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_invalidversion),
					getString(R.string.alert_message_invalidversion), false);

			break;
		}

	}

	private class MyAsyncTask extends AsyncTask<String, String, String> {

		InputStream inputstream = null;

		@Override
		protected String doInBackground(String... arg0) {
			// Reset before every request so an error code from an earlier load does not carry over
			// into this one.
			response_error = "0";
			// The screen may have been left before the request starts.
			if (getActivity() == null) {
				return null;
			}

			PackageInfo pInfo = null;
			try {
				pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			version = pInfo.versionName;
			String token = ((DashbordActivity) getActivity()).token;
			String result = "";
			// The list grows past its initial capacity of 2 when the third parameter is added; the
			// three fields are sent as a form-encoded body.
			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
			parameter.add(new BasicNameValuePair("token", token));
			parameter.add(new BasicNameValuePair("phonetype", "android"));
			parameter.add(new BasicNameValuePair("appversion", version));
			
			HttpParams httpParams = new BasicHttpParams();

			// http client
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(match_url);
			httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");

			if (parameter.size() > 0) {
				UrlEncodedFormEntity entity;
				try {
					entity = new UrlEncodedFormEntity(parameter);
					httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} 

			// try to get response from http post.
			try {
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				inputstream = entity.getContent();
				// json is UTF-8 by default
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputstream, "UTF-8"), 8);
				StringBuilder stringbuilder = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					stringbuilder.append(line + "\n");
				}
				result = stringbuilder.toString();

				return_result = result;
			} catch (Exception e) {
				e.printStackTrace();
				// A request that fails is shown as a failed operation (error 2).
				return_result = Constant.FAILED_REPLY;
			} finally {
				try {
					if (inputstream != null)
						inputstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns null because the body is passed on through return_result.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// dismiss the progress dialog
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}
			SharedPreferences settings = getActivity().getSharedPreferences(
					PREFS_NAME, 0);
			// get the team from preference.
			String getitemid = settings.getString("goitemid", null);
			// Parse JSON Data match list from the server response
			try {

				String user_point = "";
				String user_rank = "";
				String total_user = "";
				// The body is read from return_result, not the result parameter, because
				// doInBackground always returns null. A failed request leaves an error 2 reply
				// there.
				JSONArray data = new JSONArray (return_result);
				JSONArray new_list_array = new JSONArray();
				JSONObject listteam;
			
				// Hashmap for ListView
				JSONObject c;
				list = new ArrayList<HashMap<String, String>>();
				rowItems = new ArrayList<RowItem>();

				for (int i = 0; i < data.length(); i++) {
					c = data.getJSONObject(i);
					listteam= new JSONObject();
					if (!c.has("error")) {
						// These values are overwritten for each match row, so the last match row's
						// points, rank and total are the ones saved.
						user_point = c.getString("user_point");
						user_rank = c.getString("user_rank");
						total_user = c.getString("total_user");
						
						// When several rows carry an advert, the last one with is_add "1" wins.
						if(c.getString("is_add").equals("1"))
						{
							add_image = c.getString("add_image");
							add_url = c.getString("add_link");
						}
						
						int matchstatus = 0;
						if(Long.parseLong(c.getString("prediction_start_in"))==0 && Long.parseLong(c.getString("prediction_end_in")) != 0) {
							
							if(c.getString("userpredictionstatus").equals("0"))
							{
								// Match Visited
								String match_visited = settings.getString("match_visited", null);
								if(match_visited != null && !match_visited.isEmpty()){
									JSONArray match_visited_data = new JSONArray(match_visited);
									for (int visited_count = 0; visited_count < match_visited_data.length(); visited_count++) {
										JSONObject visited_obj = match_visited_data.getJSONObject(visited_count);
										if(visited_obj.getString("uservisitstatus").equals(c.getString("matchId")))
										{
											matchstatus = 3;
										}
									}
								}
							} else {
								matchstatus = 1;
							}
						} else {
							
							if(c.getString("userpredictionstatus").equals("0"))
							{
								matchstatus = 2 ;
							} else {
								matchstatus = 1 ;
							}
						}
								
						RowItem items = new RowItem(
								c.getString("teamhome_name"),
								c.getString("teamaway_name"),
								c.getString("match_time"),
								matchstatus);
						rowItems.add(items);
						
						// collect distinct league names
						boolean add_insert = true;
						for(int check_item = 0; check_item < new_list_array.length(); check_item++)
						{
							JSONObject checkleague = new_list_array.getJSONObject(check_item);
							if(checkleague.has("leagueName"))
							{
								if(c.getString("leaguename").equals(checkleague.getString("leagueName")))
								{
									add_insert = false;
									break;
								}
							}
						}
								
						if(add_insert == true)
						{
							listteam.put("leagueName", c.getString("leaguename"));
							new_list_array.put(listteam);
						}
						
					} else {

						// Put service failed
						response_error = c.getString("error");
					}
				}
				
				// Only a reply without error rows is shown and cached; otherwise the cached list,
				// its time and the filter stay as they were.
				if ("0".equals(response_error)) {
					// add_image is a field, so an advert from an earlier load of this instance is
					// shown again when the new reply has none.
					if(!add_image.equals("")) {
						showImage(add_image, add_url);
					}
					// create an object
					adapter = new MatchAdapter(getActivity(), rowItems);
					// Applying loader adapter to loader list view
					setListAdapter(adapter);
					
					// save session
					SharedPreferences.Editor editor = settings.edit();
					
					// cache the match list
					editor.putString("match_list", return_result);
					
					// current time in seconds
					Long tsLong = System.currentTimeMillis() / 1000;
					
					// menu point
					editor.putString("menu_points", user_point.toString());
					
					// menurank
					editor.putString("menu_rank", user_rank.toString());
					
					//total user					
					editor.putString("total_user", total_user.toString());
					
					editor.putString("match_listed_time", tsLong.toString());
					editor.putString("league_list", new_list_array.toString());
					// The filter is reset because the adapter just set shows every match
					// unfiltered.
					editor.putString("matches_selected_league_list", "All Matches");
					editor.commit();
					// onCreateOptionsMenu builds the league items from league_list again.
					getActivity().invalidateOptionsMenu();
					
					((DashbordActivity) getActivity()).update_menu();
				} else {
					// The error string must be numeric for Integer.parseInt; a code such as "1"
					// shows the invalid-token dialog.
					errordialog (Integer.parseInt(response_error));
				}
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}
	}

	
	/**
	 * Shows a dialog with the image at the given url and, if a link is given,
	 * a button that opens it.
	 * */
	public void showImage(String imgurl, final String link) {
		// Builds a dialog with no title that shows the advert image, an OK button that closes it,
		// and an open button that is present only when a link is given.
		final Dialog settingsDialog = new Dialog(getActivity());
		 
        // The platform requires requestFeature before setContentView, so this order must be kept.
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.image_layout, null));
        
        // set the image
        new DownloadImageTask((ImageView) settingsDialog.findViewById(R.id.addimage)).execute(imgurl);
        Button dialogButton = (Button) settingsDialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
            }
        });
        
        dialogButton = (Button) settingsDialog.findViewById(R.id.dialogButtonopen);
        // With an empty link the open button is removed from the layout; otherwise it closes the
        // dialog and opens the link in a viewer.
        if (link.equals("")) {
        	dialogButton.setVisibility(View.GONE);
        } else {
        
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                

                Uri uri = Uri.parse(link); 
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // ACTION_VIEW with the parsed link lets the system choose an app that can handle
                // it.
                startActivity(intent);
                
            }
        });
        }
        
        settingsDialog.show();
	}
	
	
	
	/**
	 * Async task to load the image from a url (Download Image)
	 * */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    @Override
	    protected Bitmap doInBackground(String... urls) {
	        // Only the first url given to execute is used.
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            mIcon11 = BitmapFactory.decodeStream(in);
	           
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	        }
	        // Null when opening or decoding the stream fails; onPostExecute passes that null on,
	        // which leaves the ImageView with no image.
	        return mIcon11;
	    }

	    @Override
	    protected void onPostExecute(Bitmap result) {
	        bmImage.setImageBitmap(result);
	    }
	}

}
