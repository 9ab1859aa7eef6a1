/*
 * Checks that each failure the app can meet reaches its own alert, and that the app works again
 * once the cause is gone. Several tests stop and restart the stub server mid-test. shown() clears
 * the recorded dialogs after reading, so each check sees only the last step's alert.
 */
package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ErrorTest extends AppTestSupport {

	/**
	 * Formatted as "title: message", as alert() returns it.
	 */
	static final String FAILED = "Request failed: The server could not complete the request. Please try again.";

	/** The alert the last step showed; the next step starts with none. */
	String shown() {
		String shown = alert();
		ShadowDialog.reset();
		return shown;
	}

	@Test
	public void unknownTokenAndOldVersionReachTheirDialogs() throws Exception {
		// A token the stub server does not recognise.
		prefs().edit().putString("token", "signed-out").commit();
		start();
		assertEquals("Session expired: Your session is no longer valid. Please sign in again.", alert());

		// a good reply after an error shows the list
		controller.pause().stop().destroy();
		prefs().edit().putString("token", TOKEN).commit();
		start();
		assertEquals(11, rows(((MatchesFragment) screen()).getListView()).size());

		controller.pause().stop().destroy();
		server.destroy();
		server.waitFor();
		// The server is restarted with a minimum app version setting, so the same app request now
		// gets the update reply.
		server = startServer("-Dmin_appversion=2.0");
		// With no stored time, isRelodeTime reports stale, so the match screen requests again
		// instead of showing its cache.
		prefs().edit().remove("match_listed_time").commit();
		start();
		assertEquals("Update required: This version of the app is no longer supported. Please update it.", alert());
	}

	@Test
	public void failedOperationReachesItsDialog() {
		start();
		navigate("Favourite Teams");
		// A favourite team id the server does not know is put into the cached teams so that the
		// update request fails.
		prefs().edit().putString("user_team_array", "[{\"id\":\"99\",\"team_name\":\"Gone\"}]").commit();
		activity().updateFavouriteView();
		activity().findViewById(R.id.update).performClick();
		settle();
		assertEquals("Request failed: The server could not complete the request. Please try again.", alert());
	}

	@Test
	public void noConnectionSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector reports false before any request is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals("No Internet Connection: You don't have internet connection.", alert());
	}

	@Test
	public void aRequestThatCannotReachTheServerIsReportedOnEveryScreen() throws Exception {
		start();
		navigate("Favourite Teams");
		navigate("Matches");
		// Row 7 of the match list opens its prediction screen.
		shadowOf(((MatchesFragment) screen()).getListView()).performItemClick(7);
		settle();
		activity().findViewById(R.id.homegoalplus).performClick();
		// The server goes away after the pick is changed but before it is sent.
		server.destroy();
		server.waitFor();
		activity().findViewById(R.id.predict).performClick();
		settle();
		assertEquals(FAILED, shown());
		// The failed save leaves the cached match's prediction status at "0".
		assertEquals("0", new org.json.JSONArray(prefs().getString("match_list", null)).getJSONObject(7).getString("userpredictionstatus"));
		// the next try, with the server back, is saved
		server = startServer();
		activity().findViewById(R.id.predict).performClick();
		settle();
		assertEquals("Prediction saved: Your pick of MI is saved.", shown());
		server.destroy();
		server.waitFor();
		activity().onBackPressed();

		// Removing the cached time and team list forces every screen in the loop to request from
		// the server, which is down.
		prefs().edit().remove("match_listed_time").remove("team_list").commit();
		for (String entry : new String[] { "Matches", "Schedule", "History", "Points", "Rank", "Account" }) {
			navigate(entry);
			// The entry name is the assertion message, so a failure names the screen.
			assertEquals(entry, FAILED, shown());
		}
		((EditText) activity().findViewById(R.id.fullname)).setText("Asha");
		activity().findViewById(R.id.update).performClick();
		settle();
		assertEquals(FAILED, shown());

		navigate("Favourite Teams");
		activity().findViewById(R.id.update).performClick();
		settle();
		assertEquals(FAILED, shown());
		activity().findViewById(R.id.llayout1).performClick();
		settle();
		assertEquals(FAILED, shown());
		// with nothing cached the screen asks the server, and its league chooser opens empty
		prefs().edit().remove("favorites_league_array").commit();
		navigate("Favourite Teams");
		assertEquals(FAILED, shown());
		activity().findViewById(R.id.away_title).performClick();
		settle();
		assertEquals(0, ((android.app.ListFragment) tagged("FavouriteLeagueFragment")).getListView().getCount());
	}
}
