// Stands in for Google Play services' FreezableUtils: copies the entities into a list.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
	public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
		ArrayList<T> list = new ArrayList<T>();
		for (T item : iterable) {
			list.add(item);
		}
		return list;
	}
}
