/*
 * Caches the seven text views of one train list row so a recycled row skips its view lookups.
 */
package com.talvito.ta.activity;

import android.widget.TextView;

final class ViewHolder {
    TextView arriveTime;
    TextView dayDifference;
    TextView duration;
    TextView fromStation;
    TextView startTime;
    TextView toStation;
    TextView trainCode;
    final TrainActivity activity;

    ViewHolder(TrainActivity activity) {
        this.activity = activity;
    }
}
