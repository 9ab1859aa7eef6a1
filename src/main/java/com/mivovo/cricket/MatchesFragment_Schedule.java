/*
 * Shows a list of cricket matches, taken either from a JSON list cached in the "session" shared
 * preferences or downloaded by a form POST to the server, and lets the user filter it by league
 * and open a prediction screen for a tapped match. onActivityCreated picks between the cache and
 * the network. MyAsyncTask fetches the reply in the background, and its onPostExecute parses it
 * into rows, saves the list, league names, timestamp and user points, and invalidates the menu so
 * onCreateOptionsMenu rebuilds the league items. The stored key matches_selected_league_list is
 * the shared filter: menu selection writes it, and the list builders and onItemClick read it, so a
 * tapped position maps back to the same filtered entry.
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

import com.mivovo.cricket.adapter.MatchAdapter_Schedule;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List screen that handles its own row taps. Every list it shows is rebuilt from JSON, through the
 * same filter and status rules.
 */
public class MatchesFragment_Schedule extends ListFragment implements AdapterView.OnItemClickListener {

	ListView lview;
	/**
	 * Raw reply body, written by doInBackground and parsed by onPostExecute, since the task itself
	 * returns null.
	 */
	String return_result;

	/**
	 * Menu passed to onCreateOptionsMenu, kept so the league items can be replaced in place.
	 */
	Menu menu1;
	TypedArray menuIcons;

	private ArrayList<HashMap<String, String>> list;
	String match_url;
	String[] menutitles;
	/**
	 * Rows for the adapter, replaced by a new list on each rebuild rather than appended to.
	 */
	private List<RowItem> rowItems;
	/**
	 * Non-null once any list has been shown; onCreateOptionsMenu treats that as the sign that
	 * league items may be added.
	 */
	MatchAdapter_Schedule adapter;
	private ProgressDialog progressDialog;
	final String PREFS_NAME = "session";
	/**
	 * add_image and add_url stay empty unless a reply element has is_add "1"; an empty add_image
	 * means no image dialog is shown.
	 */
	String version = "", add_image = "", add_url = "";
	/**
	 * Static, so it is shared by all instances; "0" means success, and any other value is an error
	 * code from the reply.
	 */
	public static String response_error = "0";

	/**
	 * Writes an empty string, not a removal, so later reads of the filter key get "" instead of
	 * null and the null branch of the filter does not apply.
	 */
	public void MatchFragment() {

		SharedPreferences settings;
		settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("matches_selected_league_list", "");
		editor.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Endpoint URL built by appending the path to the server_url string resource; MyAsyncTask
		// posts to it.
		match_url = getString(R.string.server_url) + "allmatchwithend";
		View rootView = inflater.inflate(R.layout.fragment_matches, container,
				false);
		setHasOptionsMenu(true);

		/****************** Custom Action Bar view code Start *********************/

		getActivity().getActionBar().setIcon(R.drawable.ic_drawer);
		getActivity().getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#7D1532")));

		// Looks up the platform's own action bar title view by resource name. The lookup can yield
		// 0 or no view, which is why the text view is null-checked before it is styled.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");
		TextView yourTextView = (TextView) getActivity().getWindow()
				.findViewById(titleId);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/contm.ttf");
		if (yourTextView != null) {
			yourTextView.setTypeface(font);
			yourTextView.setTextSize(16);
			yourTextView.setTextColor(Color.WHITE);
		}

		// The drawer icon stays as the home icon, without the up arrow.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu1 = menu;
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is created after onActivityCreated, so a list shown from the cache gets its
		// leagues here, and a downloaded one when onPostExecute invalidates the menu.
		String new_list_array = getActivity().getSharedPreferences(PREFS_NAME, 0).getString("league_list", null);
		// Both are needed: adapter shows that a list is on screen, and league_list exists only
		// after a successful download has stored it.
		if (adapter != null && new_list_array != null) {
			try {
				// Clearing group 0 first stops the items from piling up on each rebuild. "All
				// Matches" gets id 0 and leagues get ids 1..n in stored order; for example
				// [{"leagueName":"A"},{"leagueName":"B"}] gives All Matches(0), A(1), B(2).
				menu1.removeGroup(0);
				menu1.add(0, 0, 0, "All Matches");
				JSONArray league_list = new JSONArray(new_list_array);
				for (int menu_count = 0; menu_count < league_list.length(); menu_count++) {
					JSONObject checkleague = league_list.getJSONObject(menu_count);
					menu1.add(0, menu_count + 1, 0, checkleague.getString("leagueName"));
				}
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The clicked item's title becomes the filter, so "All Matches" or a league name is stored
		// as is. Every item selected here is handled as a filter choice and consumed by returning
		// true.
		String matches_selected_league_list = (String) item.getTitle();
		SharedPreferences settings;
		settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("matches_selected_league_list",
				matches_selected_league_list).commit();

		// Rows are rebuilt only from the cached list; with no cached list the filter is saved but
		// the screen is left as it is.
		String match_list = settings.getString("match_list", null);

		try {
			if (match_list != null) {
				JSONArray data = new JSONArray(match_list);

				rowItems = new ArrayList<RowItem>();

				for (int i = 0; i < data.length(); i++) {

					// A match is kept when the filter is null, equals "All Matches", or equals its
					// leaguename; && binds tighter than ||, so the null test stands as its own
					// alternative.
					JSONObject c = data.getJSONObject(i);
					/********** To show match specific league match Start ************/
					if (matches_selected_league_list != null
							&& (matches_selected_league_list
									.equals("All Matches") || matches_selected_league_list
										.equals(c.getString("leaguename")))
							|| matches_selected_league_list == null) {

						// Status for the adapter. When prediction_start_in is 0 and
						// prediction_end_in is not, an unpredicted match stays 0, or 3 if it was
						// visited, and a predicted one is 1. Otherwise an unpredicted match is 2
						// and a predicted one is 1. Example: start 0, end 3600,
						// userpredictionstatus "0", and a visit entry whose uservisitstatus equals
						// the matchId gives 3.
						int matchstatus = 0;
						// A value that is not a whole number throws NumberFormatException, which
						// the JSONException handler below does not catch.
						long predict_start_in = Long.parseLong((c
								.getString("prediction_start_in")));
						long predict_complete_in = Long.parseLong((c
								.getString("prediction_end_in")));

						if (predict_start_in == 0 && predict_complete_in != 0) {

							if (c.getString("userpredictionstatus").equals("0")) {
								String match_visited = settings.getString(
										"match_visited", null);
								if (match_visited != null
										&& !match_visited.isEmpty()) {
									JSONArray match_visited_data = new JSONArray(
											match_visited);

									// The scan does not stop at the first hit, but any matching
									// visit entry sets 3, so duplicates give the same result.
									for (int third_loop = 0; third_loop < match_visited_data
											.length(); third_loop++) {
										JSONObject obj = match_visited_data
												.getJSONObject(third_loop);
										if (obj.getString("uservisitstatus")
												.equals(c.getString("matchId"))) {
											matchstatus = 3;
										}
									}
								}
							} else {
								matchstatus = 1;
							}

						} else {

							if (c.getString("userpredictionstatus").equals("0")) {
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
					/********** To show match specific league match End ************/

				}

				// A fresh adapter replaces the previous list contents.
				adapter = new MatchAdapter_Schedule(getActivity(), rowItems);
				setListAdapter(adapter);

			}

		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return true;

	}

	/**
	 * Rebuilds the list from the cache with the stored filter, using the same filter and status
	 * rules as menu selection, without touching the network.
	 */
	public void updateView() {
		SharedPreferences settings;
		settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String match_list = settings.getString("match_list", null);
		String matches_selected_league_list = settings.getString(
				"matches_selected_league_list", null);
		try {
			if (match_list != null) {
				JSONArray data = new JSONArray(match_list);

				rowItems = new ArrayList<RowItem>();

				for (int i = 0; i < data.length(); i++) {

					JSONObject c = data.getJSONObject(i);
					/********** To show match specific league match Start ************/
					if (matches_selected_league_list != null
							&& (matches_selected_league_list
									.equals("All Matches") || matches_selected_league_list
										.equals(c.getString("leaguename")))
							|| matches_selected_league_list == null) {

						int matchstatus = 0;
						long predict_start_in = Long.parseLong((c
								.getString("prediction_start_in")));
						long predict_complete_in = Long.parseLong((c
								.getString("prediction_end_in")));

						if (predict_start_in == 0 && predict_complete_in != 0) {

							if (c.getString("userpredictionstatus").equals("0")) {
								String match_visited = settings.getString(
										"match_visited", null);
								if (match_visited != null
										&& !match_visited.isEmpty()) {
									JSONArray match_visited_data = new JSONArray(
											match_visited);

									for (int third_loop = 0; third_loop < match_visited_data
											.length(); third_loop++) {
										JSONObject obj = match_visited_data
												.getJSONObject(third_loop);
										if (obj.getString("uservisitstatus")
												.equals(c.getString("matchId"))) {
											matchstatus = 3;
										}
									}
								}
							} else {
								matchstatus = 1;
							}

						} else {

							if (c.getString("userpredictionstatus").equals("0")) {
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
					/********** To show match specific league match End ************/

				}

				adapter = new MatchAdapter_Schedule(getActivity(), rowItems);
				setListAdapter(adapter);

			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SharedPreferences settings;
		settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String match_list = settings.getString("match_list", null);

		// onItemClick ignores taps while iteam_click is set after a tap; removing it here accepts
		// taps again each time the screen is built.
		settings.edit().remove("iteam_click").commit();

		String match_listed_time = settings.getString("match_listed_time", null);
		String matches_selected_league_list = settings.getString(
				"matches_selected_league_list", null);
		// Use the cached list unless it is missing or stale
		Boolean reload_online = true;
		// The cache is used only when a list is stored and the activity's isRelodeTime check
		// returns false for the stored timestamp with argument 1; otherwise a download is
		// attempted.
		if (match_list != null
				&& !((DashbordActivity) getActivity()).isRelodeTime(
						match_listed_time, 1)) {
			reload_online = false;
		}

		if (reload_online == false) {
			try {
				JSONArray data = new JSONArray(match_list);

				rowItems = new ArrayList<RowItem>();
				for (int i = 0; i < data.length(); i++) {

					JSONObject c = data.getJSONObject(i);
					/********** To show match specific league match Start ************/
					if (matches_selected_league_list != null
							&& (matches_selected_league_list
									.equals(c.getString("leaguename")) || matches_selected_league_list
										.equals("All Matches"))
							|| matches_selected_league_list == null) {
						int matchstatus = 0;
						long predict_start_in = Long.parseLong((c
								.getString("prediction_start_in")));
						long predict_complete_in = Long.parseLong((c
								.getString("prediction_end_in")));

						if (predict_start_in == 0 && predict_complete_in != 0) {

							if (c.getString("userpredictionstatus").equals("0")) {
								String match_visited = settings.getString(
										"match_visited", null);
								if (match_visited != null
										&& !match_visited.isEmpty()) {
									JSONArray match_visited_data = new JSONArray(
											match_visited);

									for (int third_loop = 0; third_loop < match_visited_data
											.length(); third_loop++) {
										JSONObject obj = match_visited_data
												.getJSONObject(third_loop);
										if (obj.getString("uservisitstatus")
												.equals(c.getString("matchId"))) {
											matchstatus = 3;
										}
									}
								}
							} else {
								matchstatus = 1;
							}

						} else {

							if (c.getString("userpredictionstatus").equals("0")) {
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
					/********** To show match specific league match End ************/

				}
				adapter = new MatchAdapter_Schedule(getActivity(), rowItems);
				setListAdapter(adapter);

			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

		} else {
			// Network path. The progress dialog is shown before the task starts and is dismissed
			// in its onPostExecute; with no connection only an alert is shown and the list stays
			// empty.
			Boolean isInternetPresent = false;
			ConnectionDetector cd = new ConnectionDetector(getActivity()
					.getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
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

		// Set on both paths so taps work whether the list came from the cache or will arrive from
		// the download.
		getListView().setOnItemClickListener(this);

	}

	/**
	 * Maps the tapped position back to a match in the cached list. Only matches that pass the
	 * current filter advance league_position, so with filter "A" and leagues [A, B, A], position 1
	 * selects the third element.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences settings;
		settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String match_list = settings.getString("match_list", null);
		String iteam_click = settings.getString("iteam_click", null);
		String matches_selected_league_list = settings.getString(
				"matches_selected_league_list", null);
		try {
			// After one tap iteam_click is "1", so further taps do nothing until onActivityCreated
			// clears it; this stops a second prediction screen from being stacked.
			if (iteam_click == null) {

				JSONArray matchdata = new JSONArray(match_list);

				rowItems = new ArrayList<RowItem>();

				JSONObject selectedmatch = null;
				int league_position = 0;
				for (int i = 0; i < matchdata.length(); i++) {

					JSONObject c = matchdata.getJSONObject(i);

					if (matches_selected_league_list != null
							&& (matches_selected_league_list.equals(c
									.getString("leaguename")) || matches_selected_league_list
										.equals("All Matches"))
							|| matches_selected_league_list == null) {
						if (league_position == position) {

							JSONObject d = c;
							selectedmatch = d;
							SharedPreferences.Editor editor = settings.edit();
							// The whole match object is saved as match_predict for the prediction
							// screen to read.
							editor.putString("match_predict",
									selectedmatch.toString());
							editor.putString("iteam_click", "1");
							editor.commit();

							Fragment fragment = new PredictionFragment();
							FragmentManager fragmentManager = getFragmentManager();
							// add rather than replace keeps this list under the new screen, and
							// the back stack entry returns to it on Back.
							fragmentManager
									.beginTransaction()
									.setCustomAnimations(
											R.animator.enter_from_right,
											R.animator.exit_to_left,
											R.animator.enter_from_left,
											R.animator.exit_to_right)
									.add(R.id.frame_container, fragment,
											"PredictFragment")
									.addToBackStack(null).commit();
						}
						league_position++;
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the token, phone type and app version, and leaves the reply body in return_result for
	 * onPostExecute.
	 */
	private class MyAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Reset on each run so an error from an earlier download does not carry over.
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

			// The session token is read from the hosting activity, which must be a
			// DashbordActivity.
			String token = ((DashbordActivity) getActivity()).token;

			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);

			parameter.add(new BasicNameValuePair("token", token));
			parameter.add(new BasicNameValuePair("phonetype", "android"));
			parameter.add(new BasicNameValuePair("appversion", version));
			DefaultHttpClient httpclient = new DefaultHttpClient(
					new BasicHttpParams());

			HttpPost httppost = new HttpPost(match_url);
			// The form encoding matches the UrlEncodedFormEntity body built from the pairs below.
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");

			// With three pairs added above, this branch always runs.
			if (parameter.size() > 0) {
				try {
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							parameter);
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
				// The reader is decoded as UTF-8 with an 8-character buffer. Each line gets "\n"
				// back, which does not change the JSON parse.
				BufferedReader bufferedereader = new BufferedReader(
						new InputStreamReader(inputstream, "UTF-8"), 8);
				String line = null;

				while ((line = bufferedereader.readLine()) != null) {
					stringbuilder.append(line + "\n");

				}

				String result = stringbuilder.toString();
				// The reply goes into the field rather than the return value. onPostExecute reads
				// return_result, which holds an error 2 reply if the request throws.
				return_result = result;

			} catch (Exception e) {
				e.printStackTrace();
				// A request that fails is shown as a failed operation (error 2).
				return_result = Constant.FAILED_REPLY;
			} finally {
				// Closed on both success and failure paths; a failed close is only logged.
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

		/**
		 * Parses the reply, builds the rows and league list, and either stores everything and
		 * shows the list or shows an error dialog.
		 */
		protected void onPostExecute(String result) {
			// Dismissed before the activity check, so the dialog does not stay up if the screen
			// was left.
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}

			SharedPreferences settings;
			settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
			settings.getString("goitemid", null);

			try {

				// Taken from each match element in turn, so the last one in the reply is saved.
				String user_point = "", user_rank = "", total_user = "";
				// A reply that is not a JSON array throws here, and the catch only logs it, so
				// nothing is shown or saved.
				JSONArray data = new JSONArray(return_result);

				JSONArray new_list_array = new JSONArray();

				list = new ArrayList<HashMap<String, String>>();
				rowItems = new ArrayList<RowItem>();

				for (int i = 0; i < data.length(); i++) {

					JSONObject c = data.getJSONObject(i);
					JSONObject listteam = new JSONObject();
					// An element with an "error" key carries a code instead of a match; if several
					// appear, the last one wins.
					if (!c.has("error")) {
						user_point = c.getString("user_point");
						user_rank = c.getString("user_rank");
						total_user = c.getString("total_user");

						// When several elements have is_add "1", the last one's image and link are
						// used.
						if (c.getString("is_add").equals("1")) {
							add_image = c.getString("add_image");
							add_url = c.getString("add_link");
						}

						int matchstatus = 0;
						long predict_start_in = Long.parseLong((c
								.getString("prediction_start_in")));
						long predict_complete_in = Long.parseLong((c
								.getString("prediction_end_in")));

						if (predict_start_in == 0 && predict_complete_in != 0) {

							if (c.getString("userpredictionstatus").equals("0")) {
								String match_visited = settings.getString(
										"match_visited", null);
								if (match_visited != null
										&& !match_visited.isEmpty()) {
									JSONArray match_visited_data = new JSONArray(
											match_visited);

									for (int third_loop = 0; third_loop < match_visited_data
											.length(); third_loop++) {
										JSONObject obj = match_visited_data
												.getJSONObject(third_loop);
										if (obj.getString("uservisitstatus")
												.equals(c.getString("matchId"))) {
											matchstatus = 3;
										}
									}
								}
							} else {
								matchstatus = 1;
							}

						} else {

							if (c.getString("userpredictionstatus").equals("0")) {
								matchstatus = 2;
							} else {
								matchstatus = 1;
							}
						}

						RowItem items = new RowItem(c.getString("teamhome_name"),
								c.getString("teamaway_name"),
								c.getString("match_time"), matchstatus);
						rowItems.add(items);
						// Collects each league name once, in order of first appearance; leagues A,
						// B, A give [{"leagueName":"A"},{"leagueName":"B"}].
						boolean isleague = false;

						// Skip leagues already collected
						for (int second_loop = 0; second_loop < new_list_array
								.length(); second_loop++) {

							JSONObject checkleague = new_list_array
									.getJSONObject(second_loop);

							if (checkleague.has("leagueName")) {
								if (c.getString("leaguename").equals(
										checkleague.getString("leagueName"))) {

									isleague = true;
									break;
								}
							}

						}

						if (isleague == false) {
							listteam.put("leagueName", c.getString("leaguename"));
							new_list_array.put(listteam);
						}

					} else {

						response_error = c.getString("error");
					}

				}

				// List, timestamp, points and leagues are stored only when no error element
				// appeared. On any error the cache is left unchanged and the parsed rows are not
				// shown.
				if ("0".equals(response_error)) {

					if (!add_image.equals("")) {
						showImage(add_image, add_url);
					}
					adapter = new MatchAdapter_Schedule(getActivity(), rowItems);
					setListAdapter(adapter);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("match_list", return_result);
					// Seconds since the epoch, stored as text in match_listed_time for the reload
					// check in onActivityCreated.
					Long tsLong = System.currentTimeMillis() / 1000;

					editor.putString("menu_points", user_point.toString());
					editor.putString("menu_rank", user_rank.toString());
					editor.putString("total_user", total_user.toString());

					/********** calculate time to check match again ********************/
					editor.putString("match_listed_time", tsLong.toString());
					editor.putString("league_list", new_list_array.toString());
					// Reset to "All Matches" because the rows just built were not filtered.
					editor.putString("matches_selected_league_list",
							"All Matches");
					editor.commit();
					// onCreateOptionsMenu builds the league items from league_list again.
					getActivity().invalidateOptionsMenu();

					((DashbordActivity) getActivity()).update_menu();
				} else {
					// The code is parsed as a whole number for errordialog; a text code that is
					// not numeric throws NumberFormatException, which the JSONException handler
					// does not catch.
					errordialog(Integer.parseInt(response_error));
				}

			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

		}
	}

	/**
	 * Shows an alert only for codes 1, 2 and 10, each with its own title and message resources;
	 * any other code shows nothing.
	 */
	public void errordialog(Integer error) {
		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();

		switch (error) {
		case 1:
			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_invalidtoken),
					getString(R.string.alert_message_invalidtoken), false);
			break;
		case 2:
			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_execution_failed),
					getString(R.string.alert_message_execution_failed), false);
			break;

		case 10:
			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_invalidversion),
					getString(R.string.alert_message_invalidversion), false);
			break;
		default:
		}

	}

	/**
	 * Shows a titleless dialog whose image loads in the background, with a close button and, when
	 * link is non-empty, a button that opens link in a viewing activity.
	 */
	public void showImage(String imgurl, final String link) {

		final Dialog settingsDialog = new Dialog(getActivity());
		// requestFeature has to run before setContentView, so the order of these two calls
		// matters.
		settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		settingsDialog.setContentView(getActivity().getLayoutInflater()
				.inflate(R.layout.image_layout, null));

		// The dialog is shown at once, and the image appears when the download finishes.
		new DownloadImageTask((ImageView) settingsDialog
				.findViewById(R.id.addimage)).execute(imgurl);

		// if Button is clicked, close the custom dialog
		Button dialogButton = (Button) settingsDialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsDialog.dismiss();
			}
		});

		// if Button is clicked, close the custom dialog and open the link
		Button dialogButtonopen = (Button) settingsDialog
				.findViewById(R.id.dialogButtonopen);
		// An empty link hides the open button instead of giving it a handler.
		if (link.equals("")) {
			dialogButtonopen.setVisibility(View.GONE);
		} else {
			dialogButtonopen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingsDialog.dismiss();
					Uri uri = Uri.parse(link);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
		}
		settingsDialog.show();

	}

	/**
	 * Downloads and decodes one image from the first URL given and puts it into the image view it
	 * was built with.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Any failure to open or decode leaves the bitmap null.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			// A null bitmap clears the image view, so a failed download shows an empty image.
			bmImage.setImageBitmap(result);
		}
	}
}
