/*
 * Guards the train query behind four checks on the activity's station fields. They run as an
 * else-if chain, so one click shows at most one toast and focuses one field. For each station,
 * empty text is tested before the tag: a field with text but a null tag counts as not chosen.
 */
package com.talvito.ta.activity;

import android.view.View;
import android.widget.Toast;

import com.talvito.ta.R;

/**
 * Checks both stations in order and starts the train query only when all pass, focusing the first
 * failing field.
 */
final class TrainFieldClickListener implements View.OnClickListener {
    final TrainTaskActivity activity;

    TrainFieldClickListener(TrainTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean valid = true;
        // The from station is checked first, so with both fields empty only the from-station tip
        // shows and focus goes there.
        if ("".equals(this.activity.fromStation.getText().toString())) {
            Toast.makeText(this.activity, R.string.from_station_empty_tip, Toast.LENGTH_SHORT).show();
            this.activity.fromStation.requestFocus();
            valid = false;
        } else if (this.activity.fromStation.getTag() == null) {
            Toast.makeText(this.activity, R.string.from_station_invalid_tip, Toast.LENGTH_SHORT).show();
            this.activity.fromStation.requestFocus();
            valid = false;
        } else if ("".equals(this.activity.toStation.getText().toString())) {
            Toast.makeText(this.activity, R.string.to_station_empty_tip, Toast.LENGTH_SHORT).show();
            this.activity.toStation.requestFocus();
            valid = false;
        } else if (this.activity.toStation.getTag() == null) {
            Toast.makeText(this.activity, R.string.to_station_invalid_tip, Toast.LENGTH_SHORT).show();
            this.activity.toStation.requestFocus();
            valid = false;
        }
        // The flag stays true only when none of the four branches ran.
        if (valid) {
            // The query starts only after both stations are filled and chosen.
            new TrainChoiceTask(this.activity, this.activity.trainNoText).execute(new String[0]);
        }
    }
}
