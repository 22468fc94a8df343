/*
 * Forwards a dialog button press to activity.handleEvent, passing the pressed button index along
 * with a resource id fixed at construction.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;

final class BaseDialogClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final int resourceId;

	BaseDialogClickListener(BaseActivity pBaseActivity) {
		activity = pBaseActivity;
		resourceId = 2131296342;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		activity.handleEvent(which, resourceId);
	}
}
