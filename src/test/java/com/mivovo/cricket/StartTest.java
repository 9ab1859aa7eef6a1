package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;

public class StartTest extends AppTestSupport {

	@Test
	public void startShowsMatchesAndTheUsersStanding() {
		start();
		assertTrue(screen() instanceof MatchesFragment);
		assertEquals("Points: 40   Rank: 1/3", text(R.id.nav_points));
		assertEquals(11, rows(((MatchesFragment) screen()).getListView()).size());
	}

	@Test
	public void eachNavigationEntryOpensItsScreen() {
		start();
		String[] entries = { "Schedule", "Favourite Teams", "History", "Points", "Rank", "Account", "Matches" };
		Class<?>[] screens = { MatchesFragment_Schedule.class, FavoriteFragment.class, HistoryFragment.class,
				PointsFragment.class, RankFragment.class, AccountFragment.class, MatchesFragment.class };
		// each list once from the server, then again from its cache
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < entries.length; i++) {
				navigate(entries[i]);
				assertTrue(entries[i], screens[i].isInstance(screen()));
				assertEquals(entries[i], activity().getTitle().toString());
			}
		}
		navigate("Rank");
		assertEquals("Overall", shadowOf(activity()).getOptionsMenu().findItem(1).getTitle());
		navigate("Leagues");
		assertTrue(tagged("MatchLeagueFragment") instanceof LeagueFragment);
	}

	@Test
	public void aScreenOpenedAfterAnotherWiresItsOwnViews() {
		start();
		navigate("Favourite Teams");
		navigate("Rank");
		navigate("Favourite Teams");
		assertEquals("IPL", text(R.id.away_title));
		navigate("Account");
		android.widget.EditText name = (android.widget.EditText) activity().findViewById(R.id.fullname);
		name.setText(" ");
		activity().findViewById(R.id.update).performClick();
		assertEquals("Please enter your full name.", name.getError().toString());
	}

	@Test
	public void leavingAScreenWhileItLoads() {
		start();
		prefs().edit().remove("match_listed_time").commit();
		// each screen is left once its reply is in, before it is shown
		String[] entries = { "Schedule", "History", "Points", "Rank", "Favourite Teams", "Account" };
		for (String entry : entries) {
			tap(entry);
			shadowOf(Looper.getMainLooper()).idle();
			executor.runAll();
		}
		tap("Points");
		settle();
		assertTrue(screen() instanceof PointsFragment);
		assertEquals(6, rows((ListView) activity().findViewById(R.id.list)).size());
	}
}
