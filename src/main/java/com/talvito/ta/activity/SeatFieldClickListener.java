/*
 * Opens the activity's seat choice dialog when clicked, passing its seat field so the chosen seat
 * is written back there.
 */
package com.talvito.ta.activity;

import android.view.View;

final class SeatFieldClickListener implements View.OnClickListener {
    final TrainTaskActivity activity;

    SeatFieldClickListener(TrainTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TrainTaskActivity.showSeatChoiceDialog(this.activity, this.activity.seatText);
    }
}
