/*
 * Strips HTML-style entities and tags from text, logging each stage, and returns an empty string
 * for null or blank input.
 */
package com.sun.util;

import android.util.Log;

public class StringUtil {
	/**
	 * 去掉字符串中的特殊字符比如&dfa;<dd>在中文英文转化的时候很有用
	 * */
	public static String splitAndFilterString(String input) {  
	    if (input == null || input.trim().equals("")) {  
	        return "";  
	    }  
	    // 去掉所有html元素,  
	    String str = input.replaceAll("\\&[a-zA-Z]{1,10};", "");  
	  Log.e("temp", "temp:"+str);
	    str = str.replaceAll("<[^>]*>", "");  
	    Log.e("temp2", "temp2:"+str);
	    // Also removes any leftover parentheses, slashes and angle brackets, including parentheses
	    // in ordinary text.
	    str = str.replaceAll("[(/>)<]", "");  
	    Log.e("str", "str:"+str);
	    return str;  
	}  
}
