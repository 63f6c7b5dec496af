// Stands in for Google Play services' Wearable DataMap: it keeps the values it is given.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putLong(String key, long value) {
		values.put(key, value);
	}

	public void putFloat(String key, float value) {
		values.put(key, value);
	}

	public void putByteArray(String key, byte[] value) {
		values.put(key, value);
	}

	public void putAsset(String key, Asset value) {
		values.put(key, value);
	}

	/**
	 * A value of another type throws ClassCastException here and in the other casting getters,
	 * where Play services logs it and returns null.
	 */
	public String getString(String key) {
		return (String) values.get(key);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		Object value = values.get(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	public long getLong(String key) {
		Object value = values.get(key);
		return value instanceof Long ? (Long) value : 0L;
	}

	public float getFloat(String key) {
		Object value = values.get(key);
		return value instanceof Float ? (Float) value : 0f;
	}

	public byte[] getByteArray(String key) {
		return (byte[]) values.get(key);
	}

	public Asset getAsset(String key) {
		return (Asset) values.get(key);
	}
}
