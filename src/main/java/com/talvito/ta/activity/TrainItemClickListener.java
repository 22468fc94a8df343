/*
 * Turns a tap on a train list row into activity.showTrainOptions for the Train at that position in
 * the activity's trainAdapter.
 */
package com.talvito.ta.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talvito.ta.vo.Train;

final class TrainItemClickListener implements AdapterView.OnItemClickListener {
	final TrainActivity activity;

	TrainItemClickListener(TrainActivity acti) {
		activity = acti;
	}

	public final void onItemClick(AdapterView<?> arg0, View arg1, int idx, long arg3) {
		final Train train = activity.trainAdapter.getItem(idx);
		activity.showTrainOptions(train);
	}
}
