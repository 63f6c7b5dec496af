package com.lge.lgworld.ui.comp;

/**
 * Constants shared by the list screens.
 */
public final class UiConstants {
	public static final String LOG_TAG = "LG_WORLD";

	private UiConstants() {
	}
}
