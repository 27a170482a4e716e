/*
 * Holds the database name, table name, schema version and keyword column name used by the search
 * history classes.
 */
package com.sun.searchhistorydb;

import android.provider.BaseColumns;

public class SearchHisProvider {
	public static String DATABASE_NAME  = "SearchHis_DB";
	public static String RECODETABLE    = "SearchHis";
	public static int DATABASE_VERSION = 1;
	
	public static class WordColumns implements BaseColumns {
		public static String keyword = "keyword";
	}
}
