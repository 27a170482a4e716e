/*
 * Runs the main look-up screen. Every edit of the search box re-queries the dictionary index
 * through DBConnecter and hands the new cursor to the list. A tap decrypts and typesets that row's
 * entry. The buttons save the shown entry to the word book or open the word book and online
 * look-up screens. The handlers share indexCursor, currentShowWord and the static currentDic, so a
 * tap always reads the cursor that the last successful search left in place.
 */
package com.jaldezo.yinghan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sun.cidian.hanyingsiyong.R;
import com.sun.db2.YinghanCiDianInfo2;
import com.sun.hanyingcidian.CidianItem;
import com.sun.hanyingdb.DBConnecter;
import com.sun.paiban.TextSelectView;
import com.sun.paiban.TextViewPaiban;
import com.sun.util.SharePreferencesUtil;
import com.sun.view.IndexListAdapter;
import com.sun.worddb.WordActionProvider2;
import com.tool.JEncrypt;

import java.nio.charset.Charset;

/**
 * The launcher: the dictionary's index filtered by the search text, the tapped entry typeset
 * below it, and the way to the word book and the online look-up.
 */
public class YingHanActivity3 extends Activity {
	/** 当前词典，DBConnecter 的词典类型 */
	public static int currentDic = 0;
	public static String PF = SharePreferencesUtil.PF;
	public static String isFree = SharePreferencesUtil.PARAM_FREE;
	public static String Param_Money = SharePreferencesUtil.Param_Money;

	EditText search_content;
	ListView listViewIndex;
	TextViewPaiban explain;
	IndexListAdapter mIndexListAdapter;
	/**
	 * Replaced on each successful search. The item click handler moves it to the tapped row, so it
	 * must be the same cursor the adapter shows.
	 */
	Cursor indexCursor;
	/**
	 * Null until the first tap; the save button checks it so nothing can be saved before an entry
	 * is shown.
	 */
	CidianItem currentShowWord = null;
	JEncrypt mJEncrypt = new JEncrypt();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		search_content = (EditText) findViewById(R.id.search_content);
		// afterTextChanged fires on every edit, so each keystroke runs a fresh query.
		search_content.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
		listViewIndex = (ListView) findViewById(R.id.list_index);
		listViewIndex.setOnItemClickListener(mItemClickListener);
		explain = new TextViewPaiban((TextSelectView) findViewById(R.id.explain), this, null);
		findViewById(R.id.save).setOnClickListener(mOnClickListener);
		findViewById(R.id.wordnote).setOnClickListener(mOnClickListener);
		findViewById(R.id.onlinesearch).setOnClickListener(mOnClickListener);
		// Fills the list with the whole index at start, since an empty key matches every keyword.
		search("");
	}

	/**
	 * Lists the keywords that contain key; a blank key lists them all.
	 */
	private void search(String key) {
		// A null cursor means the dictionary file for currentDic could not be opened. The old
		// cursor and list are then kept, so the list still shows the previous results.
		Cursor cursor = DBConnecter.getDBCorsor(key, currentDic);
		if (cursor == null) {
			Toast.makeText(this, "词典文件不存在：" + DBConnecter.getDbPat(currentDic),
					Toast.LENGTH_LONG).show();
			return;
		}
		indexCursor = cursor;
		// The adapter is made once; later searches go through changeCursor, which also closes the
		// cursor it replaces.
		if (mIndexListAdapter == null) {
			mIndexListAdapter = new IndexListAdapter(this, indexCursor);
			listViewIndex.setAdapter(mIndexListAdapter);
		} else {
			mIndexListAdapter.changeCursor(indexCursor);
		}
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			// The row is marked before the cursor moves. IndexListAdapter puts the cursor back
			// after its own reads, so the moveToPosition below decides which row is read.
			mIndexListAdapter.updataSelectedPos(pos);
			indexCursor.moveToPosition(pos);
			currentShowWord = new CidianItem();
			currentShowWord.keyword = indexCursor.getString(indexCursor.getColumnIndex("keyword"));
			// The list's row id, taken from the cursor's _id column, selects the entry's data.
			currentShowWord.data = DBConnecter.getCidainDataById(currentDic, (int) id);
			// the same charset rule as WordNoteActivity.showData
			String charset = currentDic == 15 || currentDic == 2
					|| (currentDic >= 10 && currentDic <= 14) ? Charset.defaultCharset().name() : "gb2312";
			// Dictionaries 2, 10 to 14 and 15 decode with the platform's default charset, and all
			// others with gb2312. For example, currentDic 0 gives gb2312 and currentDic 12 gives
			// the default.
			explain.setData(new String(mJEncrypt.DecryptData(currentShowWord.data, null),
					Charset.forName(charset)), currentDic, 0);
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save:
				// Before any tap there is nothing to store, so only the toast shows.
				if (currentShowWord == null) {
					Toast.makeText(YingHanActivity3.this, "请先选择一个单词..", Toast.LENGTH_SHORT).show();
					break;
				}
				YinghanCiDianInfo2 info = new YinghanCiDianInfo2();
				info.keyword = currentShowWord.keyword;
				// The data is stored as read from the dictionary, before DecryptData, so the word
				// book has to decrypt it again when it shows the entry.
				info.data = currentShowWord.data;
				new WordActionProvider2(YingHanActivity3.this).insertToRecordeTable(info);
				Toast.makeText(YingHanActivity3.this, "已保存到单词本..", Toast.LENGTH_SHORT).show();
				break;
			case R.id.wordnote:
				startActivity(new Intent(YingHanActivity3.this, WordNoteActivity.class));
				break;
			case R.id.onlinesearch:
				Intent intent = new Intent(YingHanActivity3.this, OnLineSearchActivity.class);
				// Surrounding blanks are trimmed. A blank box sends no extra, so the online screen
				// starts empty.
				String content = search_content.getText().toString().trim();
				if (!content.equals("")) {
					intent.putExtra("content", content);
				}
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
