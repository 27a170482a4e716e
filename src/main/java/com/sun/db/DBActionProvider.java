/*
 * Stores and reads dictionary entries in the record table through a shared helper. Each method
 * takes its own database handle from that helper, runs one statement and closes the handle before
 * returning. Inserts bind the nine text columns named in DBInfoProvider, and reads map each row
 * back into a YinghanCiDianInfo with its _id. Counts and deletes work on the same table.
 */
package com.sun.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBActionProvider {

	/**
	 * Static, so every new provider replaces the helper that all existing instances use.
	 */
	private static DatabaseHelper databaseHelper;
	private Context context;

	public DBActionProvider(Context context) {
		this.context = context;
		databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Values are bound as parameters in the same order as the column names in the format string. A
	 * field left null is stored as NULL, while the six fields that default to "" store empty text.
	 */
	public void insertToRecordeTable(YinghanCiDianInfo mBean) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = String
				.format("insert into "
						+ DBInfoProvider.RECODETABLE
						+ " (%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?)",
						DBInfoProvider.YingHanColumns.keyword,
						DBInfoProvider.YingHanColumns.sound,
						DBInfoProvider.YingHanColumns.type,
						DBInfoProvider.YingHanColumns.interprets,
						DBInfoProvider.YingHanColumns.sen_example,
						DBInfoProvider.YingHanColumns.phrase,
						DBInfoProvider.YingHanColumns.discriminate,
						DBInfoProvider.YingHanColumns.opposites,
						DBInfoProvider.YingHanColumns.derivative);
		db.execSQL(sql, new Object[] { mBean.keyword,
				mBean.sound, mBean.type,
				mBean.interprets, mBean.sen_example,
				mBean.phrase, mBean.discriminate,
				mBean.opposites, mBean.derivative });
		db.close();

	}

	public List<YinghanCiDianInfo> getAllRecoderInfo() {
		List<YinghanCiDianInfo> infos = new ArrayList<YinghanCiDianInfo>();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String sql = String.format("select * from "
				+ DBInfoProvider.RECODETABLE);
		Cursor cursor = db.rawQuery(sql, null);
		// An empty table gives a cursor with zero rows, so the method returns an empty list rather
		// than null.
		if (cursor != null && cursor.getCount() > 0) {
			// 从首行开始
			boolean bl = cursor.moveToFirst();
			if (bl) {
				do {
					YinghanCiDianInfo info = new YinghanCiDianInfo();
					// The id column is looked up by the literal "_id", which matches the name the
					// column class inherits from BaseColumns.
					info.id = cursor.getInt(cursor.getColumnIndex("_id"));
					info.keyword = cursor
							.getString(cursor
									.getColumnIndex(DBInfoProvider.YingHanColumns.keyword));
					info.sound = cursor.getString(cursor
							.getColumnIndex(DBInfoProvider.YingHanColumns.sound));
					info.type = cursor.getString(cursor
							.getColumnIndex(DBInfoProvider.YingHanColumns.type));
					info.interprets = cursor
							.getString(cursor
									.getColumnIndex(DBInfoProvider.YingHanColumns.interprets));
					info.sen_example = cursor
							.getString(cursor
									.getColumnIndex(DBInfoProvider.YingHanColumns.sen_example));
					info.phrase = cursor.getString(cursor
							.getColumnIndex(DBInfoProvider.YingHanColumns.phrase));
					info.discriminate = cursor
							.getString(cursor
									.getColumnIndex(DBInfoProvider.YingHanColumns.discriminate));
					info.opposites = cursor.getString(cursor
							.getColumnIndex(DBInfoProvider.YingHanColumns.opposites));
					info.derivative = cursor
							.getString(cursor
									.getColumnIndex(DBInfoProvider.YingHanColumns.derivative));
					infos.add(info);
				} while (cursor.moveToNext());
			}
		}
		// Any error while closing is swallowed, so the list already built is still returned.
		try {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
				db.releaseReference();
			}
		} catch (Exception e) {

		}

		return infos;
	}

	/**
	 * The int id is joined into the SQL text. A missing id deletes nothing, and any failure is
	 * swallowed, so the caller gets no signal either way.
	 */
	public void deleteById(int id) {
		SQLiteDatabase db = null;
		try {
			String sql = String.format("delete from "
					+ DBInfoProvider.RECODETABLE + " where _id=" + id);
			db = databaseHelper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
		} finally {
			databaseHelper.close();
			if (db != null)
				db.close();
		}
	}

	/**
	 * Counts rows by loading the whole table and asking the cursor for its size.
	 */
	public int getRecordCount() {
		int count = 0;
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String sql = String.format("select * from "
				+ DBInfoProvider.RECODETABLE);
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
