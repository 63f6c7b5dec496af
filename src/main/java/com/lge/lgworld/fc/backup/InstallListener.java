/*
 * Callbacks for when an app's install finishes, when it fails, or when its download is cancelled.
 */
package com.lge.lgworld.fc.backup;

public interface InstallListener {

  public void onInstallComplete(String appId);

  public void onInstallFail(String appId);

  public void onDownloadCanceled(String appId);

}
