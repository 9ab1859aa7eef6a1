/*
 * Drives the favourite-teams and account screens the way a user would, then reads back what the
 * stub server stored. server() posts the same token and app version form the app sends. Pickers
 * open as tagged ListFragments over the screen, and choose() taps a row by its full shown text.
 * Photo results come back through the activity shadow: the gallery path goes through a faked
 * content resolver cursor, and the camera path through the file named in EXTRA_OUTPUT.
 */
package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

public class FavouriteAccountTest extends AppTestSupport {

	/** What the stub server now holds for the user. */
	static String server(String endpoint) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + endpoint).openConnection();
		// setDoOutput makes the request a POST carrying the form body written below.
		c.setDoOutput(true);
		c.getOutputStream().write(("token=" + TOKEN + "&appversion=1.0").getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Taps the row of a picker list that shows title. */
	void choose(ListView list, String title) {
		// The whole row text must equal title, and the assertion names the missing title.
		int position = rows(list).indexOf(title);
		assertTrue(title, position >= 0);
		shadowOf(list).performItemClick(position);
		settle();
	}

	/** A small PNG, as the camera or the gallery leaves it. */
	static File writePhoto(File file) throws Exception {
		// The parent folders are created first, because the path may be the camera's output
		// location, which does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mM4JBFNEmIY1TCqYfhqAACtxzUQmObIOwAAAABJRU5ErkJggg=="));
		}
		return file;
	}

	ListView picker(String tag) {
		return ((android.app.ListFragment) tagged(tag)).getListView();
	}

	@Test
	public void chooseLeagueAndTeamsRefuseADuplicateRemoveOneAndUpdate() throws Exception {
		start();
		navigate("Favourite Teams");
		// At the start, the first two slots hold the seeded teams and the third shows the
		// placeholder with its delete button hidden.
		assertEquals("IPL", text(R.id.away_title));
		assertEquals("RCB", text(R.id.fevteam1));
		assertEquals("MI", text(R.id.countryView));
		assertEquals("Choose Favorite Team", text(R.id.fevteam3));
		assertEquals(android.view.View.INVISIBLE, activity().findViewById(R.id.selectedteamdelete3).getVisibility());

		activity().findViewById(R.id.llayout3).performClick();
		settle();
		// the team picker is the same after the activity is recreated
		controller.recreate();
		settle();
		choose(picker("SelectTeamFragment"), "MI");
		// Choosing a team already in a slot shows an alert and leaves the slot unchanged; the next
		// choice then fills the slot.
		assertEquals("Team already chosen: You have already chosen MI", alert());
		choose(picker("SelectTeamFragment"), "KKR");
		assertEquals("KKR", text(R.id.fevteam3));

		// Removing slot 1 resets its label at once, before any request, since no settle runs in
		// between.
		activity().findViewById(R.id.selectedteamdelete1).performClick();
		assertEquals("Choose Favorite Team", text(R.id.fevteam1));
		activity().findViewById(R.id.update).performClick();
		settle();
		assertEquals("Team Updated: New Favourite Teams Updated.", alert());
		// The server keeps the remaining teams in slot order.
		org.json.JSONArray slots = new org.json.JSONObject(server("getuserteamandleague")).getJSONArray("user_team");
		assertEquals(2, slots.length());
		assertEquals("MI KKR", slots.getJSONObject(0).getString("team_name") + " " + slots.getJSONObject(1).getString("team_name"));

		activity().findViewById(R.id.away_title).performClick();
		settle();
		choose(picker("FavouriteLeagueFragment"), "World Cup");
		assertEquals("World Cup", text(R.id.away_title));
		activity().findViewById(R.id.llayout1).performClick();
		settle();
		// After the league changes, the team picker lists that league's teams.
		assertEquals("IND", rows(picker("SelectTeamFragment")).get(0));
	}

	@Test
	public void accountLoadsPickersGalleryPhotoAndSave() throws Exception {
		start();
		navigate("Account");
		assertEquals("Asha", text(R.id.fullname));
		assertEquals("India", text(R.id.CountrySelectView));
		assertEquals("Asia/Kolkata", text(R.id.TimezoneselectView02));
		assertTrue(((CheckBox) activity().findViewById(R.id.check_on_of)).isChecked());

		// The country picker is opened and the activity recreated before the choice, as with the
		// team picker above.
		activity().findViewById(R.id.CountrySelectView).performClick();
		settle();
		controller.recreate();
		settle();
		choose(picker("Country_TimeFragment"), "Australia");
		activity().findViewById(R.id.TimezoneselectView02).performClick();
		settle();
		choose(picker("Country_TimeFragment"), "Australia/Sydney");
		assertEquals("Australia/Sydney", text(R.id.TimezoneselectView02));

		// the gallery: a picked image is a content uri whose DATA column names the file
		File photo = writePhoto(new File("target/gallery.png"));
		Uri picked = Uri.parse("content://gallery/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { photo.getAbsolutePath() } });
		shadowOf(activity().getContentResolver()).setCursor(picked, cursor);
		// one the gallery has no row for leaves the photo as it was
		Uri gone = Uri.parse("content://gallery/images/8");
		RoboCursor none = new RoboCursor();
		none.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media.DATA));
		none.setResults(new Object[0][]);
		shadowOf(activity().getContentResolver()).setCursor(gone, none);
		android.graphics.drawable.Drawable shown = ((android.widget.ImageView) activity().findViewById(R.id.viewImage)).getDrawable();
		pickFromGallery(gone);
		// An identical drawable reference shows the image view was not touched.
		assertTrue(shown == ((android.widget.ImageView) activity().findViewById(R.id.viewImage)).getDrawable());
		pickFromGallery(picked);

		((EditText) activity().findViewById(R.id.fullname)).setText("Asha K");
		activity().findViewById(R.id.update).performClick();
		settle();
		assertEquals("Profile Updated: You profile has been updated.", alert());
		String saved = server("edit");
		// The saved profile carries the edited name, country and timezone, in that order.
		assertTrue(saved, saved.contains("\"name\":\"Asha K\",\"country\":\"Australia\",\"timezone\":\"Australia/Sydney\""));
		// The saved profile must not contain this encoded image string.
		assertTrue(saved, !saved.contains("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQm2dHEmIY1TCqYfhqAABa6QoQDaSdjAAAAABJRU5ErkJggg=="));
	}

	void pickFromGallery(Uri picked) {
		activity().findViewById(R.id.viewImage).performClick();
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		// Option 1 is the gallery, confirmed by the ACTION_PICK assertion below; option 0 is the
		// camera.
		shadowOf(options).clickOnItem(1);
		Intent pick = shadowOf(activity()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked uri arrives as the result's data.
		shadowOf(activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void cameraPhotoIsShownAndItsTempFileRemoved() throws Exception {
		start();
		navigate("Account");
		activity().findViewById(R.id.viewImage).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent capture = shadowOf(activity()).getNextStartedActivityForResult().intent;
		// the camera writes the photo where EXTRA_OUTPUT says
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePhoto(shot);
		android.graphics.drawable.Drawable before = ((android.widget.ImageView) activity().findViewById(R.id.viewImage)).getDrawable();
		// The camera result carries no data, so the photo can only be found through the
		// EXTRA_OUTPUT file.
		shadowOf(activity()).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(before != ((android.widget.ImageView) activity().findViewById(R.id.viewImage)).getDrawable());
		// The temporary photo file is deleted once it has been shown.
		assertTrue(!shot.exists());
	}

	@Test
	public void blankNameIsRefusedBeforeSaving() {
		start();
		navigate("Account");
		EditText name = (EditText) activity().findViewById(R.id.fullname);
		name.setText("  ");
		activity().findViewById(R.id.update).performClick();
		// Whitespace alone counts as blank, and the field shows an error without any request being
		// sent.
		assertEquals("Please enter your full name.", name.getError().toString());
		// a second tap, with the error still shown, sends nothing either
		activity().findViewById(R.id.update).performClick();
		settle();
		assertNull(alert());
	}
}
