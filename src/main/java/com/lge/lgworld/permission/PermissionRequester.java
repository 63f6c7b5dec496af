/*
 * Routes the app's phone-state and storage permission requests to a library path that fits the
 * device. On API 23 and above with an LGE manufacturer, the two request methods send the KR target
 * country to PermissionUtils with a PermissionNoticeProvider and every other country to
 * RequestPermissionsHelper. Any Throwable there is logged, and the call falls back to
 * PermissionHelper, which is also the only path on other devices. Each method returns false only
 * after every call it tried has thrown.
 */
package com.lge.lgworld.permission;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lge.app.permission.RequestPermissionsHelper;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.support.noticeui.PermissionUtils;

public class PermissionRequester {

  private static final String TAG = "c";
  /**
   * The same three permissions are passed on every path, so editing this array changes every
   * request and notice.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE
      , Manifest.permission.WRITE_EXTERNAL_STORAGE
      , Manifest.permission.READ_EXTERNAL_STORAGE };


  public static boolean requestPermissions(Activity activity) {
    if(SdkVersion.apiAtLeast23 && "LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
      try {
        String targetCountry = DeviceInfo.getTargetCountry();
        // An empty target country takes the RequestPermissionsHelper branch.
        if(!TextUtils.isEmpty(targetCountry) && "KR".equalsIgnoreCase(targetCountry)) {
          return PermissionUtils.requestPermissions(activity, PERMISSIONS, new PermissionNoticeProvider());
        }
        return RequestPermissionsHelper.requestPermissionsIfNeeded(activity, PERMISSIONS);
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }

      try {
        return PermissionHelper.requestPermissions(activity, PERMISSIONS, new PermissionNoticeProvider());
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }

    } else {
      try {
        return PermissionHelper.requestPermissions(activity, PERMISSIONS, new PermissionNoticeProvider());
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }
    }
    return false;
  }
  public static boolean requestPermissionsForReceiver(Context context, Intent intent, BroadcastReceiver receiver) {

    if(SdkVersion.apiAtLeast23 && "LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
      try {
        String targetCountry = DeviceInfo.getTargetCountry();

        if(!TextUtils.isEmpty(targetCountry) && "KR".equalsIgnoreCase(targetCountry)) {
          return PermissionUtils.requestPermissionsThen(context, receiver, intent, PERMISSIONS, new PermissionNoticeProvider());
        }
        return RequestPermissionsHelper.requestPermissionsIfNeeded(context, receiver, intent, PERMISSIONS);
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }

      try {
        // PermissionHelper's receiver variant only returns the negation of the AppSettings feature
        // flag.
        return PermissionHelper.requestPermissionsForReceiver(context, receiver, intent, PERMISSIONS, new PermissionNoticeProvider());
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }
    } else {
      try {
        return PermissionHelper.requestPermissionsForReceiver(context, receiver, intent, PERMISSIONS, new PermissionNoticeProvider());
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }
    }
    return false;

  }
  public static boolean showPermissionNotice(Activity activity) {
    if(SdkVersion.apiAtLeast23 && "LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
      try {
        // There is no country split here: capable devices always try the no-disclosure request
        // first.
        return PermissionUtils.requestPermissionsWithoutDisclosure(activity, PERMISSIONS, new PermissionNoticeProvider());
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }
      try {
        return PermissionHelper.showPermissionNotice(activity, PERMISSIONS, new PermissionNoticeProvider());
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }
    } else {
      try {
        return PermissionHelper.showPermissionNotice(activity, PERMISSIONS, new PermissionNoticeProvider());
      } catch (Throwable e) {
        LogUtil.logError(TAG, e.getMessage());
      }
    }
    // Reached only when every attempted call threw.
    return false;
  }


}
