/*
 * Renders each Train in the list as a row showing its code, stations, times, duration and an
 * arrival-day label. getView inflates a row once, caches its views in a TrainViewHolder stored in
 * the row tag, and on reuse only rebinds the text. The Train itself is stored as the code view's
 * tag, so code that holds the view can get back the Train without knowing its position.
 */
package com.talvito.ta.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvito.ta.R;
import com.talvito.ta.vo.Train;

import java.util.List;
import java.util.Map;

final class TrainListAdapter extends BaseAdapter {
	final TrainTaskActivity activity;
	private Context context;
	private LayoutInflater inflater;
	private List trains = null;
	private Map dayLabels = new DayDifferenceMap(this);

	public TrainListAdapter(TrainTaskActivity acti, Context context, List trains) {
		activity = acti;
		this.context = context;
		// The list is kept as given, so it reflects whatever the owner puts in it once the adapter
		// is refreshed.
		this.trains = trains;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return trains.size();
	}

	public Train getItem(int position) {
		return (Train) trains.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		TrainViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.train_layout, null);
			holder = new TrainViewHolder(activity);
			holder.trainCodeView = (TextView) view.findViewById(R.id.train_code);
			holder.fromStationView = (TextView) view.findViewById(R.id.from_station);
			holder.toStationView = (TextView) view.findViewById(R.id.to_station);
			holder.startTimeView = (TextView) view.findViewById(R.id.start_time);
			holder.arriveTimeView = (TextView) view.findViewById(R.id.arrive_time);
			holder.durationView = (TextView) view.findViewById(R.id.duration);
			holder.dayDifferenceView = (TextView) view.findViewById(R.id.day_difference);
			view.setTag(holder);
		} else {
			holder = (TrainViewHolder) view.getTag();
		}

		final Train train = (Train) trains.get(position);
		// A null entry skips binding, so a recycled row keeps showing what it last held.
		if (train != null) {
			holder.trainCodeView.setTag(train);
			holder.trainCodeView.setText(train.getStation_train_code());
			holder.fromStationView.setText(train.getFrom_station_name());
			holder.toStationView.setText(train.getTo_station_name());
			holder.startTimeView.setText(train.getStart_time());
			holder.arriveTimeView.setText(train.getArrive_time());
			holder.durationView.setText(train.getLishi());
			final String diff = train.getDay_difference();
			final String label = (String) dayLabels.get(diff);
			// Codes "0" to "2" get the fixed labels, and any other code gets the generic suffix:
			// "3" becomes "3日到达". A null difference finds no entry in the HashMap and becomes
			// "null日到达".
			holder.dayDifferenceView.setText((label == null) ? diff + "日到达" : label);
		}

		return view;
	}
}
