/*
 * Models one word-list entry. loadCidianData fills only id and keyword, leaving data and keyvalue
 * null.
 */
package com.sun.hanyingcidian;

public class CidianItem {
	public byte[] data;
	public int id;
	public String keyword;
	public String keyvalue;
}
