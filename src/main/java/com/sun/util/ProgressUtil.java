/*
 * Shows one spinner progress dialog at a time through a static field, and dismissProgressBar
 * closes whichever dialog was shown last.
 */
package com.sun.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度条工具类
 * */
public class ProgressUtil {
	static ProgressDialog bar;
	public static void showProgressBar(Context ctx ,String title,String msg){
		bar = new ProgressDialog(ctx);
		bar.setMax(100);
		bar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		bar.setTitle(title);
		bar.setMessage(msg);
		bar.setIndeterminate(false);
		bar.setCancelable(true);
		bar.show();
	}
	public static void dismissProgressBar(){
		// The field is cleared only while the dialog is showing, so a dialog the user has
		// cancelled stays referenced until the next show.
		if(bar!=null && bar.isShowing()){
			bar.dismiss();
			bar = null;
		}
	}
}
