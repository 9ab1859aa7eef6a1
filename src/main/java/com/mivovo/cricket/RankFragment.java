/*
 * Shows a paged ranking list: onActivityCreated either rebuilds the list from a JSON reply cached
 * in the "session" preferences or, when nothing is cached or DashbordActivity.isRelodeTime reports
 * the timestamp as stale, starts MyAsyncTask. The task posts token, version, rank_type, filter and
 * page_no as a form to the server's "rank" path and leaves the body in return_result.
 * onPostExecute parses the "user", "all", "isfb" and "total_user" keys into RankItem rows,
 * rebuilds the menu's filter entries and, for the first page only, replaces the adapter and caches
 * the reply. Choosing a menu entry maps its id to a filter code and rank type, resets page_no and
 * fetches again; page_no, filter, rank_type, adapter, menu1 and loadingMore are the state shared
 * across these calls.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovo.cricket.adapter.RankAdapter;
import com.mivovo.cricket.model.RankItem;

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

public class RankFragment extends Fragment {
	
	
	/**
	 * Set in onCreateView, so a request can only be made after the view has been created.
	 */
	String rank_url;
    final String PREFS_NAME = "session";

	private List<RankItem> rowItems;
	ListView listView;
	View loadMoreView;



	
	RankAdapter adapter;
	public static double total_point=0;
	String version="";

	private ProgressDialog progressDialog;
	
	/**
	 * rank_type is "all" or "facebook" and filter is the code sent to the server; my_current_rank
	 * and display_total_user form the "rank/total" label and stay "0" when a reply lacks the
	 * matching keys.
	 */
	String return_result, rank_type= "all",filter="5",my_current_rank ="0", display_total_user="0";
    /**
     * These ids are 0 and 1, the same as the first two filter indexes, so choosing either entry is
     * handled as a filter selection.
     */
    private static final int UPDATE_DATA = 0;
    private static final int ADD_NEW = 1;
    /**
     * Reset to "0" at the start of each request; onPostExecute shows the list only while it is
     * still "0".
     */
    public static String  response_error="0";
    /**
     * Label and code arrays are parallel: index i of a label list pairs with index i of the
     * matching code list, e.g. "Current Month" at index 4 sends filter "3".
     */
    private String[] rankfilterlist = new String[]{"IPL","Overall","Lifetime","Current Seasonal","Current Month","Last Month"};
	/**
	 * The Facebook lists repeat the six entries at indexes 6 to 11, which onOptionsItemSelected
	 * sends with rank_type "facebook".
	 */
	private String[] rankfilterlistfacebook = new String[]{"IPL","Overall","Lifetime","Current Seasonal","Current Month","Last Month","Facebook Friend IPL","Overall","Lifetime","Current Seasonal","Current Month","Last Month"};
	private String[] rankfilterlistposition = new String[]{"5","1","1","2","3","4"};
	private String[] rankfilterlistpositionfacebook = new String[]{"5","1","1","2","3","4","5","1","1","2","3","4"};
    Menu menu1;
    /**
     * 0 marks a fresh first page, where the adapter is replaced and the reply cached; any higher
     * value makes the "all" rows go into the existing adapter.
     */
    int page_no  = 0;
    /**
     * Becomes 1 when a reply's "user" or "all" array has rows; left at 0 it marks the end of the
     * data.
     */
    int is_array_element_exist = 0;
    /**
     * Set when a request starts and cleared only after a page that had rows; while true,
     * onActivityCreated starts no new request.
     */
    boolean loadingMore = false;
    int rank_selected_filter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// The server_url string resource with "rank" appended.
		rank_url = getString(R.string.server_url)+"rank";
	
		View rootView = inflater.inflate(
				R.layout.fragment_rank, container, false);
		TextView actionBarTitle;
	    getActivity().getActionBar().setIcon(R.drawable.ic_drawer);
	    getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7D1532")));
	    // The title view is found through the platform id "action_bar_title"; the lookup can yield
	    // null, so the styling below is guarded.
	    int actionBarTitle1 = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		actionBarTitle = (TextView)getActivity().getWindow().findViewById(actionBarTitle1);
		Typeface forte = Typeface.createFromAsset(getActivity().getAssets(), "fonts/contm.ttf");
		if(actionBarTitle != null){
			actionBarTitle.setTypeface(forte);
			actionBarTitle.setTextSize(16);
			actionBarTitle.setTextColor(Color.WHITE);
		}
	    getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
	    listView = (ListView) rootView.findViewById(R.id.list);		
	    // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
	    // called.
	    setHasOptionsMenu(true);
		
		return rootView;
	}
	
	  /**
	   * The menu is kept so the filter entries can be rebuilt after data arrives. The rebuild in
	   * onPostExecute relies on this having run first.
	   */
	  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		  menu1 = menu;
		  super.onCreateOptionsMenu(menu, inflater);
	    	 menu.add(0, UPDATE_DATA, 0, "Update Information");
	        menu.add(0, ADD_NEW, 1, "Add New Inspection");
	        // The menu is created after onActivityCreated, so a list shown from the cache gets its
	        // filters here.
	        if (adapter != null) {
						 // Removing group 0 drops the old entries, including the two added above.
						 menu1.removeGroup(0);
						 // Each item id equals its array index, which onOptionsItemSelected uses
						 // to find the filter code; rankfilterlist may already be the Facebook
						 // list if the cache said "isfb" was "yes".
						 for(int i=0;i<rankfilterlist.length;i++)
					        {
					            menu1.add(0, i, 0, rankfilterlist[i]);
					        }
	        }

	  }
	  
	  @Override
	    public boolean onOptionsItemSelected(final MenuItem item) {
		  	// Stays false, so the selection is reported as unhandled, when the id fails the range
		  	// check.
		  	boolean hasDataConnection = false;
		  	// The item id is used directly as an index into the label and code arrays.
		  	rank_selected_filter = item.getItemId();
		  	if(rank_selected_filter<= rankfilterlistposition.length){
		  		filter =rankfilterlistposition[rank_selected_filter];
		  	System.out.println("Filter"+rankfilterlistposition);
		  		// Every code in the shown arrays is non-zero, so this branch runs whenever the
		  		// index passes the check above.
		  		if(Integer.parseInt(filter)!=0){
		  	TextView  al_rank;
	    	al_rank = (TextView)getActivity().findViewById(R.id.al_rank);
			al_rank.setText(rankfilterlist[rank_selected_filter]+" Rank:");
			// The chosen label is stored so onActivityCreated can restore it when the list is
			// shown from the cache.
			getActivity().getSharedPreferences(PREFS_NAME, 0).edit().putString("rank_selected_list_text", rankfilterlist[rank_selected_filter]).commit();
			// Indexes 0 to 5 are general rankings; higher ones exist only in the Facebook arrays,
			// e.g. index 8 "Lifetime" gives rank_type "facebook" and filter "1".
			if(rank_selected_filter <6){
				rank_type = "all";
			}else{
				rank_type = "facebook";
			}
			filter =rankfilterlistposition[rank_selected_filter];
			
			Boolean isInternetPresent = false;
		    
	        // get Internet status
	        ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
	 
	        // check for Internet status
	        isInternetPresent = cd.isConnectingToInternet();
	 
	        // check for Internet status
	        if (isInternetPresent) {
	        	// Back to the first page, so onPostExecute replaces the adapter and rewrites the
	        	// cache instead of appending.
	        	page_no  = 0;
	        	new MyAsyncTask().execute();
	        	
	        } else {
	        	weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
	          we_dialog.showAlertDialog(getActivity(), "No Internet Connection", "You don't have internet connection.", false);
	        }
	        
			hasDataConnection = true;

		  	}}
			
	        return hasDataConnection;
	    }
	  
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		JSONObject jsonobj_d;
		 SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		 // "rank_list" and "rank_listed_time" are written by onPostExecute after a first-page
		 // reply; the label text comes from onOptionsItemSelected.
		 String rank_list = settings.getString("rank_list",null); 
		 String rank_listed_time = settings.getString("rank_listed_time",null); 
		 String rank_selected_list_text = settings.getString("rank_selected_list_text",null);
		 String display_total_user1 = settings.getString("total_user",null);
		 String user_standing_array,all_standing_array;
		 JSONArray innerdata;

		 System.out.println("Rank List:"+rank_list);
			// Fetch when nothing is cached or isRelodeTime, given the stored seconds timestamp and
			// 2, reports it due; otherwise show the cached reply without a request.
			if(rank_list ==null ||((DashbordActivity) getActivity()).isRelodeTime(rank_listed_time,2 )){
				Boolean isInternetPresent = false;
			    
		        // get Internet status
		        ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
		 
		        // check for Internet status
		        isInternetPresent = cd.isConnectingToInternet();
		 
		        // check for Internet status
		        if (isInternetPresent) {
		    		if(!loadingMore){
						// The dialog is dismissed in onPostExecute, whatever the reply.
						progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
			        	new MyAsyncTask().execute();
		    		}
		        	
		        } else {
		        	weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		          we_dialog.showAlertDialog(getActivity(), "No Internet Connection", "You don't have internet connection.", false);
		        }
			
			}else{
	    		
				try{
					// The cache holds a whole first-page reply, so it is parsed with the same keys
					// as in onPostExecute.
					jsonobj_d = new JSONObject(rank_list);
					rowItems = new ArrayList<RankItem>();
					 if(jsonobj_d.has("user")) {
						 user_standing_array = jsonobj_d.getString("user");
						 innerdata = new JSONArray(user_standing_array);					
						for (int j = 0; j < innerdata.length(); j++) {
							JSONObject c = innerdata.getJSONObject(j);
							// The user's own rows are labelled "Me" and flagged true;
							// my_current_rank ends as the Rank of the last such row.
							RankItem items = new RankItem(c.getString("Rank"), "Me",
									c.getString("totalpoints"), c.getString("countryid"),true);
							rowItems.add(items);
							my_current_rank = c.getString("Rank");
							System.out.println(items);
						}
					 }
					 if(jsonobj_d.has("all")) {
						 all_standing_array = jsonobj_d.getString("all");
						 innerdata = new JSONArray(all_standing_array);					
						for (int j = 0; j < innerdata.length(); j++) {
							JSONObject c = innerdata.getJSONObject(j);
							RankItem items = new RankItem(c.getString("Rank"), c.getString("username"),
									c.getString("totalpoints"), c.getString("countryid"),false);
							rowItems.add(items);
							System.out.println(items);
						}
					}
					 // Any entry with "isfb" equal to "yes" swaps in the Facebook label and code
					 // arrays for the rest of this fragment's life.
					 if(jsonobj_d.has("isfb")) {
						 all_standing_array = jsonobj_d.getString("isfb");
						 innerdata = new JSONArray(all_standing_array);					
						for (int j = 0; j < innerdata.length(); j++) {
							JSONObject c = innerdata.getJSONObject(j);
								if(c.getString("isfb").equals("yes")){
									rankfilterlist = rankfilterlistfacebook;
									rankfilterlistposition = rankfilterlistpositionfacebook;
								}
						}
					 }
					 if(jsonobj_d.has("total_user")) {
						 String total_user = jsonobj_d.getString("total_user");
							JSONArray innerdata1 = new JSONArray(total_user);									
						    // Only the first element of the "total_user" array is read.
						    JSONObject c = innerdata1.getJSONObject(0);
						    display_total_user = c.getString("total_user");
					 }


					   
			 // When no filter has been chosen yet, both labels keep their layout text.
			 if(rank_selected_list_text!=null){
				TextView league_title, al_rank ;
				league_title = (TextView)getActivity().findViewById(R.id.away_title);
				league_title.setText(rank_selected_list_text);
				al_rank = (TextView)getActivity().findViewById(R.id.al_rank);
				al_rank.setText(rank_selected_list_text+" Rank:");
			 }
			// Marked as if the first page had been fetched, so a later request that keeps this
			// page_no appends to this adapter.
			page_no  = 1;
			adapter = new RankAdapter(getActivity(), rowItems);
			listView.setAdapter(adapter);
			
			TextView hometeamview = (TextView)getActivity().findViewById(R.id.my_rank);
			// Shown as "rank/total", e.g. "12/340" for rank 12 of 340 users.
			hometeamview.setText(my_current_rank.toString()+"/"+display_total_user.toString());

				}
				catch (JSONException e) {
					// A parse failure leaves the list without a new adapter.
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}

			}
			((DashbordActivity)getActivity()).update_menu();

	    }
	

	
	/**
	 * Maps server error codes to alerts: 1 invalid token, 2 failed execution, 10 invalid version;
	 * any other code shows nothing.
	 */
	public void errordialog(Integer error){
		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		switch(error) 
		{

			case 1:
					we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_invalidtoken), getString(R.string.alert_message_invalidtoken) ,false);
					break;
			case 2:
					we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_execution_failed), getString(R.string.alert_message_execution_failed) ,false);
					break;
			case 10:
					we_dialog.showAlertDialog(getActivity(), getString(R.string.alert_title_invalidversion), getString(R.string.alert_message_invalidversion) ,false);
					break;
	default: break;
		}
	}
	
	
	/**
	 * Takes no parameters and returns null; the reply travels through the return_result field and
	 * the request settings through the fragment's fields.
	 */
	private class MyAsyncTask extends AsyncTask<String, String, String> {
       
  	  
        @Override
        protected String doInBackground(String... params) {
        	// Cleared so an error code from an earlier reply does not block this one.
        	response_error = "0";
        	loadingMore = true;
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
    	    
    	    
    	    // Sent as "appversion"; the server can answer with error 10 for it.
    	    version = pInfo.versionName;
			// The session token is read from DashbordActivity, so the fragment must be hosted by
			// that activity.
			String 	token = ((DashbordActivity)getActivity()).token;
    	
			
			// The 2 is only the starting capacity; six parameters are added.
			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
			parameter.add(new BasicNameValuePair("token", token));
			parameter.add(new BasicNameValuePair("phonetype", "android"));
			parameter.add(new BasicNameValuePair("appversion", version));
			parameter.add(new BasicNameValuePair("type", rank_type));
			parameter.add(new BasicNameValuePair("filter", filter));
			// Sent as a decimal string, "0" for the first page.
			parameter.add(new BasicNameValuePair("page_no", Integer.toString(page_no)));
			System.out.println(parameter);
			
			DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
			
			HttpPost httppost = new HttpPost(rank_url);
		
			 httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");


	        if (parameter.size() > 0) {
				try {
					HttpEntity entity = new UrlEncodedFormEntity(parameter);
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
					stringbuilder.append( line + "\n");
				}
				String result = stringbuilder.toString();
				// The body is kept in a field, because doInBackground always returns null and
				// onPostExecute reads return_result.
				return_result = result;
				System.out.println("Result String:" + return_result);
				
	        }catch(Exception e) {
	        	e.printStackTrace();
	        	// A request that fails is shown as a failed operation (error 2).
	        	return_result = Constant.FAILED_REPLY;
	        } finally {
	            // Closing happens in finally so the stream is released on success and on failure.
	            try{if(inputstream != null)inputstream.close();}catch(Exception squish){
	            squish.printStackTrace();}
	        }
	        return null;
	    }
		
        @Override
        protected void onPostExecute(String result) {
        	// Dismissed before the activity check so the dialog does not stay up after the screen
        	// has been left.
        	if (progressDialog != null) {
        		progressDialog.dismiss();
        	}
        	// Nothing is shown once the screen has been left.
        	if (getActivity() == null) {
        		return;
        	}

        	
        	// A fresh list per reply; on later pages the "all" rows reach the screen through
        	// adapter.add, so this list feeds a new adapter only on page 0.
        	rowItems = new ArrayList<RankItem>();
        	try{
        		
        		is_array_element_exist =0;
        		// An error response is a JSON array of objects, so its second character is '{'
        	    String char1 =  Character.toString((return_result).charAt(1));
	        	    if (!char1.equals("{")){
	        	    	
	        	    	String all_standing_array, user_standing_array;
		        	    JSONObject jsonobj_d = new JSONObject(return_result);
		        	    JSONArray innerdata;
		        	

		        	     
		        	    	   
							 if(jsonobj_d.has("user")) {
								 user_standing_array = jsonobj_d.getString("user");
								 innerdata = new JSONArray(user_standing_array);	
								 // A non-empty array marks this page as having data, which keeps
								 // paging enabled below.
								 if(innerdata.length()!=0){
									 is_array_element_exist =1;
								 }
								 
								for (int j = 0; j < innerdata.length(); j++) {
									JSONObject c = innerdata.getJSONObject(j);
									RankItem items = new RankItem(c.getString("Rank"), "Me",
											c.getString("totalpoints"), c.getString("countryid"),true);
									 my_current_rank = c.getString("Rank");
									 
									
									rowItems.add(items);
								}
							 }
							 if(jsonobj_d.has("all")) {
								 all_standing_array = jsonobj_d.getString("all");
								 innerdata = new JSONArray(all_standing_array);									
								 if(innerdata.length()!=0){
									 is_array_element_exist =1;
								 }
									for (int j = 0; j < innerdata.length(); j++) {
									JSONObject c = innerdata.getJSONObject(j);
									RankItem items = new RankItem(c.getString("Rank"), c.getString("username"),
											c.getString("totalpoints"), c.getString("countryid"),false);										
									rowItems.add(items);
									// Past the first page each "all" row also goes into the
									// existing adapter; "user" rows are not appended there.
									if(page_no!=0){
										adapter.add(items);
									}
								}
							}
							 if(jsonobj_d.has("isfb")) {
								 all_standing_array = jsonobj_d.getString("isfb");
								 innerdata = new JSONArray(all_standing_array);					
								for (int j = 0; j < innerdata.length(); j++) {
									JSONObject c = innerdata.getJSONObject(j);
										if(c.getString("isfb").equals("yes")){
											rankfilterlist = rankfilterlistfacebook;
											rankfilterlistposition = rankfilterlistpositionfacebook;
										}
								}
							 }
			        	     if(jsonobj_d.has("total_user")) {
								 String total_user = jsonobj_d.getString("total_user");
									JSONArray innerdata1 = new JSONArray(total_user);									
								    JSONObject c = innerdata1.getJSONObject(0);
								    display_total_user = c.getString("total_user");
							 }
        	
	        	    }else{
	        	    	JSONArray data = new JSONArray(return_result);
	        	    	for (int i = 0; i < data.length(); i++) {
							JSONObject c = data.getJSONObject(i);
						    // getString throws when "error" is missing, which ends parsing in the
						    // catch. response_error keeps the last code read in this reply.
						    if(c.getString("error")!=null){
								 response_error = c.getString("error");	
						    }
	        	    	}
	        	    }
	        	    // "0" means success, either an object reply or an error array whose last code
	        	    // was "0".
	        	    if("0".equals(response_error)){
						   
									 // Rebuilt on each success because the "isfb" check above may
									 // have just switched to the Facebook labels.
									 menu1.removeGroup(0);
									 for(int i=0;i<rankfilterlist.length;i++)
								        {
								            menu1.add(0, i, 0, rankfilterlist[i]);
								        }
	        	    	// First page: new adapter, cache of the raw reply with its time, and the
	        	    	// rank label; later pages only refresh the adapter.
	        	    	if(page_no==0){
	        	    	    	adapter = new RankAdapter(getActivity(), rowItems);
	        	    			listView.setAdapter(adapter);
			    				SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFS_NAME, 0).edit();
			    				
			    				editor.putString("rank_list",return_result);
			    				// Seconds since the epoch, later passed to isRelodeTime.
			    				editor.putString("rank_listed_time", Long.valueOf(System.currentTimeMillis() / 1000).toString());
			    				editor.commit();
	        	    		
	    			
	        	    		TextView hometeamview = (TextView)getActivity().findViewById(R.id.my_rank);
	        	    		hometeamview.setText(my_current_rank.toString()+"/"+display_total_user.toString());
	        	    	}else{
	 	    			    adapter.notifyDataSetChanged(); 
	        	    	}
	        	    	// Advanced after each successful reply, so the next request asks for the
	        	    	// following page.
	        	    	page_no++;

	            	// On an empty page loadingMore stays true, which stops further loads, and the
	            	// footer is removed.
	            	if(is_array_element_exist !=0){
	        			loadingMore = false;
	    			}else{
	    		    	
	    				listView.removeFooterView(loadMoreView);
			        	
	    			}
	        	    }else{
	        	    	// The code is parsed as an integer and shown through errordialog.
	        	    	errordialog(Integer.parseInt(response_error));	        	    	
	        	    }
	        	
	        }
        		catch (JSONException e) {
				// A parse error is only logged; the dialog is already gone and loadingMore stays
				// true.
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			} 
	}
	}
	
	
}
