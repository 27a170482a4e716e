/*
 * Holds one keyword and its text data, as inserted by DBActionProvider2.insert(List).
 */
package com.sun.db2;

public class WordItem {
	public String keyword;
	public String data;
}
