// Stands in for Google Play services' availability check: Play services are missing on this device.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}
}
