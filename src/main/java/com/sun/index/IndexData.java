/*
 * Holds what XiandaiHanYuIndexCore.readIndex returns. That method fills only imLetterIndexLength
 * and wordList.
 */
package com.sun.index;

import java.util.List;

public class IndexData {
	/**
	 * 字母索引长度
	 */
	public int  imLetterIndexLength;
	/**
	 * 单词索引长度
	 */
	public int imLeLength;
	/**
	 * 单词偏移起点
	 */
	public int imLeOffset;
	/**
	 * 词列表
	 */
	public List<XiandaihanyuWord> wordList;
}
