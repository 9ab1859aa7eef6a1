/*
 * Shows and edits a user's three favorite team slots and one favorite league, keeping them as JSON
 * text in the "session" preferences. On start it draws the slots from the stored arrays. If no
 * league array is stored and the device is online, it posts the token and app version to the
 * server and stores the league and team arrays that come back. Tapping a slot opens a TeamFragment
 * for the current league, a delete icon blanks that slot both in preferences and in the field, and
 * Update posts the ids of the filled slots. Both background tasks report through the static
 * response_error code, which their onPostExecute turns into a dialog; the server URLs are built in
 * onCreateView, so it must run before either task.
 */
package com.mivovo.cricket;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Slot index 0, 1 and 2 of user_team_array are drawn in the views fevteam1, countryView and
 * fevteam3, each paired with its own delete icon; every method below keeps this index-to-view
 * mapping.
 */
public class FavoriteFragment extends Fragment{
	
	/**
	 * Static, so one code is shared by both tasks and by every instance of this fragment; "0"
	 * means success, and any other value is parsed as an integer and handed to errordialog.
	 */
	public static String response_error = "0";
	/**
	 * Full endpoint address for loading leagues and teams, built in onCreateView from the
	 * server_url resource; MyAsyncTask reads it, so the task must not start before the view
	 * exists.
	 */
	String favorites_url;
	/**
	 * Endpoint that MyAsyncUpdateTeams posts the chosen team ids to, built the same way as
	 * favorites_url.
	 */
	String favorites_update;
	/**
	 * Set by MyAsyncUpdateTeams whenever a reply element has no error key, and shown as the body
	 * of the success dialog.
	 */
	String messageSuccess;
	/**
	 * Slot objects carrying team_name and id. They are filled from preferences or the server
	 * reply, rewritten by the delete listener, and read by the update task on its background
	 * thread.
	 */
	JSONArray user_team_array;
	/**
	 * League objects carrying name and id; the first entry's name is the default title, and
	 * get_selected_league_id searches the entries by name.
	 */
	JSONArray league_array;
	/**
	 * Created just before each task is executed and dismissed at the start of that task's
	 * onPostExecute.
	 */
	private ProgressDialog progressDialog;
	Spinner league;
	String return_result;
	String select_team_text;
	/**
	 * Preferences file holding favorites_league_array, user_team_array and
	 * favorite_selected_league_list.
	 */
	final String PREFS_NAME = "session";
	/**
	 * Filled on the background thread from the package version name and posted as appversion.
	 */
	String version = "";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		favorites_url = getString(R.string.server_url)+ "getuserteamandleague";
		favorites_update = getString(R.string.server_url)+ "saveteam";
		select_team_text = getString(R.string.title_select_favorite_team);
		View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
		
		// The league title view doubles as the league chooser. It adds FavouritesLeagueFragment on
		// top of this fragment in frame_container instead of replacing it, so these views stay
		// alive and Back removes the chooser.
		TextView login_button = (TextView) rootView.findViewById(R.id.away_title);
		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fragment = new FavouritesLeagueFragment();			
				
	    		   FragmentManager fragmentManager = getFragmentManager();
	                FragmentTransaction transAction = fragmentManager.beginTransaction();  

	                // The four animators are used in order for enter, exit, pop enter and pop
	                // exit.
	                transAction.setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up, R.animator.slide_down);
	                transAction.add( R.id.frame_container, fragment, "FavouriteLeagueFragment" ).addToBackStack(null).commit();

			}	
		});
		
		// All three slot rows share one listener, which tells them apart by view id.
		LinearLayout llayout1 = (LinearLayout) rootView.findViewById(R.id.llayout1);
		llayout1.setOnClickListener(onteamClickListener);
		
		LinearLayout llayout2 = (LinearLayout) rootView.findViewById(R.id.llayout2);
		llayout2.setOnClickListener(onteamClickListener);
		
		LinearLayout llayout3 = (LinearLayout) rootView.findViewById(R.id.llayout3);
		llayout3.setOnClickListener(onteamClickListener);
		
		
		// The three delete icons likewise share one listener keyed on view id.
		ImageView register_button = (ImageView) rootView.findViewById(R.id.selectedteamdelete1);
		register_button.setOnClickListener(onremoveteamClickListener);
		
		ImageView register_button2 = (ImageView) rootView.findViewById(R.id.selectedteamdelete2);
		register_button2.setOnClickListener(onremoveteamClickListener);
		
		ImageView register_button3 = (ImageView) rootView.findViewById(R.id.selectedteamdelete3);
		register_button3.setOnClickListener(onremoveteamClickListener);
		
		Button Button_update = (Button) rootView.findViewById(R.id.update);
		Button_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog must exist before execute, because the task's onPostExecute dismisses
				// it without checking.
				progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
				new MyAsyncUpdateTeams().execute();
			}	
		});
		
		
		return rootView;
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
        
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        
        String pre_league_array = settings.getString("favorites_league_array", null);
    	String pre_user_team_array = settings.getString("user_team_array", null);
        // A stored league array means an earlier load succeeded, so the slots and title are drawn
        // from the cache and no request is made.
        if (pre_league_array != null){
    		try {
    			league_array = new JSONArray(pre_league_array.toString());
    			// get the user_team_array data and update the text.
    			
    			if (pre_user_team_array != null){
    				user_team_array = new JSONArray(pre_user_team_array.toString());
					for(int i = 0; i < user_team_array.length(); i++){
	    				JSONObject c = user_team_array.getJSONObject(i);
	    				// Entries without team_name keep whatever the layout shows. An empty name
	    				// shows the prompt and hides the delete icon, so an empty slot offers
	    				// nothing to clear.
	    				if (c.has("team_name")){
	    					
	    					switch (i){
	    					case 0:
	    						TextView TextShow1 = (TextView) getActivity().findViewById(R.id.fevteam1);
	    						ImageView delete_button1 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete1);
	    						if (!c.getString("team_name").isEmpty()){
	    							TextShow1.setText(c.getString("team_name"));
	    							delete_button1.setVisibility(View.VISIBLE);
		    					
	    						}else{
	    							TextShow1.setText("Choose Favorite Team");
	    							delete_button1.setVisibility(View.INVISIBLE);
	    						}
	    						break;
	    					case 1:
	    						TextView TextShow2 = (TextView) getActivity().findViewById(R.id.countryView);
	    						ImageView delete_button2 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete2);
	    						if (!c.getString("team_name").isEmpty()){
	    							TextShow2.setText(c.getString("team_name"));
	    							delete_button2.setVisibility(View.VISIBLE);
	    							
	    							
	    						}else{
	    							TextShow2.setText("Choose Favorite Team");
	    							delete_button2.setVisibility(View.INVISIBLE);
	    						}

	    						break;
	    					case 2:
	    						TextView TextShow3 = (TextView) getActivity().findViewById(R.id.fevteam3);
	    						ImageView delete_button3 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete3);
	    						if (!c.getString("team_name").isEmpty()){
	    							TextShow3.setText(c.getString("team_name"));
	    							delete_button3.setVisibility(View.VISIBLE);
	    							
	    							
	    						}else{
	    							TextShow3.setText("Choose Favorite Team");
	    							delete_button3.setVisibility(View.INVISIBLE);
	    						}

	    						break;
	    				}
	    			}
	    		}
    		}

    			// get the selected_league
    			
    		
    			String selected_league = settings.getString("favorite_selected_league_list", null);
    			
    			TextView league_title = (TextView) getActivity().findViewById(R.id.away_title);
    			// A league chosen earlier takes priority over the default, which is the first
    			// league in the array. An empty array makes getJSONObject(0) throw, and the catch
    			// then leaves the title unchanged.
    			if (selected_league != null){
    				
    				
    				league_title.setText(selected_league);
    			}else{
    				JSONObject c = league_array.getJSONObject(0);
    				league_title.setText(c.getString("name"));
    			}
    			
    			
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    	}else{
    		// Nothing is cached, so the data is fetched from the server, or a no-connection dialog
    		// is shown and the slots stay as laid out.
    		Boolean isInternetPresent = false;
				   
    		ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
    		// get Internet status
    		isInternetPresent = cd.isConnectingToInternet();
    		
    		if (isInternetPresent){
    			
    			progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
    			new MyAsyncTask().execute();
    		}else{
    			
    			weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
				we_dialog.showAlertDialog(getActivity(), "No Internet Connection",
		                  "You don't have internet connection.", false);
    		}
    	}
       ((DashbordActivity) getActivity()).update_menu();
    }
	
	/**
	 * Loads the league list and the user's teams. Results go into the fields and preferences
	 * instead of the return value, and onPostExecute draws them.
	 */
	private class MyAsyncTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Reset first, because the static code may still hold an error left by an earlier
			// task.
			response_error = "0";
			// The screen may have been left before the request starts.
			if (getActivity() == null) {
				return null;
			}
			
			PackageInfo pInfo = null;
			try {
				pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The version name is read on every request so the server sees the installed version;
			// an answer of 10 is shown as the invalid-version alert.
			version = pInfo.versionName;
			
			String token = ((DashbordActivity) getActivity()).token;
			
			// Three form fields are sent; the 2 is only the list's starting capacity.
			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
			parameter.add(new BasicNameValuePair("token", token));
			parameter.add(new BasicNameValuePair("phonetype", "android"));
			parameter.add(new BasicNameValuePair("appversion", version));
			HttpParams httpParameters = new BasicHttpParams();
			
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(favorites_url);
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			if (parameter.size() > 0) {
				try {
					HttpEntity entity = new UrlEncodedFormEntity(parameter);
					httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			InputStream inputstream = null;
			HttpResponse response;
			StringBuilder stringbuilder = new StringBuilder();
			 
			try {
				response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				inputstream = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputstream, "UTF-8"), 8);

				String line = null;
				// Each line is appended with a newline, so result holds the whole body and ends in
				// "\n".
				while ((line = reader.readLine()) != null) {
					stringbuilder.append(line + "\n");
				}
				String result = stringbuilder.toString();
				
				
				try{
					
					// an error reply is an array of objects, anything else holds the league and team lists
	    			if (!Character.toString(result.charAt(1)).equals("{")){
	    			
					// For example, "[{\"error\":\"1\"}]" has '{' at index 1 and goes to the array
					// branch below, while an object reply starting with {" has a quote there and
					// is parsed here. getString turns each of the two values into text, which new
					// JSONArray then parses.
					JSONObject jsonobj_d = new JSONObject(result);
					
					league_array = new JSONArray(
							jsonobj_d.getString("league"));
					user_team_array = new JSONArray(
							jsonobj_d.getString("user_team"));
					
													
	    			}else{
	    				
	    				JSONArray data = new JSONArray(result);
	    				// Every element is checked, so the last one carrying an error key sets the
	    				// code.
	    				for(int i = 0; i < data.length(); i++){
	                
	    					JSONObject c = data.getJSONObject(i);
		    		
		    				if (c.has("error")){
		    					response_error = c.getString("error");
		    				}
	    				}
	    			}
	    			
	    			// Only a clean reply is cached, so the next start reads these arrays instead
	    			// of calling the server.
	    			if ("0".equals(response_error)){
	    				
	    				SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
	    		   		SharedPreferences.Editor editor = settings.edit();
	    		   		editor.putString("favorites_league_array", league_array.toString());

	    		   		editor.putString("user_team_array", user_team_array.toString());
	    		   		
	    		   		editor.commit();
	    			}
	    			
	            }catch(JSONException e){
	                Log.e("JSON Parser", "Error parsing data " + e.toString());
	                // A reply that cannot be read is shown as a failed operation (error 2).
	                response_error = "2";
	            }

			} catch (Exception e) {
				e.printStackTrace();
				// So is a request that fails, or a reply too short to hold the lists.
				response_error = "2";
			} finally {
				// The stream is closed whether the read succeeded or not; a failure while closing
				// is only logged and does not change the code.
				try {
					if (inputstream != null) {
						inputstream.close();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			
			
			// The return value is unused; onPostExecute works only from response_error and the two
			// array fields.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the activity check, so the dialog is closed even when the screen
			// has gone.
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}
			
			if ("0".equals(response_error)){
        		try {
        			int i;
        			// Each of the first three entries fills its slot and shows its delete icon.
        			// Entries past index 2 match no case and are ignored.
        			for(i = 0; i < user_team_array.length(); i++){
        				JSONObject c = user_team_array.getJSONObject(i);
        				
        				switch (i){
        				case 0:
        					TextView TextShow1 = (TextView) getActivity().findViewById(R.id.fevteam1);
        					TextShow1.setText(c.getString("team_name"));
        					ImageView delete_button1 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete1);
        					delete_button1.setVisibility(View.VISIBLE);	
        					break;
        				case 1:
        					TextView TextShow2 = (TextView) getActivity().findViewById(R.id.countryView);
        					TextShow2.setText(c.getString("team_name"));
        					ImageView delete_button2 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete2);
        					delete_button2.setVisibility(View.VISIBLE);
        					break;
        				case 2:
        					TextView TextShow3 = (TextView) getActivity().findViewById(R.id.fevteam3);
        					TextShow3.setText(c.getString("team_name"));
        					ImageView delete_button3 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete3);
        					delete_button3.setVisibility(View.VISIBLE);
        					break;
        				}
        			}
        			
        			TextView league_title = (TextView) getActivity().findViewById(R.id.away_title);
        			// After a fresh load, the title is always the first league's name.
        			JSONObject c = league_array.getJSONObject(0);
        			league_title.setText(c.getString("name"));
        			
        		}catch(JSONException e){
    				e.printStackTrace();
    			}
        		
			}else{
				// parseInt throws on a non-numeric code, and codes other than 1, 2 and 10 show no
				// dialog.
				errordialog(Integer.parseInt(response_error));
			}
		}
		
	}
	
	/**
	 * Maps a server error code to a titled alert from string resources; a code outside the switch
	 * falls through without showing anything.
	 */
	public void errordialog(Integer error){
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
		}
	}
	
	/**
	 * Redraws the three slots from the stored user_team_array and replaces the field with it, so
	 * the slots match what other screens wrote to preferences. Empty slots show the
	 * select_team_text resource. With no stored array, nothing changes.
	 */
	public void updateView(){
		
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String pre_user_team_array = settings.getString("user_team_array", null);
		
		try {
			if (pre_user_team_array != null){
				user_team_array = new JSONArray(pre_user_team_array.toString());
				for(int i = 0; i < user_team_array.length(); i++){
					JSONObject c = user_team_array.getJSONObject(i);
					if (c.has("team_name")){
						
						switch (i){
						case 0:
							TextView TextShow1 = (TextView) getActivity().findViewById(R.id.fevteam1);
							ImageView delete_button1 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete1);
							if (!c.getString("team_name").isEmpty()){
								TextShow1.setText(c.getString("team_name"));
								delete_button1.setVisibility(View.VISIBLE);
								
								
							}else{
								TextShow1.setText(select_team_text);
								delete_button1.setVisibility(View.INVISIBLE);
							}
		    				break;
		    			case 1:
		    				TextView TextShow2 = (TextView) getActivity().findViewById(R.id.countryView);
		    				ImageView delete_button2 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete2);
		    				if (!c.getString("team_name").isEmpty()){
		    					TextShow2.setText(c.getString("team_name"));
		    					delete_button2.setVisibility(View.VISIBLE);
		    					
		    					
		    				}else{
		    					TextShow2.setText(select_team_text);
		    					delete_button2.setVisibility(View.INVISIBLE);
		    				}
	
		    				break;
		    			case 2:
		    				TextView TextShow3 = (TextView) getActivity().findViewById(R.id.fevteam3);
		    				ImageView delete_button3 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete3);
		    				if (!c.getString("team_name").isEmpty()){
		    					TextShow3.setText(c.getString("team_name"));
		    					delete_button3.setVisibility(View.VISIBLE);
		    					
		    					
		    				}else{
		    					TextShow3.setText(select_team_text);
		    					delete_button3.setVisibility(View.INVISIBLE);
		    				}
	
		    				break;
						}
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the league title from the stored choice. If no choice is stored, the title keeps its
	 * current text.
	 */
	public void updateLeagueView(){
		SharedPreferences league = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String selected_league = league.getString("favorite_selected_league_list", null);
		if (selected_league != null){
			TextView league_title = (TextView) getActivity().findViewById(R.id.away_title);
			league_title.setText(selected_league);
		}
	}
	
	/**
	 * Rows map to 1-based positions ("1", "2", "3") that are passed to TeamFragment together with
	 * the id of the league named in the title.
	 */
	private View.OnClickListener onteamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	String selected_league=  get_selected_league_id();
        	String teamPosition = "";
        	switch (v.getId()) {
        	case R.id.llayout2: teamPosition = "2"; break;
            case R.id.llayout1: teamPosition = "1"; break;
            case R.id.llayout3: teamPosition = "3"; break;
            
            }
        	
        	
        	Fragment fragment = new TeamFragment(selected_league, teamPosition);
			FragmentManager fragmentManager = getFragmentManager();
			
	        // The fragment is added on top of this one, so Back returns to these slots with their
	        // views intact.
	        fragmentManager.beginTransaction().setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left, R.animator.enter_from_left, R.animator.exit_to_right)
	        .add( R.id.frame_container, fragment, "SelectTeamFragment" ).addToBackStack(null).commit();
        	
        	
        	
        }
	};
	
	/**
	 * Delete icons map to 0-based indexes into user_team_array: delete1 gives 0, delete2 gives 1,
	 * delete3 gives 2.
	 */
	private View.OnClickListener onremoveteamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	int removetem = 0;
        	switch (v.getId()) {
        	case R.id.selectedteamdelete2: removetem = 1; break;
            case R.id.selectedteamdelete1: removetem = 0; break;
            case R.id.selectedteamdelete3: removetem = 2; break;
            
            }
        	
        	try {
        		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        		String pre_user_team_array = settings.getString("user_team_array",
					null);
				JSONArray user_team_array = new JSONArray(pre_user_team_array.toString());
	    		JSONArray new_user_team_array = new JSONArray();
	    		for(int i = 0; i < user_team_array.length(); i++){
					JSONObject changeteam = user_team_array.getJSONObject(i);
						
					// The chosen slot keeps its place with an empty team_name and id, so the other
					// slots' indexes don't shift and the update task skips this one.
					if (removetem == i){
	    				changeteam.put("team_name", "");
	    				changeteam.put("id", "");
						switch (i) {
	    				case 0: 
	    					TextView TextShow1 = (TextView) getActivity().findViewById(R.id.fevteam1);
	    					TextShow1.setText(select_team_text);
	    					ImageView delete_button1 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete1);
	    					delete_button1.setVisibility(View.INVISIBLE);
	    					break;
	    				case 1: 
	    					TextView TextShow2 = (TextView) getActivity().findViewById(R.id.countryView);
	    					ImageView delete_button2 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete2);
	    					TextShow2.setText(select_team_text);
	    					delete_button2.setVisibility(View.INVISIBLE);
	    					break;
	    				case 2: 
	    					TextView TextShow3 = (TextView) getActivity().findViewById(R.id.fevteam3);
	    					TextShow3.setText(select_team_text);
	    					ImageView delete_button3 = (ImageView) getActivity().findViewById(R.id.selectedteamdelete3);
	    					delete_button3.setVisibility(View.INVISIBLE);
	    					break;
	    				}
	    			}
	    			// Every entry is copied in order, changed or not, so the new array has the
	    			// same length as the stored one.
	    			new_user_team_array.put(changeteam);
				}
				
				SharedPreferences.Editor editor = settings.edit();
		  		
		   		// The stored copy and the field that Update posts from are both rewritten.
		   		editor.putString("user_team_array", new_user_team_array.toString());
		   		editor.commit();
		   		FavoriteFragment.this.user_team_array = new_user_team_array;
	    		
				}catch(JSONException e){
					e.printStackTrace();
				}
        	
        }
	};
	
	/**
	 * Returns the id of the league whose name equals the title text, ignoring case. The last match
	 * wins, and "" is returned when nothing matches. For example, title "North" and an entry
	 * {name:"north", id:"4"} give "4".
	 */
	public String get_selected_league_id(){
		String return_id = "";
		TextView league_title = (TextView) getActivity().findViewById(R.id.away_title);
		String selectedleague = league_title.getText().toString();
		try {
			for(int i = 0; i < league_array.length(); i++){
				JSONObject league = league_array.getJSONObject(i);
				if(selectedleague.equalsIgnoreCase(league.getString("name"))){
				return_id = 	league.getString("id");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return return_id;
	}
	
	/**
	 * Posts the comma-joined ids of the filled slots to favorites_update and turns the reply into
	 * a success or error alert.
	 */
	private class MyAsyncUpdateTeams extends
	AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			response_error = "0";
			String selected_teams = "";
			try{
			// Ids of non-empty slots are joined by commas. For example, slots {A,5}, {"" , ""},
			// {C,9} give "5,9", and three empty slots give "", which is still posted.
			for(int i = 0; i < user_team_array.length(); i++){
				JSONObject c = user_team_array.getJSONObject(i);
				if (c.has("team_name") && !c.getString("team_name").isEmpty()){
					if (!selected_teams.equals("")){
						selected_teams = selected_teams+",";
					}
					selected_teams = selected_teams+c.getString("id");
				}
			}	
			}catch(JSONException e){
				e.printStackTrace();
			}
			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
			// The screen may have been left before the request starts.
			if (getActivity() == null) {
				return null;
			}
			String token = ((DashbordActivity) getActivity()).token;
			parameter.add(new BasicNameValuePair("token", token));
			parameter.add(new BasicNameValuePair("team", selected_teams));
			
			HttpParams httpParameters = new BasicHttpParams();
			
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(favorites_update);
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			if (parameter.size() > 0) {
				try {
					HttpEntity entity = new UrlEncodedFormEntity(parameter);
					httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			InputStream inputstream = null;
			HttpResponse response;
			StringBuilder stringbuilder = new StringBuilder();
			try {
				response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				inputstream = entity.getContent();
				
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputstream, "UTF-8"), 8);
				String line = null;
				while ((line = reader.readLine()) != null) {
					stringbuilder.append(line + "\n");
				}
				String result = stringbuilder.toString();
				
				try{
	    			// This reply is always parsed as an array; an object reply throws here and
	    			// becomes error 2.
	    			JSONArray data = new JSONArray(
	    					result);
	    			
	    			for(int i = 0; i < data.length(); i++){
	    				                
	    				JSONObject c = data.getJSONObject(i);
	    				// An element with error sets the code, and any element without one sets
	    				// the success text, so a mixed reply carries both and the code decides
	    				// which dialog appears.
	    				if (c.has("error")){
	    					response_error = c.getString("error");
	    				}else{
	    					messageSuccess ="New Favourite Teams Updated.";
	    				}
	    			}     
	            }catch(JSONException e){
	                Log.e("JSON Parser", "Error parsing data " + e.toString());
	                // A reply that cannot be read is shown as a failed operation (error 2).
	                response_error = "2";
	            }

			} catch (Exception e) {
				e.printStackTrace();
				// So is a request that fails.
				response_error = "2";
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
		
		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before the activity check, as in the load task.
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}
			
			// Success shows messageSuccess, while any stored error code is routed through
			// errordialog.
			if ("0".equals(response_error)){
        		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
				we_dialog.showAlertDialog(getActivity(), "Team Updated",
		                  messageSuccess, true);
        		
			}else{
				errordialog(Integer.parseInt(response_error));
			}
			
		}
	
	}
}
