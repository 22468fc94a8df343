/*
 * Writes the date picked in the date dialog into the task's date field as year-month-day text.
 */
package com.talvito.ta.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

final class TaskDateSetListener implements DatePickerDialog.OnDateSetListener {
    final TrainTaskActivity activity;
    private final TextView dateField;

    TaskDateSetListener(TrainTaskActivity activity, TextView dateField) {
        this.activity = activity;
        this.dateField = dateField;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the plus one. For example, monthOfYear 2 and dayOfMonth
        // 7 give "-03-07" after the four-digit year.
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        if (!"".equals(date)) {
            this.dateField.setText(date);
        }
    }
}
