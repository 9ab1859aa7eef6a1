/*
 * Shows one match's prediction screen and sends the user's pick to the server. onCreateView only
 * inflates the layout and styles the action bar. onActivityCreated reads the match JSON stored
 * under "match_predict" in the "session" preferences, fills the team, venue, time and recent-form
 * views, and uses the stored minute offsets to decide whether predicting is open, not yet started
 * or closed. While it is open, the flag buttons set a 1/0 Win/Loss pick in the score text views.
 * The predict button then posts the token, match id and both scores through MyAsyncPredictTask. On
 * success, the stored "match_list" entry for this match is rewritten with the new scores and
 * status "1". The host activity must implement myListener, which onAttach checks, and must be a
 * DashbordActivity, because the task casts it to read its token.
 */
package com.mivovo.cricket;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionFragment  extends Fragment
{
	/**
	 * Name of the preferences file; every read and write in this class opens it with mode 0, which
	 * is private to the app.
	 */
	final String PREFS_NAME = "session";
	/**
	 * Filled from "matchId" in the stored match JSON. It is sent to the server, added to the
	 * visited list and used to find this match's entry in "match_list".
	 */
	String matchid = "";
	String match_time= "";
	/**
	 * matchdetailView holds the venue text shown in stadiumview; the two colour strings get a "#"
	 * prefix when read.
	 */
	String matchdetailView,teamaway_colour,teamhome_colour;
	private ProgressDialog progressDialog;
	/**
	 * The two *_new labels are looked up in onActivityCreated before any click listener is
	 * attached, so the listeners can use them directly; they show "Win" or "Loss" for each side.
	 */
	TextView  homegoal, awaygoal,awaypredictiontext_new,homepredictiontext_new;
	Button homegoalminus, homegoalplus, awaygoalminus, awaygoalplus;
	/**
	 * The two user_* strings are the home and away scores posted as form fields; the flag listener
	 * writes them, and so does the predict button just before the request starts.
	 */
	String predict_url,user_teamaway_prediction,user_teamhome_prediction;
	/**
	 * messageSuccess and response_error are written by the background task and read in
	 * onPostExecute. "0" means success; other codes are turned into dialogs by errordialog.
	 */
	String messageSuccess ="";
	String response_error = "0";
	static String token = "";
	Typeface font;
	Long tsLong;
	String teamhome_name,teamaway_name,userpredictionhome,userpredictionaway;
	/**
	 * prediction_start_in and prediction_end_in are numeric strings parsed as long minutes and
	 * compared with the minutes elapsed since the match list was stored.
	 */
	String predictionend,predictionstart,prediction_end_in,prediction_start_in,userpredictionstatus,teamahome_logo,teamaway_logo,league_logo;
	/**
	 * The attached activity, set in onAttach; updatematchView is called on it after visited
	 * marking and after a successful prediction.
	 */
	myListener dataPasser;
	@SuppressWarnings("deprecation")
	@Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//url of the match prediction api for user
		predict_url = getString(R.string.server_url)+"prediction";
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_predict_new, container, false);
        getActivity().getActionBar().setIcon(R.drawable.ic_drawer);
        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7D1532")));
        // Looks up the platform's own action bar title view id by name; the view may not be found,
        // which is why the styling below is guarded by a null check.
        int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView actionBarTitleView = (TextView) getActivity().getWindow() .findViewById(actionBarTitle);
        Typeface forte = Typeface.createFromAsset(getActivity().getAssets(), "fonts/contm.ttf");
        if (actionBarTitleView != null) 
        {
            actionBarTitleView.setTypeface(forte);
            actionBarTitleView.setTextSize(16);
            actionBarTitleView.setTextColor(Color.WHITE);
        }
		// Styling ends by turning off the up arrow; the returned root is not yet attached, so
		// views are looked up later through the activity.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		//Change font 
		  font = Typeface.createFromAsset(getActivity().getAssets(), "contm.ttf");
        return rootView;
    }
	
	//listener for the detecting the user clicks
	private View.OnClickListener onpredictchangeClickListener = new View.OnClickListener(){
		// Flag click handler: it reads the current scores from the two score text views, changes
		// them according to which button was clicked, and writes them back to the views and to the
		// user_* fields.
		@Override
		public void onClick(View v) 
		{
			// Scores are parsed from the view text, so that text must be an integer;
			// Integer.parseInt throws NumberFormatException otherwise.
			int home_predict_score,away_predict_score;
			TextView homepredictscore = ((TextView) getActivity().findViewById(R.id.homepredictiontext));
			 home_predict_score = Integer.parseInt(homepredictscore.getText().toString());
			TextView awaypredictscore = ((TextView) getActivity().findViewById(R.id.awaypredictiontext));
			 away_predict_score = Integer.parseInt(awaypredictscore.getText().toString());
			 awaygoal = ((TextView) getActivity().findViewById(R.id.awaygoal));
			 homegoal = ((TextView) getActivity().findViewById(R.id.homegoal));
			 boolean flag = false;
			
			 // homegoalplus picks the home side (home 1, away 0), and awaygoal picks the away side
			 // (home 0, away 1). Any other id leaves both scores as they were but still rewrites
			 // them below. Example: scores 0/0, home flag clicked, gives 1/0 with home "Win" and
			 // away "Loss".
			 switch (v.getId())
			  {
			   	case R.id.homegoalplus:
			   		if (!flag)
			   		{
			  		 if (home_predict_score == 0)
			  		  {
			  		   home_predict_score = 1;
			  		   away_predict_score = 0;
			  		   awaypredictiontext_new.setText("Loss");
			  		   homepredictiontext_new.setText("Win");
			  		  } 
			  		 else 
			  		 {
			  		   home_predict_score = 1;
			  		   away_predict_score = 0;
			  		   awaypredictiontext_new.setText("Loss");
			  		   homepredictiontext_new.setText("Win");
			  		  }
			   		}
			  		 break;
	  		 case R.id.awaygoal:
	  				if (!flag)
	  				{
	  					if (away_predict_score == 0) 
	  					{
	  						home_predict_score = 0;
	  						away_predict_score = 1;
	  						awaypredictiontext_new.setText("Win");
			   				homepredictiontext_new.setText("Loss");
	  					}
	  					else
	  					{
	  						home_predict_score = 0;
	  						away_predict_score = 1;
	  						awaypredictiontext_new.setText("Win");
			   				homepredictiontext_new.setText("Loss");
	  					}
	  				}
	  					 break;
	  		}
			 
			 // The fields are kept in step with the views, although the predict button reads the
			 // views again before it sends anything.
			 user_teamhome_prediction = Integer.toString(home_predict_score);
			 user_teamaway_prediction = Integer.toString(away_predict_score);
			 awaypredictscore.setText(Integer.toString(away_predict_score));
			 homepredictscore.setText(Integer.toString(home_predict_score));
		}
};
	
//Make a connection to the parent activity
	@Override
	public void onAttach(Activity activity) 
	{
		// The superclass is called first; the cast below then ties this fragment to its host
		// activity for the rest of its life.
		super.onAttach(activity);
	try{
        
        // A host that does not implement myListener fails here with a ClassCastException that
        // carries its own message.
        dataPasser = (myListener) activity;
    } 
	catch (ClassCastException e)
	{
        throw new ClassCastException(activity.toString()+ " must implement OnHeadlineSelectedListener");
    }
		
	}

	//On back button press remove the session variables
	public void onBackPressed() 
	{
		// Clears the "iteam_click" session value. This is not a Fragment callback, so it runs only
		// when the host calls it.
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		settings.edit().remove("iteam_click").commit();
	}

	//On activity creation values are set to views and some views are made hidden
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		// Builds the whole screen. It reads the stored match, fills the views, marks the match
		// visited once predicting has started, and then chooses between the active and inactive
		// layouts and buttons.
		super.onActivityCreated(savedInstanceState);
		
		//match details 
		String match_listed_time;
		// match_listed_time is a count of epoch seconds, since it is subtracted from the current
		// time in seconds further down.
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
		String mach_det = settings.getString("match_predict", null);
		match_listed_time = settings.getString("match_listed_time", null);
		if (mach_det != null) 
	    {
	    	
			
	    	try 
	    	{
	    		// getString throws JSONException when a key is missing; control then jumps to the
	    		// catch below and skips every view set after that key.
	    		final JSONObject jsonObject = new JSONObject(mach_det);
	    		//Team Name
	    		teamhome_name   = jsonObject.getString("teamhome_name");
	    		teamaway_name   = jsonObject.getString("teamaway_name");
	    		Button homegoalplus = (Button) getActivity().findViewById(R.id.homegoalplus);
	    		Button awaygoalplus = (Button) getActivity().findViewById(R.id.awaygoal);
	    		// Each flag's background is picked by exact team code; a name matching none of the
	    		// codes keeps the layout's default background.
	    		if(teamhome_name.equals("RCB"))
	    		{
	    			homegoalplus.setBackgroundResource(R.drawable.rcb);
	    		}
	    		if(teamaway_name.equals("RCB"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.rcb);
	    		}
	    		if(teamhome_name.equals("CSK"))
	    		{
	    		homegoalplus.setBackgroundResource(R.drawable.csk);
	    		}
	    		if(teamaway_name.equals("CSK"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.csk);
	    		}
	    		if(teamhome_name.equals("KKR"))
	    		{
	    		homegoalplus.setBackgroundResource(R.drawable.kkr);
	    		}
	    		if(teamaway_name.equals("KKR"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.kkr);
	    		}
	    		if(teamhome_name.equals("KX1P"))
	    		{
	    		homegoalplus.setBackgroundResource(R.drawable.kx1p);
	    		}
	    		if(teamaway_name.equals("KX1P"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.kx1p);
	    		}
	    		if(teamhome_name.equals("DD"))
	    		{
	    		homegoalplus.setBackgroundResource(R.drawable.dd);
	    		}
	    		if(teamaway_name.equals("DD"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.dd);
	    		}
	    		if(teamhome_name.equals("SRH"))
	    		{
	    		homegoalplus.setBackgroundResource(R.drawable.srh);
	    		}
	    		if(teamaway_name.equals("SRH"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.srh);
	    		}
	    		if(teamhome_name.equals("MI"))
	    		{
	    		homegoalplus.setBackgroundResource(R.drawable.mi);
	    		}
	    		if(teamaway_name.equals("MI"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.mi);
	    		}
	    		if(teamhome_name.equals("RR"))
	    		{
	    		homegoalplus.setBackgroundResource(R.drawable.rr);
	    		}
	    		if(teamaway_name.equals("RR"))
	    		{
	    		awaygoalplus.setBackgroundResource(R.drawable.rr);
	    		}
	    		//Stadium
	    		matchdetailView = jsonObject.getString("venue");
	    		//Colour of hometeam and away team
	    		teamaway_colour = "#"+ jsonObject.getString("teamaway_colour");
	    		teamhome_colour = "#"+ jsonObject.getString("teamhome_colour");
	    		//get user prediction
	    		user_teamhome_prediction = jsonObject.getString("userpredictionhome");
	    		user_teamaway_prediction = jsonObject.getString("userpredictionaway");
	    		//Get match date
	    		match_time = jsonObject.getString("match_time");
	    		//User predictions
	    		userpredictionhome = jsonObject.getString("userpredictionhome");
	    		userpredictionaway = jsonObject.getString("userpredictionaway");
	    		// Prediction start and end time
	    		predictionend = jsonObject.getString("predictiontimeend");
	    		predictionstart = jsonObject.getString("predictiontimestart");
	    		//Get from now time to start or end time of prediction.
	    		prediction_end_in = jsonObject.getString("prediction_end_in");
	    		prediction_start_in = jsonObject.getString("prediction_start_in");
	    		//get the user prediction status. If 1 the user has predicted the match.
	    		userpredictionstatus = jsonObject.getString("userpredictionstatus");
	    		matchid = jsonObject.getString("matchId");
	    		// Views which has date,stadium,home team,away team set text and change the font
	    		TextView predictiondate = ((TextView) getActivity().findViewById(R.id.predictiondate));
	    		predictiondate.setTypeface(font);
	    				
	    		TextView ViewStadium = ((TextView) getActivity().findViewById(R.id.Stadium));
	    		ViewStadium.setTypeface(font);
	    		
	    		

	    		TextView hometeamview = ((TextView) getActivity().findViewById(R.id.hometeamview));
	    		hometeamview.setText(teamhome_name.toString());
	    		hometeamview.setTypeface(font);
	    		
	    		//User prediction on home team
	    		homepredictiontext_new = ((TextView) getActivity().findViewById(R.id.homepredictiontext_new));
	    		homepredictiontext_new.setTypeface(font);
	    		
	    		TextView awayteamview = ((TextView) getActivity().findViewById(R.id.awayteamview));
	    		awayteamview.setText(teamaway_name.toString());
	    		awayteamview.setTypeface(font);
	    		
	    		//User prediction on away team
	    		awaypredictiontext_new = ((TextView) getActivity().findViewById(R.id.awaypredictiontext_new));
	    		awaypredictiontext_new.setTypeface(font);
	    		 	    		
	    		TextView teamhomerecordview = ((TextView) getActivity().findViewById(R.id.teamhomerecordview));
	    		teamhomerecordview.setText(teamhome_name.toString());
	    		teamhomerecordview.setTypeface(font);
	    		
	    		TextView teamawayrecordview = ((TextView) getActivity().findViewById(R.id.teamawayrecordview));
	    		teamawayrecordview.setText(teamaway_name.toString());
	    		teamawayrecordview.setTypeface(font);
	    		
	    		TextView matchdateview = ((TextView) getActivity().findViewById(R.id.matchdateview));
	    		matchdateview.setText(match_time.toString());
	    		matchdateview.setTypeface(font);
	    		
	    		TextView stadiumview = ((TextView) getActivity().findViewById(R.id.stadiumview));
	    		stadiumview.setText(matchdetailView.toString());
	    		stadiumview.setTypeface(font);
	    		
	    		//home and away prediction scores
	    		TextView homepredictiontext = ((TextView) getActivity().findViewById(R.id.homepredictiontext));
	    		homepredictiontext.setText(userpredictionhome.toString());
	    		homepredictiontext.setTypeface(font);
	    		
	    		TextView awaypredictiontext = ((TextView) getActivity().findViewById(R.id.awaypredictiontext));
	    		awaypredictiontext.setText(userpredictionaway.toString());
	    		awaypredictiontext.setTypeface(font);
	    		//Display Prediction Starts and closes time
	    		TextView endtext = ((TextView) getActivity().findViewById(R.id.endtext));
	    		// A nonzero start offset means predicting has not started; otherwise a nonzero end
	    		// offset means it is open; both at zero means it has closed. Example: start_in "0"
	    		// and end_in "45" show "Closes at: " plus the end time.
	    		if(Long.parseLong(prediction_start_in) != 0)
	    		{
	    			//Prediction start message 
	    			endtext.setText("Starts at: " + predictionstart.toString());
	    		}
	    		else if(Long.parseLong(prediction_end_in) != 0)
	    		{
	    			//Prediction Close message.
	    			endtext.setText("Closes at: " + predictionend.toString());
	    		}
	    		else
	    		{
	    			endtext.setText("Closed at: " + predictionend.toString()+"\n Awaiting Result");
	    		}
	    		endtext.setTypeface(font);
	    		//count of home team recent five matches
	    		String homehistory = jsonObject.getString("home_history");
	    		// Covers an empty or blank history and the literal text "null". When there is
	    		// none, the history layout is removed from its parent instead of being hidden.
	    		if (homehistory == null || homehistory.trim().length() == 0 || homehistory.equals("null")) 
	    		{
	    			// No history: remove the home history layout
	    			LinearLayout home_layout = (LinearLayout) getActivity().findViewById(R.id.layout_45);
	    			ViewGroup parent = (ViewGroup) home_layout.getParent();
	    			parent.removeView(home_layout);
	    		}
	    		else
	    		{
		    		// Each character fills one of five image slots by position: 'W', 'D' and 'L'
		    		// pick the win, draw and lose images, and any other character leaves that slot
		    		// unchanged. Example: "WLD" sets slot 1 to win, slot 2 to lose and slot 3 to
		    		// draw.
		    		for (int i = 0; i < homehistory.length(); i++)
		    		{
		    			ImageView img = gethomeimage(i);
		    			switch (homehistory.charAt(i))
		    			{
		    			case 'W':
		    				img.setImageResource(R.drawable.win);
		    				break;
		
		    			case 'D':
		    				img.setImageResource(R.drawable.draw);
		    				break;
		
		    			case 'L':
		    				img.setImageResource(R.drawable.lose);
		    				break;
		    			}
		    		}
	    			
		    		// When history is present, the other layout of the pair is removed instead, so
		    		// only one of the two is ever shown.
		    		LinearLayout home_layout = (LinearLayout) getActivity().findViewById(R.id.layout_45_1);
	    			ViewGroup parent = (ViewGroup) home_layout.getParent();
	    			parent.removeView(home_layout);
	    		}
	    		//count of away team recent five matches
	    		String awayhistory = jsonObject.getString("away_history").trim();
	    		if (awayhistory == null || awayhistory.trim().length() == 0 || awayhistory.equals("null")) 
	    		{
	    			// No history: remove the away history layout
	    			LinearLayout away_layout = (LinearLayout) getActivity().findViewById(R.id.layout_43);
	    			ViewGroup parent = (ViewGroup) away_layout.getParent();
	    			parent.removeView(away_layout);
	    		}
	    		else
	    		{
	    		for (int i = 0; i < awayhistory.length(); i++)
	    		{
	    			ImageView img = getawayimage(i);
	    			switch (awayhistory.charAt(i))
	    			{
	    			case 'W':
	    				img.setImageResource(R.drawable.win);
	    				break;
	
	    			case 'D':
	    				img.setImageResource(R.drawable.draw);
	    				break;
	
	    			case 'L':
	    				img.setImageResource(R.drawable.lose);
	    				break;
	    			}
	    		}
	    		LinearLayout away_layout = (LinearLayout) getActivity().findViewById(R.id.layout_43_1);
    			ViewGroup parent = (ViewGroup) away_layout.getParent();
    			parent.removeView(away_layout);
	    		}
	    		// A match is recorded as visited only when its start offset is 0, that is, once
	    		// predicting has opened.
	    		if(Long.parseLong(prediction_start_in) == 0)
	    		{
	    			//check for marking match visited
		    		String match_visited = settings.getString("match_visited",null);
		    		if (match_visited != null && !match_visited.isEmpty())
		    		{
		    			JSONArray match_visited_data = new JSONArray(match_visited);
		    			boolean flag = false;
		    			// Scans the whole list so that an id already present is not added a second
		    			// time.
		    			for (int j = 0; j < match_visited_data.length(); j++) 
		    			{
		    				JSONObject item = match_visited_data.getJSONObject(j);
		    				if (item.getString("uservisitstatus").equals(matchid)) 
		    				{
		    					flag = true;
		    				}
		    			}
		    			if (flag == false) 
	    				{
	    					JSONObject putdata = new JSONObject();
	    					putdata.put("uservisitstatus", matchid);
	    					match_visited_data.put(putdata);
	    					// The old value is removed and the new one stored, each with its own
	    					// synchronous commit.
	    					settings.edit().remove("match_visited").commit();
	    					settings.edit().putString("match_visited", match_visited_data.toString()).commit();
	    				}
	    			} 
		    		else
		    		{
		    			// When nothing has been stored yet, a list with just this match is
		    			// created.
		    			JSONArray match_visited_data = new JSONArray();
	    				JSONObject putdata = new JSONObject();
	    				putdata.put("uservisitstatus", matchid);
	    				match_visited_data.put(putdata);
	    				settings.edit().putString("match_visited", match_visited_data.toString()).commit();
		    		}
	    		}
	    		//Call parent activity to update the view
	    		dataPasser.updatematchView();
	    	} 
	    	catch (JSONException e) 
	    	{
	    		// On a parse failure the error is only logged, and every view not yet set keeps
	    		// its layout default.
	    		Log.e("JSON Parser", "Error parsing data " + e.toString());
	    	}
	    }
		
		Button predict_button = (Button)getActivity().findViewById(R.id.predict);
		Button predict_inactive_button = (Button)getActivity().findViewById(R.id.predictinactive);
			// Whole minutes since the match list was stored, using integer division; this local
			// hides the tsLong field. Example: 1000 seconds since listing gives 16 minutes.
			Long tsLong = (System.currentTimeMillis()/1000-Long.parseLong(match_listed_time))/60;
			//Condition to check wether predictinactive a button will be dispalyed or predict button 
			if(tsLong <= Long.parseLong(prediction_end_in) && (Long.parseLong(prediction_start_in) == 0 || Long.parseLong(prediction_start_in) <= tsLong)  && Long.parseLong(prediction_end_in) != 0)
			{
				//Hide the inactive view
				LinearLayout match_user_predict_score= (LinearLayout)getActivity().findViewById(R.id.inactive_layout_46);
				match_user_predict_score.setVisibility(View.GONE);
				//remove button predict inactive
				predict_inactive_button.setVisibility(View.GONE);
				//Condition to check for button showing
				if(userpredictionstatus.equals("1"))//If the user has predicted a match then change the prediction
				{
					TextView homepredictscore = ((TextView) getActivity().findViewById(R.id.homepredictiontext));
					 String teamhome_predict = homepredictscore.getText().toString();
					 user_teamhome_prediction = teamhome_predict;
					TextView awaypredictscore = ((TextView) getActivity().findViewById(R.id.awaypredictiontext));
					 String teamaway_prediction = awaypredictscore.getText().toString();
					 user_teamaway_prediction = teamaway_prediction;
					 if(teamhome_predict.equals("1") && teamaway_prediction.equals("0"))
					 {
						 awaypredictiontext_new.setText("Loss");
						 homepredictiontext_new.setText("Win");
					 }
					 else
					 {
						 awaypredictiontext_new.setText("Win");
						 homepredictiontext_new.setText("Loss");
					 }
					 // The same button now re-sends the prediction; the server call does not
					 // change.
					 predict_button.setText("Predict Again");
				}
				//OnClickListener for the predict button when user clicks the predict button the prediction is updated on the server
				predict_button.setOnClickListener(new View.OnClickListener() 
	        	{
	        		@Override
	       		    public void onClick(View v)
	        		{
	        			//If no team flag is clicked and submitted
	        			TextView select_home = ((TextView) getActivity().findViewById(R.id.homepredictiontext_new)) ;
	        			TextView away_home = ((TextView) getActivity().findViewById(R.id.awaypredictiontext_new));
	        			// Both labels still reading "Select" means no flag was clicked, so an
	        			// alert is shown and nothing is sent.
	        			if((select_home.getText().equals("Select")) && (away_home.getText().equals("Select")))
	        			{
	        				weguessshowAlertDialog we_dialog_history = new weguessshowAlertDialog();
	    					we_dialog_history.showAlertDialog(getActivity(),"Oops!" , "Please choose one of the teams by clicking on the flag!", false);
	        			} 
	        			else
	        			{
	        				//Storing the data.
		        			TextView homepredictscore = ((TextView) getActivity().findViewById(R.id.homepredictiontext));
		        			user_teamhome_prediction = homepredictscore.getText().toString();
							TextView awaypredictscore = ((TextView) getActivity().findViewById(R.id.awaypredictiontext));
							user_teamaway_prediction = awaypredictscore.getText().toString();
							//Now execute the prediction
							progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
							new MyAsyncPredictTask().execute();
	        			}
	        		}
	        	}); 
				//Set onpredictchangeClickListener button to the plus and minus button
				homegoalminus = (Button) getActivity().findViewById(R.id.homegoalminus);
				homegoalminus.setOnClickListener(onpredictchangeClickListener);
				homegoalplus = (Button)getActivity().findViewById(R.id.homegoalplus);
				homegoalplus.setOnClickListener(onpredictchangeClickListener);
				awaygoalminus = (Button)getActivity().findViewById(R.id.homegoal);
				awaygoalminus.setOnClickListener(onpredictchangeClickListener);
				awaygoalplus = (Button)getActivity().findViewById(R.id.awaygoal);
				awaygoalplus.setOnClickListener(onpredictchangeClickListener);
			}
			else 
			{	
				//Prediction is not open: hide the active views and the predict button
				LinearLayout match_user_predict_score= (LinearLayout)getActivity().findViewById(R.id.layout_46);
				match_user_predict_score.setVisibility(View.GONE);
				
				predict_button.setVisibility(View.GONE);
				//Prediction not started yet
				if(Long.parseLong(prediction_start_in) != 0 && Long.parseLong(prediction_start_in) > tsLong)
				{
					Button inactve_homegoalplus = (Button)getActivity().findViewById(R.id.inactive_homegoalplus);
					Button inactv_awaygoalplus = (Button) getActivity().findViewById(R.id.inactive_awaygoal);
					if(teamhome_name.equals("RCB"))
		    		{
						inactve_homegoalplus.setBackgroundResource(R.drawable.rcb);
		    		}
		    		if(teamaway_name.equals("RCB"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.rcb);
		    		}
		    		if(teamhome_name.equals("CSK"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.csk);
		    		}
		    		if(teamaway_name.equals("CSK"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.csk);
		    		}
		    		if(teamhome_name.equals("KKR"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.kkr);
		    		}
		    		if(teamaway_name.equals("KKR"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.kkr);
		    		}
		    		if(teamhome_name.equals("KX1P"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.kx1p);
		    		}
		    		if(teamaway_name.equals("KX1P"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.kx1p);
		    		}
		    		if(teamhome_name.equals("DD"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.dd);
		    		}
		    		if(teamaway_name.equals("DD"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.dd);
		    		}
		    		if(teamhome_name.equals("SRH"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.srh);
		    		}
		    		if(teamaway_name.equals("SRH"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.srh);
		    		}
		    		if(teamhome_name.equals("MI"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.mi);
		    		}
		    		if(teamaway_name.equals("MI"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.mi);
		    		}
		    		if(teamhome_name.equals("RR"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.rr);
		    		}
		    		if(teamaway_name.equals("RR"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.rr);
		    		}
		    		//hold on button will be displayed
					predict_inactive_button.setText("Hold ON !");
				}
				else
				{
					// Prediction closed: the stored scores are shown read-only as Win/Loss.
					TextView homepredictscore = ((TextView) getActivity().findViewById(R.id.homepredictiontext));
					 String teamhome_predict = homepredictscore.getText().toString();
					 user_teamhome_prediction = teamhome_predict;
					TextView awaypredictscore = ((TextView) getActivity().findViewById(R.id.awaypredictiontext));
					 String teamaway_prediction = awaypredictscore.getText().toString();
					 user_teamaway_prediction = teamaway_prediction;
					 if(teamhome_predict.equals("1") && teamaway_prediction.equals("0"))
					 {
						 awaypredictiontext_new.setText("Loss");
						 homepredictiontext_new.setText("Win");
					 }
					 // Without a prediction ("0" and "0") neither side is shown as picked.
					 else if(teamaway_prediction.equals("1"))
					 {
						 awaypredictiontext_new.setText("Win");
						 homepredictiontext_new.setText("Loss");
					 }
					// In the closed state the inactive flags get the same team backgrounds as in
					// the not-started state.
					Button inactve_homegoalplus = (Button)getActivity().findViewById(R.id.inactive_homegoalplus);
					Button inactv_awaygoalplus = (Button) getActivity().findViewById(R.id.inactive_awaygoal);
					if(teamhome_name.equals("RCB"))
		    		{
						inactve_homegoalplus.setBackgroundResource(R.drawable.rcb);
		    		}
		    		if(teamaway_name.equals("RCB"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.rcb);
		    		}
		    		if(teamhome_name.equals("CSK"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.csk);
		    		}
		    		if(teamaway_name.equals("CSK"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.csk);
		    		}
		    		if(teamhome_name.equals("KKR"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.kkr);
		    		}
		    		if(teamaway_name.equals("KKR"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.kkr);
		    		}
		    		if(teamhome_name.equals("KX1P"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.kx1p);
		    		}
		    		if(teamaway_name.equals("KX1P"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.kx1p);
		    		}
		    		if(teamhome_name.equals("DD"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.dd);
		    		}
		    		if(teamaway_name.equals("DD"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.dd);
		    		}
		    		if(teamhome_name.equals("SRH"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.srh);
		    		}
		    		if(teamaway_name.equals("SRH"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.srh);
		    		}
		    		if(teamhome_name.equals("MI"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.mi);
		    		}
		    		if(teamaway_name.equals("MI"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.mi);
		    		}
		    		if(teamhome_name.equals("RR"))
		    		{
		    			inactve_homegoalplus.setBackgroundResource(R.drawable.rr);
		    		}
		    		if(teamaway_name.equals("RR"))
		    		{
		    			inactv_awaygoalplus.setBackgroundResource(R.drawable.rr);
		    		}
					// This label separates the closed state from "Hold ON !" above.
					predict_inactive_button.setText("Prediction Closed");
				}
			}
	}
	//Returns the ImageView of the home team's recent record at the given position
	public ImageView gethomeimage(int position)
	{
		// Positions 0 to 4 map to the five home record images; any other position returns null.
		ImageView img = null;
		switch (position) {
		case 0:
			img = (ImageView) getActivity().findViewById(R.id.imagehrecord1);
			break;
		case 1:
			img = (ImageView) getActivity().findViewById(R.id.imagehrecord2);
			break;
		case 2:
			img = (ImageView) getActivity().findViewById(R.id.Imagehrecord3);
			break;
		case 3:
			img = (ImageView) getActivity().findViewById(R.id.imagehrecord4);
			break;
		case 4:
			img = (ImageView) getActivity().findViewById(R.id.Imagehrecord5);
			break;
	}
		return img;
	}
	//Returns the ImageView of the away team's recent record at the given position
	public ImageView getawayimage(int position)
	{
		// Positions 0 to 4 map to the five away record images; any other position returns null.
		ImageView img = null;
		switch (position) {
		case 0:
			img = (ImageView) getActivity().findViewById(R.id.imagearecord1);
			break;
		case 1:
			img = (ImageView) getActivity().findViewById(R.id.Imagearecord2);
			break;
		case 2:
			img = (ImageView) getActivity().findViewById(R.id.Imagearecord3);
			break;
		case 3:
			img = (ImageView) getActivity().findViewById(R.id.Imagearecord4);
			break;
		case 4:
			img = (ImageView) getActivity().findViewById(R.id.Imagearecord5);
			break;
	}
		return img;
	}
	//dialog for the different type of errors
	public void errordialog(Integer error)
	{
		// Codes 2 to 5 each show a titled alert from string resources; any other code shows
		// nothing.
		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		switch(error) 
		{
		 case 2:
			 we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_invalidtoken),getString(R.string.alert_message_invalidtoken), false);
		      break;
		  case 3:
			  we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_invalidmatchid) ,getString(R.string.alert_message_invalidmatchid), false);
		      break;
		  case 4:
			  we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_execution_failed) ,getString(R.string.alert_message_execution_failed), false);
		      break;
		  case 5:
			  we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_prediction_time_end) ,getString(R.string.alert_message_prediction_time_end), false);
		      break;
		}
	}
	 /**
	  * Sends the prediction form on a background thread and records the outcome in response_error
	  * and messageSuccess; the String parameters and result are not used.
	  */
	 private class MyAsyncPredictTask extends AsyncTask<String,String,String> 
	    {
	        @Override
	        protected String doInBackground(String... str) 
	        {
	        	// Reset on each run so that an earlier failure is not reported again.
	        	response_error = "0";
	        	// The screen may have been left before the request starts.
	        	if (getActivity() == null) {
	        		return null;
	        	}
	        	// The session token is read from the host activity's field, so the host must be a
	        	// DashbordActivity for the cast to succeed.
	        	String token = ((DashbordActivity) getActivity()).token;
	        	List<NameValuePair> parameter = new ArrayList<NameValuePair>( 2 );
	            parameter.add( new BasicNameValuePair("token", token ) );
	            parameter.add( new BasicNameValuePair("matchId", matchid ) );
	            parameter.add( new BasicNameValuePair("hometeamPrediction", user_teamhome_prediction ) );
	            parameter.add( new BasicNameValuePair("awayteamPrediction", user_teamaway_prediction ) );
	        	
	        	// A new client is built for each request with empty default parameters.
	        	DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams() );
	        	
	            HttpPost httppost = new HttpPost(predict_url);
	            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
	            if(parameter.size() > 0)
	            {
	                UrlEncodedFormEntity encodedFormEntity;
					try {
						// If encoding fails, only the stack trace is printed and the POST is sent
						// without a body.
						encodedFormEntity = new UrlEncodedFormEntity(parameter);
						 httppost.setEntity(encodedFormEntity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	               
	            }
	            InputStream inputstream = null;
	        	
	            StringBuilder stringbuilder = new StringBuilder();
	              try {
	                  // Any failure while sending or reading, including network errors, is caught
	                  // by the outer handler and reported as code 4.
	                  HttpResponse response = httpclient.execute(httppost);
	                  HttpEntity entity = response.getEntity();

	                  inputstream = entity.getContent();
	                  BufferedReader reader = new BufferedReader(
	                          new InputStreamReader(inputstream, "UTF-8"), 8);
	                  String line = null;
	                  while ((line = reader.readLine()) != null)
	                  {
	                      stringbuilder.append(line + "\n");
	                  }
	                    String result = stringbuilder.toString();
	                   try {
	                		// The reply must be a JSON array of objects. An object with "error"
	                		// sets the code, and any other object supplies "success_message". If
	                		// several are present, the last one of each kind wins. Example:
	                		// [{"error":"3"}] ends in the invalid match id dialog.
	                		JSONArray data = new JSONArray(result);
	      	    			for (int i = 0; i < data.length(); i++) 
	      	    			{
	      	    				JSONObject item = data.getJSONObject(i);
	      	    				if(item.has("error"))
	      	    				{
	      	    					response_error = item.getString("error");
	      	    				}
	      	    				else
	      	    				{
	      	    					messageSuccess = item.getString("success_message");
	      	    				}
	      	    			}
	                	} catch (JSONException e) {
	        	   			Log.e("JSON Parser", "Error parsing data " + e.toString());
	        	   			// A reply that cannot be read is shown as a failed prediction (4).
	        	   			response_error = "4";
	              }
	    	   } catch(Exception e) {
	               e.printStackTrace();
	               // So is a request that fails.
	               response_error = "4";
	           }
	           finally
	            { 
	           	// The response stream is closed on every path; a failure while closing is only
	           	// printed.
	           	if (inputstream != null) {
	                       try {
	                           inputstream.close();
	                       } catch (Exception squish) {
	                    	   squish.printStackTrace();
	                       }
	                   }
	               }
	           // The outcome is passed back only through the shared fields.
	           return null;
	        }

	        @Override
	        protected void onPostExecute(String result) 
	        {
	        	// The dialog is dismissed before the activity check, so it is closed even when the
	        	// screen has been left.
	        	progressDialog.dismiss();
	        	// Nothing is shown once the screen has been left.
	        	if (getActivity() == null) {
	        		return;
	        	}
	        	
	        	// Success: the server's message is shown, and the cached match list is updated so
	        	// that other screens see the new pick without fetching it again.
	        	if("0".equals(response_error))
	        	{
	        		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
	        		we_dialog.showAlertDialog(getActivity(),getString(R.string.alert_title_prediction_success) ,messageSuccess, true);
	        		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
	        		// If no list is stored, only the success dialog is shown.
	        		String match_list = settings.getString("match_list", null);
	        		 JSONArray new_data = new JSONArray();
	        		if(match_list != null)
	        		{
			        	try {
			    				JSONArray data = new JSONArray(match_list);
			    				for (int i = 0; i < data.length(); i++) 
			    				{
			    					JSONObject item = data.getJSONObject(i);
			    					// The matching entry is rebuilt field by field with the new
			    					// scores. A missing key throws, so the whole rewrite is
			    					// abandoned and the stored list stays as it was.
			    					if(matchid.equals(item.getString("matchId")))
			    					{	
			    						JSONObject putdata = new JSONObject();
			    						putdata.put("teamhome_name", item.getString("teamhome_name"));
			    				    	putdata.put("teamaway_name", item.getString("teamaway_name"));
			    				    	putdata.put("userpredictionhome", user_teamhome_prediction);
			    				    	putdata.put("userpredictionaway", user_teamaway_prediction);
			    				    	putdata.put("match_time", item.getString("match_time"));
			    				    	putdata.put("matchId", item.getString("matchId"));
			    				    	putdata.put("teamhome_colour", item.getString("teamhome_colour"));
			    				    	putdata.put("teamaway_colour", item.getString("teamaway_colour"));
			    				    	putdata.put("venue", item.getString("venue"));
			    				    	putdata.put("location", item.getString("location"));
			    				    	putdata.put("predictiontimestart", item.getString("predictiontimestart"));
			    				    	putdata.put("predictiontimeend", item.getString("predictiontimeend"));
			    				    	putdata.put("leagueid",item.getString("leagueid"));
			    				    	putdata.put("leaguename", item.getString("leaguename"));
			    				    	putdata.put("home_history", item.getString("home_history"));
			    				    	putdata.put("away_history", item.getString("away_history"));
			    				    	putdata.put("prediction_start_in",item.getString("prediction_start_in"));
			    				    	putdata.put("prediction_end_in",item.getString("prediction_end_in"));
			    				    	putdata.put("predictionstatus", item.getString("predictionstatus"));
			    				    	// Marking the entry as predicted makes the next visit show
			    				    	// "Predict Again" and the stored pick.
			    				    	putdata.put("userpredictionstatus", "1");
			    				    	new_data.put(putdata);
			    					}
			    					else
			    					{
			    						// Entries for other matches are copied unchanged, in their
			    						// original order.
			    						new_data.put(item);
			    					}
			    				}
			    				// The list is replaced as a whole, and the host activity is asked
			    				// to refresh from it.
			    				settings.edit().remove("match_list").commit();
				    			settings.edit().putString("match_list", new_data.toString()).commit();
			    				dataPasser.updatematchView();
	        			  }
	        			catch (JSONException e) 
	        			{
			    			Log.e("JSON Parser", "Error parsing data " + e.toString());
			    		}
	        		}
	        	}
	        	else
	        	{
	        		// The server's error code must be numeric text, because it is parsed to choose
	        		// the dialog.
	        		errordialog(Integer.parseInt(response_error));
	        	}
	        	
	        }
	     }
}
