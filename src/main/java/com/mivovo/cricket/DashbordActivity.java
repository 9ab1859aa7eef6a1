/*
 * Hosts every screen as one fragment tagged SCREEN_TAG in frame_container and swaps that fragment
 * when a navigation row is tapped or a notification names a page. The league picker is stacked
 * above a match list through the back stack. The screens call back through the myListener methods,
 * each of which casts the tagged fragment to the type it expects. All prefs live in one file that
 * holds the token, cached lists with their fetch times in seconds, and the menu points and rank.
 * Screens ask isRelodeTime whether their cache is stale.
 */
package com.mivovo.cricket;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The start screen: hosts every fragment in frame_container, opens them from the navigation list
 * that the action bar's home icon shows, and passes the fragments' refresh calls on to the one on
 * screen.
 */
public class DashbordActivity extends Activity implements myListener {

	/**
	 * Name of the shared preferences file used throughout, always opened with mode 0 (private).
	 */
	final String PREFS_NAME = "session";
	/**
	 * Tag of the screen opened from the navigation list.
	 */
	static final String SCREEN_TAG = "Screen";
	/**
	 * Seconds a cached list stays fresh, indexed by list type: 1 matches, 2 rank, 3 history, 4
	 * points.
	 */
	static final long[] RELOAD_SECONDS = { 0, 5 * 60, 30 * 60, 30 * 60, 30 * 60 };

	/**
	 * The sign-in's session token, read from prefs "session" key "token".
	 */
	public String token;
	String[] navMenuTitles;
	View navDrawer;
	TextView navPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashbord);
		// Null when nothing is stored under "token".
		token = getSharedPreferences(PREFS_NAME, 0).getString("token", null);

		// The titles must be loaded before openNotification, which matches gopage against them,
		// and before displayView, which takes the title from them.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navDrawer = findViewById(R.id.nav_drawer);
		navPoints = (TextView) findViewById(R.id.nav_points);
		ListView navList = (ListView) findViewById(R.id.list_slidermenu);
		navList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, navMenuTitles));
		navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is hidden before the swap, so the new screen is not covered by it.
				navDrawer.setVisibility(View.GONE);
				displayView(position);
			}
		});
		// This makes the home icon send android.R.id.home to onOptionsItemSelected, which toggles
		// the list.
		getActionBar().setHomeButtonEnabled(true);
		update_menu();

		// On a fresh start a screen is always opened: position 0 unless gopage matched. After
		// recreation the fragment manager restores the screen itself, so a new one is opened only
		// when a notification names a page.
		int page = openNotification(getIntent());
		if (savedInstanceState == null || page >= 0) {
			displayView(Math.max(page, 0));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this notification rather than the launch
		// intent.
		setIntent(intent);
		int page = openNotification(intent);
		if (page >= 0) {
			displayView(page);
		}
	}

	/**
	 * A tapped notification carries message, gopage and itemid: the item id is kept for the list
	 * screens and the message shown. Returns the navigation position of the screen gopage names,
	 * or -1.
	 */
	int openNotification(Intent intent) {
		// The item id is kept in prefs under "goitemid", where the list screens can read it after
		// the swap.
		if (intent.hasExtra("itemid")) {
			getSharedPreferences(PREFS_NAME, 0).edit()
					.putString("goitemid", intent.getStringExtra("itemid")).commit();
		}
		String message = intent.getStringExtra("message");
		if (message != null) {
			new weguessshowAlertDialog().showAlertDialog(this,
					getString(R.string.app_name), message, true);
		}
		String gopage = intent.getStringExtra("gopage");
		// The match ignores case and the first match wins; for example, gopage "history" finds a
		// title "History". A null gopage skips the loop and gives -1.
		for (int i = 0; gopage != null && i < navMenuTitles.length; i++) {
			if (navMenuTitles[i].equalsIgnoreCase(gopage)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Opens the navigation entry at position. Leagues is laid over the match list, which follows
	 * the league chosen there.
	 */
	void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new MatchesFragment();
			break;
		case 1:
			fragment = new MatchesFragment_Schedule();
			break;
		case 2:
			// Unless a match list is on screen, one is opened first with a full swap, so the
			// league overlay always has a match list beneath it.
			Fragment screen = getFragmentManager().findFragmentByTag(SCREEN_TAG);
			if (!(screen instanceof MatchesFragment || screen instanceof MatchesFragment_Schedule)) {
				displayView(0);
			}
			// The overlay is added on top of the screen and put on the back stack, so Back removes
			// only the overlay.
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up, R.animator.slide_down)
					.add(R.id.frame_container, new LeagueFragment(), "MatchLeagueFragment")
					.addToBackStack(null).commit();
			return;
		case 3:
			fragment = new FavoriteFragment();
			break;
		case 4:
			fragment = new HistoryFragment();
			break;
		case 5:
			fragment = new PointsFragment();
			break;
		case 6:
			fragment = new RankFragment();
			break;
		case 7:
			fragment = new AccountFragment();
			break;
		}
		// Everything on the back stack, such as the league overlay, is cleared before the main
		// screen changes.
		getFragmentManager().popBackStackImmediate(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The old screen's views go first: the screens look their views up in the activity, so
		// ids they share would otherwise be found in the old screen.
		Fragment old = getFragmentManager().findFragmentByTag(SCREEN_TAG);
		if (old != null) {
			// commitNow finishes the removal before the add below is queued.
			getFragmentManager().beginTransaction().remove(old).commitNow();
		}
		getFragmentManager().beginTransaction()
				.add(R.id.frame_container, fragment, SCREEN_TAG).commit();
		// The title comes from the navigation row at the same position.
		setTitle(navMenuTitles[position]);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon opens and closes the navigation list.
		if (item.getItemId() == android.R.id.home) {
			// The visibility flips on each tap: VISIBLE becomes GONE, and anything else becomes
			// VISIBLE.
			navDrawer.setVisibility(navDrawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * True when a cached list must be fetched again: no time stored (whole seconds), or older
	 * than the reload interval of its type.
	 */
	public boolean isRelodeTime(String listed_time, int type) {
		if (listed_time == null) {
			return true;
		}
		// Ages are in seconds. For example, stored "1000" with the clock at 1400 gives age 400;
		// that is over 300 for type 1, so the list reloads, but it is under 1800 for type 2, so
		// that list stays fresh. A stored value that is not a number throws NumberFormatException.
		long age = System.currentTimeMillis() / 1000 - Long.parseLong(listed_time);
		return age > RELOAD_SECONDS[type];
	}

	/**
	 * Shows the user's points and rank from prefs in the navigation list.
	 */
	public void update_menu() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Missing keys default to "0", so a new user sees "Points: 0   Rank: 0/0".
		navPoints.setText("Points: " + settings.getString("menu_points", "0")
				+ "   Rank: " + settings.getString("menu_rank", "0")
				+ "/" + settings.getString("total_user", "0"));
	}

	@Override
	public void onBackPressed() {
		// The prediction screen clears its tap lock before it is popped; the history detail's
		// lock is cleared here.
		Fragment predict = getFragmentManager().findFragmentByTag("PredictFragment");
		if (predict != null) {
			((PredictionFragment) predict).onBackPressed();
		}
		if (getFragmentManager().findFragmentByTag("HistoryDetailFragment") != null) {
			getSharedPreferences(PREFS_NAME, 0).edit().remove("iteam_click").commit();
		}
		// With an empty back stack, Back falls through to the default handling, which finishes the
		// activity.
		if (!getFragmentManager().popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	@Override
	public void updatematchView() {
		// When neither match list is on screen, nothing is refreshed.
		Fragment screen = getFragmentManager().findFragmentByTag(SCREEN_TAG);
		if (screen instanceof MatchesFragment) {
			((MatchesFragment) screen).updateView();
		} else if (screen instanceof MatchesFragment_Schedule) {
			((MatchesFragment_Schedule) screen).updateView();
		}
	}

	/**
	 * This is valid only while the favourites screen is the tagged fragment, because the cast is
	 * unchecked; the same rule holds for the league and account callbacks below.
	 */
	@Override
	public void updateFavouriteView() {
		((FavoriteFragment) getFragmentManager().findFragmentByTag(SCREEN_TAG)).updateView();
	}

	@Override
	public void updatefavouritleague() {
		((FavoriteFragment) getFragmentManager().findFragmentByTag(SCREEN_TAG)).updateLeagueView();
	}

	@Override
	public void updatAccountView(String name, String status) {
		((AccountFragment) getFragmentManager().findFragmentByTag(SCREEN_TAG)).updateView(name, status);
	}
}
