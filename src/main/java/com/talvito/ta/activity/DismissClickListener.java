/*
 * Click listener for the seat-choice dialog's cancel button; it takes no action, and the dialog
 * closes by itself.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final TrainTaskActivity activity;
	
	DismissClickListener( TrainTaskActivity activity) {
		this.activity  = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
