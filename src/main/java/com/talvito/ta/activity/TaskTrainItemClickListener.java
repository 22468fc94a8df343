/*
 * On a tap in the task's train list, starts a ticket price task for that train.
 */
package com.talvito.ta.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talvito.ta.vo.Train;

final class TaskTrainItemClickListener implements AdapterView.OnItemClickListener {
    final TrainTaskActivity activity;

    TaskTrainItemClickListener(TrainTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Train train = this.activity.trainAdapter.getItem(position);
        // The five strings are train number, from- and to-station numbers, seat types and the date
        // field's current text, the order PriceQueryTask's queryPrice reads.
        new TicketPriceTask(this.activity, train).execute(new String[]{train.getTrain_no(), train.getFrom_station_no(), train.getTo_station_no(), train.getSeat_types(), this.activity.dateText.getText().toString()});
    }
}
