/*
 * Turns a tagged dictionary entry string into styled text in a TextSelectView. parseData scans the
 * input, cuts out the text inside each recognised tag pair, appends it to one combined buffer in
 * AllData and records a DataWord with a type code and its start and end offsets in that buffer.
 * setSpannableString then walks that list and lays colour, absolute size and typeface spans over
 * each range. Keyword lines may also get a speaker image carrying the supplied ClickableSpan, and
 * currentDic selects the phonetic and pinyin fonts. setData must run before updateTextSize can
 * restyle anything, because updateTextSize reuses the cached allData rather than parsing again.
 */
package com.sun.paiban;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;

import com.sun.cidian.hanyingsiyong.R;
import com.sun.util.WordUtil;
import com.jaldezo.yinghan.YingHanActivity3;

import java.util.ArrayList;
import java.util.List;

public class TextViewPaiban {

	private TextSelectView tv;

	/**
	 * Only stored and returned by the two accessors below; nothing in this class reads it.
	 */
	private boolean copyState = false;

	private Context ctx;

	Typeface fontk, fontT, fontS, fontI, fontP, fontD, fontDS, fontso,
			fondNewUnicode, fontKsp, fontPinyin, fontOP;

	private ClickableSpan mClickableSpan;

	/**
	 * Starts from the static value on YingHanActivity3 and is overwritten by every setData call;
	 * it picks the interpret splitting in parseData, and the speaker icon and phonetic fonts in
	 * setSpannableString.
	 */
	int currentDic = YingHanActivity3.currentDic;

	/**
	 * 0 picks the horn drawable and 1 picks horn_on; it is read only when a keyword line gets a
	 * speaker icon.
	 */
	int playingState = 0;

	/**
	 * initFont runs here, so every typeface used by setSpannableString is loaded before the first
	 * render; the ClickableSpan given here is attached to the speaker icon on keyword lines.
	 */
	public TextViewPaiban(TextSelectView tv, Context ctx,
			ClickableSpan clickableSpan) {
		this.tv = tv;
		this.ctx = ctx;
		this.mClickableSpan = clickableSpan;
		initFont();
	}

	public boolean getCopyState() {
		return copyState;
	}

	public void updateCopyState(boolean state) {
		copyState = state;
	}

	public void invalidate() {
		tv.invalidate();
	}

	public TextSelectView getTv() {
		return tv;
	}

	/**
	 * The text is cleared and both fields are stored before initData, because parseData and
	 * setSpannableString read currentDic and playingState rather than taking them as arguments.
	 */
	public void setData(String data, int currentDic, int playingState) {
		tv.setText("");
		this.playingState = playingState;
		this.currentDic = currentDic;
		initData(data);
	}

	/**
	 * Kept after parsing so updateTextSize can rebuild the spans without the source string.
	 */
	AllData allData;

	/**
	 * Holds the preset index, not a pixel size. It starts at 1, but the size fields start at the
	 * case 0 values (18 and 13) until updateTextSize is called.
	 */
	private int size = 1; // 0is small,1is midlle, 2is big

	private int keywordTextSize = 18;
	public int explainTextSize = 13;

	/**
	 * Computed once at construction from the initial 13, giving 15; updateTextSize never changes
	 * it, so English characters keep this size under every preset.
	 */
	public int englishTextSize = explainTextSize + 2;

	/**
	 * Width and height, in pixels, given to the speaker drawable's bounds; every preset in
	 * updateTextSize sets it to 35.
	 */
	private int imgSize = 35;

	private void initData(String data) {
		allData = parseData(data);
		if (allData != null) {
			SpannableString mSpannableString = setSpannableString(allData);
			tv.setText(mSpannableString);
			// LinkMovementMethod is what routes taps on the text to the ClickableSpan over the
			// speaker icon.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Characters are added to sb one at a time, and after each one sb is tested against every
	 * known closing tag. On a match, the text between the opening tag inside sb and that closing
	 * tag becomes one DataWord, and sb is reset. Text before an opening tag, text after the last
	 * closing tag, and unknown tags are dropped with it. For example,
	 * "<keyword>go</keyword><type>v.</type>" gives k "go" plus six spaces and a newline (start 0,
	 * end 9), then t "v.\n" (start 9, end 12).
	 */
	private AllData parseData(String data) {

		AllData allData = new AllData();
		List<DataWord> wordList = new ArrayList<DataWord>();
		StringBuffer sb = new StringBuffer();
		char[] cs = data.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			sb = sb.append(cs[i]);
			if (sb.toString().endsWith("</keyword>")) {
				DataWord line = new DataWord();
				line.type = "k";
				// The six trailing spaces matter: setSpannableString puts the speaker icon over
				// the character at end-6. With "go" ending at 9, that is index 3, the second of
				// the spaces.
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<keyword>")
								+ "<keyword>".length(),
						sb.toString().indexOf("</keyword>"))
						+ "      \n";

				// Start and end are read from the combined buffer just before and just after the
				// append, so they are offsets into the final text and can be used directly as span
				// ranges.
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</type>")) {
				DataWord line = new DataWord();
				line.type = "t";
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<type>") + "<type>".length(),
						sb.toString().indexOf("</type>"))
						+ "\n";

				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</sound>")) {
				DataWord line = new DataWord();
				line.type = "so";

				// Phonetics are shown between slashes. "[gəʊ]" has each bracket replaced, giving
				// "/gəʊ/", while bare "gəʊ" is wrapped to the same result.
				if (sb.toString().contains("[")) {
					line.dataSub = sb.toString()
							.substring(
									sb.toString().indexOf("<sound>")
											+ "<sound>".length(),
									sb.toString().indexOf("</sound>"))
							.replace("[", "/").replaceAll("]", "/") + "\n";

				} else {
					line.dataSub = "/"
							+ sb.toString().substring(
									sb.toString().indexOf("<sound>")
											+ "<sound>".length(),
									sb.toString().indexOf("</sound>")) + "/\n";
				}

				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</interpret>")) {
				DataWord line = new DataWord();
				line.type = "i";
				// Dictionary 10 puts every 「 on its own line. "a「b」「c」" becomes "a", then "「b」",
				// then "「c」". The added \r\n characters are counted in start and end, so the spans
				// still line up.
				if (currentDic == 10) {
					line.dataSub = sb.toString()
							.substring(
									sb.toString().indexOf("<interpret>")
											+ "<interpret>".length(),
									sb.toString().indexOf("</interpret>"))
							.replaceAll("「", "\r\n「") + "\n";

				} else {
					line.dataSub = sb.toString().substring(
							sb.toString().indexOf("<interpret>")
									+ "<interpret>".length(),
							sb.toString().indexOf("</interpret>")) + "\n";
				}
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</sen-example>")) {
				DataWord line = new DataWord();
				line.type = "s";
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<sen-example>")
								+ "<sen-example>".length(),
						sb.toString().indexOf("</sen-example>"))
						+ "\n";
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</phrase>")) {
				DataWord line = new DataWord();
				line.type = "p";
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<phrase>") + "<phrase>".length(),
						sb.toString().indexOf("</phrase>"))
						+ "\n";
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</derivative>")) {
				DataWord line = new DataWord();
				line.type = "d";
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<derivative>")
								+ "<derivative>".length(),
						sb.toString().indexOf("</derivative>"))
						+ "\n";
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</discriminate>")) {
				DataWord line = new DataWord();
				line.type = "ds";
				// Start is taken before dataSub is built, but still before the append, so the
				// offsets come out the same as in the other branches.
				line.start = allData.allData.toString().length();
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<discriminate>")
								+ "<discriminate>".length(),
						sb.toString().indexOf("</discriminate>"))
						+ "\n";
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</synonym>")) {
				DataWord line = new DataWord();
				line.type = "sy";
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<synonym>")
								+ "<synonym>".length(),
						sb.toString().indexOf("</synonym>"))
						+ "\n";
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</synonyms>")) {
				DataWord line = new DataWord();
				line.type = "syn";
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<synonyms>")
								+ "<synonyms>".length(),
						sb.toString().indexOf("</synonyms>"))
						+ "\n";
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			} else if (sb.toString().endsWith("</opposites>")) {
				DataWord line = new DataWord();
				line.type = "opp";
				line.dataSub = sb.toString().substring(
						sb.toString().indexOf("<opposites>")
								+ "<opposites>".length(),
						sb.toString().indexOf("</opposites>"))
						+ "\n";
				line.start = allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end = allData.allData.toString().length();
				wordList.add(line);
				sb = new StringBuffer();
			}

		}
		// The list is in the order the closing tags occur, which is also the order of the ranges
		// in the combined text.
		allData.list = wordList;
		return allData;
	}

	/**
	 * Several slots load the same Times file so each section can be changed on its own. fontDS is
	 * built from a family name, not from an asset. Asset loading happens on each construction.
	 */
	private void initFont() {
		fontk = Typeface.createFromAsset(ctx.getAssets(),
				"font/times-new-roman.ttf");

		fontT = Typeface.createFromAsset(ctx.getAssets(), "font/timesi.ttf");

		fontS = Typeface.createFromAsset(ctx.getAssets(),
				"font/times-new-roman.ttf");
		fontI = Typeface.createFromAsset(ctx.getAssets(),
				"font/times-new-roman.ttf");
		fontP = Typeface.createFromAsset(ctx.getAssets(),
				"font/times-new-roman.ttf");
		fontD = Typeface.createFromAsset(ctx.getAssets(),
				"font/times-new-roman.ttf");
		fontDS = Typeface.create("宋体", Typeface.BOLD_ITALIC);
		fontKsp = Typeface.createFromAsset(ctx.getAssets(),
				"font/nhphn2.ttf");
		fontso = Typeface.createFromAsset(ctx.getAssets(), "font/phonetic.ttf");
		fontPinyin = Typeface.createFromAsset(ctx.getAssets(),
		"font/pinyin.ttf");
	}

	/**
	 * Each DataWord's range is styled according to its type code. The ranges are back to back and
	 * never overlap, so the styles of one line never spill into the next. Within a range,
	 * per-character size spans for English letters are laid on top of the size span for the whole
	 * range.
	 */
	private SpannableString setSpannableString(AllData allData) {

		SpannableString spannableString = new SpannableString(allData.allData);

		for (int i = 0; i < allData.list.size(); i++) {
			DataWord item = allData.list.get(i);
			String type = item.type;
			// Keyword: large blue text in the Times face, and possibly a speaker icon.
			if (type.equals("k")) {
				// 设置生词部分
				spannableString.setSpan(new AbsoluteSizeSpan(keywordTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.BLUE), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan("sans-serif", fontk),
						item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// these dictionaries show no speaker icon
				switch (currentDic) {
				case 0:
				case 3:
				case 4:
				case 5:
				case 6:
				case 10:
					break;
				default:
					Drawable drawable = null;

					switch (playingState) {
					case 0:
						drawable = ctx.getResources().getDrawable(
								R.drawable.horn);
						break;
					case 1:
						drawable = ctx.getResources().getDrawable(
								R.drawable.horn_on);
						break;

					default:
						break;
					}
					drawable.setBounds(0, 0, imgSize, imgSize);// absoluteSize
					// The image and the ClickableSpan cover the same single character at end-6, so
					// tapping the icon runs the span passed to the constructor. Inclusive flags on
					// the image let text inserted at its edges take the image too.
					spannableString.setSpan(new ImageSpan(drawable),
							item.end - 6, item.end - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					spannableString.setSpan(mClickableSpan, item.end - 6,
							item.end - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			} else if (type.equals("t")) {// 类型
				// 设置签形式的字体
				spannableString.setSpan(
						new ForegroundColorSpan(Color.MAGENTA), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Part-of-speech text uses the italic Times face at the explanation size.
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan("fontT", fontT),
						item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
			} else if (type.equals("so")) {
				// 设置音标部分
				spannableString.setSpan(
						new ForegroundColorSpan(Color.DKGRAY), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				Log.e("currentDic", "currentDic:" + currentDic);
				// The phonetic face depends on the dictionary: 5 uses the pinyin font, 13 uses the
				// nhphn2 font, and all others use the phonetic font.
				switch (currentDic) {
				case 5:
					spannableString.setSpan(new CustomTypefaceSpan("fontT",
							fontPinyin), item.start, item.end,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					break;
				case 13:
					spannableString.setSpan(new CustomTypefaceSpan("fontPinyin",
						fontKsp), item.start, item.end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					break;			
				default:
					spannableString.setSpan(new CustomTypefaceSpan("fontT",
							fontso), item.start, item.end,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					break;
				}

			} else if (type.equals("s")) {// 双语例句
				// 设置句子样式的字体
				spannableString.setSpan(
						new ForegroundColorSpan(Color.BLACK), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Here j indexes dataSub, and item.start + j maps it into the combined text,
				// because dataSub was appended whole at item.start. With start 20, j = 3 styles
				// character 23.
				char[] temp = item.dataSub.toCharArray();
				for (int j = 0; j < temp.length; j++) {
					if (WordUtil.isEnglishWord(temp[j])) {
						spannableString.setSpan(new AbsoluteSizeSpan(
								englishTextSize, true), item.start + j,
								item.start + j + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				spannableString.setSpan(new CustomTypefaceSpan("fontT", fontS),
						item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			} else if (type.equals("i")) {// 释义
				
				spannableString.setSpan(
						new ForegroundColorSpan(Color.BLACK), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				char[] temp = item.dataSub.toCharArray();
				for (int j = 0; j < temp.length; j++) {
					if (WordUtil.isEnglishWord(temp[j])) {
						spannableString.setSpan(new AbsoluteSizeSpan(
								englishTextSize, true), item.start + j,
								item.start + j + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
								
				// pinyin between 】 and 〈 gets the pinyin font
				if (item.dataSub.contains("】") && currentDic == 13 && item.dataSub.contains("〈")) {
				int start , end , length ;
				start = item.dataSub.indexOf("】") + "】".length();
				end = item.dataSub.indexOf("〈");
				Log.e("start","start:"+start+"");
				Log.e("end","end:"+end+"");
				Log.e("","" + item.dataSub);
				length = item.dataSub.indexOf("〈") - (item.dataSub.indexOf("】") + "】".length());
				String pinyin = item.dataSub.substring(item.dataSub.indexOf("】") + "】".length(), item.dataSub.indexOf("〈"));
				Log.e("pinyin","pinyin:"+pinyin);
				spannableString.setSpan(new CustomTypefaceSpan("fontPinyin",
						fontPinyin), item.start + start, item.start
						+ start + length,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				
				
				// For dictionary 10, the phonetic face covers the text between the first [ and the
				// first ] in the line. In "a[bc]", start is 2 and end is 4, so "bc" is styled.
				if (currentDic == 10 && item.dataSub.contains("[") && item.dataSub.contains("]") ) {
					//设置释义中 音标部分
					int start , end ;
					start = item.dataSub.indexOf("[") + "[".length();
					end = item.dataSub.indexOf("]");
				
					Log.e("get yinbiao ","get yinbiao");
					spannableString.setSpan(new CustomTypefaceSpan("fontYinbiao",
							fontso), item.start + start, item.start
							+ start + (end - start),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			} else if (type.equals("p")) {// 短语
				
				// Phrase lines follow the same steps as sentences but with the fontP face.
				spannableString.setSpan(
						new ForegroundColorSpan(Color.BLACK), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				char[] temp = item.dataSub.toCharArray();
				for (int j = 0; j < temp.length; j++) {
					if (WordUtil.isEnglishWord(temp[j])) {
						spannableString.setSpan(new AbsoluteSizeSpan(
								englishTextSize, true), item.start + j,
								item.start + j + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				spannableString.setSpan(new CustomTypefaceSpan("fontI", fontP),
						item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else if (type.equals("d")) {// 衍生
				// Derivative lines use the fontD face after the same size and colour steps.
				spannableString.setSpan(
						new ForegroundColorSpan(Color.BLACK), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				char[] temp = item.dataSub.toCharArray();
				for (int j = 0; j < temp.length; j++) {
					if (WordUtil.isEnglishWord(temp[j])) {
						spannableString.setSpan(new AbsoluteSizeSpan(
								englishTextSize, true), item.start + j,
								item.start + j + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				spannableString.setSpan(new CustomTypefaceSpan("fontI", fontD),
						item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}

			else if (type.equals("ds")) {// 辨析
				// Discrimination lines use the bold italic fontDS face.
				spannableString.setSpan(
						new ForegroundColorSpan(Color.BLACK), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				char[] temp = item.dataSub.toCharArray();
				for (int j = 0; j < temp.length; j++) {
					if (WordUtil.isEnglishWord(temp[j])) {
						spannableString.setSpan(new AbsoluteSizeSpan(
								englishTextSize, true), item.start + j,
								item.start + j + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				spannableString.setSpan(new CustomTypefaceSpan("fontI", fontDS),
						item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else if (type.equals("opp") || type.equals("syn")
					|| type.equals("sy")) {// 同义词 、相反词
				// Synonym, synonyms and opposites lines share one style, reusing the derivative
				// face.
				spannableString.setSpan(
						new ForegroundColorSpan(Color.BLACK), item.start,
						item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize,
						true), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				char[] temp = item.dataSub.toCharArray();
				for (int j = 0; j < temp.length; j++) {
					if (WordUtil.isEnglishWord(temp[j])) {
						spannableString.setSpan(new AbsoluteSizeSpan(
								englishTextSize, true), item.start + j,
								item.start + j + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				spannableString.setSpan(new CustomTypefaceSpan("fontI", fontD),
						item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * Returns the preset index from updateTextSize (0, 1 or 2, or whatever was passed in), not a
	 * pixel size.
	 */
	public int getTextSize() {
		return size;
	}

	/**
	 * The index is stored as given even when it is out of range. In that case the default branch
	 * applies the small sizes but leaves imgSize as it was.
	 */
	public void updateTextSize(int size) {
		this.size = size;
		switch (this.size) {
		case 0:
			keywordTextSize = 18;
			explainTextSize = 13;
			imgSize = 35;
			break;
		case 1:
			keywordTextSize = 20;
			explainTextSize = 15;
			imgSize = 35;
			break;
		case 2:
			keywordTextSize = 23;
			explainTextSize = 18;
			imgSize = 35;
			break;

		default:
			keywordTextSize = 18;
			explainTextSize = 13;
			break;
		}
		// The text is cleared first, then spans are rebuilt from the cached allData with the new
		// sizes. currentDic and playingState keep the values from the last setData. Nothing is
		// shown again if setData has never run.
		tv.setText("");
		if (allData != null) {
			tv.setText(setSpannableString(allData));
		}
	}
}
