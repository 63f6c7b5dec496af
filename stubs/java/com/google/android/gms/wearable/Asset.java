// Stands in for Google Play services' Wearable Asset.
package com.google.android.gms.wearable;

import android.net.Uri;

public class Asset {
	public static Asset createFromUri(Uri uri) {
		return new Asset();
	}
}
