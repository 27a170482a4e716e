/*
 * Names the database, version, table and two columns used by DBActionProvider2. The name and
 * version equal those in DBInfoProvider, but the table differs.
 */
package com.sun.db2;

import android.provider.BaseColumns;

public class DBInfoProvider2 {
	public static String DATABASE_NAME = "YINGHAN_DB";
	public static int DATABASE_VERSION = 1;
	public static String RECODETABLE = "hanyingcidian";

	public static class YingHanColumns implements BaseColumns {
		public static String keyword = "keyword";
		public static String data = "data";
	}
}
