/*
 * Tracks which rows are checked in a multi-choice dialog. Each tick puts the row index into the
 * shared SparseBooleanArray and each untick removes it, so the array holds only the indexes
 * currently checked.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;

final class SeatChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final TrainTaskActivity activity;
	private final SparseBooleanArray selectedItems;
	
	SeatChoiceListener( TrainTaskActivity activity, SparseBooleanArray selectedItems) {
		this.activity  = activity;
		this.selectedItems = selectedItems;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			selectedItems.put(which, true);
		} else {
			selectedItems.delete(which);
		}
	}
}
