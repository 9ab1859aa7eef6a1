package com.mivovo.cricket;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Turns GCM intents from a WakefulBroadcastReceiver into notifications; the wake lock is released
 * at the end for every intent, even one with empty extras.
 */
public class GcmIntentServiceActivity extends IntentService {

	
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public static final String TAG = "GCM Demo";
	Context context;


public GcmIntentServiceActivity() {
	super("GcmIntentService");
}

@Override
protected void onHandleIntent(Intent intent) {
	Bundle extras = intent.getExtras();
	String msg = intent.getStringExtra("message");
	String page = "";
	String id = "";
	String title = "";
	// page, id and title are read only when a page extra exists; otherwise they stay empty, as
	// does an id that the message lacks.
	if(intent.hasExtra("page")){
		page = intent.getStringExtra("page");
		id = extras.getString("id", "");
	    title = intent.getStringExtra("title");
	}
	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	// The getMessageType() intent parameter must be the intent you received
	// in your BroadcastReceiver.
	String messageType = gcm.getMessageType(intent);

	if (!extras.isEmpty()) { // has effect of unparcelling Bundle
		/*
		 * Filter messages based on message type and ignore any message
		 * types that are not recognized.
		 */
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
				.equals(messageType)) {
			sendNotification("Send error: " + extras.toString(),"","Error","");
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
				.equals(messageType)) {
			sendNotification("Deleted messages on server: "
					+ extras.toString(),"","","");
			// If it's a regular GCM message, do some work.
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
				.equals(messageType)) {
			// This runs on the IntentService worker thread and waits 5 × 500 ms, about 2.5 s,
			// before notifying. Interrupts are ignored.
			for (int i = 0; i < 5; i++) {
				Log.i(TAG,
						"Working... " + (i + 1) + "/5 @ "
								+ SystemClock.elapsedRealtime());
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
			Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
			// Post notification of received message.
			
			sendNotification(msg, page, title, id);
			Log.i(TAG, "Received: " + extras.toString());
		}
	}
	// Release the wake lock provided by the WakefulBroadcastReceiver.
	WakefulBroadcastReceiver.completeWakefulIntent(intent);
}

// Put the message into a notification and post it.
private void sendNotification(String msg, String page, String title, String id) {
	mNotificationManager = (NotificationManager) this
			.getSystemService(Context.NOTIFICATION_SERVICE);

	Intent myintent  = new Intent(this,DashbordActivity.class);
	myintent.putExtra("message", msg);
	myintent.putExtra("gopage", page.toString());
	myintent.putExtra("itemid", id.toString());
	myintent.setAction(Intent.ACTION_MAIN);
    myintent.addCategory(Intent.CATEGORY_LAUNCHER);
    
    // The request code comes from the id, so each notification keeps its own extras; one whose id
    // comes again gets the latest message's extras through FLAG_UPDATE_CURRENT.
    PendingIntent contentIntent = PendingIntent.getActivity(this, id.hashCode(),
            myintent, PendingIntent.FLAG_UPDATE_CURRENT);
	
	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
			this).setSmallIcon(R.drawable.ic_stat_gcm)
			.setContentTitle(title)
			.setContentText(msg)
			.setAutoCancel(true);

	mBuilder.setDefaults(17);
	mBuilder.setContentIntent(contentIntent);
	final String PREFS_NAME = "session";
    String token;		
	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	token = settings.getString("token", null);
	// A notification is posted only once a token has been stored in preferences.
	if(token != null){
		// error notifications carry no id, so fall back to the default one
		int notificationId = NOTIFICATION_ID;
		try {
			// An id of "42" posts notification 42 and replaces an earlier one with that id.
			notificationId = Integer.parseInt(id);
		} catch (NumberFormatException e) {
		}
		mNotificationManager.notify(notificationId, mBuilder.build());
	}
}


}
