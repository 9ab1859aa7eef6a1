/*
 * Routes each received broadcast to this app's GcmIntentServiceActivity component as a wakeful
 * start.
 */
package com.mivovo.cricket;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM's RECEIVE broadcast and hands it, with a wake lock held, to
 * GcmIntentServiceActivity, which releases the lock when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Setting the component on the received intent keeps its extras and makes the start
		// explicit.
		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmIntentServiceActivity.class.getName());
		startWakefulService(context, intent.setComponent(comp));
	}
}
