/*
 * Runs the option chosen in a train's action dialog. Index 0 starts a StopoverQueryTask with the
 * train number, both station telecodes and the date. Indexes 1 and 2 both start a PriceQueryTask
 * with the train number, both station numbers, the seat types and the date. Each of these first
 * empties activity.trainList, and the dialog is dismissed for any index, including ones the switch
 * does not handle.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;

import com.talvito.ta.vo.Train;

final class TrainActionListener implements DialogInterface.OnClickListener {
	final TrainActivity activity;
	private final Train train;

	TrainActionListener(TrainActivity pTrainActivity, Train pTrain) {
		activity = pTrainActivity;
		train = pTrain;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
			activity.trainList.clear();
			new StopoverQueryTask(activity, train).execute(new String[] { train.getTrain_no(), train.getFrom_station_telecode(), train.getTo_station_telecode(),
					activity.dateText.getText().toString() });
			break;
		case 1:
			activity.trainList.clear();
			new PriceQueryTask(activity, train).execute(new String[] { train.getTrain_no(), train.getFrom_station_no(), train.getTo_station_no(),
					train.getSeat_types(), activity.dateText.getText().toString() });
			break;
		case 2:
			activity.trainList.clear();
			new PriceQueryTask(activity, train).execute(new String[] { train.getTrain_no(), train.getFrom_station_no(), train.getTo_station_no(),
					train.getSeat_types(), activity.dateText.getText().toString() });
			break;

		}
		dialog.dismiss();
	}
}
