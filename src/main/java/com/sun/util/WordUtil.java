/*
 * Checks whether a loaded list of Word index entries contains an exact keyword, and classifies
 * single characters as ASCII letters.
 */
package com.sun.util;

import java.util.List;

/**
 *	自主写的中汉词典索引数据结构是Word
 */
public class WordUtil {
	/**
	 * 判断该单词是否在集合中
	 * 
	 * @param dataList
	 *            词库加载好的集合
	 * @param word
	 *            判断的集合存在该单词,即是二进制数据索引是否存在该单词
	 * @return true 存在该单词否则false
	 * */
	public static boolean isWordExits(List<Word> dataList, String word) {
		// A linear scan, so cost grows with list size; a null word returns false, but an entry
		// whose keyword is null throws NullPointerException.
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).keyword.equals(word)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 同上，这个为现代汉语
	 * */
	public static boolean isXiandaihanyuWordExits(List<Word> dataList,
			String word) {
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).keyword.equals(word)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 判断是不是英文单词
	 */
	public static boolean isEnglishWord(char word) {
		// Only ASCII A to Z and a to z count, so accented or full-width letters return false.
		if ((word >= 'A' && word <= 'Z') || (word >= 'a' && word <= 'z')) {
			return true;
		} else {
			return false;
		}
	}

}
