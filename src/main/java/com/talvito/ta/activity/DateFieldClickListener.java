/*
 * Opens the activity's date picker when clicked, passing its date field so the picked date is
 * written back there.
 */
package com.talvito.ta.activity;

import android.view.View;

final class DateFieldClickListener implements View.OnClickListener {
    final TrainTaskActivity activity;

    DateFieldClickListener(TrainTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TrainTaskActivity.showDatePicker(this.activity, this.activity.dateText);
    }
}
