/*
 * Drives TextSelectView with synthetic touches to check copy-mode selection and its popup menu. A
 * drag over English text widens to whole words, one over Chinese keeps the dragged range, and the
 * menu's buttons depend on which kind was selected. setUp places the view in an activity, lets the
 * main looper lay it out so getLayout() is usable, and turns copy state on.
 */
package com.sun.paiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Layout;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jaldezo.yinghan.AppRunner;
import com.sun.cidian.hanyingsiyong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSelectViewTest {
	TextSelectView tv;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		tv = new TextSelectView(activity);
		activity.setContentView(tv);
		tv.setText("say hello you 你好世界");
		// Runs pending main-looper work so the text is laid out before touch() asks for the
		// layout.
		shadowOf(Looper.getMainLooper()).idle();
		tv.setCopyState(true);
	}

	/**
	 * Turns a character offset into view coordinates: the x where that character starts, and a
	 * point 2 pixels above its line's baseline so the touch lands on the glyph.
	 */
	private void touch(int action, int offset) {
		Layout layout = tv.getLayout();
		float x = layout.getPrimaryHorizontal(offset);
		float y = layout.getLineBaseline(layout.getLineForOffset(offset)) - 2;
		tv.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Sends a down, a move and an up from one offset to another, then returns the text between the
	 * view's selection ends.
	 */
	private String select(int from, int to) {
		touch(MotionEvent.ACTION_DOWN, from);
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
		return tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();
	}

	/**
	 * The menu is read from the shadow application's most recently shown popup window.
	 */
	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private String label(int id) {
		return ((Button) popup().getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void dragSelectsWholeEnglishWordsAndShowsTheEnglishMenu() {
		// In "say hello you", "hello" spans offsets 4 to 9, so 6 and 7 fall inside it, and
		// dragging in either direction selects the whole word. English selection gives layout type
		// 0, with pronounce and copy buttons.
		assertEquals("hello", select(6, 7));
		assertEquals("hello", select(7, 6));
		assertTrue(popup().isShowing());
		assertEquals(0, tv.getPopLayoutType());
		assertEquals("单词发音", label(R.id.popupwindow_btnfirst));
		assertEquals("复制单词", label(R.id.popupwindow_btnthrid));
	}

	@Test
	public void chineseSelectionIsKeptAsDraggedAndShowsTheChineseMenu() {
		// Offsets 14 to 16 cover exactly 你好 and the selection is not widened. Chinese selection
		// gives layout type 1, with the two dictionary buttons.
		assertEquals("你好", select(14, 16));
		assertEquals(1, tv.getPopLayoutType());
		assertEquals("汉英词典", label(R.id.popupwindow_btnfirst));
		assertEquals("现代汉语", label(R.id.popupwindow_btnsecond));
	}

	@Test
	public void menuButtonsReachTheListener() {
		final List<Integer> clicked = new ArrayList<Integer>();
		tv.setOnMenusSelectListener(new TextPopupWindow.OnMenusSelectListener() {
			public void btnfirstClicked() {
				clicked.add(1);
			}

			public void btnsecondClicked() {
				clicked.add(2);
			}

			public void btnthridClicked() {
				clicked.add(3);
			}
		});
		// Offsets 0 to 2 lie inside "say", so a menu is showing. Clicking third, first, then
		// second shows each button calls its own listener method once and in click order.
		select(0, 2);
		View menu = popup().getContentView();
		menu.findViewById(R.id.popupwindow_btnthrid).performClick();
		menu.findViewById(R.id.popupwindow_btnfirst).performClick();
		menu.findViewById(R.id.popupwindow_btnsecond).performClick();
		assertEquals("[3, 1, 2]", clicked.toString());
	}

	@Test
	public void leavingCopyStateHidesTheMenuAndTheHighlight() {
		select(0, 2);
		// Leaving copy state must dismiss the menu and remove every ForegroundColorSpan, the spans
		// this test treats as the highlight.
		tv.setCopyState(false);
		assertFalse(popup().isShowing());
		assertEquals(0, tv.getEditableText().getSpans(0, tv.length(), ForegroundColorSpan.class).length);
	}

	@Test
	public void blankSelectionShowsNoMenu() {
		select(0, 2);
		// A selection from 14 to 14 is empty, so the menu left by the earlier selection is hidden
		// and none replaces it.
		select(14, 14);
		assertFalse(popup().isShowing());
	}

	@Test
	public void menuSitsAboveThePointWhenThereIsRoomElseBelow() {
		// For the point (100, 300) the menu sits its own height plus 5 above y, centred on x but
		// never left of 0. At y 10 there is no room above, so it drops below to 10 + 5 = 15.
		tv.showPopupWindow(100, 300);
		PopupWindow menu = popup();
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
		assertEquals(300 - menu.getHeight() - 5, at.y);
		assertEquals(Math.max(0, 100 - menu.getWidth() / 2), at.x);
		tv.showPopupWindow(100, 10);
		at = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
		assertEquals(15, at.y);
	}
}
