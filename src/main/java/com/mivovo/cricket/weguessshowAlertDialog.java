/*
 * Each call builds, fills and shows a new AlertDialog right away; nothing is kept between calls.
 */
package com.mivovo.cricket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert: a title, a message and an OK button. status is true for a success and false
 * for a failure, and picks the icon.
 */
public class weguessshowAlertDialog {

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// A null status shows the dialog with no icon.
		if (status != null) {
			alertDialog.setIcon(status ? R.drawable.green_ball_icc : R.drawable.red_ball_icc);
		}
		// The null listener makes OK only dismiss the dialog.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				(DialogInterface.OnClickListener) null);
		alertDialog.show();
	}
}
