package com.google.android.apps.workgame;

import android.app.Activity;

/**
 * Stand-in for the ad and points SDK's offer screen, which is not rebuilt: an empty screen.
 */
public class doa extends Activity {
}
