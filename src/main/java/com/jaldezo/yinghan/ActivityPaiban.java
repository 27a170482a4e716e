/*
 * Shows a screen whose typesetting view renders the string passed in the launching intent's "data"
 * extra, logging it first and passing 0 as the second argument to setData.
 */
package com.jaldezo.yinghan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sun.cidian.hanyingsiyong.R;
import com.sun.paiban.MyTypesettingView;

public class ActivityPaiban extends Activity {
	
	MyTypesettingView mMyTypesettingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_paiban);
		
		mMyTypesettingView = (MyTypesettingView) findViewById(R.id.explain);
		String data = getIntent().getStringExtra("data");
		Log.e("data", "data:" + data);
		mMyTypesettingView.setData(data, 0);
	}
}
