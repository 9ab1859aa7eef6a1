package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class LeagueScheduleTest extends AppTestSupport {

	@Test
	public void chosenLeagueFiltersTheListAndTapsMapBackToTheirMatch() {
		start();
		navigate("Leagues");
		ListView leagues = ((LeagueFragment) tagged("MatchLeagueFragment")).getListView();
		assertEquals(Arrays.asList("All Matches", "IPL", "World Cup"), rows(leagues));
		shadowOf(leagues).performItemClick(2);
		settle();
		assertNull(tagged("MatchLeagueFragment"));
		ListView matches = ((MatchesFragment) screen()).getListView();
		assertEquals(2, rows(matches).size());
		shadowOf(matches).performItemClick(1);
		settle();
		assertEquals("ENG", text(R.id.hometeamview));
	}

	@Test
	public void scheduleShowsTheSameMatchesReadOnly() {
		start();
		prefs().edit().remove("match_listed_time").commit();
		navigate("Schedule");
		ListView schedule = ((MatchesFragment_Schedule) screen()).getListView();
		assertEquals(11, rows(schedule).size());
		assertEquals("RCB  Vs   CSK", rows(schedule).get(0).substring(0, 13));
		assertFalse(schedule.getAdapter().isEnabled(0));
		assertEquals("World Cup", shadowOf(activity()).getOptionsMenu().findItem(2).getTitle());
	}
}
