/*
 * Base for the app tests. Each test gets its own stub server, a stored sign-in token and a paused
 * AsyncTask executor, and both the server and the executor are stopped afterwards. A test first
 * calls start(), which builds the dashboard into controller; every other helper reads the activity
 * from there. Work the app queues stays pending until settle() drains it, so a test can act
 * between a tap and its result.
 */
package com.mivovo.cricket;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against a fresh stub server (stubs/server) for every test, signed
 * in as the seeded user Asha. AsyncTasks run only when settle() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	/**
	 * The token the stub server accepts for the seeded user.
	 */
	static final String TOKEN = "a1f3-asha";
	Process server;
	PausedExecutorService executor;
	ActivityController<DashbordActivity> controller;

	/** Stub server settings for this test, as -Dkey=value. */
	String[] serverSettings() {
		// Subclasses override this to pass -D settings to the server; the default passes none.
		return new String[0];
	}

	@Before
	public void startServerAndSignIn() throws Exception {
		server = startServer(serverSettings());
		// The token is written before any activity starts, since onCreate reads it.
		prefs().edit().putString("token", TOKEN).commit();
		executor = new PausedExecutorService();
		// From here on, AsyncTasks wait in this executor until settle() runs them.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		// waitFor makes sure the process has exited before the next test starts its own server on
		// the same port.
		server.waitFor();
		executor.shutdownNow();
	}

	static Process startServer(String... settings) throws Exception {
		List<String> command = new ArrayList<>();
		// The server's source file is run with the test's own JVM through single-file source
		// launch, with the settings placed before the file as JVM options.
		command.add(System.getProperty("java.home") + "/bin/java");
		for (String s : settings) {
			command.add(s);
		}
		command.add("stubs/server/StubServer.java");
		// Server output goes to target/stub-server.log rather than the test output.
		Process p = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		// Waits up to 200 tries at 50 ms, about ten seconds, for the port to accept a connection.
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket("127.0.0.1", 8089)) {
				return p;
			} catch (java.io.IOException notYet) {
				Thread.sleep(50);
			}
		}
		throw new IllegalStateException("stub server did not start");
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	DashbordActivity start() {
		controller = Robolectric.buildActivity(DashbordActivity.class).setup();
		// Settling here finishes the first screen's load before the test looks at it.
		settle();
		return controller.get();
	}

	/** Runs queued AsyncTasks and main-looper work until nothing is left. */
	void settle() {
		do {
			// The loop alternates between draining the main looper and running every queued task.
			// A task's result posts back to the looper, which may queue more tasks, so the loop
			// ends only after a pass runs no task.
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		} while (executor.runAll() > 0);
	}

	DashbordActivity activity() {
		return controller.get();
	}

	/** Opens a navigation entry as the user does: the home icon, then the entry. */
	void navigate(String entry) {
		tap(entry);
		settle();
	}

	/** Taps a navigation entry, leaving the work it queues unrun. */
	void tap(String entry) {
		// The home icon toggles the navigation list, which the activity handles in
		// onOptionsItemSelected.
		shadowOf(activity()).clickMenuItem(android.R.id.home);
		ListView nav = (ListView) activity().findViewById(R.id.list_slidermenu);
		// populateItems lays out the rows so that the item click below reaches the list.
		shadowOf(nav).populateItems();
		for (int i = 0; i < nav.getCount(); i++) {
			// The entry must equal the row title exactly. Every equal row is clicked, and an
			// unknown entry clicks nothing.
			if (nav.getItemAtPosition(i).equals(entry)) {
				shadowOf(nav).performItemClick(i);
			}
		}
	}

	Fragment screen() {
		return activity().getFragmentManager().findFragmentByTag(DashbordActivity.SCREEN_TAG);
	}

	Fragment tagged(String tag) {
		return activity().getFragmentManager().findFragmentByTag(tag);
	}

	String text(int id) {
		return ((TextView) activity().findViewById(id)).getText().toString();
	}

	/** The rows a list shows, each as the text of its views. */
	static List<String> rows(ListView list) {
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Positions whose item is null are left out and do not count toward the row total.
			if (list.getAdapter().getItem(i) == null) {
				continue;
			}
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.add(texts(row));
		}
		return rows;
	}

	static String texts(android.view.View view) {
		// A TextView gives its own text; a view that is neither a TextView nor a ViewGroup gives
		// "".
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String t = texts(group.getChildAt(i));
				// Child texts are joined with single spaces, and empty texts add no space. For
				// example, "IND", "" and "vs" give "IND vs".
				out.append(out.length() > 0 && !t.isEmpty() ? " " : "").append(t);
			}
		}
		return out.toString().trim();
	}

	/** Title and message of the latest alert still showing. */
	static String alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans from the newest dialog back, skipping progress dialogs and dismissed ones, and
		// returns null when none is left.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) {
				return shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage();
			}
		}
		return null;
	}
}
