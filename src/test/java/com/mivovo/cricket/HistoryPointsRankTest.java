/*
 * Checks the history, points and rank screens against the stub server's seeded data, including
 * history paging, the detail view and its share text, and the rank filter in the options menu.
 */
package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;

public class HistoryPointsRankTest extends AppTestSupport {

	@Test
	public void historyPagesUntilAnEmptyPageThenOpensDetailAndSharesAnExactPick() throws Exception {
		start();
		navigate("History");
		ListView list = (ListView) activity().findViewById(R.id.list);
		assertEquals(5, rows(list).size());
		// Each scroll to the last row asks for the next page. The stub adds one row and then
		// returns an empty page, so the count goes from 5 to 6 and stays there.
		for (int scroll = 0; scroll < 3; scroll++) {
			list.setSelection(list.getCount() - 1);
			settle();
		}
		assertEquals(6, rows(list).size());
		// The empty page ends paging and removes the loading footer.
		assertEquals(0, list.getFooterViewsCount());
		// Each page is added to the cached history in prefs.
		assertEquals(6, new JSONArray(prefs().getString("history_list", null)).length());
		assertTrue(rows(list).get(1).startsWith("IND vs AUS"));

		shadowOf(list).performItemClick(0);
		settle();
		assertEquals("CSK", text(R.id.hometeam));
		// The first entry offers no share.
		assertEquals(View.GONE, activity().findViewById(R.id.Share).getVisibility());
		activity().onBackPressed();
		shadowOf(list).performItemClick(1);
		settle();
		assertEquals("IND", text(R.id.hometeam));
		assertEquals("IND Win ", text(R.id.winning_team));
		activity().findViewById(R.id.Share).performClick();
		Intent chooser = shadowOf(activity()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text states the share of people who made the same exact pick.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("among 100% of people"));
		// the open entry is the same after the activity is recreated
		controller.recreate();
		settle();
		assertEquals("IND", text(R.id.hometeam));
	}

	@Test
	public void pointsPageWithTotal() {
		start();
		navigate("Points");
		ListView list = (ListView) activity().findViewById(R.id.list);
		assertEquals(6, rows(list).size());
		assertEquals("Total Points : 40", text(R.id.totalpoints));
		assertTrue(rows(list).get(1).contains("IND vs AUS: right prediction 10"));
	}

	@Test
	public void rankListThenAFilterFromTheMenu() {
		start();
		navigate("Rank");
		ListView list = (ListView) activity().findViewById(R.id.list);
		assertEquals("1/3", text(R.id.my_rank));
		assertEquals("1 Me (IN) 30", rows(list).get(0));
		assertEquals(4, rows(list).size());
		android.view.Menu menu = shadowOf(activity()).getOptionsMenu();
		assertEquals("Overall", menu.findItem(1).getTitle());
		// Menu item 1 switches the list to the overall ranking, which changes both the heading and
		// the row's points.
		activity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1));
		settle();
		assertEquals("Overall Rank:", text(R.id.al_rank));
		assertEquals("1 Me (IN) 40", rows(list).get(0));
	}
}
