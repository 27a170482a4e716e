package com.google.android.apps.workgame;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the ad and points SDK's service, which is not rebuilt: it does nothing.
 */
public class doh extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
