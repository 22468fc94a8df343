/*
 * Ends the application through the static BaseActivity.exitApplication for whichever button of its
 * dialog is pressed.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final int resourceId;

	ExitDialogListener(BaseActivity pBaseActivity) {
		activity = pBaseActivity;
		resourceId = 2131296342;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		BaseActivity.exitApplication();
	}
}
