/*
 * Works on the keyword/data table named in DBInfoProvider2. It searches by keyword substring,
 * inserts single rows or a batch, and counts or deletes rows. Search hands back a live cursor,
 * while the other methods take a handle from the shared helper and use it themselves.
 */
package com.sun.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

public class DBActionProvider2 {

	protected static DatabaseHelper2 databaseHelper;
	private Context context;

	public DBActionProvider2(Context context) {
		this.context = context;
		databaseHelper = new DatabaseHelper2(context);
	}

	/**
	 * A null or blank key lists the whole table. Otherwise the key is wrapped as %key%, so "ab"
	 * matches both "cab" and "abc". The database stays open behind the returned cursor, which the
	 * caller must close.
	 */
	public Cursor getDataCursor(String key) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String sql;
		String[] selectionArgs = null;
		if (key != null && !key.trim().equals("")) {
			sql = "select * from " + DBInfoProvider2.RECODETABLE
					+ " where keyword like ?";
			selectionArgs = new String[] { "%" + key + "%" };
		} else {
			sql = String.format("select * from " + DBInfoProvider2.RECODETABLE);
		}
		Log.e("sql", "sql:" + sql);
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * Here data is a byte array, so it is bound as a blob, unlike the String overload below.
	 */
	public void insertToRecordeTable(YinghanCiDianInfo2 mBean) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = String.format("insert into " + DBInfoProvider2.RECODETABLE
				+ " (%s,%s) values(?,?)", DBInfoProvider2.YingHanColumns.keyword,
				DBInfoProvider2.YingHanColumns.data);
		db.execSQL(sql, new Object[] { mBean.keyword, mBean.data });
		db.close();

	}

	/**
	 * One transaction covers the whole batch. If any insert throws, endTransaction runs without
	 * the success mark and none of the rows are kept. An empty list commits nothing, and the
	 * handle is left open afterwards.
	 */
	public void insert(List<WordItem> list) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			int count = list.size();
			for (int i = 0; i < count; i++) {
				String sql = String.format("insert into "
						+ DBInfoProvider2.RECODETABLE + " (%s,%s) values(?,?)",
						DBInfoProvider2.YingHanColumns.keyword, DBInfoProvider2.YingHanColumns.data);
				db.execSQL(sql, new Object[] { list.get(i).keyword, list.get(i).data });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void insertToRecordeTable(String keyword, String data) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = String.format("insert into " + DBInfoProvider2.RECODETABLE
				+ " (%s,%s) values(?,?)", DBInfoProvider2.YingHanColumns.keyword,
				DBInfoProvider2.YingHanColumns.data);
		db.execSQL(sql, new Object[] { keyword, data });
		db.close();

	}

	/**
	 * Unlike getRecordCount, errors from opening or querying are caught here and give -1. So -1
	 * marks a failure and 0 an empty table.
	 */
	public int getCount() {
		int count = -1;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			String sql = String
					.format("select * from " + DBInfoProvider2.RECODETABLE);
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * The int id is joined into the SQL. Failures are swallowed, and both the helper and the
	 * handle are closed afterwards.
	 */
	public void deleteById(int id) {
		SQLiteDatabase db = null;
		try {
			String sql = String.format("delete from "
					+ DBInfoProvider2.RECODETABLE + " where _id=" + id);
			db = databaseHelper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
		} finally {
			databaseHelper.close();
			if (db != null)
				db.close();
		}
	}

	public int getRecordCount() {
		int count = 0;
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String sql = String.format("select * from "
				+ DBInfoProvider2.RECODETABLE);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} catch (Exception e) {
			} finally {

				if (db != null)
					db.close();
				cursor.close();
			}
		} else {
			if (db != null)
				db.close();
			cursor.close();

		}
		return count;

	}
}
