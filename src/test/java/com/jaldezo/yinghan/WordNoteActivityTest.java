/*
 * Tests WordNoteActivity by filling the word book through WordActionProvider2 before building the
 * activity, then tapping rows and buttons. The screen switches between a list and a detail page
 * inside a ScrollLayout, which the tests read through getCurScreen. idle drains the main looper
 * after each action, so posted work has run before anything is asserted. The tests cover
 * navigation, delete, clear with its confirmation, copy, the back key, and the speaker with its
 * points gate.
 */
package com.jaldezo.yinghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.gmcc.kalaok.ui.ScrollLayout;
import com.sun.cidian.hanyingsiyong.R;
import com.sun.db2.YinghanCiDianInfo2;
import com.sun.util.SharePreferencesUtil;
import com.sun.worddb.WordActionProvider2;
import com.tool.JEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(AppRunner.class)
public class WordNoteActivityTest {
	/**
	 * The middle keyword carries marks that copy must keep and the speaker must drop.
	 */
	static final String[] WORDS = { "苹果", "学·习*", "香蕉" };
	WordNoteActivity activity;
	ListView list;
	ScrollLayout screens;

	@Before
	public void setUp() {
		// currentDic is static, so it is reset to keep another test's value from changing the
		// charset and speaker behaviour.
		YingHanActivity3.currentDic = 0;
	}

	private void open(int words) throws Exception {
		WordActionProvider2 book = new WordActionProvider2(RuntimeEnvironment.getApplication());
		for (int i = 0; i < words; i++) {
			YinghanCiDianInfo2 info = new YinghanCiDianInfo2();
			info.keyword = WORDS[i];
			// Entries are stored as DecryptData's output, not as the plain markup. The detail
			// assertions then expect the plain keyword and interpret back, so applying DecryptData
			// twice must restore the input.
			info.data = new JEncrypt().DecryptData(("<keyword>" + WORDS[i] + "</keyword><interpret>释义" + i
					+ "</interpret>").getBytes("gb2312"), null);
			book.insertToRecordeTable(info);
		}
		ActivityController<WordNoteActivity> controller = Robolectric.buildActivity(WordNoteActivity.class);
		activity = controller.setup().get();
		// Lets work posted during setup finish before the views are looked up.
		idle();
		list = (ListView) activity.findViewById(R.id.list_index);
		screens = (ScrollLayout) activity.findViewById(R.id.layoutContentMain);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int pos) {
		// No row view is passed; the position and id are both the row index.
		list.performItemClick(null, pos, pos);
		idle();
	}

	private TextView explain() {
		return (TextView) activity.findViewById(R.id.explain);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private boolean backKey() {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listsSavedWordsAndShowsTappedEntryDecoded() throws Exception {
		open(3);
		assertEquals(3, list.getAdapter().getCount());
		tap(2);
		// Screen 1 is the detail page and screen 0 the list.
		assertEquals(1, screens.getCurScreen());
		// The markup becomes the keyword heading padded with spaces, followed by the interpret on
		// its own line.
		assertEquals("香蕉      \n释义2\n", explain().getText().toString());
		// The tapped row's background differs from an untapped one's, which shows the highlight.
		assertNotEquals(background(0), background(2));
	}

	private int background(int row) {
		return ((ColorDrawable) list.getAdapter().getView(row, null, list).getBackground()).getColor();
	}

	@Test
	public void emptyBookToastsAndListsNothing() throws Exception {
		open(0);
		// With no words, no adapter is set at all rather than an empty one.
		assertNull(list.getAdapter());
		assertEquals("单词本还没有单词，添加几个呗..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previousAndNextStopAtTheEndsAndBackReturnsToTheList() throws Exception {
		open(3);
		tap(0);
		// previous on the first word stays on that word.
		click(R.id.previous);
		assertTrue(explain().getText().toString().startsWith("苹果"));
		click(R.id.next);
		click(R.id.next);
		// Three nexts from the first of three words stop at the last word instead of running past
		// it.
		click(R.id.next);
		assertTrue(explain().getText().toString().startsWith("香蕉"));
		click(R.id.back);
		assertEquals(0, screens.getCurScreen());

		tap(1);
		// The first back from the detail page is consumed and returns to the list without
		// finishing.
		assertTrue(backKey());
		assertEquals(0, screens.getCurScreen());
		assertFalse(activity.isFinishing());
		// A second back, now from the list, finishes the activity.
		backKey();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitFinishes() throws Exception {
		open(1);
		click(R.id.quit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteClearAndCopy() throws Exception {
		open(3);
		tap(1);
		// copy puts the raw keyword on the clipboard, marks included.
		click(R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("学·习*", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		click(R.id.delete);
		// A search for a fragment of the deleted keyword finds nothing, so the row has left the
		// table. The list shrinks and the detail text empties.
		assertEquals(0, new WordActionProvider2(activity).getDataCursor("习").getCount());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("", explain().getText().toString());

		click(R.id.clear);
		// The negative button of the clear confirmation leaves the word book as it was.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, new WordActionProvider2(activity).getCount());
		// This time the positive button is pressed, which empties the table and the list and shows
		// the cleared toast.
		click(R.id.clear);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, new WordActionProvider2(activity).getCount());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("数据已清空..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterADeleteDeleteAndCopyTouchNothingAndNextShowsTheNewLastWord() throws Exception {
		open(3);
		tap(2);
		// The copy comes before the delete, so the later checks can show that copy after a delete
		// changes nothing.
		click(R.id.copy);
		click(R.id.delete);
		// A second delete and a copy with no word shown change neither the table, still at two
		// rows, nor the clipboard.
		click(R.id.delete);
		click(R.id.copy);
		assertEquals(2, new WordActionProvider2(activity).getCount());
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("香蕉", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// next moves from the deleted last position to the word that is now last.
		click(R.id.next);
		assertTrue(explain().getText().toString().startsWith("学"));
	}

	private void clickSpeaker() {
		Spanned text = (Spanned) explain().getText();
		// The speaker is the first ClickableSpan of the typeset entry.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(explain());
		idle();
	}

	private int speakerIcon() {
		Spanned text = (Spanned) explain().getText();
		return shadowOf(text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable()).getCreatedFromResId();
	}

	@Test
	public void speakerSpeaksKeywordWithoutMarksAndShowsPlayingIconForASecond() throws Exception {
		// Set before open so the activity reads this dictionary when it shows entries.
		YingHanActivity3.currentDic = 1;
		open(2);
		tap(1);
		assertEquals(R.drawable.horn, speakerIcon());
		clickSpeaker();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The spoken text has the · and * marks removed.
		assertEquals("学习", shadowOf(tts).getLastSpokenText());
		assertEquals(R.drawable.horn_on, speakerIcon());
		// One second later the icon is back to the idle horn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(R.drawable.horn, speakerIcon());
		// After a delete, the next entry shown also starts with the idle horn.
		click(R.id.delete);
		tap(0);
		assertEquals(R.drawable.horn, speakerIcon());
	}

	@Test
	public void speakerWithoutFreeFlagOrPointsShowsThePointsDialog() throws Exception {
		YingHanActivity3.currentDic = 1;
		// With the free flag off and 99 points, one short of the 100 named in the dialog, the
		// speaker must not speak.
		SharePreferencesUtil.putIsFreeFalse(RuntimeEnvironment.getApplication());
		SharePreferencesUtil.putMoney(99, RuntimeEnvironment.getApplication());
		open(1);
		tap(0);
		clickSpeaker();
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("累积100积分即可开通使用词典发音功能，亲！请给我点原动力。", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog leaves the points unchanged.
		assertEquals(99, SharePreferencesUtil.getMoney(activity));

		// At exactly 100 points speaking works even without the free flag.
		SharePreferencesUtil.putMoney(100, activity);
		clickSpeaker();
		assertEquals("苹果", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}
}
