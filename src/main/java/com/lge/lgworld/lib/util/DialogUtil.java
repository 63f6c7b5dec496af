/*
 * Builds and shows the app's standard note, error, choice and date dialogs, mostly through
 * DialogHelper. Methods that take a dialog list hand it to each helper they create, while the
 * Context-only methods pass a fresh empty list, so no caller holds those dialogs. Several variants
 * end the activity from their OK listener, and the exception path logs the exception next to
 * showing it. No state is kept between calls; each method builds its own helper.
 */
package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.activity.FinishActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogUtil {


    private static final String TAG = "h";

    /**
     * DatePicker is a widget that allows the user to pick a date from a calendar. At a minimum, an application provides a DatePickerDialog
     * configured with the desired date and an OnDateSetListener. The listener is called when the user sets a date.
     *
     * @param activity   activity
     * @param listener   OnDateSetListener
     * @param cancelListener OnClickListener
     * @param keyListener    OnKeyListener
     * @param calendar       Calendar object
     * @param title          title
     */
    public static void showDatePicker(final Activity activity, DatePickerDialog.OnDateSetListener listener, OnClickListener cancelListener,
                                      DialogInterface.OnKeyListener keyListener, Calendar calendar, CharSequence title) {
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the month
        // passes through unchanged.
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog itself is the positive listener, so its own click handling reports the picked
        // date to the OnDateSetListener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                TextUtil.toBoldHtml((CharSequence) activity.getString(R.string.button_string_ok_confirm)), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, TextUtil.toBoldHtml((CharSequence) activity.getString(R.string.button_string_cancel)),
                cancelListener);
        dialog.setOnKeyListener(keyListener);
        dialog.setTitle(title);
        dialog.show();
    }

    public static void showLowStorageDialog(final Activity activity, List<AlertDialog> dialogList) {
        LogUtil.logInfo(TAG, "Internal SD is Full");
        // Confirming the low-storage note ends the given activity.
        showMessage(activity, dialogList, activity.getString(R.string.toast_lgworld_close_low_memory), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    public static void showErrorDialogWithListener(Activity activity, List<AlertDialog> dialogList, OnClickListener listener, Exception e) {
        // The message is always the 503 text, whatever the exception; e only adds the stack trace
        // and the log entry.
        showExceptionDialog(activity, dialogList, activity.getString(R.string.ehttp_string_503), listener, e);
    }

    public static void showMessage(Activity context, List<AlertDialog> dialogList, CharSequence message, OnClickListener okListener) {
        // A null activity or list shows nothing and logs nothing.
        if (context == null || dialogList == null)
            return;

        new DialogHelper(context, dialogList).showOkDialog(context.getString(R.string.note), message, okListener);
        // The message is also logged at error level under the activity's simple class name.
        LogUtil.logError(context.getClass().getSimpleName(), message.toString());
    }


    public static void showExceptionDialog(final Activity context, List<AlertDialog> dialogList, CharSequence message, OnClickListener okListener,
                                           Exception e) {
        if (context == null || dialogList == null)
            return;

        try {

            DialogHelper dh = new DialogHelper(context, dialogList);
            // The stack trace text and the -1 go to showSingleButtonDialog with the message; with
            // a null e the trace is an empty string.
            String stackTrace = stackTraceToString(e);
            dh.showSingleButtonDialog(-1, context.getString(R.string.note), message, stackTrace,
                    context.getString(R.string.button_string_ok_confirm), okListener);

            // A null exception skips logging, but the dialog above has still been shown.
            if (e != null) {
                String tagName, logMsg;
                // ErrorInfo carries type, code and appId, so its getErrorMessage() is logged instead of
                // the bare message. Both branches use the activity's class name as tag.
                if (e instanceof ErrorInfo) {
                    tagName = context.getClass().getSimpleName();
                    logMsg = ((ErrorInfo) e).getErrorMessage();
                } else {
                    tagName = context.getClass().getSimpleName();
                    logMsg = e.getMessage();
                }
                LogUtil.logException(tagName, logMsg, e);
            }
        } catch (Exception ex) {
            // Any failure while building the dialog or logging is caught and logged under TAG, so
            // the caller never sees it.
            LogUtil.logException(TAG, ex.getMessage(), ex);
        }
    }

    public static void showErrorDialog(Activity activity, List<AlertDialog> dialogList, Exception e) {
        // Same 503 dialog with a null OK listener, so confirming runs no extra action.
        showErrorDialogWithListener(activity, dialogList, null, e);
    }

    /**
     * Returns the stack trace of the given exception, or an empty string if it is null.
     */
    static String stackTraceToString(Exception e) {
        StringWriter errors = new StringWriter();
        if (e != null)
            e.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    public static void showExceptionDialogWithExit(final Activity activity, List<AlertDialog> dialogList, Exception e) {
        // Confirming the 503 dialog ends the activity.
        showErrorDialogWithListener(activity, dialogList, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }, e);
    }

    /**
     * Same as showMessage, but uses a confirm dialog whose cancellability is passed through.
     */
    public static void showMessage(Activity context, List<AlertDialog> dialogList, CharSequence message, OnClickListener okListener,
                                        boolean cancellable) {
        if (context == null || dialogList == null)
            return;

        new DialogHelper(context, dialogList).showConfirmDialog(context.getString(R.string.note), message, okListener, cancellable);
        LogUtil.logError(context.getClass().getSimpleName(), message.toString());
    }

    public static void showMessage(final Activity activity, List<AlertDialog> dialogList, String message) {
        // With a plain String message, OK always finishes the activity.
        showMessage(activity, dialogList, message, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    public static void showChoiceDialog(final Activity activity, List<AlertDialog> dialogList, String title, CharSequence[] items,
                                        int checkedItem, DialogInterface.OnClickListener okListener,
                                        DialogInterface.OnClickListener cancelListener) {
        // Delegates with a null OnCancelListener, so the dialog's cancel and key listeners stay as
        // the helper set them.
        showChoiceDialogWithCancel(activity, dialogList, title, items, checkedItem, okListener, cancelListener, null);
    }

    public static void showChoiceDialogWithCancel(final Activity activity, List<AlertDialog> dialogList, String title, CharSequence[] items,
                                                  int checkedItem, DialogInterface.OnClickListener okListener,
                                                  DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener onCancelListener) {
        // A finishing activity gets no dialog, and none of the listeners is ever called.
        if (activity.isFinishing()) {
            return;
        }
        DialogHelper dh = new DialogHelper(activity, dialogList);
        // With RTL enabled on API 14 or later the radio variant is used; otherwise the
        // single-choice variant gets an empty positive label and a null third listener.
        if (DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast14) {
            dh.showRadioDialog(title, items, checkedItem, activity.getString(R.string.sp_CANCEL_NORMAL), okListener, cancelListener);
        } else {
            dh.showSingleChoiceDialog(title, items, checkedItem, "", activity.getString(R.string.sp_CANCEL_NORMAL), null, okListener,
                    cancelListener);
        }
        // The cancel listener goes on whichever dialog the helper reports on top after showing; a
        // null top dialog skips this.
        AlertDialog topDialog = dh.getTopDialog();
        if (topDialog != null) {
            if (onCancelListener != null) {
                topDialog.setOnCancelListener(onCancelListener);
                // Clearing the key listener leaves keys to the dialog's default handling, so a
                // back press on a cancelable dialog reaches the cancel listener.
                topDialog.setOnKeyListener(null);
            }
        }
    }

    public static void showActivityNotFound(Context context) {
        // A fresh list is made per call, so no caller-owned list tracks this dialog.
        List<AlertDialog> alertDialogList = new ArrayList<AlertDialog>();
        DialogHelper dialogHelper = new DialogHelper(context, alertDialogList, true);
        dialogHelper.showOkDialog(context.getResources().getString(R.string.note),
                context.getResources().getString(R.string.no_apps_perform), null);
    }

    /**
     * The caller's okListener decides what a retry does; this method only shows the prompt.
     */
    public static void showRetryDialog(Context context, OnClickListener okListener) {
        List<AlertDialog> alertDialogList = new ArrayList<AlertDialog>();
        DialogHelper dialogHelper = new DialogHelper(context, alertDialogList, true);
        dialogHelper.showOkDialog(context.getResources().getString(R.string.note),
                context.getResources().getString(R.string.sp_try_again_NORMAL), okListener);
    }


    public static void showSafeModeDialog(final Activity activity, List<AlertDialog> dialogList) {
        // Confirming the safe-mode note ends the activity.
        showMessage(activity, dialogList, activity.getString(R.string.issafemode_true), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    /**
     * Shows the generic unknown-error text with no listener and a fresh list.
     */
    public static void showErrorDialog(Context context) {
        List<AlertDialog> alertDialogList = new ArrayList<AlertDialog>();
        DialogHelper dialogHelper = new DialogHelper(context, alertDialogList, true);
        dialogHelper.showOkDialog(context.getResources().getString(R.string.note),
                context.getResources().getString(R.string.strErrUnknown), null);
    }

    public static void handleNetworkDisconnected(final Activity activity, List<AlertDialog> dialogList) {
        if (activity == null || dialogList == null)
            return;
        final DialogHelper dialogHelper = new DialogHelper(activity, dialogList);
        dialogHelper.showDialog(0, activity.getString(R.string.note),
                activity.getString(R.string.sp_check_network_NORMAL), activity.getString(R.string.button_string_ok_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On API 16 and later, finishAffinity closes this activity and those below
                        // it in the task sharing its affinity, after a cancelled result is set.
                        if (SdkVersion.apiAtLeast16) {
                            activity.setResult(Activity.RESULT_CANCELED);
                            activity.finishAffinity();
                        } else {
                            // Older releases start FinishActivity with FLAG_ACTIVITY_CLEAR_TOP,
                            // which clears activities above an existing FinishActivity in the
                            // task, then finish this one.
                            Intent intent = new Intent();
                            intent.setClass(activity, FinishActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                });
    }

}
