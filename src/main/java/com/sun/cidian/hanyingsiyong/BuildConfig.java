package com.sun.cidian.hanyingsiyong;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
