/*
 * Backs the train result list, with each row showing one Train from the given list. Recycled row
 * views are reused through a ViewHolder kept in the view's tag. The day difference becomes a label
 * from SearchDayDifferenceMap, or a built label for values the map lacks.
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

final class SearchTrainListAdapter extends BaseAdapter {
    private Map dayLabels = new SearchDayDifferenceMap(this);
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read on each call, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private List trains = null;
    final TrainActivity activity;

    public SearchTrainListAdapter(TrainActivity activity, Context context, List trains) {
        this.activity = activity;
        this.context = context;
        this.trains = trains;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.trains.size();
    }

    @Override
    public final Train getItem(int position) {
        return (Train) this.trains.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its seven text views are looked up once; recycled rows reuse
        // them from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.train_choice_item_layout, null);
            holder = new ViewHolder(this.activity);
            holder.trainCode = (TextView) convertView.findViewById(R.id.trainCode);
            holder.fromStation = (TextView) convertView.findViewById(R.id.fromStation);
            holder.toStation = (TextView) convertView.findViewById(R.id.toStation);
            holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            holder.arriveTime = (TextView) convertView.findViewById(R.id.arriveTime);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.dayDifference = (TextView) convertView.findViewById(R.id.dayDifference);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Train train = (Train) this.trains.get(position);
        // A null entry leaves the row's views unchanged, including any text from a recycled row.
        if (train != null) {
            // The Train is kept on the code view's tag so the row's data can be read back from the
            // view.
            holder.trainCode.setTag(train);
            holder.trainCode.setText(train.getStation_train_code());
            holder.fromStation.setText(train.getFrom_station_name());
            holder.toStation.setText(train.getTo_station_name());
            holder.startTime.setText(train.getStart_time());
            holder.arriveTime.setText(train.getArrive_time());
            holder.duration.setText(train.getLishi());
            String difference = train.getDay_difference();
            CharSequence label = (String) this.dayLabels.get(difference);
            // Values outside 0 to 2, such as "3", get the difference followed by the same arrival
            // suffix, giving "3日到达".
            if (label == null) {
                label = difference + "日到达";
            }
            holder.dayDifference.setText(label);
        }
        return convertView;
    }
}
