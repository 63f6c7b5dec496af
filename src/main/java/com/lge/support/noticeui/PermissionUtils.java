/*
 * Static helpers that decide whether to open NoticeUIActivity for a set of permissions and that
 * report permission status. The request methods combine three checks and use the result to pick
 * the tab index passed to the activity. The checks are: whether the running package is in
 * system-resource package lists and still on its first run, whether this is a first run at all,
 * and whether every permission the provider marks as needing disclosure is granted. Status helpers
 * read granted state and a preferences history of past requests to tell a plain denial from a
 * fixed one. This class only reads the first-run flag and never writes it.
 */
package com.lge.support.noticeui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Trace;
import android.provider.Settings;
import android.util.Log;

import android.support.v4.content.LocalBroadcastManager;
import com.lge.os.Build;

import java.util.ArrayList;

public class PermissionUtils {

    private static final String TAG = "f";
    /**
     * Used both as the preferences file name and as the key inside that file.
     */
    private static String firstTimeKey = "isFirstTime";

    public PermissionUtils() {
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, NoticeUiProvider provider) {
        // Delegates with disclosure on, so outside a first run the activity starts at tab index 2.
        return requestPermissionsWithDisclosure(activity, permissions, provider, true);
    }

    public static boolean requestPermissionsWithDisclosure(Activity activity, String[] permissions, final NoticeUiProvider provider,
                                                           boolean withDisclosureUi) {
        // Trace: 2 with disclosure and 0 without; a first run on the non-disclosure path overrides
        // this to 1, and the disclosure path keeps 2 or 0.
        int initTabIndex = withDisclosureUi ? 2 : 0;
        Context context = (Context) activity;
        if (shouldShowDisclosure(context)) {
            // On the disclosure path the activity is launched with true whatever the granted
            // state.
            NoticeUIActivity.launchNoticeActivity(activity, permissions, provider, true, initTabIndex);
            return true;
        } else {
            boolean newInstall = isFirstTime(context);
            if (newInstall) {
                initTabIndex = 1;
            }
            // Skips the activity only when every disclosure-needing permission is granted and this
            // is not a first run; a first run with everything granted gives index 1, so the
            // activity still opens.
            if (hasAllPermissions(context, permissions, provider) && 1 != initTabIndex) {
                // False means nothing was launched; every branch that launches the activity
                // returns true.
                return false;
            } else {
                NoticeUIActivity.launchNoticeActivity(activity, permissions, provider, false, initTabIndex);
                return true;
            }
        }
    }

    public static boolean requestPermissionsWithoutDisclosure(Activity activity,
                                                              String[] permissions, final NoticeUiProvider provider) {
        // Launches at tab index 3 with no disclosure and never checks granted state, so this
        // always returns true.
        NoticeUIActivity.launchNoticeActivity(activity, permissions, provider, false, 3);
        return true;
    }


    /**
     * True only when the running package is in the base or operator pre-granted lists, is not in
     * the operator without-disclosure list, and is still on its first run; a missing base array
     * gives false.
     */
    private static boolean shouldShowDisclosure(Context context) {
        int userId = context.getUserId();
        String targetPackage = context.getPackageName();

        Log.i(TAG, "isNeedToShowDisclosureUI : " + targetPackage);
        Resources systemResources = Resources.getSystem();
        ArrayList<String> disclosureUIPackages = new ArrayList<String>();
        ArrayList<String> preGrantedWithoutDisclosureUI = new ArrayList<String>();

        String[] packagesListWithPermission;

        try {
            // system array of pre-granted packages, entries formatted as "package|..."
            packagesListWithPermission = systemResources.getStringArray(34603197);
        } catch (Resources.NotFoundException notFoundException) {
            return false;
        }

        if (packagesListWithPermission == null) {
            return false;
        }

        for (String permissionPackage : packagesListWithPermission) {
            // Split on a literal pipe (the brackets stop split from reading it as regex
            // alternation) and keep only the part before it, so "com.example.app|x" adds
            // "com.example.app"; an entry with no pipe is kept whole.
            disclosureUIPackages.add(permissionPackage.split("[|]")[0]);
        }

        // The array name carries the device's operator code, so each operator can have its own
        // list; getIdentifier returns 0 when no such array exists, which skips this step.
        int installTimePermissionListID = systemResources.getIdentifier(
                "packages_with_installtime_permissions_grant_" + Build.CA_TARGET.OPERATOR, "array",
                "com.lge.internal");

        if (installTimePermissionListID > 0) {
            String[] installTimePermissionList = systemResources
                    .getStringArray(installTimePermissionListID);
            for(String permissionPackageName : installTimePermissionList){
                disclosureUIPackages.add(permissionPackageName.split("[|]")[0]);
            }
        }

        // Same operator-keyed lookup, this time for packages that are pre-granted but must not see
        // the disclosure screen.
        int preGrantedWithoutDisclosureList =
                systemResources.getIdentifier("packages_pregranted_without_disclosure_ui_" + Build.CA_TARGET.OPERATOR, "array", "com.lge.internal");

        if (preGrantedWithoutDisclosureList > 0) {
            String[] preList = systemResources.getStringArray(preGrantedWithoutDisclosureList);

            for (String permissionPackage : preList) {
                preGrantedWithoutDisclosureUI.add(permissionPackage.split("[|]")[0]);
            }
        }

        if (!preGrantedWithoutDisclosureUI.isEmpty()) {

            for (String preGrantedPackage : preGrantedWithoutDisclosureUI) {
                // remove(Object) drops only the first match, so it repeats until a package listed
                // in several grant arrays is gone from the list entirely.
                while (disclosureUIPackages.remove(preGrantedPackage)) {
                }
                Log.d(TAG, "Remove packages(" + preGrantedPackage + ") from disclosure ui");
            }
        }

        // Even a listed package sees disclosure only while the first-run flag is still true.
        if (!disclosureUIPackages.contains(targetPackage)) {
            return false;
        }else{
            return isFirstTime(context);
        }
    }

    /**
     * True when no listed permission is both ungranted and marked by the provider as needing
     * disclosure, so a null provider counts every permission as satisfied. A null or empty array
     * returns false, which makes the request methods launch the activity.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions, NoticeUiProvider provider) {
        boolean result = false;
        // The section is closed in finally, so the early returns inside the loop still end it.
        Trace.beginSection("grantedMandatoryPermissions");
        try {
            if (permissions != null && permissions.length > 0) {
                for(String permission : permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && provider != null && true == provider.needsDisclosure(permission)) {
                        result = false;
                        return result;
                    }
                }

                return true;
            }
        } finally {
            Trace.endSection();
        }

        return result;
    }

    /**
     * Collects, in input order, permissions that are denied and need disclosure, keeping any
     * duplicates; the result is an empty array for null or empty input or a null provider, never
     * null.
     */
    public static String[] getRemainingPermissions(Context context, String[] permissions, NoticeUiProvider provider) {
        ArrayList<String> denieds = new ArrayList<String>();
        String[] denied = null;
        if (permissions != null && permissions.length > 0) {
            for(String permission : permissions) {
                // checkSelfPermission returns only GRANTED or DENIED, so this test is the exact
                // opposite of the granted test in hasAllPermissions.
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED && provider != null && true == provider.needsDisclosure(permission)) {
                    denieds.add(permission);
                }
            }
        }

        denied = new String[denieds.size()];
        denieds.toArray(denied);
        return denied;
    }

    /**
     * Returns true at the first permission in NOT_GRANTED_FIXED state; the permissions after it
     * are not checked.
     */
    public static boolean isPermanentlyDenied(Context context, String[] permissions) {
        if(permissions != null && permissions.length > 0){
            for(String permission : permissions){
                if(getPermissionState(context, permission) == PermissionState.NOT_GRANTED_FIXED){
                    Log.d(TAG, permission +" is force denied.");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Granted gives GRANTED. A permission never requested, per the history file, gives
     * NOT_GRANTED, and so does one that was requested and still allows a rationale. One that was
     * requested and allows no rationale gives NOT_GRANTED_FIXED.
     */
    public static PermissionState getPermissionState(Context context, String permission){
        if(context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED){
            return PermissionState.GRANTED;
        }else{
            // Holds one boolean per permission name; this class only reads it, and a missing key
            // counts as never requested.
            SharedPreferences permissionHistory = context.getSharedPreferences("com.lge.app.permission.request_history", Context.MODE_PRIVATE);

            if(permissionHistory.getBoolean(permission, false) == false){
                // NOT_GRANTED

                return PermissionState.NOT_GRANTED;
            }else{
                PackageManager packageManager = context.getPackageManager();

                boolean needShowRationale = packageManager.shouldShowRequestPermissionRationale(permission);

                // Once a permission has been asked, a denial that the platform offers no rationale
                // for is treated as fixed.
                if(needShowRationale){
                    return PermissionState.NOT_GRANTED;
                }else{
                    return PermissionState.NOT_GRANTED_FIXED;
                }
            }
        }


    }

        /**
         * Without the manage-permissions permission it builds the standard app-details settings
         * intent; with it, a custom proxy action carrying the package name and a hide-info flag.
         * Both add FLAG_ACTIVITY_NEW_TASK for a non-Activity context, which Android needs to start
         * an activity from outside an activity.
         */
        public static Intent getAppSettingsIntent(Context context) {

        if(context.checkSelfPermission("com.lge.permission.MANAGE_PERMISSIONS") != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package: URI names whose details page to open, for example
            // package:com.example.app.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } else {
            Intent intent = new Intent("com.lge.android.intent.action.MANAGE_APP_PERMISSIONS_PROXY");
            intent.putExtra("com.lge.intent.extra.PACKAGE_NAME", context.getPackageName());
            intent.putExtra("hideInfoButton", true);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }

    /**
     * Looks up the permission's group in PermissionGroups and returns that group's label, so
     * permissions in one group share a label; a failed group lookup is rethrown as
     * IllegalArgumentException.
     */
    public static CharSequence getPermissionLabel(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        String group = PermissionGroups.getGroup(permission);
        try {
            PermissionGroupInfo groupInfo =
                    pm.getPermissionGroupInfo(group, PackageManager.GET_META_DATA);

            return groupInfo.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns false and does nothing when everything needed is granted. Otherwise it registers a
     * one-shot local receiver and launches the notice activity with a broadcast intent. When that
     * broadcast arrives, the caller's receiver is handed the caller's original intent.
     */
    public static boolean requestPermissionsThen(final Context context, final BroadcastReceiver receiver, final Intent intent,
                                                    String[] permissions, final NoticeUiProvider provider) {
        if (hasAllPermissions(context, permissions, provider)) {
            return false;
        } else {

            // The application context keeps the manager and the receiver from depending on a
            // short-lived caller context.
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());

            // Registered before the activity is launched, so the listener is already in place when
            // the activity can send the broadcast.
            broadcastManager.registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent broadcastIntent) {
                    if (broadcastIntent.getAction().equals("com.lge.app.permission.action.BROADCAST_AGAIN")) {
                        // Passes the caller's own intent, so receiver sees its own action and
                        // extras rather than the broadcast's.
                        receiver.onReceive(context, intent);
                        // Unregistering inside onReceive makes the wrapper fire at most once;
                        // until the broadcast arrives it stays registered.
                        broadcastManager.unregisterReceiver(this);
                    }

                }
            }, new IntentFilter("com.lge.app.permission.action.BROADCAST_AGAIN"));

            NoticeUIActivity.launchFromBroadcast(context, permissions, new Intent("com.lge.app.permission.action.BROADCAST_AGAIN"), provider, false);
            return true;
        }
    }

    private static boolean isFirstTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                firstTimeKey, Context.MODE_PRIVATE);
        // Defaults to true, so an app that has never stored this key counts as a first run.
        return prefs.getBoolean(firstTimeKey, true);
    }

    /**
     * NOT_GRANTED_FIXED is the state isPermanentlyDenied looks for; getPermissionState returns it
     * only after a recorded request with no rationale offered.
     */
    public enum PermissionState{
        GRANTED,
        NOT_GRANTED,
        NOT_GRANTED_FIXED
    }
}
