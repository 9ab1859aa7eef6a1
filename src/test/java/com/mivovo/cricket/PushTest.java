package com.mivovo.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestSupport {

	/** GCM's delivery, played here: the RECEIVE broadcast, then the service it starts. */
	List<Notification> push(String message, String page, String id, String type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", message).putExtra("title", "Cricket").putExtra("message_type", type);
		if (page != null) {
			gcm.putExtra("page", page).putExtra("id", id);
		}
		app.sendBroadcast(gcm);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentServiceActivity.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentServiceActivity.class, started).create().get().onHandleIntent(started);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void messageBecomesANotificationThatOpensItsScreen() throws Exception {
		push("Results are in", "History", "42", null);
		List<Notification> posted = push("Points are in", "Points", "43", null);
		assertEquals(2, posted.size());
		Notification first = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
		assertEquals("Cricket", shadowOf(first).getContentTitle());
		assertEquals("Results are in", shadowOf(first).getContentText());

		// the older notification still opens its own screen
		Intent tap = shadowOf(first.contentIntent).getSavedIntent();
		controller = Robolectric.buildActivity(DashbordActivity.class, tap).setup();
		settle();
		assertTrue(screen() instanceof HistoryFragment);
		assertEquals("42", prefs().getString("goitemid", null));
		assertTrue(alert().endsWith(": Results are in"));

		// a message with no page and no id is still shown
		assertTrue(push("Season starts", null, null, null).stream()
				.anyMatch(n -> "Season starts".equals(shadowOf(n).getContentText())));
		// GCM's send-error type gives its own notification
		assertTrue(push("x", "History", "42", "send_error").stream()
				.anyMatch(n -> "Error".equals(shadowOf(n).getContentTitle())));
	}

	@Test
	public void noNotificationBeforeSignIn() {
		prefs().edit().remove("token").commit();
		assertEquals(0, push("Results are in", "History", "42", null).size());
	}
}
