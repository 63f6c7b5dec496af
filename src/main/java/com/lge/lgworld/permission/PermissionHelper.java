/*
 * Answers permission questions and starts the notice UI. On API 23 and above, grant checks go
 * through Context.checkSelfPermission; below it, the AppSettings feature flag answers instead. A
 * permission counts as missing only when it is ungranted and the NoticeUiProvider says it needs
 * disclosure, so a null provider makes every permission look granted. getPermissionState combines
 * the grant check with a per-permission request-history flag in shared preferences to find
 * permissions the user has fixed as denied.
 */
package com.lge.lgworld.permission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.support.noticeui.NoticeUiProvider;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
  private static final String TAG = "b";

  /**
   * Builds an intent for this package's app-details settings screen; a non-Activity context gets
   * FLAG_ACTIVITY_NEW_TASK because starting an activity from outside an activity needs a new task.
   */
  public static Intent getAppSettingsIntent(Context context) {
    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    localIntent.addCategory("android.intent.category.DEFAULT");
    localIntent.setData(Uri.parse("package:" + context.getPackageName()));
    if (!(context instanceof Activity)) {
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return localIntent;
  }

  /**
   * Returns the label of the permission's group, not of the permission itself; an unknown
   * permission or group name surfaces as an IllegalArgumentException wrapping
   * NameNotFoundException.
   */
  public static CharSequence getPermissionLabel(Context context, String permName) {
    PackageManager pm = context.getPackageManager();
    try {
      int PERMISSION_FLAGS = 128;
      PermissionInfo permInfo = pm.getPermissionInfo(permName, PERMISSION_FLAGS);
      CharSequence label = pm.getPermissionGroupInfo(permInfo.group, PERMISSION_FLAGS).loadLabel(pm);
      return label;
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static PermissionState getPermissionState(Context context, String permName) {
    if (context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED) {
      return PermissionState.GRANTED;
    }
    // A denied permission is reported as fixed only when its request-history flag is true and the
    // system no longer asks for a rationale, which Android reports after a refusal with don't ask
    // again; the cast below needs an Activity context whenever it is reached.
    SharedPreferences sp = context.getSharedPreferences("com.lge.app.permission.request_history", Context.MODE_PRIVATE);
    if (!sp.getBoolean(permName, false)) {
      return PermissionState.NOT_GRANTED;
    }
    if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permName)) {
      return PermissionState.NOT_GRANTED_FIXED;
    }
    return PermissionState.NOT_GRANTED;
  }

  public static boolean requestPermissions(Activity activity, String[] permissions, NoticeUiProvider provider) {
    return requestPermissionsWithNotice(activity, permissions, provider, true);
  }

  public static boolean requestPermissionsWithNotice(Activity activity, String[] permissions, NoticeUiProvider provider, boolean showNotice) {
    // flags becomes 2 when showNotice is set and 1 when isNoticeForced holds, the latter winning.
    // Example: showNotice true, first check false and all granted gives flags 2 and returns false
    // with no UI; with the first check true, flags is 1 and the UI starts.
    int flags = 0;
    if (showNotice) {
      flags = 2;
    }
    // Flag 1 always launches the notice UI
    if (isNoticeForced(activity)) {
      flags = 1;
    }
    if (isAllGranted(activity, permissions, provider)
        && 1 != flags) {
      return false;
    }
    NoticeUIActivityForOther.startNoticeUi(activity, permissions, provider, false, flags);
    return true;
  }

  public static boolean requestPermissionsForReceiver(Context context, BroadcastReceiver receiver, Intent intent, String[] permissons, NoticeUiProvider provider) {
    return !AppSettings.getInstance().isFeatureEnabled();
  }

  /**
   * True at the first permission found in NOT_GRANTED_FIXED, which is also logged; a null or empty
   * array gives false.
   */
  public static boolean isForceDenied(Context context, String[] permissions) {
    if (!SdkVersion.apiAtLeast23) {
      return AppSettings.getInstance().isFeatureEnabled();
    }
    if (permissions == null || permissions.length <= 0) {
      return false;
    }
    for (String permission : permissions) {
      if (getPermissionState(context, permission) == PermissionState.NOT_GRANTED_FIXED) {
        Log.d(TAG, permission + " is force denied.");
        return true;
      }
    }
    return false;
  }

  public static boolean isAllGranted(Context context, String[] permissions, NoticeUiProvider provider) {
    if (!SdkVersion.apiAtLeast23) {
      return AppSettings.getInstance().isFeatureEnabled();
    }
    // A null or empty array counts as not all granted, so requestPermissionsWithNotice starts the
    // notice UI for it.
    if (permissions == null || permissions.length <= 0) {
      return false;
    }
    for (String permission : permissions) {
      // 0 is PackageManager.PERMISSION_GRANTED; an ungranted permission still passes when the
      // provider is null or needs no disclosure for it.
      if (context.checkSelfPermission(permission) != 0
          && provider != null
          && true == provider.needsDisclosure(permission)) {
        return false;
      }
    }
    return true;
  }

  public static boolean showPermissionNotice(Activity activity, String[] permissions, NoticeUiProvider provider) {
    // Flag 3 opens the notice UI with no grant check, and the result is always true.
    NoticeUIActivityForOther.startNoticeUi(activity, permissions, provider, false, 3);
    return true;
  }

  private static boolean isNoticeForced(Context context) {
    return AppSettings.getInstance().isFirstPermissionCheck();
  }

  /**
   * Below API 23 the input array itself is returned, null included; otherwise a new array holds
   * the denied permissions that need disclosure, and it is empty for a null array or a null
   * provider.
   */
  public static String[] getDeniedPermissions(Context context, String[] permissions, NoticeUiProvider provider) {
    if (!SdkVersion.apiAtLeast23) {
      return permissions;
    }
    List<String> permList = new ArrayList<String>();
    if (permissions != null && permissions.length > 0) {
      for (String permission : permissions) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
            && provider != null
            && true == provider.needsDisclosure(permission)) {
          permList.add(permission);
        }
      }
    }
    String[] returnedVal = new String[permList.size()];
    permList.toArray(returnedVal);
    return returnedVal;
  }

  public static enum PermissionState {
    GRANTED,
    NOT_GRANTED,
    NOT_GRANTED_FIXED;

    private PermissionState() {
    }
  }

}
