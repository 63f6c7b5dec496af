package com.lge.lgworld.fc.backup;

/**
 * Install outcomes passed from InstallEventReceiver to the restore service.
 */
public interface InstallListener {

  public void onInstallComplete2(String appId);

  public void onInstallFail2(String appId);

  public void onDownloadCanceled2(String appId);

}
