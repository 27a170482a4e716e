package com.sun.db2;

/**
 * 词典数据对应的model
 */
public class YinghanCiDianInfo2 {
	/**
	 * Every field here belongs to the instance. data holds a blob.
	 */
	public int id;
	public String keyword;
	public String dict;
	public String keyValue;
	public byte[] data;

}
