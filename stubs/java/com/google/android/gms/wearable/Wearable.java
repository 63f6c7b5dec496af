// Stands in for Google Play services' Wearable entry point.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
	public static final Api<Void> API = new Api<Void>("Wearable.API");
	public static final DataApi DataApi = new DataApi();
	public static final NodeApi NodeApi = new NodeApi();
	public static final MessageApi MessageApi = new MessageApi();
}
