package com.google.android.apps.workgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the ad and points SDK's receiver, which is not rebuilt: it ignores what it gets.
 */
public class GetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
