/*
 * Opens DBInfoProvider's database file and, on every open, creates the record table of nine text
 * columns after an autoincrement _id. onCreate and onUpgrade do nothing, so a change of
 * DATABASE_VERSION alters no existing table.
 */
package com.sun.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens DBInfoProvider's database. DatabaseHelper2 opens the same file for another table, so the
 * table is made whenever the file is opened, not only when it is created.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, DBInfoProvider.DATABASE_NAME, null,
				DBInfoProvider.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Because of "if not exists", every open after the one that made the table runs this as a
		// no-op. The column names come from DBInfoProvider.YingHanColumns in this order.
		db.execSQL(String.format("create table if not exists "
				+ DBInfoProvider.RECODETABLE
				+ " (_id integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text)",
				DBInfoProvider.YingHanColumns.keyword,
				DBInfoProvider.YingHanColumns.sound,
				DBInfoProvider.YingHanColumns.type,
				DBInfoProvider.YingHanColumns.interprets,
				DBInfoProvider.YingHanColumns.sen_example,
				DBInfoProvider.YingHanColumns.phrase,
				DBInfoProvider.YingHanColumns.discriminate,
				DBInfoProvider.YingHanColumns.opposites,
				DBInfoProvider.YingHanColumns.derivative));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
