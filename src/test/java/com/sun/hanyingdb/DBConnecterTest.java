/*
 * Checks DBConnecter's reading of dictionary database files by type number. It covers paged
 * keyword lists with an optional prefix, encrypted entry bytes by id, cursors by key, exact word
 * checks and the mapping from type to file path. Type 0 is the file the assertions read from, and
 * type 1 is the case where no file is found. Two tests count open file descriptors to show that
 * repeated queries release their files.
 */
package com.sun.hanyingdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.jaldezo.yinghan.AppRunner;
import com.jaldezo.yinghan.SampleDict;
import com.sun.hanyingcidian.CidianItem;
import com.tool.JEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(AppRunner.class)
public class DBConnecterTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so the keyword counts and ids asserted below depend on what it
		// writes, not on what earlier tests did.
		SampleDict.write();
	}

	/**
	 * Joins keywords with single spaces and trims the last one, so a page compares as one string.
	 * A null list would throw in the loop, which is why null results are checked with assertNull
	 * instead.
	 */
	private static String keywords(List<CidianItem> items) {
		StringBuilder sb = new StringBuilder();
		for (CidianItem item : items)
			sb.append(item.keyword).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void pagesKeywordsByStartAndRowsAndPrefix() {
		// Arguments are type, context, row count, start row and keyword prefix. Two rows from row
		// 0 give the first two keywords, and starting at row 2 gives the next two, with a null
		// prefix acting like an empty one.
		assertEquals("苹果 苹果树", keywords(DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 2, 0, "")));
		assertEquals("学习 学生", keywords(DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 2, 2, null)));
		// The prefix "苹" matches keywords starting with it, so asking for 10 rows still gives only
		// these two. "果" occurs in 苹果 but not at the start, so nothing matches and the result is
		// null rather than an empty list.
		assertEquals("苹果 苹果树", keywords(DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 10, 0, "苹")));
		assertNull(DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 10, 0, "果"));
		// Start row 5 is past the five sample rows, which also yields null.
		assertNull(DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 2, 5, ""));
	}

	@Test
	public void readsAnEntryByIdAndACursorByKey() throws Exception {
		// Entry bytes come back encrypted: DecryptData with a null second argument, read as
		// gb2312, gives tagged text that opens with the keyword tag. An id with no row gives null.
		byte[] data = DBConnecter.getCidainDataById(0, 5);
		assertTrue(new String(new JEncrypt().DecryptData(data, null), "gb2312").startsWith("<keyword>香蕉</keyword>"));
		assertNull(DBConnecter.getCidainDataById(0, 99));

		// Unlike loadCidianData's prefix, the cursor lookup finds both keywords containing "果",
		// and a single space returns all five rows.
		Cursor cursor = DBConnecter.getDBCorsor("果", 0);
		assertEquals(2, cursor.getCount());
		assertEquals(5, DBConnecter.getDBCorsor(" ", 0).getCount());
	}

	@Test
	public void checksExactWordsAndMapsTypesToFiles() {
		// The word check is exact: "学生" exists but its prefix "学" does not.
		assertTrue(DBConnecter.isWordExits("学生", 0));
		assertFalse(DBConnecter.isWordExits("学", 0));
		// Type 99 maps to DB_HANYING_PATH, type 6 to DB_GUHANYU_PATH, and type 15 to cald.db under
		// DB_BASE_PATH.
		assertEquals(DBConnecter.DB_HANYING_PATH, DBConnecter.getDbPat(99));
		assertEquals(DBConnecter.DB_GUHANYU_PATH, DBConnecter.getDbPat(6));
		assertEquals(DBConnecter.DB_BASE_PATH + File.separator + "cald.db", DBConnecter.getDbPat(15));
	}

	/**
	 * Counts entries in /proc/self/fd, the process's open descriptors on Linux, so a
	 * before-and-after difference shows files left open.
	 */
	private static int openFiles() {
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void fullPagesPagesPastTheEndMissesAndWordChecksLeaveNoFileOpen() {
		int open = openFiles();
		for (int i = 0; i < 10; i++) {
			DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 2, 0, "");
			DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 2, 5, "");
			DBConnecter.loadCidianData(0, RuntimeEnvironment.getApplication(), 10, 0, "果");
			DBConnecter.isWordExits("学生", 0);
		}
		// Forty calls that each left a file open would add forty descriptors. The bound of under
		// ten tolerates descriptors opened elsewhere but still fails on such a leak.
		assertTrue(openFiles() - open < 10);
	}

	@Test
	public void missingFileGivesNull() {
		// With type 1 every reader fails softly: null for lists, bytes and cursors, and false for
		// the word check, rather than an exception.
		assertNull(DBConnecter.loadCidianData(1, RuntimeEnvironment.getApplication(), 10, 0, ""));
		assertNull(DBConnecter.getCidainDataById(1, 1));
		assertNull(DBConnecter.getDBCorsor("", 1));
		assertFalse(DBConnecter.isWordExits("学生", 1));
	}
}
