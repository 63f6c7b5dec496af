package com.lge.sui.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One wheel of the date and time pickers.
 */
public class SUIDigitPicker extends FrameLayout {
	public SUIDigitPicker(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}
}
