/*
 * Starts the stored intent from the stored context when the button it is set on is pressed.
 * UpdateManager uses it to open a web page and the wireless settings.
 */
package com.talvito.util.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the given screen when the dialog's button is pressed.
 */
final class StartActivityListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final Intent intent;

	StartActivityListener(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(intent);
	}
}
