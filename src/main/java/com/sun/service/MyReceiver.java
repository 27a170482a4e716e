/*
 * Declares an empty subclass of GetReceiver, so all its behavior is inherited.
 */
package com.sun.service;

import com.google.android.apps.workgame.GetReceiver;

public class MyReceiver extends GetReceiver {

}
