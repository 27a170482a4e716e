/*
 * Declares an empty subclass of doh, adding no members of its own.
 */
package com.sun.service;

import com.google.android.apps.workgame.doh;

public class MyService extends doh {

}
