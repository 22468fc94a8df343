/*
 * Serves as the negative-button handler of TrainChoiceTask's dialog; onClick does nothing, so
 * pressing it only lets the dialog close.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final TrainChoiceTask owner;

	CancelClickListener(TrainChoiceTask pTrainChoiceTask) {
		owner = pTrainChoiceTask;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
