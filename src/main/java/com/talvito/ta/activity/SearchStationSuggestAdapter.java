/*
 * Supplies station suggestions for an autocomplete field from a cursor and records the chosen
 * station's number as the field's tag. Each filter run clears the tag and picking a suggestion
 * sets it, so a non-null tag means the text came from a pick in the list.
 */
package com.talvito.ta.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleCursorAdapter;

final class SearchStationSuggestAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener {
    private AutoCompleteTextView searchInput;
    final TrainActivity activity;

    public SearchStationSuggestAdapter(TrainActivity activity, Context context, String[] from, int[] to, AutoCompleteTextView searchInput) {
        // Starts with no cursor; each filter run supplies one.
        super(context, android.R.layout.simple_dropdown_item_1line, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public final String convertToString(Cursor cursor) {
        // The name column is the text placed into the field when a suggestion is picked.
        return cursor.getString(cursor.getColumnIndexOrThrow("name"));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        String no = cursor.getString(cursor.getColumnIndexOrThrow("no"));
        this.searchInput.setTag(no);
        TrainActivity.hideSoftInput(this.activity, this.searchInput.getWindowToken());
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor result = null;
        // a cleared tag marks the typed text as not yet a chosen station
        this.searchInput.setTag(null);
        if (getFilterQueryProvider() != null) {
            result = getFilterQueryProvider().runQuery(constraint);
        } else if (TrainActivity.isNotEmpty(constraint)) {
            result = this.activity.stationDAO.getCursor(this.activity, constraint.toString());
        }
        return result;
    }
}
