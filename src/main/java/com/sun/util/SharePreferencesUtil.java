/*
 * Stores user state in the private preferences file pf. Points are kept as an int, the free and
 * VIP flags as the strings true or false, and a per-day int is keyed by the current date in the
 * Asia/Shanghai time zone. Every accessor opens the same file, so each getter reads what its
 * paired setter wrote. Each write uses commit, which is synchronous.
 */
package com.sun.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.Log;

/**
 * 用户的积分,参数等相关数据保存
 * */
public class SharePreferencesUtil {
	private static final String PF_CelebritySentence = "CelebritySentence";// 文件名
	private static final String PARAM_MSG = "msg";
	private static final String PARAM_AUTHOR = "autor";
	public static final String PF ="pf";//参数文件
	/**
	 * These keys are not final, so reassigning one changes the entry that every method here reads
	 * and writes.
	 */
	public static String Param_Money="money";
	public static String PARAM_SWITCHER = "isFreeHiapk9";
	public static String PARAM_FREE="isFree";
	public static String isFree="false";
	public static String PARAM_VIP="VIP";
	public static String Param_Times="times";
	
	/**
	 * 加上积分
	 * @param money 要保存的积分
	 * */
	public static void putMoney(long money,Context ctx){
		// Every method here uses the same pf file.
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		// The long is cast to int, so values outside the int range wrap; for example, 2147483648
		// is stored as -2147483648.
		userInfo.edit().putInt(Param_Money, (int)money).commit();
	}
	/**
	 * 获得用户自己的积分
	 * @return int 用户积分
	 * */
	public static int getMoney(Context ctx){
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		
		// Returns 0 when no points have been stored yet.
		return userInfo.getInt(Param_Money, 0);
		
	}
	/**
	 * 把免费的控制参数设为false 
	 * */
	public static void putIsFreeFalse(Context ctx){
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		userInfo.edit().putString(PARAM_FREE, "false").commit();
	}
	/**
	 * 获取免费型号
	 * @return  String 是否免费
	 * */
	public static String getIsFree(Context ctx){
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		
		// Returns the literal string null, not a null reference, when the flag was never set, so
		// an unset flag can be told apart from false.
		return userInfo.getString(PARAM_FREE, "null");
	}
	/**
	 * 获取VIP
	 * @return  String 是否VIP
	 * */
	public static String getIsVip(Context ctx){
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		// An unset flag reads as false, and putVipTrue is the only writer of this key in this
		// class.
		return userInfo.getString(PARAM_VIP, "false");
	}
	/**
	 * 设置为VIP
	 * */
	public static void putVipTrue(Context ctx){
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		userInfo.edit().putString(PARAM_VIP, "true").commit();
	}
	/**
	 * 返回当天数据
	 * */
	public static int getTodayTime(Context ctx){
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		Time time = new Time("Asia/Shanghai");	 
		time.setToNow();
		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
		// Time.month is zero-based, hence the +1, and no part is zero-padded; for example, month
		// index 0 and day 7 give a key ending in -1-7.
		String times = year+"-"+(month+1)+"-"+day;
		Log.e("times", "times:" +times);
		// Each day has its own key, so the count reads 0 on a new day, and entries from earlier
		// days stay in the file.
		return userInfo.getInt(times, 0);
	}
	/**
	 * 保存当天数据
	 * timesData 
	 * */
	public static void putTodayTime(Context ctx,int timesData){
		SharedPreferences userInfo = ctx.getSharedPreferences(PF, Context.MODE_PRIVATE);
		Time time = new Time("Asia/Shanghai");	 
		time.setToNow();
		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
		String times = year+"-"+(month+1)+"-"+day;
		Log.e("times", "times:" +times);
		// Overwrites today's value rather than adding to it, so callers pass the new total.
		userInfo.edit().putInt(times, timesData).commit();
	}
}
