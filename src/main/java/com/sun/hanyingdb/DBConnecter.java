/*
 * Opens dictionary database files from a cidian folder on external storage and queries their dict
 * table, picking the file by a numeric dictionary type. Each call opens its own handle by path
 * with localized collators turned off. Word lists come back in pages of id and keyword, and a full
 * entry is fetched afterwards as a blob by its id. The cursor search leaves its handle open behind
 * the returned cursor.
 */
package com.sun.hanyingdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.sun.hanyingcidian.CidianItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBConnecter {
	/**
	 * Built once when the class loads, from the external storage root. Every path below hangs off
	 * it.
	 */
	public static final String DB_BASE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "cidian";
	public static final String DB_HANYING_PATH = DB_BASE_PATH + File.separator
			+ "hanyingcidian.db";
	public static final String DB_YINGHAN_PATH = DB_BASE_PATH + File.separator
			+ "yinghancidian.db";
	public static final String DB_LANGWEN_PATH = DB_BASE_PATH + File.separator
			+ "langwencidian.db";
	public static final String DB_TONGYIFANYI_PATH = DB_BASE_PATH
			+ File.separator + "tongyifanyicidian.db";
	public static final String DB_XIANDAIHANYU_PATH = DB_BASE_PATH
			+ File.separator + "xiandaihanyucidian.db";
	public static final String DB_ZHONGHUACHENGYU_PATH = DB_BASE_PATH
			+ File.separator + "zhonghuachengyucidian.db";
	public static final String DB_GUHANYU_PATH = DB_BASE_PATH + File.separator
			+ "guhanyucidian.db";

	private static int limit = 5000;
	
	/**
	 * @param dicType 词典类型
	 * @param context 上下文
	 * @param rowOfEachScreen 每屏显示多少条
	 * @param startIndex 开始数量
	 * @param key  查询关键字
	 */
	public static List<CidianItem> loadCidianData(int dicType, Context context,
			int rowOfEachScreen, int startIndex, String key) {
		try {
			List<CidianItem> list = new ArrayList<CidianItem>();
			// Returns null, not an empty list, in four cases: the file is missing, the query
			// fails, no row matches, or startIndex is past the last fetched row. A list comes back
			// only when the page has at least one row.
			String path = getDbPat(dicType);
			File file = new File(path);
			if (!file.exists()) {
				Log.e("file", "null");
				return null;
			}
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Cursor cursor = null;
			int endIndex = rowOfEachScreen;
			try {
				// The condition holds only for a positive startIndex. That start then extends the
				// SQL limit to rowOfEachScreen + startIndex, so the page lies inside the fetched
				// rows. For example, 20 rows from index 40 fetch 60 rows and read positions 40 to
				// 59.
				if (rowOfEachScreen < startIndex + rowOfEachScreen) {
					endIndex = rowOfEachScreen + startIndex;
				}
				String sql;
				String[] selectionArgs = null;
				if (key != null && !key.trim().equals("")) {
					sql = "select _id,keyword from dict" + " where keyword like ?"
							+ " limit " + endIndex;
					// This is a prefix match: "ab" finds "abc" but not "cab", unlike the %key%
					// search in getDBCorsor.
					selectionArgs = new String[] { key + "%" };
				} else {
					sql = String.format("select _id,keyword from dict"
							+ " limit " + endIndex);
				}
				cursor = db.rawQuery(sql, selectionArgs);
			} catch (Exception e) {
				return null;
			}

			if (cursor != null && cursor.getCount() != 0) {
				boolean bl = false;
				// 从首行开始
				if (startIndex == 1) {
					bl = cursor.moveToFirst();
				} else if (startIndex >= cursor.getCount()) {
					cursor.close();
					db.close();
					return null;
				} else {
					bl = cursor.moveToPosition(startIndex);
				}

				if (bl) {
					int index = 0;
					do {
						CidianItem cidainItem = new CidianItem();
						cidainItem.id = cursor.getInt(cursor
								.getColumnIndex("_id"));
						cidainItem.keyword = cursor.getString(cursor
								.getColumnIndex("keyword"));
						list.add(cidainItem);
						index++;
						// index counts only the rows read in this call, so it can reach endIndex
						// only when reading began at row 0. Other pages end when the cursor runs
						// out at the SQL limit.
						if (endIndex != -1 && index == endIndex) {
							cursor.close();
							db.close();
							return list;
						}
					} while (cursor.moveToNext());
					cursor.close();
					db.close();
					return list;
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			return null;
		}
		return null;

	}

	/**
	 * Returns the data blob of the dict row whose _id equals id. It returns null when the file is
	 * missing, the query fails or no row has that id.
	 */
	public static byte[] getCidainDataById(int dicType, int id) {
		String path = getDbPat(dicType);
		File file = new File(path);
		if (!file.exists()) {
			Log.e("file", "null");
			return null;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor cursor = null;
		byte[] data = null ;
		try {
			String sql = "select data from dict" + " where _id =" + id;
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			db.close();
			return data ;
		}

		if (cursor != null && cursor.getCount() != 0) {
			boolean bl = cursor.moveToFirst();
			if (bl) {
				data = cursor.getBlob(cursor
						.getColumnIndex("data"));
				db.close();
				cursor.close();
			}
		} else {
			cursor.close();
			db.close();
		}
		return data;

	}
	
	/**
	 * Maps a dictionary type to a file path. Types 0 to 6 pick the seven named files, 15 picks
	 * cald.db, and any other value falls back to the same file as 0.
	 */
	public static String getDbPat(int type){
		String path ;
		switch (type) {
		case 0:
			path = DB_HANYING_PATH;
			break;

		case 1:
			path = DB_YINGHAN_PATH;
			break;

		case 2:
			path = DB_LANGWEN_PATH;
			break;
		case 3:
			path = DB_TONGYIFANYI_PATH;
			break;
		case 4:
			path = DB_XIANDAIHANYU_PATH;
			break;
		case 5:
			path = DB_ZHONGHUACHENGYU_PATH;
			break;
		case 6:
			path = DB_GUHANYU_PATH;
			break;
		case 15:
			path = DB_BASE_PATH + File.separator + "cald.db";
			break;

		default:
			path = DB_HANYING_PATH;
			break;
		}
		return path ;
	}
	/**
	 * Matches keyword anywhere in the text and returns all columns, and a blank key lists the
	 * whole dict table. The handle stays open behind the cursor, so the caller must close the
	 * cursor. A missing file or a failed query gives null.
	 */
	public static Cursor getDBCorsor(String key,int type) {
		String path = getDbPat(type);
		Cursor cursor = null;
		File file = new File(path);
		Log.e("dbPath", "dbPath:" + path);
		if (!file.exists()) {
			Log.e("file", "null");
			return null;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		try {
			String sql;
			String[] selectionArgs = null;
			if (key != null && !key.trim().equals("")) {
				sql = "select * from dict" + " where keyword like ?" ;
				selectionArgs = new String[] { "%" + key + "%" };
			} else {
				sql = String.format("select * from dict");
			}
			cursor = db.rawQuery(sql, selectionArgs);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * True only when exactly one row has this exact keyword. Zero rows, duplicate rows or a missing
	 * file give false.
	 */
	public static boolean isWordExits(String keyword,int type){
		String path = getDbPat(type);
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		String sql = "select * from dict" + " where keyword = ?" ;
		// String.valueOf turns a null keyword into the text "null", which is then matched
		// literally.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(keyword) });
		try {
			if (c != null && c.getCount() == 1) {
				return true;
			}
			return false;
		} finally {
			// Runs on both return paths, after the result has been decided.
			c.close();
			db.close();
		}
	}
}
