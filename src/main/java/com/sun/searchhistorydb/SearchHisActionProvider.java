/*
 * Reads and writes the search history table through SearchHisHelper. Keyword prefix lookups return
 * a raw Cursor or a String array, and inserts, deletes and counts work on the same table. The
 * helper sits in a static field, so each new instance replaces the helper that all instances
 * share. Several methods close the database or the helper after one call, and later
 * getReadableDatabase or getWritableDatabase calls open it again.
 */
package com.sun.searchhistorydb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

public class SearchHisActionProvider {
	private static SearchHisHelper databaseHelper;
	private Context context;

	public SearchHisActionProvider(Context context) {
		this.context = context;
		databaseHelper = new SearchHisHelper(context);
	}
	
	/**
	 * A null or blank keyword returns every row; otherwise LIKE with keyword + "%" matches by
	 * prefix, so "app" finds "apple", and % or _ inside the keyword act as wildcards. The cursor
	 * is returned open and the caller must close it.
	 */
	public Cursor getDataCursor(String keyword){
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String sql;
		String[] selectionArgs = null;
		if(keyword==null ||  keyword.trim().equals("")){
			sql =  String.format("select * from "+ SearchHisProvider.RECODETABLE);
		} else{
			sql =  "select * from "+ SearchHisProvider.RECODETABLE 
				+ " where "+SearchHisProvider.WordColumns.keyword +" like ?";
			selectionArgs = new String[]{keyword + "%"};
		}
		
		Log.e("sql", "sql:"+sql);
		return db.rawQuery(sql, selectionArgs);
	}
	
	/**检索搜索记录
	 * @return String[] 
	 */
	public String[] searchKeywords(String keyword) {
		// Uses the same prefix rule as getDataCursor but returns only the keyword column. It
		// returns null, not an empty array, when nothing matches, and closes the cursor before
		// returning.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql;
		String[] selectionArgs = null;
		if(keyword==null ||  keyword.trim().equals("")){
			sql =  String.format("select "+SearchHisProvider.WordColumns.keyword+" from "+ SearchHisProvider.RECODETABLE);
		} else{
			sql =  "select "+SearchHisProvider.WordColumns.keyword+" from "+ SearchHisProvider.RECODETABLE 
				+ " where "+SearchHisProvider.WordColumns.keyword +" like ?";
			selectionArgs = new String[]{keyword + "%"};
		}
		Cursor c = db.rawQuery(sql, selectionArgs);
		int ii=0;
		String[] his = null;
		if (c!= null && c.getCount() > 0) {
			his = new String[c.getCount()];
			// ii advances together with moveToNext, so rows fill his from index 0 up to getCount()
			// - 1.
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext(),ii++){
				his[ii] = c.getString(c.getColumnIndex(SearchHisProvider.WordColumns.keyword));
			}
		}
		if (c != null) {
			c.close();
		}
		return his;
	}
	
	/**
	 * Adds a row without checking for an existing one; isWordExits can test that first. Closes the
	 * database afterwards.
	 */
	public  void insertToRecordeTable(SearchHisInfo hisInfo){
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			String sql = String.format("insert into "+SearchHisProvider.RECODETABLE+" (%s) values(?)", SearchHisProvider.WordColumns.keyword);
			db.execSQL(sql, new Object[]{hisInfo.keyword});
			db.close();
		
	}
	
	/**
	 * All inserts run in one transaction: if any execSQL throws, endTransaction without
	 * setTransactionSuccessful rolls every row back. The database is left open.
	 */
	public void insert(List<SearchHisInfo> wordList){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			int numValues = wordList.size();
			for (int i = 0; i < numValues; i++) {
				String sql = String.format("insert into "+SearchHisProvider.RECODETABLE+" (%s) values(?)", SearchHisProvider.WordColumns.keyword);
				db.execSQL(sql, new Object[]{wordList.get(i).keyword});
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
		
	//在数据库中是否存有一条与此关键字相同的记录
	public boolean isWordExits(String keyword){
		// Exact match on the keyword; the result is true only when exactly one row matches, so a
		// keyword stored twice gives false.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql =  "select * from "+ SearchHisProvider.RECODETABLE 
				+ " where "+SearchHisProvider.WordColumns.keyword +" = ?";
		Cursor c = db.rawQuery(sql, new String[]{keyword});
		try {
			if(c!=null && c.getCount()==1){
				return true;
			}else{
				return false;
			}
		} finally {
			c.close();
		}
	}
	
	/**
	 * Deletes every row. Any exception ends the call quietly, and the finally block still closes
	 * the helper and the database.
	 */
	public void clearWord() {
		SQLiteDatabase db = null;
		try {
			String sql = String.format("delete from " + SearchHisProvider.RECODETABLE);
			db = databaseHelper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			return;
		} finally {
			databaseHelper.close();
			if(db!=null){
				db.close();
			}
		}
	}
	
	/**
	 * The int id is concatenated into the SQL, and only the row with that _id is removed;
	 * deleteById does the same.
	 */
	public void deleteWordById(int id) {
		SQLiteDatabase db = null;
		try {
			String sql = String.format("delete from " + SearchHisProvider.RECODETABLE
				+" where _id="+id);
			db = databaseHelper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			return;
		} finally {
			databaseHelper.close();
			if(db!=null){
				db.close();
			}
		}
	}
	
	/**
	 * Same insert as the SearchHisInfo overload, taking the keyword directly.
	 */
	public void insertToRecordeTable(String keyword){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sql = String.format("insert into "+SearchHisProvider.RECODETABLE+" (%s) values(?)", SearchHisProvider.WordColumns.keyword);
        db.execSQL(sql, new Object[]{keyword});
        db.close();
	}
	
	/**
	 * Returns the row count, or -1 if opening or querying throws; the cursor is closed but the
	 * database stays open.
	 */
	public int getCount() {
		int count = -1;
		SQLiteDatabase db =null;
		Cursor cursor = null;
		try{
			db = databaseHelper.getReadableDatabase();
			String sql = String.format("select * from "+ SearchHisProvider.RECODETABLE);
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			return count;
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return count;
	}
	
	public void deleteById(int id) {
		SQLiteDatabase db = null;
		try {
			String sql = String.format("delete from " + SearchHisProvider.RECODETABLE
				+" where _id="+id);
			db = databaseHelper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			return;
		} finally {
			databaseHelper.close();
			if(db!=null){
				db.close();
			}
		}
	}
	
	
	/**
	 * Counts all rows and closes both the cursor and the database; returns 0 if getCount throws.
	 */
	public int getRecordCount() {
		int count = 0;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = String.format("select * from "	+ SearchHisProvider.RECODETABLE);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} catch (Exception e) {
				return count;
			} finally {
				if (db != null) {
					db.close();
				}
				cursor.close();
			}
		} else {
			if (db != null) {
				db.close();
			}
			cursor.close();
		}
		return count;
	}
}
