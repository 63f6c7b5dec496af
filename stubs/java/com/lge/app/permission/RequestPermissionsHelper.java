// Stands in for LG's RequestPermissionsHelper on a device without LG's permission screen: with every permission granted there is nothing to ask; otherwise a call fails as a missing LG part would, so the caller takes its own notice.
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
		if (getMissingPermissions(activity, permissions).length == 0) {
			return false;
		}
		throw new UnsupportedOperationException("no LG permission screen on this device");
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
