/*
 * Checks the search history store: inserting single entries or a list, counting, prefix searches
 * for keywords and cursors, an existence check, and deleting by id or clearing. Each test builds a
 * new provider on the test application, and the counts assume the table starts empty in each test.
 */
package com.sun.searchhistorydb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.jaldezo.yinghan.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(AppRunner.class)
public class SearchHisActionProviderTest {
	SearchHisActionProvider history = new SearchHisActionProvider(RuntimeEnvironment.getApplication());

	private static SearchHisInfo info(String keyword) {
		SearchHisInfo info = new SearchHisInfo();
		info.keyword = keyword;
		return info;
	}

	@Test
	public void insertsSearchesByPrefixAndCounts() {
		// Entries go in by SearchHisInfo, by plain string and as a list, and all four appear in
		// both getCount and getRecordCount.
		history.insertToRecordeTable(info("apple"));
		history.insertToRecordeTable("apply");
		history.insert(Arrays.asList(info("banana"), info("pineapple")));
		assertEquals(4, history.getCount());
		assertEquals(4, history.getRecordCount());
		// Search by "app" is a prefix match, so "pineapple", which contains it, is not returned.
		// An empty prefix returns all four, no match gives null rather than an empty array, and
		// getDataCursor treats null like an empty prefix.
		assertArrayEquals(new String[] { "apple", "apply" }, history.searchKeywords("app"));
		assertEquals(4, history.searchKeywords("").length);
		assertNull(history.searchKeywords("kiwi"));
		assertEquals(1, history.getDataCursor("ban").getCount());
		assertEquals(4, history.getDataCursor(null).getCount());
	}

	@Test
	public void wordExistsOnlyWhenStoredOnce() {
		// isWordExits holds only for an exact keyword stored once. A prefix does not count, and
		// inserting the same word a second time turns it false.
		history.insertToRecordeTable("apple");
		assertTrue(history.isWordExits("apple"));
		assertFalse(history.isWordExits("app"));
		history.insertToRecordeTable("apple");
		assertFalse(history.isWordExits("apple"));
	}

	@Test
	public void deletesByIdAndClears() {
		history.insert(Arrays.asList(info("a"), info("b"), info("c")));
		Cursor cursor = history.getDataCursor("a");
		cursor.moveToFirst();
		// deleteWordById and deleteById each remove one row by the _id read from a cursor for it,
		// leaving "c". clearWord then empties the table.
		history.deleteWordById(cursor.getInt(cursor.getColumnIndex("_id")));
		cursor = history.getDataCursor("b");
		cursor.moveToFirst();
		history.deleteById(cursor.getInt(cursor.getColumnIndex("_id")));
		assertArrayEquals(new String[] { "c" }, history.searchKeywords(null));
		history.clearWord();
		assertEquals(0, history.getCount());
	}
}
