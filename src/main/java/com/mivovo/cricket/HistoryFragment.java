/*
 * Shows the user's prediction history as a paged list that is fetched from the server by form POST
 * and cached in the "session" SharedPreferences. onActivityCreated rebuilds the list from the
 * cached JSON and saved page number while DashbordActivity.isRelodeTime says no reload is due;
 * otherwise it starts MyAsyncTask. Scrolling the footer into view starts the next page.
 * MyAsyncTask reads one page into return_result off the UI thread, and onPostExecute parses it,
 * then either replaces the adapter (page 0) or appends to it. It then merges all pages into the
 * cache and advances page_no. loadingMore is set when a request starts and cleared only after a
 * successful page that had rows.
 */
package com.mivovo.cricket;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovo.cricket.adapter.HistoryAdapter;
import com.mivovo.cricket.model.HistoryItem;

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

public class HistoryFragment extends Fragment implements AdapterView.OnItemClickListener{	
	
	/**
	 * Error code of the last reply as a string, where "0" means no error. It is static, so every
	 * instance of this fragment shares it.
	 */
	public static String response_error = "0";
	
	/**
	 * Preferences file holding "history_list", "history_listed_time", "page_no" and "iteam_click".
	 */
	final String PREFS_NAME = "session";
	private ProgressDialog progressDialog;
	HistoryAdapter adapter;
	List<HistoryItem> rowItems;
	ListView listView;
	View loadMoreView;
		
	String version = "";
	/**
	 * Next page to request. Page 0 builds a new adapter, while any later page appends to the
	 * existing one.
	 */
	int page_no = 0;
	/**
	 * Set to 1 when the last reply held at least one row with "hometeam". It decides whether
	 * loading is re-enabled or the footer is removed.
	 */
	int is_array_element_exist = 0;
	/**
	 * Raw reply body passed from doInBackground to onPostExecute. On later pages it is replaced by
	 * the merged array before being cached.
	 */
	String return_result;
	boolean loadingMore = false;
	String history_url;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// Endpoint is the server_url string resource with "predictionhistory" appended.
		history_url = getString(R.string.server_url)+"predictionhistory";
		View rootView = inflater.inflate(R.layout.fragment_history, container, false);
		
		getActivity().getActionBar().setIcon(R.drawable.ic_drawer);
		
		getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7D1532")));
		
		 // Finds the platform action bar title view by resource name. The lookup can yield no
		 // view, hence the null check before styling.
		 int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		 TextView actionBarTitleView = (TextView) getActivity().getWindow().findViewById(actionBarTitle);
		 
		 

	       Typeface Roboto = Typeface.createFromAsset(getActivity().getAssets(),  
	                "fonts/contm.ttf");
	       if (actionBarTitleView != null) {
	           actionBarTitleView.setTypeface(Roboto);
	           actionBarTitleView.setTextSize(16);
	           actionBarTitleView.setTextColor(Color.WHITE);
	       }
		                
		
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		listView = (ListView) rootView.findViewById(R.id.list);
		LayoutInflater inflaterVer = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added here, before any adapter is set in onActivityCreated, since older
		// ListView versions accept footers only before setAdapter.
		loadMoreView = inflaterVer.inflate(R.layout.loadmore, null, false);
		listView.addFooterView(loadMoreView);        
        
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    }
		
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        // The footer counts in totalItemCount. With 10 rows plus the footer, first 5 and 6
		        // visible gives 11 == 11, so reaching the footer triggers a load.
		        int lastInScreen = firstVisibleItem + visibleItemCount;
		        if((lastInScreen == totalItemCount) && !(loadingMore)){
		            // End of the list reached: load the next page
		
		        	Boolean isInternetPresent = false;
					// get Internet status
					ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
				   	//Check if connection present
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						if(!(loadingMore))
						{
							// Dismissed in onPostExecute. execute() runs onPreExecute
							// synchronously, so loadingMore is already true before the next scroll
							// callback.
							progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
							new MyAsyncTask().execute();
						}
					}
					else
					{
						weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
						we_dialog.showAlertDialog(getActivity(),"No Internet Connection","You don't have internet connection.", false);
					}
					
		        }
		    }
		});


		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);		
		String history_listed_time = settings.getString("history_listed_time", null);
		String match_list = settings.getString("history_list", null);
		String current_page = settings.getString("page_no", null);
		// Clearing the flag lets onItemClick open a detail again whenever this list is set up.
		settings.edit().remove("iteam_click").commit();
		// The cache is used only when a list is stored and isRelodeTime(history_listed_time, 3)
		// reports no reload is due. Otherwise page_no stays 0 and a fresh first page is fetched.
		if(match_list != null && !(((DashbordActivity) getActivity()).isRelodeTime(history_listed_time, 3)))
		{
			try {
				JSONArray data = new JSONArray(match_list);			
				rowItems = new ArrayList<HistoryItem>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);				
					// Row fields: title "home vs away", start time, final score "h-a", the user's
					// predicted score "h-a", and earned points. For example, hometeam "A" and
					// awayteam "B" give "A vs B".
					HistoryItem items = new HistoryItem(c.getString("hometeam")+" vs "+c.getString("awayteam"), c.getString("starttime"), c.getString("finalhomescore")+"-"+c.getString("finalawayscore"),c.getString("userhomescore")+"-"+c.getString("userawayscore"),c.getString("earnpoints"));
					rowItems.add(items);
				}
				// Restoring the saved page number makes the next scroll request the page after the
				// cached ones.
				page_no = Integer.parseInt(current_page);
				adapter = new HistoryAdapter(getActivity(), rowItems);
			    listView.setAdapter(adapter);
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			
			}
		}
		else
		{
			Boolean isInternetPresent = false;
			// get Internet status
			ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
		   	//Check if connection present
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				if(!(loadingMore))
				{
					progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
					new MyAsyncTask().execute();
				}
			}
			else
			{
				weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
				we_dialog.showAlertDialog(getActivity(),"No Internet Connection","You don't have internet connection.", false);
			}
			
		}
		
		
		listView.setOnItemClickListener(this);
		 ((DashbordActivity) getActivity()).update_menu();
	}
		

	/**
	 * Opens the tapped entry in HistoryDetailFragment. "iteam_click" is written as "1" on the
	 * first click, so further taps open nothing until Back leaves the detail.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String iteam_click = settings.getString("iteam_click", null);

		
		if(iteam_click == null)
		{
			SharedPreferences.Editor editor = settings.edit();
	        editor.putString("iteam_click","1");
	        // Commit the edits!
	        editor.commit();
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left, R.animator.enter_from_left, R.animator.exit_to_right)
					.add(R.id.frame_container, new HistoryDetailFragment(position), "HistoryDetailFragment")
					.addToBackStack(null).commit();
		}
	}
	
	/**
	 * The String result is unused: the reply travels through return_result and response_error
	 * instead.
	 */
	private class MyAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Set as the request is started, before the next scroll callback can start another.
			loadingMore = true;
		}

		@Override
		protected String doInBackground(String... params) {
        	// Reset so an error code from an earlier reply is not reported again.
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
    
			// Session token read from the host activity, which must be a DashbordActivity.
			String token = ((DashbordActivity) getActivity()).token;
	        // Four form fields are sent: token, phonetype, appversion and the current page_no.
	        List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
	        parameter.add(new BasicNameValuePair("token", token));
	        parameter.add(new BasicNameValuePair("phonetype", "android"));
	        parameter.add(new BasicNameValuePair("appversion", version));
	        parameter.add(new BasicNameValuePair("page_no", Integer.toString(page_no)));	
	        DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
	        HttpPost httppost = new HttpPost(history_url);
	        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");        
	        if(parameter.size() > 0){
	            UrlEncodedFormEntity entity;
	            try {
	                entity = new UrlEncodedFormEntity(parameter);
	                httppost.setEntity(entity);
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	        }        
	        InputStream inputstream = null;
	        String result = null;
	        try {
	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();
	            inputstream = entity.getContent();
	            // Reads the whole body line by line into one string, adding "\n" after each line.
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"), 8);
	            StringBuilder stringbuilder = new StringBuilder();
	
	            String line = null;
	            while ((line = reader.readLine()) != null) {
	                stringbuilder.append(line + "\n");
	            }
	            result = stringbuilder.toString();
	            // Stored in the field because this method returns null.
	            return_result = result;
	        } catch (Exception e) {
	            e.printStackTrace();
	            // A request that fails is shown as a failed operation (error 2).
	            return_result = Constant.FAILED_REPLY;
	        }
	        finally {
	            // Closes the stream whether reading succeeded or threw.
	            try{if(inputstream != null)inputstream.close();}catch(Exception squish){
	            	squish.printStackTrace();
	            }
	        }  
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}
			SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
			
			try {
				
				// The reply is a JSON array whose elements are either an "error" object or a
				// history row. For example, [{"error":"1"}] sets response_error to "1" and leads
				// to the invalid-token dialog.
				JSONArray data = new JSONArray(return_result);				
				rowItems = new ArrayList<HistoryItem>();
				// Reset for each reply so an earlier page's rows do not count.
				is_array_element_exist = 0;
				
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					
					if(c.has("error")){
						response_error = c.getString("error");
					}else if(c.has("hometeam")){
					
						is_array_element_exist = 1;
						
						HistoryItem items = new HistoryItem(c.getString("hometeam")+" vs "+c.getString("awayteam"), c.getString("starttime"), c.getString("finalhomescore")+"-"+c.getString("finalawayscore"),c.getString("userhomescore")+"-"+c.getString("userawayscore"),c.getString("earnpoints"));
				
						rowItems.add(items);
						// On later pages each row goes straight into the existing adapter. On page
						// 0 the new adapter receives rowItems instead.
						if(page_no != 0)
						{
							adapter.add(items);
						}
					}
				}
				
				// "0" means no element carried an "error" field.
				if("0".equals(response_error))
				{
					SharedPreferences.Editor editor = settings.edit();
					// Saved in seconds as history_listed_time, which onActivityCreated checks with
					// isRelodeTime.
					Long tsLong = System.currentTimeMillis()/1000;
					
					// Builds the cache from all earlier pages plus this reply. For example, 10
					// cached rows and a reply of 10 give 20 stored elements.
					if(page_no != 0)
					{
						JSONArray new_data = new JSONArray();
						String match_list = settings.getString("history_list", null);
						// page 0 stored "history_list" before page_no became non-zero, so a cached
						// list is expected here.
						JSONArray match_data = new JSONArray(match_list);
						for (int i = 0; i < match_data.length(); i++) {
							JSONObject c = match_data.getJSONObject(i);
							new_data.put(c);
						}
						
						if(is_array_element_exist == 1)
						{
							JSONArray match_new_data = new JSONArray(return_result);
							for (int i = 0; i < match_new_data.length(); i++) {
								JSONObject c = match_new_data.getJSONObject(i);
								new_data.put(c);
							}
						}
						// Replacing return_result makes the "history_list" write below store the
						// merged list rather than only this page.
						return_result = new_data.toString();
						adapter.notifyDataSetChanged();				
					}
					else
					{
						adapter = new HistoryAdapter(getActivity(), rowItems);
					    listView.setAdapter(adapter);				    
					}	
					
					
					// Advances even when the reply had no rows.
					page_no = page_no+1;
					editor.putString("history_list",return_result);
					editor.putString("history_listed_time", tsLong.toString());
					
					editor.putString("page_no", Integer.toString(page_no));
			        // Commit the edits!
			        editor.commit();
			        
			        // An empty page removes the footer and leaves loadingMore true, so scrolling
			        // starts no further requests.
			        if(is_array_element_exist != 0)
					{
			        	loadingMore = false;
					}
					else
					{
						listView.removeFooterView(loadMoreView);
					}
				}
				else
				{
					// Error replies leave page_no and the cache untouched.
					errordialog(Integer.parseInt(response_error));					
				}
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			
			}
		}
	}
	
	
	/**
	 * Maps codes 10 (invalid version), 1 (invalid token) and 2 (execution failed) to alerts. Any
	 * other code shows nothing.
	 */
	public void errordialog(Integer error)
	{
		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		switch(error){
		case 10: we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_invalidversion),getString(R.string.alert_message_invalidversion), false);
		break;
		case 1: we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_invalidtoken),getString(R.string.alert_message_invalidtoken), false);
		break;
		case 2: we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_execution_failed),getString(R.string.alert_message_execution_failed), false);
		break;
		}
		
	}
	
}
