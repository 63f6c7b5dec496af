/*
 * Sets up the two action buttons of a content detail screen for one downloaded item, and wires
 * their clicks to intents that apply, open, play or delete that item. updateButtons is the entry
 * point: it gives the primary button a delete label, then picks a setup method from the item's
 * first app type, and that method assigns listeners and labels for the item's category. Delete
 * clicks usually pass through a confirmation dialog into deleteContent, which disables the host's
 * buttons, tells other components of the removal by broadcast, hands cleanup to
 * ContentCleanupUtils and may notify the host. Items for a watch device ("W" deviceType) are
 * handled by sending commands to the watch command service instead. Every method reads the same
 * contents, context and button references fixed at construction.
 */
package com.lge.lgworld.ui.comp;

import android.app.ActivityManagerEx;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageManager;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.view.DebouncedClickListener;
import com.lge.watchstore.command.LunaCommand;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadButtonUpdater {
    /**
     * Screen that owns the buttons; it may be null, and then deleteContent does nothing at all.
     */
    private ContentDetailView host;
    /**
     * May be null, and every use checks for that, whereas secondaryButton is used without a check,
     * so it must be non-null for any type that reaches a setup method.
     */
    private Button primaryButton;
    private Button secondaryButton;
    /**
     * Nearly every path reads contents.apps.get(0), so the item must have at least one app entry;
     * otherwise updateButtons fails at its first type check.
     */
    private Contents contents;
    private Context context;
    /**
     * The same list is handed to each DialogHelper that showDeleteConfirm creates, so all
     * confirmation dialogs from this instance share it.
     */
    protected ArrayList<AlertDialog> dialogs = new ArrayList<>();

    /**
     * Package, component and action names for the explicit intents below: the settings pair in
     * openFontSettings, the VR pairs in openVrGalleryWallpaper and openVrVideo, the gallery and
     * picker names in applyWallpaper, and the two apply actions in applyTheme.
     */
    public final String settingsPackage = "com.android.settings";
    public final String vrGalleryPackage = "com.lge.gallery.vr.wallpaper";
    public final String vrVideoPackage = "com.lge.video.vr.wallpaper";
    public final String gallery3dPackage = "com.android.gallery3d";
    public final String wallpaperPickerPackage = "com.lge.wallpaperpicker";
    public final String unifiedFontActivity = "com.android.settings.Settings$UnifiedFontSettingsActivity";
    public final String fontActivity = "com.android.settings.Settings$FontSettingsActivity";
    public final String vrGalleryWallpaperActivity = "com.lge.gallery.vr.wallpaper.VrWallpaperSetter";
    public final String vrVideoWallpaperActivity = "com.lge.video.vr.wallpaper.VrWallpaperSetter";
    public final String gallery3dWallpaperActivity = "com.android.gallery3d.app.Wallpaper";
    public final String setWallpaperAction = "com.lge.wallpaperpicker.action.SET_WALLPAPER";
    public final String themeServiceApplyAction = "com.lge.themeservice.action.APPLY_THEME";
    public final String themeSquareApplyAction = "com.lge.themesquare.action.APPLY_THEME";


    /**
     * Only stores references and calls nothing; the buttons stay untouched until updateButtons or
     * bindDeleteButton is called.
     */
    public DownloadButtonUpdater(Button primaryButton, Button secondaryButton, Contents contentsItem, Context context, ContentDetailView host) {
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contents = contentsItem;
        this.context = context;
        this.host = host;
    }

    /**
     * Shows the shared delete title and message; the given listener is passed with the yes label
     * and null with the no label, so only confirming leads to the deletion code.
     */
    private void showDeleteConfirm(DialogInterface.OnClickListener onClickListener) {
        new DialogHelper(context, dialogs, true).showTwoButtonDialog(context.getString(R.string.downloaddetailactivity_delete),
                context.getString(R.string.delete_item_dialog_message),
                context.getString(R.string.button_string_yes),
                context.getString(R.string.button_no),
                onClickListener, null);
    }

    /**
     * Used for the primary button only, after its delete label has been set.
     */
    private void showButton(Button button) {
        button.setVisibility(View.VISIBLE);
        TextUtil.enableMarquee((View) button);
    }

    /**
     * Reads deviceType from the contents field but categoryId from item; updateButtons passes the
     * field itself, so both refer to the same item.
     */
    private void setupWatchButtons(final Contents item) {
        // On a watch item the delete button is hidden and the secondary button gets the Bluetooth
        // label; otherwise delete goes through confirmDeleteWallpaper.
        if (TextUtils.equals("W", contents.apps.get(0).deviceType)) {
            if (primaryButton != null) {
                primaryButton.setVisibility(View.GONE);
            }
            secondaryButton.setText(R.string.bluetooth_profile_opp);
        } else {
            if (primaryButton != null) {
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        confirmDeleteWallpaper();
                    }
                });
            }
            secondaryButton.setText(R.string.date_time_set);
        }

        // Both buttons are dimmed to half alpha and disabled when the category is "145" and the
        // item's resolved path equals the path stored in AppSettings; a null path never matches,
        // so a missing file leaves the buttons active.
        String path = getWallpaperPath(item);
        if ("145".equals(item.categoryId) && path != null && path.equals(AppSettings.getInstance().getAodStickerPath())) {
            if (primaryButton != null) {
                primaryButton.setClickable(false);
                primaryButton.setEnabled(false);
                primaryButton.setAlpha(0.5f);
            }
            secondaryButton.setClickable(false);
            secondaryButton.setEnabled(false);
            secondaryButton.setAlpha(0.5f);
        } else {
            secondaryButton.setClickable(true);
            secondaryButton.setEnabled(true);
            secondaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Category "145" goes to setAodSticker; every other item goes through
                    // applyWallpaper and its own category checks.
                    if ("145".equals(item.categoryId)) {
                        setAodSticker(item);
                    } else {
                        applyWallpaper();
                    }
                }
            });
        }
    }

    /**
     * Sends the command to the watch command service as an explicit intent, together with the
     * item's id, title, size, file name, package and category. For id "42" and ext "mp3" the file
     * name extra becomes "42.mp3".
     */
    private void sendWatchCommand(LunaCommand command) {
        Intent intent = new Intent();
        intent.setClassName(context, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
        intent.putExtra("WatchManager_Command", command);
        intent.putExtra("AppID", contents.id);
        intent.putExtra("WatchManager_APP_TITLE", contents.title);
        // A size that is missing or not numeric is logged and replaced by 0, so the command is
        // still sent.
        try {
            intent.putExtra("WatchManager_FILESIZE", Long.parseLong(contents.apps.get(0).file.size));
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("WatchManager_FILESIZE", 0);
        }
        intent.putExtra("Ringtone File Name", contents.id + "." + contents.apps.get(0).file.ext);
        intent.putExtra("APP_PACKAGE_NAME", contents.apps.get(0).name);
        intent.putExtra("categoryID", contents.categoryId);
        // From Android 8.0 an app in the background may not call startService;
        // startForegroundService is the allowed route there, and the started service must then
        // call startForeground.
        if (SdkVersion.apiAtLeast26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The file is shared through the app's FileProvider as a content URI with a read grant, so the
     * video player can open it without file access of its own. If no activity can play it, a
     * dialog is shown; other exceptions are not caught here.
     */
    private void openVideoFile(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "LGWorld", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/mp4");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(context);
        }
    }

    /**
     * Looks up the launcher activity of pkgName through LgWorldStorageUtil. A null result shows a
     * toast instead of starting anything. NEW_TASK is set because the context may not be an
     * Activity.
     */
    private void launchPackage(String pkgName) {
        String activityName = LgWorldStorageUtil.getLauncherPackageInfo(context, pkgName).get("PACKAGE_ACTIVITY_NAME");
        if (activityName == null) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClassName(pkgName, activityName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtil.showActivityNotFound(context);
            }
        }
    }

    /**
     * Compares themeSquareId with a theme id string read from platform resources. For category
     * "144" it first requires a platform boolean to be true, else it returns false, and then
     * compares against a second id string. Any missing resource makes the result false rather than
     * throwing.
     */
    private boolean matchesThemeResource(String contentCategoryId, String themeSquareId) {
        boolean isDarkTheme = "144".equals(contentCategoryId);
        try {
            // Resource ids of the platform, not of this app
            String expectedThemeId = context.getResources().getString(34407687);
            if (isDarkTheme) {
                if (!context.getResources().getBoolean(33947690)) {
                    return false;
                }
                expectedThemeId = context.getResources().getString(34406432);
            }
            return expectedThemeId.equals(themeSquareId);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the path part of the FileProvider content URI, not a filesystem path, because that
     * is the form compared with the stored sticker path in setupWatchButtons. Returns null when no
     * file is found, it does not exist, or building the URI throws.
     */
    private String getWallpaperPath(Contents item) {
        File fileInLgWorldDirectory = LgWorldStorageUtil.findFileContaining(LgWorldStorageUtil.getContentPathChecked(1, "", "", "W", item.categoryId, "", false), item.id);
        if (fileInLgWorldDirectory != null && fileInLgWorldDirectory.exists()) {
            try {
                return FileProvider.getUriForFile(context, "LGWorld", fileInLgWorldDirectory).getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The VR video player is started through its explicit component, with the media URI that
     * ContentsInstallChecker finds for the path.
     */
    private void openVrVideo(String path) {
        try {
            Intent intent = new Intent();
            intent.setClassName(vrVideoPackage, vrVideoWallpaperActivity);
            intent.setData(ContentsInstallChecker.findVideoUri(context, path));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(context);
        }
    }

    /**
     * The name's last segment must start with "asset" and hold both "_" and "." or substring or
     * parsing throws; "lib/asset12_x.mp4" gives "asset12_x.mp4", then "asset12_x", then the text
     * between index 5 and the underscore, "12", so 12.
     */
    private int parseAssetIndex(String assetName) {
        int start = assetName.lastIndexOf("/") + 1;
        String trimmedAssetName = assetName.substring(start);
        String trimmedAssetNameWithoutExtension = trimmedAssetName.substring(0, trimmedAssetName.lastIndexOf("."));
        return Integer.valueOf(trimmedAssetNameWithoutExtension.substring("asset".length(), trimmedAssetNameWithoutExtension.indexOf("_")));
    }

    /**
     * Background images offer only deletion, confirmed through showDeleteImageDialog; the
     * secondary button is hidden.
     */
    private void setupBackgroundButtons() {
        if (primaryButton != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showDeleteImageDialog();
                }
            });
        }
        secondaryButton.setVisibility(View.GONE);
    }

    /**
     * With StorageManager enabled, the item's own URI is used and the widget package first gets a
     * persistable read grant on it. Otherwise the file is looked up in the content directory and
     * shared through FileProvider. If no file is found there, nothing happens and no message is
     * shown.
     */
    private void setAodSticker(Contents item) {
        Intent intent;
        if (StorageManager.getInstance().isEnabled()) {
            try {
                context.grantUriPermission("com.lge.gallery.aodimagewidget", item.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent = new Intent("com.lge.gallery.aodimagewidget.action.SET_STICKER");
                intent.putExtra("isFromContentSettingsAOD", true);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(item.uri, context.getContentResolver().getType(item.uri));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtil.showActivityNotFound(context);
            }
        } else {
            File file = LgWorldStorageUtil.findFileContaining(LgWorldStorageUtil.getContentPathChecked(1, "", "", "W", item.categoryId, "", false), item.id);
            if (file != null && file.exists()) {
                try {
                    Uri uri = FileProvider.getUriForFile(context, "LGWorld", file);
                    intent = new Intent("com.lge.gallery.aodimagewidget.action.SET_STICKER");
                    intent.putExtra("isFromContentSettingsAOD", true);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, context.getContentResolver().getType(uri));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DialogUtil.showActivityNotFound(context);
                }
            }
        }
    }

    /**
     * Confirmed deletion sends REMOVE_IPK to the watch instead of calling deleteContent. The
     * secondary button is set up only when the license store holds a key for the first app's name;
     * otherwise it keeps whatever state it already had.
     */
    private void setupInstalledApp() {
        if (primaryButton != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showDeleteConfirm(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendWatchCommand(LunaCommand.REMOVE_IPK);
                        }
                    });
                }
            });
        }
        if (((ComponentProvider) context.getApplicationContext()).getLicenseStore().hasKey(contents.apps.get(0).name)) {
            // Category "216" applies a clockface on the watch, "215" hides the secondary button,
            // and any other category opens the app.
            if ("216".equals(contents.categoryId)) {
                secondaryButton.setText(context.getResources().getString(R.string.apply));
                secondaryButton.setClickable(true);
                secondaryButton.setEnabled(true);
                secondaryButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        LogUtil.logDebug("DownloadApplyBtnSetter", "Apply Clockface");
                        sendWatchCommand(LunaCommand.APPLY_CLOCKFACE);
                    }
                });
            } else if ("215".equals(contents.categoryId)) {
                secondaryButton.setVisibility(View.GONE);
            } else {
                secondaryButton.setText(context.getResources().getString(R.string.download_menu_open));
                secondaryButton.setClickable(true);
                secondaryButton.setEnabled(true);
                secondaryButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        LogUtil.logDebug("DownloadApplyBtnSetter", "Open IPK");
                        sendWatchCommand(LunaCommand.LAUNCH_IPK);
                        // A second app entry, when present, is also launched on this device after
                        // the watch launch command is sent.
                        if (contents.apps != null && contents.apps.size() > 1) {
                            launchPackage(contents.apps.get(1).name);
                        }
                    }
                });
            }
        }
    }

    /**
     * Deletion is confirmed through confirmDeleteRingtone; the secondary click is handled by
     * RingtoneSetter whatever label was chosen.
     */
    private void setupRingtoneButtons() {
        if (primaryButton != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    confirmDeleteRingtone();
                }
            });
        }
        // Only a watch item in category "207" gets the apply label, category "122" gets the open
        // label, and everything else gets the set label; contents.categoryId must be non-null for
        // the "122" check.
        if (TextUtils.equals("W", contents.apps.get(0).deviceType) && TextUtils.equals("207", contents.categoryId)) {
            secondaryButton.setText(R.string.apply);
        } else if (contents.categoryId.equals("122")) {
            secondaryButton.setText(R.string.download_menu_open);
        } else {
            secondaryButton.setText(R.string.date_time_set);
        }
        secondaryButton.setClickable(true);
        secondaryButton.setEnabled(true);
        secondaryButton.setOnClickListener(new RingtoneSetter(context, contents));
    }

    /**
     * Category "138", compared ignoring case, gets the set label and every other category gets the
     * open label; both call playVideo, which chooses the VR or normal player.
     */
    private void setupVideoButtons() {
        if (primaryButton != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    confirmDeleteVideo();
                }
            });
        }
        if ("138".equalsIgnoreCase(contents.categoryId)) {
            secondaryButton.setText(R.string.date_time_set);
        } else {
            secondaryButton.setText(R.string.download_menu_open);
        }
        secondaryButton.setClickable(true);
        secondaryButton.setEnabled(true);
        secondaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                playVideo();
            }
        });
    }

    /**
     * Deletion here runs deleteContent(0) straight away with no confirmation dialog. The open
     * button appears only if the first app's package is installed; otherwise it is hidden.
     */
    private void setupAppButtons() {
        if (primaryButton != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    deleteContent(0);
                }
            });
        }
        if (ContentCleanupUtils.isPackageInstalled(context, contents.apps.get(0).name)) {
            secondaryButton.setText(R.string.download_menu_open);
            secondaryButton.setClickable(true);
            secondaryButton.setEnabled(true);
            secondaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    launchPackage(contents.apps.get(0).name);
                }
            });
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Deletion passes code 5 straight to deleteContent with no confirmation. The secondary button
     * depends on the category: the isChinaRegion result opens font settings, theme content gets an
     * apply button, and anything else hides it.
     */
    private void setupThemeSquare() {
        if (primaryButton != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    deleteContent(5);
                }
            });
        }
        if (LgWorldStorageUtil.isChinaRegion(contents.categoryId)) {
            secondaryButton.setText(R.string.date_time_set);
            secondaryButton.setClickable(true);
            secondaryButton.setEnabled(true);
            secondaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openFontSettings();
                }
            });
        } else if (contents.isThemeSquareContent()) {
            // When the item matches the theme named by platform resources, deletion is dimmed and
            // disabled but remains clickable; the apply button stays active.
            boolean isCurrentTheme = matchesThemeResource(contents.categoryId, contents.apps.get(0).name);
            if (primaryButton != null && isCurrentTheme) {
                primaryButton.setEnabled(false);
                primaryButton.setAlpha(0.5f);
            }
            secondaryButton.setText(R.string.apply);
            secondaryButton.setClickable(true);
            secondaryButton.setEnabled(true);
            secondaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // On API 29 and above, getFreeformTaskExcludeMinimize is called by reflection.
                    // A positive count of freeform tasks first shows a notice whose apply button
                    // calls applyTheme. If any step of the reflection throws, the error is only
                    // logged and the theme is not applied.
                    if (SdkVersion.apiAtLeast29) {
                        try {
                            ActivityManagerEx activityManager = (ActivityManagerEx) context.getSystemService(Context.ACTIVITY_SERVICE);
                            Method getFreeformTaskMethod = ActivityManagerEx.class.getMethod("getFreeformTaskExcludeMinimize");
                            int freeformTask = (Integer) getFreeformTaskMethod.invoke(activityManager);
                            if (freeformTask > 0) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                alertDialogBuilder.setTitle(context.getString(R.string.strNotice));
                                alertDialogBuilder.setMessage(context.getString(R.string.theme_apply_check_message));
                                alertDialogBuilder.setPositiveButton(context.getString(R.string.apply), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        applyTheme();
                                    }
                                });
                                alertDialogBuilder.setNegativeButton(context.getString(R.string.button_string_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialogBuilder.create().show();
                            } else {
                                applyTheme();
                            }
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        applyTheme();
                    }
                }
            });
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the theme service action on devices that DeviceInfo reports as new UX, and the other
     * apply action otherwise, including when that check throws. The first app's package name is
     * passed as the theme to apply. resolveActivity is checked first, so a missing handler is
     * logged instead of raising ActivityNotFoundException.
     */
    void applyTheme() {
        String themeAction = themeSquareApplyAction;
        try {
            if (DeviceInfo.isNewUxDevice(context))
                themeAction = themeServiceApplyAction;
        } catch (Throwable t) {
            t.printStackTrace();
            themeAction = themeSquareApplyAction;
        }
        Intent intent = new Intent(themeAction);
        intent.putExtra("theme_package_name", contents.apps.get(0).name);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            LogUtil.logError("LG_WORLD", "Theme square is not installed");
        }
    }

    /**
     * Confirming passes code 7, which makes deleteContent search the "B" content path and send the
     * sticker broadcasts.
     */
    private void showDeleteImageDialog() {
        showDeleteConfirm(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteContent(7);
            }
        });
    }

    /**
     * The media-store branch reads WALLPAPER_ID from getWallpaperInfo for this item's id; a null
     * or empty id shows the no-file toast. Only when a file or id is found does the dialog appear,
     * and confirming passes code 1.
     */
    private void confirmDeleteWallpaper() {
        // Which check runs depends on AppConfig.contentSettingEnabled and the category. On the file branch,
        // a null result from findFileContaining or an absent file blocks.
        if (AppConfig.contentSettingEnabled && !contents.categoryId.equals("137")) {
            File fileInLgWorldDirectory = LgWorldStorageUtil.findFileContaining(LgWorldStorageUtil.getContentPathChecked(1, "", "", "W", contents.categoryId, "", false), contents.id);
            if (fileInLgWorldDirectory == null || !fileInLgWorldDirectory.exists()) {
                Toast.makeText(context, R.string.toast_no_file_to_delete, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            String wallpaperId = LgWorldStorageUtil.getWallpaperInfo(context, contents.id, "title = ?").get("WALLPAPER_ID");
            if (wallpaperId == null || wallpaperId.equals("")) {
                Toast.makeText(context, R.string.toast_no_file_to_delete, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        showDeleteConfirm(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteContent(1);
            }
        });
    }

    /**
     * ContentsInstallChecker must report a video file for this id before the dialog is offered;
     * confirming passes code 3.
     */
    private void confirmDeleteVideo() {
        if (!ContentsInstallChecker.hasVideoFile(context, contents.id)) {
            Toast.makeText(context, R.string.toast_no_file_to_delete, Toast.LENGTH_SHORT).show();
            return;
        }
        showDeleteConfirm(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteContent(3);
            }
        });
    }

    /**
     * Two checks must pass: a non-empty audio lookup, and within it a non-empty RINGTONE_ID. The
     * map is cleared once the id is read, as nothing else uses it. Confirming passes code 2.
     */
    private void confirmDeleteRingtone() {
        HashMap<String, String> ringtoneInfo = LgWorldStorageUtil.getAudioInfo(context, contents.id, "_data like ?");
        if (ringtoneInfo == null || ringtoneInfo.size() == 0) {
            Toast.makeText(context, R.string.toast_no_file_to_delete, Toast.LENGTH_SHORT).show();
            return;
        }
        String ringtoneId = ringtoneInfo.get("RINGTONE_ID");
        ringtoneInfo.clear();
        if (ringtoneId == null || ringtoneId.equals("")) {
            Toast.makeText(context, R.string.toast_no_file_to_delete, Toast.LENGTH_SHORT).show();
            return;
        }
        showDeleteConfirm(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteContent(2);
            }
        });
    }

    /**
     * The checks run in order and the first one that matches wins: category "137" opens the VR
     * gallery setter, then a watch item sends COPY_UPDATE_WALLPAPER, then new-UX and older devices
     * take separate intent paths.
     */
    private void applyWallpaper() {
        if ("137".equals(contents.categoryId)) {
            openVrGalleryWallpaper();
            return;
        }
        if (TextUtils.equals("W", contents.apps.get(0).deviceType)) {
            sendWatchCommand(LunaCommand.COPY_UPDATE_WALLPAPER);
            return;
        }
        if (DeviceInfo.isNewUxDevice(context)) {
            try {
                // The picker gets a persistable read grant on the item URI before it starts. With
                // StorageManager enabled, the picker's motion setting activity is targeted
                // directly, and category "134" adds the dual-screen extra. A NullPointerException
                // anywhere in this block shows the error dialog instead.
                context.grantUriPermission(wallpaperPickerPackage, contents.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                Intent intent = new Intent(setWallpaperAction);
                intent.setPackage(wallpaperPickerPackage);
                if (StorageManager.getInstance().isEnabled()) {
                    intent.setClassName(wallpaperPickerPackage, "com.lge.wallpaperpicker.preview.MotionSettingActivity");
                }
                if ("134".equals(contents.categoryId)) {
                    intent.putExtra("lge-dual-screen-mode", true);
                }
                intent.setData(contents.uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtil.showActivityNotFound(context);
            } catch (NullPointerException e2) {
                DialogUtil.showErrorDialog(context);
            }
        } else {
            Intent intent = new Intent();
            // The gallery wallpaper component is targeted only on API 15 and above when that
            // package is installed; otherwise only the implicit ACTION_SET_WALLPAPER is sent.
            // setAction after setClassName keeps the explicit component.
            if (SdkVersion.apiAtLeast15 && ContentCleanupUtils.isPackageInstalled(context, gallery3dPackage)) {
                intent.setClassName(gallery3dPackage, gallery3dWallpaperActivity).setDataAndType(contents.uri, "image/*");
            }
            intent.setAction(Intent.ACTION_SET_WALLPAPER);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtil.showActivityNotFound(context);
            }
        }
    }

    /**
     * Nothing happens unless the first app's type is "V", compared ignoring case. A null path
     * shows the no-file toast, while a path whose file is missing is only logged. Category "138"
     * goes to the VR player.
     */
    private void playVideo() {
        if ("V".equalsIgnoreCase(contents.apps.get(0).type)) {
            String path = ContentsInstallChecker.findVideoPath(context, contents.id);
            if (path == null) {
                ViewUtil.showToast(context, context.getString(R.string.toast_no_file_to_play));
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                if ("138".equals(contents.categoryId)) {
                    openVrVideo(path);
                } else {
                    openVideoFile(file);
                }
            } else {
                LogUtil.logInfo("DownloadApplyBtnSetter", "Video file does not exist : " + path);
            }
        }
    }

    /**
     * The item URI is logged before launch and set as the intent data for the VR gallery setter.
     */
    private void openVrGalleryWallpaper() {
        Intent intent = new Intent();
        intent.setClassName(vrGalleryPackage, vrGalleryWallpaperActivity);
        LogUtil.logError("DownloadApplyBtnSetter", contents.uri.toString());
        intent.setData(contents.uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(context);
        }
    }

    /**
     * On Android 8.0 and above the unified font settings activity is opened, and on older releases
     * the plain font settings activity.
     */
    private void openFontSettings() {
        Intent intent = new Intent();
        String strClass;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            strClass = unifiedFontActivity;
        } else {
            strClass = fontActivity;
        }
        intent.setClassName(settingsPackage, strClass);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(context);
        }
    }

    /**
     * The primary button gets the delete label here, but its listener is set by the chosen setup
     * method. For a type that matches no branch, only this label and visibility are applied.
     */
    public void updateButtons() {
        if (primaryButton != null) {
            primaryButton.setText(R.string.downloaddetailactivity_delete);
            primaryButton.setClickable(true);
            showButton(primaryButton);
        }

        // Types are compared case-sensitively, except "B", which matches in any case. The first
        // match runs its setup method and returns, so at most one setup method runs.
        if ("I".equals(contents.apps.get(0).type)) {
            setupInstalledApp();
            return;
        } else if ("A".equals(contents.apps.get(0).type)) {
            setupAppButtons();
            return;
        } else if ("V".equals(contents.apps.get(0).type)) {
            setupVideoButtons();
            return;
        } else if ("T".equals(contents.apps.get(0).type)) {
            setupRingtoneButtons();
            return;
        } else if ("W".equals(contents.apps.get(0).type)) {
            setupWatchButtons(contents);
            return;
        } else if ("D".equals(contents.apps.get(0).type)) {
            setupThemeSquare();
            return;
        } else if ("B".equalsIgnoreCase(contents.apps.get(0).type)) {
            setupBackgroundButtons();
        }
    }

    /**
     * Callers pass 0 for apps and bindDeleteButton, 1 for wallpapers, 2 for ringtones, 3 for
     * videos, 5 for themes and 7 for background images. The host's buttons are disabled first; the
     * code is then passed to handleDownloadAction, which does the cleanup.
     */
    public void deleteContent(int i) {
        if (host != null) {
            host.setButtonsEnabled(false);
            if (7 == i) {
                // For code 7 the file is found under the "B" content path. For categories "141",
                // "142" and "143" one broadcast carrying its content URI is sent twice, once to
                // each camera receiver class. Category "143" also goes to the in-call UI receiver,
                // guarded by that permission.
                String substringBeforeLast = LgWorldStorageUtil.getContentPathChecked(1, "", "", "B", contents.categoryId, "", false);
                File galleryTypeFile = LgWorldStorageUtil.findFileContaining(substringBeforeLast, contents.id);
                if (galleryTypeFile != null) {
                    Uri tempImageUri = FileProvider.getUriForFile(context, "LGWorld", galleryTypeFile);
                    LogUtil.logDebug("DownloadApplyBtnSetter", "image path" + substringBeforeLast);
                    if (galleryTypeFile != null && tempImageUri != null) {
                        LogUtil.logDebug("DownloadApplyBtnSetter", "file path" + galleryTypeFile.getAbsolutePath());
                        LogUtil.logDebug("DownloadApplyBtnSetter", "uri" + tempImageUri.getPath());
                    }
                    if ("143".equalsIgnoreCase(contents.categoryId) || "141".equalsIgnoreCase(contents.categoryId) || "142".equalsIgnoreCase(contents.categoryId)) {
                        LogUtil.logInfo("DownloadApplyBtnSetter", "call camera sticker delete intent categoryID : " + contents.categoryId);
                        Intent stickerContentReceiverIntent = new Intent("com.lge.camera.sticker.CONTENT_DELETE_COMPLETE");
                        stickerContentReceiverIntent.putExtra("categoryID", contents.categoryId);
                        stickerContentReceiverIntent.setClassName("com.lge.camera", "com.lge.camera.managers.ext.sticker.contents.receiver.StickerContentsReceiver");
                        stickerContentReceiverIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        stickerContentReceiverIntent.setDataAndType(tempImageUri, context.getContentResolver().getType(tempImageUri));
                        context.sendBroadcast(stickerContentReceiverIntent);
                        stickerContentReceiverIntent.setClassName("com.lge.camera", "com.lge.camera.app.shotMode.sticker.contents.receiver.StickerContentsReceiver");
                        context.sendBroadcast(stickerContentReceiverIntent);
                    }
                    if ("143".equalsIgnoreCase(contents.categoryId)) {
                        Intent intent = new Intent("com.lge.camera.sticker.CONTENT_DELETE_COMPLETE");
                        intent.putExtra("categoryID", contents.categoryId);
                        intent.setClassName("com.android.incallui", "com.android.incallui.videocall.control.sticker.StickerContentsReceiver");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(tempImageUri, context.getContentResolver().getType(tempImageUri));
                        context.sendBroadcast(intent, "com.lge.phone.permission.ACCESS_NORMAL_LG_CALLAPP");
                    }
                }
                // These five categories need the video studio package; its broadcast carries the
                // index parsed from the file name, so a name without the "asset", "_" and "."
                // pattern throws before the broadcast is sent.
                if (("148".equalsIgnoreCase(contents.categoryId) || "151".equalsIgnoreCase(contents.categoryId) ||
                        "150".equalsIgnoreCase(contents.categoryId) || "149".equalsIgnoreCase(contents.categoryId) ||
                        "152".equalsIgnoreCase(contents.categoryId)) &&
                        ContentCleanupUtils.isPackageInstalled(context, "com.lge.videostudio")) {
                    Intent intent = new Intent("com.lge.videostudio.intent.action.library_delete_request");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setPackage("com.lge.videostudio");
                    intent.putExtra("asset_index", parseAssetIndex(contents.apps.get(0).file.name));
                    context.sendBroadcast(intent, "com.lge.videostudio.permission.BROADCAST");
                    // For these five categories, when the video studio package is present, the
                    // method returns here. handleDownloadAction and host.onContentDeleted never
                    // run for them, and the host's buttons stay disabled.
                    return;
                }
            }
            // Category "153" tells the AR camera receiver of the deletion with the first app's
            // name, whatever the code is.
            if ("153".equalsIgnoreCase(contents.categoryId)) {
                LogUtil.logInfo("DownloadApplyBtnSetter", "call camera sticker delete intent categoryID : " + contents.categoryId);
                Intent stickerContentReceiverIntent = new Intent("com.lge.arcamera.ARStickerBroadcastReceiver.CONTENT_DELETE_COMPLETE");
                stickerContentReceiverIntent.putExtra("categoryID", contents.categoryId);
                stickerContentReceiverIntent.putExtra("packageName", contents.apps.get(0).name);
                stickerContentReceiverIntent.setClassName("com.lge.arcamera", "com.lge.arcamera.ARStickerBroadcastReceive");
                context.sendBroadcast(stickerContentReceiverIntent);
            }
            // Cleanup runs for every code that reaches this point, with the item's id, package
            // name, file name and category.
            ContentCleanupUtils.handleDownloadAction(i, context, contents.id, contents.apps.get(0).name, contents.apps.get(0).file.name, contents.categoryId);
            // With code 0 or 5, this method neither notifies the host nor re-enables the buttons
            // it disabled at the start.
            if (i != 0 && i != 5) {
                host.onContentDeleted();
            }
            // After cleanup, a watch ringtone item also sends RESET_RINGTONE to the watch.
            if (TextUtils.equals("W", contents.apps.get(0).deviceType) && TextUtils.equals("T", contents.apps.get(0).type)) {
                sendWatchCommand(LunaCommand.RESET_RINGTONE);
            }
        }
    }

    /**
     * Gives the primary button its delete label, makes it visible and wires it to deleteContent(0)
     * with no confirmation, without touching the secondary button; it does nothing if there is no
     * primary button.
     */
    public void bindDeleteButton() {
        if (primaryButton != null) {
            primaryButton.setClickable(true);
            primaryButton.setText(context.getResources().getString(R.string.downloaddetailactivity_delete));
            showButton(primaryButton);
            primaryButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    deleteContent(0);
                }
            });
        }
    }
}
