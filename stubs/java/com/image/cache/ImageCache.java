// Stands in for the com.image.cache memory image cache: nothing puts images into it, so there is nothing to drop.
package com.image.cache;

import android.content.Context;

public class ImageCache {
	private static ImageCache sInstance;

	public static synchronized ImageCache getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageCache();
		}
		return sInstance;
	}

	public void clearMemory() {
	}

	public void trimMemory(int level) {
	}
}
