/*
 * When a seat dialog is confirmed, writes the chosen seat names into a TextView as its text and
 * the matching seat codes as its tag, both space-separated.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

final class SeatChoiceConfirmListener implements DialogInterface.OnClickListener {
	private final SparseBooleanArray selected;
	private final TextView view;
	final TrainTaskActivity activity;

	SeatChoiceConfirmListener(TrainTaskActivity acti, TextView view, SparseBooleanArray selected) {
		activity = acti;
		this.view = view;
		this.selected = selected;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		view.setVisibility(View.VISIBLE);
		final StringBuffer seat = new StringBuffer();
		final StringBuffer code = new StringBuffer();
		// SparseBooleanArray keys ascend, so the output follows list order, and each key indexes
		// both seatNames and seatKeys, which must line up. With keys 0 and 2 checked, the text is
		// "name0 name2" and the tag "key0 key2" once trim drops the trailing space. With nothing
		// checked, both become "", not null.
		for (int i = 0, c = selected.size(); i < c; i++) {
			seat.append(activity.seatNames[selected.keyAt(i)]).append(" ");
			code.append(activity.seatKeys[selected.keyAt(i)]).append(" ");
		}
		view.setText(seat.toString().trim());
		view.setTag(code.toString().trim());
	}
}
