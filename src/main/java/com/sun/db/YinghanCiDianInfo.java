/*
 * Models one dictionary entry: keyword, sound and type start as null, and the other six text
 * fields start as empty strings.
 */
package com.sun.db;

/**
 * 词典数据对应的model
 */
public class YinghanCiDianInfo {
	public int id;
	public String keyword;
	public String sound;
	public String type;
	public String interprets = "";
	public String sen_example = "";
	public String phrase = "";
	public String discriminate = "";
	public String opposites = "";
	public String derivative = "";

}
