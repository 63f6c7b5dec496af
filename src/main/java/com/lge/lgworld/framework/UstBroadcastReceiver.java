/*
 * Base receiver that routes install and download broadcasts to one abstract handler per action, so
 * a subclass must implement all eleven handlers. onReceive compares the intent's action with each
 * known string in turn and calls at most one handler. An action that matches none of them,
 * including a null action, does nothing. createIntentFilter builds the filter for registering the
 * receiver. It lists fourteen actions, so three of them reach onReceive but match no branch in it.
 */
package com.lge.lgworld.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class UstBroadcastReceiver extends BroadcastReceiver {

    protected abstract void onDownloadCancel(Context context, Intent intent);

    protected abstract void onInstall(Context context, Intent intent);

    protected abstract void onInstallFail(Context context, Intent intent);

    protected abstract void onInstallFailedAlreadyExists(Context context, Intent intent);

    protected abstract void onInstallFailedInvalidApk(Context context, Intent intent);

    protected abstract void onInstallInsufficientStorage(Context context, Intent intent);

    protected abstract void onUninstallComplete(Context context, Intent intent);

    protected abstract void onUstDownloading(Context context, Intent intent);

    protected abstract void onUstInstallComplete(Context context, Intent intent);

    protected abstract void onWishInstallComplete(Context context, Intent intent);

    protected abstract void onWishlistChange(Context context, Intent intent);

    /**
     * equals is called on the constant string, so a null action matches nothing instead of
     * throwing.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action strings are all distinct, so test order does not change the outcome; each
        // intent runs at most one handler.
        if ("com.lge.lgworld.intent.action.UST_DOWNLOADING".equals(action)) {
            onUstDownloading(context, intent);
        } else if ("com.lge.lgworld.intent.action.INSTALL".equals(action)) {
            onInstall(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE".equals(action)) {
            onUstInstallComplete(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE".equals(action)) {
            onWishInstallComplete(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE".equals(action)) {
            onWishlistChange(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_DOWNLOAD_CANCEL".equals(action)) {
            onDownloadCancel(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_INSTALL_FAIL".equals(action)) {
            onInstallFail(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_ALREADY_EXISTS".equals(action)) {
            onInstallFailedAlreadyExists(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_INVALID_APK".equals(action)) {
            onInstallFailedInvalidApk(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_INSTALL_INSUFFICIENT_STORAGE".equals(action)) {
            onInstallInsufficientStorage(context, intent);
        } else if ("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE".equals(action)) {
            onUninstallComplete(context, intent);
        }
    }

    /**
     * Builds a new filter on each call, covering all eleven handled actions plus three more.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lge.lgworld.intent.action.UST_DOWNLOADING");
        filter.addAction("com.lge.lgworld.intent.action.INSTALL");
        filter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
        filter.addAction("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
        filter.addAction("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE");
        filter.addAction("com.lge.lgworld.intent.action.UST_DOWNLOAD_CANCEL");
        filter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
        filter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_ALREADY_EXISTS");
        filter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_INVALID_APK");
        filter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_INSUFFICIENT_STORAGE");
        filter.addAction("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
        // These three actions are in the filter but have no branch in onReceive, so this class
        // ignores them.
        filter.addAction("com.lge.lgworld.intent.action.UST_REFRESH");
        filter.addAction("com.lge.lgworld.intent.action.UST_QVE_CHECK_INSTALL");
        filter.addAction("com.lge.lgworld.intent.action.UST_QVE_EQUEST_PERMISSION");
        return filter;
    }
}
