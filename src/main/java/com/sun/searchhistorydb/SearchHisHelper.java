/*
 * Creates the search history table, an autoincrement _id plus one keyword text column, only when
 * the file is first made. onUpgrade is empty, so a higher DATABASE_VERSION leaves the existing
 * data and schema untouched.
 */
package com.sun.searchhistorydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the search history database named in SearchHisProvider.
 */
public class SearchHisHelper extends SQLiteOpenHelper {

	public SearchHisHelper(Context context) {
		super(context, SearchHisProvider.DATABASE_NAME, null,
				SearchHisProvider.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + SearchHisProvider.RECODETABLE
				+ " (_id integer primary key autoincrement, "
				+ SearchHisProvider.WordColumns.keyword + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
