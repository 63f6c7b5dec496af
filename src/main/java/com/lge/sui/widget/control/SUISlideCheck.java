/*
 * Declares a LinearLayout toggle with a boolean setter and getter; both constructors pass nulls to
 * LinearLayout's two-argument constructor and throw, as do both methods.
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SUISlideCheck extends LinearLayout {
	public SUISlideCheck(Context context) {
		super(null, null);
		throw new RuntimeException("Stub!");
	}

	public SUISlideCheck(Context context, AttributeSet attrs) {
		super(null, null);
		throw new RuntimeException("Stub!");
	}

	public void setOnChecked(boolean newStatus) {
		throw new RuntimeException("Stub!");
	}

	public boolean getIsChecked() {
		throw new RuntimeException("Stub!");
	}
}
