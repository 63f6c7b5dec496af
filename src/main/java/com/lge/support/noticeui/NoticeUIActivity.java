/*
 * Shows a permission notice or disclosure screen for the hosting app's own package. Once the
 * needed permissions are granted or accepted, it resumes whatever asked for them: an activity, a
 * service, a local broadcast, a widget update or a bound client. The static launch helpers pack
 * permissions, a NoticeUiProvider and screen flags into an intent, and onCreate, onNewIntent and
 * onRestart turn such intents into Request objects kept in a first-in, first-out queue.
 * processNextRequest peeks at the head and posts a code to the handler, which picks the granted
 * path, the denied path, the disclosure screen or the notice screen. Permission results wait in
 * pendingMessage until onResume, and finishCurrentRequest pops the head and either finishes the
 * activity or moves on.
 */
package com.lge.support.noticeui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.dynatrace.android.callback.Callback;
import android.support.v4.content.LocalBroadcastManager;
import com.lge.lgdynamicactionbarex.AppBarLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

public class NoticeUIActivity extends Activity {
    private final static String LOG_TAG = "NoticeUIActivity";
    /**
     * Extras of the last intent started through startWithExtras. They are kept statically so
     * onCreate can put them back if the delivered intent arrives without the permissions extra,
     * and they are cleared as soon as a Request has been built from it.
     */
    private static Bundle sPendingExtras = null;
    private String packageName;
    /**
     * Serves both as the SharedPreferences file name and as the boolean key inside it; every
     * accept button writes false under this key.
     */
    private static String firstTimeKey = "isFirstTime";
    /**
     * Rows of the disclosure list. buildDisclosureItems clears and refills this same list
     * instance, which DisclosureAdapter holds by reference, so rows added after the adapter is
     * created still show.
     */
    private ArrayList<PermissionItem> disclosureItems = new ArrayList<PermissionItem>();
    /**
     * Rows shared by the three notice adapters. The build methods clear and refill this one
     * instance, so an adapter created before the build still sees the new rows.
     */
    private ArrayList<NoticeItem> noticeItems = new ArrayList<NoticeItem>();
    private PackageManager pm;
    /**
     * Cached by the build methods; when a later lookup throws NameNotFoundException the field
     * keeps its previous value.
     */
    private PackageInfo packageInfo;
    /**
     * Created in setupDisclosureScreen and given text in buildDisclosureItems, so setup has to run
     * before the build or these are still null.
     */
    private TextView headerView;
    private TextView footerView;
    /**
     * Runs the codes posted by processNextRequest and onResume. Code 1 means all mandatory
     * permissions are held. Code 2 means some are missing, with arg1 set to 1 on a first attempt.
     * Code 3 asks for the disclosure screen, and code 4 asks for the notice screen.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Status 3 requests are not resumed from this point; the notice screen is
                    // shown instead and the caller, left running by launchNoticeActivity, stays
                    // behind it.
                    if( 3 == currentRequest.noticeUiStatus ) {
                        showNoticeScreen();
                        return;
                    }

                    onAllPermissionsGranted();

                    return;

                case 2:
                    boolean firstTime = (msg.arg1 == 1);

                    // After the denied handling, control falls into case 3. showDisclosureScreen
                    // acts only for disclosure requests, so for any other request the fall-through
                    // adds nothing.
                    handlePermissionsNotGranted(firstTime);
                    // falls through

                case 3:
                    showDisclosureScreen();
                    break;

                case 4:
                    showNoticeScreen();
                    break;
            }
        }
    };
    /**
     * Pending requests, oldest first. The head is the one being handled, and only
     * finishCurrentRequest removes it.
     */
    private Queue<Request> requestQueue = new LinkedList<Request>();
    /**
     * Head of the queue as last seen by processNextRequest. It is set to null once the queue is
     * drained, which the click handlers, showDisclosureScreen and requestMissingPermissions test
     * for.
     */
    private Request currentRequest = null;
    /**
     * Set when the last request finishes; onStop turns it into lockTaskPending.
     */
    private boolean finished = false;
    /**
     * While true, onResume dims the window if lock-task mode is on, and a touch-down finishes the
     * current request.
     */
    private boolean lockTaskPending = false;
    /**
     * Outcome of the last system permission prompt, held until onResume so that the screen change
     * happens once the activity is in front again.
     */
    private Message pendingMessage = null;

    /**
     * Reads a public int field of Configuration by its name through reflection. It returns 0 when
     * the field does not exist or cannot be read, so callers treat 0 as an unknown sequence.
     */
    static int getAssetSeq(Configuration config, String varName) {
        Log.d(LOG_TAG, "getAssetSeq with " + varName);
        try {
            Field f = Configuration.class.getField(varName);
            return f.getInt(config);

        } catch (NoSuchFieldException e) {
            Log.e(LOG_TAG, "NoSuchFieldException");

        } catch (IllegalAccessException iae) {
            Log.e(LOG_TAG, "IllegalAccessException");
        }
        return 0;
    }

    /**
     * Builds the base launch intent with the provider's activity class as target and the
     * permissions and provider as extras; a null provider leaves the intent without a target
     * class. A context that is not an activity needs NEW_TASK to start an activity, and such
     * launches are kept out of recents. CLEAR_TOP together with SINGLE_TOP lets a running instance
     * receive the intent through onNewIntent instead of stacking a second copy.
     */
    private static Intent createLaunchIntent(Context context, String[] permissions, NoticeUiProvider provider) {
        Intent intent = new Intent();
        if (provider != null) {
            intent.setClass(context, provider.getActivityClass());
            intent.putExtra("com.lge.app.noticeui.ui_provider", provider);
        }
        // States the precondition that at least one permission is passed.
        assert (permissions != null && permissions.length != 0);
        intent.putExtra("com.lge.app.noticeui.permissions", permissions);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Picks one of two format string names by the given id, using the variant suffixed param_5
     * from Android P on. It then fills that string through getSettingsFormattedString. Any other
     * id, or an android package that cannot be found, yields null.
     */
    private static String getDisclosureText(Context activity, CharSequence appName, int titleId) {
        String buffer_string = null;
        try {
            Resources androidResources = activity.getPackageManager().getResourcesForApplication("android");

            // Only these two ids are recognised, and every caller in this class passes one of
            // them.
            if (titleId == 34406902) {
                int id = androidResources.getIdentifier(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "disclosure_go_to_settings_param_5" : "disclosure_go_to_settings", "string", "com.lge");
                buffer_string = getSettingsFormattedString(activity, appName, id);
            } else if (titleId == 34407022) {
                int id = androidResources.getIdentifier(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "instructions_to_go_permission_param_5" : "instructions_to_go_permission", "string", "com.lge");
                buffer_string = getSettingsFormattedString(activity, appName, id);
            }

        }  catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "android resource not found" + e );
        }

        return buffer_string;
    }

    /**
     * Builds an alert that lists the labels of the given permissions, followed by the instructions
     * text. The negative button only closes it. The positive button, labelled with the Settings
     * app's own label, opens this app's settings screen. If the Settings package cannot be found,
     * the exception is thrown before setTitle, so the builder gets no title, message or buttons.
     */
    static void showPermissionDialog(final Activity activity, String[] permissions, NoticeUiProvider provider, DialogInterface.OnDismissListener dListener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity, 34210251);
        CharSequence app_name = provider.getLabel(activity, permissions);
        StringBuilder permBuilder = new StringBuilder();
        permBuilder.append(activity.getString(34406801));
        // The TreeSet drops repeated labels and sorts the rest. For example, two permissions that
        // both map to the label "Location" produce a single "- Location" line.
        Set<String> permissionLabels = new TreeSet<String>();

        if (permissions.length > 0) {
            for (String perm : permissions) {
                permissionLabels.add((String) PermissionUtils.getPermissionLabel(activity, perm));
            }

            for (String permissionLabel : permissionLabels) {
                permBuilder.append("\n");
                permBuilder.append("- ");
                permBuilder.append(permissionLabel);
            }
        }

        permBuilder.append("\n");
        String block_text = getDisclosureText(activity, app_name, 34407022);
        permBuilder.append("\n");
        permBuilder.append(block_text);

        try {
            Resources settingsRes = activity.getPackageManager().getResourcesForApplication(
                    "com.android.settings");
            int settings_label_id = settingsRes.getIdentifier("settings_label", "string", "com.android.settings");
            String settings_label = settingsRes.getString(settings_label_id);

            ab.setTitle(app_name)
                    .setMessage(permBuilder.toString())
                    .setNegativeButton(34406799,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(settings_label,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    activity.startActivity(PermissionUtils.getAppSettingsIntent(activity));
                                }
                            });
        } catch (PackageManager.NameNotFoundException e) {
        }

        AlertDialog alertDialog = ab.create();

        if (dListener != null)
            alertDialog.setOnDismissListener(dListener);

        alertDialog.show();
    }

    static void launchNoticeActivity(Activity activity, String[] permissions,
                                     NoticeUiProvider provider, boolean disclosureUi, int noticeUiStatus) {
        // Only logs warnings; the launch still goes ahead.
        if (activity.getWindow().peekDecorView() != null) {
            Log.w(LOG_TAG, "Activity " + activity.getComponentName() + " already has a content view.");
            Log.w(LOG_TAG, "requestPermissionsIfNeeded() must be called before calling setContentView()");
        }
        Intent intent = createLaunchIntent(activity, permissions, provider);
        // The caller's intent travels along so that onAllPermissionsGranted can start it again.
        // Its data URI, clip data and URI grant flags are copied too, so the notice activity can
        // hand those grants back on the restart.
        intent.putExtra("com.lge.app.noticeui.previous_activity_intent", activity.getIntent());
        copyUriAndFlags(intent, activity.getIntent());
        // FORWARD_RESULT passes the caller's result target on to the notice activity, which adds
        // the same flag when it restarts the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        // The caller's window style is read at fixed attribute indexes for a status bar color,
        // defaulting to the window's current one, and a light-status-bar flag. Both are forwarded
        // so setupWindowProperties can match the caller's look.
        TypedArray typedArray = activity.getWindow().getWindowStyle();
        int statusbarColor = typedArray.getColor(35, activity.getWindow().getStatusBarColor());
        intent.putExtra("com.lge.app.noticeui.statusbar_color", statusbarColor);
        boolean bLightStatusbar = typedArray.getBoolean(46, false);
        intent.putExtra("com.lge.app.noticeui.light_statusbar_color", bLightStatusbar);

        // The title bar receives the same color as the status bar.
        int titlebarColor = statusbarColor;
        intent.putExtra("com.lge.app.noticeui.titlebar_color", titlebarColor);

        // From Android N on, the current asset sequence of the application configuration is sent
        // along. setupWindowProperties compares it with its own value to spot a theme change in
        // between. The field is named assetSeq up to N_MR1 and assetsSeq after that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config = activity.getApplicationContext().getResources().getConfiguration();
            String assetSeqName = "";
            if (config != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    assetSeqName = "assetSeq";
                    Log.d(LOG_TAG, "Current assetSeq is (" + Build.VERSION.SDK_INT + ") " + getAssetSeq(config, assetSeqName));
                } else {
                    assetSeqName = "assetsSeq";
                    Log.d(LOG_TAG, "Current assetSeq is (" + Build.VERSION.SDK_INT + ") " + getAssetSeq(config, assetSeqName));
                }
                intent.putExtra("com.lge.app.noticeui.asset_seq", getAssetSeq(config, assetSeqName));
            }
        }

        // Requests launched from an activity always ask for full screen, which makes
        // needsFullScreen true for them.
        intent.putExtra("com.lge.app.noticeui.full_screen", true);
        intent.putExtra("com.lge.app.noticeui.disclosure_ui", disclosureUi);
        intent.putExtra("com.lge.app.noticeui.notice_ui_status", noticeUiStatus);
        Log.d(LOG_TAG, "Launched for activity: " + activity.getComponentName());
        try {
            // If the start fails because URI grants cannot be passed on, the four grant bits are
            // cleared and the start is tried once more. Any other SecurityException is logged and
            // the method returns without finishing the caller.
            startWithExtras(activity, intent);
        } catch (java.lang.SecurityException e) {
            if (e.getMessage().contains("does not have permission to uri") || e.getMessage().contains("does not have permission to content")) {
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                startWithExtras(activity, intent);
            } else {
                Log.e(LOG_TAG, "Cannot start activity using " + intent, e);
                return;
            }
        }
        // A status 3 caller stays alive behind the notice screen. Any other caller finishes here
        // and is started again later from previousActivityIntent.
        if (3 == noticeUiStatus) {
            return;
        } else {
            activity.finish();
        }
    }

    /**
     * Saves the extras statically before starting, so onCreate can restore them if the delivered
     * intent lacks the permissions extra. Only one launch is held; a second launch before onCreate
     * overwrites the first.
     */
    private static void startWithExtras(Context context, Intent intent) {
        sPendingExtras = intent.getExtras();
        context.startActivity(intent);
    }

    /**
     * Entry point for broadcast receivers. The original broadcast is kept so that
     * onAllPermissionsGranted can resend it through LocalBroadcastManager. MULTIPLE_TASK together
     * with NEW_DOCUMENT gives each launch its own task, hidden from recents. The full-screen flag
     * and notice status are not put, so Request reads them as false and 0.
     */
    static void launchFromBroadcast(Context context, String[] permissions,
                                    Intent broadcast,
                                    NoticeUiProvider provider,
                                    boolean disclosureUi) {
        Intent intent = createLaunchIntent(context, permissions, provider);
        intent.putExtra("com.lge.app.noticeui.previous_broadcast_intent", broadcast);
        intent.putExtra("com.lge.app.noticeui.disclosure_ui", disclosureUi);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Log.d(LOG_TAG, "Launched for broadcast receiver: " +
                new ComponentName(context, context.getClass()));
        startWithExtras(context, intent);
    }

    /**
     * Copies only the four URI grant bits. For example, source flags of READ grant plus NEW_TASK
     * add only READ grant to dst. Data and clip data are copied only when present, so otherwise
     * dst keeps its own.
     */
    private static void copyUriAndFlags(Intent dst, Intent src) {
        dst.addFlags(src.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        Uri uri = src.getData();
        if (uri != null) {
            dst.setData(uri);
        }
        ClipData data = src.getClipData();
        if (data != null) {
            dst.setClipData(data);
        }
    }

    /**
     * On UI releases below 4 the text is forced to 15sp; newer releases keep the layout's size.
     */
    private void adjustLegacyTextSize(TextView v) {
        if (com.lge.os.Build.LGUI_VERSION.RELEASE < 4) {
            v.setTextSize(15.0F);
        }
    }

    /**
     * Decides how to react to missing permissions. Any status other than 0 goes straight to the
     * notice screen. For status 0, a full-screen request gets the full-screen layout. Otherwise
     * the window turns transparent and shows either the settings dialog, when the permissions are
     * permanently denied, or the system permission prompt.
     */
    private void handlePermissionsNotGranted(boolean firstTime) {
        Log.d(LOG_TAG, "Some permissions not granted. firstTime=" + firstTime);

        assert (PermissionUtils.hasAllPermissions(this, currentRequest.permissions, currentRequest.uiProvider) == false);

        if (0 == currentRequest.noticeUiStatus) {
            if (needsFullScreen()) {
                setupFullScreen();
            } else {

                Log.d(LOG_TAG, "Make transparent UI");
                // With firstTime true the short-circuit skips finishing. On a repeated attempt the
                // request is finished first, and the transparent UI is shown only if that did not
                // end the activity, that is, when finishCurrentRequest returned false.
                if (firstTime || !finishCurrentRequest()) {
                    setupTransparentWindow();
                    if( true == PermissionUtils.isPermanentlyDenied( this, currentRequest.permissions ) ) {
                        // Dismissing the dialog in any way finishes the request, so a binder
                        // client hears of the denial through notifyClientPermissionsDenied.
                        showPermissionDialog( this, currentRequest.remainingPermissions, currentRequest.uiProvider,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finishCurrentRequest();
                                }
                            });
                    }
                    else {
                        requestMissingPermissions();
                    }
                }
            }
        } else {
            showNoticeScreen();
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with its title hidden, because the title
     * goes to the app bar layout instead. The up arrow shows only when isFirstTime is true. Below
     * UI release 93 the app bar may expand as asked; from 93 on it is collapsed and locked
     * whatever expanded says.
     */
    private void setupActionBar(boolean isFirstTime, String title, boolean expanded) {
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(mActionBarToolbar);
        getActionBar().setDisplayShowTitleEnabled(false);

        if (isFirstTime) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getActionBar().setDisplayHomeAsUpEnabled(false);
        }

        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        if (mAppBarLayout != null) {
            if (com.lge.os.Build.LGUI_VERSION.RELEASE < 93) {
                mAppBarLayout.setAppBarExpandEnable(expanded);
            } else {
                mAppBarLayout.setExpanded(false);
                mAppBarLayout.setAppBarExpandEnable(false);
            }

            mAppBarLayout.setAppBarTitle(title);
            mAppBarLayout.setAppBarGone(false);
            mAppBarLayout.setAppBarSubTitleVisible(false);
        }
    }

    private boolean isCurrentPermission(String perm) {
        // Linear search of the current request's permissions; getCurrentPermissions dereferences
        // currentRequest, so this requires a current request.
        return Arrays.asList(getCurrentPermissions()).contains(perm);
    }

    /**
     * Returns true as soon as the provider says one permission needs disclosure. It returns false
     * for a null or empty array and for a null provider.
     */
    private boolean hasMandatoryPermission(String[] permissions, NoticeUiProvider uiProvider ) {
        if( null != permissions && permissions.length > 0 ) {
            for (final String permission : permissions) {
                if( null != uiProvider ) {
                    if (uiProvider.needsDisclosure(permission) == true) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks a prompt result. A denied entry counts only if it belongs to the current request and
     * the provider marks it as needing disclosure. An empty result counts as not granted. Example:
     * permissions {CAMERA, CONTACTS} with results {GRANTED, DENIED}, where CONTACTS needs no
     * disclosure, returns true. grantResults must be at least as long as permissions.
     */
    private boolean areMandatoryPermissionsGranted(String[] permissions, int[] grantResults,
                                           NoticeUiProvider uiProvider) {
        if (permissions.length == 0)
            return false;

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (isCurrentPermission(permissions[i])) {

                    if(true == uiProvider.needsDisclosure(permissions[i])) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Fills a format string with five arguments in this order: the Settings app label, the apps
     * section title, the app info label, the app name and the permissions label. Every argument
     * except the app name is looked up by name in the Settings package, and the apps section
     * title's resource name changes at UI release 93. A missing package, a missing string or a
     * null along the way gives null.
     */
    private static String getSettingsFormattedString(Context context, CharSequence appName, int disclosureText) {
        try {
            Resources settingsRes = context.getPackageManager()
                    .getResourcesForApplication("com.android.settings");
            int settings_label_id = settingsRes.getIdentifier("settings_label", "string", "com.android.settings");
            String settings_label = settingsRes.getString(settings_label_id);
            return context.getString(disclosureText, settings_label,
                    settingsRes.getString(com.lge.os.Build.LGUI_VERSION.RELEASE < 93 ?
                            settingsRes.getIdentifier("lge_app_and_notification_dashboard_title", "string", "com.android.settings") :
                            settingsRes.getIdentifier("applications_settings", "string", "com.android.settings")),
                    settingsRes.getString(settingsRes.getIdentifier("application_info_label", "string", "com.android.settings")),
                    appName,
                    settingsRes.getString(settingsRes.getIdentifier("permissions_label", "string", "com.android.settings")));
        } catch (PackageManager.NameNotFoundException E) {
            Log.e(LOG_TAG, "Settings Package not found." + E);
        } catch (Resources.NotFoundException N) {
            Log.e(LOG_TAG, "Resource not found : string name = lge_app_and_notification_dashboard_title or application_info_label", N);
        } catch (NullPointerException X) {
            Log.e(LOG_TAG, "Failed to get resources");
        }

        return null;
    }

    private void setupNoticeScreen(boolean show_getpermission) {
        // From UI release 90 the flux layout that onCreate already set is filled in; older
        // releases inflate their own layout.
        if (com.lge.os.Build.LGUI_VERSION.RELEASE >= 90) {
            setupFluxNoticeScreen(show_getpermission);
        } else {
            setupLegacyNoticeScreen(show_getpermission);
        }
    }

    /**
     * Ends in one of two screens. The first is the notice list with either an accept or a settings
     * button. The second, used when the permissions are permanently denied and the accept variant
     * was asked for, is a no-permission layout from the android package's resources that lists the
     * missing permission labels.
     */
    private void setupLegacyNoticeScreen(boolean show_getpermission) {
        // Passing show_getpermission as true forces the list layout even when the permissions are
        // permanently denied.
        if( false == PermissionUtils.isPermanentlyDenied( this, currentRequest.permissions ) || true == show_getpermission ) {
            setContentView(R.layout.noticeui_activity);
            setupWindowProperties();

            setTitle(getString(R.string.kcc_policy_app_permission));

            ListView listView = (ListView) this.findViewById( R.id.permissions_listview );
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setDivider(null);
            listView.setFocusable(false);

            LegacyNoticeAdapter mAdapter = new LegacyNoticeAdapter(this, R.layout.notices_item, noticeItems);

            Button settingsButton = (Button) findViewById(R.id.button_settings);

            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Callback.onClick_ENTER(view);
                    // Opening Settings also finishes the notice screen, so returning from Settings
                    // lands on whatever lies below it.
                    startActivity(PermissionUtils.getAppSettingsIntent(NoticeUIActivity.this));
                    NoticeUIActivity.this.finish();
                    Callback.onClick_EXIT();
                }
            });

            Button acceptButton = (Button) findViewById(R.id.button_accept);

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Callback.onClick_ENTER(view);
                    // currentRequest is null once the queue has been drained, for example after an
                    // earlier tap already finished the last request. The EXIT call before
                    // returning keeps the Callback ENTER and EXIT calls paired.
                    if( null == currentRequest ) {
                        Log.e(LOG_TAG, "Ignore multiple finishing");
                        Callback.onClick_EXIT();
                        return;
                    }

                    // Accepting a disclosure or a status 1 notice stores false under the
                    // first-time key. commit writes synchronously before the flow goes on.
                    if ( currentRequest.disclosureUi || 1 == currentRequest.noticeUiStatus ) {
                        SharedPreferences settings = getSharedPreferences(firstTimeKey, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(firstTimeKey, false);
                        editor.commit();
                    }
                    // Resetting the status to 0 makes onResume and the handler treat the request
                    // as a plain permission request from now on.
                    currentRequest.noticeUiStatus = 0;

                    // The settings variant just closes. Otherwise, a non-disclosure request that
                    // has disclosure-needing permissions opens the system prompt, and anything
                    // else completes as granted.
                    if( show_getpermission ) {
                        finish();
                    } else if( ! currentRequest.disclosureUi && hasMandatoryPermission( currentRequest.permissions, currentRequest.uiProvider ) ) {
                        requestMissingPermissions();
                    } else {
                        onAllPermissionsGranted();
                    }
                    Callback.onClick_EXIT();
                }
            });

            ActionBar ab = getActionBar();
            if (show_getpermission) {
                acceptButton.setVisibility(View.GONE);
                if (ab != null) {
                    ab.setDisplayHomeAsUpEnabled(true);
                }
            } else {
                settingsButton.setVisibility(View.GONE);
                if (ab != null) {
                    ab.setDisplayHomeAsUpEnabled(false);
                }
            }

            // Items are built after the adapter is created. The adapter holds noticeItems itself,
            // so it sees the rows once setAdapter runs.
            buildNoticeItems();
            listView.setAdapter(mAdapter);

            if (show_getpermission) {
                acceptButton.setVisibility(View.GONE);
                Log.i(LOG_TAG, "Request focus for settings : " + settingsButton.requestFocus());
            } else {
                settingsButton.setVisibility(View.GONE);
                Log.i(LOG_TAG, "Request focus for accept : " + acceptButton.requestFocus());
            }

            Log.i(LOG_TAG, "Notice UI for package " + packageName + " is started.");
        } else {
            // The layout, view ids and strings below are looked up by name in the android
            // package's resources rather than in this package's R class.
            Resources androidResources = null;
            try {
                androidResources = getPackageManager().getResourcesForApplication("android");
            } catch (PackageManager.NameNotFoundException ex) {
            }

            setContentView(androidResources.getIdentifier("activity_no_permission", "layout", "com.lge"));
            setupWindowProperties();
            StringBuilder stringBuilder = new StringBuilder();

            ImageView iconView = (ImageView) findViewById(androidResources.getIdentifier("activity_no_permission_appicon", "id", "com.lge"));
            iconView.setImageDrawable(currentRequest.uiProvider.getIcon(this));
            TextView content = (TextView) findViewById(androidResources.getIdentifier("activity_no_permission_message", "id", "com.lge"));
            Button settingButton = (Button) findViewById(androidResources.getIdentifier("activity_no_permission_button", "id", "com.lge"));
            CharSequence app_name = currentRequest.uiProvider.getLabel(this, currentRequest.permissions);
            stringBuilder.append(getString(androidResources.getIdentifier("allow_app_to", "string", "com.lge"), app_name));
            Set<String> permissionLabels = new TreeSet<String>();

            // Labels that PermissionUtils rejects with IllegalArgumentException are skipped; the
            // TreeSet sorts and merges the rest, one bullet line each.
            if (currentRequest.remainingPermissions.length > 0) {
                for (String perm : currentRequest.remainingPermissions) {
                    try {
                        CharSequence label = PermissionUtils.getPermissionLabel(this, perm);
                        permissionLabels.add((String) label);
                    } catch (IllegalArgumentException e) {}
                }
            }

            for (String string : permissionLabels) {
                stringBuilder.append("\n");
                stringBuilder.append(getString(R.string.bullet) + ' ');
                stringBuilder.append(string);
            }
            content.setText(stringBuilder.toString());

            TextView subtitle = (TextView) findViewById(androidResources.getIdentifier("activity_no_permission_sub_message", "id", "com.lge"));
            // The instructions under the list use the same format id as the permission dialog.
            String block_text = getDisclosureText(this, app_name, 34407022);
            subtitle.setText(block_text);
            subtitle.setVisibility(View.VISIBLE);

            // If the Settings package is missing, the button keeps its layout text and gets no
            // click listener.
            try {
                Resources settingsRes = getPackageManager().getResourcesForApplication("com.android.settings");
                int settings_label_id = settingsRes.getIdentifier("settings_label", "string", "com.android.settings");
                String settings_label = settingsRes.getString(settings_label_id);
                settingButton.setText(settings_label);

                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Callback.onClick_ENTER(view);
                        startActivity(PermissionUtils.getAppSettingsIntent(NoticeUIActivity.this));
                        Callback.onClick_EXIT();
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {}

            Log.i(LOG_TAG, "No permission NoticeUI for package " + packageName + " is started.");
        }
    }

    /**
     * Makes the queue head current and posts a code for the handler: 3 for disclosure requests, 4
     * for status 1, and otherwise 1 or 2 depending on whether all permissions are held. Posting
     * instead of calling runs the UI work after the current callback returns. It returns true only
     * when the queue was empty and finishCurrentRequest finished the activity.
     */
    private boolean processNextRequest() {
        currentRequest = requestQueue.peek();

        if (currentRequest != null) {
            Log.d(LOG_TAG, "Handle next request. Request=" + currentRequest);
            currentRequest.dump();

            if (currentRequest.disclosureUi) {
                handler.sendMessage( handler.obtainMessage( 3 ) );
            } else if( 1 != currentRequest.noticeUiStatus ) {

                if (!PermissionUtils.hasAllPermissions(this, currentRequest.permissions, currentRequest.uiProvider)) {

                    // Remaining permissions are refreshed before code 2 is posted with arg1 1, the
                    // first-time flag.
                    currentRequest.remainingPermissions = PermissionUtils.getRemainingPermissions(this, currentRequest.permissions,currentRequest.uiProvider) ;
                    handler.sendMessage(handler.obtainMessage(2, 1, 0));
                } else {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            } else {
                handler.sendMessage(handler.obtainMessage(4));
            }

            return false;
        }
        Log.d(LOG_TAG, "No remaining request. Finishing.");
        return finishCurrentRequest();
    }

    /**
     * Resumes the original work through the first non-null origin, checked in this order: activity
     * intent, service intent, local broadcast, widget broadcast, client binder. Afterwards the
     * request is finished. Request's constructor stores at most one origin, so only one of these
     * branches can apply.
     */
    private void onAllPermissionsGranted() {
        Log.d(LOG_TAG, "All permissions granted");

        assert (PermissionUtils.hasAllPermissions(this, currentRequest.permissions, currentRequest.uiProvider));

        if (currentRequest.previousActivityIntent != null) {
            Intent intent = new Intent(currentRequest.previousActivityIntent);

            // The caller restarts in this task without animation and forwards its result. For
            // example, flags NEW_TASK|SINGLE_TOP become SINGLE_TOP|NO_ANIMATION|FORWARD_RESULT.
            intent.setFlags((intent.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_FORWARD_RESULT) & ~Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (java.lang.SecurityException e) {
                // Same retry as in launchNoticeActivity: the URI grant bits are dropped and the
                // start is tried once more. Other failures are only logged, and the request still
                // finishes below.
                if (e.getMessage().contains("does not have permission to uri") || e.getMessage().contains("does not have permission to content")) {
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    startActivity(intent);
                } else {
                    Log.e(LOG_TAG, "Cannot re-start " + intent, e);
                }
            }
        } else if (currentRequest.previousServiceIntent != null) {
            startService(currentRequest.previousServiceIntent);
        } else if (currentRequest.previousBroadcastIntent != null) {
            // Sent through LocalBroadcastManager, so only receivers registered with it in this
            // process receive it.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(currentRequest.previousBroadcastIntent);
        } else if (currentRequest.widgetUpdateIntent != null) {
            sendBroadcast(currentRequest.widgetUpdateIntent);
            Log.d(LOG_TAG, "update widget broadcast");
        } else if (currentRequest.clientBinder != null) {
            try {
                // Tells the bound client to go on; a RemoteException is only logged.
                currentRequest.clientBinder.show();
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Failed to notify client application that all permissions are granted.", e);
            }
        }
        finishCurrentRequest();
    }

    /**
     * Works on the flux layout that onCreate set, so there is no setContentView here. When
     * permissions are permanently denied and the accept variant was asked for, it lists the
     * missing permissions under the app label with only the settings button. Otherwise it shows
     * the notice list with the button that show_getpermission selects.
     */
    private void setupFluxNoticeScreen(boolean show_getpermission) {
        Button settingsButton = (Button) findViewById(R.id.button_settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                startActivity(PermissionUtils.getAppSettingsIntent(NoticeUIActivity.this));
                NoticeUIActivity.this.finish();
                Callback.onClick_EXIT();
            }
        });

        Button acceptButton = (Button) findViewById(R.id.button_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                if (null == currentRequest) {
                    Log.e(LOG_TAG, "Ignore multiple finishing");
                    Callback.onClick_EXIT();
                    return;
                }

                if (currentRequest.disclosureUi || 1 == currentRequest.noticeUiStatus) {
                    SharedPreferences settings = getSharedPreferences(firstTimeKey, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(firstTimeKey, false);
                    editor.commit();
                }

                currentRequest.noticeUiStatus = 0;

                if (show_getpermission) {
                    finish();
                } else if (!currentRequest.disclosureUi && hasMandatoryPermission(currentRequest.permissions,currentRequest.uiProvider)) {
                    requestMissingPermissions();
                } else {
                    onAllPermissionsGranted();
                }
                Callback.onClick_EXIT();
            }
        });

        if (PermissionUtils.isPermanentlyDenied(this, currentRequest.permissions) && !show_getpermission) {
            setupActionBar(false, currentRequest.uiProvider.getLabel(this, currentRequest.permissions).toString(), true);
            settingsButton.setVisibility(View.VISIBLE);
            acceptButton.setVisibility(View.GONE);
            getActionBar().setDisplayHomeAsUpEnabled(false);

            Set<String> permissionLabels = new TreeSet<String>();

            if (currentRequest.remainingPermissions.length > 0) {
                for (String perm : currentRequest.remainingPermissions) {
                    try {
                        CharSequence label = PermissionUtils.getPermissionLabel(this, perm);
                        permissionLabels.add((String) label);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }

            ListView listView = (ListView) this.findViewById(R.id.permissions_listview);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setDivider(null);
            listView.setFocusable(false);

            // NoticeAdapter paired with buildFluxItems: a heading row, one row per missing
            // disclosure permission group, then the instructions text.
            NoticeAdapter noticeAdapter = new NoticeAdapter(this, R.layout.notices_item_flux, noticeItems);
            buildFluxItems();
            listView.setAdapter(noticeAdapter);
            Log.i(LOG_TAG, "No permission NoticeUI for package " + packageName + " is started.");
        } else {
            ListView listView = (ListView) this.findViewById(R.id.permissions_listview);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setDivider(null);
            listView.setFocusable(false);

            FluxNoticeAdapter mAdapter = new FluxNoticeAdapter(this, R.layout.notices_item_flux, noticeItems);

            if (show_getpermission) {
                acceptButton.setVisibility(View.GONE);
            } else {
                settingsButton.setVisibility(View.GONE);
            }

            buildNoticeItems();
            listView.setAdapter(mAdapter);

            if (show_getpermission) {
                acceptButton.setVisibility(View.GONE);
                Log.i(LOG_TAG, "Request focus for settings : " + settingsButton.requestFocus());
            } else {
                settingsButton.setVisibility(View.GONE);
                Log.i(LOG_TAG, "Request focus for accept : " + acceptButton.requestFocus());
            }

            Log.i(LOG_TAG, "Notice UI for package " + packageName + " is started.");

            // The up arrow shows only for the settings variant.
            setupActionBar(show_getpermission, getString(R.string.kcc_policy_app_permission), true);
        }
    }

    /**
     * Shows the disclosure list only for disclosure requests in status 0; disclosure requests in
     * any other status go to the notice screen. Non-disclosure requests do nothing here, which
     * makes the handler's code 2 fall-through harmless.
     */
    private void showDisclosureScreen() {
        Log.d(LOG_TAG, "Show Disclosure UI Screen!");

        // Guards against a handler message that arrives after the queue has been drained.
        if (null == currentRequest) {
            Log.e(LOG_TAG, "Ignore multiple finishing");
            return;
        }

        if ( currentRequest.disclosureUi ) {
            if (0 == currentRequest.noticeUiStatus) {
                setupDisclosureScreen();
            } else {
                showNoticeScreen();
            }
        }
    }

    /**
     * Inflates a layout by fixed resource id, then adds a header and a footer TextView whose texts
     * buildDisclosureItems fills in. The views therefore have to exist before that build call.
     */
    private void setupDisclosureScreen() {
        setContentView(33751097);
        setupWindowProperties();

        ListView listView = (ListView) this.findViewById(34472137);
        DisclosureAdapter disclosureAdapter = new DisclosureAdapter(this, 33751152, disclosureItems);

        listView.setDivider(null);
        // Header
        headerView = new TextView(this);

        float textSize = 15.0F;
        int paddingDp = 18;
        // From UI release 4 the text size is parsed from a string resource by cutting it at "sp";
        // for example "17sp" splits to "17" and parses to 17.0. From release 5 the inner padding
        // drops from 18dp to 10dp.
        if (com.lge.os.Build.LGUI_VERSION.RELEASE >= 4) {
            String res_value = getResources().getString(34341165);
            String[] s_textsize = res_value.split("sp");
            textSize = Float.parseFloat(s_textsize[0]);

            if (com.lge.os.Build.LGUI_VERSION.RELEASE >= 5) {
                paddingDp = 10;
            }
        }

        headerView.setTextSize(textSize);
        // applyDimension converts dp to pixels for the current density; for example, 24dp at
        // density 2.0 gives 48px. The header gets 24dp above and the release-dependent padding
        // below, and the footer mirrors this with 16dp at the bottom.
        headerView.setPadding(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics()),
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, getResources().getDisplayMetrics()));
        headerView.setIncludeFontPadding(false);

        listView.addHeaderView(headerView);

        //Footer
        footerView = new TextView(this);
        footerView.setTextSize(textSize);
        footerView.setPadding(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, getResources().getDisplayMetrics()),
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        footerView.setIncludeFontPadding(false);

        listView.addFooterView(footerView);

        // Buttons
        Button settingsButton = (Button) findViewById(R.id.button_settings);

        // Unlike the notice screens' settings button, this one keeps the disclosure screen
        // running.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                startActivity(PermissionUtils.getAppSettingsIntent(NoticeUIActivity.this));
                Callback.onClick_EXIT();
            }
        });

        Button acceptButton = (Button) findViewById(R.id.button_accept);

        // Accepting stores the first-time flag and completes the request as granted without
        // checking runtime permissions.
        acceptButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                Log.i(LOG_TAG, "User has accepted permissions for package " + packageName + ".");

                SharedPreferences settings = getSharedPreferences(firstTimeKey,MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(firstTimeKey, false);
                editor.commit();

                onAllPermissionsGranted();
                Callback.onClick_EXIT();
            } } );
        buildDisclosureItems();
        listView.setAdapter(disclosureAdapter);

        Log.i( LOG_TAG, "Disclosure UI for package " + packageName + " is started." );
    }

    /**
     * Statuses 1 and 2 get the accept variant; 0, 3 and any other value get the settings variant.
     */
    private void showNoticeScreen() {
        Log.d(LOG_TAG, "Show Notice UI Screen!");

        if ( 1 == currentRequest.noticeUiStatus
                || 2 == currentRequest.noticeUiStatus ) {
            setupNoticeScreen(false);
        } else {
            setupNoticeScreen(true);
        }
    }

    /**
     * Calls hide on the client binder only when a request is current, still lacks permissions and
     * came in through a binder. Origins of other kinds are not told about a denial.
     */
    private void notifyClientPermissionsDenied() {
        if (currentRequest == null) return;

        if (PermissionUtils.hasAllPermissions(this, currentRequest.permissions, currentRequest.uiProvider)) return;

        if (currentRequest == null || currentRequest.clientBinder == null) {
            return;
        }

        try {
            currentRequest.clientBinder.hide();

        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Failed to notify client application that some permissions are not granted.", e);
        }
    }

    private String[] getCurrentPermissions() {
        return currentRequest.permissions;
    }

    /**
     * Asks only for permissions that are not held and that the provider marks as needing
     * disclosure; if none are left, the request completes as granted. requestInFlight blocks a
     * second prompt while one is open and is cleared in onRequestPermissionsResult. The request
     * code 1 is not checked there.
     */
    private void requestMissingPermissions() {
        if (currentRequest == null) {

            Log.w(LOG_TAG, "mCur is null. Is task pinned?? Do nothing.");
            return;
        }
        if (currentRequest.requestInFlight) {
            Log.d(LOG_TAG, "requestPermissions() ignored during permission request process.");
            return;
        }
        ArrayList<String> unsatisfiedPermissions = new ArrayList<String>();

        // For example, with {CAMERA, CONTACTS}, CAMERA already granted and CONTACTS needing
        // disclosure, only CONTACTS is requested.
        for (String permission : getCurrentPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (currentRequest.uiProvider != null) {
                    if( true == currentRequest.uiProvider.needsDisclosure(permission) ) {
                        unsatisfiedPermissions.add(permission);

                        Log.d(LOG_TAG, "Mandatory Permission " +
                                permission + " unsatisfied. Adding.");
                    }
                }
            }
        }

        if (unsatisfiedPermissions.size() == 0) {
            Log.d(LOG_TAG, "unsatisfiedPermissions size 0");
            onAllPermissionsGranted();
            return;
        }

        Log.d(LOG_TAG, "Open GrantPermissions dialog.");

        requestPermissions(unsatisfiedPermissions.toArray(
                new String[unsatisfiedPermissions.size()]),
                1);
        currentRequest.requestInFlight = true;
    }

    /**
     * True for requests that asked for full screen, and whenever another request waits behind the
     * current one.
     */
    private boolean needsFullScreen() {
        return currentRequest.fullScreen || requestQueue.size() > 1;
    }

    private void setupFullScreen() {
        if (com.lge.os.Build.LGUI_VERSION.RELEASE >= 90) {
            setupFluxFullScreen();
        } else {
            setupLegacyFullScreen();
        }
    }

    /**
     * Uses the no-permission layout from the android package's resources. If the permissions are
     * not permanently denied, all content is hidden and the system prompt opens over the empty
     * screen. Otherwise the missing permission labels, the instructions and a settings button are
     * shown.
     */
    private void setupLegacyFullScreen() {
        Log.d(LOG_TAG, "Setup full screen ui");

        Resources androidResources = null;
        try {
            androidResources = getPackageManager().getResourcesForApplication("android");
        } catch (PackageManager.NameNotFoundException ex) {
        }

        int id_layout = androidResources.getIdentifier("activity_no_permission", "layout", "com.lge");
        setContentView(id_layout);

        int id_icon = androidResources.getIdentifier("activity_no_permission_appicon", "id", "com.lge");
        ImageView iconView = (ImageView) findViewById(id_icon);
        iconView.setImageDrawable(currentRequest.uiProvider.getIcon(this));
        int id_message = androidResources.getIdentifier("activity_no_permission_message", "id", "com.lge");
        TextView content = (TextView) findViewById(id_message);
        int id_button = androidResources.getIdentifier("activity_no_permission_button", "id", "com.lge");
        Button settingButton = (Button) findViewById(id_button);
        CharSequence app_name = currentRequest.uiProvider.getLabel(this, currentRequest.permissions);

        if (!PermissionUtils.isPermanentlyDenied(this, currentRequest.permissions)) {
            try {
                // The divider is hidden together with the icon, message and button; a
                // NoSuchFieldError on the lookup is ignored.
                int id_divider = androidResources.getIdentifier("activity_no_permission_divider", "id", "com.lge");
                ImageView dividerView = (ImageView) findViewById(id_divider);
                dividerView.setVisibility(View.GONE);
            } catch (NoSuchFieldError ex) {
            }
            iconView.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            requestMissingPermissions();
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(getString(androidResources.getIdentifier("allow_app_to", "string", "com.lge"), app_name));
            Set<String> permissionLabels = new TreeSet<String>();

            if (currentRequest.remainingPermissions.length > 0) {
                for (String perm : currentRequest.remainingPermissions) {
                    try {
                        CharSequence label = PermissionUtils.getPermissionLabel(this, perm);
                        permissionLabels.add((String) label);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }

            for (String string : permissionLabels) {
                stringBuilder.append("\n");
                stringBuilder.append(getString(R.string.bullet) + ' ');
                stringBuilder.append(string);
            }
            content.setText(stringBuilder.toString());

            int id_subtitle = androidResources.getIdentifier("activity_no_permission_sub_message", "id", "com.lge");
            TextView subtitle = (TextView) findViewById(id_subtitle);
            String block_text = getDisclosureText(this, app_name, 34407022);
            subtitle.setText(block_text);
            subtitle.setVisibility(View.VISIBLE);

            int settings_id = -1;
            try {
                Resources settingsRes = getPackageManager().getResourcesForApplication("com.android.settings");
                settings_id = settingsRes.getIdentifier("settings_label", "string", "com.android.settings");
                String settings_label = settingsRes.getString(settings_id);
                settingButton.setText(settings_label);

                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Callback.onClick_ENTER(view);
                        startActivity(PermissionUtils.getAppSettingsIntent(NoticeUIActivity.this));
                        Callback.onClick_EXIT();
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // Window properties are applied after the content, in both branches.
        setupWindowProperties();
        assert (!getWindow().isFloating());
    }

    private void setupFluxFullScreen() {
        // Flux full-screen variant: the app label as title, no up arrow, only the settings button,
        // and the list from buildFluxItems. The accept listener is attached even though that
        // button is hidden here.
        setupActionBar(false, currentRequest.uiProvider.getLabel(this, currentRequest.permissions).toString(), true);
        Button settingsButton = (Button) findViewById(R.id.button_settings);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                startActivity(PermissionUtils.getAppSettingsIntent(NoticeUIActivity.this));
                Callback.onClick_EXIT();
            }
        });

        Button acceptButton = (Button) findViewById(R.id.button_accept);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                Log.i(LOG_TAG, "User has accepted permissions for package " + packageName + ".");

                SharedPreferences settings = getSharedPreferences(firstTimeKey, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(firstTimeKey, false);
                editor.commit();

                onAllPermissionsGranted();
                Callback.onClick_EXIT();
            }
        });

        settingsButton.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.GONE);

        ListView listView = (ListView) this.findViewById(R.id.permissions_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(null);
        listView.setFocusable(false);

        NoticeAdapter noticeAdapter = new NoticeAdapter(this, R.layout.notices_item_flux, noticeItems);

        buildFluxItems();
        listView.setAdapter(noticeAdapter);
        assert (!getWindow().isFloating());
    }

    /**
     * Turns the window into an opaque full-size one: background from resolveWindowBackground,
     * MATCH_PARENT in both directions, layout in screen, and translucent status cleared. It then
     * applies the colors the caller forwarded, unless the theme changed after launch.
     */
    private void setupWindowProperties() {
        getWindow().setBackgroundDrawable(new ColorDrawable(resolveWindowBackground(this)));
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        convertFromTranslucent();

        int theme_changed = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            theme_changed = getIntent().getIntExtra("com.lge.app.noticeui.asset_seq", 0);
            int assetSeq = 0;
            String assetSeqName = "";
            Configuration config = getResources().getConfiguration();
            if (config != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    assetSeqName = "assetSeq";
                } else {
                    assetSeqName = "assetsSeq";
                }
                assetSeq = getAssetSeq(config, assetSeqName);
            }

            // A launch-time sequence that is positive and smaller than the current one means the
            // assets changed after launch, for example 5 at launch and 7 now. The forwarded colors
            // are then skipped. A value of 0 means nothing was forwarded, and the colors are
            // applied.
            if (theme_changed > 0 && theme_changed < assetSeq) {
                Log.d(LOG_TAG, "setupFullScreenWindowsProperties notifyed theme changed. " + theme_changed + " -> " + assetSeq);
                return;
            }
        }

        int titlebarColor = getIntent().getIntExtra("com.lge.app.noticeui.titlebar_color", 0);

        // 0, the extra's default, and -1, which as an ARGB int is opaque white, both leave the
        // action bar as it is.
        if (titlebarColor != 0) {

            if (titlebarColor != -1) {
                ActionBar ab = getActionBar();

                if (ab != null) {
                    ab.setBackgroundDrawable(new ColorDrawable(titlebarColor));
                }
            }
        }

        int statusbarColor = getIntent().getIntExtra("com.lge.app.noticeui.statusbar_color", titlebarColor);

        // A status bar color with any transparency, for example alpha 0x80, is replaced by the
        // title bar color before the same 0 and -1 checks apply.
        if (Color.alpha(statusbarColor) < 255) {
            statusbarColor = titlebarColor;
        }

        if (statusbarColor != 0) {

            if (statusbarColor != -1) {
                getWindow().setStatusBarColor(statusbarColor);
            }
        }

        boolean bLightStatusbar = getIntent().getBooleanExtra("com.lge.app.noticeui.light_statusbar_color", false);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status bar icons, matching a light status bar
        // color.
        if (true == bLightStatusbar) {
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Shrinks the window to its content, lets the status bar show through, keeps the orientation
     * of the activity behind and hides the action bar. Only the system prompt or the settings
     * dialog then shows over the caller.
     */
    private void setupTransparentWindow() {
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        ActionBar ab = getActionBar();

        if (ab != null) {
            ab.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ab.hide();
        }

        getWindow().setTitle("");
    }

    /**
     * Starts from the transparent window, collapses it to zero size and dims what lies behind at
     * 0.8. onResume calls it for a finished activity that is still shown in lock-task mode, where
     * a touch then finishes the request.
     */
    private void setupDimmedWindow() {
        setupTransparentWindow();
        getWindow().setLayout(0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
    }

    /**
     * Removes the head after telling a binder client about any denial. If nothing is left, the
     * activity finishes without a transition and returns true. Otherwise the next request starts
     * at once only if the finished one, still held in currentRequest, came from a service,
     * broadcast, widget or binder. After an activity request, onResume starts the next one when it
     * sees that currentRequest differs from the head.
     */
    private boolean finishCurrentRequest() {
        Log.d(LOG_TAG, "Finish current request");

        notifyClientPermissionsDenied();
        requestQueue.poll();
        if (requestQueue.isEmpty()) {
            Log.d(LOG_TAG, "Really finish");
            finish();
            requestQueue.clear();
            currentRequest = null;
            finished = true;
            overridePendingTransition(0, 0);
            return true;
        }
        if (currentRequest.previousServiceIntent != null
                || currentRequest.previousBroadcastIntent != null
                || currentRequest.widgetUpdateIntent != null
                || currentRequest.clientBinder != null) {
            return processNextRequest();
        }
        return false;
    }

    /**
     * Fills noticeItems with a guide row carrying the app icon, then a required heading with rows
     * for disclosure-needing permissions, then a second heading with rows for the rest. Only
     * dangerous permissions that have a group appear, one row per group label. Disclosure requests
     * take their list from a system string array named after the package; without that array only
     * the guide row remains.
     */
    private void buildNoticeItems() {
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.w(LOG_TAG, "Package not found." + ex);
        }
        if (packageInfo == null) {
            Log.w(LOG_TAG, "mPackageInfo is null");
            return;
        }
        noticeItems.clear();
        String requestedPermissions[] = packageInfo.requestedPermissions;

        CharSequence appName = packageInfo.applicationInfo.loadLabel(pm);
        Drawable icon = currentRequest.uiProvider.getIcon(this);

        // Statuses 1 and 2 use the first guide text; every other status uses the second.
        if (1 == currentRequest.noticeUiStatus || 2 == currentRequest.noticeUiStatus) {
            noticeItems.add(new NoticeItem(icon, getString(R.string.kcc_policy_guide_text1, appName), null));
        } else {
            noticeItems.add(new NoticeItem(icon, getString(R.string.kcc_policy_guide_text2, appName), null));
        }

        String permissions[];
        if (currentRequest.disclosureUi) {
            // Core permissions declared for this package in the system resources
            String perm_identifier = "core_permissions_of_" + packageName.replace(".", "_");
            Resources core_res = Resources.getSystem();
            int myResourceId = core_res.getIdentifier(perm_identifier, "array", "com.lge.internal");

            // getIdentifier returns 0 when no such array exists.
            if (0 == myResourceId) {
                return;
            }

            ArrayList<String> core_perms = new ArrayList<String>();
            Collections.addAll(core_perms, core_res.getStringArray(myResourceId));
            permissions = new String[core_perms.size()];
            core_perms.toArray(permissions);
        } else {
            permissions = currentRequest.permissions;
        }

        // First pass: rows for permissions the provider marks as needing disclosure, with the
        // heading added before the first such row only.
        if (permissions != null && permissions.length > 0) {
            ArrayList<CharSequence> added = new ArrayList<CharSequence>();
            boolean isfirstcore = false;
            for (final String permission : permissions) {
                Drawable icon_core = null;
                CharSequence label_core = null;
                String group = null;
                try {
                    PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                    // Only dangerous permissions get a label; the rest keep a null label and are
                    // skipped below. A NameNotFoundException from any of the three lookups skips
                    // the permission as well.
                    if((pi.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) == PermissionInfo.PROTECTION_DANGEROUS){
                        group = PermissionGroups.getGroup(permission);
                        PermissionGroupInfo pgi = pm.getPermissionGroupInfo(group, PackageManager.GET_META_DATA);
                        label_core = pgi.loadLabel(pm);

                        icon_core = pm.getDrawable("android", pgi.icon, null);
                        if (icon_core == null) {
                            Log.w(LOG_TAG, label_core + "'s Icon not found " + pgi.icon);
                        } else {
                            // Group icons are tinted with the theme's primary text color through
                            // SRC_ATOP, so they take the text color while keeping their shape.
                            TypedArray a = this.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
                            int color = a.getColor(0, 0);
                            a.recycle();
                            icon_core.setTint(color);
                            icon_core.setTintMode(PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                } catch (PackageManager.NameNotFoundException my_e) {
                    Log.w(LOG_TAG, "Package not found." + my_e);
                    continue;
                }

                // added remembers labels already handled, so permissions of one group give a
                // single row with the message of the first permission met.
                if (label_core != null && !added.contains(label_core)) {
                    added.add(label_core);
                    CharSequence message = currentRequest.uiProvider.getMessage(this, permission);
                    if (message == null) {
                        // The provider must return a message for each permission shown; a null
                        // aborts the screen with a RuntimeException.
                        throw new RuntimeException("App should returns a notice messages.");
                    }
                    NoticeItem item_core = new NoticeItem(icon_core, label_core.toString(), message.toString());
                    if( true == currentRequest.uiProvider.needsDisclosure(permission) ) {
                        if (false == isfirstcore) {
                            noticeItems.add(new NoticeItem(null, null, getString(R.string.kcc_policy_required)));
                            isfirstcore = true;
                        }

                        noticeItems.add(item_core);
                    }
                }
            }
        }

        // Extra Permissions
        if (permissions != null && permissions.length > 0) {
            // Second pass with a fresh added list: the same walk, keeping only permissions that
            // need no disclosure, under their own heading.
            ArrayList<CharSequence> added = new ArrayList<CharSequence>();
            boolean isfirstextra = false;

            for (final String permission : permissions) {
                Drawable icon_extra = null;
                CharSequence label_extra = null;
                String group = null;

                try {
                    PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                    if((pi.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) == PermissionInfo.PROTECTION_DANGEROUS){
                        group = PermissionGroups.getGroup(permission);
                        PermissionGroupInfo pgi = pm.getPermissionGroupInfo(group, PackageManager.GET_META_DATA);
                        label_extra = pgi.loadLabel(pm);
                        icon_extra = pm.getDrawable("android", pgi.icon, null);
                        if (icon_extra == null) {
                            Log.w(LOG_TAG, label_extra + "'s Icon not found " + pgi.icon);
                        } else {
                            Resources.Theme theme = this.getTheme();
                            int[] attrs = new int[] { android.R.attr.textColorPrimary };
                            TypedArray a = theme.obtainStyledAttributes(attrs);
                            int color = a.getColor(0, 0);
                            a.recycle();

                            icon_extra.setTint(color);
                            icon_extra.setTintMode(PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                } catch (PackageManager.NameNotFoundException my_e) {
                    Log.w(LOG_TAG, "Package not found." + my_e);
                    continue;
                }

                if (label_extra != null && !added.contains(label_extra)) {
                    added.add(label_extra);
                    CharSequence message = currentRequest.uiProvider.getMessage(this, permission);
                    if (message == null) {
                        throw new RuntimeException("App should returns a notice messages.");
                    }
                    NoticeItem item_extra = new NoticeItem(icon_extra, label_extra.toString(), message.toString());
                    if( false == currentRequest.uiProvider.needsDisclosure(permission) ) {
                        if( false == isfirstextra ) {
                            noticeItems.add(new NoticeItem(null, null, getString(R.string.kcc_policy_permissions)));
                            isfirstextra = true;
                        }

                        noticeItems.add(item_extra);
                    }
                }
            }
        }
    }

    /**
     * Builds the flux list for the current request: a heading from the allow_app_to string in the
     * android package's resources, one row per dangerous permission group that is still missing
     * and needs disclosure, and the instructions text as the last row. Nothing is added when the
     * request has no permissions.
     */
    private void buildFluxItems()
    {
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.w(LOG_TAG, "Package not found." + ex);
        }
        if( packageInfo == null ) {
            Log.w( LOG_TAG, "mPackageInfo is null" );
            return;
        }

        noticeItems.clear();
        String permissions[] = packageInfo.requestedPermissions;
        CharSequence appName = packageInfo.applicationInfo.loadLabel( pm );

        String perms[] = currentRequest.permissions;

        if( perms != null && perms.length > 0 ) {
            Resources androidResources = null;

            try {
                androidResources = getPackageManager().getResourcesForApplication("android");
            } catch (PackageManager.NameNotFoundException ex) {
            }
            String params = getString(androidResources.getIdentifier("allow_app_to","string","com.lge"), appName);
            noticeItems.add(new NoticeItem(null, params, null));
            ArrayList<CharSequence> added = new ArrayList<CharSequence>();

            for( final String permission : perms ) {
                Drawable icon = null;
                CharSequence label = null;
                String group = null;

                try {
                    PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);

                    // Permissions already granted are skipped, so only missing ones are listed.
                    if( PackageManager.PERMISSION_GRANTED == checkSelfPermission(permission) ) {
                        continue;
                    }

                    if((pi.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) == PermissionInfo.PROTECTION_DANGEROUS){
                        group = PermissionGroups.getGroup(permission);
                        PermissionGroupInfo pgi = pm.getPermissionGroupInfo(group, PackageManager.GET_META_DATA);
                        label = pgi.loadLabel(pm);
                        icon = pm.getDrawable("android", pgi.icon, null);
                        if (icon == null) {
                            Log.w(LOG_TAG, label + "'s Icon not found " + pgi.icon);
                        } else {
                            TypedArray a = this.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
                            int color = a.getColor(0, 0);
                            a.recycle();
                            icon.setTint(color);
                            icon.setTintMode(PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                } catch (PackageManager.NameNotFoundException my_e) {
                    Log.w(LOG_TAG, "Package not found." + my_e);
                    continue;
                }

                if (label != null && !added.contains(label)) {
                    added.add(label);
                    CharSequence message = currentRequest.uiProvider.getMessage(this, permission);
                    if (message == null) {
                        throw new RuntimeException("App should returns a notice messages.");
                    }

                    NoticeItem item = new NoticeItem(icon, label.toString(), message.toString());
                    if( true == currentRequest.uiProvider.needsDisclosure(permission) ) {
                        noticeItems.add(item);
                    }
                }
            }

            String block_paragraph2_text = getDisclosureText( this, appName, 34407022 );

            noticeItems.add( new NoticeItem( null,block_paragraph2_text,null ) );
        }
    }

    /**
     * Sets the activity title and the header and footer texts, then lists the dangerous permission
     * groups among the package's requested permissions that appear in the system core array, one
     * row per group label. Rows follow the order of the requested permissions, not the order of
     * the array. Without the array the list stays empty.
     */
    private void buildDisclosureItems() {
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException ex) { }
        String permissions[] = packageInfo.requestedPermissions;
        CharSequence appName = packageInfo.applicationInfo.loadLabel( pm );

        setTitle(appName);
        headerView.setText(getString(R.string.disclosure_description, appName));

        String block_paragraph1_text = getDisclosureText(this, appName, 34406902);

        // If the instructions string cannot be built, the footer keeps its previous text.
        if (block_paragraph1_text != null) footerView.setText(block_paragraph1_text);

        disclosureItems.clear();
        String perm_identifier = "";
        perm_identifier = "core_permissions_of_" + packageName.replace(".","_");
        Resources core_res = Resources.getSystem();
        int myResourceId = core_res.getIdentifier(perm_identifier,"array","com.lge.internal");

        if (0 == myResourceId) {
            return;
        }

        ArrayList<String> core_perms = new ArrayList<String>();
        Collections.addAll(core_perms, core_res.getStringArray(myResourceId));
        ArrayList<CharSequence> added = new ArrayList<CharSequence>();

        for (int i = 0; i < permissions.length; i++) {
            if( core_perms.contains(permissions[i]) ) {
                Drawable icon = null;
                CharSequence label = null;
                String group = null;

                try {
                    PermissionInfo pi = pm.getPermissionInfo(permissions[i], PackageManager.GET_META_DATA);

                    if( ( pi.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS ) == PermissionInfo.PROTECTION_DANGEROUS ) {
                        group = PermissionGroups.getGroup(permissions[i]);
                        PermissionGroupInfo pgi = pm.getPermissionGroupInfo(group, PackageManager.GET_META_DATA);
                        label = pgi.loadLabel(pm);
                        icon = pm.getDrawable("android", pgi.icon, null);

                    }
                }  catch (PackageManager.NameNotFoundException  e) {
                    continue;
                }

                if (label != null && !added.contains(label)) {
                    added.add(label);
                    PermissionItem item = new PermissionItem(icon, label.toString());

                    disclosureItems.add(item);
                }
            }
        }
    }

    /**
     * Returns the theme's colorBackground when the boolean attribute read by fixed id is true,
     * otherwise white.
     */
    public int resolveWindowBackground(Context context) {
        if (context.obtainStyledAttributes(
                new int[]{33619972}).getBoolean(0, false)) {

            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
            int colorBackground = typedArray.getColor(0,0);
            typedArray.recycle();

            return colorBackground;
        }

        return Color.WHITE;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The theme is picked before super.onCreate. From UI release 90 the flux layout is also
        // inflated here, and the flux setup methods look up their views in it.
        pm = getPackageManager();
        packageName = getPackageName();
        // Request's parcel constructor reads intents and the provider with this loader, so it must
        // be set before saved requests are restored below.
        Request.setClassLoader(getApplicationContext().getClassLoader());

        if (com.lge.os.Build.LGUI_VERSION.RELEASE < 4) {
            setTheme(34209980);

        } else if (com.lge.os.Build.LGUI_VERSION.RELEASE >= 90) {

            setTheme(R.style.NoticeUITheme_NoActionBar);
            setContentView(R.layout.noticeui_activity_flux);
            AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

            if (mAppBarLayout != null) {
                mAppBarLayout.setExpanded(false);
            }
        } else {
            setTheme(R.style.NoticeUITheme);
        }

        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate");

        if (savedInstanceState == null) {
            if (!requestQueue.isEmpty()) {
                Log.d(LOG_TAG, "mRequestQueue.clear");
                requestQueue.clear();
                currentRequest = null;
            }

            Intent intent = getIntent();

            // If the delivered intent lost its permissions extra, all extras saved by
            // startWithExtras are put back.
            if (sPendingExtras != null) {
                String perms[] = intent.getStringArrayExtra("com.lge.app.noticeui.permissions");

                if (perms == null) {
                    intent.replaceExtras(sPendingExtras);
                }
            }
            Log.d(LOG_TAG, "mRequestQueue.add");
            requestQueue.add(new Request(getIntent(), this));
            sPendingExtras = null;

        } else {
            // A re-created activity rebuilds the whole saved queue, head included, instead of
            // reading its intent again.
            Parcelable[] requests =
                    savedInstanceState.getParcelableArray("requests");
            if (requests != null) {
                for (Parcelable parcel : requests) {
                    requestQueue.add((Request) parcel);
                    Log.d(LOG_TAG, "mRequestQueue.add : " + ((Request) parcel));
                }
            }
        }
        // Starts work on the head in both cases.
        processNextRequest();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(LOG_TAG, "onNewIntent");

        Request request = new Request(intent, this);

        if (!requestQueue.contains(request)) {
            requestQueue.add(request);
            Log.d(LOG_TAG, "mRequestQueue.add : " + request);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);

        // The up arrow acts as back, and the item is still passed on to the base class afterwards.
        if (item.getItemId() == android.R.id.home) {
            Log.i(LOG_TAG, "HomeAsUp");
            super.onBackPressed();
        }

        boolean handled = super.onOptionsItemSelected(item);
        Callback.onOptionsItemSelected_EXIT();
        return handled;
    }

    @Override
    protected void onPause() {
        Log.d(LOG_TAG, "onPause");

        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if( null != currentRequest )
            currentRequest.requestInFlight = false;

        Log.d( LOG_TAG, "onRequestPermissionsResult: permissions=" +
                Arrays.toString( permissions ) +
                " grantResults=" + Arrays.toString( grantResults ) );

        // Empty arrays arrive when the prompt was interrupted. That case is passed on as
        // firstTime, so handlePermissionsNotGranted shows the UI again instead of finishing the
        // request.
        boolean firstTime = permissions.length == 0;

        if( !firstTime ) {
            SharedPreferences prefs = getSharedPreferences("com.lge.app.permission.request_history", MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();

            for( String permission : permissions ) {
                edit.putBoolean(permission, true);
            }

            edit.commit();
        }

        if (areMandatoryPermissionsGranted(permissions, grantResults, currentRequest.uiProvider)) {
            pendingMessage = handler.obtainMessage( 1 );

            if (needsFullScreen()) {
                setContentView(new View(this));
            }
        } else {
            currentRequest.remainingPermissions = PermissionUtils.getRemainingPermissions(this, currentRequest.permissions,currentRequest.uiProvider);
            // For example, a prompt returning {CAMERA} with {DENIED} and no permanent denial ends
            // the activity here. Only a permanent denial or an empty result continues to code 2.
            if( permissions.length > 0 && grantResults.length > 0 && !PermissionUtils.isPermanentlyDenied(this, currentRequest.permissions)) {
                notifyClientPermissionsDenied();
                finish();
                return;
            }
            pendingMessage = handler.obtainMessage(2, firstTime ? 1 : 0, 0);
        }
    }

    @Override
    protected void onRestart() {
        Log.d(LOG_TAG, "onRestart");
        Callback.onRestart(this);
        super.onRestart();
        if ((currentRequest) != null){
            Log.d(LOG_TAG, "mCur : " + (currentRequest));
        }
        if (getIntent() != null) {
            Request request = new Request(getIntent(), this);
            if (!requestQueue.contains(request)) {
                requestQueue.add(request);
                Log.d(LOG_TAG, "mRequestQueue.add : " + request);
                processNextRequest();
            }
        }
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
        Log.d(LOG_TAG, "onResume");
        if((currentRequest) != null)
            currentRequest.dump();

        if (pendingMessage != null) {
            handler.sendMessage(pendingMessage);
            pendingMessage = null;
        }

        if ((currentRequest) != requestQueue.peek()) {
            // activity is visible again.
            // proceed to next request.
            Log.d(LOG_TAG, "Visible again. Proceed to next request");
            processNextRequest();
        } else if( null != currentRequest ) {
            boolean hasAllPermissions = PermissionUtils.hasAllPermissions(this, currentRequest.permissions, currentRequest.uiProvider);
            if( !hasAllPermissions ) {
                currentRequest.remainingPermissions = PermissionUtils.getRemainingPermissions(this, currentRequest.permissions,currentRequest.uiProvider);
            }

            switch (currentRequest.noticeUiStatus) {
                // Status 0: a non-disclosure request whose permissions are now all held completes.
                // A full-screen non-disclosure request without them is shown again as a first
                // attempt. Anything else keeps its screen.
                case 0:
                    if( true == hasAllPermissions && false == currentRequest.disclosureUi ) {
                        // removeCallbacksAndMessages also removes the message posted above from
                        // pendingMessage, so this decision takes its place.
                        handler.removeCallbacksAndMessages(null);
                        onAllPermissionsGranted();
                    } else if( true == currentRequest.fullScreen && false == currentRequest.disclosureUi ) {
                        handler.removeCallbacksAndMessages( null );
                        handlePermissionsNotGranted( true );
                    } else {
                        Log.d( LOG_TAG, "onResume, no refresh" );
                    }
                    break;
                // Status 2 runs status 0's first two checks and then falls into status 1, which
                // shows the notice screen. Status 3 and any other value leave the screen as it is.
                case 2:
                    if( true == hasAllPermissions && false == currentRequest.disclosureUi ) {
                        handler.removeCallbacksAndMessages(null);
                        onAllPermissionsGranted();
                        break;
                    }
                    if( true == currentRequest.fullScreen && false == currentRequest.disclosureUi ) {
                        handler.removeCallbacksAndMessages( null );
                        handlePermissionsNotGranted( true );
                        break;
                    }
                    // falls through to show the notice screen
                case 1:
                    handler.removeCallbacksAndMessages(null);
                    showNoticeScreen();
                    break;
            }
        }

        // Dims only an activity that was stopped after finishing and is now resumed while
        // lock-task mode is on.
        if( lockTaskPending && ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE ) {
            setupDimmedWindow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(LOG_TAG, "onSaveInstanceState");
        Request[] requests = new Request[requestQueue.size()];
        outState.putParcelableArray("requests", requestQueue.toArray(requests));
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
        // A stop after the last request has finished arms lockTaskPending.
        if( finished ) {
            lockTaskPending = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While lockTaskPending is set, each touch-down calls finishCurrentRequest.
        if( lockTaskPending && event.getAction() == MotionEvent.ACTION_DOWN ) {
            finishCurrentRequest();
        }
        return super.onTouchEvent(event);
    }

    /**
     * One row of a notice list, read by the adapters from its field combination. An icon with a
     * message is a permission row. A message without an icon is a heading. A null message makes
     * the title a plain text row.
     */
    public class NoticeItem {
        private Drawable icon;
        private String title;
        private String message;

        public NoticeItem(Drawable icon, String title, String message) {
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

    /**
     * Draws noticeItems for the flux full-screen and permanently-denied screens, with no row
     * selectable. Recycled views are reused, so each call sets the icon, title and subtitle
     * visibility again.
     */
    class NoticeAdapter extends BaseAdapter {
        private ArrayList<NoticeItem> items;
        private LayoutInflater inflater;
        private int layoutId;

        public NoticeAdapter(Context context, int layoutId, ArrayList<NoticeItem> items) {
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.layoutId = layoutId;
        }

        public String getItemTitle(int position) {
            return items.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemTitle(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if( convertView == null ) {
                convertView = inflater.inflate( this.layoutId, parent, false);
            }

            NoticeItem item =  items.get( position );
            NoticeItem prevItem = null;
            NoticeItem nextItem = null;
            int prevId = position - 1;
            int nextId = position + 1;

            // prevItem is looked up only for positions 2 and up; at position 1, prevId is 0 and
            // prevItem stays null.
            if(prevId > 0) {
                prevItem = items.get(prevId);
            }

            if(nextId < items.size() ) {
                nextItem = items.get(nextId);
            }

            ImageView iconView = (ImageView) convertView.findViewById( R.id.iconImageView );
            if( item.getIcon() != null ) {
                iconView.setImageDrawable( item.getIcon() );
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) convertView.findViewById( R.id.textview );
            if( item.getTitle() != null ) {
                adjustLegacyTextSize(textView);
                textView.setText(item.getTitle());
                textView.setVisibility(View.VISIBLE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            } else {
                textView.setVisibility(View.GONE);
            }

            ImageView dividerView = (ImageView) convertView.findViewById( R.id.noticeui_list_divider );
            TextView messageView = (TextView) convertView.findViewById( R.id.messageview );
            LinearLayout item_message = (LinearLayout) convertView.findViewById( R.id.item_message );
            TextView s_textView = (TextView) convertView.findViewById( R.id.list_subtitle );

            // A permission row hides its message text, leaving icon and title. Its divider is
            // hidden when the next row has no icon or when it is the last row.
            if( item.getMessage() != null ) {
                if( item.getIcon() != null ) {
                    s_textView.setVisibility( View.GONE );
                    messageView.setTextSize( 0 );
                    messageView.setVisibility( View.INVISIBLE );
                    convertView.setForeground(getDrawable(33687112));


                    if( nextItem == null || nextItem.getIcon() == null ) {
                        dividerView.setVisibility( View.GONE );
                    }

                    item_message.setVisibility(View.VISIBLE);
                } else {
                    s_textView.setVisibility( View.VISIBLE );
                    s_textView.setText(item.getMessage());
                    dividerView.setVisibility( View.GONE );
                    item_message.setVisibility( View.GONE );
                }
            } else {
                // A title-only row shows its text in the 12sp message view, and its foreground
                // depends on whether prevItem was found.
                convertView.setForeground( ( prevItem == null )  ?
                        getDrawable(33687113) : getDrawable(33687111) );

                textView.setTextSize(0);
                textView.setVisibility(View.INVISIBLE);
                messageView.setTextSize(12f);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(item.getTitle());
                dividerView.setVisibility(View.GONE);
                item_message.setVisibility(View.VISIBLE);
                s_textView.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Draws noticeItems for the flux notice list. A permission row shows its message at 13sp, and
     * its foreground is one of four fixed drawables chosen by whether the rows before and after it
     * carry icons. For a title-only row the title view keeps its text and the message view is
     * hidden.
     */
    class FluxNoticeAdapter extends BaseAdapter {

        private ArrayList<NoticeItem> items;
        private LayoutInflater inflater;
        private int layoutId;

        public FluxNoticeAdapter(Context context, int layoutId, ArrayList<NoticeItem> items) {
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.layoutId = layoutId;
        }

        public String getItemTitle(int position) {
            return items.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemTitle(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if( convertView == null ) {
                convertView = inflater.inflate( this.layoutId, parent, false);
            }

            NoticeItem item =  items.get( position );
            NoticeItem prevItem = null;
            NoticeItem nextItem = null;
            int prevId = position - 1;
            int nextId = position + 1;

            if(prevId > 0) {
                prevItem = items.get(prevId);
            }

            if(nextId < items.size() ) {
                nextItem = items.get(nextId);
            }

            ImageView iconView = (ImageView) convertView.findViewById( R.id.iconImageView );
            if( item.getIcon() != null ) {
                iconView.setImageDrawable( item.getIcon() );
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) convertView.findViewById( R.id.textview );
            if( item.getTitle() != null ) {
                adjustLegacyTextSize(textView);
                textView.setText(item.getTitle());
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            ImageView dividerView = (ImageView) convertView.findViewById( R.id.noticeui_list_divider );
            TextView messageView = (TextView) convertView.findViewById( R.id.messageview );
            LinearLayout item_message = (LinearLayout) convertView.findViewById( R.id.item_message );
            TextView s_textView = (TextView) convertView.findViewById( R.id.list_subtitle );

            if( item.getMessage() != null ) {
                Drawable result_background = null;
                if( item.getIcon() != null ) {
                    s_textView.setVisibility( View.GONE );
                    messageView.setTextSize(13f);
                    messageView.setText(item.getMessage());
                    messageView.setVisibility(View.VISIBLE);

                    // Four cases: next with icon and previous without; next and previous both with
                    // icons; neither with icons; or only the previous with an icon. The divider
                    // shows only when the next row has an icon.
                    if( nextItem != null && nextItem.getIcon() != null ) {
                        dividerView.setVisibility(View.VISIBLE);

                        if( prevItem == null || prevItem.getIcon() == null ) {
                            result_background = getDrawable(33687113);
                        } else {
                            result_background = getDrawable(33687112);
                        }
                    } else {
                        dividerView.setVisibility(View.GONE);

                        if( prevItem == null || prevItem.getIcon() == null ) {
                            result_background = getDrawable(33687110);
                        } else {
                            result_background = getDrawable(33687111);
                        }
                    }

                    convertView.setForeground(result_background);
                    item_message.setVisibility(View.VISIBLE);
                } else {
                    s_textView.setVisibility( View.VISIBLE );
                    s_textView.setText(item.getMessage());
                    dividerView.setVisibility( View.GONE );
                    item_message.setVisibility( View.GONE );
                }
            } else {
                convertView.setForeground( getDrawable( 33687110 ) );
                messageView.setVisibility(View.INVISIBLE);
                messageView.setTextSize( 0 );
                dividerView.setVisibility(View.GONE);
                item_message.setVisibility(View.VISIBLE);
                s_textView.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Draws noticeItems on UI releases below 90. A heading row, a message without an icon, shows
     * its subtitle between two dividers. A permission row shows its message at 13sp and hides its
     * bottom divider only when the next row is a heading.
     */
    class LegacyNoticeAdapter extends BaseAdapter {

        private ArrayList<NoticeItem> items;
        private LayoutInflater inflater;
        private int layoutId;

        public LegacyNoticeAdapter(Context context, int layoutId, ArrayList<NoticeItem> items) {
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.layoutId = layoutId;
        }

        public String getItemTitle(int position) {
            return items.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemTitle(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if( convertView == null ) {
                convertView = inflater.inflate( this.layoutId, parent, false);
            }

            NoticeItem item =  items.get( position );
            NoticeItem nextItem = null;
            int nextId = position + 1;

            if(nextId < items.size() ) {
                nextItem = items.get(nextId);
            }

            ImageView iconView = (ImageView) convertView.findViewById( R.id.iconImageView );
            if( item.getIcon() != null ) {
                iconView.setImageDrawable( item.getIcon() );
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) convertView.findViewById( R.id.textview );
            if( item.getTitle() != null ) {
                adjustLegacyTextSize(textView);
                textView.setText(item.getTitle());
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            ImageView subtitleDividerUp = (ImageView) convertView.findViewById( R.id.list_subtitle_divider_up );
            ImageView subtitleDividerDown = (ImageView) convertView.findViewById( R.id.list_subtitle_divider_down );
            ImageView dividerView = (ImageView) convertView.findViewById( R.id.noticeui_list_divider );
            TextView messageView = (TextView) convertView.findViewById( R.id.messageview );
            LinearLayout item_message = (LinearLayout) convertView.findViewById( R.id.item_message );
            TextView s_textView = (TextView) convertView.findViewById( R.id.list_subtitle );
            LinearLayout itemLayout = (LinearLayout) convertView.findViewById( R.id.notices_item );

            if( item.getMessage() != null ) {
                if( item.getIcon() != null ) {
                    s_textView.setVisibility( View.GONE );
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    messageView.setText(item.getMessage());
                    messageView.setVisibility(View.VISIBLE);
                    subtitleDividerUp.setVisibility(View.GONE);
                    subtitleDividerDown.setVisibility(View.GONE);

                    // The last row keeps its divider, since nextItem is null there.
                    if( nextItem != null && nextItem.getIcon() == null ) {
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                    }

                    item_message.setVisibility(View.VISIBLE);
                } else {
                    s_textView.setVisibility( View.VISIBLE );
                    s_textView.setText(item.getMessage());
                    subtitleDividerUp.setVisibility(View.VISIBLE);
                    subtitleDividerDown.setVisibility(View.VISIBLE);
                    dividerView.setVisibility( View.GONE );
                    item_message.setVisibility( View.GONE );
                }
            } else {
                messageView.setTextSize( 0 );
                messageView.setVisibility(View.INVISIBLE);
                dividerView.setVisibility(View.GONE);
                item_message.setVisibility(View.VISIBLE);
                s_textView.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    public class PermissionItem {
        private Drawable icon;
        private String label;

        public PermissionItem(Drawable iconId, String label) {
            this.icon = iconId;
            this.label = label;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Draws disclosureItems as icon and label rows. Unlike the notice adapters it keeps the
     * default isEnabled, and a null icon simply leaves the image empty.
     */
    class DisclosureAdapter extends BaseAdapter {

        private ArrayList<PermissionItem> items;
        private LayoutInflater inflater;
        private int layoutId;

        public DisclosureAdapter(Context context, int layoutId, ArrayList<PermissionItem> items) {
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.layoutId = layoutId;
        }

        public String getItemTitle(int position) {
            return items.get(position).getLabel();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemTitle(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if( convertView == null ) {
                convertView = inflater.inflate( this.layoutId, parent, false);
            }

            PermissionItem item =  items.get( position );

            ImageView iconView = (ImageView) convertView.findViewById( R.id.iconImageView );
            iconView.setImageDrawable( item.getIcon() );

            TextView textView = (TextView) convertView.findViewById( R.id.textview );
            adjustLegacyTextSize(textView);
            textView.setText(item.getLabel());
            return convertView;
        }
    }

    /**
     * One queued request: permissions, provider, screen flags and the single origin to resume. It
     * is Parcelable so the queue survives re-creation. Equality uses only the origin intents,
     * compared with filterEquals, and the binders, so two launches carrying the same caller intent
     * count as duplicates even when their permissions differ.
     */
    private static class Request implements Parcelable {
        public static final Parcelable.Creator<Request> CREATOR
                = new Parcelable.Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                return new Request(in);
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };

        /**
         * Set from onCreate before any unparceling; the parcel constructor reads intents and the
         * provider with it.
         */
        private static ClassLoader sClassLoader;

        private Intent previousActivityIntent;
        private Intent previousServiceIntent;
        private Intent previousBroadcastIntent;
        private Intent widgetUpdateIntent;
        private IClient clientBinder;
        private IService serviceBinder;
        private String permissions[];
        /**
         * Subset of permissions still missing, refreshed from PermissionUtils at several points;
         * the labels on the denied screens come from it.
         */
        private String remainingPermissions[];
        private NoticeUiProvider uiProvider;
        /**
         * True while the system permission prompt is open for this request.
         */
        private boolean requestInFlight = false;
        private boolean fullScreen = false;
        private boolean disclosureUi = false;
        /**
         * Status passed in by the launcher. Values 0 to 3 steer the handler, onResume and the
         * screen setup, and accepting a notice resets it to 0.
         */
        private int noticeUiStatus = 0;

        /**
         * Parses a launch intent. Only the first origin extra found is kept, checked in a fixed
         * order. For binder launches the provider is replaced by the one the service reports, or
         * by a default config when that call fails.
         */
        private Request(Intent intent, Activity activity) {
            Log.d(LOG_TAG, "New Request. intent=" + intent.toString()
                    + ", package=" + activity.getPackageName());
            permissions = intent.getStringArrayExtra("com.lge.app.noticeui.permissions");
            uiProvider = (NoticeUiProvider) intent.getSerializableExtra("com.lge.app.noticeui.ui_provider");

            remainingPermissions = PermissionUtils.getRemainingPermissions( (Context) activity, permissions, uiProvider);
            // Requires non-null extras; a missing key reads as false or 0.
            fullScreen = intent.getExtras().getBoolean("com.lge.app.noticeui.full_screen");
            disclosureUi = intent.getExtras().getBoolean("com.lge.app.noticeui.disclosure_ui");
            noticeUiStatus = intent.getExtras().getInt("com.lge.app.noticeui.notice_ui_status");

            if (intent.hasExtra("com.lge.app.noticeui.previous_activity_intent")) {
                previousActivityIntent = (Intent) intent.getExtras().get(
                        "com.lge.app.noticeui.previous_activity_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.previous_service_intent")) {
                previousServiceIntent = (Intent) intent.getExtras().get(
                        "com.lge.app.noticeui.previous_service_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.previous_broadcast_intent")) {
                previousBroadcastIntent = (Intent) intent.getExtras().get(
                        "com.lge.app.noticeui.previous_broadcast_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.appwidget_update_intent")) {
                widgetUpdateIntent = (Intent) intent.getExtras().get(
                        "com.lge.app.noticeui.appwidget_update_intent");
            } else if (intent.hasExtra("com.lge.app.noticeui.binder")) {
                // Both binders come out of one nested bundle under separate keys.
                clientBinder = IClient.Stub.asInterface(intent.getBundleExtra("com.lge.app.noticeui.binder").getBinder("com.lge.app.noticeui.client_binder"));
                serviceBinder = IService.Stub.asInterface(intent.getBundleExtra("com.lge.app.noticeui.binder").getBinder("com.lge.app.noticeui.service_binder"));
                try {
                    Bundle bundle = serviceBinder.getExtras();
                    uiProvider = (NoticeUiProvider) bundle.getSerializable("ui_provider");
                } catch (RemoteException exception) {
                    uiProvider = new DefaultNoticeUIConfig();
                    Log.e( LOG_TAG, "Failed to get GuideUiProvider: " + exception.toString() );
                    Log.e( LOG_TAG, "Fall back to DefaultUiProvider." );
                }

            }

            assert (uiProvider != null);
            dump();
        }


        /**
         * Reads fields in exactly the order writeToParcel writes them, so any change must be made
         * in both places.
         */
        private Request( Parcel in ) {
            ClassLoader classLoader = sClassLoader;

            previousActivityIntent = in.readParcelable(classLoader);
            previousServiceIntent = in.readParcelable(classLoader);
            previousBroadcastIntent = in.readParcelable(classLoader);
            widgetUpdateIntent = in.readParcelable(classLoader);

            IBinder clientBinders = in.readStrongBinder();
            if (clientBinders != null) {
                clientBinder = IClient.Stub.asInterface(clientBinders);
            } else {
                clientBinder = null;
            }

            IBinder serviceBinders = in.readStrongBinder();
            if (serviceBinders != null) {
                serviceBinder = IService.Stub.asInterface(serviceBinders);
            } else {
                serviceBinder = null;
            }

            permissions = in.readStringArray();
            remainingPermissions = in.readStringArray();

            // A provider that cannot be read back is replaced by the default config.
            try {
                uiProvider = (NoticeUiProvider) in.readValue( classLoader );
            } catch( RuntimeException e ) {
                uiProvider = new DefaultNoticeUIConfig();
                Log.w( LOG_TAG, "Failed to get GuideUiProvider: " + e.toString() );
                Log.w( LOG_TAG, "Fall back to DefaultUiProvider." );
            }

            // Booleans travel as ints: 1 means true and any other value means false.
            requestInFlight = in.readInt() == 1 ? true : false;
            fullScreen = in.readInt() == 1 ? true : false;
            disclosureUi = in.readInt() == 1 ? true : false;
            noticeUiStatus = in.readInt();
        }

        private static void setClassLoader(ClassLoader classLoader) {
            sClassLoader = classLoader;
        }

        /**
         * Intents are compared with filterEquals, which looks at action, data, type, component and
         * categories but not extras. Other values use equals, and two nulls count as equal.
         */
        private boolean valuesEqual(Object value1, Object value2) {
            if(value1 != null) {
                if (value1 instanceof Intent && value2 instanceof Intent ) {
                    return ((Intent)value1).filterEquals((Intent) value2);
                }
                else {
                    return value1.equals(value2);
                }
            } else {
                return value2 == null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // A null or a non-Request argument falls back to Object identity, so the result is
            // false.
            if( obj == null || !(obj instanceof Request) ) {
                return super.equals(obj);
            }

            Request other = (Request) obj;
            return valuesEqual(previousActivityIntent, other.previousActivityIntent)
                    && valuesEqual(previousBroadcastIntent, other.previousBroadcastIntent)
                    && valuesEqual(previousServiceIntent, other.previousServiceIntent)
                    && valuesEqual(widgetUpdateIntent, other.widgetUpdateIntent)
                    && valuesEqual(clientBinder, other.clientBinder)
                    && valuesEqual(serviceBinder, other.serviceBinder);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(previousActivityIntent, 0);
            dest.writeParcelable(previousServiceIntent, 0);
            dest.writeParcelable(previousBroadcastIntent, 0);
            dest.writeParcelable(widgetUpdateIntent, 0);

            dest.writeStrongBinder(clientBinder != null ? clientBinder.asBinder() : null);
            dest.writeStrongBinder(serviceBinder != null ? serviceBinder.asBinder() : null);

            dest.writeStringArray(permissions);
            dest.writeStringArray(remainingPermissions);
            dest.writeValue( uiProvider );
            dest.writeInt(requestInFlight ? 1 : 0);
            dest.writeInt(fullScreen ? 1 : 0);
            dest.writeInt(disclosureUi ? 1 : 0);
            dest.writeInt(noticeUiStatus);
        }

        /**
         * Logs the request's fields, printing each origin only when it is set.
         */
        private void dump() {
            Log.d( LOG_TAG, "Dump of request " + this );
            Log.d( LOG_TAG, "mPermissions=" + Arrays.toString( permissions ) );
            Log.d( LOG_TAG, "mRemainingPermissions=" + Arrays.toString( remainingPermissions ) );
            Log.d( LOG_TAG, "mUiProvider=" + uiProvider );

            if( previousActivityIntent != null ) {
                Log.d( LOG_TAG, "mPreviousActivityIntent=" + previousActivityIntent );
            }

            if( previousServiceIntent != null ) {
                Log.d( LOG_TAG, "mPreviousServiceIntent=" + previousServiceIntent );
            }

            if( previousBroadcastIntent != null ) {
                Log.d( LOG_TAG, "mPreviousBroadcastIntent=" + previousBroadcastIntent );
            }

            if( widgetUpdateIntent != null ) {
                Log.d( LOG_TAG, "mWidgetUpdateIntent=" + widgetUpdateIntent );
            }

            if( clientBinder != null ) {
                Log.d( LOG_TAG, "mBindClient=" + clientBinder );
            }

            if( serviceBinder != null ) {
                Log.d( LOG_TAG, "mBindService=" + serviceBinder );
            }

            Log.d( LOG_TAG, "mIsFullScreenUiRequested=" + fullScreen );
            Log.d( LOG_TAG, "mIsDisclosureUiRequested=" + disclosureUi );
            Log.d( LOG_TAG, "mNoticeUiStatusRequested=" + noticeUiStatus );
        }
    }
}
