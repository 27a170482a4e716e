/*
 * Adds nothing to TextSelectView; both constructors pass straight through, and the two-argument
 * one is what layout inflation calls.
 */
package com.sun.paiban;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The online look-up's name for TextSelectView.
 */
public class TextSelectViewJinShan extends TextSelectView {

	public TextSelectViewJinShan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextSelectViewJinShan(Context context) {
		super(context);
	}
}
