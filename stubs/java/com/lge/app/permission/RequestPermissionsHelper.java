// Stands in for LG's RequestPermissionsHelper on a device without LG's permission screen: an activity asks the platform itself; a receiver has no screen to ask from, so that call fails as a missing LG part would.
package com.lge.app.permission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsHelper {
	public static boolean requestPermissionsIfNeeded(Activity activity, String[] permissions) {
		String[] missing = getMissingPermissions(activity, permissions);
		if (missing.length == 0) {
			return false;
		}
		activity.requestPermissions(missing, 0);
		return true;
	}

	public static boolean requestPermissionsIfNeeded(Context context, BroadcastReceiver receiver, Intent intent, String[] permissions) {
		if (getMissingPermissions(context, permissions).length == 0) {
			return false;
		}
		throw new UnsupportedOperationException("no LG permission screen on this device");
	}

	private static String[] getMissingPermissions(Context context, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing.toArray(new String[0]);
	}
}
