package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ErrorTest extends AppTestSupport {

	@Test
	public void unknownTokenAndOldVersionReachTheirDialogs() throws Exception {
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
		server = startServer("-Dmin_appversion=2.0");
		prefs().edit().remove("match_listed_time").commit();
		start();
		assertEquals("Update required: This version of the app is no longer supported. Please update it.", alert());
	}

	@Test
	public void failedOperationReachesItsDialog() {
		start();
		navigate("Favourite Teams");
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
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals("No Internet Connection: You don't have internet connection.", alert());
	}
}
