/*
 * Stand-in for Google's GCM client (com.google.android.gms:play-services-gcm), which no
 * registry here serves. It holds only what GcmIntentServiceActivity calls: the message type of a
 * received intent is its "message_type" extra, or a plain message when there is none. Push
 * delivery itself is played by whoever sends the RECEIVE broadcast (see README).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
