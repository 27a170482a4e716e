/*
 * Checks small text helpers: StringUtil's filter that strips markup, WordUtil's exact keyword
 * lookups and its English-letter test, and ProgressUtil's static show and dismiss of a progress
 * dialog.
 */
package com.sun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import com.jaldezo.yinghan.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(AppRunner.class)
public class TextHelpersTest {

	@Test
	public void filterRemovesEntitiesTagsAndBrackets() {
		// Entities such as &nbsp; and &amp;, tags, brackets and slashes are removed, while the
		// letters and the space before d remain. Blank and null input both give "".
		assertEquals("abc d", StringUtil.splitAndFilterString("&nbsp;<b>a(b)/c</b> &amp;d"));
		assertEquals("", StringUtil.splitAndFilterString(" "));
		assertEquals("", StringUtil.splitAndFilterString(null));
	}

	@Test
	public void wordListsMatchExactKeywordsAndOnlyAsciiLettersAreEnglish() {
		Word run = new Word();
		run.keyword = "run";
		List<Word> words = Arrays.asList(run);
		// Matching is exact: isWordExits rejects "Run" and isXiandaihanyuWordExits rejects "ru".
		// Only ASCII letters count as English, so é and 中 do not.
		assertTrue(WordUtil.isWordExits(words, "run"));
		assertFalse(WordUtil.isWordExits(words, "Run"));
		assertTrue(WordUtil.isXiandaihanyuWordExits(words, "run"));
		assertFalse(WordUtil.isXiandaihanyuWordExits(words, "ru"));
		assertTrue(WordUtil.isEnglishWord('Z'));
		assertFalse(WordUtil.isEnglishWord('é'));
		assertFalse(WordUtil.isEnglishWord('中'));
	}

	@Test
	public void progressBarShowsAndDismisses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressUtil.showProgressBar(activity, "", "正在加载..");
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(bar.isShowing());
		// The dialog shown by the static call is dismissed by the static call, and a second
		// dismiss with nothing showing must not throw.
		ProgressUtil.dismissProgressBar();
		assertFalse(bar.isShowing());
		ProgressUtil.dismissProgressBar();
	}
}
