/*
 * Shows this app's permission notice screens, asks the system for the runtime permissions the
 * provider marks as needing disclosure, and then relaunches the activity that asked. A caller uses
 * startNoticeUi, which packs the permission names, the NoticeUiProvider, the caller's own intent
 * and the window and status flags into an intent for this activity, then finishes the caller
 * unless the status is force-agree or the launch fails. onCreate unpacks those extras, and
 * handleNextRequest posts a message whose code routes to showNoticeScreen, handleNotGranted or
 * proceedWhenGranted. A permission dialog result is held in pendingMessage until onResume sends
 * it, and onResume can also bypass the queue and act directly. The shared fields permissions,
 * remainingPermissions, noticeUiStatus, fullScreen and disclosureUi steer every branch, and
 * noticeItems feeds the list adapter.
 */
package com.lge.lgworld.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.support.noticeui.NoticeUiProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The request fields below are read from the launching intent's extras in onCreate, and
 * startNoticeUi and buildIntent write those same extra keys.
 */
public class NoticeUIActivityForOther extends AppCompatActivity {

    private static final String logTag = "NoticeUIActivityForOther";

    /**
     * These status codes arrive in the notice_ui_status extra. They choose the notice variant in
     * showNoticeScreen, the header text in loadPackageNotices and whether onResume acts on its
     * own.
     */
    private static final int NOTICE_UI_STATUS_NOT_AVAILABLE = 0;
    private static final int NOTICE_UI_STATUS_AVAILABLE_NOT_AGREE = 1;
    private static final int NOTICE_UI_STATUS_AVAILABLE_AGREE = 2;

    /**
     * Force-agree keeps the caller alive in startNoticeUi. It also makes handler code 1 show the
     * notice screen instead of relaunching, and it stops onResume from proceeding or retrying by
     * itself.
     */
    private static final int NOTICE_UI_STATUS_AVAILABLE_FORCE_AGREE = 3;

    /**
     * onCreate sets at most one of these two, and an activity intent extra wins when both are
     * present. proceedWhenGranted restarts previousActivityIntent, while previousBroadcastIntent
     * is only logged by dumpRequest.
     */
    private Intent previousBroadcastIntent;
    private Intent previousActivityIntent;
    private String[] permissions;
    /**
     * Holds the subset of permissions that PermissionHelper reports as denied. It is recomputed in
     * onCreate, handleNextRequest, onRequestPermissionsResult and onResume, and it supplies the
     * label lists of the no-permission screens and dialog.
     */
    private String[] remainingPermissions;
    private NoticeUiProvider uiProvider;
    /**
     * True when the caller was its task's root, since startNoticeUi stores activity.isTaskRoot().
     * It selects the full-screen path in handleNotGranted and onResume instead of the transparent
     * one.
     */
    private boolean fullScreen = false;
    /**
     * When true, handleNextRequest goes straight to the notice screen, and loadPackageNotices
     * takes its permission list from a system string array rather than from permissions.
     */
    private boolean disclosureUi = false;

    /**
     * onCreate replaces this with the extra. The accept button on API 23+ resets it to
     * NOT_AVAILABLE, after which onResume may proceed or retry as it would for a plain request.
     */
    private int noticeUiStatus = NOTICE_UI_STATUS_NOT_AVAILABLE;

    private PackageManager packageManager;
    private String packageName;
    private PackageInfo packageInfo;
    /**
     * NoticeAdapter holds this same list object, so loadPackageNotices can refill it after the
     * adapter is built. It is cleared at the start of each successful load.
     */
    private ArrayList<NoticeItem> noticeItems = new ArrayList<NoticeItem>();

    /**
     * Set right after requestPermissions and cleared in onRequestPermissionsResult. While it is
     * set, a second call from onResume or a button is ignored instead of opening another system
     * dialog.
     */
    private boolean permissionRequestInProgress = false;

    /**
     * SharedPreferences file in which onRequestPermissionsResult stores every permission name of a
     * non-empty result as true.
     */
    private static final String REQUEST_HISTORY_FILE = "com.lge.app.permission.request_history";

    /**
     * Messages are posted rather than handled inline so the work runs after the current lifecycle
     * callback returns. Code 1 means every permission is granted, code 2 means some are not, and
     * code 3 shows the disclosure notice list. Any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1: {
                        // With force-agree the notice screen is shown even when all permissions
                        // are granted, instead of relaunching the caller.
                        if (NOTICE_UI_STATUS_AVAILABLE_FORCE_AGREE == noticeUiStatus) {
                            showNoticeScreen();
                        } else {
                            proceedWhenGranted();
                        }
                    }
                    break;

                case 2: {
                        // arg1 is 1 when handleNextRequest posts or when the result arrays were
                        // empty. With 1, the transparent path in handleNotGranted skips its early
                        // finish.
                        boolean firstTime = (msg.arg1 == 1);
                        handleNotGranted(firstTime);
                    }
                    break;

                case 3: {
                        showNoticeScreen();
                    }
                    break;

                default: {
                    } break;
            }
        }

    };

    /**
     * lockTaskActive turns true in onStop only if lockTaskRequested is set. Once it is true,
     * onResume switches to the dim dialog window while lock task mode is on, and a touch down ends
     * the request.
     */
    private boolean lockTaskRequested = false;
    private boolean lockTaskActive = false;

    /**
     * Holds the result of a permission dialog. onRequestPermissionsResult builds it and onResume
     * sends and clears it, so the result is handled once the activity is resumed again.
     */
    private Message pendingMessage = null;

    /**
     * Without a provider no component is set, so the intent carries only the permissions extra and
     * the flags. CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target at the top of
     * the task rather than stacking a new one.
     */
    private static Intent buildIntent(Context context, String[] permissions, NoticeUiProvider uiProvider) {
        Intent intent = new Intent();

        if (uiProvider != null) {
            intent.setClass(context, NoticeUIActivityForOther.class);
            intent.putExtra("com.lge.app.noticeui.ui_provider", uiProvider);
        }

        // The assert runs only when assertions are enabled, so a null or empty array can still be
        // stored.
        assert( permissions != null && permissions.length > 0 );
        intent.putExtra("com.lge.app.noticeui.permissions", permissions);

        // A context that is not an Activity has no task to start into, so NEW_TASK is required,
        // and EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return (intent);
    }

    /**
     * Fills messageResId with four arguments in this order: the Settings app's settings label, its
     * applications-settings label, the given app label and its permissions label. The resource's
     * placeholders must follow that order. Any lookup failure is logged and null is returned.
     */
    private static String buildSettingsMessage(Context context, CharSequence label, int messageResId) {
        try {
            final String instructionString = "string";
            final String itemString0 = "settings_label";
            final String itemString1 = "applications_settings";
            final String itemString2 = "permissions_label";

            // getIdentifier returns 0 for a missing name, and getString(0) then throws
            // Resources.NotFoundException, which is caught by the second catch.
            Resources res = context.getPackageManager().getResourcesForApplication(
                    "com.android.settings");
            String myContextLabel = context.getString(messageResId,
                    res.getString(res.getIdentifier(itemString0, instructionString,
                    "com.android.settings")),
                    res.getString(res.getIdentifier(itemString1, instructionString,
                    "com.android.settings")),
                    label,
                    res.getString(res.getIdentifier(itemString2, instructionString,
                    "com.android.settings")));

            return myContextLabel;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Settings Package not found." + e);
        } catch (Resources.NotFoundException e) {
            Log.e(logTag, "Resource not found : string name = applications_settings");
        } catch (NullPointerException e) {
            Log.e(logTag, "Failed to get resources");
        }
        return null;
    }

    /**
     * Builds and shows a dialog with a header line, one bullet per distinct permission label and
     * the Settings instructions. The positive button opens this app's settings screen.
     */
    static void showPermissionDialog(final Activity activity, String[] permissions,
            NoticeUiProvider uiProvider, DialogInterface.OnDismissListener onDismissListener) {
        final AlertDialog.Builder b = new AlertDialog.Builder(activity);
        final CharSequence label = uiProvider.getLabel(activity, permissions);

        StringBuilder root = new StringBuilder();
        root.append(activity.getString(R.string.cannot));

        // A TreeSet drops duplicate labels and sorts the rest. For example, two permissions
        // labelled Camera and one labelled Storage give two bullets, Camera then Storage.
        Set<String> permissionSummary = new TreeSet<>();

        if (permissions.length > 0) {
            for (String permission : permissions) {
                permissionSummary
                        .add((String) PermissionHelper.getPermissionLabel(activity, permission));
            }

            for (String s : permissionSummary) {
                root.append("\n");
                root.append("- ");
                root.append(s);
            }
        }

        root.append("\n");
        root.append("\n");

        root.append(buildSettingsMessage(activity, label, R.string.instructions_to_go_permission));

        b.setTitle(label)
                .setMessage(root.toString())
                .setNegativeButton(R.string.button_string_cancel,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.disclosure_settings_menu,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(PermissionHelper.getAppSettingsIntent(activity));
                    }
                });

        AlertDialog dialog = b.create();
        // The listener runs on every dismissal: cancel, back, or the settings button, because
        // AlertDialog buttons dismiss the dialog on click.
        if (onDismissListener != null) dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    /**
     * Entry point for a caller activity. It forwards the caller's intent, data and URI grants to
     * this activity, launches it without animation and then finishes the caller. needsDisclosureUi
     * and noticeUiStatus become the disclosure_ui and notice_ui_status extras that onCreate reads.
     */
    @TargetApi(Build.VERSION_CODES.N)
    static void startNoticeUi(Activity activity, String[] permissions, NoticeUiProvider uiProvider, boolean needsDisclosureUi, int noticeUiStatus) {
        // 1. check whether a content view is set
        if (activity.getWindow().peekDecorView() != null) {
            // This is only a warning, and the launch continues even if the caller already has a
            // content view.
            Log.w(logTag, "Activity " + activity.getComponentName() +
                    " already has a content view.");
            Log.w(logTag, "requestPermissionsIfNeeded() must be called before " +
                    "calling setContentView()");
        }

        // 2. prepare activity
        Intent intent = buildIntent(activity, permissions, uiProvider);
        // The caller's full intent travels along so proceedWhenGranted can restart it. Its data,
        // clip data and grant flags are also copied onto this intent, so URI access granted to the
        // caller carries over.
        intent.putExtra("com.lge.app.noticeui.previous_activity_intent", activity.getIntent());
        copyIntentData(intent, activity.getIntent());

        // FORWARD_RESULT hands the caller's result target on to the new activity, so whatever
        // started the caller still gets a result after the swap.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        // A caller that is the root of its task selects fullScreen in the new activity.
        intent.putExtra("com.lge.app.noticeui.full_screen", activity.isTaskRoot());
        intent.putExtra("com.lge.app.noticeui.disclosure_ui", needsDisclosureUi);
        intent.putExtra("com.lge.app.noticeui.notice_ui_status", noticeUiStatus);

        Log.d(logTag, "Launched for activity: " + activity.getComponentName());

        // 3. start activity
        try {
            launchIntent(activity, intent);
        } catch (SecurityException e) {
            // A launch refused only because of a URI grant is retried with all four grant flags
            // cleared. Any other SecurityException is logged, and the method returns with the
            // caller still running.
            if (!e.getMessage().contains("does not have permission to uri")) {
                Log.e(logTag, "Cannot start activity using " + intent, e);
                return;
            }
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

            launchIntent(activity, intent);
        }

        // With force-agree the caller stays below the notice activity. Otherwise it is finished,
        // so the relaunch in proceedWhenGranted replaces it.
        if (NOTICE_UI_STATUS_AVAILABLE_FORCE_AGREE == noticeUiStatus) {
            return;
        }
        activity.finish();
    }

    private static void launchIntent(Context context, Intent intent) {
        context.startActivity(intent);
        // Zero enter and exit animations make the handover between the two activities invisible.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private static void copyIntentData(Intent to, Intent from) {
        // Only the four URI grant bits of the source flags are copied. For example, READ_URI plus
        // NEW_TASK on the source adds just READ_URI here.
        to.addFlags(from.getFlags()
                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

        Uri data = from.getData();
        if (data != null) {
            to.setData(data);
        }

        // getClipData exists only from API 16, which is why the version is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clipData = from.getClipData();
            if (clipData != null) {
                to.setClipData(clipData);
            }
        }
    }

    /**
     * Routes a request that still has denied permissions. In full screen it shows either the
     * notice screen or the no-permission screen. In transparent mode a later pass simply finishes,
     * while the first pass asks the system for the mandatory permissions, or shows the settings
     * dialog when PermissionHelper reports them force-denied.
     */
    private void handleNotGranted(boolean firstTime) {
        Log.d(logTag, "Some permissions not granted. firstTime=" + firstTime);

        assert(!PermissionHelper.isAllGranted(this, permissions, uiProvider));

        if (isFullScreen()) {
            if (noticeUiStatus != NOTICE_UI_STATUS_NOT_AVAILABLE) {
                showNoticeScreen();
            } else {
                setupFullScreenUi();
            }
            return;
        } else { // Transparent UI
            Log.d(logTag, "Make transparent UI");

            // finishRequest always returns true, so any call with firstTime false ends the request
            // here.
            if (!firstTime && finishRequest()) {
                // the request is finished
                return;
            }
            setupTransparentWindow();

            // When nothing is force-denied, API 23+ asks the system and waits for
            // onRequestPermissionsResult. Older versions have no runtime request and just finish.
            if (!PermissionHelper.isForceDenied(this, permissions)) { // deny option.
                // request a permission
                if (SdkVersion.apiAtLeast23) {
                    requestMandatoryPermissions(); // will proceed in onRequestPermissionsResult()
                } else {
                    finishRequest();
                }
            } else {
                // The dialog lists only remainingPermissions and ends the request when it is
                // dismissed, whichever button was used.
                showPermissionDialog(this, remainingPermissions, uiProvider,
                        new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishRequest();
                    }
                });
            }
        }
    }

    /**
     * Appends one row per permission group among targetPermissions, keeping only permissions whose
     * provider needsDisclosure value matches needsDisclosure, with a single heading row before
     * them. Only a protectionLevel exactly equal to PROTECTION_DANGEROUS yields a group label and
     * an icon from the android package. A NameNotFoundException abandons the rest of the array but
     * keeps rows already added.
     */
    private void buildNoticeItems(String[] targetPermissions, boolean needsDisclosure) {
        boolean isAdded = false;
        if ( targetPermissions != null && targetPermissions.length > 0) { // init notices with permissions
            ArrayList<CharSequence> labelTitles = new ArrayList<CharSequence>();

            for (String permissionName : targetPermissions) {
                CharSequence groupLabel = null;
                Drawable item_icon = null;

                try {
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(
                            permissionName, PackageManager.GET_META_DATA);
                    if( permissionInfo.protectionLevel == PermissionInfo.PROTECTION_DANGEROUS ){
                        PermissionGroupInfo groupInfo = packageManager.getPermissionGroupInfo(
                                permissionInfo.group, PackageManager.GET_META_DATA);
                        groupLabel = groupInfo.loadLabel(packageManager);
                        item_icon = packageManager.getDrawable("android", groupInfo.icon, null);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(logTag, "Package not found." + e);
                    return;
                }

                // The label is recorded only once an item is added, so the first matching
                // permission of a group decides it. Later permissions of the same group are
                // skipped in this pass.
                if ((groupLabel != null) && (!labelTitles.contains(groupLabel))) {
                    // A provider that returns null here aborts the whole screen build with a
                    // RuntimeException.
                    CharSequence message =  uiProvider.getMessage(this, permissionName);
                    if (message == null) {
                        throw new RuntimeException("App should returns a notice messages.");
                    }

                    NoticeItem item = new NoticeItem(item_icon, groupLabel.toString(), message.toString());

                    // The heading is added once, before the first row accepted in this pass, and
                    // only if some row qualifies. Rows of the other kind hit continue without
                    // recording their label, so the other pass can add the same group. Example: A
                    // and B share group G, A needs disclosure and B does not; the true pass gives
                    // the required heading plus G from A, and the false pass gives the permissions
                    // heading plus G from B.
                    if (needsDisclosure == true && true == uiProvider.needsDisclosure(permissionName)) {
                        if (!isAdded) {
                            noticeItems.add(new NoticeItem(null, null, getString(R.string.kcc_policy_required)));
                            isAdded = true;
                        }
                    } else if (needsDisclosure == false && !uiProvider.needsDisclosure(permissionName)){
                        if (!isAdded) {
                            noticeItems.add(new NoticeItem(null, null, getString(R.string.kcc_policy_permissions)));
                            isAdded = true;
                        }
                    } else {
                        continue;
                    }

                    labelTitles.add(groupLabel);
                    noticeItems.add(item);
                }
            }
        }
    }

    /**
     * Looks a name up in the permissions this activity was started with, not in a result array.
     */
    private boolean isInCorePermissions(String permission) {
        return Arrays.asList(getPermissions()).contains(permission);
    }

    /**
     * On API 23+ this returns true as soon as the provider marks any listed permission as needing
     * disclosure, without checking grant state; null or empty input gives false. Below 23 it
     * returns true when the stored AppSettings flag says permission is not allowed.
     */
    private boolean hasUnsatisfiedPermission(String[] permissions, NoticeUiProvider uiProvider) {
        if( SdkVersion.apiAtLeast23 ) {
            if( permissions != null && permissions.length > 0 ){
                for(String p : permissions){
                    if (uiProvider != null && true == uiProvider.needsDisclosure(p)) // must disclosure permission is exist.
                        return true;
                }
            }
            return false;
        }
        return !AppSettings.getInstance().isPermissionAllowed();
    }

    /**
     * Empty arrays count as not granted. Otherwise the check fails only on a denied permission
     * that is both in this request and marked as needing disclosure. For example, results [A
     * granted, B denied] where B needs no disclosure return true. grantResults must be at least as
     * long as permissions.
     */
    private boolean areMandatoryPermissionsGranted(String[] permissions, int[] grantResults,
            NoticeUiProvider uiProvider) {
        boolean granted = true;

        if( permissions.length == 0 ){
            return false;
        }

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && isInCorePermissions(permissions[i])
                    && true == uiProvider.needsDisclosure(permissions[i])) {
                granted = false;
                break;
            }
        }

        return granted;
    }

    /**
     * Shows one of two screens. On API 23+ with force-denied permissions it is the no-permission
     * screen, listing remainingPermissions with a button to app settings. Otherwise it is the
     * notice list, whose two buttons depend on the API level and on needsDisclosure, and whose
     * rows come from loadPackageNotices.
     */
    private void showNoticeUi(boolean needsDisclosure){
        String logMsg = null;

        if( SdkVersion.apiAtLeast23 && PermissionHelper.isForceDenied(this, permissions)){ // deny option.
            // set message screen
            setContentView(R.layout.activity_no_permission_for_other);
            applyWindowSettings();

            // set package logo
            ImageView appIconView = (ImageView)findViewById(R.id.activity_no_permission_appicon);
            appIconView.setImageDrawable(uiProvider.getIcon(this));

            TextView messageTextView = (TextView) findViewById(R.id.activity_no_permission_message);
            Button settingButton= (Button)findViewById(R.id.activity_no_permission_button);

            CharSequence label = uiProvider.getLabel(this, permissions);

            StringBuilder root = new StringBuilder();
            root.append(getString(R.string.allow_app_to, label));

            Set<String> permissionSummary = new TreeSet<>();

            // Labels that PermissionHelper rejects with IllegalArgumentException are skipped, and
            // the TreeSet removes duplicates and sorts the rest.
            if (remainingPermissions.length > 0) {
                for (String permission : remainingPermissions) {
                    try {
                        permissionSummary
                                .add((String) PermissionHelper.getPermissionLabel(this, permission));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }

            for (String s : permissionSummary) {
                root.append("\n");
                root.append(getString(R.string.bullet) + " ");
                root.append(s);
            }

            messageTextView.setText(root.toString());

            TextView settingsTextView = (TextView)findViewById(R.id.activity_no_permission_sub_message);
            // buildSettingsMessage returns null when the Settings resources cannot be read.
            settingsTextView.setText(
                    buildSettingsMessage(this, label, R.string.instructions_to_go_permission));
            settingsTextView.setVisibility(View.VISIBLE);
            settingButton.setText(R.string.disclosure_settings_menu);

            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    // goto settings.
                    startActivity(PermissionHelper.getAppSettingsIntent(NoticeUIActivityForOther.this));
                    Callback.onClick_EXIT();
                }
            });
            logMsg = "No permission NoticeUI for package ";
        } else {
            // set view
            setContentView(R.layout.noticeu_for_otheri_activity);
            applyWindowSettings();

            // set title
            setTitle(getString(R.string.sp_App_permissions));

            ListView listView = (ListView) findViewById(R.id.permissions_listview);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setDivider(null);

            // The adapter keeps a reference to noticeItems, which loadPackageNotices refills below
            // before setAdapter runs.
            NoticeAdapter adapter = new NoticeAdapter(this, R.layout.notices_for_other_item,
                    noticeItems);

            Button settingButton = (Button)findViewById(R.id.button_settings);

            // On API 23+ the settings button is shown only for the disclosure notice, where it
            // closes this screen and opens app settings. Below 23 it becomes a deny button for the
            // ordinary notice, which stores not-allowed and finishes.
            if(SdkVersion.apiAtLeast23) {
                if (needsDisclosure == true) {
                    settingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Callback.onClick_ENTER(v);
                            // goto settings.
                            finish();
                            startActivity(PermissionHelper.getAppSettingsIntent(NoticeUIActivityForOther.this));
                            Callback.onClick_EXIT();
                        }
                    });
                } else {
                    settingButton.setVisibility(View.GONE);
                }
            } else {
                if (needsDisclosure == false) {
                    settingButton.setText(R.string.deny_button);
                    settingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Callback.onClick_ENTER(v);
                            AppSettings.getInstance().setPermissionAllowed(false);
                            finishRequest();
                            Callback.onClick_EXIT();
                        }
                    });
                } else {
                    settingButton.setVisibility(View.GONE);
                }
            }

            Button disAllowButton= (Button)findViewById(R.id.button_accept);
            // On API 23+ the accept button first resets the status, then just finishes for a
            // disclosure notice. For an ordinary notice in full screen it asks for the mandatory
            // permissions, falling back to proceedWhenGranted when requestMandatoryPermissions
            // throws because nothing is missing. When no permission needs disclosure it proceeds
            // directly.
            if( SdkVersion.apiAtLeast23 ){
                disAllowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Callback.onClick_ENTER(v);
                        noticeUiStatus = NOTICE_UI_STATUS_NOT_AVAILABLE;
                        if (needsDisclosure == true) {
                            finish();
                        } else {
                            if(hasUnsatisfiedPermission(permissions, uiProvider)){
                                if( fullScreen ){
                                    try{
                                        requestMandatoryPermissions();
                                    } catch (RuntimeException e){
                                        proceedWhenGranted();
                                    }
                                }
                            } else {
                                proceedWhenGranted();
                            }
                        }
                        Callback.onClick_EXIT();
                    }
                });
            } else {
                // Below 23 the same button is deny-all for the disclosure notice, which stores
                // not-allowed and returns to the main activity. For the ordinary notice it is
                // allow-access, which stores allowed and relaunches the caller.
                if (needsDisclosure == true) {
                    disAllowButton.setText(R.string.kcc_policy_deny_all);
                    disAllowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Callback.onClick_ENTER(v);
                            AppSettings.getInstance().setPermissionAllowed(false);
                            openMainActivity();
                            Callback.onClick_EXIT();
                        }
                    });
                } else {
                    disAllowButton.setText(R.string.allow_access);
                    disAllowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Callback.onClick_ENTER(v);
                            AppSettings.getInstance().setPermissionAllowed(true);
                            proceedWhenGranted();
                            Callback.onClick_EXIT();
                        }
                    });
                }
            }

            // build data
            loadPackageNotices();

            // set view
            listView.setAdapter(adapter);
            logMsg = "Notice UI for package ";
        }

        Log.i(logTag, logMsg + packageName + " is started.");
    }

    /**
     * Logs the whole request state. It is called from onCreate, handleNextRequest, onPause,
     * onRestart and onResume.
     */
    private void dumpRequest() {
        Log.d(logTag, "Dump of request " + this);
        Log.d(logTag, "mPermissions=" + Arrays.toString(permissions));
        Log.d(logTag, "mRemainingPermissions=" + Arrays.toString(remainingPermissions));
        Log.d(logTag, "mUiProvider=" + uiProvider);
        if (previousActivityIntent != null)
            Log.d(logTag, "mPreviousActivityIntent=" + previousActivityIntent);
        if (previousBroadcastIntent != null)
            Log.d(logTag, "mPreviousBroadcastIntent=" + previousBroadcastIntent);
        Log.d(logTag, "mIsFullScreenUiRequested=" + fullScreen);
        Log.d(logTag, "mIsDisclosureUiRequested=" + disclosureUi);

        Log.d(logTag, "mNoticeUiStatusRequested=" + noticeUiStatus);
    }

    /**
     * Picks the first handler step. disclosureUi wins, then any denied permission (which also
     * refreshes remainingPermissions and flags a first pass), and otherwise the granted path. The
     * result is always false, and onCreate ignores it.
     */
    private boolean handleNextRequest() {
        Log.d(logTag, "Handle next request. Request=");

        dumpRequest();

        if( disclosureUi ){
            handler.sendMessage(handler.obtainMessage(3));
        } else if (!PermissionHelper.isAllGranted(this, permissions, uiProvider)) {
            remainingPermissions = PermissionHelper.getDeniedPermissions(this, permissions, uiProvider);
            handler.sendMessage(handler.obtainMessage(2, 1, 0)); // handleNotGranted() will be called from message handler
        } else {
            handler.sendMessage(handler.obtainMessage(1)); // proceedWhenGranted() will be called from message handler
        }

        return false;
    }

    /**
     * Restarts the caller's intent in this task and then finishes. NEW_TASK is cleared so the copy
     * does not open a separate task, NO_ANIMATION hides the switch, and FORWARD_RESULT passes the
     * result target on. As in startNoticeUi, a URI-grant SecurityException leads to one retry
     * without grant flags, and any other one ends the request without a relaunch.
     */
    private void proceedWhenGranted() {
        Log.d(logTag, "All permissions granted");

        assert(PermissionHelper.isAllGranted(this, permissions, uiProvider));

        // start activity that requested permissions
        if (previousActivityIntent != null) {
            Intent intent = new Intent(previousActivityIntent);
            intent.setFlags((intent.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_FORWARD_RESULT) & ~Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (SecurityException e) {
                if (!e.getMessage().contains("does not have permission to uri")) {
                    Log.e(logTag, "Cannot re-start " + intent, e);
                    finishRequest();
                    return;
                }
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                startActivity(intent);
            }
        }

        finishRequest();
    }

    /**
     * NOT_AGREE and AGREE map to showNoticeUi(false), and NOT_AVAILABLE and FORCE_AGREE map to
     * showNoticeUi(true), the disclosure variant.
     */
    private void showNoticeScreen() {
        Log.d(logTag, "Show Notice UI Screen!");
        if (NOTICE_UI_STATUS_AVAILABLE_NOT_AGREE == noticeUiStatus || NOTICE_UI_STATUS_AVAILABLE_AGREE == noticeUiStatus) {
            showNoticeUi(false);
        } else {
            showNoticeUi(true);
        }
    }

    /**
     * Starts the main activity class named by ActivityName. CLEAR_TOP and SINGLE_TOP bring an
     * existing instance forward instead of stacking another, and FINISH_APP_STATE is passed along
     * for it to read. This activity then finishes.
     */
    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClassName(this, ActivityName.MAIN_ACTIVTY.getClassName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FINISH_APP_STATE", true);
        startActivity(intent);

        finish();
    }

    private void checkPermissionsState() {
        if (PermissionHelper.isAllGranted(this, permissions, uiProvider)) {
        }
    }

    private String[] getPermissions() {
        return permissions;
    }

    /**
     * Asks the system, under request code 1, only for permissions that are not yet granted and
     * that the provider marks as needing disclosure. With none left it throws a RuntimeException;
     * the accept button catches it, but the other callers do not. checkSelfPermission needs API
     * 23, and every caller checks that first.
     */
    private void requestMandatoryPermissions() {
        if (permissionRequestInProgress) {
            Log.d(logTag, "requestPermissions() ignored during permission request process.");
            return;
        }

        ArrayList<String> mustPermissions = new ArrayList<>();
        for ( String permission : getPermissions() ) {

            if ( checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if ( uiProvider != null && (true == uiProvider.needsDisclosure(permission))) { // must disclosure permission is exist.
                    mustPermissions.add(permission);
                    Log.d(logTag, "Mandatory Permission " + permission + " unsatisfied. Adding.");
                }
            }
        }

        if( mustPermissions.size() == 0 ){
            throw new RuntimeException("Request permission activity was called even though all permissions are satisfied.");
        }

        Log.d(logTag, "Open GrantPermissions dialog.");
        requestPermissions(mustPermissions.toArray(new String[mustPermissions.size()]), 1);

        // to disable GrantPermissions dialog reopening.
        permissionRequestInProgress = true;
    }

    private boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Full-screen path used when no notice status is set. If PermissionHelper does not report a
     * force-denial, every view is hidden and the system request runs, or the activity finishes
     * below API 23. Otherwise the layout lists the labels of remainingPermissions with a settings
     * button, as in showNoticeUi.
     */
    private void setupFullScreenUi() {
        Log.d(logTag, "Setup full screen ui");
        // set view
        setContentView(R.layout.activity_no_permission_for_other);

        // set package logo
        ImageView appIconView = (ImageView)findViewById(R.id.activity_no_permission_appicon);
        appIconView.setImageDrawable(uiProvider.getIcon(this));

        // set message
        TextView messageTextView = (TextView) findViewById(R.id.activity_no_permission_message);
        Button settingButton= (Button)findViewById(R.id.activity_no_permission_button);

        CharSequence label = uiProvider.getLabel(this, permissions);

        final ImageView dividerView = (ImageView)findViewById(R.id.activity_no_permission_divider);

        if (!PermissionHelper.isForceDenied(this, permissions)) {
            appIconView.setVisibility(View.GONE);
            messageTextView.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);

            if( SdkVersion.apiAtLeast23 ){
                requestMandatoryPermissions(); // will proceed in onRequestPermissionsResult()
            } else {
                // just finish.
                finishRequest();
            }
        } else {
            StringBuilder root = new StringBuilder();
            root.append(getString(R.string.allow_app_to, label));

            Set<String> permissionSummary = new TreeSet<>();
            if (remainingPermissions.length > 0) {
                for (String permission : remainingPermissions) {
                    try {
                        permissionSummary.add((String) PermissionHelper.getPermissionLabel(this, permission));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }

            for (String s : permissionSummary) {
                root.append("\n");
                root.append(getString(R.string.bullet) + " ");
                root.append(s);
            }

            // update labels
            messageTextView.setText(root.toString());

            TextView settingsTextView = (TextView)findViewById(R.id.activity_no_permission_sub_message);
            settingsTextView.setText(
                    buildSettingsMessage(this, label, R.string.instructions_to_go_permission));
            settingsTextView.setVisibility(View.VISIBLE);
            settingButton.setText(R.string.disclosure_settings_menu);

            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    // goto settings.
                    startActivity(PermissionHelper.getAppSettingsIntent(NoticeUIActivityForOther.this));
                    Callback.onClick_EXIT();
                }
            });
        }
        applyWindowSettings();
        assert(!getWindow().isFloating());
    }

    /**
     * Stretches the window to fill the screen, lays it out under the status bar and applies
     * optional colors from the extras. A title bar color of 0 or opaque white counts as unset.
     */
    private void applyWindowSettings() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // ActionBar color
        int titleBarColor = getIntent().getIntExtra("com.lge.app.noticeui.titlebar_color", 0);
        if (titleBarColor != 0 && titleBarColor != 0xFFFFFFFF) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(titleBarColor));
                actionBar.show();
            }
        }

        // The status bar color defaults to the title bar color, and any color that is not fully
        // opaque falls back to it too. For example, 0x80FF0000 has alpha 0x80 and becomes the
        // title bar color.
        int statusBarColor = getIntent().getIntExtra("com.lge.app.noticeui.statusbar_color",
                titleBarColor);
        if (Color.alpha(statusBarColor) < 0xFF)
            statusBarColor = titleBarColor; // Ignore transparent colors
        if (statusBarColor != 0 && statusBarColor != 0xFFFFFFFF) {
            getWindow().setStatusBarColor(statusBarColor);
        }

        // Light status bar
        boolean lightStatusBarColor = getIntent().getBooleanExtra(
                "com.lge.app.noticeui.light_statusbar_color", false);
        if (lightStatusBarColor) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Shrinks the window to its content, makes the status bar translucent, takes the orientation
     * of the activity behind and clears the title, so only dialogs drawn over it are visible.
     */
    private void setupTransparentWindow() {
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            actionBar.show();
        }
        getWindow().setTitle("");
    }

    /**
     * Starts from the transparent window, sizes it to zero and dims the screen behind at 0.8 with
     * centered gravity. onResume uses it only while lockTaskActive is set and lock task mode is
     * on.
     */
    private void setupDialogWindow() {
        setupTransparentWindow();
        getWindow().setLayout(0, 0);
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.dimAmount = 0.8f;
        windowLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(windowLayoutParams);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
    }

    /**
     * Always finishes and returns true, and handleNotGranted relies on that value to stop.
     */
    private boolean finishRequest() {
        Log.d(logTag, "Finish current request");

        checkPermissionsState();

        finish();
        return true;
    }

    /**
     * Rebuilds noticeItems for this app's own package. The list gets a header row with the app
     * label and provider icon, then the disclosure rows and the ordinary rows from two
     * buildNoticeItems passes. When the package info cannot be read, the method returns before
     * clearing, so the list is left as it was.
     */
    private void loadPackageNotices() {
        if ( packageManager == null || packageName == null) return;

        String[] targetPermissions = null;

        try {
            // A failed lookup leaves packageInfo at its previous value, so only a failure before
            // any successful read stops the method below.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(logTag, "Package not found." + e);
        } catch (Exception e) {
            Log.w(logTag, "Exception" + e);
        }
        if (packageInfo == null) {
            Log.w(logTag, "mPackageInfo is null");
            return;
        }

        noticeItems.clear();

        CharSequence groupLabel = packageInfo.applicationInfo.loadLabel(packageManager);
        Drawable groupIcon = uiProvider.getIcon(this);

        // The two agree states get one header text, and the other states get another.
        if ((noticeUiStatus == NOTICE_UI_STATUS_AVAILABLE_NOT_AGREE) || (noticeUiStatus == NOTICE_UI_STATUS_AVAILABLE_AGREE)) {
            noticeItems.add(new NoticeItem(groupIcon, getString(R.string.kcc_policy_guide_text2, groupLabel), null));
        } else {
            noticeItems.add(new NoticeItem(groupIcon, getString(R.string.sp_App_permissions_Noti_2,  groupLabel), null));
        }

        // build the list with settings
        if ( disclosureUi ) {
            // The name is built from the package name with dots replaced; for example, package
            // a.b.c gives core_permissions_of_a_b_c. It is looked up as a string array among the
            // system resources, and a result of 0 means it is absent, leaving only the header in
            // the list.
            String resName = "core_permissions_of_" + packageName.replace(".", "_");
            Resources platformResources = Resources.getSystem();
            int ref = platformResources.getIdentifier(resName, "array", "com.lge.internal");
            if (ref == 0) return ; // not found
            // Inside this block the local list shadows the permissions field.
            ArrayList<String> permissions = new ArrayList<String>();
            Collections.addAll(permissions, platformResources.getStringArray(ref));
            targetPermissions = new String[permissions.size()];
            permissions.toArray(targetPermissions);
        } else {
            if ((noticeUiStatus == NOTICE_UI_STATUS_AVAILABLE_NOT_AGREE) || (noticeUiStatus == NOTICE_UI_STATUS_AVAILABLE_AGREE)) {
            }
            // Without disclosureUi the list is built from the request's own permissions.
            targetPermissions = permissions;
        }

        // The true pass runs first, so disclosure rows sit above ordinary ones.
        buildNoticeItems(targetPermissions, true);
        buildNoticeItems(targetPermissions, false);
    }

    /**
     * packageManager and packageName are read before super.onCreate. The extras are then unpacked,
     * denied permissions are computed, and handleNextRequest queues the first step instead of
     * showing anything here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        packageManager = getPackageManager();
        packageName = getPackageName();

        Callback.onCreate( this );
        super.onCreate(savedInstanceState);

        Log.d(logTag, "onCreate");

        Intent intent = getIntent();

        Log.d(logTag, "New Request. intent=" + intent.toString() + ", package=" + getPackageName());

        permissions = intent.getStringArrayExtra("com.lge.app.noticeui.permissions");
        uiProvider = (NoticeUiProvider) intent.getSerializableExtra("com.lge.app.noticeui.ui_provider");
        // The denied set depends on both the permissions and the provider, so it is computed only
        // after both are read.
        remainingPermissions = PermissionHelper.getDeniedPermissions(this, permissions, uiProvider);

        fullScreen = intent.getExtras().getBoolean("com.lge.app.noticeui.full_screen");
        disclosureUi = intent.getExtras().getBoolean("com.lge.app.noticeui.disclosure_ui");
        noticeUiStatus = intent.getExtras().getInt("com.lge.app.noticeui.notice_ui_status");

        // An activity intent extra takes precedence over a broadcast intent extra.
        if (intent.hasExtra("com.lge.app.noticeui.previous_activity_intent")) {
            previousActivityIntent = (Intent) intent.getExtras().get(
                    "com.lge.app.noticeui.previous_activity_intent");
        } else if (intent.hasExtra("com.lge.app.noticeui.previous_broadcast_intent")) {
            previousBroadcastIntent = (Intent) intent.getExtras().get(
                    "com.lge.app.noticeui.previous_broadcast_intent");
        }

        assert( uiProvider != null );

        dumpRequest();

        handleNextRequest();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy( this );
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Callback.onPause( this );
        super.onPause();
        Log.d(logTag, "onPause");
        dumpRequest();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate( this );
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume( this );
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionRequestInProgress = false; // reset flag.

        Log.d(logTag, "onRequestPermissionsResult: permissions=" + Arrays.toString(permissions)
                + " grantResults=" + Arrays.toString(grantResults));

        // Empty result arrays are treated as a first pass.
        boolean firstTime = (permissions.length == 0);

        // remember a requested permissions
        if (!firstTime) {
            // Each permission named in the result is recorded as true. commit writes synchronously
            // before the branch below runs.
            SharedPreferences sp = getSharedPreferences(REQUEST_HISTORY_FILE, MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (String key : permissions) {
                editor.putBoolean(key, true);
            }
            editor.commit();
        }

        // Success is not acted on here; handler code 1 runs only when onResume sends
        // pendingMessage. In full screen an empty View replaces any current layout.
        if (areMandatoryPermissionsGranted(permissions, grantResults, uiProvider)) {
            pendingMessage = handler.obtainMessage(1);
            if( isFullScreen() ){
                setContentView(new View(this)); // initialize UI because of No UI
            }
            return;
        } else { // a mandatory permission is denied.
            remainingPermissions = PermissionHelper.getDeniedPermissions(this, this.permissions, uiProvider); // update remainingPermissions.

            // A real answer that denies a mandatory permission without a force-denial simply
            // finishes. Empty results or a force-denial queue code 2 for onResume. Example: empty
            // arrays fail the mandatory check, skip this branch and queue code 2 with arg1 set to
            // 1.
            if(permissions.length > 0 && grantResults.length > 0 && !PermissionHelper.isForceDenied(this, this.permissions)) {
                checkPermissionsState();
                finish();
                return;
            } else {
                pendingMessage = handler.obtainMessage(2, firstTime ? 1 : 0, 0);
            }
        }
    }

    @Override
    protected void onRestart() {
        Callback.onRestart( this );
        super.onRestart();
        Log.d(logTag, "onRestart");
        dumpRequest();
    }

    @Override
    protected void onResume() {
        Callback.onResume( this );
        super.onResume();
        Log.d(logTag, "onResume");

        dumpRequest();

        // The permission result saved by onRequestPermissionsResult is queued here. Both branches
        // below call removeCallbacksAndMessages(null), which also drops it and any message from
        // onCreate still in the queue, and they act directly instead.
        if (pendingMessage != null) {
            handler.sendMessage(pendingMessage);
            pendingMessage = null;
        }

        // Relaunches the caller when all permissions are granted, no disclosure is requested and
        // the status is neither force-agree nor not-agree. Example: with status NOT_AVAILABLE,
        // coming back from app settings after granting everything lands here.
        if (PermissionHelper.isAllGranted(this, permissions, uiProvider) && !disclosureUi
                && noticeUiStatus != NOTICE_UI_STATUS_AVAILABLE_FORCE_AGREE
                && noticeUiStatus != NOTICE_UI_STATUS_AVAILABLE_NOT_AGREE) {
            handler.removeCallbacksAndMessages(null);
            proceedWhenGranted();
        } else if (fullScreen && !disclosureUi && noticeUiStatus != NOTICE_UI_STATUS_AVAILABLE_FORCE_AGREE ) {
            remainingPermissions = PermissionHelper.getDeniedPermissions(this, permissions, uiProvider);
            handler.removeCallbacksAndMessages(null);
            handleNotGranted(true);
        }

        if (lockTaskActive && ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getLockTaskModeState()
                != ActivityManager.LOCK_TASK_MODE_NONE) {
            setupDialogWindow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Callback.onStart( this );
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop( this );
        super.onStop();
        if (lockTaskRequested) {
            lockTaskActive = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While lockTaskActive is set, a touch down that no view consumes ends the request.
        if (lockTaskActive && event.getAction() == MotionEvent.ACTION_DOWN) {
            finishRequest();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Renders noticeItems through the given row layout. Rows with an icon are group rows whose
     * message goes to messageview. Rows without an icon, such as the heading rows from
     * buildNoticeItems, put their message in list_subtitle. getItem returns the row title, not the
     * NoticeItem.
     */
    class NoticeAdapter extends BaseAdapter {
        private ArrayList<NoticeItem> items;
        private LayoutInflater inflater;
        private int mResId;

        public NoticeAdapter(Context context, int resId, ArrayList<NoticeItem> items) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            mResId = resId;
        }

        public String getLabel(int position) {
            return items.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so each branch below sets visibility explicitly on the
            // views it touches.
            if (convertView == null) {
                convertView = inflater.inflate(mResId, parent, false);
            }

            NoticeItem item = items.get(position);

            ImageView imageView = ((ImageView) convertView.findViewById(R.id.imageview));
            if (item.getIcon() != null) {
                imageView.setImageDrawable(item.getIcon());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            TextView textview = ((TextView) convertView.findViewById(R.id.textview));
            if (item.getTitle() != null) {
                textview.setText(item.getTitle());
                textview.setVisibility(View.VISIBLE);
            } else {
                textview.setVisibility(View.GONE);
            }

            TextView messageview = ((TextView) convertView.findViewById(R.id.messageview));
            if (item.getMessage() != null) {
                TextView subTitleTextView = (TextView) convertView.findViewById(R.id.list_subtitle);
                if (item.getIcon() != null) { // group
                    subTitleTextView.setVisibility(View.GONE);
                    messageview.setText(item.getMessage());
                    messageview.setVisibility(View.VISIBLE);
                } else { // item
                    subTitleTextView.setVisibility(View.VISIBLE);
                    subTitleTextView.setText(item.getMessage());
                    messageview.setVisibility(View.GONE);
                }
            } else {
                messageview.setVisibility(View.GONE);
            }

            return convertView;

        }
    }

    /**
     * Plain holder for one list row, and any field may be null, in which case NoticeAdapter hides
     * the matching view. Heading rows carry only a message, and the package header carries an icon
     * and a title.
     */
    public class NoticeItem {
        private Drawable icon;
        private String title;
        private String message;

        public NoticeItem (Drawable icon, String title, String message) {
            this.icon = icon;
            this.title = title;
            this.message = message;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
