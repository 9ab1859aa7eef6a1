/*
 * Reuses a running stub server or starts one, writes the sign-in token to the "session" prefs, and
 * then builds the dashboard. It waits for the first list screen to get its adapter, then prints
 * the title, the navigation rows with the points line, and each match row with a word for its
 * status icon.
 */
package com.mivovo.cricket;

import static org.robolectric.Shadows.shadowOf;

import android.app.ListFragment;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, the host here, and prints what its first screen shows. Not a
 * test: run it with the README's start command. The token written first stands in for the
 * sign-in, which is not part of this code.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		Process server = null;
		// A connection that succeeds means a server is already listening; that server is left
		// running, and only one started here is destroyed at the end.
		try (Socket s = new Socket("127.0.0.1", 8089)) {
			System.out.println("Using the stub server already running.");
		} catch (java.io.IOException notRunning) {
			server = AppTestSupport.startServer();
		}
		// The token must be stored before the activity is built, because onCreate reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
				.putString("token", AppTestSupport.TOKEN).commit();
		DashbordActivity activity = Robolectric.buildActivity(DashbordActivity.class).setup().get();
		// The first screen is a ListFragment under SCREEN_TAG, and its list gets an adapter only
		// once its load completes.
		ListView list = ((ListFragment) activity.getFragmentManager().findFragmentByTag(DashbordActivity.SCREEN_TAG)).getListView();
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each time so
		// that posted results are delivered.
		for (int wait = 0; wait < 200 && list.getAdapter() == null; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + activity.getTitle() + " ==");
		System.out.println("Navigation: " + AppTestSupport.rows((ListView) activity.findViewById(R.id.list_slidermenu))
				+ "  " + AppTestSupport.texts(activity.findViewById(R.id.nav_points)));
		// When the wait ran out with no adapter, no match rows are printed.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			ImageView icon = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.icon);
			// The resource id the icon drawable was created from is mapped to a word, and any
			// other icon reads as "open".
			int status = shadowOf(icon.getDrawable()).getCreatedFromResId();
			String word = status == R.drawable.green_ball_icc ? "predicted" : status == R.drawable.red_ball_icc ? "not open"
					: status == R.drawable.yellow_ball_icc ? "open, visited" : "open";
			System.out.println(AppTestSupport.texts(list.getAdapter().getView(i, null, list)) + "  [" + word + "]");
		}
		if (server != null) {
			server.destroy();
		}
	}
}
