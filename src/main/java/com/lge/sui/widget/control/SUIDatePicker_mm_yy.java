/*
 * Subclasses SUIDatePicker and overrides initialize. Each constructor calls the parent's
 * three-argument constructor, which itself throws, so the exception comes from SUIDatePicker and
 * the throw below it is never reached.
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.util.AttributeSet;

public class SUIDatePicker_mm_yy extends SUIDatePicker {
	public SUIDatePicker_mm_yy(Context context) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIDatePicker_mm_yy(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIDatePicker_mm_yy(Context context, AttributeSet attrs, int defStyle) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public void initialize() {
		throw new RuntimeException("Stub!");
	}
}
