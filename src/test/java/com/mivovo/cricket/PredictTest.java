package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PredictTest extends AppTestSupport {

	/** Taps the match row at position and waits for the prediction screen. */
	void open(int position) {
		ListView list = ((android.app.ListFragment) screen()).getListView();
		shadowOf(list).performItemClick(position);
		settle();
	}

	void back() {
		activity().onBackPressed();
		settle();
	}

	JSONObject cached(String matchId) throws Exception {
		JSONArray list = new JSONArray(prefs().getString("match_list", null));
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("matchId").equals(matchId)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void pickAFlagPredictThenPredictAgain() throws Exception {
		start();
		open(7);
		assertEquals("MI", text(R.id.hometeamview));
		assertTrue(text(R.id.endtext).startsWith("Closes at: "));
		activity().findViewById(R.id.homegoalplus).performClick();
		assertEquals("Win", text(R.id.homepredictiontext_new));
		activity().findViewById(R.id.predict).performClick();
		settle();
		assertEquals("Prediction saved: Your pick of MI is saved.", alert());
		assertEquals("1", cached("8").getString("userpredictionstatus"));
		assertEquals("1", cached("8").getString("userpredictionhome"));

		back();
		assertNull(tagged("PredictFragment"));
		open(7);
		assertEquals("Predict Again", text(R.id.predict));
		assertEquals("Win", text(R.id.homepredictiontext_new));
	}

	@Test
	public void predictWithoutAFlagSaysOops() {
		start();
		open(8);
		activity().findViewById(R.id.predict).performClick();
		assertTrue(alert().startsWith("Oops!: Please choose one of the teams"));
	}

	@Test
	public void windowNotStartedAndClosed() {
		start();
		open(9);
		assertTrue(text(R.id.endtext).startsWith("Starts at: "));
		assertEquals("Hold ON !", text(R.id.predictinactive));
		back();
		open(6);
		assertTrue(text(R.id.endtext).endsWith("Awaiting Result"));
		assertEquals("Prediction Closed", text(R.id.predictinactive));
	}

	@Test
	public void serverRefusalsShowTheirDialogs() throws Exception {
		start();
		// a match whose window the server has closed, an unknown match, a malformed pick, a bad token
		JSONArray list = new JSONArray(prefs().getString("match_list", null));
		list.getJSONObject(6).put("prediction_end_in", "60");
		list.getJSONObject(5).put("prediction_end_in", "60").put("matchId", "99");
		prefs().edit().putString("match_list", list.toString()).commit();
		String[] expected = { "Prediction closed", "Unknown match", "Request failed", "Session expired" };
		int[] rows = { 6, 5, 7, 7 };
		for (int i = 0; i < rows.length; i++) {
			open(rows[i]);
			activity().findViewById(R.id.awaygoal).performClick();
			if (i == 2) {
				((TextView) activity().findViewById(R.id.homepredictiontext)).setText("1");
			}
			if (i == 3) {
				activity().token = "expired";
			}
			activity().findViewById(R.id.predict).performClick();
			settle();
			assertTrue(alert(), alert().startsWith(expected[i] + ":"));
			back();
		}
	}
}
