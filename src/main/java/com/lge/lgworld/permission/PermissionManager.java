/*
 * Lazily created, process-wide helper for runtime permission checks. hasAllPermissions is true
 * only when getDeniedPermissions finds nothing. wereRequestedBefore reads the answer history kept
 * in the preferences file that RequestPermissionsActivity names, and the label lookup forwards to
 * PermissionHelper.
 */
package com.lge.lgworld.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static PermissionManager instance;

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * A null or empty array counts as fully granted, because nothing is reported denied.
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions).length == 0;
    }

    /**
     * Returns the permissions not granted, in input order; none for a null array.
     */
    public String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                // Context.checkSelfPermission is available only from API 23.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    /**
     * True when the user has answered every one of the permissions before, as recorded by
     * RequestPermissionsActivity.onRequestPermissionsResult.
     */
    public boolean wereRequestedBefore(Context context, String[] permissions) {
        SharedPreferences sp = context.getSharedPreferences(RequestPermissionsActivity.REQUEST_PERMISSIONS_HISTORY, Context.MODE_PRIVATE);
        // permissions must not be null here. An empty array returns true.
        for (String permission : permissions) {
            // A permission with no recorded answer reads as false, so one unanswered permission
            // makes the whole result false.
            if (!sp.getBoolean(permission, false)) {
                return false;
            }
        }
        return true;
    }

    public CharSequence getPermissionLabel(Context context, String permission) {
        return PermissionHelper.getPermissionLabel(context, permission);
    }
}
