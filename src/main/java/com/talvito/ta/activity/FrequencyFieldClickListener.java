/*
 * Opens the activity's frequency dialog when clicked, passing its frequency field so the chosen
 * value is written back there.
 */
package com.talvito.ta.activity;

import android.view.View;

final class FrequencyFieldClickListener implements View.OnClickListener {
    final TrainTaskActivity activity;

    FrequencyFieldClickListener(TrainTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TrainTaskActivity.showFrequencyDialog(this.activity, this.activity.frequencyText);
    }
}
