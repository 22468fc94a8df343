/*
 * Tracks the checked rows of the multi-choice dialog in a shared SparseBooleanArray: checking
 * stores the index as true and unchecking removes it. The array therefore holds only checked
 * indexes, which TrainSelectConfirmListener later reads.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;

final class TrainChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final SparseBooleanArray selected;
	final TrainChoiceTask owner;

	TrainChoiceListener(TrainChoiceTask pTrainChoiceTask, SparseBooleanArray selected) {
		owner = pTrainChoiceTask;
		this.selected = selected;
	}

	public final void onClick(final DialogInterface arg0, final int which, final boolean isChecked) {
		if (isChecked) {
			selected.put(which, true);
		} else {
			selected.delete(which);
		}
	}
}
