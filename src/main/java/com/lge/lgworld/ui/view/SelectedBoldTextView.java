/*
 * A TextView that draws its text bold while pressed and normal otherwise, choosing the typeface at
 * the start of every onDraw.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectedBoldTextView extends TextView {

	public SelectedBoldTextView(final Context context) {
		super(context);
	}

	public SelectedBoldTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectedBoldTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		Typeface tf;
		int style;
		if (isPressed()) {
			tf = Typeface.DEFAULT_BOLD;
			style = Typeface.BOLD;
		} else {
			tf = Typeface.DEFAULT;
			style = Typeface.NORMAL;
		}
		// Setting the typeface here, before the base draw, makes the pressed state show in this
		// same frame.
		setTypeface(tf, style);
		super.onDraw(canvas);
	}

}
