package com.lge.appwidget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Scroll view of the platform's app widgets.
 */
public class Andy_ScrollView extends ScrollView {
	public Andy_ScrollView(Context context) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}
}
