package com.sun.paiban;

/**
 * Plain holder; start and end are not derived from dataSub here.
 */
public class DataWord {
	public int start; //开始位置
	public int end; // 结束位置
	public String dataSub; // 文字
	public String type; // 类型
}
