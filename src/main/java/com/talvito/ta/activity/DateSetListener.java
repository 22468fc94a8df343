/*
 * Writes the date picked in a DatePickerDialog into a TextView as a zero-padded year-month-day
 * string.
 */
package com.talvito.ta.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final TrainActivity activity;
	private final TextView dateView;

	DateSetListener(TrainActivity acti, TextView dateView) {
		activity = acti;
		this.dateView = dateView;
	}

	public final void onDateSet(final DatePicker view, final int year, final int month, final int day) {
		// DatePicker months are zero-based, so one is added: month 0 prints as "01", and a
		// one-digit day such as 7 pads to "07". Locale.US keeps the digits ASCII whatever the
		// device locale.
		final String value = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
		if (!"".equals(value)) {
			dateView.setText(value);
		}
	}
}
