/*
 * Builds and updates the top area of a content detail screen: title, seller, grade icon, price,
 * download progress, and a left/right button pair whose labels and click actions follow the
 * download and install state. The host activity, cast to ContentDetailView in onCreateView, is
 * kept as buttonController and drives the fragment through the overridden callbacks
 * (onDownloadPolicyChanged, onDetailInfoChanged, onInstallStarted, onDownloadCancelled and the
 * rest), while the fragment calls back into it to start, resume or cancel downloads and to switch
 * installed/not-installed modes. bindContentInfo stores the DetailContentInfo in the inherited
 * contentInfo field that nearly every handler reads, so it must run after onCreateView has bound
 * the views. Actions on installed content go out as intents: wallpaper pickers, launcher
 * activities, or a watch command service started with a LunaCommand. Delete and promotion dialogs
 * are tracked in lists so onDestroy can dismiss them.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.LicenseStore;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadSizeHelper;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.watchstore.command.LunaCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DetailTopFragment extends DetailDownloadBaseFragment {
    private static final String TAG = "DetailTopFragment";
    /**
     * Fragment arguments captured in onCreate; the TITLE, FREE, HAS_UPDATE, INSTALLED, PURCHASED,
     * TYPE and CATEGORY_ID keys pick the first title and button labels before any
     * DetailContentInfo is bound, and updateTitleAndState does nothing while this is null.
     */
    Bundle arguments;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView sizeText;
    private Button cancelButton;
    private Button leftButton;
    private Button rightButton;
    private ImageView gradeIcon;
    private TextView titleText;
    private TextView inAppDesc;
    private TextView inAppDescription;
    private TextView categoryText;
    private LinearLayout priceLayout;
    private TextView percentPrice;
    private TextView originalPrice;
    private TextView standardPrice;
    private LinearLayout progressInfo;
    private LinearLayout progressStatus;
    private LinearLayout buttonLayout;
    /**
     * Set by onCreateView when the layout is inflated; bindViews and setPriceText find their child
     * views through it, so both need the view to exist first.
     */
    private View rootView = null;
    private RelativeLayout progressButtonLayout;
    /**
     * nonPaymentArea and paymentArea are swapped by showPaymentArea, and every state callback in
     * this class hides the payment area.
     */
    private LinearLayout nonPaymentArea = null;
    private LinearLayout paymentArea = null;
    private TextView progressButtonText;
    private View phoneImage;
    private View watchImage;
    /**
     * Kept apart from the inherited dialogs list and handed to DialogHelper for promotion prompts,
     * so onDestroy can dismiss and clear both sets.
     */
    protected ArrayList<AlertDialog> promotionDialogs = new ArrayList<>();
    /**
     * Attached to cancelButton in bindViews and to progressButtonLayout by onInstallTypeChanged
     * for any mode other than 1 and 2; a tap with no bound content does nothing.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (contentInfo != null) {
                buttonController.cancelDownload(contentInfo.contents.id);
            }

        }
    };
    /**
     * Resumes the task last stored by onDownloadTaskChanged or onDetailStateChanged.
     */
    private View.OnClickListener resumeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            buttonController.resumeDownload(downloadTask);
        }
    };
    /**
     * Download entry point for the right button in the pending and ready-to-install states. A
     * promotion with isPromotion "Y" decides the path: downloadType "N" asks for confirmation
     * using msg.init, "R" goes straight to startDownloadChecks, and any other type only shows
     * msg.disable and starts nothing. Without a promotion the checks start at once.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Re-entry guard: the flag is set before any dialog opens, so a double tap cannot
            // stack dialogs or start two downloads; the place in this class that clears it is the
            // OK button of the no-network dialog in onDetailStateChanged.
            if (downloadBtnFlag) {
                return;
            }
            downloadBtnFlag = true;
            if (contentInfo.elsaPromotion != null && contentInfo.elsaPromotion.isPromotion.equals("Y")) {
                if (contentInfo.elsaPromotion.downloadType.equals("N")) {
                    DialogHelper dialogHelper = new DialogHelper(context, promotionDialogs, true);
                    // Empty title; the confirm button runs startDownloadChecks, while the close
                    // button gets a null listener, so closing the dialog starts nothing.
                    dialogHelper.showTwoButtonDialog("", contentInfo.elsaPromotion.msg.init,
                            context.getString(R.string.button_string_ok_confirm), context.getString(R.string.option_close)
                            , new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startDownloadChecks();
                                }
                            }, null);
                } else if (contentInfo.elsaPromotion.downloadType.equals("R")) {
                    startDownloadChecks();
                } else {
                    // Any downloadType besides "N" and "R" ends here with a single OK dialog
                    // showing the disable message, and no download is started.
                    DialogHelper dialogHelper = new DialogHelper(context, promotionDialogs, true);
                    dialogHelper.showPositiveDialog("", contentInfo.elsaPromotion.msg.disable,
                            context.getString(R.string.button_string_ok_confirm), null);
                }
            } else {
                startDownloadChecks();
            }
        }
    };

    /**
     * Used when the user is not authorized and login cannot be skipped: the controller goes to
     * not-installed mode and the right button reads Download when the FREE argument is true,
     * Purchase otherwise (a missing key reads as false).
     */
    private void setDetailButtonLater() {
        buttonController.setNotInstalledMode();
        if (arguments.getBoolean("FREE")) {
            rightButton.setText(context.getResources().getString(R.string.download));
        } else {
            rightButton.setText(context.getResources().getString(R.string.purchase));
        }
    }

    /**
     * Chooses the age-grade badge. Content that isn't age restricted hides it. For country code
     * "BR", certified content maps the first app's grade through ViewUtil.getSimboloDrawable,
     * uncertified content with grade "18" gets icon_level, and anything else gets no badge; Korea
     * gets img31 and every other country img28. When no drawable is chosen the icon's current
     * visibility is left unchanged.
     */
    private void setGradeIcon() {
        int id = -1;

        if (!isAgeRestricted()) {
            gradeIcon.setVisibility(View.GONE);
        } else {
            if ("BR".equals(AppSettings.getInstance().getCountryCode())) {
                // A missing apps entry or other null along this chain is caught and logged,
                // leaving id at -1 so the badge is skipped instead of crashing the bind.
                try {
                    if (contentInfo.contents.isCertified) {
                        id = ViewUtil.getSimboloDrawable(contentInfo.contents.apps.get(0).grade);
                    } else if (!contentInfo.contents.isCertified && "18".equals(contentInfo
                            .contents.apps.get(0).grade)) {
                        id = R.drawable.icon_level;
                    } else {
                        id = -1;
                    }
                } catch (IndexOutOfBoundsException e) {
                    LogUtil.logDebug(TAG, e.getMessage());
                } catch (NullPointerException e) {
                    LogUtil.logDebug(TAG, e.getMessage());
                }

            } else {
                if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode())) {
                    id = R.drawable.img31;
                } else {
                    id = R.drawable.img28;
                }
            }
            // -1 marks that no drawable was chosen; returning here keeps whatever background and
            // visibility gradeIcon already had.
            if (id == -1) {
                return;
            }
            gradeIcon.setBackgroundResource(id);
            gradeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the price views from contents.price. The brackets are hidden first so only a DISCOUNT
     * price shows them. Example: currency "$", standard "2.99", settle "1.99", percent "33" gives
     * a struck-through "$2.99", ", 33%" and "$1.99" between brackets; STANDARD with the same data
     * shows just "$2.99". Any other type, including a null one, shows the free label, because
     * equalsIgnoreCase is called on the literal.
     */
    private void setPriceText() {
        // standardPrice is null until bindViews has run, so the method does nothing if called
        // before the view exists.
        if (standardPrice == null) {
            return;
        }

        TextView tvBracketStart = (TextView) rootView.findViewById(R.id.bracketStart);
        TextView tvBracketEnd = (TextView) rootView.findViewById(R.id.bracketEnd);
        tvBracketStart.setVisibility(View.GONE);
        tvBracketEnd.setVisibility(View.GONE);

        if ("STANDARD".equalsIgnoreCase(contentInfo.contents.price.type)) {
            String curr = contentInfo.contents.price.currency;
            String standard = contentInfo.contents.price.standard;

            standardPrice.setText(curr + standard);

        } else if ("DISCOUNT".equalsIgnoreCase(contentInfo.contents.price.type)) {
            String percent = contentInfo.contents.price.percent + "%";
            // OR-ing keeps the view's existing paint flags and adds strike-through; repeating the
            // call leaves the flags the same.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.setText(contentInfo.contents.price.currency + contentInfo.contents.price.standard);
            percentPrice.setText(", " + percent);
            standardPrice.setText(contentInfo.contents.price.currency + contentInfo.contents.price.settle);

            tvBracketStart.setVisibility(View.VISIBLE);
            tvBracketEnd.setVisibility(View.VISIBLE);
        } else {
            standardPrice.setText(R.string.sp_Discover_sub_tap_Free_NORMAL);
        }
    }

    /**
     * Buttons for installed "W" type content. When the first app's deviceType is "W", only the
     * right button shows, labelled with the bluetooth_profile_opp string; otherwise the left
     * button deletes the wallpaper and the right reads Apply. Both paths enable the right button
     * and send it to applyWallpaper.
     */
    private void setDetailButtonWatchApp() {
        if (TextUtils.equals("W", contentInfo.contents.apps.get(0).deviceType)) {
            leftButton.setVisibility(View.GONE);
            rightButton.setText(getString(R.string.bluetooth_profile_opp));
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteWallpaper();
                }
            });
            rightButton.setText(getString(R.string.apply));
        }
        rightButton.setClickable(true);
        rightButton.setEnabled(true);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyWallpaper();
            }
        });
    }

    /**
     * Buttons for installed "T" type content: the left button runs deleteRingtone. The right label
     * depends on category and platform: deviceType "W" with category "207" gives Apply, category
     * "122" gives Open, platform type "T" gives a disabled Installed button, and anything else
     * gives Apply. Every enabled case hands the tap to a RingtoneSetter built from the context and
     * contents.
     */
    private void setDetailButtonTheme() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteRingtone();
            }
        });
        if ((TextUtils.equals("W",
                contentInfo.contents.apps.get(0).deviceType)) && (TextUtils.equals
                ("207",
                        contentInfo.contents.categoryId))) {
            rightButton.setText(getString(R.string.apply));
        } else if (contentInfo.contents.categoryId.equals("122")) {
            rightButton.setText(getString(R.string.download_menu_open));
        } else {
            // This branch returns before any listener is set, so the disabled right button keeps
            // whatever listener an earlier state gave it.
            if ("T".equals(DeviceInfo.getPlatformType())) {
                rightButton.setText(getString(R.string.sp_installed_NORMAL));
                rightButton.setClickable(false);
                rightButton.setEnabled(false);
                return;
            } else {
                rightButton.setText(getString(R.string.apply));
            }

        }
        rightButton.setClickable(true);
        rightButton.setEnabled(true);
        rightButton.setOnClickListener(new RingtoneSetter(context, contentInfo.contents));
    }

    /**
     * Buttons for installed "A" type content: the left button deletes with type 0, and the right
     * button opens the app only when a launcher activity is recorded for the first app's package
     * name; otherwise it shows a disabled Installed label.
     */
    private void setDetailButtonApp() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteContent(0);
            }
        });
        if (LgWorldStorageUtil.isLauncherApp(context, contentInfo.contents.apps.get(0).name)) {
            rightButton.setText(getString(R.string.download_menu_open));
            rightButton.setClickable(true);
            rightButton.setEnabled(true);
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    launchPackage(contentInfo.contents.apps.get(0).name);
                }
            });
        } else {
            rightButton.setText(context.getResources().getString(R.string.sp_installed_NORMAL));
            rightButton.setClickable(false);
            rightButton.setEnabled(false);
        }
    }

    /**
     * Buttons for installed "I" type content, which are handled through watch commands: the left
     * button asks for confirmation and then sends REMOVE_IPK. The right button changes only when
     * the LicenseStore holds a key for the first app's name: category "216" applies a clockface,
     * "215" shows a disabled Installed label, and any other category opens the app on the watch.
     * Without a key the right button keeps its earlier state.
     */
    private void setDetailButtonIpk() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendWatchCommand(LunaCommand.REMOVE_IPK);
                    }
                };
                showDeleteDialog(listener);
            }
        });
        // The application context must implement ComponentProvider; the cast gives access to the
        // shared LicenseStore.
        LicenseStore stor = ((ComponentProvider) context.getApplicationContext()).getLicenseStore();
        if (stor.hasKey(contentInfo.contents.apps.get(0).name)) {
            if ("216".equals(contentInfo.contents.categoryId)) {
                rightButton.setText(context.getResources().getString(R.string.apply));
                rightButton.setClickable(true);
                rightButton.setEnabled(true);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        LogUtil.logInfo(TAG, "Apply Clockface");
                        sendWatchCommand(LunaCommand.APPLY_CLOCKFACE);
                    }
                });
            } else if ("215".equals(contentInfo.contents.categoryId)) {
                rightButton.setText(context.getResources().getString(R.string.sp_installed_NORMAL));
                rightButton.setClickable(false);
                rightButton.setEnabled(false);
            } else {
                rightButton.setText(context.getResources().getString(R.string.download_menu_open));
                rightButton.setClickable(true);
                rightButton.setEnabled(true);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        LogUtil.logInfo(TAG, "Open IPK");
                        sendWatchCommand(LunaCommand.LAUNCH_IPK);
                        // When contents lists a second app, its package is also launched on this
                        // device after the watch launch command has been sent.
                        if (contentInfo.contents.apps != null && contentInfo.contents.apps.size() > 1) {
                            DetailTopFragment.this.launchPackage(contentInfo.contents.apps.get(1).name);
                        }

                    }
                });
            }
        }
    }

    /**
     * Shows the left button and enables marquee so a long label can scroll; the caller sets the
     * label and listener, and the right button is untouched.
     */
    private void setDetailButtomDefault() {
        leftButton.setVisibility(View.VISIBLE);
        TextUtil.enableMarquee(leftButton);
    }

    /**
     * Looks for a stored wallpaper in one of two ways. With AppConfig.contentSettingEnabled and
     * any category other than "137", it searches the content folder for a file containing
     * contents.id; otherwise it needs authorization or skip-login and queries the stored wallpaper
     * info. If found, a delete dialog leads to deleteContent(1); if not found, a no-file toast is
     * shown.
     */
    private void deleteWallpaper() {
        DialogInterface.OnClickListener listener;
        if (AppConfig.contentSettingEnabled && !contentInfo.contents.categoryId.equals("137")) {
            // The folder comes from getContentPathChecked with device type "W" and the content's
            // category, and findFileContaining then matches an entry by contents.id.
            File folder = LgWorldStorageUtil.findFileContaining(LgWorldStorageUtil.getContentPathChecked(1,
                    "", "", "W",
                    contentInfo.contents.categoryId, "", false), contentInfo.contents.id);

            if (null != folder && folder.exists()) {
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteContent(1);
                    }
                };
                showDeleteDialog(listener);
                return;
            }
        } else {
            // This path returns silently, with no toast, when the user is not authorized and login
            // cannot be skipped.
            if (!contentChecker.isAuthorized() && !canSkipLogin()) {
                return;
            }
            // contents.id is the argument for the "title = ?" selection; a null or empty
            // WALLPAPER_ID counts as nothing to delete and falls through to the toast.
            HashMap<String, String> localHashMap = LgWorldStorageUtil.getWallpaperInfo(context, contentInfo.contents.id, "title = ?");
            String wallpaperId = localHashMap.get("WALLPAPER_ID");

            if (wallpaperId != null && !(wallpaperId.equals(""))) {
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteContent(1);
                    }
                };
                showDeleteDialog(listener);
                return;
            }
        }

        Toast.makeText(context, getString(R.string.toast_no_file_to_delete), Toast.LENGTH_SHORT).show();
    }

    /**
     * Used as the theme left-button action. It needs authorization or skip-login and finds the
     * audio entry by contents.id with a "_data like ?" selection. A null or empty result, or a
     * missing or empty RINGTONE_ID, shows the no-file toast; otherwise confirming the dialog runs
     * deleteContent(2). An unauthorized user gets no feedback.
     */
    private void deleteRingtone() {
        if (contentChecker.isAuthorized() || canSkipLogin()) {
            HashMap<String, String> localHashMap = LgWorldStorageUtil.getAudioInfo(context, contentInfo.contents.id, "_data like ?");
            if (null == localHashMap || (localHashMap.size() == 0)) {
                Toast.makeText(context, getString(R.string.toast_no_file_to_delete), Toast.LENGTH_SHORT).show();
                return;
            }

            String ringtoneId = localHashMap.get("RINGTONE_ID");
            // The id has already been copied into a local, so clearing the map does not affect the
            // check below.
            localHashMap.clear();

            if (ringtoneId == null || ringtoneId.equals("")) {
                Toast.makeText(context, getString(R.string.toast_no_file_to_delete), Toast.LENGTH_SHORT).show();
            } else {
                showDeleteDialog(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteContent(2);
                    }
                });
            }
        }
    }

    /**
     * Category "137" goes to applyVrWallpaper before any authorization check. All other content
     * needs authorization or skip-login: watch content sends COPY_UPDATE_WALLPAPER to the watch,
     * and phone content prefers the com.lge.wallpaperpicker package with the content URI.
     * Otherwise it sends a SET_WALLPAPER intent. If no activity handles the intent, a not-found
     * dialog is shown.
     */
    private void applyWallpaper() {
        Intent wallpaperPickerIntent;

        if ("137".equals(contentInfo.contents.categoryId)) {
            applyVrWallpaper();
            return;
        }
        if ((contentChecker.isAuthorized() || canSkipLogin())) {
            if (TextUtils.equals("W", contentInfo.contents.apps.get(0).deviceType)) {
                sendWatchCommand(LunaCommand.COPY_UPDATE_WALLPAPER);
                return;
            } else {
                if (ContentCleanupUtils.isPackageInstalled(context, "com.lge.wallpaperpicker")) {
                    wallpaperPickerIntent = new Intent("com.lge.wallpaperpicker.action.SET_WALLPAPER");
                    wallpaperPickerIntent.setPackage("com.lge.wallpaperpicker");
                    wallpaperPickerIntent.setData(contentInfo.contents.uri);
                    try {
                        context.startActivity(wallpaperPickerIntent);
                        return;
                    } catch (android.content.ActivityNotFoundException ex) {
                        DialogUtil.showActivityNotFound(context);
                    }
                } else {
                    wallpaperPickerIntent = new Intent();
                    if (SdkVersion.apiAtLeast14 && ContentCleanupUtils.isPackageInstalled(context, "com.android.gallery3d")) {
                        wallpaperPickerIntent.setClassName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper").setDataAndType(contentInfo.contents.uri, "image/*");
                    }
                    wallpaperPickerIntent.setAction("android.intent.action.SET_WALLPAPER");
                    try {
                        context.startActivity(wallpaperPickerIntent);
                        return;
                    } catch (android.content.ActivityNotFoundException ex) {
                        DialogUtil.showActivityNotFound(context);
                    }
                }
            }
        }
    }

    /**
     * Sends the content URI to the VR wallpaper setter activity by explicit component; this is the
     * fragment's startActivity, unlike applyWallpaper, which goes through context.
     */
    private void applyVrWallpaper() {
        Intent intent = new Intent();
        intent.setClassName("com.lge.gallery.vr.wallpaper", "com.lge.gallery.vr.wallpaper.VrWallpaperSetter");
        LogUtil.logDebug(TAG, contentInfo.contents.uri.toString());
        intent.setData(contentInfo.contents.uri);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            DialogUtil.showActivityNotFound(context);
        }
    }

    /**
     * Besides the label, the content description joins the cancel string with the button suffix
     * string so accessibility services announce it as a button.
     */
    private void setCancelButtonText() {
        progressButtonText.setText(R.string.button_string_cancel);
        progressButtonText.setContentDescription(getString(R.string.button_string_cancel) +
                getString(R.string.sp_button_NORMAL));
    }

    /**
     * Delete confirmation tracked in the inherited dialogs list; Yes runs the given listener, and
     * No gets null, so declining does nothing.
     */
    private void showDeleteDialog(DialogInterface.OnClickListener listener) {
        DialogHelper dialogHelper = new DialogHelper(context, dialogs, true);
        dialogHelper.showTwoButtonDialog(getString(R.string.downloaddetailactivity_delete),
                getString(R.string.delete_item_dialog_message), getString(R.string.button_string_yes),
                getString(R.string.button_no), listener, null);
    }

    // Shows the phone and/or watch icon depending on the app types in the content.
    private void updateDeviceImages(Contents contents) {
        // Both icons are hidden first so a previous call leaves nothing behind. Two or more apps
        // show both icons; a single app of type "A" or "G" shows the phone icon, and any other
        // type shows the watch icon.
        phoneImage.setVisibility(View.GONE);
        watchImage.setVisibility(View.GONE);
        if (contents == null || contents.apps == null) {
            return;
        }
        if (contents.apps.size() > 1) {
            phoneImage.setVisibility(View.VISIBLE);
            watchImage.setVisibility(View.VISIBLE);
        } else {
            String type = contents.apps.get(0).type;
            switch (type) {
                case "A":
                case "G":
                    phoneImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    watchImage.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Starts the watch command service with the command and details of the first app: content id,
     * title, file size, ringtone file name, package name and category. Example: id "123" with file
     * ext "mp3" gives the ringtone name "123.mp3". On API 26+ it must start as a foreground
     * service, which is why startForegroundService is used there.
     */
    private void sendWatchCommand(LunaCommand type) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), ActivityName.WATCH_COMMAND_SERVICE.getClassName());
        intent.putExtra("WatchManager_Command", type);
        intent.putExtra("AppID", contentInfo.contents.id);
        intent.putExtra("WatchManager_APP_TITLE", contentInfo.contents.title);
        try {
            // Any exception while reading or parsing the first app's file size, such as a missing
            // file object or non-numeric text, puts 0 in the extra instead of stopping the
            // command.
            intent.putExtra("WatchManager_FILESIZE", Long.parseLong(contentInfo.contents.apps.get(0).file.size));
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("WatchManager_FILESIZE", 0);
        }
        intent.putExtra("Ringtone File Name", contentInfo.contents.id + "." + contentInfo.contents.apps.get(0)
                .file
                .ext);
        intent.putExtra("APP_PACKAGE_NAME", contentInfo.contents.apps.get(0).name);
        intent.putExtra("categoryID", contentInfo.contents.categoryId);

        if (com.lge.lgworld.lib.util.SdkVersion.apiAtLeast26) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    /**
     * Opens the installed app through the launcher activity recorded for the package. A missing
     * activity name gives a not-found toast before authorization is checked; after that, an
     * unauthorized user without skip-login gets no response.
     */
    private void launchPackage(String cname) {
        HashMap<String, String> localHashMap = LgWorldStorageUtil.getLauncherPackageInfo(context, cname);

        String name = localHashMap.get("PACKAGE_ACTIVITY_NAME");
        if (name == null) {
            Toast.makeText(context, getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        if (contentChecker.isAuthorized() || canSkipLogin()) {
            Intent intent = new Intent();
            intent.setClassName(cname, name);
            // NEW_TASK starts the launched app in its own task; setFlags replaces any flags
            // already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                DialogUtil.showActivityNotFound(context);
            }
        }
    }

    /**
     * Removes downloaded content of the given kind: controller actions are disabled first so no
     * other button can act during the cleanup, and then ContentCleanupUtils does the work using
     * the content id, the first app's package and file names, and the category. Only types other
     * than 0 and 5 tell the controller the content was deleted; the app and queued paths pass 0.
     * Watch content of type "T" also sends RESET_RINGTONE afterwards.
     */
    private void deleteContent(int delType) {
        buttonController.setActionEnabled(false);
        ContentCleanupUtils.handleDownloadAction(
                delType, context, contentInfo.contents.id,
                contentInfo.contents.apps.get(0).name,
                contentInfo.contents.apps.get(0).file.name,
                contentInfo.contents.categoryId);

        if ((delType != 0) && (delType != 5)) {
            buttonController.onContentDeleted();
        }
        if (TextUtils.equals("W", contentInfo.contents.apps.
                get(0).deviceType) && TextUtils.equals("T",
                contentInfo.contents.apps.get(0).type)) {
            sendWatchCommand(LunaCommand.RESET_RINGTONE);
        }
    }

    /**
     * Switches between the payment and non-payment info areas; every caller in this class passes
     * false.
     */
    private void showPaymentArea(boolean makePayment) {
        if (!makePayment) {
            paymentArea.setVisibility(View.GONE);
            nonPaymentArea.setVisibility(View.VISIBLE);
        } else {
            nonPaymentArea.setVisibility(View.GONE);
            paymentArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view from rootView, so it must run after inflation, and ends with
     * updateTitleAndState, which needs buttonController and contentChecker already set;
     * onCreateView keeps that order. downloadProgressStatus may be absent from the inflated
     * layout, so progressStatus can stay null and later code checks it.
     */
    private void bindViews() {
        progressInfo = (LinearLayout) rootView.findViewById(R.id.downloadProgressInfo);
        if (rootView.findViewById(R.id.downloadProgressStatus) != null) {
            progressStatus = (LinearLayout) rootView.findViewById(R.id.downloadProgressStatus);
        }
        cancelButton = (Button) rootView.findViewById(R.id.downloadCancelBtn);
        cancelButton.setOnClickListener(cancelClickListener);
        nonPaymentArea = ((LinearLayout) rootView.findViewById(R.id.nonPaymentInfoArea));
        paymentArea = ((LinearLayout) rootView.findViewById(R.id.paymentInfoArea));
        progressBar = (ProgressBar) rootView.findViewById(R.id.downloadProgressBar);
        percentText = ((TextView) rootView.findViewById(R.id.downloadPercentTextView));
        sizeText = ((TextView) rootView.findViewById(R.id.downloadKBTextView));
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.detailBtnLayout);
        leftButton = (Button) rootView.findViewById(R.id.detailLeftBtn);
        rightButton = (Button) rootView.findViewById(R.id.detailRightBtn);
        // Selected state is needed for TextView marquee scrolling; a null transformation shows the
        // labels exactly as their strings read instead of in any transformed form from the theme.
        leftButton.setSelected(true);
        rightButton.setSelected(true);
        leftButton.setTransformationMethod(null);
        rightButton.setTransformationMethod(null);
        titleText = (TextView) rootView.findViewById(R.id.titleTextView);
        categoryText = (TextView) rootView.findViewById(R.id.categoryTextView);
        gradeIcon = (ImageView) rootView.findViewById(R.id.grade_icon);
        inAppDesc = (TextView) rootView.findViewById(R.id.inAppDesc);
        inAppDescription = (TextView) rootView.findViewById(R.id.in_app_description);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.priceLayout);
        standardPrice = ((TextView) rootView.findViewById(R.id.standardPriceTextView));
        originalPrice = (TextView) rootView.findViewById(R.id.originalPriceTextView);
        percentPrice = (TextView) rootView.findViewById(R.id.perecntPriceTextView);
        progressButtonLayout = (RelativeLayout) rootView.findViewById(R.id.detailProgressBtn);
        progressButtonText = (TextView) rootView.findViewById(R.id.detailProgressBtnText);
        phoneImage = rootView.findViewById(R.id.phoneImage);
        watchImage = rootView.findViewById(R.id.watchImage);
        updateTitleAndState();
    }

    /**
     * Sets the title from arguments and picks the first buttons: the login-needed labels when the
     * user is neither authorized nor able to skip login, or the state from the argument flags
     * otherwise.
     */
    private void updateTitleAndState() {
        if (arguments == null) return;

        titleText.setText(arguments.getString("TITLE"));
        if (!contentChecker.isAuthorized() && !canSkipLogin()) {
            setDetailButtonLater();
        } else {
            updateButtonsByState();
        }
    }


    /**
     * Checks the flags in priority order. HAS_UPDATE with INSTALLED gives Update and Delete,
     * INSTALLED alone gives the type-based defaults, and anything else is not-installed with
     * Download when purchased or free, Purchase otherwise. Example: INSTALLED true and HAS_UPDATE
     * false reach setupDefaultButtons; HAS_UPDATE true without INSTALLED falls through to Download
     * or Purchase.
     */
    private void updateButtonsByState() {
        boolean hasUpdate = arguments.getBoolean("HAS_UPDATE");
        boolean installed = arguments.getBoolean("INSTALLED");
        boolean purchased = arguments.getBoolean("PURCHASED");
        boolean free = arguments.getBoolean("FREE");

        if (hasUpdate && installed) {
            buttonController.setInstalledMode();
            rightButton.setText(context.getResources().getString(R.string.button_string_update));
            leftButton.setText(context.getResources().getString(R.string.downloaddetailactivity_delete));
            return;
        }

        if (installed) {
            buttonController.setInstalledMode();
            setupDefaultButtons();
            return;
        }

        buttonController.setNotInstalledMode();
        if (purchased || free) {
            rightButton.setText(context.getResources().getString(R.string.download));
        } else {
            rightButton.setText(context.getResources().getString(R.string.purchase));
        }
    }

    /**
     * Right-button label by TYPE: "A", "V" and "I" give Open, "D" gives a disabled button reading
     * date_time_set when isChinaRegion accepts the CATEGORY_ID and Installed otherwise, and "W"
     * gives Apply. Any other type leaves the label as it was. The left button reads Delete in
     * every case.
     */
    private void setupDefaultButtons() {
        String type = arguments.getString("TYPE");
        if ("A".equals(type) || "V".equals(type) || "I".equals(type)) {
            rightButton.setText(context.getResources().getString(R.string.download_menu_open));
        } else if ("D".equals(type)) {
            if (LgWorldStorageUtil.isChinaRegion(arguments.getString("CATEGORY_ID"))) {
                rightButton.setText(context.getResources().getString(R.string.date_time_set));
            } else {
                rightButton.setText(context.getResources().getString(R.string.sp_installed_NORMAL));
            }
            rightButton.setClickable(false);
            rightButton.setEnabled(false);
        } else if ("W".equals(type)) {
            rightButton.setText(context.getResources().getString(R.string.apply));
        }

        leftButton.setText(context.getResources().getString(R.string.downloaddetailactivity_delete));
    }

    @Override
    public void onInstallTypeChanged(byte type) {
        int visibility = View.GONE;
        switch (type) {
            case 1:
                progressButtonLayout.setOnClickListener(resumeClickListener);
                break;
            case 2:
                visibility = View.VISIBLE;
                progressButtonLayout.setVisibility(View.GONE);
                break;
            default:
                progressButtonLayout.setOnClickListener(cancelClickListener);
                break;
        }
        rightButton.setVisibility(visibility);
        leftButton.setVisibility(visibility);
    }

    @Override
    public void onDetailInfoChanged(int progress, DetailContentInfo info) {
        if (progress == 0) {
            percentText.setText("");
            progressBar.setIndeterminate(true);
        } else {
            percentText.setText(LgWorldStorageUtil.formatPercent(progress));
            progressBar.setIndeterminate(false);
        }

        if (info != null) {
            sizeText.setText(DownloadSizeHelper.getDownloadSizeText(progress, info.contents));
        }
        buttonController.setInstalledMode();
        setDownloadButton(2);
        progressBar.setProgress(progress);
    }

    @Override
    public void onDownloadTaskChanged(DownloadRequest task) {
        downloadTask = task;
    }

    @Override
    public void bindContentInfo(DetailContentInfo data, boolean forDownload) {
        contentInfo = data;

        if (contentInfo == null) {
            LogUtil.logInfo("LG_WORLD", "mDetailData is null");
            buttonLayout.setVisibility(View.INVISIBLE);

            return;
        }

        // Example: isFreeContentOwned true with price type "FREE" (exact case) marks the content
        // purchased; type "STANDARD", or not owning free content, keeps the server's isPurchased
        // value.
        contentInfo.contents.isPurchased =
                contentChecker.isFreeContentOwned() && "FREE".equals(contentInfo.contents.price.type) ?
                        true : contentInfo.contents.isPurchased;

        if (contentInfo.contents.apps != null && contentInfo.contents.apps.get(0) != null) {
            LogUtil.logInfo("LG_WORLD", "mDetailData.m_sApptype is " + contentInfo.contents.apps.get(0).type);
        }
        LogUtil.logInfo("LG_WORLD", "mDetailData.m_sTitle=" + contentInfo.contents.title);

        if (contentInfo.contents.title != null) {
            titleText.setText(TextUtil.toStringOrEmpty(contentInfo.contents.title).trim());
            titleText.setContentDescription(TextUtil.toStringOrEmpty(contentInfo.contents.title).trim());
        }

        // In-app content hides standardPrice here; setPriceText later still writes text into it
        // but never changes its visibility, so it stays hidden.
        if (contentInfo.contents.inApp != null && contentInfo.contents.inApp.isUse) {
            standardPrice.setVisibility(View.GONE);
            inAppDesc.setText(context.getText(R.string.label_in_app));
            inAppDesc.setVisibility(View.VISIBLE);
            inAppDesc.setSelected(true);
            inAppDescription.setVisibility(View.VISIBLE);
            inAppDescription.setSelected(true);
        } else {
            inAppDesc.setVisibility(View.GONE);
            inAppDescription.setVisibility(View.GONE);
        }

        if (contentInfo.contents.seller.name != null) {
            categoryText.setText(contentInfo.contents.seller.name);
            categoryText.setContentDescription(contentInfo.contents.seller.name);
        }

        setGradeIcon();
        // The forDownload flag becomes paymentNeeded, which decides the final button state
        // together with the download state.
        onDownloadPolicyChanged(forDownload);

        // Only the watch store changes the phone/watch icons; in other stores they keep their
        // inflated visibility.
        if (buttonController.getStoreType() == DeviceType.WATCH) {
            if (contentInfo.contents != null) {
                updateDeviceImages(contentInfo.contents);
            }
        }

    }

    @Override
    public void updateProgressMessage(boolean is, int progress, String message) {
        showPaymentArea(false);
        if (is) {
            if (progress == 0) {
                percentText.setText("");
                progressBar.setIndeterminate(true);
            } else {
                percentText.setText(LgWorldStorageUtil.formatPercent(progress));
                progressBar.setIndeterminate(false);
            }
            sizeText.setText(message);
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);

            if (progressStatus != null) {
                progressStatus.setVisibility(View.VISIBLE);
            }
            progressInfo.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.INVISIBLE);
            buttonLayout.setVisibility(View.GONE);
            setCancelButtonText();
            onInstallTypeChanged((byte) 0);
        } else {
            progressBar.setProgress(progress);
            progressBar.setMax(100);
            progressBar.setVisibility(View.GONE);
            if (progressStatus != null) {
                progressStatus.setVisibility(View.GONE);
            }
            progressInfo.setVisibility(View.GONE);
            progressButtonLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        // The downloading content description is set only when the optional status view was found
        // in the layout.
        if (SdkVersion.apiAtLeast14 && progressStatus != null) {
            progressStatus.setContentDescription(getString(R.string.c2dm_downloading));
        }
    }

    @Override
    public void onDownloadPolicyChanged(boolean paymentNeeded) {
        LogUtil.logInfo("LG_WORLD", ">>> Detailview setLayoutCurrentState : " + paymentNeeded);

        if (contentInfo == null || contentInfo.contents.apps == null ||
                contentInfo.contents.apps.get(0) == null) {
            DialogUtil.showErrorDialog(activity, dialogs, null);
            return;
        }

        int state = DownloadUtils.getDownloadButtonState(context, contentInfo);
        // 3: the content is currently being downloaded
        if (state != 3) {
            LogUtil.logInfo("LG_WORLD", "setLayoutCurrentState = mPriceView VISIBLE");

            priceLayout.setVisibility(View.VISIBLE);
            setPriceText();

            if (ContentCleanupUtils.hasNewerVersion(context, contentInfo.contents.apps.
                    get(0).name, contentInfo.contents.apps.get(0).iVersion)) {
                setDownloadButton(13);
            } else if (!contentChecker.isAuthorized() && !canSkipLogin()) {
                setDownloadButton(-1);
            } else {
                setButtonState(paymentNeeded, state);
            }
        } else {
            // Starting at 0 gives an indeterminate bar until onDetailInfoChanged reports real
            // progress; onDetailUpdated then applies the same progress-mode visibility and cancel
            // wiring.
            updateProgressMessage(true, 0, getString(R.string.c2dm_downloading));
            onDetailUpdated();
            LogUtil.logInfo("LG_WORLD", "DetailTop]setLayoutCurrentState");
        }
    }

    @Override
    public void showStatusMessage(boolean is, int progress, String message) {
        showPaymentArea(false);
        if (is) {
            if (progress == 0) {
                percentText.setText("");
                progressBar.setIndeterminate(true);
            } else {
                percentText.setText("");
                progressBar.setIndeterminate(false);
            }
            sizeText.setText(message);
            setCancelButtonText();
            onInstallTypeChanged((byte) 0);
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);

            if (progressStatus != null) {
                progressStatus.setVisibility(View.VISIBLE);
            }
            progressInfo.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.INVISIBLE);
            buttonLayout.setVisibility(View.GONE);
            LogUtil.logInfo("LG_WORLD", "setProgressBar = m_oCategoryLayout GONE");
        } else {
            progressBar.setProgress(progress);
            progressBar.setMax(100);
            progressBar.setVisibility(View.GONE);
            if (progressStatus != null) {
                progressStatus.setVisibility(View.GONE);
            }
            progressInfo.setVisibility(View.GONE);
            progressButtonLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }

        if (SdkVersion.apiAtLeast14 && progressStatus != null) {
            progressStatus.setContentDescription(getString(R.string.sp_Settings_Manage_Installing_NORMAL));
        }
    }

    @Override
    public void onInstallStarted() {
        onInstallTypeChanged((byte) 2);
        showPaymentArea(false);
        leftButton.setVisibility(View.GONE);
        rightButton.setText(context.getResources().getString(R.string.install));
        rightButton.setClickable(true);
        rightButton.setEnabled(true);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tryOpenInstalledApp();
            }
        });
    }

    @Override
    public void onReadyToInstall() {
        buttonController.setNotInstalledMode();
        onInstallTypeChanged((byte) 2);
        showPaymentArea(false);
        leftButton.setVisibility(View.GONE);
        rightButton.setText(context.getResources().getString(R.string.download));
        rightButton.setEnabled(true);
        rightButton.setClickable(true);
        rightButton.setOnClickListener(downloadClickListener);
        if ("I".equals(contentInfo.contents.apps.get(0).type)) {
            if (((ComponentProvider) getContext().getApplicationContext())
                    .getLicenseStore().removeKey(contentInfo.contents.apps.get(0).name)) {
                showStatusMessage(true, 0, getString(R.string.notification_installing));
                setDownloadButton(20);
            }
        }
    }

    @Override
    public void onDownloadPending() {
        onInstallTypeChanged((byte) 2);
        showPaymentArea(false);
        if (contentInfo == null) {
            return;
        }

        buttonController.setNotInstalledMode();
        if ("FREE".equalsIgnoreCase(contentInfo.contents.price.type)) {
            rightButton.setText(context.getResources().getString(R.string.download));
        } else {
            rightButton.setText(context.getResources().getString(R.string.purchase));
        }
        leftButton.setVisibility(View.GONE);
        rightButton.setClickable(true);
        rightButton.setEnabled(true);
        rightButton.setOnClickListener(downloadClickListener);

    }

    @Override
    public void onDownloadPaused() {
        onInstallTypeChanged((byte) 2);
    }

    @Override
    public void onDownloadCancelled() {
        LicenseStore stor = ((ComponentProvider) context.getApplicationContext()).getLicenseStore();
        if (TextUtils.equals("W", contentInfo.contents.apps.get(0).deviceType) &&
                (TextUtils.equals("T", contentInfo.contents.apps.get(0).type) ||
                        TextUtils.equals("W", contentInfo.contents.apps.get(0).type))) {
            if (stor.removeKey(contentInfo.contents.id)) {
                showStatusMessage(true, 0, getString(R.string.notification_installing));
                setDownloadButton(20);
                return;
            }
        }

        onDetailStateReset();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity().isFinishing())
            return null;

        buttonController = (ContentDetailView) getActivity();
        contentChecker = ((ComponentProvider) getActivity()).getAppManager();

        int id = DeviceInfo.isRtlEnabled() ? R.layout.detail_top_fragment_rtol : R.layout.detail_top_fragment;
        rootView = inflater.inflate(id, container, false);

        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (dialogs != null) {
            for (AlertDialog dialog : dialogs) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            dialogs.clear();
        }
        if (promotionDialogs != null) {
            for (AlertDialog dialog : promotionDialogs) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            promotionDialogs.clear();
        }

        context = null;
        activity = null;
        buttonController = null;

        super.onDestroy();
    }

    @Override
    public void onDownloadFailed() {
        showPaymentArea(false);
        progressButtonText.setText(context.getResources().getString(R.string.resume));
        onInstallTypeChanged((byte) 1);
    }

    @Override
    public void onDownloadQueued() {
        onInstallTypeChanged((byte) 2);
        showPaymentArea(false);
        leftButton.setText(context.getResources().getString(R.string.downloaddetailactivity_delete));
        setDetailButtomDefault();
        leftButton.setClickable(true);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteContent(0);
            }
        });

        rightButton.setText(context.getResources().getString(R.string.button_string_update));
        rightButton.setClickable(true);
        rightButton.setEnabled(true);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDownloadChecks();
            }
        });

    }

    @Override
    public void onDownloadRetry() {
        showPaymentArea(false);
        setCancelButtonText();
        onInstallTypeChanged((byte) 0);
    }

    @Override
    public void onDetailStateChanged() {

        if (NetworkUtils.getConnectState(context) == 0) {
            DialogHelper dialogHelper = new DialogHelper(context, dialogs);
            dialogHelper.showDialog(0, getString(R.string.note),
                    getString(R.string.sp_check_network_NORMAL), getString(R.string.button_string_ok_confirm), new
                            DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadBtnFlag = false;
                        }
                    });
            setDownloadButton(4);
            return;
        }
        int orderType = LgWorldStorageUtil.getOrderType(contentInfo.contents.isPurchased,
                contentInfo.contents.price.type);
        LogUtil.logInfo("LG_WORLD", "startDownloadAfterPayment");

        downloadTask = buttonController.startDownload(contentInfo.contents.id, orderType);
    }

    @Override
    public void onDetailStateReset() {
        onInstallTypeChanged((byte) 2);
        showPaymentArea(false);
        leftButton.setText(getString(R.string.downloaddetailactivity_delete));
        leftButton.setClickable(true);
        setDetailButtomDefault();

        buttonController.setInstalledMode();

        if ("I".equals(contentInfo.contents.apps.get(0).type)) {
            setDetailButtonIpk();
        } else if ("A".equals(contentInfo.contents
                .apps.get(0).type)) {
            setDetailButtonApp();
        } else if ("T".equals(contentInfo
                .contents.apps.get(0).type)) {
            setDetailButtonTheme();
        } else if ("W"
                .equals(contentInfo.contents.apps.get(0).type)) {
            setDetailButtonWatchApp();
        }

    }

    @Override
    public int getProgressMax() {
        return progressBar.getMax();
    }

    @Override
    public void onDetailUpdated() {

        showPaymentArea(false);

        progressBar.setVisibility(View.VISIBLE);
        if (progressStatus != null) {
            progressStatus.setVisibility(View.VISIBLE);
        }
        progressInfo.setVisibility(View.VISIBLE);
        LogUtil.logInfo("LG_WORLD", "setProgressBar = m_oCategoryLayout GONE");
        priceLayout.setVisibility(View.INVISIBLE);

        buttonLayout.setVisibility(View.GONE);
        setCancelButtonText();
        onInstallTypeChanged((byte) 0);
    }

}
