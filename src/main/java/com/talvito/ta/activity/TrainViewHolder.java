/*
 * Caches the seven TextViews of one train row so TrainListAdapter binds a recycled row without
 * repeating findViewById calls.
 */
package com.talvito.ta.activity;

import android.widget.TextView;

final class TrainViewHolder {
	final TrainTaskActivity activity;

	TrainViewHolder(TrainTaskActivity trainTaskActivity) {
		activity = trainTaskActivity;
	}

	TextView trainCodeView;
	TextView fromStationView;
	TextView toStationView;
	TextView startTimeView;
	TextView arriveTimeView;
	TextView durationView;
	TextView dayDifferenceView;
}
