/*
 * Constants naming an external package, an activity class name and a search action string.
 */
package com.sun.util;

/**
 * 定义常用静态变量
 * */
public interface IConts {
	public static final String PKG_YINGHAN = "com.jaldezo.yinghanforphone";
	public static final String ACTIVITY_YINGHAN = "com.jaldezo.yinghan.YingHanActivity3";
	public static final String ACTION_SEARCH = "action.yinghan.search";
}
