/*
 * Handles result broadcasts from an external video editor about library assets and turns them into
 * local broadcasts inside the app. Install results lead to a refresh, a permission request or
 * deletion of the asset files. Delete-request results delete the files only on pass, and
 * editor-side deletions delete them directly. Install-check results are forwarded with all their
 * extras. Asset files sit in five category folders under LGWorld/Camera on primary external
 * storage.
 */
package com.lge.lgworld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.lib.util.LogUtil;

import java.io.File;
import java.util.Arrays;

public class QVEBroadcastReceiver extends BroadcastReceiver {
    private static String tag = QVEBroadcastReceiver.class.getSimpleName();
    public static Intent m_oLastIntent = null;
    
    private void deleteAssets(Context context, Intent intent){
        LogUtil.logInfo(tag, intent.getAction());
        // Without an asset_index extra, nothing is deleted and no refresh is sent.
        int nId = intent.getIntExtra("asset_index", -1);

        if (nId != -1) {
            StringBuilder localStringBuilder = new StringBuilder();
            String sDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LGWorld/Camera";
            localStringBuilder.append(sDir);

            for (File localFile : Arrays.asList(new File(localStringBuilder + "/Theme"),
                                                new File(localStringBuilder + "/Text Style"),
                                                new File(localStringBuilder + "/Sound Track"),
                                                new File(localStringBuilder + "/Photo Collage"),
                                                new File(localStringBuilder + "/Video Collage"))) {
                // listFiles returns null when a folder is missing or unreadable, and such a folder
                // is skipped.
                File[] files = localFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Requires "asset" plus the id, followed by the end of the name or a
                        // non-digit. For id 12, "x_asset12.zip" and "asset12" match but
                        // "asset123.zip" does not.
                        if (files[i].getName().matches(".*asset" + nId + "(\\D.*)?")) {
                            LogUtil.logInfo(tag, "deleted : " + files[i].getAbsolutePath());
                            files[i].delete();  // 에디터 내 다운로드 된 에셋(기본 에셋&컨텐츠) 삭제
                            // At most one matching file is deleted per folder, and the delete
                            // result is not checked.
                            break;
                        }
                    }
                }
            }
            // The refresh is sent after all folders are scanned, even when no file matched.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lge.lgworld.intent.action.UST_REFRESH"));
        }
    }

    private void handleCheckInstallResult(Context context, Intent intent){

        if (intent.getExtras() != null) {
            String sResult = intent.getStringExtra("result");
            String sResultBroadcast = intent.getAction();
            LogUtil.logInfo(tag, sResultBroadcast + " : " + sResult);

            Intent oCheckInstallIntent = new Intent("com.lge.lgworld.intent.action.UST_QVE_CHECK_INSTALL");
            // Every extra of the incoming intent is copied, so listeners read the same keys the
            // editor sent.
            oCheckInstallIntent.putExtras(intent.getExtras());
            LocalBroadcastManager.getInstance(context).sendBroadcast(oCheckInstallIntent);
        }
    }

    private void handleDeleteResult(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            String sResult = intent.getStringExtra("result");
            String sResultBroadcast = intent.getAction();
            LogUtil.logInfo(tag, sResultBroadcast + " : " + sResult);

            // Only a "pass" result, in any letter case, removes local files; any other result is
            // only logged.
            if ("pass".equalsIgnoreCase(sResult)) {
                deleteAssets(context, intent);
            }
        }
    }

    private void handleInstallResult(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            String sResult = intent.getStringExtra("result");
            String sResultBroadcast = intent.getAction();
            LogUtil.logInfo(tag, sResultBroadcast + " : " + sResult);

            // Any result other than pass or need_permission, including a missing one, deletes the
            // asset's files.
            if ("pass".equalsIgnoreCase(sResult)) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lge.lgworld.intent.action.UST_REFRESH"));
            } else if ("need_permission".equalsIgnoreCase(sResult)) {
                requestPermission(context);
            } else {
                deleteAssets(context, intent);
            }
        }
    }
    private void requestPermission(Context context){
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lge.lgworld.intent.action.UST_QVE_EQUEST_PERMISSION"));
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String sAction = intent.getAction();

        // A switch on a null String would throw NullPointerException, hence the early return;
        // unknown actions match no case and do nothing.
        if (sAction == null) return;

        switch(sAction) {
            case "com.lge.videostudio.intent.action.library_install_result":
                // 1. Library install 결과 처리
                handleInstallResult(context, intent);
                break;
            case "com.lge.videostudio.intent.action.library_deleted_on_editor":
                // 2. library delete 결과 처리 (editor 에서 직접 삭제한 경우)
                deleteAssets(context, intent);
                break;
            case "com.lge.videostudio.intent.action.library_delete_request_result":
                // 3. library delete 요청 결과 처리
                handleDeleteResult(context, intent);
                break;
            case "com.lge.videostudio.intent.action.library_install_check_result":
                // 4. check install 결과 처리
                handleCheckInstallResult(context, intent);
                break;
        }
    }

}
