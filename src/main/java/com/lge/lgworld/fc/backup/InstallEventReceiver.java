/*
 * Turns install broadcasts into InstallListener calls. onReceive logs the action and then hands
 * the intent to the base receiver's onReceive. Only install completion, install failure and
 * download cancellation reach the listener, and each reads the app id from its own extra.
 * onInstall only logs, and the other hooks do nothing. WatchBackupService creates one of these
 * with itself as the listener and registers it with LocalBroadcastManager.
 */
package com.lge.lgworld.fc.backup;

import android.content.Context;
import android.content.Intent;

import com.lge.lgworld.framework.UstBroadcastReceiver;
import com.lge.lgworld.lib.util.LogUtil;

public class InstallEventReceiver extends UstBroadcastReceiver {
  private static final String logTag = "a";

  private InstallListener listener;

  public InstallEventReceiver(final InstallListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onInstall(final Context context, final Intent intent) {
    final String applId = intent.getStringExtra("applId");
    LogUtil.logDebug(logTag, "onInstall - appId=" + applId);
  }

  @Override
  protected void onUstInstallComplete(final Context context, final Intent intent) {
    // Completion carries the id under "Install_Id", not "applId". The listener matches this value
    // against the id of the download in progress, so a different key would leave every completion
    // unmatched.
    final String applId = intent
        .getStringExtra("Install_Id");
    listener.onInstallComplete(applId);
  }

  @Override
  protected void onDownloadCancel(final Context context, final Intent intent) {
    //다운로드 취소되었을때의 intent
    final String appId = intent.getStringExtra("Cancel_Id");
    // Cancellation uses the "Cancel_Id" extra. The listener moves on without checking this value.
    listener.onDownloadCanceled(appId);
  }

  @Override
  protected void onWishInstallComplete(final Context context, final Intent intent) {
  }

  @Override
  protected void onUstDownloading(final Context context, final Intent intent) {

  }

  @Override
  protected void onWishlistChange(final Context context, final Intent intent) {
  }

  @Override
  protected void onInstallInsufficientStorage(final Context context,
      final Intent intent) {
  }

  @Override
  protected void onInstallFailedInvalidApk(final Context context, final Intent intent) {
  }

  @Override
  protected void onInstallFailedAlreadyExists(final Context context,
      final Intent intent) {
  }

  @Override
  protected void onInstallFail(final Context context, final Intent intent) {
    // Failure reads "applId", the same key that onInstall logs.
    final String applId = intent.getStringExtra("applId");
    listener.onInstallFail(applId);
  }

  @Override
  protected void onUninstallComplete(final Context context, final Intent intent) {
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    final String action = intent.getAction();
    LogUtil.logDebug(logTag, "action = " + action);
    // The action is logged before the intent is passed on to the base receiver.
    super.onReceive(context, intent);
  }

}
