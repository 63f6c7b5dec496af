// Stands in for Google Play services' Wearable PutDataMapRequest.
package com.google.android.gms.wearable;

public class PutDataMapRequest {
	private final DataMap dataMap = new DataMap();

	public static PutDataMapRequest create(String path) {
		return new PutDataMapRequest();
	}

	public DataMap getDataMap() {
		return dataMap;
	}

	public PutDataRequest asPutDataRequest() {
		return new PutDataRequest();
	}
}
