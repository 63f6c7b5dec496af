// Stands in for Google Play services' Wearable DataMapItem.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataMapItem {
	private final Uri uri;
	private final DataMap dataMap = new DataMap();

	private DataMapItem(Uri uri) {
		this.uri = uri;
	}

	/**
	 * Keeps the URI but drops the data.
	 */
	public static DataMapItem fromDataItem(DataItem dataItem) {
		return new DataMapItem(dataItem.getUri());
	}

	public Uri getUri() {
		return uri;
	}

	public DataMap getDataMap() {
		return dataMap;
	}
}
