/*
 * Handles a pick in the frequency choice dialog. It shows the chosen label in the field, stores
 * the bare number as the field's tag, and then closes the dialog.
 */
package com.talvito.ta.activity;

import android.content.DialogInterface;
import android.widget.TextView;

final class FrequencyChoiceListener implements DialogInterface.OnClickListener {
    final TrainTaskActivity activity;
    private final String[] items;
    private final TextView view;

    FrequencyChoiceListener(TrainTaskActivity activity, TextView view, String[] items) {
        this.activity = activity;
        this.view = view;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the index into items, the same array the dialog listed.
        this.view.setText(this.items[which]);
        // the tag keeps only the number, without the "minutes" suffix
        this.view.setTag(this.items[which].replace("分钟", ""));
        dialog.dismiss();
    }
}
