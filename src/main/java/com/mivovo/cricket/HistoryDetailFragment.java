/*
 * Shows one entry of the match history stored as a JSON array under "history_list" in the
 * "session" preferences: teams, final score, the user's prediction, start time, stadium,
 * prediction figures and the result line, all in the "contm.ttf" font. onCreateView inflates the
 * layout and loads the font, and onActivityCreated picks the entry by the position argument and
 * fills the views. Views are found through the activity, so the fragment's layout must already be
 * attached. When the prediction matches the final score exactly, the share button sends a
 * screenshot of the screen; otherwise the button is hidden.
 */
package com.mivovo.cricket;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailFragment extends Fragment{
	Typeface font;
	TextView hometeam_view;
    int homescore;
    int awayscore;
    String exactscore;
    /**
     * This default is shown when the two final scores are equal.
     */
    String winning_team = "Match Draw";
    final String PREFS_NAME = "session";
    private int click_position;
    /**
     * Kept so the share click can draw the whole fragment layout into a bitmap.
     */
    View rootView;
	public HistoryDetailFragment() {
	}

	/**
	 * The position indexes the stored history array. If it is out of range, a JSONException is
	 * logged and the views keep their layout defaults. It is kept in the arguments, so a fragment
	 * that the system restores shows the same entry.
	 */
	public HistoryDetailFragment(int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		   
		    rootView = inflater.inflate(R.layout.fragment_history_detail,
		           container, false);
		   // Loaded here because onActivityCreated applies it to every view it fills.
		   font = Typeface.createFromAsset(getActivity()
					.getAssets(), "contm.ttf");
		   return rootView;
	   }
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	super.onActivityCreated(savedInstanceState);
	    	click_position = getArguments().getInt("position");
	    	SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
			// With no stored history, nothing is filled and the views keep their layout text.
			String match_list = settings.getString("history_list", null);
			try {
				if(match_list!=null){
					JSONArray data = new JSONArray(match_list);
					JSONObject c = data.getJSONObject(click_position);
					hometeam_view = (TextView) getActivity().findViewById(R.id.hometeam);
					hometeam_view.setText(c.getString("hometeam"));
					hometeam_view.setTypeface(font);
					
					TextView awayteam_view = (TextView) getActivity().findViewById(R.id.awayteam);
					awayteam_view.setText(c.getString("awayteam"));
					awayteam_view.setTypeface(font);
					
					TextView matchresult = (TextView) getActivity().findViewById(R.id.matchresult);
					matchresult.setText(c.getString("finalhomescore") + " - " + c.getString("finalawayscore"));
					matchresult.setTypeface(font);
					
					
					TextView yourpredictionView = (TextView) getActivity().findViewById(R.id.userprediction);
					yourpredictionView.setText(c.getString("userhomescore") + "-" + c.getString("userawayscore"));
					yourpredictionView.setTypeface(font);
					
					
					TextView matchdateview = (TextView) getActivity().findViewById(R.id.matchdate);
					matchdateview.setText(c.getString("starttime"));
					matchdateview.setTypeface(font);
					
					TextView stadiumview = (TextView) getActivity().findViewById(R.id.matchstadium);
					stadiumview.setText(c.getString("stadium"));
					stadiumview.setTypeface(font);
					
					
					TextView   correctpredictionView = (TextView) getActivity().findViewById(R.id.correctpredictionView);
					correctpredictionView.setText(c.getString("predictright"));
					correctpredictionView.setTypeface(font);
					
					TextView   exactscoreView = (TextView) getActivity().findViewById(R.id.exactscoreView);
					exactscoreView.setText(c.getString("predictexact"));
					exactscoreView.setTypeface(font);
					
					// Kept in a field so the click listener can put it in the shared text.
					exactscore = c.getString("predictexact");
					// The final scores are compared as integers to choose the result line.
					// Example: 2 and 1 give the home team's name followed by " Win ".
					homescore = Integer.parseInt(c.getString("finalhomescore"));
					awayscore = Integer.parseInt(c.getString("finalawayscore"));
					if(homescore>awayscore){
						winning_team = c.getString("hometeam") + " Win ";
					}else if(homescore<awayscore){
						winning_team = c.getString("awayteam") + " Win ";
					}
					TextView winning_teamView = (TextView) getActivity().findViewById(R.id.winning_team);
					winning_teamView.setText(winning_team);
					winning_teamView.setTypeface(font);
					
					

					Button Share_button = (Button) getActivity().findViewById(R.id.Share);
					
					// sharing is only offered when the prediction matched the final score exactly
					if(c.getString("finalhomescore").equals(c.getString("userhomescore")) && c.getString("finalawayscore").equals(c.getString("userawayscore"))){
						
						Share_button.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The bitmap takes the layout's current size, at 2 bytes per pixel
								// in RGB_565. Example: a 1080 by 1920 layout needs 4,147,200
								// bytes.
								Bitmap screenshot = Bitmap.createBitmap(
										rootView.getWidth(), rootView.getHeight(),
										Bitmap.Config.RGB_565);
								Canvas canvas = new Canvas(screenshot);
								rootView.draw(canvas);
								// The screenshot is saved to the shared image store, and the
								// returned string is parsed into the Uri that the share intent
								// carries.
								String path = MediaStore.Images.Media.insertImage(
										getActivity().getContentResolver(), screenshot, "title",
										null);
								Uri screenshotUri = Uri.parse(path);
								// The chooser lets the user pick any app that accepts ACTION_SEND
								// with an image attachment and text.
								Intent emailIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
										screenshotUri);
								emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
										"");
								emailIntent
										.putExtra(
												android.content.Intent.EXTRA_TEXT,
												"Bullseye ! I am among "
														+ exactscore
														+ " of people who predicted the football scores right using WeGuess  the App");
								emailIntent.setType("image/png");
								startActivity(Intent.createChooser(emailIntent,
										"Send email using"));
							}
						});
					}else{
						// GONE hides the button and also frees the space it took in the layout.
						Share_button.setVisibility(View.GONE);
					}
					

					
					
				}
				
					
			} catch (JSONException e1) {
				// Views filled before the failing key keep their new text; the rest keep their
				// layout text.
				Log.e("JSON Parser", "Error parsing data " + e1.toString());
			}
	    }

}
