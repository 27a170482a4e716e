/*
 * Checks the renderers that turn tagged dictionary entries into styled output. MyTypesettingView
 * and MyTypesettingView2 parse tags into Line objects and place each character themselves.
 * TextViewPaiban and TextViewPaibanJinShan instead fill a TextSelectView with spans for colour,
 * size, font and a speaker icon. YingHanActivity3.currentDic is static state shared across tests,
 * so setUp resets it to 1 and tests needing another value set it themselves. Drawing goes to a 320
 * by 470 bitmap under native graphics, so measured widths and wrapping are real.
 */
package com.sun.paiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;

import com.jaldezo.yinghan.ActivityPaiban;
import com.jaldezo.yinghan.AppRunner;
import com.jaldezo.yinghan.YingHanActivity3;
import com.sun.cidian.hanyingsiyong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypesettingTest {
	/**
	 * One tag of each kind the parser handles: keyword, sound, type, meaning, example sentence and
	 * phrase.
	 */
	static final String ENTRY = "<keyword>run</keyword><sound>[rʌn]</sound><type>v.</type><interpret>跑</interpret>"
			+ "<sen-example>He runs. 他跑。</sen-example><phrase>run away</phrase>";
	/**
	 * A long meaning, the phrase repeated six times, so the text must wrap onto more rows.
	 */
	static final String LONG = "<keyword>run</keyword><interpret>" + "run fast and far away ".repeat(6) + "</interpret>";
	Activity activity;
	/**
	 * Does nothing when clicked; the tests only check where the renderers place it.
	 */
	ClickableSpan speaker = new ClickableSpan() {
		public void onClick(View widget) {
		}
	};

	@Before
	public void setUp() {
		YingHanActivity3.currentDic = 1;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Tests draw before reading allWords, which holds each placed character with its x and y.
	 */
	private static void draw(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Collects the distinct y values of the characters from index from onward, so the set's size
	 * is the number of rows they occupy.
	 */
	private static Set<Integer> rows(MyTypesettingView view, int from) {
		Set<Integer> rows = new HashSet<Integer>();
		for (int i = from; i < view.allWords.size(); i++)
			rows.add(view.allWords.get(i).y);
		return rows;
	}

	@Test
	public void typesetScreenLaysOutAndDrawsTheDataExtra() {
		// The screen takes its entry from the "data" extra. The long entry parses into two Lines,
		// the first being the keyword followed by a newline.
		ActivityPaiban screen = Robolectric.buildActivity(ActivityPaiban.class,
				new Intent().putExtra("data", LONG)).setup().get();
		MyTypesettingView view = (MyTypesettingView) screen.findViewById(R.id.explain);
		assertEquals(2, view.listLine.size());
		assertEquals("run\n", view.listLine.get(0).data);
		draw(view);
		assertEquals('r', view.allWords.get(0).ch);
		// The keyword's first letter is placed at x 6. Taking index 4 onward as the meaning, its
		// characters span several rows, and the gap between keyword letters 0 and 1 is wider than
		// between meaning letters 4 and 5.
		assertEquals(6, view.allWords.get(0).x);
		assertTrue("the meaning wraps", rows(view, 4).size() > 1);
		assertTrue("keyword letters are set wider", view.allWords.get(1).x - view.allWords.get(0).x
				> view.allWords.get(5).x - view.allWords.get(4).x);
		// A second draw leaves the character count unchanged, so drawing twice does not duplicate
		// entries in allWords.
		int words = view.allWords.size();
		draw(view);
		assertEquals(words, view.allWords.size());
	}

	@Test
	public void myTypesettingViewParsesEveryTagAndReLaysAtANewSize() {
		MyTypesettingView view = new MyTypesettingView(activity, null);
		view.setData(ENTRY, 0);
		// Each tag becomes one Line whose type names its tag. The sound's square brackets become
		// double slashes, followed by a newline.
		assertEquals("[k, so, t, i, s, p]", types(view.listLine));
		assertEquals("//rʌn//\n", view.listLine.get(1).data);
		view.setData(LONG, 0);
		// Size step 2 needs more rows than step 0, so line grows. A later setData leaves the
		// static m_iTextHeight as it was after the size change.
		view.updateTextSize(0);
		int small = view.line;
		view.updateTextSize(2);
		assertTrue(view.line > small);
		int height = MyTypesettingView.m_iTextHeight;
		view.setData(LONG, 0);
		assertEquals(height, MyTypesettingView.m_iTextHeight);
	}

	private static String types(java.util.List<Line> lines) {
		StringBuilder sb = new StringBuilder();
		for (Line l : lines)
			sb.append(sb.length() == 0 ? "[" : ", ").append(l.type);
		return sb.append("]").toString();
	}

	@Test
	public void myTypesettingView2DrawsOneRowPerLineAndWraps() {
		MyTypesettingView2 view = new MyTypesettingView2(activity, null);
		// After the two-line entry, the long entry wraps into more rows and the static
		// m_iTextHeight grows. As with MyTypesettingView, setData after updateTextSize keeps the
		// height.
		view.setData("<keyword>run</keyword><interpret>跑</interpret>", 0);
		draw(view);
		int twoRows = MyTypesettingView2.m_iTextHeight;
		view.setData(LONG, 0);
		draw(view);
		assertTrue(MyTypesettingView2.m_iTextHeight > twoRows);
		view.updateTextSize(0);
		int height = MyTypesettingView2.m_iTextHeight;
		view.setData(LONG, 0);
		assertEquals(height, MyTypesettingView2.m_iTextHeight);
	}

	@Test
	public void myTypesettingView2SelectsFromWhereTheTouchWentDown() {
		// Offsets 4 and 9 bound "hello", and a touch down at 4 moved to 9 selects exactly from
		// where the touch went down to where it moved.
		MyTypesettingView2 view = new MyTypesettingView2(activity, null);
		activity.setContentView(view);
		view.setText("say hello you");
		shadowOf(Looper.getMainLooper()).idle();
		Layout layout = view.getLayout();
		float y = layout.getLineBaseline(0) - 2;
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, layout.getPrimaryHorizontal(4), y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, layout.getPrimaryHorizontal(9), y, 0));
		assertEquals("hello", view.getText().subSequence(view.getSelectionStart(), view.getSelectionEnd()).toString());
	}

	/**
	 * A new TextSelectView set as the activity's content, so it is attached before a renderer
	 * fills it.
	 */
	private TextSelectView view() {
		TextSelectView tv = new TextSelectView(activity);
		activity.setContentView(tv);
		return tv;
	}

	/**
	 * Returns all spans of one type over the whole current text.
	 */
	private static <T> T[] spans(TextSelectView tv, Class<T> type) {
		Spanned text = (Spanned) tv.getText();
		return text.getSpans(0, text.length(), type);
	}

	@Test
	public void textViewPaibanStylesEachSegmentAndPlacesTheSpeaker() {
		TextSelectView tv = view();
		TextViewPaiban paiban = new TextViewPaiban(tv, activity, speaker);
		// Each tag's text goes on its own line: the keyword is padded with six spaces, and the
		// sound's brackets become single slashes. The icon and the clickable span both start at 4,
		// the second padding space. The blue keyword colour ends at 10, so it covers the keyword
		// line's newline at 9.
		paiban.setData(ENTRY, 1, 0);
		assertEquals("run      \n/rʌn/\nv.\n跑\nHe runs. 他跑。\nrun away\n", tv.getText().toString());
		Spanned text = (Spanned) tv.getText();
		ImageSpan icon = spans(tv, ImageSpan.class)[0];
		assertEquals(4, text.getSpanStart(icon));
		assertEquals(R.drawable.horn, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(4, text.getSpanStart(spans(tv, ClickableSpan.class)[0]));
		ForegroundColorSpan keyword = spans(tv, ForegroundColorSpan.class)[0];
		assertEquals(Color.BLUE, keyword.getForegroundColor());
		assertEquals(10, text.getSpanEnd(keyword));

		// The typeface span sets the renderer's fontk on both the drawing and the measuring paint,
		// so text is measured in the font it is drawn with.
		CustomTypefaceSpan font = spans(tv, CustomTypefaceSpan.class)[0];
		TextPaint paint = new TextPaint();
		font.updateDrawState(paint);
		assertSame(paiban.fontk, paint.getTypeface());
		paint = new TextPaint();
		font.updateMeasureState(paint);
		assertSame(paiban.fontk, paint.getTypeface());

		// The first size span is 18 at step 0 and 23 after updateTextSize(2), while the second
		// span stays 18.
		assertEquals(18, spans(tv, AbsoluteSizeSpan.class)[0].getSize());
		paiban.updateTextSize(2);
		assertEquals(23, spans(tv, AbsoluteSizeSpan.class)[0].getSize());
		assertEquals(18, spans(tv, AbsoluteSizeSpan.class)[1].getSize());
	}

	@Test
	public void textViewPaibanShowsNoSpeakerForDictionaryZeroAndBreaksDictionaryTen() {
		// With dictionary 0 no speaker icon is added.
		YingHanActivity3.currentDic = 0;
		TextSelectView tv = view();
		new TextViewPaiban(tv, activity, speaker).setData(ENTRY, 0, 0);
		assertEquals(0, spans(tv, ImageSpan.class).length);

		YingHanActivity3.currentDic = 10;
		// For dictionary 10, each 「 in the meaning is preceded by \r\n, so every bracketed item
		// starts its own line after the keyword line.
		new TextViewPaiban(tv, activity, speaker).setData("<keyword>跑</keyword><interpret>「奔」「逃」</interpret>", 10, 0);
		assertEquals("跑      \n\r\n「奔」\r\n「逃」\n", tv.getText().toString());
	}

	@Test
	public void textViewPaibanJinShanStylesTheOnlineEntryAndReLaysAtANewSize() {
		TextSelectViewJinShan tv = new TextSelectViewJinShan(activity);
		activity.setContentView(tv);
		TextViewPaibanJinShan paiban = new TextViewPaibanJinShan(tv, activity, speaker);
		// The online entry uses other tags, each again on its own line: key, pos, acceptation, and
		// sent with orig and trans. The speaker icon sits at 3, the second padding space, using
		// the horn_on drawable. With setData's last argument 1 the first size span is 22, and
		// updateTextSize(0) brings it to 18; clickable spans remain.
		paiban.setData("<dict><key>go</key><pos>v.</pos><acceptation>去</acceptation><sent><orig>Go!</orig>"
				+ "<trans>走！</trans></sent></dict>", 0, 1);
		assertEquals("go      \nv.\n去\nGo!\n走！\n", tv.getText().toString());
		Spanned text = (Spanned) tv.getText();
		ImageSpan icon = spans(tv, ImageSpan.class)[0];
		assertEquals(3, text.getSpanStart(icon));
		assertEquals(R.drawable.horn_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(22, spans(tv, AbsoluteSizeSpan.class)[0].getSize());
		paiban.updateTextSize(0);
		assertEquals(18, spans(tv, AbsoluteSizeSpan.class)[0].getSize());
		assertNotEquals(0, spans(tv, ClickableSpan.class).length);
	}
}
