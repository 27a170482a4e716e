package com.sun.util;

public class Word {
	public String keyword;// 关键词
	/**
	 * Offset and length locate this entry's data in the dictionary data.
	 */
	public int dataOffset;// 偏移量
	public int dataLength;// 字典数据长度
	public int keyWordLength; // 关键词长度
}
