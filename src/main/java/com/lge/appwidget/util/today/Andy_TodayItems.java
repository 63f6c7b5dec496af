/*
 * Declares a Context-built type with organizeItems, setIconLayoutHeight, and a getter for a List
 * of View objects along with its size; all bodies throw RuntimeException.
 */
package com.lge.appwidget.util.today;

public class Andy_TodayItems {

    public Andy_TodayItems(android.content.Context context) {
		throw new RuntimeException("Stub!");
	}

	public void organizeItems(java.lang.String timeInfo) {
		throw new RuntimeException("Stub!");
	}

	public void setIconLayoutHeight(int height) {
		throw new RuntimeException("Stub!");
	}

	public java.util.List<android.view.View> getTodayViews() {
		throw new RuntimeException("Stub!");
	}

	public int getTodayViewsSize() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Public int with no initializer, so it would default to zero; because the constructor throws,
	 * no instance carrying it is ever made.
	 */
	public int mHeight_Lengh;
}
