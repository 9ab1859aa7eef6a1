package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class MatchesTest extends AppTestSupport {

	ListView list() {
		return ((android.app.ListFragment) screen()).getListView();
	}

	int icon(int position) {
		ImageView icon = (ImageView) list().getAdapter().getView(position, null, list()).findViewById(R.id.icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	void restart() {
		controller.pause().stop().destroy();
		start();
	}

	@Test
	public void listLoadsFromServerThenFromCacheWithLeagueMenu() throws Exception {
		start();
		assertTrue(rows(list()).get(0).startsWith("RCB CSK"));
		assertEquals("All Matches", prefs().getString("matches_selected_league_list", null));
		// predicted, closed unpredicted, open, upcoming
		assertEquals(R.drawable.green_ball_icc, icon(0));
		assertEquals(R.drawable.red_ball_icc, icon(6));
		assertEquals(R.drawable.white_ball_icc, icon(7));
		assertEquals(R.drawable.red_ball_icc, icon(9));
		// the menu after a download
		chooseFromTheMenu(2);
		assertEquals(2, rows(list()).size());
		assertTrue(rows(list()).get(1).startsWith("ENG PAK"));

		server.destroy();
		server.waitFor();
		restart();
		// the cached list keeps the chosen league
		assertEquals(2, rows(list()).size());
		chooseFromTheMenu(0);
		assertEquals(11, rows(list()).size());
	}

	void chooseFromTheMenu(int item) {
		Menu menu = shadowOf(activity()).getOptionsMenu();
		assertEquals("All Matches", menu.findItem(0).getTitle());
		assertEquals("IPL", menu.findItem(1).getTitle());
		assertEquals("World Cup", menu.findItem(2).getTitle());
		activity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
	}

	@Test
	public void staleCacheIsFetchedAgainFreshIsNot() {
		start();
		long now = System.currentTimeMillis() / 1000;
		prefs().edit().putString("match_list", "[]").putString("match_listed_time", String.valueOf(now - 60)).commit();
		restart();
		assertEquals(0, rows(list()).size());
		prefs().edit().putString("match_listed_time", String.valueOf(now - 3600)).commit();
		restart();
		assertEquals(11, rows(list()).size());
	}

	@Test
	public void openVisitedMatchIsMarkedAndTappedRowOpensPrediction() {
		start();
		shadowOf(list()).performItemClick(8);
		settle();
		assertEquals("ENG", text(R.id.hometeamview));
		assertTrue(prefs().getString("match_visited", "").contains("\"9\""));
		assertEquals(R.drawable.yellow_ball_icc, icon(8));
		// the tap lock: a second tap opens nothing until Back
		activity().getFragmentManager().popBackStackImmediate();
		shadowOf(list()).performItemClick(0);
		settle();
		assertNull(tagged("PredictFragment"));
	}

	@Test
	public void adDialogShowsTheServersImageAndOpensItsLink() throws Exception {
		server.destroy();
		server.waitFor();
		server = startServer("-Dad=true");
		start();
		android.app.Dialog ad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertTrue(((ImageView) ad.findViewById(R.id.addimage)).getDrawable() != null);
		ad.findViewById(R.id.dialogButtonopen).performClick();
		assertEquals("http://127.0.0.1:8089/ad.png", shadowOf(activity()).getNextStartedActivity().getDataString());
	}
}
