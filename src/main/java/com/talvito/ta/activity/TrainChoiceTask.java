/*
 * Loads tomorrow's trains and lets the user tick some of them in a multi-choice dialog.
 * doInBackground calls activity.selectTime with the date one day ahead. onPostExecute builds the
 * dialog from activity.trains, one row per train code. One SparseBooleanArray is shared by
 * TrainChoiceListener, which records the ticks, and TrainSelectConfirmListener, which writes the
 * ticked codes into the given view on confirm.
 */
package com.talvito.ta.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvito.ta.R;
import com.talvito.ta.vo.Train;
import com.talvito.util.CalendarUtils;

import java.util.Calendar;

final class TrainChoiceTask extends AsyncTask {
	private TextView view;
	final TrainTaskActivity activity;
	final LinearLayout progressView;

	public TrainChoiceTask(TrainTaskActivity acti, final TextView view) {
		activity = acti;
		progressView = (LinearLayout) acti.findViewById(R.id.llLoadTrains);
		this.view = view;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		final Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year, so the last day of a month moves to the first
		// day of the next.
		calendar.add(Calendar.DATE, 1);
		return activity.selectTime(CalendarUtils.formatYmd(calendar));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(final Object result) {
		final String res = (String) result;
		progressView.setVisibility(View.GONE);
		if (!res.startsWith("error:")) {
			// Row i is train i of activity.trains, so a checked index maps back into both
			// activity.trains and choiceItems.
			final int size = activity.trains.size();
			final String[] choiceItems = new String[size];
			final boolean[] checkedItems = new boolean[size];
			for (int i = 0; i < size; i++) {
				choiceItems[i] = ((Train) activity.trains.get(i)).getStation_train_code();
				checkedItems[i] = false;
			}
			// A fresh array is made for each dialog, so ticks from an earlier dialog do not carry
			// over.
			final SparseBooleanArray selected = new SparseBooleanArray();
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			final TrainChoiceListener listener = new TrainChoiceListener(this, selected);
			builder.setMultiChoiceItems(choiceItems, checkedItems, listener);
			builder.setNegativeButton(R.string.alert_close_negative, new CancelClickListener(this));
			builder.setPositiveButton(R.string.alert_close_positive, new TrainSelectConfirmListener(this, view, selected, choiceItems));
			final AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			Toast.makeText(activity, res.replace("error:", ""), Toast.LENGTH_SHORT).show();
			activity.fromStation.requestFocus();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressView.setVisibility(View.VISIBLE);
	}
}
