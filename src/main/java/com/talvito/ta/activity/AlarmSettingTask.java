/*
 * Checks a chosen travel date for tickets and either reports a match or starts background
 * monitoring. doInBackground calls activity.selectTime with the date text off the UI thread, and
 * onPostExecute handles the result on the UI thread. A result starting with "error:" is shown as a
 * message. Otherwise the activity's trains are matched against the train numbers and seat codes
 * held in trainNoText and seatText, and the matches go into selectedTrains. If nothing matches,
 * every form field is packed into a Setting and sent to AlarmService with the start action.
 */
package com.talvito.ta.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talvito.ta.Constants.Action;
import com.talvito.ta.R;
import com.talvito.ta.service.AlarmService;
import com.talvito.ta.vo.Setting;
import com.talvito.util.TrainUtils;

import java.util.Arrays;
import java.util.List;

final class AlarmSettingTask extends AsyncTask {

	final TrainTaskActivity activity;

	AlarmSettingTask(TrainTaskActivity acti) {
		activity = acti;
	}
	
	@Override
	protected Object doInBackground(final Object... params) {
		// The returned value must be a String, because onPostExecute casts it and calls startsWith
		// on it; a null here would throw there.
		return activity.selectTime(activity.dateText.getText().toString());
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final String res = (String) result;
		if (res.startsWith("error:")) {
			// Strips every "error:" occurrence so only the message text shows, e.g. "error:X" is
			// shown as "X".
			Toast.makeText(activity, res.replace("error:", ""), Toast.LENGTH_SHORT).show();
			activity.fromStation.requestFocus();
		} else {
			// seatText's tag has to be set by SeatChoiceConfirmListener before this runs, or
			// toString() fails on null.
			final String[] seatTags = activity.seatText.getTag().toString().split(" ");
			final String[] seatNames = activity.seatText.getText().toString().split(" ");
			final String[] trainNos = activity.trainNoText.getText().toString().split(" ");
			// The three arrays are split on single spaces. seatTags and seatNames come from the
			// same selection loop in SeatChoiceConfirmListener, so index i in each names the same
			// seat.
			final List arrs = TrainUtils.checkResult(activity.trains, Arrays.asList(trainNos), Arrays.asList(seatTags));
			// 如果没有目标车次和座位，则开始执行监控
			activity.selectedTrains.clear();
			activity.selectedTrains.addAll(arrs);
			if (activity.selectedTrains.size() > 0) {// 有，则提示并刷新车次列表，不推送提醒
				Toast.makeText(activity, R.string.toast_ticket_enough, Toast.LENGTH_SHORT).show();
				activity.trainAdapter.notifyDataSetChanged();
			} else {// 没有，设置查询的日期，车次，座位
				// 创建其他要保存的东西
				final Setting set = new Setting();
				set.setFromText(activity.fromStation.getText().toString());
				set.setToText(activity.toStation.getText().toString());
				set.setCheciText(activity.trainNoText.getText().toString());
				set.setSeatText(activity.seatText.getText().toString());
				set.setFrequencyText(activity.frequencyText.getText().toString());
				// Each getTag() read below must be non-null, or toString throws
				// NullPointerException before the service is started.
				set.setCheciTag(activity.trainNoText.getTag().toString());
				set.setSeatTag(activity.seatText.getTag().toString());
				set.setFrom(activity.fromStation.getTag().toString());
				set.setTo(activity.toStation.getTag().toString());
				set.setDate(activity.dateText.getText().toString());
				set.setCheci(trainNos);
				set.setSeatName(seatNames);
				set.setSeatCode(seatTags);
				// The frequency tag must hold a decimal integer string; anything else makes
				// parseInt throw NumberFormatException.
				set.setFrequency(Integer.parseInt(activity.frequencyText.getTag().toString()));
				set.setSound(activity.soundCheck.isChecked());
				set.setLight(activity.lightCheck.isChecked());
				set.setVibrate(activity.vibrateCheck.isChecked());
				final Intent service = new Intent(activity, AlarmService.class);
				service.setAction(Action.start.toString());
				// AlarmService has to read the Setting back under this same "setting" key.
				service.putExtra("setting", set);
				activity.startService(service);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
