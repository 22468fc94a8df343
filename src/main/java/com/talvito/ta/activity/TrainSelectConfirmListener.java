/*
 * When the dialog is confirmed, writes the checked train codes into a TextView, each followed by a
 * space, and stores the SparseBooleanArray itself as the view's tag.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

final class TrainSelectConfirmListener implements DialogInterface.OnClickListener {
	private final SparseBooleanArray selected;
	private final String[] trainCodes;
	private final TextView view;
	final TrainChoiceTask owner;

	TrainSelectConfirmListener(TrainChoiceTask owner, final TextView view, SparseBooleanArray selected, String[] trainCodes) {
		this.owner = owner;
		this.view = view;
		this.selected = selected;
		this.trainCodes = trainCodes;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		view.setVisibility(View.VISIBLE);
		final StringBuffer text = new StringBuffer();
		// Keys ascend, so the codes keep dialog order. With rows 1 and 3 checked among codes A, B,
		// C and D, the text is "B D " with a trailing space, since no trim is applied.
		for (int i = 0, c = selected.size(); i < c; i++) {
			final int key = selected.keyAt(i);
			text.append(trainCodes[key]).append(" ");
		}
		view.setText(text.toString());
		// Readers of this tag get the SparseBooleanArray of checked indexes, not a string of
		// codes.
		view.setTag(selected);
	}
}
