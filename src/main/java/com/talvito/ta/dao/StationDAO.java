/*
 * Searches the station table for a substring matched against the name, full and both abbreviation
 * columns, returning either Station objects or a cursor for a list adapter. Both methods open a
 * readable database through the inherited helper, and both order results by idx.
 */
package com.talvito.ta.dao;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.talvito.ta.vo.Station;

import java.util.ArrayList;
import java.util.List;

public class StationDAO extends BaseDAO {

	public StationDAO(Context context) {
		super(context);
	}

	public List select(String key) {
		List list = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			// The key is wrapped in % wildcards and bound as a parameter four times, so e.g. "bj"
			// matches any row whose abbr1, abbr2, full or name contains "bj".
			String like = "%" + key + "%";
			Cursor cursor = database.rawQuery("select * from station where abbr2 like ? or abbr1 like ?"
					+ " or full like ? or name like ? order by idx", new String[]{like, like, like, like});
			while (cursor.moveToNext()) {
				list.add(new Station(cursor.getInt(cursor.getColumnIndex("idx")), cursor.getString(cursor
						.getColumnIndex("no")), cursor.getString(cursor.getColumnIndex("name")), cursor
						.getString(cursor.getColumnIndex("abbr1")), cursor.getString(cursor
						.getColumnIndex("abbr2")), cursor.getString(cursor.getColumnIndex("full"))));
			}
			cursor.close();
		} finally {
			database.close();
		}
		return list;
	}

	public Cursor getCursor(Activity activity, String key) {
		Cursor cursor = null;
		database = dbHelper.getReadableDatabase();

		String like = "%" + key + "%";
		// idx is aliased to _id because cursor adapters require a column of that name; the
		// database is left open here because the activity manages the returned cursor.
		cursor = database.rawQuery("select idx as _id, no, name, abbr1, abbr2, full from station where abbr2 like ?"
				+ " or abbr1 like ?"
				+ " or full like ?"
				+ " or name like ? order by idx", new String[]{like, like, like, like});
		if (cursor != null) {
			activity.startManagingCursor(cursor);
			cursor.moveToFirst();
		}
		return cursor;
	}

}
