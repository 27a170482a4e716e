/*
 * Supplies no ad view: getAdView returns null for any context, so callers must handle null.
 */
package com.sun.util;

import android.content.Context;
import android.view.View;

public class AdUtil {
	/**
	 * 获取广告视图
	 * */
	public static View getAdView(Context ctx) {
		// 不展示广告
		return null;

	}

}
