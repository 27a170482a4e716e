/*
 * Tests the main screen against a sample dictionary that SampleDict writes before each test. It
 * checks the index filter, the typeset entry, saving to the word book, the missing-file toast, and
 * the intents that open the other screens.
 */
package com.jaldezo.yinghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.cidian.hanyingsiyong.R;
import com.sun.hanyingdb.DBConnecter;
import com.sun.worddb.WordActionProvider2;
import com.tool.JEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(AppRunner.class)
public class YingHanActivity3Test {
	YingHanActivity3 activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		// The field is static, so it is reset before the activity reads it.
		YingHanActivity3.currentDic = 0;
		SampleDict.write();
		activity = Robolectric.buildActivity(YingHanActivity3.class).setup().get();
		list = (ListView) activity.findViewById(R.id.list_index);
	}

	private void type(String text) {
		((EditText) activity.findViewById(R.id.search_content)).setText(text);
	}

	private void tap(int pos) {
		// Passes the row's real id from the adapter, which the screen uses to fetch the entry's
		// data.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
	}

	@Test
	public void typedWordListsMatchesTappedEntryShowsAndSavesToWordBook() throws Exception {
		// The empty search at start lists every keyword in the sample dictionary.
		assertEquals(5, list.getCount());
		type("果");
		// Only the keywords containing the typed character remain.
		assertEquals(2, list.getCount());
		tap(1);
		String shown = ((TextView) activity.findViewById(R.id.explain)).getText().toString();
		// The heading is padded with spaces, followed by the pronunciation, part of speech and
		// meaning lines.
		assertEquals("苹果树      \n/píng guǒ shù/\nn.\napple tree\n", shown);

		activity.findViewById(R.id.save).performClick();
		assertEquals("已保存到单词本..", ShadowToast.getTextOfLatestToast());
		Cursor saved = new WordActionProvider2(activity).getDataCursor("");
		assertEquals(1, saved.getCount());
		saved.moveToFirst();
		assertEquals("苹果树", saved.getString(saved.getColumnIndex("keyword")));
		byte[] data = saved.getBlob(saved.getColumnIndex("data"));
		// The saved blob is in the form that DecryptData turns back into gb2312 text.
		assertTrue(new String(new JEncrypt().DecryptData(data, null), "gb2312").contains("apple tree"));
	}

	@Test
	public void saveWithNothingShownOnlyToasts() {
		activity.findViewById(R.id.save).performClick();
		assertEquals("请先选择一个单词..", ShadowToast.getTextOfLatestToast());
		// The refused save inserted nothing.
		assertEquals(0, new WordActionProvider2(activity).getCount());
	}

	@Test
	public void missingDictionaryFileToastsItsName() {
		// Deleting the file after setup makes the next query return null.
		new File(DBConnecter.getDbPat(0)).delete();
		type("果");
		assertEquals("词典文件不存在：" + DBConnecter.getDbPat(0), ShadowToast.getTextOfLatestToast());
		// The old cursor stays, so all five rows remain listed.
		assertEquals(5, list.getCount());
	}

	@Test
	public void wordNoteAndOnlineSearchOpenTheirScreens() {
		activity.findViewById(R.id.wordnote).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WordNoteActivity.class.getName(), next.getComponent().getClassName());

		activity.findViewById(R.id.onlinesearch).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OnLineSearchActivity.class.getName(), next.getComponent().getClassName());
		// An empty box sends no content extra.
		assertFalse(next.hasExtra("content"));

		type("apple");
		activity.findViewById(R.id.onlinesearch).performClick();
		// Typed text is passed on as the content extra.
		assertEquals("apple", shadowOf(activity).getNextStartedActivity().getStringExtra("content"));
	}
}
