/*
 * Holds the database name, version and record table name, plus the column names shared by the
 * insert and read code in DBActionProvider. The column class also inherits the _id name from
 * BaseColumns.
 */
package com.sun.db;

import android.provider.BaseColumns;

public class DBInfoProvider {
	public static String DATABASE_NAME = "YINGHAN_DB";
	public static int DATABASE_VERSION = 1;
	public static String RECODETABLE = "recode_ringtone";

	public static class YingHanColumns implements BaseColumns {
		public static String keyword = "keyword";
		public static String sound = "sound";
		public static String type = "type";
		public static String interprets = "interprets";
		public static String sen_example = "sen_example";
		public static String phrase = "phrase";
		public static String discriminate = "discriminate";
		public static String opposites = "opposites";
		public static String derivative = "derivative";
	}
}
