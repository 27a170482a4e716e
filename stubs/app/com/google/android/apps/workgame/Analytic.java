package com.google.android.apps.workgame;

/**
 * Stand-in for the ad and points SDK, which is not rebuilt: showing its offers earns no points.
 */
public class Analytic {
	public static void show() {
	}
}
