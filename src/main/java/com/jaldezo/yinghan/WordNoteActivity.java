/*
 * Shows the saved word list in a two-screen ScrollLayout: screen 0 is a ListView over a cursor
 * from WordActionProvider2, and screen 1 shows one entry, decrypted and decoded, through
 * TextViewPaiban. A list tap is posted to the handler as message 6, which sets currentPos and
 * calls showData. showData moves the shared indexCursor to that row, decrypts its blob with
 * JEncrypt, picks a charset by currentDic and switches to screen 1. The previous, next, delete,
 * copy and clear buttons all work on that same cursor and currentPos. Speaking the keyword uses
 * the TextToSpeech engine created in onCreate, and stored free and points settings decide whether
 * it is allowed.
 */
package com.jaldezo.yinghan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.gmcc.kalaok.ui.ScrollLayout;
import com.google.android.apps.workgame.Analytic;
import com.sun.cidian.hanyingsiyong.R;
import com.sun.db2.DBInfoProvider2;
import com.sun.hanyingcidian.CidianItem;
import com.sun.paiban.TextSelectView;
import com.sun.paiban.TextViewPaiban;
import com.sun.util.SharePreferencesUtil;
import com.sun.view.IndexListAdapter;
import com.sun.worddb.WordActionProvider2;
import com.sun.worddb.WordProvider2;
import com.tool.JEncrypt;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public class WordNoteActivity extends Activity implements TextToSpeech.OnInitListener {
	ListView listViewIndex;
	ScrollLayout scLayout;
	Spinner sdic_type;
	Thread threadLoadData;
	/**
	 * Copied once when the activity is built, so later changes to YingHanActivity3.currentDic are
	 * not seen here.
	 */
	private int currentDic = YingHanActivity3.currentDic;
	private ArrayAdapter<String> adapter;
	List<String> listDicValue;
	ProgressDialog bar;
	Button back;
	Button pre;
	Button next;
	Button delete;
	Button copy;
	Button clear;
	Button quit;
	TextViewPaiban explain;

	/**
	 * Set to 1 when speaking starts and back to 0 when it ends, and passed to explain.setData each
	 * time the entry is redrawn.
	 */
	private int playingState = 0;

	/**
	 * Given to TextViewPaiban so that a click on the span in the entry text starts speaking the
	 * shown word.
	 */
	ClickableSpan mClickableSpan = new ClickableSpan() {

		@Override
		public void onClick(View widget) {
			onSpeakWord();
		}
	};

	/**
	 * Resets playingState and redraws the current entry so it no longer shows the speaking state.
	 */
	MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			playingState = 0;
			showData(currentPos);
		}
	};
	MediaPlayer mMediaPlayer = null;

	private TextToSpeech tts;
	CidianItem currentShowWord = null;

	/**
	 * Name of the preferences file that getIsFree and getMoney read.
	 */
	private String PARAM_FREE = "isFree4";
	private String isFree = "false";
	private String Param_Money = "money";

	/**
	 * Message 0 comes from initAdapter after the cursor query. If there are rows the adapter is
	 * built and bound. Otherwise a toast says the word book is empty and mIndexListAdapter stays
	 * null.
	 */
	Handler inithandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (indexCursor != null && indexCursor.getCount() > 0) {
					mIndexListAdapter = new IndexListAdapter(
							WordNoteActivity.this, indexCursor);
					listViewIndex.setAdapter(mIndexListAdapter);
				} else {
					Toast.makeText(WordNoteActivity.this, "单词本还没有单词，添加几个呗..",
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Taps are posted as message 6 with the position in arg1, so currentPos and showData are
	 * updated from the handler.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos,
				long id) {
			Message msg = handler.obtainMessage();
			msg.arg1 = pos;
			msg.what = 6;
			msg.sendToTarget();
		}
	};
	IndexListAdapter mIndexListAdapter;
	Cursor indexCursor;
	WordActionProvider2 mWordProvider2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up its views. onInit is called
		// back later, once the engine is ready.
		setContentView(R.layout.layout_word);

		init();
		tts = new TextToSpeech(this, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The repeat count check means that holding the key acts only once. On the entry screen
		// back returns to the list and is consumed. On the list screen it shuts down TTS and
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (scLayout.getCurScreen() != 0) {
				scLayout.snapToScreen(0);
				consumed = true;
			} else {
				quit();
			}
		} else
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}

	private void quit() {
		// A shutdown error is swallowed so that finish still runs.
		try {
			if (tts != null) {
				tts.shutdown();
			}
		} catch (Exception e) {
		}
		this.finish();
	}

	private void init() {
		// scLayout must be found before initButtom, which adds the entry screen to it.
		scLayout = (ScrollLayout) findViewById(R.id.layoutContentMain);
		quit = (Button) findViewById(R.id.quit);
		quit.setOnClickListener(mOnClickListener);

		listViewIndex = (ListView) findViewById(R.id.list_index);
		listViewIndex.setOnItemClickListener(mItemClickListener);
		initButtom();
		initAdapter();
	}

	private String getIsFree() {
		SharedPreferences userInfo = getSharedPreferences(PARAM_FREE, MODE_PRIVATE);
		return userInfo.getString(isFree, "null");
	}

	private int getMoney() {
		SharedPreferences userInfo = getSharedPreferences(PARAM_FREE, MODE_PRIVATE);
		return userInfo.getInt(Param_Money, 0);
	}

	private void onSpeakWord() {
		// Speaking is refused only when isFree is "false" and there are fewer than 100 points. For
		// example, "false" with 60 points posts message -1 and shows the points dialog, while 100
		// points goes ahead.
		if(SharePreferencesUtil.getIsFree(this).equals("false") && SharePreferencesUtil.getMoney(this) < 100){
			handler.sendEmptyMessage(-1);
			return;
		}
		if (tts == null) {
			Toast.makeText(this, "您的tts引擎未安装，无法发音..", Toast.LENGTH_LONG).show();
		} else {
			// The entry is redrawn in the speaking state. currentShowWord must already have been
			// set by showData.
			playingState = 1;
			showData(currentPos);
			// Marker characters are stripped so the engine reads the bare word, for example
			// "ab·sorb*" becomes "absorb".
			String txt = currentShowWord.keyword.replaceAll("\\*", "")
					.replaceAll("\\·", "").replaceAll("ⁱ", "");
			tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
			// About a second later, message 3 puts playingState back to 0 and redraws.
			handler.sendEmptyMessageDelayed(3, 1000);
		}
	}

	private void dismissProgressBar() {
		try {
			if (bar != null && bar.isShowing()) {
				bar.cancel();
			}
		} catch (Exception e) {

		}

	}

	private void showProgressBar() {
		// Built once and then reused. It is an indeterminate spinner that the back key can cancel.
		if (bar == null) {
			bar = new ProgressDialog(this);
			// 设置进度条的形式为圆形转动的进度条
			bar.setMax(100);
			bar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			bar.setTitle("词典数据加载：");
			bar.setMessage("正在加载词典数据，请稍后..");
			bar.setIndeterminate(true);
			// 设置是否可以按退回键取消
			bar.setCancelable(true);
			bar.show();
		} else {
			bar.show();
		}

	}

	private void initAdapter() {
		// The query runs on the UI thread. Binding is posted as message 0 and so happens on a
		// later turn of the message loop.
		mWordProvider2 = new WordActionProvider2(this);
		indexCursor = mWordProvider2.getDataCursor("");
		inithandler.sendEmptyMessage(0);
	}

	/*
	 * 滚动到pos位置，显示数据
	 * 
	 * @param pos
	 */
	private void showData(int pos) {
		// With no rows there is nothing to show, and the adapter may never have been built.
		if (indexCursor == null || indexCursor.getCount() == 0) {
			return;
		}
		listViewIndex.smoothScrollToPosition(pos);
		mIndexListAdapter.updataSelectedPos(pos);
		// The cursor stays on this row afterwards, and onDelete and onCopy act on whatever row it
		// is on.
		indexCursor.moveToPosition(pos);
		String keyword = indexCursor.getString(indexCursor
				.getColumnIndex(DBInfoProvider2.YingHanColumns.keyword));
		currentShowWord = new CidianItem();
		currentShowWord.keyword = keyword;
		currentShowWord.data = indexCursor.getBlob(indexCursor
				.getColumnIndex(DBInfoProvider2.YingHanColumns.data));
		mJEncrypt.DecryptData(currentShowWord.data, new byte[0]);
		String showData = null;

		// If decryption or decoding throws, the error is swallowed and showData may still be null
		// when it is passed to setData.
		try {
			// these dictionaries are stored in the platform default charset, the rest in gb2312
			if (currentDic == 15
					|| currentDic == 2
					|| currentDic == 10
					|| currentDic == 11
					|| currentDic == 12
					|| currentDic == 13
					|| currentDic == 14)
				showData = new String(mJEncrypt.DecryptData(currentShowWord.data,
						null));
			else
				showData = new String(mJEncrypt.DecryptData(currentShowWord.data,
						null), "gb2312");
			// For dictionary 6 only, each '?' in the decoded text is replaced with '•'.
			if (currentDic == 6) {
				showData = showData.replaceAll("\\?", "•");
			}
		} catch (Exception e) {
		}
		explain.setData(showData, currentDic, playingState);

		// Only when coming from the list does it switch screens, close any popup and scroll to the
		// top. Previous, next and speaking keep the current scroll.
		if (scLayout.getCurScreen() == 0) {
			scLayout.snapToScreen(1);
			explain.getTv().dismissPopupWindow();
			explain.getTv().scrollTo(0, 0);
		}
	}

	private void initButtom() {

		// The entry layout is inflated here, its six buttons share mOnClickListener, and it is
		// appended to scLayout as the screen that showData switches to.
		layout_explain = (RelativeLayout) View.inflate(this,
				R.layout.layout_danciben_paiban, null);
		back = (Button) layout_explain.findViewById(R.id.back);
		back.setOnClickListener(mOnClickListener);
		pre = (Button) layout_explain.findViewById(R.id.previous);
		pre.setOnClickListener(mOnClickListener);
		next = (Button) layout_explain.findViewById(R.id.next);
		next.setOnClickListener(mOnClickListener);
		delete = (Button) layout_explain.findViewById(R.id.delete);
		delete.setOnClickListener(mOnClickListener);
		copy = (Button) layout_explain.findViewById(R.id.copy);
		copy.setOnClickListener(mOnClickListener);
		clear = (Button) layout_explain.findViewById(R.id.clear);
		clear.setOnClickListener(mOnClickListener);
		TextSelectView tv = (TextSelectView) layout_explain
				.findViewById(R.id.explain);
		explain = new TextViewPaiban(tv, this, mClickableSpan);

		scLayout.addView(layout_explain);
	}

	RelativeLayout layout_explain;
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.clear:
				onClear();
				break;
			case R.id.back:
				scLayout.snapToScreen(0);
				break;
			case R.id.previous:
				// Clamped at the start, so previous on position 0 stays at 0.
				currentPos = currentPos == 0 ? 0 : currentPos - 1;
				updatePreNextStatus();
				showData(currentPos);
				break;
			case R.id.next:
				// Clamped at the end: with 5 words, next on position 4 stays at 4.
				currentPos = currentPos >= indexCursor.getCount() - 1 ? indexCursor
						.getCount() - 1 : currentPos + 1;
				updatePreNextStatus();
				showData(currentPos);
				break;
			case R.id.delete:
				onDelete();
				break;
			case R.id.copy:
				onCopy();
				break;
			case R.id.quit:
				WordNoteActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Previous is disabled at the first word and next at the last. Otherwise both are enabled.
	 */
	private void updatePreNextStatus() {
		if (currentPos == 0) {
			pre.setEnabled(false);
			next.setEnabled(true);
		} else if (currentPos == indexCursor.getCount() - 1) {
			next.setEnabled(false);
			pre.setEnabled(true);
		} else {
			next.setEnabled(true);
			pre.setEnabled(true);
		}
	}

	private void onClear() {
		new AlertDialog.Builder(WordNoteActivity.this).setTitle("清除单词本提示")
				.setMessage("您确定要清空单词本吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// After clearing, the cursor is queried again and given to the adapter,
						// and the entry text is blanked.
						mWordProvider2.clearWord();
						indexCursor = mWordProvider2.getDataCursor("");
						mIndexListAdapter.changeCursor(indexCursor);
						mIndexListAdapter.notifyDataSetChanged();
						explain.setData("", 0, playingState);
						Toast.makeText(WordNoteActivity.this, "数据已清空..",
								Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}

	private void onDelete() {
		// This deletes the row the cursor currently points at, which is the position showData last
		// moved to. The cursor is then queried again and given to the adapter; it points at no row
		// until a word is shown again.
		if (indexCursor.isBeforeFirst()) {
			// After a requery no row has been shown yet, so there is nothing to delete.
			return;
		}
		// The row's "_id" column is the key passed to deleteWordById.
		mWordProvider2
				.deleteWordById(indexCursor.getInt(indexCursor
						.getColumnIndex("_id")));
		indexCursor = mWordProvider2.getDataCursor("");
		mIndexListAdapter.changeCursor(indexCursor);
		mIndexListAdapter.notifyDataSetChanged();
		explain.setData("", 0, playingState);
	}

	int currentPos = 0;

	private void onCopy() {
		// Copies the keyword of the row last shown, and does nothing if none has been shown since
		// the last query.
		if (indexCursor.isBeforeFirst()) {
			return;
		}
		String content = indexCursor.getString(indexCursor
				.getColumnIndex(WordProvider2.WordColumns.keyword));
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
		Toast.makeText(this, "当前选中的单词已经复制到黏贴板中..", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Fills the entry from row pos, decoding the decrypted bytes as GBK and passing dictionary 0.
	 * currentShowWord is reused if it exists.
	 */
	private void setExplainText(int pos) {
		indexCursor.moveToPosition(pos);
		if (currentShowWord == null)
			currentShowWord = new CidianItem();
		String keyword = indexCursor.getString(indexCursor
				.getColumnIndex(DBInfoProvider2.YingHanColumns.keyword));
		currentShowWord.keyword = keyword;
		currentShowWord.data = indexCursor.getBlob(indexCursor
				.getColumnIndex(DBInfoProvider2.YingHanColumns.data));
		byte[] data = mJEncrypt.DecryptData(currentShowWord.data, new byte[0]);
		try {
			explain.setData(new String(data, "GBK"), 0, playingState);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// TTS is released and the cursor closed before the superclass teardown.
		tts.shutdown();
		indexCursor.close();
		super.onDestroy();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message 3 ends the speaking state, message 6 shows a tapped row, and message -1
			// shows the points dialog.
			switch (msg.what) {
			case 3:
				playingState = 0;
				showData(currentPos);
				break;
			case 6:
				int pos = msg.arg1;
				currentPos = pos;
				showData(pos);
				break;
			case -1:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WordNoteActivity.this)
						.setMessage("累积100积分即可开通使用词典发音功能，亲！请给我点原动力。");
				// The positive button calls Analytic.show(). The neutral button only closes the
				// dialog.
				builder.setPositiveButton("获取积分",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Analytic.show();
							}
						})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}

								}).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onInit(int status) {
		// On success the engine is set to US English, with a toast if that language's data is
		// missing or unsupported. Any other status is ignored.
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(this, "无法支持该语言", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Shared by showData and setExplainText to decrypt each word's stored blob.
	 */
	JEncrypt mJEncrypt = new JEncrypt();
}
