/*
 * Shows the user's points history as a paged list, with a "Total Points" line filled from the
 * "menu_points" shared preference. When the activity is created, the list is either rebuilt from
 * JSON cached under "point_list" or page 0 is posted to the server's "invoicepage" endpoint.
 * Scrolling to the end starts MyAsyncTask for the next page. On page 0 the task replaces the
 * adapter and caches the reply; on later pages it appends to the adapter. The fields page_no,
 * loadingMore and first_time_load are shared by the scroll listener and the task. Together they
 * decide which page is requested, whether another request may start, and when the progress dialog
 * is shown or dismissed.
 */
package com.mivovo.cricket;

import android.app.Fragment;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;

import com.mivovo.cricket.adapter.PointAdapter;
import com.mivovo.cricket.model.PointItem;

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

/**
 * Fragment whose list grows one server page at a time. A page with no "note" entries ends paging
 * by removing the footer.
 */
public class PointsFragment extends Fragment {
	private List<PointItem> rowItems;
	private ProgressDialog progressDialog;
	final String PREFS_NAME = "session";
	String version = "";
	String my_current_rank = "0";
	String display_total_user = "0";
	/**
	 * Static, so it is shared by every instance. MyAsyncTask resets it to "0" before each request
	 * and sets it to the last "error" value found in the reply.
	 */
	public static String response_error = "0";
	String points_url;
	/**
	 * Raw reply body of the most recent request, passed from doInBackground to onPostExecute
	 * through this field, since doInBackground returns null.
	 */
	String return_result;
	
	/**
	 * Page number sent with the next request. It is 0 before any load, 1 after a cache load, and
	 * goes up by one after each reply without an error, including an empty one.
	 */
	int page_no=0;
	/**
	 * 0 until the first reply arrives. While it is 0, a scroll-triggered load shows the progress
	 * dialog and onPostExecute dismisses it.
	 */
	int first_time_load = 0;
	/**
	 * Set to 1 when the current reply held at least one "note" entry. This decides whether paging
	 * continues.
	 */
	int is_array_element_exist = 0;

    boolean loadingMore = false;
	PointAdapter adapter;
	ListView listView;
	/**
	 * Footer row holding the load-more view. Because it counts in the list's item total, the
	 * end-of-list check in onScroll includes it.
	 */
	View loadMoreView;
	public static double total_point=0;

	public PointsFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		points_url = getString(R.string.server_url) + "invoicepage";
		View rootView = inflater.inflate(R.layout.fragment_points, container, false);
				
		getActivity().getActionBar().setIcon(R.drawable.ic_drawer);
		getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7D1532")));

		// Looks up the platform's own action bar title view by resource name. The null check below
		// covers the case where no such view is found.
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView) getActivity().getWindow().findViewById(actionBarTitle);
		Typeface forte = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/contm.ttf");
		
		if(actionBarTitleView != null) {
			
			actionBarTitleView.setTypeface(forte);
			actionBarTitleView.setTextSize(16);
			actionBarTitleView.setTextColor(Color.WHITE);			
		}
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);

		listView = (ListView) rootView.findViewById(R.id.list);
		// The footer is added to the list before any adapter is set on it.
		LayoutInflater infl = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		loadMoreView = infl.inflate(R.layout.loadmore, null,false);
		listView.addFooterView(loadMoreView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

					// Load the next page once the end of the list is visible
					int lastInScreen = firstVisibleItem + visibleItemCount;		
					// Fires when the last visible row is the last row. For example,
					// firstVisibleItem 3 and visibleItemCount 5 give 8, so the check passes when
					// totalItemCount is 8. loadingMore keeps repeated scroll callbacks from
					// starting a second request while one is running.
					if ((lastInScreen == totalItemCount) && !(loadingMore)) {
						Boolean isInternetPresent = false;
				        ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
				         
				        // get Internet status
				        isInternetPresent = cd.isConnectingToInternet();
				         
				        // check for Internet status
				        if (isInternetPresent) {
				        	
				            if (!loadingMore) { 
				            	
				            	// After the list was filled from the cache, first_time_load is
				            	// still 0, so the first scroll-triggered page also shows the
				            	// dialog.
				            	if(first_time_load==0){
				            		progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
				            	}
				            	// execute() runs onPreExecute at once on this thread, so
				            	// loadingMore is already true before the next scroll callback.
				            	new MyAsyncTask().execute();
				            }
				        } else {
				        	weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		                	we_dialog.showAlertDialog(getActivity(), "No Internet Connection","You don't have internet connection.", false);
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
    	String point_list =  settings.getString("point_list", null);
    	String point_listed_time =  settings.getString("point_listed_time", null);
    	String menu_point =  settings.getString("menu_points", null);
    	
    	// The cache is used only when a cached list exists and isRelodeTime, given the stored time
    	// and 4, returns false. Otherwise the branch below fetches page 0 from the server.
    	if(point_list != null && ((DashbordActivity) getActivity()).isRelodeTime(point_listed_time,4) == false) {
    		
    		try {
    			// The cached string is the full page-0 reply, so it may hold "error" objects. Any
    			// object here missing "date_time", "note" or "point" throws, and the list then
    			// stays unset.
    			JSONArray data = new JSONArray(point_list);
    			rowItems = new ArrayList<>();
                
                // looping through all cached point entries
	                for (int i = 0; i < data.length(); i++) {
	                    
	                    JSONObject c = data.getJSONObject(i);
	 
	                    // Storing each json item in variable
	                    PointItem items = new PointItem(c.getString("date_time"), c.getString("note"), c.getString("point"));
	 
	                    	rowItems.add(items);
	                }
	                // The cache stands in for page 0, so the next scroll asks the server for page
	                // 1.
	                page_no = 1;
    			adapter = new PointAdapter(getActivity(), rowItems);
    			// Binds the Adapter to the ListView
    			listView.setAdapter(adapter);
    			TextView line1 = (TextView) getActivity().findViewById(R.id.totalpoints);
    			line1.setText("Total Points : " + menu_point);
    			
    		} catch (JSONException e) {
    			// JSON Parsing error
    			Log.e("JSON Parser", "Error parsing data " + e.toString());
    		}
    		 
    		
    	} else {
    		
    		Boolean isInternetPresent = false;
	        ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
	         
	        // get Internet status
	        isInternetPresent = cd.isConnectingToInternet();
	         
	        // check for Internet status
	        if (isInternetPresent) {
	        	
	            // loadingMore is still false at this point because no task has run yet in this
	            // fragment.
	            if (!loadingMore) { 
	            	progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
	            	new MyAsyncTask().execute();
	            }
	        } else {
	        	weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
	        	we_dialog.showAlertDialog(getActivity(), "No Internet Connection","You don't have internet connection.", false);
	        }
	        
    		
    	}
    	
    	((DashbordActivity) getActivity()).update_menu();
	}
	
	
	/**
	 * Posts one page request off the main thread and merges the reply into the list on the main
	 * thread. Its String result is unused; the reply travels in return_result.
	 */
	private class MyAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Set as the request is started, before the next scroll callback can start another.
			// Cleared again in onPostExecute only after a successful page that held entries. After
			// an empty page or an error response it stays true, so scrolling starts no further
			// requests.
			loadingMore = true;
		}

		@Override
		protected String doInBackground(String... urls) {
			// Cleared first so an error from a previous reply does not carry over to this one.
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
            // The session token is read from the hosting DashbordActivity, which this fragment
            // assumes is its activity.
            String token = ((DashbordActivity) getActivity()).token;
            
            List<NameValuePair> parameter = new ArrayList<NameValuePair>(
                    2);
            
            parameter.add(new BasicNameValuePair("token",
                    token));
            parameter.add(new BasicNameValuePair("phonetype",
                    "android"));
            parameter.add(new BasicNameValuePair("appversion",
                    version));
            // page_no is read here on the background thread. It is only advanced later, in
            // onPostExecute.
            parameter.add(new BasicNameValuePair("page_no",
                    Integer.toString(page_no)));
            
            DefaultHttpClient httpclient = new DefaultHttpClient(
                    new BasicHttpParams());
            HttpPost httppost = new HttpPost(points_url);
            httppost.setHeader("Content-Type",
                    "application/x-www-form-urlencoded");

            if (parameter.size() > 0) {
                UrlEncodedFormEntity entity;

                try {

                    entity = new UrlEncodedFormEntity(
                            parameter);
                    httppost.setEntity(entity);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // buffer holds the string of the webpage
            InputStream inputstream = null;
            StringBuilder buffer = new StringBuilder();
            try {
                // Any exception from the request or the read, such as a network failure, lands in
                // the catch below and replaces the reply.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                inputstream = entity.getContent();
                // The reply is read line by line. A newline is re-added after each line, so a body
                // of "[{...}]" becomes "[{...}]\n", which JSONArray still parses.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputstream, "UTF-8"), 8);
                String line = null;

                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                String result = buffer.toString();
                return_result = result;
            } catch (Exception e) {

                e.printStackTrace();
                // A request that fails is shown as a failed operation (error 2).
                return_result = Constant.FAILED_REPLY;
            } finally {
                try {
                    if (inputstream != null) {
                        inputstream.close();
                    }
                } catch (Exception squish) {

                    squish.printStackTrace();
                }
            }
            return null;
		}

	    @Override
	    protected void onPostExecute(String result) {
	    	// The dialog is dismissed before the activity check, so it is closed even when the
	    	// screen has been left.
	    	if(first_time_load==0){
	    		progressDialog.dismiss();
	    		first_time_load = 1;
	    	}
	    	// Nothing is shown once the screen has been left.
	    	if (getActivity() == null) {
	    		return;
	    	}
	    	
    		JSONArray data = null;
			try {
				data = new JSONArray(return_result);
				// A fresh list is made for every reply. Only on page 0 does it become the
				// adapter's backing list; later pages go through adapter.add instead.
				rowItems = new ArrayList<PointItem>();
	             is_array_element_exist = 0;
	             for (int i = 0; i < data.length(); i++) {
	                    
                    JSONObject c = data.getJSONObject(i);
                    // One reply can mix "error" objects with entries. If several objects carry
                    // "error", the last one wins.
                    if(c.has("error")) {
                    	
                    	response_error = c.getString("error");
                        
                    } else if(c.has("note")) {
                    	
                    	is_array_element_exist = 1;
	                    // Storing each json item in variable
	                    PointItem items = new PointItem(c.getString("date_time"), c.getString("note"), c.getString("point"));
	                    System.out.println(items);
	                    rowItems.add(items);
	                    // On later pages each entry is added to the already bound adapter as it is
	                    // parsed. This happens before the error check below, so it occurs even
	                    // when the reply also reports an error.
	                    if(page_no!=0){
		                	adapter.add(items);
		                }
	                }
	             	
	             }
	             
	             if("0".equals(response_error)){
	            	// Page 0 builds a new adapter from this reply and caches the raw reply for the
	            	// cache path in onActivityCreated.
	            	if(page_no==0){
	            		adapter = new PointAdapter(getActivity(), rowItems);
		             // Binds the Adapter to the ListView
	            		listView.setAdapter(adapter);
	            			
	            		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
	            		String menu_point =  settings.getString("menu_points", null);
		            	// Cache the first page and its load time in shared prefs
		                SharedPreferences.Editor editor = settings.edit();
		                editor.putString("point_list", return_result);
		                // The load time is stored as whole seconds as a string. For example, 5,250
		                // ms gives "5".
		                editor.putString("point_listed_time",Long.valueOf(System.currentTimeMillis()/1000).toString());
		                editor.commit();
		                TextView line1 = (TextView) getActivity().findViewById(R.id.totalpoints);
		    			line1.setText("Total Points : " + menu_point);
		
	            	} else {
		                // The entries were already appended above, so here the list only needs to
		                // be told to refresh.
		                adapter.notifyDataSetChanged();
	            	}
	            	
	             
	                 page_no++;
	                 // A page without entries removes the footer and leaves loadingMore true, so
	                 // no further scroll loads start. page_no has still been advanced.
	                 if(is_array_element_exist!=0){
	                	 loadingMore = false;
	                	 
	                 } else {
	                	listView.removeFooterView(loadMoreView);
	                 }
	             } else {
	            	 // response_error must be numeric for parseInt to succeed. On this path
	            	 // loadingMore stays true.
	            	 errordialog(Integer.parseInt(response_error));
	             }
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
	    }
    }
	
	/**
	 * Shows an alert only for server codes 1, 10 and 2. Any other code is ignored, and no dialog
	 * appears.
	 */
	public void errordialog(Integer error){
    	
    	weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
    	switch (error){
    		case 1:
    			we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_invalidtoken), getString(R.string.alert_message_invalidtoken), false);
    			break;
    		case 10:
    			we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_invalidversion), getString(R.string.alert_message_invalidversion), false);
    			break;
    		case 2:
    			we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_execution_failed), getString(R.string.alert_message_execution_failed), false);
    			break;
    		default:
    			break;
    				
    	}
    }
	

}
