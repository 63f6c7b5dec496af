/*
 * Puts an activity or a broadcast on hold until runtime permissions are granted. launch and
 * launchFromBroadcast build an intent carrying the permission list, a UI provider and the original
 * intent, then start this activity. onCreate reads those extras, and evaluatePermissions posts a
 * handler message. MSG_APPS_CHECKED replays the original intent through resumePrevious;
 * MSG_APPS_CANDIDATED goes to handleRequest, which shows an explanation screen, the system request
 * or a "cannot" dialog. onRequestPermissionsResult records answered permissions in shared
 * preferences and stores a pending message, which onResume sends before it checks whether every
 * permission is now held.
 */
package com.lge.lgworld.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class RequestPermissionsActivity extends AppCompatActivity {
    /**
     * Set by launch to whether the launching activity was the root of its task; package-visible so
     * other classes can read the same key.
     */
    static final String EXTRA_FULL_SCREEN = "com.lge.lgworld.permission.full_screen";

    private static final String TAG = RequestPermissionsActivity.class.getSimpleName();
    private static final String EXTRA_PERMISSIONS = "com.lge.lgworld.permission.permissions";
    private static final String EXTRA_UI_PROVIDER = "com.lge.lgworld.permission.ui_provider";

    PermissionManager permissionManager;

    /**
     * Messages sent here are handled by ActivityHandler.handleMessage, which calls back into this
     * instance on the main thread.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * MSG_APPS_CHECKED means every permission is held and leads to resumePrevious;
     * MSG_APPS_CANDIDATED means some are missing, and its arg1 of 1 becomes handleRequest's
     * grantedState.
     */
    private static final int MSG_APPS_CHECKED = 1;
    private static final int MSG_APPS_CANDIDATED = 2;

    /**
     * Holds the denied permission names from getDeniedPermissions, not display text; both UI paths
     * turn them into labels with getPermissionLabel.
     */
    private String[] permissionLabels;
    private String[] permissions;
    private PermissionUiProvider uiProvider;
    /**
     * Prevents a second system request while one is open; set after requestPermissions and cleared
     * in onRequestPermissionsResult.
     */
    private boolean requestInProgress = false;
    private boolean autoRequest = true;
    private Intent previousActivityIntent;
    private Intent previousBroadcastIntent ;
    private static final String EXTRA_PREVIOUS_ACTIVITY_INTENT = "com.lge.lgworld.permission.previous_activity_intent";
    private static final String EXTRA_PREVIOUS_BROADCAST_INTENT = "com.lge.lgworld.permission.previous_broadcast_intent";

    /**
     * A result from the system dialog is parked here and only dispatched from onResume, so it is
     * handled once the activity is in the foreground again.
     */
    private Message pendingMessage = null;

    /**
     * With a provider, the intent targets the provider's activity class; without one, no component
     * is set. The assert only runs when Java assertions are enabled, so an empty array can still
     * get through.
     */
    private static Intent createIntent(Context packageContext, String[] permissions,
            PermissionUiProvider uiProvider) {
        Intent intent = new Intent();

        if (uiProvider != null) {
            Class<?> mClass = uiProvider.getActivityClass();
            intent.setClass(packageContext, mClass);
            intent.putExtra(EXTRA_UI_PROVIDER, uiProvider);
        }

        assert permissions != null && permissions.length != 0;

        intent.putExtra(EXTRA_PERMISSIONS, permissions);

        if (!(packageContext instanceof Activity)) {
            // If we are launching from a non-activity context,
            // We need to create a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TOP together with SINGLE_TOP reuses an instance already at the top instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    private static String getSettingsInstructions(Context context, CharSequence appName) {
        return context.getString(R.string.instructions_to_go_permission_settings_permissions, appName);
    }

    /**
     * Saves the caller's intent as an extra and copies its URI grant flags, data and clip data. It
     * then starts this activity without animation and finishes the caller, so the request screen
     * replaces it until resumePrevious restarts it from the saved intent.
     */
    static void launch(Activity previousActivity, String[] permissions,
                       PermissionUiProvider uiProvider) {

        if(previousActivity.getWindow().peekDecorView() != null) {
            Log.w(TAG, "Activity " + previousActivity.getComponentName() + " already has a content view.");
            Log.w(TAG, "requestPermissionsIfNeeded() must be called before calling setContentView()");
        }

        Intent intent = createIntent(previousActivity, permissions, uiProvider);
        intent.putExtra(EXTRA_PREVIOUS_ACTIVITY_INTENT, previousActivity.getIntent());
        copyIntentFields(intent, previousActivity.getIntent());

        // Forwarding lets a result that the caller's own caller expects pass through this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        intent.putExtra(EXTRA_FULL_SCREEN, previousActivity.isTaskRoot());

        startWithTransition(previousActivity, intent);
        previousActivity.finish();
    }

    /**
     * overridePendingTransition(0, 0) turns off the transition animation, and only applies when
     * the context is an Activity.
     */
    private static void startWithTransition(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(0, 0);
        }
    }

    /**
     * A receiver context has no task, so the activity opens in a separate new task kept out of
     * recents. The broadcast intent is saved and later re-sent locally by resumePrevious.
     */
    static void launchFromBroadcast(Context context,
            String[] permissions, Intent previousIntent,
            PermissionUiProvider uiProvider, boolean isOrderedBroadcast) {

        Intent intent = createIntent(context, permissions, uiProvider);
        intent.putExtra(EXTRA_PREVIOUS_BROADCAST_INTENT, previousIntent);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        startWithTransition(context, intent);
    }

    /**
     * Only the four URI grant bits are kept. For example, if in has FLAG_GRANT_READ_URI_PERMISSION
     * together with FLAG_ACTIVITY_NEW_TASK, out gains only the read grant bit.
     */
    private static void copyIntentFields(Intent out, Intent in) {
        final int FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;

        out.addFlags(in.getFlags() & FLAGS);

        Uri data = in.getData();
        if (data != null) {
            out.setData(data);
        }

        ClipData clipData = in.getClipData();
        if (clipData != null) {
            out.setClipData(clipData);
        }
    }

    private boolean isPermissionRequested(String permission) {
        return Arrays.asList(getPermissions()).contains(permission);
    }

    /**
     * Returns true when each result is granted or belongs to a permission outside this activity's
     * list. Empty arrays give false. Example: {CAMERA, X} with {GRANTED, DENIED}, where X was not
     * requested, gives true. grantResults must be at least as long as permissions.
     */
    private boolean noRequestedDenied(String[] permissions, int[] grantResults) {
        if (permissions.length == 0) {
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                    || ! isPermissionRequested(permissions[i])) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * finishActivity always returns true after calling finish. So outside the auto-request branch,
     * a false grantedState just closes the activity, and a true one either asks the system (never
     * asked before) or shows the cannot dialog, whose dismissal also finishes.
     */
    private void handleRequest(boolean grantedState) {
        if (shouldAutoRequest()) {
            showNoPermissionView();
        } else if (grantedState || !finishActivity()) {
            configureWindow();
            if (!permissionManager.wereRequestedBefore(this, getPermissions())) {
                requestMissingPermissions();
            } else {
                showCannotDialog(this, permissionLabels, uiProvider,
                        new DismissListener(this));
            }
        }
    }

    /**
     * A null permission list closes the activity at once. When something is missing, the denied
     * names are refreshed first so the UI lists the current set, and the message carries arg1 1.
     */
    private void evaluatePermissions() {
        // Check if all Permissions are satisfied
        if (getPermissions() == null)
        {
            finishActivity();
            return;
        }
        if (!permissionManager.hasAllPermissions(this, getPermissions()))
        {
            permissionLabels = permissionManager.getDeniedPermissions(this, getPermissions());
            handler.sendMessage(handler.obtainMessage(MSG_APPS_CANDIDATED, 1, 0));
        }
        else
        {
            handler.sendMessage(handler.obtainMessage(MSG_APPS_CHECKED));
        }
    }

    /**
     * The saved activity intent is copied and its flags adjusted. NEW_TASK is cleared so the
     * target starts in this task, and FORWARD_RESULT keeps a pending result flowing. A saved
     * broadcast is re-sent through LocalBroadcastManager, which reaches only receivers in this
     * process. Both paths end by finishing.
     */
    final void resumePrevious() {
        if (previousActivityIntent != null) {
            Intent intent = new Intent(previousActivityIntent);
            int flags = intent.getFlags();
            flags |= Intent.FLAG_ACTIVITY_NO_ANIMATION;
            flags |= Intent.FLAG_ACTIVITY_FORWARD_RESULT;
            flags &= ~Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.setFlags(flags);
            startActivity(intent);
        } else if (previousBroadcastIntent != null) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(previousBroadcastIntent);
        }
            finishActivity();
    }

    private void verifyPermissions() {
        if (permissionManager.hasAllPermissions(this, getPermissions())) {
        }
    }

    /**
     * Null when the launching intent carried no permission extra.
     */
    private String[] getPermissions() {
        return this.permissions;
    }

    /**
     * Requests only the permissions not yet granted, under request code 1; the answer arrives in
     * onRequestPermissionsResult.
     */
    final void requestMissingPermissions() {
        if (requestInProgress) {
            return;
        }
        ArrayList<String> permRequests = new ArrayList<>();

        for (String permission : getPermissions()) {

            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permRequests.add(permission);
            }
        }

        // Throws rather than issue an empty request; callers are expected to reach this only when
        // something is missing.
        if (permRequests.size() == 0) {
            throw new RuntimeException("Request permission activity was called even though all permissions are satisfied.");
        }

        requestPermissions(permRequests.toArray(new String[permRequests.size()]),
                1);
        requestInProgress = true;
    }

    private boolean shouldAutoRequest() {
        return autoRequest;
    }

    /**
     * Full-screen explanation page with two modes. If the permissions were never asked, it shows a
     * reason and an Allow button that triggers the system request. Otherwise it lists the missing
     * labels and a button that opens app settings.
     */
    private void showNoPermissionView() {
        setContentView(R.layout.activity_no_permission);

        ((ImageView)findViewById(R.id.activity_no_permission_appicon)).setImageDrawable(uiProvider.getAppIcon(this));

        TextView messageView = (TextView)findViewById(R.id.activity_no_permission_message);
        Button button = (Button)findViewById(R.id.activity_no_permission_button);

        CharSequence appLabel = uiProvider.getAppName(this, getPermissions());

        if (!permissionManager.wereRequestedBefore(this, getPermissions())) {
            // User has not answered all permissions yet.

            CharSequence customMessage = uiProvider.getCustomMessage(this, getPermissions());
            if (customMessage != null) {
                messageView.setText(customMessage);
            } else {
                CharSequence reason = uiProvider.getReason(this, getPermissions());
                messageView.setText(getString(R.string.reason_for_permission, appLabel, reason));
            }

            button.setText(R.string.allow_access);
            button.setOnClickListener(new AllowAccessClickListener(this));
        } else {
            // User has denied one or more permissions
            // Show a button to go to the system settings screen

            StringBuilder message = new StringBuilder();
            message.append(getString(R.string.allow_app_to, appLabel));

            // A TreeSet sorts the labels and drops duplicates, so two permissions sharing one
            // label appear as a single line.
            Set<String> missingLabels = new java.util.TreeSet<>();
            for (String label : permissionLabels) {
                try {
                    String srcLabel = (String) permissionManager.getPermissionLabel(this, label);

                    missingLabels.add(srcLabel);

                } catch (IllegalArgumentException ex) {
                    continue;
                }
            }

            for (String label : missingLabels) {
                message.append("\n").append("- ").append(label);
            }

            messageView.setText(message.toString());

            TextView instructions = (TextView)findViewById(R.id.activity_no_permission_sub_message);
            instructions.setText(getSettingsInstructions(this, appLabel));
            instructions.setVisibility(View.VISIBLE);

            button.setText(R.string.go_to_settings);
            button.setOnClickListener(new GoToSettingsClickListener(this));
        }

        // A white, match-parent window without translucent status undoes what configureWindow sets
        // for the dialog mode.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().addFlags((WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN));

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getSupportActionBar().setTitle(getString(R.string.app_name));

        assert(!getWindow().isFloating());
    }

    /**
     * A small translucent window that follows the orientation of the activity behind it, so the
     * system or cannot dialog appears over the previous screen.
     */
    private void configureWindow() {
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setTitle("");
    }

    final boolean finishActivity() {
        verifyPermissions();

        finish();
        return true;
    }


    /**
     * Builds the sorted, de-duplicated list of labels plus the settings instructions. The positive
     * button opens app settings from the given activity and then finishes; the negative button
     * finishes. The optional dismiss listener runs on any dismissal.
     */
    void showCannotDialog(Activity activity, String[] labels, PermissionUiProvider uiProvider,
            final DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        CharSequence appName = uiProvider.getAppName(activity, labels);
        StringBuilder text = new StringBuilder();
        text.append(activity.getString(R.string.cannot));

        Set<String> cannotLabels = new java.util.TreeSet<>();

        for (String label : labels) {
            cannotLabels.add((String) permissionManager.getPermissionLabel(activity, label));
        }

        for (String label : cannotLabels) {
            text.append("\n").append("- ").append(label);
        }

        text.append("\n").append("\n")
                .append(getSettingsInstructions(activity, appName));

        builder.setTitle(appName)
                .setMessage(text.toString())
                .setNegativeButton(R.string.sp_CANCEL_NORMAL, new CancelNegativeListener(this))
                .setPositiveButton(R.string.go_to_settings, new SettingsPositiveListener(this, activity));

        AlertDialog dialog = builder.create();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    /**
     * Phones are locked to portrait; tablets keep their orientation. The denied names are computed
     * here, before evaluatePermissions, so both UI paths have them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DeviceInfo.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        permissionManager = PermissionManager.getInstance();
        Intent intent = getIntent();
        permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        permissionLabels = permissionManager.getDeniedPermissions(this, permissions);
        uiProvider = (PermissionUiProvider)intent.getSerializableExtra(EXTRA_UI_PROVIDER);

        // If both extras are present, the activity intent wins and the broadcast is ignored.
        if (intent.hasExtra(EXTRA_PREVIOUS_ACTIVITY_INTENT)) {
            Bundle bundle = intent.getExtras();
            previousActivityIntent = (Intent)bundle.get(EXTRA_PREVIOUS_ACTIVITY_INTENT);
        } else if (intent.hasExtra(EXTRA_PREVIOUS_BROADCAST_INTENT)) {
            Bundle bundle = intent.getExtras();
            previousBroadcastIntent = (Intent)bundle.get(EXTRA_PREVIOUS_BROADCAST_INTENT);
        }

        evaluatePermissions();
    }

    /**
     * Name of the private preference file where each permission the user answered is stored as
     * true.
     */
    static final String REQUEST_PERMISSIONS_HISTORY = "com.lge.app.permission.request_history";

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults)
    {
        // Cleared first so the Allow button can request again after any outcome.
        this.requestInProgress = false;

        // An empty array means the request was interrupted. completed is then true,
        // noRequestedDenied returns false, and MSG_APPS_CANDIDATED carries arg1 1. A real denial
        // carries arg1 0 instead.
        boolean completed = permissions.length == 0;

        if (!completed) {
            SharedPreferences.Editor editor = getSharedPreferences(REQUEST_PERMISSIONS_HISTORY,
                    Context.MODE_PRIVATE).edit();

            for (String permission : permissions) {
                editor.putBoolean(permission, true);
            }
            // commit writes synchronously, so the history is stored before the pending message is
            // handled.
            editor.commit();
        }

        if (noRequestedDenied(permissions, grantResults)) {
            // the user has granted all permissions
            pendingMessage = handler.obtainMessage(MSG_APPS_CHECKED);
        } else {
            // the user has denied one or more permissions
            pendingMessage = handler.obtainMessage(MSG_APPS_CANDIDATED, completed ? 1 : 0, 0);
        }
    }

    /**
     * Also covers returning from app settings: if everything is now held, the original target
     * resumes regardless of any pending message.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingMessage != null) {
            handler.sendMessage(pendingMessage);
            pendingMessage = null;
        }

        // check if permission is granted
        if (getPermissions() != null){
            if (!permissionManager.hasAllPermissions(this, getPermissions())) {
            }
            else
            {
                // sendMessage only queues, so the message sent just above is removed here and
                // cannot reach handleRequest after resumePrevious has finished the activity.
                handler.removeCallbacksAndMessages(null);
                resumePrevious();
            }
        }
    }

    /**
     * A static nested class holding a direct reference to the activity, used as the single
     * dispatcher for both message codes.
     */
    static class ActivityHandler extends Handler {
        private final RequestPermissionsActivity activity;

        ActivityHandler(RequestPermissionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_APPS_CHECKED) {
                activity.resumePrevious();
            } else if (msg.what == MSG_APPS_CANDIDATED) {
                activity.handleRequest(msg.arg1 == 1);
            }
        }
    }

    /**
     * Attached to the cannot dialog so that closing it by any means ends the activity.
     */
    static class DismissListener implements DialogInterface.OnDismissListener {
        private final RequestPermissionsActivity activity;

        DismissListener(RequestPermissionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            activity.finishActivity();
        }
    }

    /**
     * The Allow button; requestMissingPermissions ignores repeated taps while a request is open.
     */
    static class AllowAccessClickListener implements View.OnClickListener {
        private final RequestPermissionsActivity activity;

        AllowAccessClickListener(RequestPermissionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.requestMissingPermissions();
        }
    }

    /**
     * Opens settings without finishing; on return, onResume checks the permissions again.
     */
    static class GoToSettingsClickListener implements View.OnClickListener {
        private final RequestPermissionsActivity activity;

        GoToSettingsClickListener(RequestPermissionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(PermissionHelper.getAppSettingsIntent(activity));
        }
    }

    /**
     * Cancel closes the activity without resuming the original target.
     */
    static class CancelNegativeListener implements DialogInterface.OnClickListener {
        private final RequestPermissionsActivity activity;

        CancelNegativeListener(RequestPermissionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finishActivity();
        }
    }

    /**
     * In this class, previousActivity is the activity passed to showCannotDialog, which here is
     * this activity itself.
     */
    static class SettingsPositiveListener implements DialogInterface.OnClickListener {
        private final RequestPermissionsActivity activity;
        private final Activity previousActivity;

        SettingsPositiveListener(RequestPermissionsActivity activity, Activity previousActivity) {
            this.activity = activity;
            this.previousActivity = previousActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            previousActivity.startActivity(PermissionHelper.getAppSettingsIntent(previousActivity));
            activity.finishActivity();
        }
    }
}
