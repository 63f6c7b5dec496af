// Stands in for LG's vendor property reader on a device without LG's vendor properties: every property is unset.
package com.lge.os;

public class PropertyUtils {
	private static final PropertyUtils sInstance = new PropertyUtils();

	public static PropertyUtils getInstance() {
		return sInstance;
	}

	public String get(int key, String defaultValue) {
		return defaultValue;
	}
}
