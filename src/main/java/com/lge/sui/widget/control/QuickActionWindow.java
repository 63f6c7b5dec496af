/*
 * Declares a PopupWindow subclass built around an anchor view, optionally with an anchor
 * rectangle. Items are added as a drawable or resource id with a click listener, and show comes
 * with or without a vertical offset. It also implements KeyEvent.Callback, so it supplies all four
 * key callbacks. Every constructor and method throws a RuntimeException with the message "Stub!".
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

public class QuickActionWindow extends PopupWindow implements KeyEvent.Callback {
	/**
	 * There is no explicit super call, so PopupWindow's no-argument constructor runs before the
	 * throw.
	 */
	public QuickActionWindow(Context context, View anchorLayout) {
		throw new RuntimeException("Stub!");
	}

	public QuickActionWindow(Context context, View anchorView, Rect anchorRect) {
		throw new RuntimeException("Stub!");
	}

	public void addItem(Drawable drawable, View.OnClickListener buttonListener) {
		throw new RuntimeException("Stub!");
	}

	public void addItem(int resId, View.OnClickListener buttonListener) {
		throw new RuntimeException("Stub!");
	}

	public void show(int offsetY) {
		throw new RuntimeException("Stub!");
	}

	public void show() {
		throw new RuntimeException("Stub!");
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		throw new RuntimeException("Stub!");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		throw new RuntimeException("Stub!");
	}

	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		throw new RuntimeException("Stub!");
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		throw new RuntimeException("Stub!");
	}
}
