/*
 * Looks up an English word online and shows its entry. The search button lowercases the input, and
 * loadData fetches the entry on a worker thread. It reads a cached text file under the
 * external-storage folder when one exists, and otherwise downloads the entry and writes that
 * cache. The worker reports back through handler messages: 0 renders the shared data field through
 * showWord, and 1 shows a failure toast. Tapping the clickable span speaks the word through
 * TextToSpeech and redraws with playingState 1, and a delayed message 2 resets it to 0.
 */
package com.jaldezo.yinghan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sun.cidian.hanyingsiyong.R;
import com.sun.paiban.TextSelectViewJinShan;
import com.sun.paiban.TextViewPaibanJinShan;
import com.sun.util.MyHttpClient;
import com.sun.util.ProgressUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

public class OnLineSearchActivity extends Activity implements TextToSpeech.OnInitListener {
	/** 搜索内容 */
	EditText search_content;
	TextToSpeech tts;
	/** 搜索词 */
	String content;
	String urlYIsou = " http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_EASOU_CID&q=";
	String urlHit = "http://i11.easou.com/kw.m?tp=7&cid=YOUR_EASOU_CID&q=&wver=t";
	Button cloud, search, other;
	/**
	 * Blank or whitespace-only input only shows a toast; otherwise the lowercased word goes into
	 * content, which both the lookup and speech use.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search:
				String searchStr = search_content.getText().toString();
				if (searchStr == null || searchStr.trim().equals("")) {
					Toast.makeText(OnLineSearchActivity.this,
							"亲，请输入搜索内容..", Toast.LENGTH_LONG).show();
				} else {
					content = searchStr.toLowerCase();
					loadData();
				}
				break;
			case R.id.clear:
				search_content.setText("");
				break;
			case R.id.cloud:
				// Before any word is set, content is null, so the fixed URL is used; for "apple"
				// the word is appended to urlYIsou without URL encoding.
				String url = content == null ? urlHit : urlYIsou + content;
				CloudSearchActivity.launche(OnLineSearchActivity.this, url);
				break;
			case R.id.other:
				CloudSearchActivity.launche(OnLineSearchActivity.this, urlHit);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Built during field initialisation on the main thread, so messages sent from the worker
	 * thread run their UI work there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ProgressUtil.dismissProgressBar();
				showWord();
				break;
			case 1:
				ProgressUtil.dismissProgressBar();
				Toast.makeText(OnLineSearchActivity.this, "搜索不到单词，请确认网络是否已打开..",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				// Message 2 arrives 1000 ms after speech starts and redraws the entry with the
				// speaking state cleared.
				playingState = 0;
				showWord();
				break;

			default:
				ProgressUtil.dismissProgressBar();
				break;
			}
		}
	};
	/**
	 * Written by the worker thread before it sends message 0, then read by showWord on the main
	 * thread.
	 */
	String data = null;
	String url = "http://dict-co.iciba.com/api/dictionary.php?w=";
	String folder = Environment.getExternalStorageDirectory() + File.separator
			+ "lwcache";
	TextSelectViewJinShan explain;
	TextSelectViewJinShan tv;
	TextViewPaibanJinShan paiban;
	ClickableSpan mClickableSpan = new ClickableSpan() {

		@Override
		public void onClick(View widget) {
			onSpeakWord();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layotu_onlinesearch);
		search_content = (EditText) findViewById(R.id.search_content);
		tv = (TextSelectViewJinShan) findViewById(R.id.explain);
		paiban = new TextViewPaibanJinShan(tv, this, mClickableSpan);
		// A word from the intent is used as given, not lowercased, and its lookup starts at once.
		content = getIntent().getStringExtra("content");
		if (content != null) {
			search_content.setText(content);
			loadData();
		}
		tts = new TextToSpeech(this, this);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(mOnClickListener);
		cloud = (Button) findViewById(R.id.cloud);
		cloud.setOnClickListener(mOnClickListener);
		other = (Button) findViewById(R.id.other);
		other.setOnClickListener(mOnClickListener);
		findViewById(R.id.clear).setOnClickListener(mOnClickListener);
		iniAd();

	}

	public String getIsFree() {
		SharedPreferences userInfo = getSharedPreferences(YingHanActivity3.PF,
				MODE_PRIVATE);
		// Returns the string "null" when nothing has been stored under this key.
		return userInfo.getString(YingHanActivity3.isFree, "null");
	}

	private int getMoney() {
		SharedPreferences userInfo = getSharedPreferences(YingHanActivity3.PF,
				MODE_PRIVATE);
		return userInfo.getInt(YingHanActivity3.Param_Money, 0);

	}

	private void iniAd() {
	}

	@Override
	public void onInit(int status) {
		// On a failed status nothing happens; on success, a toast appears only when US English
		// data is missing or unsupported.
		if (status == TextToSpeech.SUCCESS) {

			int result = tts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(this, "无法支持该语言", Toast.LENGTH_LONG).show();

			}
		}
	}

	private void loadData() {
		ProgressUtil.showProgressBar(this, "", "");
		new Thread() {
			public void run() {
				File folderFile = new File(folder);
				if (!folderFile.exists() || !folderFile.isDirectory()) {
					folderFile.mkdir();
				}
				// 本地缓存的查询结果
				File file = new File(folder + File.separator
						+ content.toLowerCase() + ".txt");
				boolean cacheable;
				try {
					// A word such as "../x" resolves outside the folder, so cacheable is false and
					// the cache is neither read nor written.
					cacheable = isInFolder(file);
				} catch (IOException e) {
					cacheable = false;
				}
				if (cacheable && file.exists()) {
					try {
						data = readData(file);
						if (data != null)
							handler.sendEmptyMessage(0);
						else
							handler.sendEmptyMessage(1);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				} else {
					try {
						data = MyHttpClient.getRespString(url
								+ URLEncoder.encode(content.toLowerCase(), "UTF-8"));
						if (cacheable) {
							FileOutputStream fos = new FileOutputStream(file);
							try {
								fos.write(data.getBytes());
								fos.flush();
							} finally {
								fos.close();
							}
						}
						// Sent whether or not a cache file was written.
						handler.sendEmptyMessage(0);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	}

	private void showWord() {
		// The current dictionary and playingState are passed so the view can draw the entry in its
		// speaking or idle form.
		paiban.setData(data, YingHanActivity3.currentDic,playingState);
	}

	int playingState = 0;

	private void onSpeakWord() {
		if (tts == null) {
			Toast.makeText(this, "您的tts引擎未安装，无法发音..", Toast.LENGTH_LONG).show();
			return;
		}
		playingState = 1;
		showWord();
		// QUEUE_FLUSH drops any utterance still playing before this word starts.
		tts.speak(content, TextToSpeech.QUEUE_FLUSH, null);
		handler.sendEmptyMessageDelayed(2, 1000);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity; quit then shuts down the speech engine and
		// ignores any exception it throws.
		quit();
	}

	@Override
	protected void onDestroy() {
		tts.shutdown();
		super.onDestroy();
	}

	private void quit() {
		try {
			/* 释放TTS引擎资源 */
			if (tts != null) {
				tts.shutdown();
			}
		} catch (Exception e) {
		}
		finish();
	}

	private boolean isInFolder(File file) throws IOException {
		// The trailing separator stops a sibling such as "lwcache2/x.txt" from matching the
		// "lwcache" prefix.
		String base = new File(folder).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	private String readData(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		// The buffer is sized from available(), and the bytes are decoded with the platform
		// default charset, the same one getBytes uses when writing.
		byte[] data = new byte[fis.available()];
		fis.read(data, 0, fis.available());
		fis.close();
		return new String(data);
	}

}
