/*
 * Backs a station AutoCompleteTextView with database cursors. As the user types,
 * runQueryOnBackgroundThread clears the input's tag and fetches matching rows. Each new cursor
 * passes through changeCursor, which hands it to the activity's cursor management and releases the
 * old one. The dropdown shows the "name" column, and picking a row stores that row's "no" column
 * in the input's tag and hides the keyboard. So the tag holds a code only after a suggestion has
 * been chosen.
 */
package com.talvito.ta.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.SimpleCursorAdapter;

final class StationSuggestAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener {
	final TrainTaskActivity activity;
	private AutoCompleteTextView inputView;

	public StationSuggestAdapter(TrainTaskActivity acti, Context context, String[] from, int[] to, AutoCompleteTextView inputView) {
		// The adapter starts with no cursor; the first filter result supplies one through
		// changeCursor.
		super(context, android.R.layout.simple_dropdown_item_1line, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		activity = acti;
		this.inputView = inputView;
	}

	// 更换cursor，并交由activity管理
	@Override
	public void changeCursor(Cursor cursor) {
		final Cursor old = getCursor();
		super.changeCursor(cursor);
		// 新旧cursor不一样且old不为空时，移除activity的管理
		if (old != null && old != cursor) {
			activity.stopManagingCursor(old);
		}
		// 当前cursor由activity管理
		activity.startManagingCursor(cursor);
	}

	@Override
	public String convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndexOrThrow("name"));
	}

	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		final Cursor cur = (Cursor) l.getItemAtPosition(position);
		final String code = cur.getString(cur.getColumnIndexOrThrow("no"));
		inputView.setTag(code);
		TrainTaskActivity.hideSoftInput(activity, inputView.getWindowToken());
	}

	// 此方法在后台线程运行
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = null;
		// Clearing the tag on every new query means edited text never keeps a code from an earlier
		// pick.
		inputView.setTag(null);
		// 优先使用FilterQueryProvider过滤结果
		if (getFilterQueryProvider() != null) {
			cursor = getFilterQueryProvider().runQuery(constraint);
			// 过滤约束不是空才可以进行过滤
		} else if (TrainTaskActivity.isNotEmpty(constraint)) {
			cursor = activity.stationDAO.getCursor(activity, constraint.toString());
		}
		return cursor;
	}
}
