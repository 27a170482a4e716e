/*
 * Drives OnLineSearchActivity under Robolectric against a local DictServer that starts before each
 * test and stops after it. Results arrive asynchronously, so waitFor polls while draining the main
 * looper. The tests cover fetching, the cache in external storage, the failure toast when offline,
 * the launch extra, phrases, clearing the box, the speaker span, and the two buttons that open
 * CloudSearchActivity.
 */
package com.jaldezo.yinghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.cidian.hanyingsiyong.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(AppRunner.class)
public class OnLineSearchActivityTest {
	/**
	 * The address both buttons hand on before any word has been looked up.
	 */
	static final String HIT = "http://i11.easou.com/kw.m?tp=7&cid=YOUR_EASOU_CID&q=&wver=t";
	DictServer server;
	OnLineSearchActivity activity;

	@Before
	public void setUp() throws Exception {
		// currentDic is static and other test classes change it, so it is reset here.
		YingHanActivity3.currentDic = 0;
		server = new DictServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup() runs create, start and resume, so the activity is ready for clicks when it returns.
	 */
	private void open(Intent intent) {
		activity = Robolectric.buildActivity(OnLineSearchActivity.class, intent).setup().get();
	}

	private String shown() {
		return ((TextView) activity.findViewById(R.id.explain)).getText().toString();
	}

	/**
	 * Tries up to 200 times with 25 ms sleeps, about five seconds, idling the main looper each
	 * round so posted results reach the views. The final assert fails the test if the condition
	 * never held.
	 */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void search(String word) {
		((EditText) activity.findViewById(R.id.search_content)).setText(word);
		activity.findViewById(R.id.search).performClick();
	}

	@Test
	public void typedWordIsFetchedCachedAndReadFromTheCacheTheSecondTime() throws Exception {
		open(null);
		search("Apple");
		waitFor(() -> shown().length() > 0);
		// The typed "Apple" is shown lowercased, with the heading padded by spaces before the part
		// of speech, meaning and example lines.
		assertEquals("apple      \nn.\n苹果\nI like apples.\n我喜欢苹果。\n", shown());
		File cache = new File(Environment.getExternalStorageDirectory(), "lwcache/apple.txt");
		assertTrue(cache.exists());

		// With the server stopped, only the cache file can supply the entry. The text appearing
		// with no toast shows that the cache was read.
		server.stop();
		open(new Intent().putExtra("content", "apple"));
		waitFor(() -> shown().length() > 0);
		assertTrue(shown().contains("苹果"));
		assertEquals(0, ShadowToast.shownToastCount());

		// "book" was never cached, so this look-up needs the network and fails with the connection
		// toast.
		search("book");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("搜索不到单词，请确认网络是否已打开..", ShadowToast.getTextOfLatestToast());
		// A failed fetch leaves no cache file, so the word is fetched once the server answers.
		assertFalse(new File(cache.getParentFile(), "book.txt").exists());
		// A fresh server lets the same word succeed, which proves the failure cached nothing.
		server = new DictServer();
		search("book");
		waitFor(() -> shown().contains("书；书籍"));
		assertEquals("book      \nn.\n书；书籍\nThis is a good book.\n这是一本好书。\n", shown());
	}

	@Test
	public void wordGivenAtLaunchIsLookedUpAtOnce() throws Exception {
		open(new Intent().putExtra("content", "book"));
		waitFor(() -> shown().length() > 0);
		assertEquals("book      \nn.\n书；书籍\nThis is a good book.\n这是一本好书。\n", shown());
	}

	@Test
	public void aPhraseIsLookedUp() throws Exception {
		open(null);
		search("Good Book");
		waitFor(() -> shown().length() > 0);
		// A phrase is lowercased too, and is kept as one look-up.
		assertTrue(shown().startsWith("good book"));
	}

	@Test
	public void clearEmptiesTheBoxAndAnEmptySearchToasts() throws Exception {
		open(null);
		EditText box = (EditText) activity.findViewById(R.id.search_content);
		box.setText("swim");
		activity.findViewById(R.id.clear).performClick();
		assertEquals("", box.getText().toString());
		// A single blank counts as empty, so the input is trimmed before the emptiness check.
		search(" ");
		assertEquals("亲，请输入搜索内容..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void speakerSpeaksTheWordAndShowsThePlayingIconForASecond() throws Exception {
		open(null);
		search("run");
		waitFor(() -> shown().length() > 0);
		Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.explain)).getText();
		// The first ClickableSpan in the typeset text is the speaker.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(activity.findViewById(R.id.explain));
		assertEquals("run", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals(R.drawable.horn_on, icon());
		// Advancing the clock by one second lets the posted icon reset run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(R.drawable.horn, icon());
	}

	private int icon() {
		Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.explain)).getText();
		// Reports which drawable resource the first ImageSpan, the speaker icon, was built from.
		return shadowOf(text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable()).getCreatedFromResId();
	}

	private String opened(int button) {
		activity.findViewById(button).performClick();
		// getNextStartedActivity returns the intent the click started without launching that
		// screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloudSearchActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	@Test
	public void cloudAndOtherOpenTheWebPages() throws Exception {
		open(null);
		assertEquals(HIT, opened(R.id.cloud));
		assertEquals(HIT, opened(R.id.other));
		search("run");
		waitFor(() -> shown().length() > 0);
		String url = opened(R.id.cloud);
		// After a look-up, the cloud button hands on a different page, with the looked-up word as
		// its last parameter.
		assertEquals(" http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_EASOU_CID&q=run", url);

		// Builds the web screen with that same extra to confirm it loads exactly the address
		// given.
		CloudSearchActivity web = Robolectric.buildActivity(CloudSearchActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
