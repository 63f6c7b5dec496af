/*
 * Reacts to system broadcasts for package added, replaced and removed, and to an in-app client
 * update broadcast. For an install or replace, it matches the package against the user install
 * list, announces completion locally, deletes the downloaded file and its install row, stops a
 * watch service for one package, and marks the download INSTALL_COMPLETE. For a removal, it
 * records the URI in the static NamedValue.instances list, broadcasts uninstall completion,
 * reconciles that list while holding its lock, and marks the download DELETED. The update check
 * compares version codes and then either shows a toast or opens the main activity.
 */
package com.lge.lgworld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lge.lgworld.fc.data.NamedValue;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.ViewUtil;

import java.io.File;

public class PackageInstallReceiver extends BroadcastReceiver {

    private static final String tag = PackageInstallReceiver.class.getSimpleName();

    /**
     * String 값을 Integer로 변환
     */
    private int parseVersionNo(String sVersionNo) {
        // Returns -1 for null, empty or non-numeric input. For example, "305" becomes 305 and
        // "12a" becomes -1, and -1 makes any installed version count as up to date in
        // handleUpdateCheck.
        int nNum = -1;
        if (TextUtils.isEmpty(sVersionNo)) {
            return nNum;
        }

        try {
            nNum =  Integer.parseInt(sVersionNo);
        } catch (NumberFormatException e) {
            // not int verion no~~
            nNum = -1;
        }

        return nNum;
    }

    /**
     * 설치된 패키지 삭제 완료 통지 브로드캐스트
     */
    private void sendUninstallComplete(Context context) {
        int i = 0;
        // findNotInstalledApp picks one entry from the shared list; when it returns null, nothing
        // is removed and nothing is sent.
        NamedValue oApplId = DownloadUtils.findNotInstalledApp(context, NamedValue.instances);

        if (oApplId != null) {
            for (i = 0; i < NamedValue.instances.size(); i++){
                // An entry matches on either its name or its value, and only the first match is
                // removed.
                if (NamedValue.instances.get(i).name.equals(oApplId.name) || NamedValue.instances.get(i).value.equals(oApplId.value)) {
                    NamedValue.instances.remove(i);
                    // An uninstall the app started also drops the entry its removal broadcast added.
                    for (int j = 0; !oApplId.name.equals("") && j < NamedValue.instances.size(); j++) {
                        // Removal broadcasts store their values with the "package:" prefix, so the
                        // prefix is added before comparing against the matched package.
                        if (("package:" + oApplId.value).equals(NamedValue.instances.get(j).value)) {
                            NamedValue.instances.remove(j);
                            break;
                        }
                    }
                    // Iteration ends right after a removal, so shifted indices are never read.
                    break;
                }
            }

            NamedValue.instances.trimToSize();

            // Unlike the broadcast sent from onReceive, this one carries both applId and package,
            // taken from the matched entry.
            Intent uninstalled = new Intent("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
            uninstalled.putExtra("applId", oApplId.name);
            uninstalled.putExtra("package", oApplId.value);
            LocalBroadcastManager.getInstance(context).sendBroadcast(uninstalled);
        }
    }

    /**
     * 클라이언트 업데이트 체크 메시지
     */
    private void handleUpdateCheck(Context context, Intent intent) {
        int nCurrentVersionNo = DeviceInfo.getVersionCode(context);   // 현재 중인 클라이언트 버전 번호
        int nMarketVersionNo = parseVersionNo(intent.getStringExtra("versionNo"));
        AppStoreDbHelper pDbHelper = AppStoreDbHelper.getInstance(context);
        // A pending install row blocks the update in the same way as a queued download.
        int nQVEDownLoadingCount = pDbHelper.countInstalls();

        // Example: installed 120 and market 121 leads to the busy check below; a missing versionNo
        // becomes -1 and shows the up-to-date toast.
        if (nCurrentVersionNo >= nMarketVersionNo) {
            ViewUtil.showToast(context, context.getString(R.string.toast_lgworld_up_to_date));
        } else {
            int nDownLoadCount = DownloadService.downloadQueue.size();

            if (nDownLoadCount > 0 || nQVEDownLoadingCount > 0) {
                String message = "";
                // A single queued item whose appId is "-1" gets the "downloading" message. Every
                // other busy state, including zero queued items with pending installs, gets the
                // "after completed" message.
                if (nDownLoadCount == 1 && DownloadService.downloadQueue.get(0).appId.equals("-1")) {
                    message = context.getString(R.string.c2dm_downloading);
                } else {
                    message = context.getString(R.string.c2dm_after_completed);
                }

                ViewUtil.showToast(context, message);
            } else {
                // Within this branch the market version is always greater, because the outer check
                // has already excluded current >= market.
                if (nMarketVersionNo > nCurrentVersionNo) {
                    Intent intentMain = new Intent();
                    intentMain.setClassName(context, ActivityName.MAIN_ACTIVTY.getClassName());
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentMain);
                }

            }
        }
    }

    /**
     * 앱 다운로드된 파일삭제.
     */
    private void deleteInstallFile(Context context, AppRecord oAppRecord) {
        AppStoreDbHelper pDbHelper = AppStoreDbHelper.getInstance(context);
        // The install row is deleted before the file, by its row id converted to a string.
        pDbHelper.deleteInstallById("" + oAppRecord.rowId);

        File file = new File(oAppRecord.packagePath);
        boolean isInternal = false;
        String message = "";

        // With external SD support on, the storage utility decides. Otherwise a path under primary
        // external storage counts as external and every other path counts as internal.
        if (AppConfig.externalSdEnabled) {
            isInternal = LgWorldStorageUtil.isInternalPath(file);
        } else {
            if (file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                isInternal = false;
            } else {
                isInternal = true;
            }
        }

        // Internal paths are removed through Context.deleteFile. External files are deleted only
        // if they exist, and the log records the outcome.
        if (isInternal) {
            context.deleteFile(oAppRecord.packagePath);
            message = "";
            LogUtil.logInfo("LG_WORLD", message);
        } else if (file.exists()) {
            message = file.delete() ? "Delete :" + oAppRecord.rowId : "Delete Fails!!!";
            LogUtil.logInfo("LG_WORLD", message);
        }
        LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = " + AppConfig.installing + "--------");
        // Reset after the old value is logged, whichever deletion branch ran.
        AppConfig.installing = "false";
    }

    /**
     * com.lge.wman 패키지인 경우 WM Service 중지.
     */
    private void stopWmServiceIfNeeded(Context context, String sPackageUri) {
        // This is a substring match on the whole data string, so "package:com.lge.wman" matches,
        // and so would any package name that contains it.
        if (sPackageUri.contains("com.lge.wman")) {
            LogUtil.logInfo(tag, "WMService is Stop");
            Intent intent = new Intent();
            intent.setClassName(context, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
            context.stopService(intent);
        }
    }

    /**
     * 패키지 설치 완료 브로드캐스트(ACTION_UST_WISH_INSTALL_COMPLETE or ACTION_UST_INSTALL_COMPLETE)
     */
    private void onPackageInstalled(Context context, String sPackageUri) {
        // When no install record matches, the method returns without any broadcast or file
        // deletion.
        if (sPackageUri == null) {
            return;
        }

        LogUtil.logInfo("LG_WORLD", "" + tag + " Install ACTION_PACKAGE_ADDED! packageName : " + sPackageUri);

        AppRecord oAppRecord = findPackageInfo(context, sPackageUri);

        if (oAppRecord == null) {
            return;
        } else {
            String nVersionCode = "";
            // The version comes from the record's first app entry, so the record must hold at
            // least one app.
            nVersionCode = "" + oAppRecord.contents.apps.get(0).iVersion;
            LogUtil.logInfo("LG_WORLD", "==============installPackageInfo===========a_oPackageInfo.m_nDownloadingApiType=" + oAppRecord.downloadingApiType);

            Intent localIntent = null;
            // A downloadingApiType of 1 selects the wish action and the "Wish_Id" extra; every
            // other value uses the plain install action with "Install_Id".
            if (oAppRecord.downloadingApiType == 1) {
                localIntent = new Intent("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
                localIntent.putExtra("Wish_Id", oAppRecord.appId);
                LogUtil.logInfo("LG_WORLD", "PackageInstallReceiver:: sendBroadcast  ACTION_UST_WISH_INSTALL_COMPLETE");
            } else {
                localIntent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
                localIntent.putExtra("Install_Id", oAppRecord.appId);
                LogUtil.logInfo("LG_WORLD", "PackageInstallReceiver:: sendBroadcast  ACTION_UST_INSTALL_COMPLETE");
            }

            localIntent.putExtra("APP_VERSIONCODE", nVersionCode);

            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);

            LogUtil.logInfo("LG_WORLD", "-- a_oPackageInfo.m_sPackagePath = " + oAppRecord.packagePath);

            // Runs after the broadcast, so receivers learn of the install before the row and the
            // file are removed.
            deleteInstallFile(context, oAppRecord);
        }
    }

    /**
     * 패키지정보찾기(패키지명의 이름으로 조회 현재 다운로드 패키지명의 테이블코드가 다를경우 처리 불가능)
     */
    AppRecord findPackageInfo(Context context, String a_sPackageName) {
        // Returns the first record whose first app name is a suffix of the given string. Here that
        // string is the raw "package:<name>" URI, which endsWith still matches.
        AppStoreDbHelper pDbHelper = AppStoreDbHelper.getInstance(context);
        Cursor pCur = pDbHelper.queryUserInstallList(true);

        if (pCur != null) {
            if (pCur.getCount() > 0) {
                while (pCur.moveToNext()) {
                    AppRecord pTemp = new AppRecord(pCur);

                    if (pTemp.contents != null) {
                        if (a_sPackageName.endsWith(pTemp.contents.apps.get(0).name)) {
                            // The cursor is closed here because this early return skips the close
                            // at the end.
                            pCur.close();
                            return pTemp;
                        }
                    }
                }
            }
        }

        if (pCur != null) {
            pCur.close();
        }

        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logInfo("LG_WORLD", "PackageInstallReceiver intent.getAction():" + intent.getAction());
        String sBroadcastCmd = intent.getAction();

        String message = "";
        DownloadStatus nInstallStatus = null;

        if (android.content.Intent.ACTION_PACKAGE_ADDED.equals(sBroadcastCmd) || android.content.Intent.ACTION_PACKAGE_REPLACED.equals(sBroadcastCmd)) {
            // The system package broadcasts carry a "package:" data URI, and it is passed on with
            // the prefix still attached.
            message = intent.getData().toString();
            // 패키지 설치 완료 브로드캐스트(ACTION_UST_WISH_INSTALL_COMPLETE or ACTION_UST_INSTALL_COMPLETE)
            onPackageInstalled(context, message);

            // wm service stop 요청 인텐트 발생.
            stopWmServiceIfNeeded(context, message);

            // substring(8) drops the 8-character "package:" prefix, so "package:com.example.app"
            // becomes "com.example.app", which updateByPackageName then receives.
            if (message.contains("package:")) {
                message = message.substring(8);
            }
            // 앱 설치 상태 업데이트
            nInstallStatus = DownloadStatus.INSTALL_COMPLETE;
        } else if (android.content.Intent.ACTION_PACKAGE_REMOVED.equals(sBroadcastCmd)) {
            LogUtil.logInfo("LG_WORLD", "Install ACTION_PACKAGE_REMOVED!");
            message = intent.getData().toString();
            // An empty name marks an entry added from a removal broadcast; the inner loop in
            // sendUninstallComplete later removes such an entry by its prefixed value.
            NamedValue value = new NamedValue("", message);
            NamedValue.instances.add(value);

            // Removal of this app itself returns after recording the entry, skipping the
            // broadcasts and the status update.
            if ("package:com.lge.lgworld".equals(message)) {
                return;
            }

            // Holds the shared list's lock while broadcasting and reconciling it; only code that
            // also synchronizes on this list is kept out.
            synchronized (NamedValue.instances) {
                // 설치된 패키지 삭제 완료 통지 브로드캐스트
                Intent uninstalled = new Intent("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
                // This first broadcast carries only the raw "package:" URI, with no applId.
                uninstalled.putExtra("package", message);
                LocalBroadcastManager.getInstance(context).sendBroadcast(uninstalled);

                // 설치된 패키지 삭제 완료 통지 브로드캐스트
                sendUninstallComplete(context);
            }

            if (message.contains("package:")) {
                message = message.substring(8);
            }
            // 앱 삭제 상태로 업데이트
            nInstallStatus = DownloadStatus.DELETED;
        } else if ("com.lge.lgworld.intent.action.UST_NOTI_CLIENT_UPDATE".equals(sBroadcastCmd)) {
            // 클라이언트 업데이트
            handleUpdateCheck(context, intent);
            return; // 별도 처리 해당없음.
        } else {
            return; // 해당액션 CMD 없음.
        }

        // 다운로드 정보 업데이트
        DownloadProvider.updateByPackageName(context, message, nInstallStatus);
    }

}
