/*
 * Caches a history row's title and delete-icon views so HistoryListAdapter looks them up once per
 * inflated row.
 */
package com.talvito.ta.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	final MainActivity activity;

	HistoryViewHolder(MainActivity acti) {
		activity = acti;
	}

	TextView titleView;
	ImageView iconView;
}
