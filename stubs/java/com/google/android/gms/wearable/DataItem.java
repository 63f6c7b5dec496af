// Stands in for Google Play services' Wearable DataItem.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
	Uri getUri();
}
