/*
 * Checks the two record tables through their providers: DBActionProvider's table of text fields
 * and DBActionProvider2's keyword-and-blob table. It covers inserts, counts, keyword searches and
 * deletes by id. The last test deletes the database file between two runs in opposite order,
 * showing both tables usable whichever provider opens the file first.
 */
package com.sun.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.jaldezo.yinghan.AppRunner;
import com.sun.db2.DBActionProvider2;
import com.sun.db2.DBInfoProvider2;
import com.sun.db2.WordItem;
import com.sun.db2.YinghanCiDianInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(AppRunner.class)
public class RecordTablesTest {
	Context context = RuntimeEnvironment.getApplication();

	private void insertRecord(DBActionProvider provider, String keyword) {
		YinghanCiDianInfo info = new YinghanCiDianInfo();
		info.keyword = keyword;
		// Each field is derived from the keyword, so the assertions can tell rows apart.
		info.sound = "/" + keyword + "/";
		info.sen_example = keyword + " example";
		provider.insertToRecordeTable(info);
	}

	@Test
	public void recordTableInsertsListsCountsAndDeletes() {
		DBActionProvider provider = new DBActionProvider(context);
		insertRecord(provider, "run");
		insertRecord(provider, "go");
		List<YinghanCiDianInfo> all = provider.getAllRecoderInfo();
		assertEquals(2, all.size());
		assertEquals(2, provider.getRecordCount());
		// Rows come back in insertion order here: run first, go second.
		assertEquals("run example", all.get(0).sen_example);
		assertEquals("/go/", all.get(1).sound);
		// Deleting by the id read back removes only that row.
		provider.deleteById(all.get(0).id);
		all = provider.getAllRecoderInfo();
		assertEquals(1, all.size());
		assertEquals("go", all.get(0).keyword);
	}

	private static WordItem item(String keyword) {
		WordItem item = new WordItem();
		item.keyword = keyword;
		item.data = keyword + " data";
		return item;
	}

	@Test
	public void wordTableInsertsSearchesCountsAndDeletes() {
		DBActionProvider2 provider = new DBActionProvider2(context);
		YinghanCiDianInfo2 info = new YinghanCiDianInfo2();
		info.keyword = "apple";
		info.data = new byte[] { 1, 2, 3 };
		provider.insertToRecordeTable(info);
		provider.insertToRecordeTable("pineapple", "text");
		// A bulk insert of WordItem rows whose data is text, added to the same table.
		provider.insert(Arrays.asList(item("pear"), item("plum")));
		assertEquals(4, provider.getCount());
		// getCount and getRecordCount agree on the same table.
		assertEquals(4, provider.getRecordCount());

		Cursor apples = provider.getDataCursor("apple");
		// The search matches keywords containing "apple", so both apple and pineapple are found.
		assertEquals(2, apples.getCount());
		apples.moveToFirst();
		// The first match is the blob row, and its three bytes read back intact.
		assertEquals(3, apples.getBlob(apples.getColumnIndex(DBInfoProvider2.YingHanColumns.data)).length);
		provider.deleteById(apples.getInt(apples.getColumnIndex("_id")));
		assertEquals(3, provider.getCount());
		// A null key returns every row, three after the delete.
		assertEquals(3, provider.getDataCursor(null).getCount());
	}

	@Test
	public void bothTablesExistWhicheverProviderOpensTheFileFirst() {
		// In the first run the word table's provider opens the file first, yet the record table
		// can still be written and counted.
		new DBActionProvider2(context).insertToRecordeTable("a", "b");
		insertRecord(new DBActionProvider(context), "run");
		assertEquals(1, new DBActionProvider(context).getRecordCount());

		// Deleting the file lets the second run reverse the order, with the record table's
		// provider opening it first.
		context.deleteDatabase(DBInfoProvider.DATABASE_NAME);
		insertRecord(new DBActionProvider(context), "run");
		new DBActionProvider2(context).insertToRecordeTable("a", "b");
		assertEquals(1, new DBActionProvider2(context).getCount());
	}
}
