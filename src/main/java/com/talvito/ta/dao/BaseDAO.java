/*
 * Base for DAOs that reach the app database through a DBHelper created per instance and keep the
 * open handle in the inherited database field, with two helpers that read SQLite's row-id and
 * sequence bookkeeping.
 */
package com.talvito.ta.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDAO {

	protected DBHelper dbHelper;
	protected SQLiteDatabase database;
	
	public BaseDAO(Context context) {
		dbHelper = new DBHelper(context);
	}
	
	/**
	 * Must be given the same connection that ran the insert, since last_insert_rowid() is per
	 * connection; -1 is returned only when the query yields no row.
	 */
	public int getLastInsertRowid(SQLiteDatabase db) {
		int rowid = -1;
		Cursor cursor = db.rawQuery("select last_insert_rowid() rid", null);
		if (cursor.moveToNext()) {
			rowid = cursor.getInt(cursor.getColumnIndex("rid"));
		}
		cursor.close();
		
		return rowid;
	}
	
	public int getNextAutoIncrement(String name) {
		int next = -1;
		try {
			database = dbHelper.getReadableDatabase();
			Cursor cursor = database.rawQuery("select max(seq) + 1 as idx from sqlite_sequence where name = ?", new String[]{name});
			if (cursor.moveToNext()) {
				next = cursor.getInt(cursor.getColumnIndex("idx"));
			}
			cursor.close();
		} finally {
			database.close();
		}
		return next;
	}
}
