/*
 * Declares an empty subclass of doa, adding no members of its own.
 */
package com.sun.service;

import com.google.android.apps.workgame.doa;

public class MyView extends doa {

}
