/*
 * Declares an ImageButton subclass acting as its own OnTouchListener. It sets pressed and released
 * slop margins as four ints and writes hit, original hit and release rectangles into a caller's
 * Rect. Constructors hand ImageButton nulls and 0 instead of their arguments, then throw; every
 * method throws a RuntimeException with the message "Stub!".
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class SUIImageButton extends ImageButton implements View.OnTouchListener {
	public SUIImageButton(Context context) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIImageButton(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public void setPressedSlop(int l, int t, int r, int b) {
		throw new RuntimeException("Stub!");
	}

	public void setReleasedSlop(int l, int t, int r, int b) {
		throw new RuntimeException("Stub!");
	}

	public void getHitRect(Rect outRect) {
		throw new RuntimeException("Stub!");
	}

	public void getOriginalHitRect(Rect outRect) {
		throw new RuntimeException("Stub!");
	}

	public void getReleaseRect(Rect outRect) {
		throw new RuntimeException("Stub!");
	}

	public void setUserOnTouchListener(OnTouchListener l) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * This overrides the View layout hook, so a layout pass that reaches this view throws rather
	 * than placing it.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		throw new RuntimeException("Stub!");
	}

	public boolean onTouch(View v, MotionEvent event) {
		throw new RuntimeException("Stub!");
	}
}
