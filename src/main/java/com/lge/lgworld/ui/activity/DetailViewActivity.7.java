package com.lge.lgworld.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.lge.lgdrm.DrmContent;
import com.lge.lgdrm.DrmContentSession;
import com.lge.lgdrm.DrmManager;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail screen for one item. Playing, deleting, setting ringtones or wallpaper and running apps
 * mostly need login; without it the user is sent to SignInActivity.
 */
public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener {
    private NormalDetailLayout m_oSubLayout = null;
    private DBDetailData m_oDetailData = null;
    private String m_sAId = "";
    public boolean downloaded_flag = false; 
    public String m_sDownloadedPreviewRingtoneFilepath = null;
    private String m_sMobileweb_RiUrl;

    private Context m_oContext = null;

    @Override
    public boolean onException(int a_nRequestApi, int a_nRequestTabIndex) {
        boolean bGoLogin = false;

        if (a_nRequestApi == 11
                && a_nRequestTabIndex == 1002) {
            if (m_oSubLayout != null) {
                // Re-inflating replaces the overview layout. The play and stop buttons get their
                // selectors back and become clickable again so playback can be retried.
                m_oSubLayout.m_oDetailOverviewLinearLayout = (LinearLayout) LayoutInflater
                        .from(this).inflate(R.layout.app_overview, null);

                ImageButton m_oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                        .findViewById(R.id.playImageButton);
                ImageButton m_oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                        .findViewById(R.id.stopImageButton);
                m_oSubLayout.m_oRingToneDummyProgressBar
                        .setVisibility(View.GONE);
                m_oSubLayout.m_oRingToneProgressBar.setVisibility(View.VISIBLE);
                m_oPlayImageButton
                        .setBackgroundResource(R.drawable.btn_play_selector);
                m_oPlayImageButton.setClickable(true);
                m_oStopImageButton
                        .setBackgroundResource(R.drawable.btn_stop_selector);
                m_oStopImageButton.setClickable(true);
                m_oStopImageButton.setEnabled(true);
            } else {
                finish();
            }
        } else if (a_nRequestApi == 13) {
            if (a_nRequestTabIndex == 4) {
                if (m_oSubLayout != null) {
                    m_oSubLayout.m_oDetailOverviewLinearLayout = (LinearLayout) LayoutInflater
                            .from(this).inflate(R.layout.app_overview, null);

                    ImageButton m_oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                            .findViewById(R.id.playImageButton);
                    ImageButton m_oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                            .findViewById(R.id.stopImageButton);
                    // Unlike the API 11 branch, this one also clears the downloaded flag and stops
                    // the ringtone.
                    m_oSubLayout.m_bIsRingtonePreviewDownloaded = false;
                    m_oSubLayout.m_oRingToneDummyProgressBar
                            .setVisibility(View.GONE);
                    m_oSubLayout.m_oRingToneProgressBar
                            .setVisibility(View.VISIBLE);
                    m_oPlayImageButton
                            .setBackgroundResource(R.drawable.btn_play_selector);
                    m_oPlayImageButton.setClickable(true);
                    m_oStopImageButton
                            .setBackgroundResource(R.drawable.btn_stop_selector);
                    m_oStopImageButton.setClickable(true);
                    m_oStopImageButton.setEnabled(true);
                    m_oSubLayout.stopRingTone(false);
                } else {
                    finish();
                }

                // A null or empty path means there is no preview file to remove.
                if (m_sDownloadedPreviewRingtoneFilepath != null
                        && !m_sDownloadedPreviewRingtoneFilepath.equals("")) {
                    File f = new File(m_sDownloadedPreviewRingtoneFilepath);
                    boolean isInternal;

                    // A path counts as external when it contains the external storage root as a
                    // substring. Every other path is treated as internal and removed through the
                    // context.
                    if (f.getAbsolutePath().contains(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath()))
                        isInternal = false;
                    else
                        isInternal = true;

                    if (isInternal) // internal memory 이면
                        m_oContext
                                .deleteFile(m_sDownloadedPreviewRingtoneFilepath);
                }
            } else if (a_nRequestTabIndex == -1) {
                return true;
            }
        } else if (a_nRequestApi == 16 || a_nRequestApi == 17
                || a_nRequestApi == 6) {
            bGoLogin = true;
        } else if (a_nRequestApi == -100 && a_nRequestTabIndex == 1) {
            // API -100 with tab 1 resets the detail layout and returns false.
            resetDetailLayout(false);
        }
        return bGoLogin;
    }

    public void showProgress() {
        displayProgressSpinner();
    }

    public void dismissProgress() {
        closeProgressSpinner();
    }

    private void startPlayer(String filename) {

        try {

            int isDrm = DrmManager.isDRM(filename);

            String mime = null;

            // isDRM returns bit flags. The first set flag in the order 0x10, 0x100, 0x1000 picks
            // the MIME type, so a file with both 0x10 and 0x100 set is opened as a DRM message. A
            // result with none of the three returns here without opening anything.
            if ((isDrm & 0x10) != 0) {
                // drm_message
                mime = "application/vnd.oma.drm.message";
            } else if ((isDrm & 0x100) != 0) {
                mime = "application/vnd.oma.drm.content";
            } else if ((isDrm & 0x1000) != 0) {
                mime = "application/vnd.oma.drm.dcf";
            } else {
                return;
            }

            DrmContentSession session = DrmManager.createContentSession(
                    filename, this);

            if (session != null) {
                DrmContent content = session.getSelectedContent(true);
                int contentType = content.getContentType();

                // The permission passed to judgeRight comes from the content type; see
                // getPermission for the mapping.
                int permission = getPermission(contentType);
                int state = session.judgeRight(permission, false);
                DebugPrint.print("LG_WORLD", "[*DRM] status : "
                        + state);
                // Any judgeRight result other than 0 shows the locked-file dialog instead of
                // playing. Its OK button opens the URL read from content info 4.
                if (state != 0) {
                    m_sMobileweb_RiUrl = "";
                    // This is a field, not a local, because the dialog's listener reads it at
                    // click time. A later call to startPlayer overwrites the URL that an already
                    // open dialog will launch.
                    m_sMobileweb_RiUrl = content.getContentInfo(4);
                    DebugPrint.print("LG_WORLD","m_sMobileweb_RiUrl=" + m_sMobileweb_RiUrl);

                    DialogUtil oDialog = new DialogUtil(this, m_alPopUpList);
                    oDialog.doShowMessage(
                            getString(R.string.drm_message_dialog_title),
                            getString(R.string.drm_message_file_is_locked),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent aIntent = new Intent(
                                            Intent.ACTION_VIEW, Uri
                                                    .parse(m_sMobileweb_RiUrl));
                                    startActivity(aIntent);
                                }
                            });
                } else {
                    Intent oIntent = new Intent(Intent.ACTION_VIEW);
                    oIntent.setDataAndType(Uri.fromFile(new File(filename)),
                            mime);
                    // Only content type 3 launches a viewer, with the video category added. Other
                    // types with a usable right open nothing.
                    switch (contentType) {
                    case 3:
                        oIntent.addCategory("com.lge.lgdrm.VIDEO_CATEGORY");
                        startActivity(oIntent);
                        break;

                    default:
                        break;
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a DRM content type to the permission code checked by judgeRight: types 1, 5 and 6 give
     * 2; types 2 and 3 give 1; type 4 gives 4. Any other type gives 0.
     */
    private int getPermission(int contentType) {
        int permission = 0;
        switch (contentType) {
        case 1:
        case 5:
        case 6:
            permission = 2;
            break;
        case 2:
        case 3:
            permission = 1;
            break;
        case 4:
            permission = 4;
            break;
        default:
            break;
        }
        return permission;
    }

    private void set_as_wallpaper_button() {
        if (LGPreference.getInstance().getLoginStatus() == true) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SET_WALLPAPER);
            startActivity(intent);
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void app_run_button() {
        String m_sPackageWithActivityName = (String) Utils.getPackageNameInfo(
                getApplicationContext(), m_oDetailData.m_sRegPackagename)
                .get("PACKAGE_ACTIVITY_NAME");

        // Widgets are never launched from here. A non-widget package without login goes to sign-in
        // instead.
        if (!Utils.isWidget(m_oContext, this.m_oDetailData.m_sRegPackagename)) {
            if (LGPreference.getInstance().getLoginStatus() == true) {
                Intent aIntent = new Intent();
                aIntent.setClassName(m_oDetailData.m_sRegPackagename,
                        m_sPackageWithActivityName);

                // NEW_TASK starts the other package's activity in its own task.
                aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(aIntent);
            } else {
                Intent aIntent = new Intent(this, SignInActivity.class);
                startActivity(aIntent);
            }
        }
    }

    private void app_delete_button() {
        DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList, true);
        if (LGPreference.getInstance().getLoginStatus() == true) {
            aDialogUtil.doShowMessage("",
                    getString(R.string.dlg_msg_uninstall),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uninstall_click(0);
                        }
                    }, null);
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void wallpaper_delete_button() {
        if (LGPreference.getInstance().getLoginStatus() == true) {
            // The wallpaper is matched by title against the item id. The delete dialog appears
            // only when a non-empty wallpaper ID is found.
            String selection = "title = ?";
            String m_sWallpaperId = (String) Utils.getWallPaperInfo(
                    this, m_sAId, selection).get("WALLPAPER_ID");

            if (m_sWallpaperId != null && !m_sWallpaperId.equals("")) {
                DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList);
                aDialogUtil.doShowMessage("",
                        getString(R.string.dlg_msg_delete),
                        getString(R.string.button_string_ok),
                        getString(R.string.sp_CANCEL_NORMAL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                uninstall_click(1);
                            }
                        }, null);
            } else {
                Toast.makeText(m_oContext,
                        getString(R.string.detail_toast_msg_nofile_delete),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    /**
     * Acts only for genres "Z01" and "Z02"; any other or null genre does nothing.
     */
    private void video_view_button() {
        // content type video에서 drm등을 체크하고, video player를 재생시키자.
        if (this.m_oDetailData.m_sGenre != null)
            if (this.m_oDetailData.m_sGenre.equals("Z01")
                    || this.m_oDetailData.m_sGenre.equals("Z02")) {
                String sFilePath = "";

                // For any apptype other than "V" the path stays "" and is still passed to isDRM.
                if (this.m_oDetailData.m_sApptype.equals("V")) {
                    HashMap<String, String> oMap = Utils.getVideoInfo(this,
                            m_oDetailData.m_sAppid);
                    if (oMap == null || oMap.size() == 0) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.detail_toast_msg_nofile_play),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    sFilePath = oMap.get("VIDEO_PATH");
                }

                int nDrmType = DrmManager.isDRM(sFilePath);

                // A result of 0 has none of the flags startPlayer accepts, so the invalid content
                // type dialog is shown instead. Its listener does nothing beyond closing the
                // dialog.
                if (nDrmType == 0) {
                    DialogUtil oDialog = new DialogUtil(this, m_alPopUpList);
                    DialogInterface.OnClickListener oListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    oDialog.doShowMessage(
                            getString(R.string.drm_message_dialog_title),
                            getString(R.string.network_errmsg_invalid_contenttype),
                            oListener);
                } else {
                    startPlayer(sFilePath);
                }
            }
    }

    private void videoDeleteButton() {
        if (LGPreference.getInstance().getLoginStatus() == true) {
            if (this.m_oDetailData.m_sGenre != null)
                if (this.m_oDetailData.m_sGenre.equals("Z01")
                        || this.m_oDetailData.m_sGenre.equals("Z02")) {
                    // The video is looked up by display name against the item id. An empty map and
                    // an empty ID both end with the same no-file toast.
                    String selection = "_display_name like ?";
                    HashMap<String, String> oVideoMap = Utils.getVideoInfo(
                            this, m_sAId, selection);
                    if (oVideoMap == null || oVideoMap.size() == 0) {
                        Toast.makeText(m_oContext,
                                getString(R.string.detail_toast_msg_nofile_delete),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String sVideoId = oVideoMap.get("VIDEO_ID");

                    if (sVideoId != null && !sVideoId.equals("")) {
                        DialogUtil aDialogUtil = new DialogUtil(this,
                                m_alPopUpList);
                        aDialogUtil.doShowMessage("",
                                getString(R.string.dlg_msg_delete),
                                getString(R.string.button_string_ok),
                                getString(R.string.sp_CANCEL_NORMAL),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        uninstall_click(3);
                                    }
                                }, null);
                    } else {
                        Toast.makeText(m_oContext,
                                getString(R.string.detail_toast_msg_nofile_delete),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void ringtone_delete_button() {
        if (LGPreference.getInstance().getLoginStatus() == true) {
            String selection = "_display_name like ?";
            HashMap<String, String> m_oRingtoneMap = Utils.getRingtoneInfo(
                    this, m_sAId, selection);
            // Both a missing map and an empty ID lead to the no-file toast; only a non-empty ID
            // opens the delete dialog.
            if (m_oRingtoneMap != null && m_oRingtoneMap.size() != 0) {
                String m_sRingtoneId = m_oRingtoneMap.get("RINGTONE_ID");
                if (m_sRingtoneId != null && !m_sRingtoneId.equals("")) {
                    DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList);
                    aDialogUtil.doShowMessage("",
                            getString(R.string.dlg_msg_delete),
                            getString(R.string.button_string_ok),
                            getString(R.string.sp_CANCEL_NORMAL),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    uninstall_click(2);
                                }
                            }, null);
                } else {
                    Toast.makeText(m_oContext,
                            getString(R.string.detail_toast_msg_nofile_delete),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(m_oContext,
                        getString(R.string.detail_toast_msg_nofile_delete),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void set_as_ringtone_button() {
        if (LGPreference.getInstance().getLoginStatus() == true) {
            String selection = "_display_name like ?";

            String m_sRingtoneId = Utils.getRingtoneInfo(this, m_sAId,
                    selection).get("RINGTONE_ID");

            // The ringtone is addressed by its ID appended to the external audio content URI.
            if (m_sRingtoneId != null) {
                String modelName = Utils.getModelInfoForServer();

                Uri specificRingtoneUri = Uri.withAppendedPath(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        m_sRingtoneId);

                // For model "P698" the ringtone is not set directly. The sound settings screen
                // opens with a toast saying activation is required.
                if (modelName.equalsIgnoreCase("P698")) {
                    Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                    startActivity(intent);
                    Toast.makeText(
                            m_oContext,
                            getString(R.string.toast_set_as_ringtone) + " : "
                                    + getString(R.string.toast_activation_required),
                            Toast.LENGTH_LONG).show();

                } else {
                    Utils.setRingTone(this, specificRingtoneUri);
                }
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void more_detail_button() {
        if (LGPreference.getInstance().getLoginStatus() == true) {
            ArrayList<String> a_oImgUrl = new ArrayList<String>();

            // Set before setLayout() runs.
            downloaded_flag = true;
            setLayout();
            if (m_oSubLayout != null) {
                m_oSubLayout.setOverviewLayout(a_oImgUrl);
                m_oSubLayout.updateOverview();
            } else {
                QueryString qString = new QueryString();
                setLoadingView(true);
                qString.put("id", m_sAId);
                requestPage(6, 1, qString);
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    /**
     * True only when the year grade parses to 18 or more. For example "18" and "21" give true,
     * "17" gives false, and null, "" or "abc" give false because the parse error is swallowed.
     */
    private boolean setAgeLimit() {
        boolean isOverAge = false;
        try {
            if (m_oDetailData.m_sYearGrade != null
                    && m_oDetailData.m_sYearGrade.length() > 0
                    && Integer.parseInt(m_oDetailData.m_sYearGrade) >= 18) { // year_grade 값이 null 이면 false
                isOverAge = true;
            }
        } catch (Exception e) {
        }
        return isOverAge;
    }

    /**
     * 미국 zip 코드 존재 여부.
     * 
     * @return zip code 존재 하지 않으면 false
     */
    private boolean existUSZipCode() {
        // Only a US user with an empty zip code gives false. Every other country returns true
        // whatever the zip.
        if (LGPreference.getInstance().getUserCountryCode().equals("US")
                && LGPreference.getInstance().getUserZipCode().equals(""))
            return false;
        else
            return true;
    }
    /**
     * 다운로드
     */
    private void clickDownload() {
        DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
        // Confirming the age dialog calls download_button directly, so this path never reaches the
        // unknown-apps check below.
        if (setAgeLimit()) { // year_grade 값이 18 이상일경우
            oDialog.doShowMessage(
                    getString(R.string.popup_confirm_required),
                    getString(R.string.popup_over_old_message),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download_button();
                        }
                    }, null);
        }
        else {
            // The unknown-apps dialog is shown only for apptype "A", when installing unknown apps
            // is not allowed and CheckInstallPackager() is false. Otherwise the download starts at
            // once.
            if (!Utils.isInstallingUnknownAppsAllowed(DetailViewActivity.this)
                    && m_oDetailData.m_sApptype.equals("A")
                    && !CheckInstallPackager()) {

                oDialog.doShowMessage(
                        android.R.drawable.ic_dialog_info,
                        getString(R.string.unknown_apps_dlg_title),
                        getString(R.string.unknown_apps_dlg_text),
                        getString(R.string.settingactivity_title),
                        getString(R.string.button_string_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                // 1004 is the request code handed to the settings launcher.
                                Utils.launchSettingsApp(DetailViewActivity.this,1004);
                            }
                        }, null);

            } else {
                download_button();
            }
        }
    }
}
