package com.sun.db;

/**
 * 词典数据对应的model
 */
public class YinghanCiDianInfo {
	public int id;
	/**
	 * These fields are static, so all instances share one value. Only id belongs to each instance.
	 */
	public static String keyword;
	public static String sound;
	public static String type;
	public static String interprets = "";
	public static String sen_example = "";
	public static String phrase = "";
	public static String discriminate = "";
	public static String opposites = "";
	public static String derivative = "";

}
