/*
 * Adds word book operations on the database that DBActionProvider2 opens. clearWord deletes every
 * row of the table in one statement and then closes the database, while deleteWordById hands over
 * to the inherited deleteById.
 */
package com.sun.worddb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sun.db2.DBActionProvider2;

/**
 * The word book: DBActionProvider2's table, with clearing and deleting by id.
 */
public class WordActionProvider2 extends DBActionProvider2 {

	public WordActionProvider2(Context context) {
		super(context);
	}

	public void clearWord() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.execSQL("delete from " + WordProvider2.RECODETABLE);
		db.close();
	}

	public void deleteWordById(int id) {
		deleteById(id);
	}
}
