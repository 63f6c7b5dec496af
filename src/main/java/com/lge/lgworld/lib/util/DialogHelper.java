/*
 * Shows Android AlertDialogs one at a time through a list supplied by the caller. Each show method
 * configures the reused AlertDialog.Builder and creates a dialog. It attaches the shared
 * dismissListener, appends the dialog to the list, and calls show() only when the list was empty
 * beforehand. When a dialog is dismissed, the listener removes it and shows the new first entry,
 * or clears the list if the owning activity is finishing or destroyed. Layouts, titles and icons
 * are chosen from DeviceInfo.isRtlEnabled and the SdkVersion flags. HTML messages get their link
 * spans replaced by spans that open a view intent.
 */
package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    /**
     * Used for inflating layouts, reading strings and starting activities; isActivityGone inspects
     * it before the next queued dialog is shown.
     */
    protected Context context;
    /**
     * Owned by the caller and possibly shared with other helpers. Index 0 is the dialog on screen
     * and later entries wait their turn. showDialogFull skips queuing when this is null; the other
     * show methods expect it to be non-null.
     */
    protected List<AlertDialog> dialogStack = null;
    /**
     * Reused across calls, so a title, icon or button set by one call stays on the builder until a
     * later call overwrites it; only showSingleChoiceDialog drops it by setting it to null.
     */
    AlertDialog.Builder builder = null;
    /**
     * When non-null, showDialogFull and showCheckboxDialog give each dialog a cancel message
     * obtained from this handler, with what 0 and arg1 set to cancelMessageWhat.
     */
    private Handler cancelMessageHandler = null;
    /**
     * The dialog most recently built by showDialogFull; setBackKeyHandler configures it and
     * dismissDialog dismisses it.
     */
    private AlertDialog dialog;
    private int cancelMessageWhat = 0;
    /**
     * Fed to builder.setCancelable in showDialogFull and showCheckboxDialog. Once a monkey test
     * run is detected it is set to true and stays true for every later call on this helper.
     */
    private boolean cancelable = false;
    /**
     * Set only by showDialogFull, together with externalDismissDialog, so the callback fires for
     * that exact dialog and not for others in the list.
     */
    private DialogInterface.OnDismissListener externalDismissListener;
    private DialogInterface externalDismissDialog;

    /**
     * Attached to every dialog this helper creates, so that dismissing any of them advances the
     * shared list.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(final DialogInterface dialog) {
            if (dialogStack.size() >= 1) {
                // Each list entry that is the same object as the dismissed dialog gets dismiss()
                // called again and is then removed by index.
                for (int c = 0; c < dialogStack.size(); c++) {
                    // The lock covers only a single check-and-remove step, not the whole loop or
                    // the show that follows.
                    synchronized (dialogStack) {
                        if (dialogStack.get(c) == dialog) {
                            dialog.dismiss();
                            dialogStack.remove(c);
                        }
                    }
                }
                // Trimming applies only when the caller passed a concrete ArrayList; other List
                // types are left as they are.
                if (dialogStack instanceof ArrayList) {
                    ((ArrayList)dialogStack).trimToSize();
                }

                // Shows the next waiting dialog. Example: list [A, B, C], A dismissed, list
                // becomes [B, C] and B is shown.
                if (dialogStack.size() > 0) {
                    // If the activity is finishing or destroyed, the waiting dialogs are dropped
                    // rather than shown against a window that is going away.
                    if (!isActivityGone(context)) {
                        dialogStack.get(0).show();
                    } else {
                        dialogStack.clear();
                    }
                }
            } else {
                dialogStack.clear();
            }

            // The external listener fires once, when the dialog it was given with is dismissed,
            // and is then cleared.
            if (externalDismissListener != null && dialog == externalDismissDialog) {
                externalDismissListener.onDismiss(dialog);
                externalDismissListener = null;
            }
        }
    };

    /**
     * Keeps cancelMessageWhat at 0, so cancel messages from this helper carry arg1 0.
     */
    public DialogHelper(final Context context, final List<AlertDialog> dialogs, final Handler cancelMsgHandler, final boolean cancelable) {
        this.initialize(context, dialogs);
        this.cancelMessageHandler = cancelMsgHandler;
        this.cancelable = cancelable;
    }

    /**
     * Makes dialogs cancelable and tags every cancel message with cancelMessageWhat in arg1, so
     * the handler can tell which helper's dialog was cancelled.
     */
    public DialogHelper(Context context, List<AlertDialog> dialogs, Handler cancelMessageHandler, int cancelMessageWhat) {
        this.initialize(context, dialogs);
        this.cancelMessageHandler = cancelMessageHandler;
        this.cancelMessageWhat = cancelMessageWhat;
        this.cancelable = true;
    }

    /**
     * Defaults from initialize apply: no cancel handler, arg1 0, not cancelable.
     */
    public DialogHelper(Context context, List<AlertDialog> dialogs) {
        this.initialize(context, dialogs);
    }

    public DialogHelper(Context context, List<AlertDialog> dialogs, boolean cancelable) {
        this.initialize(context, dialogs);
        this.cancelable = cancelable;
    }

    /**
     * ?Apply RTL common dialog if DeviceInfo.isRtlEnabled is true.
     * ?Apply common dialog if DeviceInfo.isRtlEnabled is false.
     */
    public void showSingleButtonDialog(final int iconId, final CharSequence title, final CharSequence message, final CharSequence errorMessage, final CharSequence buttontext, final DialogInterface.OnClickListener listener) {
        // With TestConfig.logEnabled false, the plain single-button dialog is used, and
        // errorMessage is not shown at all.
        if(!TestConfig.logEnabled) {
            this.showDialog(iconId, title, message, buttontext, listener);
            return;
        }

        // The builder is null here only after showSingleChoiceDialog has released it.
        if (this.builder == null) {
            this.builder = new AlertDialog.Builder(context);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = createDialogView(inflater);

        TextView msgTextView = (TextView) dialogView.findViewById(R.id.dialogLabelTextView);
        msgTextView.setText(TextUtil.toBoldHtml(message));

        // Sets the builder title and icon, then fills the separate error text view and makes it
        // visible.
        applyErrorMessage(iconId, title, errorMessage, dialogView);

        // In RTL mode the custom title view replaces the standard title set just above.
        if (DeviceInfo.isRtlEnabled()) {
            applyCustomTitle(iconId, title, inflater);
        }

        // This dialog is cancelable only during a monkey test run; the cancelable field is not
        // consulted here.
        this.builder.setCancelable(ActivityManager.isUserAMonkey());
        this.builder.setView(dialogView);

        // A button that has text but no listener gets a listener that only dismisses the dialog.
        DialogInterface.OnClickListener bottomButtonListener = listener;
        if (buttontext != null && listener == null) {
            bottomButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        this.builder.setPositiveButton(TextUtil.toBoldHtml(buttontext), bottomButtonListener);

        AlertDialog alert = this.builder.create();
        alert.setOnDismissListener(this.dismissListener);

        // If another dialog is already in the list, this one only waits; it is shown by
        // dismissListener once all entries ahead of it are gone. This path sets no cancel message
        // and no back-key handler.
        if (this.dialogStack.size() > 0) {
            this.dialogStack.add(alert);
        } else {
            this.dialogStack.add(alert);
            // When the window token is invalid the failure is logged, and the dialog is taken out of
            // the list again.
            try {
                alert.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logInfo("LG_WORLD", "BadTokenException()");
                // A dialog that failed to show is taken out again. Otherwise it would sit at index
                // 0 without ever being dismissed, and every later dialog would only be appended
                // and never shown.
                this.dialogStack.remove(alert);
            }
        }
    }

    /**
     * Picks one of four layouts. Example: RTL enabled and apiAtLeast14 true gives
     * dialog_general_rtol_white; neither gives dialog_general.
     */
    private View createDialogView(LayoutInflater inflater) {
        return inflater.inflate(DeviceInfo.isRtlEnabled() ?
                        (SdkVersion.apiAtLeast14 ? R.layout.dialog_general_rtol_white : R.layout.dialog_general_rtol) :
                        (SdkVersion.apiAtLeast14 ? R.layout.dialog_general_white : R.layout.dialog_general),
                null);
    }

    public void showDialog(int icon, CharSequence title, CharSequence message, CharSequence buttontext, CharSequence negativeButtonText,
                           DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // The back key is enabled unless negativeButtonText is exactly the empty string. Examples:
        // "Cancel" gives true, "" gives false, and null also gives true because "".equals(null) is
        // false.
        this.showDialogWithCancelable(icon, title, message, buttontext, negativeButtonText, positiveListener, negativeListener, !"".equals(negativeButtonText));
    }


    /**
     * ?Apply RTL common dialog if DeviceInfo.isRtlEnabled is true.
     * ?Apply common dialog if DeviceInfo.isRtlEnabled is false.
     */
    public void showDialogWithCancelable(int icon, CharSequence title, CharSequence message, CharSequence positiveButtonText, CharSequence negativeButtonText,
                                         DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean backkeydone) {
        // Delegates with no external dismiss listener.
        this.showDialogFull(icon, title, message, positiveButtonText, negativeButtonText, positiveListener, negativeListener, backkeydone, null);
    }

    public void showDialogFull(int icon, CharSequence title, CharSequence message, CharSequence positiveButtonText, CharSequence negativeButtonText,
                               DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean cancelable,
                               DialogInterface.OnDismissListener onDismissListener) {
        // The parameter cancelable shadows the field: the field goes to builder.setCancelable, and
        // the parameter goes only to setBackKeyHandler.
        if (this.builder == null) {
            this.builder = new AlertDialog.Builder(context);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = createDialogView(inflater);

        // Sets the title and icon on the builder and writes the message into the inflated view.
        // Title and message must not be null.
        applyTitleAndIcon(icon, title, message, dialogView);

        // A monkey run permanently turns the field on for this helper.
        if (ActivityManager.isUserAMonkey()) {
            this.cancelable = true;
        }

        this.builder.setCancelable(this.cancelable);
        this.builder.setView(dialogView);

        // Called after applyTitleAndIcon so that the custom title view takes the place of the
        // standard title.
        if (DeviceInfo.isRtlEnabled()) {
            applyCustomTitle(icon, title, inflater);
        }

        setButtons(positiveButtonText, negativeButtonText, positiveListener, negativeListener);

        // Overwrites the previous reference, so dismissDialog can only reach the dialog built most
        // recently here.
        this.dialog = this.builder.create();
        // Touching outside never cancels the dialog, even when it is cancelable.
        this.dialog.setCanceledOnTouchOutside(false);

        this.dialog.setOnDismissListener(this.dismissListener);

        // Android sends this message when the dialog is cancelled. obj carries the dialog, so the
        // handler can tell which one it was.
        if (this.cancelMessageHandler != null) {
            Message cancelMessage = Message.obtain(this.cancelMessageHandler);
            cancelMessage.what = 0;
            cancelMessage.arg1 = this.cancelMessageWhat;
            cancelMessage.obj = this.dialog;
            this.dialog.setCancelMessage(cancelMessage);
        }

        setBackKeyHandler(cancelable);

        // Only one external listener is held. A later call that passes its own listener replaces
        // the pairing, and the earlier dialog's listener will not fire.
        if (onDismissListener != null) {
            externalDismissListener = onDismissListener;
            externalDismissDialog = this.dialog;
        }

        // With a null list the dialog is built but never shown.
        if (this.dialogStack != null) {
            if (this.dialogStack.size() > 0) {
                this.dialogStack.add(this.dialog);
            } else {
                this.dialogStack.add(this.dialog);
                try {
                    this.dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.logInfo("LG_WORLD", "BadTokenException()");
                    this.dialogStack.remove(this.dialog);
                }
            }
        }
    }

    /**
     * An empty title, or one equal to the note string, is shown as the note string. On API 14 and
     * above, only ic_dialog_alert produces an icon, through the theme attribute. Below 14, any
     * icon id other than -1 is set directly.
     */
    private void applyTitleAndIcon(int iconId, CharSequence title, CharSequence message, View dialogView) {
        TextView msgTextView = (TextView) dialogView.findViewById(R.id.dialogLabelTextView);

        if (title.equals("") || title.equals(context.getString(R.string.note))) {
            this.builder.setTitle(context.getString(R.string.note));
            if (SdkVersion.apiAtLeast14) {
                if (iconId == android.R.drawable.ic_dialog_alert) {
                    this.builder.setIconAttribute(android.R.attr.alertDialogIcon);
                }
            } else {
                if (iconId != -1) {
                    this.builder.setIcon(iconId);
                }
            }
        } else {
            this.builder.setTitle(title);
            if (SdkVersion.apiAtLeast14) {
                if (iconId == android.R.drawable.ic_dialog_alert) {
                    this.builder.setIconAttribute(android.R.attr.alertDialogIcon);
                }
            } else {
                if (iconId != -1) {
                    this.builder.setIcon(iconId);
                }
            }
        }

        // HTML is detected by substring. Example: "See <a href='x'>terms</a>" goes through
        // setHtmlText, while "a<br>b" (without " /") is set as plain text and shows the tag
        // literally.
        if (message.toString().contains("href") || message.toString().contains("<strong>") || message.toString().contains("<br />")) {
            setHtmlText(msgTextView, message.toString());   // has <a>, <strong>, or <br>
        } else {
            msgTextView.setText(message);
        }
    }

    /**
     * Resets the cancel fields to their defaults. Each constructor then overrides only the fields
     * it takes.
     */
    private void initialize(Context context, List<AlertDialog> dialogs) {
        this.cancelMessageHandler = null;
        this.cancelMessageWhat = 0;
        this.cancelable = false;

        this.context = context;
        this.dialogStack = dialogs;

        // The builder field starts as null, so a builder is always created here during
        // construction.
        if (this.builder == null) {
            this.builder = new AlertDialog.Builder(this.context);
        }
    }

    /**
     * For each button, text plus a null listener gets a dismiss-only listener. When the text is
     * null, the listener is passed through unchanged.
     */
    private void setButtons(CharSequence positiveButtonText, CharSequence negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        DialogInterface.OnClickListener pListener = positiveListener;
        if (positiveButtonText != null && positiveListener == null) {
            pListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        DialogInterface.OnClickListener nListener = negativeListener;
        if (negativeButtonText != null && negativeListener == null) {
            nListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        this.builder.setPositiveButton(TextUtil.toBoldHtml(positiveButtonText), pListener);
        this.builder.setNegativeButton(TextUtil.toBoldHtml(negativeButtonText), nListener);
    }

    /**
     * When this ends up false, nothing is set here and the builder's cancelable setting applies.
     */
    private void setBackKeyHandler(boolean cancelable) {
        if (ActivityManager.isUserAMonkey()) {
            cancelable = true;
        }

        if (cancelable) {
            this.dialog.setCancelable(true);
            // The back key is routed to the negative button. The event is consumed even when there
            // is no negative button, so back then does nothing.
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        // Back key acts like the negative button
                        if (dialog != null && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                            // callOnClick runs only the attached listener; performClick also does
                            // the usual click actions such as accessibility reporting.
                            if (SdkVersion.apiAtLeast14) {
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).callOnClick();
                            } else {
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Uses the white title layout on API 14 and above. An empty title shows the note string. The
     * icon image is set only below API 14, and only when the id is not -1.
     */
    private void applyCustomTitle(int icon, CharSequence title, LayoutInflater inflater) {
        View customTitle;
        if (SdkVersion.apiAtLeast14) {
            customTitle = inflater.inflate(R.layout.dialog_custome_title_rtol_white, null);
        } else {
            customTitle = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
        }

        this.builder.setCustomTitle(customTitle);
        TextView label = (TextView) customTitle.findViewById(R.id.dialogLabelTextView);
        final ImageView customeIcon = (ImageView) customTitle.findViewById(R.id.customeIcon);
        if (!title.equals("")) {
            label.setText(title);
            if (!SdkVersion.apiAtLeast14) {
                if (icon != -1) {
                    customeIcon.setImageResource(icon);
                }
            }
        } else {
            label.setText(context.getString(R.string.note));

            if (!SdkVersion.apiAtLeast14) {
                if (icon != -1) {
                    customeIcon.setImageResource(icon);
                }
            }
        }
    }

    /**
     * Unlike applyTitleAndIcon, an empty or note title on API 14 and above gets no icon attribute,
     * even for ic_dialog_alert.
     */
    private void applyErrorMessage(int iconId, CharSequence title, CharSequence errorMessage, View dialogView) {
        if (title.equals("") || title.equals(context.getString(R.string.note))) {
            this.builder.setTitle(context.getString(R.string.note));
            if (!SdkVersion.apiAtLeast14) {
                if (iconId != -1) {
                    this.builder.setIcon(iconId);
                }
            }
        } else {
            this.builder.setTitle(title);
            if (SdkVersion.apiAtLeast14) {
                if (iconId == android.R.drawable.ic_dialog_alert) {
                    this.builder.setIconAttribute(android.R.attr.alertDialogIcon);
                }
            } else {
                if (iconId != -1) {
                    this.builder.setIcon(iconId);
                }
            }
        }

        final TextView errMsgTextView = (TextView) dialogView.findViewById(R.id.dialogLabelErrorTextView);
        errMsgTextView.setText(TextUtil.toBoldHtml(errorMessage));
        errMsgTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the last appended entry, which is the newest waiting dialog and not necessarily the
     * one on screen. Example: for [A, B] it returns B while A is showing.
     */
    public AlertDialog getTopDialog() {
        if (this.dialogStack == null || this.dialogStack.isEmpty()) {
            return null;
        }

        return this.dialogStack.get(this.dialogStack.size() - 1);
    }


    /**
     * ?Apply RTL common dialog if DeviceInfo.isRtlEnabled is true.
     * ?Apply common dialog if DeviceInfo.isRtlEnabled is false.
     */
    public void showCheckboxDialog(final int icon, final CharSequence title, final CharSequence message, final CharSequence checkboxText,
            final CharSequence positiveButtonText, final CharSequence negativeButtonText, final boolean checkboxState,
            final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener, final CompoundButton.OnCheckedChangeListener checkedListener, final View.OnClickListener clickListener) {

        if (this.builder == null) {
            this.builder = new AlertDialog.Builder(context);
        }

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;

        if (DeviceInfo.isRtlEnabled()) {
            dialogView = inflater.inflate((SdkVersion.apiAtLeast14) ?
                    R.layout.dialog_billing_rtol_white : R.layout.dialog_billing_rtol, null);
        } else {
            if (SdkVersion.apiAtLeast14) {
                dialogView = inflater.inflate(R.layout.dialog_billing_white, null);
                // The message view is looked up inside dialog_billing_white_main; on
                // DeviceInfo.isP940Model devices its text is forced to opaque white.
                TextView msg = (TextView) ((LinearLayout) dialogView.findViewById(R.id.dialog_billing_white_main)).findViewById(R.id.dialogLabelTextView);
                if (DeviceInfo.isP940Model()) {
                    // text color to white
                    msg.setTextColor(0xffffffff);
                }
            } else {
                dialogView = inflater.inflate(R.layout.dialog_billing, null);
            }
        }
        TextView msgTextView = (TextView) dialogView.findViewById(R.id.dialogLabelTextView);
        msgTextView.setText(message);
        CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.multiSelectCheckBox);
        checkbox.setSoundEffectsEnabled(true);
        checkbox.setOnClickListener(clickListener);
        checkbox.setOnCheckedChangeListener(checkedListener);
        // The state is set after the listeners are attached, so checkedListener is called if this
        // changes the checkbox from its inflated state.
        checkbox.setChecked(checkboxState);

        // The RTL layout has a separate label view; the other layouts put the text on the checkbox
        // itself.
        if (DeviceInfo.isRtlEnabled()) {
            TextView tv = (TextView) dialogView.findViewById(R.id.multiSelectTextView);
            tv.setText(checkboxText);
        } else {
            checkbox.setText(checkboxText);
        }

        if (SdkVersion.apiAtLeast14) {
            if (icon == android.R.drawable.ic_dialog_alert) {
                this.builder.setIconAttribute(android.R.attr.alertDialogIcon);
            }
        } else {
            if (icon != -1) {
                this.builder.setIcon(icon);
            }
        }

        // There is no note fallback here: an empty title stays empty unless the RTL custom title
        // replaces it.
        this.builder.setTitle(title);
        this.builder.setView(dialogView);

        if (DeviceInfo.isRtlEnabled()) {
            applyCustomTitle(icon, title, inflater);
        }

        // Listeners are passed as given, with no dismiss-only default as in setButtons.
        this.builder.setPositiveButton(TextUtil.toBoldHtml(positiveButtonText), positiveListener);
        this.builder.setNegativeButton(TextUtil.toBoldHtml(negativeButtonText), negativeListener);

        if (ActivityManager.isUserAMonkey()) {
            this.cancelable = true;
        }

        this.builder.setCancelable(this.cancelable);

        AlertDialog dialog = this.builder.create();
        dialog.setOnDismissListener(this.dismissListener);

        // Unlike showDialogFull, this cancel message carries no dialog in obj.
        if (this.cancelMessageHandler != null) {
            Message cancelMessage = Message.obtain(this.cancelMessageHandler);
            cancelMessage.what = 0;
            cancelMessage.arg1 = this.cancelMessageWhat;
            dialog.setCancelMessage(cancelMessage);
        }

        // The same queue rule as the other show methods: the dialog is shown now only if the list
        // was empty.
        if (this.dialogStack.size() > 0) {
            this.dialogStack.add(dialog);
        } else {
            this.dialogStack.add(dialog);
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logInfo("LG_WORLD", "BadTokenException!");
                this.dialogStack.remove(dialog);
            }
        }
    }

    /**
     * ?Apply RTL common dialog if DeviceInfo.isRtlEnabled is true.
     * ?Apply common dialog if DeviceInfo.isRtlEnabled is false.
     */
    public void showOkDialog(final CharSequence title, final CharSequence message, final DialogInterface.OnClickListener listener) {
        this.showDialogWithCancelable(R.drawable.expander_ic_minimized, title, message, context.getString(R.string.button_string_ok_confirm), null, listener, null, false);
    }

    /**
     * ?Apply RTL common dialog if DeviceInfo.isRtlEnabled is true.
     * ?Apply common dialog if DeviceInfo.isRtlEnabled is false.
     */
    public void showConfirmDialog(final CharSequence title, final CharSequence message, final DialogInterface.OnClickListener listener, boolean isCancelable) {
        this.showDialogWithCancelable(R.drawable.expander_ic_minimized, title, message, context.getString(R.string.button_string_ok_confirm), null, listener, null, isCancelable);
    }

    /**
     * ?Apply RTL common dialog if DeviceInfo.isRtlEnabled is true.
     * ?Apply common dialog if DeviceInfo.isRtlEnabled is false.
     */
    public void showPositiveDialog(final CharSequence title, final CharSequence message, final CharSequence positiveButtonText, final DialogInterface.OnClickListener listener) {
        this.showDialogWithCancelable(R.drawable.expander_ic_minimized, title, message, positiveButtonText, null, listener, null, false);
    }

    /**
     * ?Apply RTL common dialog if DeviceInfo.isRtlEnabled is true.
     * ?Apply common dialog if DeviceInfo.isRtlEnabled is false.
     */
    public void showTwoButtonDialog(final CharSequence title, final CharSequence message, final CharSequence positiveButtonText, final CharSequence negativeButtonText,
                                    final DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        this.showDialogWithCancelable(R.drawable.expander_ic_minimized, title, message, positiveButtonText, negativeButtonText, positiveListener, negativeListener, negativeButtonText != null);
    }

    public void showSingleChoiceDialog(final CharSequence title, final CharSequence[] items, final int checkedIndex, final CharSequence positiveButtonText, final CharSequence negativeButtonText,
                                       final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener, final DialogInterface.OnClickListener itemListener) {
        if (this.builder == null) {
            this.builder = new AlertDialog.Builder(context);
        }

        // The icon is set only below API 14; items must not contain null, since each is read with
        // toString.
        if (!SdkVersion.apiAtLeast14) {
            this.builder.setIcon(R.drawable.expander_ic_minimized);
        }
        this.builder.setTitle(title);

        // Each item is trimmed before bolding. Example: " Low " becomes "Low".
        CharSequence[] boldItems = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            boldItems[i] = TextUtil.toBoldHtml(items[i].toString().trim());
        }

        // itemListener receives the clicked index; checkedIndex marks the item that is selected
        // initially.
        this.builder.setSingleChoiceItems(boldItems, checkedIndex, itemListener);
        this.builder.setPositiveButton(TextUtil.toBoldHtml(positiveButtonText), positiveListener);
        this.builder.setNegativeButton(TextUtil.toBoldHtml(negativeButtonText), negativeListener);

        if (DeviceInfo.isRtlEnabled()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customTitle = inflater.inflate((SdkVersion.apiAtLeast14) ?
                    R.layout.dialog_custome_title_rtol_white : R.layout.dialog_custome_title_rtol, null);
            this.builder.setCustomTitle(customTitle);

            final TextView label = (TextView) customTitle.findViewById(R.id.dialogLabelTextView);
            final ImageView customeIcon = (ImageView) customTitle.findViewById(R.id.customeIcon);
            if (!title.equals("")) {
                label.setText(title);

                if (!SdkVersion.apiAtLeast14) {
                    customeIcon.setImageResource(R.drawable.expander_ic_minimized);
                }
            } else {
                label.setText(context.getString(R.string.note));

                if (!SdkVersion.apiAtLeast14) {
                    customeIcon.setImageResource(R.drawable.expander_ic_minimized);
                }
            }
        }

        AlertDialog dialog = this.builder.create();
        // The builder is released, so the next call starts with a fresh builder and none of this
        // dialog's items or buttons carry over.
        this.builder = null;
        dialog.setOnDismissListener(this.dismissListener);

        // Back dismisses the dialog directly. Returning false lets the dialog's own key handling
        // see the event as well.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        if (this.dialogStack.size() > 0) {
            this.dialogStack.add(dialog);
        } else {
            this.dialogStack.add(dialog);
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logInfo("LG_WORLD", "BadTokenException!");
                this.dialogStack.remove(dialog);
            }
        }
    }

    /**
     * Uses a custom list and adapter instead of the builder's single-choice items. The custom
     * title is applied whether or not RTL is enabled.
     */
    public void showRadioDialog(final CharSequence title, final CharSequence[] items, final int checkedIndex, final CharSequence negativeButtonText,
                                final DialogInterface.OnClickListener negativeListener, final DialogInterface.OnClickListener itemListener) {
        if (this.builder == null) {
            this.builder = new AlertDialog.Builder(this.context);
        }

        if (!SdkVersion.apiAtLeast14) {
            this.builder.setIcon(R.drawable.expander_ic_minimized);
        }

        this.builder.setTitle(title);

        final List<ChoiceItem> choices = new ArrayList<ChoiceItem>();
        for (int i = 0; i < items.length; i++) {
            choices.add(new ChoiceItem(items[i]));
        }

        final RadioListAdapter adapter = new RadioListAdapter(this.context, R.layout.dialog_custome_radio_rtol, choices, checkedIndex);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View listViewDialog = inflater.inflate(R.layout.dialog_custome_listview, null);
        final ListView listView = (ListView) listViewDialog.findViewById(R.id.list);
        // On API 11 and above, the scrollbar is placed on the left for RTL and on the right
        // otherwise.
        if (SdkVersion.apiAtLeast11) {
            if (DeviceInfo.isRtlEnabled()) {
                listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            } else {
                listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);
            }
        }
        RelativeLayout listView_rt = (RelativeLayout) listViewDialog.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The RelativeLayout that wraps the list becomes the dialog content, not the ListView
        // itself.
        this.builder.setView(listView_rt);
        this.builder.setNegativeButton(negativeButtonText, negativeListener);

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customTitle = layoutInflater.inflate((SdkVersion.apiAtLeast14) ?
                R.layout.dialog_custome_title_rtol_white : R.layout.dialog_custome_title_rtol, null);
        this.builder.setCustomTitle(customTitle);

        final TextView label = (TextView) customTitle.findViewById(R.id.dialogLabelTextView);
        final ImageView customeIcon = (ImageView) customTitle.findViewById(R.id.customeIcon);
        if (!title.equals("")) {
            label.setText(title);
            if (!SdkVersion.apiAtLeast14) {
                customeIcon.setImageResource(R.drawable.expander_ic_minimized);
            }
        } else {
            label.setText(this.context.getString(R.string.note));

            if (!SdkVersion.apiAtLeast14) {
                customeIcon.setImageResource(R.drawable.expander_ic_minimized);
            }
        }

        final AlertDialog dialog = this.builder.create();
        // The custom title is cleared after create so that the next dialog built from this shared
        // builder does not get this title view.
        this.builder.setCustomTitle(null);
        dialog.setOnDismissListener(this.dismissListener);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                    dialog.dismiss();
                }

                return false;
            }
        });

        if (this.dialogStack.size() > 0) {
            this.dialogStack.add(dialog);
        } else {
            this.dialogStack.add(dialog);
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logInfo("LG_WORLD", "BadTokenException!");
                this.dialogStack.remove(dialog);
            }
        }

        // The click handler is attached after the dialog is queued or shown; it takes effect once
        // the list is on screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                // Callback.onItemClick_ENTER and onItemClick_EXIT bracket the whole handler body.
                Callback.onItemClick_ENTER(v, index);
                // Every radio button the adapter has bound is cleared first, so that only the
                // clicked row remains checked.
                for (int i = 0; i < choices.size(); ++i) {
                    adapter.uncheckItem(i);
                }

                adapter.checkItem(index);

                // selectedIndex is stored so that rows drawn again by getView keep the new choice.
                adapter.selectedIndex = index;
                adapter.notifyDataSetChanged();
                // itemListener must be non-null; it receives this dialog and the clicked index.
                itemListener.onClick(dialog, index);
                Callback.onItemClick_EXIT();
            }
        });
    }

    /**
     * Swaps a URLSpan for a ClickableSpan over the same range and with the same flags. On click,
     * the span's own URL is opened, or a fixed fallback address when that URL is empty.
     */
    protected void replaceUrlSpan(final SpannableStringBuilder builder, final URLSpan span) {
        final int start = builder.getSpanStart(span);
        final int end = builder.getSpanEnd(span);
        final int flags = builder.getSpanFlags(span);
        final URLSpan spanRef = span;
        ClickableSpan click = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String url = "https://account.example/customer/terms_detail?country=US&language=en-US&terms_svcCode=SVC401&terms_type=PRV_MCSMARTWORLD"; // hard coding
                if (TextUtils.isEmpty(spanRef.getURL())) {
                    openUrl(url);
                } else {
                    openUrl(spanRef.getURL());
                }
            }
        };
        // The new span is added before the old one is removed, reusing the start, end and flags
        // read above.
        builder.setSpan(click, start, end, flags);
        builder.removeSpan(span);
    }

    /**
     * Text size is 16sp on API 14 and above and 14sp otherwise.
     */
    protected void setHtmlText(TextView tv, String html) {
        if (SdkVersion.apiAtLeast14) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sequence);
        // Every link parsed from the HTML is rerouted through openUrl.
        URLSpan[] links = stringBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan link : links) {
            replaceUrlSpan(stringBuilder, link);
        }
        tv.setText(stringBuilder);
        // LinkMovementMethod is required for the clickable spans to receive touches.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showDialog(int icon, CharSequence title, CharSequence message, CharSequence buttontext, DialogInterface.OnClickListener listener) {
        // A single-button dialog with no negative button and no back-key handler.
        this.showDialogWithCancelable(icon, title, message, buttontext, null, listener, null, false);
    }

    /**
     * If no activity can handle ACTION_VIEW for the URI, DialogUtil.showActivityNotFound reports
     * it instead of letting the exception escape.
     */
    protected void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(context);
        }
    }

    /**
     * Holds one row's text for RadioListAdapter.
     */
    static public class ChoiceItem {
        public CharSequence text;

        public ChoiceItem(final CharSequence text) {
            this.text = text;
        }
    }

    /**
     * Keeps the RadioButton last bound to each position, so that clicks can change check marks
     * without rebuilding rows. selectedIndex decides which row getView draws as checked.
     */
    public static class RadioListAdapter extends BaseAdapter {
        public int selectedIndex;
        Context context;
        List<ChoiceItem> items;
        LayoutInflater inflater;
        int itemLayout;
        RadioButton[] radioButtons;

        public RadioListAdapter(final Context context, final int itemLayout, final List<ChoiceItem> items, final int selectedIndex) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.itemLayout = itemLayout;
            this.selectedIndex = selectedIndex;
            // The array is sized from the item count at construction, so positions must stay below
            // items.size().
            this.radioButtons = new RadioButton[items.size()];
        }

        /**
         * Positions that getView has not bound yet hold null and are skipped.
         */
        public void uncheckItem(int index) {
            if (this.radioButtons[index] != null) {
                this.radioButtons[index].setChecked(false);
            }
        }

        public void checkItem(int index) {
            if (this.radioButtons[index] != null) {
                this.radioButtons[index].setChecked(true);
            }
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position).text;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A recycled row is reused; only a missing row is inflated, without attaching it to
            // the parent.
            if (view == null) {
                view = this.inflater.inflate(this.itemLayout, parent, false);
            }
            // Records this row's radio button under its position for checkItem and uncheckItem.
            this.radioButtons[position] = (RadioButton) view.findViewById(R.id.RadioIcon);

            if (this.selectedIndex == position) {
                this.checkItem(position);
            } else {
                this.uncheckItem(position);
            }

            TextView textView = (TextView) view.findViewById(R.id.dialogLabelTextView);
            // The row label goes through TextUtil.toBoldHtml, as the button texts do.
            textView.setText(TextUtil.toBoldHtml(this.items.get(position).text));

            return view;
        }
    }

    /**
     * Reaches only the dialog last built by showDialogFull. Dismissing it runs dismissListener,
     * which advances the list.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * A context that is not an Activity is never treated as gone. isDestroyed is checked only on
     * API 17 and above, where isFinishing alone would miss a destroyed activity.
     */
    boolean isActivityGone(final Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }

            if (SdkVersion.apiAtLeast17) {
                if (activity.isDestroyed()) {
                    return true;
                }
            }
        }

        return false;
    }
}
