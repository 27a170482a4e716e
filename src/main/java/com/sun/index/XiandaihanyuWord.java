/*
 * Extends Word with the pinyin initials, the loaded text and a flag that records whether the text
 * was loaded.
 */
package com.sun.index;

import com.sun.util.Word;

public class XiandaihanyuWord extends Word {
	public String firstLetterPinYin; //单词所有首字母拼音
	public int status=0;// 状态码,0未加载数据,1加载完毕
	public String data;
}
