/*
 * Opens DBInfoProvider2's database file and, on every open, creates its keyword-and-data table if
 * it is absent. onCreate and onUpgrade are empty, so onOpen alone sets the schema.
 */
package com.sun.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens DBInfoProvider2's database. DatabaseHelper opens the same file for another table, so the
 * table is made whenever the file is opened, not only when it is created.
 */
public class DatabaseHelper2 extends SQLiteOpenHelper {

	public DatabaseHelper2(Context context) {
		super(context, DBInfoProvider2.DATABASE_NAME, null,
				DBInfoProvider2.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The data column is a blob, holding entry bytes exactly as the word book inserts them.
		db.execSQL(String.format("create table if not exists "
				+ DBInfoProvider2.RECODETABLE
				+ " (_id integer primary key autoincrement, %s text, %s blob)",
				DBInfoProvider2.YingHanColumns.keyword,
				DBInfoProvider2.YingHanColumns.data));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
