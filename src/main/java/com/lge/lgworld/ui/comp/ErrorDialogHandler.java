/*
 * showError is the entry point. It logs the exception and returns false if the activity is
 * finishing. It takes an error code only from an ErrorInfo, builds the text through the
 * getErrorMessage overloads and, when TestConfig.logEnabled, adds a caller and stack trace that
 * becomes the dialog description. The code then picks the response. The result is false only when
 * the activity is finishing or another error dialog is already up. The wifi-only dialog's buttons
 * and checkbox share wifiOnlyChecked, and its cancel button starts waitForWifiAndNotify.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.List;

/**
 * Shows server-call errors to the owning activity as a note dialog, a toast or the wifi-only
 * prompt. AppConfig.errorDialogShowing is a global flag that allows only one such dialog at a time, and every
 * button listener below clears it again.
 */
public class ErrorDialogHandler {

	private String tag = "";
	private Activity activity = null;
	/**
	 * Passed to every DialogHelper this handler creates, so the shown dialogs are tracked in the
	 * caller's list.
	 */
	private List<AlertDialog> dialogs = null;
	/**
	 * Mirrors the "do not show" checkbox of the wifi-only dialog until one of its buttons is
	 * pressed.
	 */
	private boolean wifiOnlyChecked = false;

	public ErrorDialogHandler(Activity activity, String tag, List<AlertDialog> dialogs) {
		this.activity = activity;
		this.tag = tag;
		this.dialogs = dialogs;
	}

	/**
	 * Maps an ErrorInfo code to text: 993 and 990 get their own strings (990 joins a title and a
	 * body string), 992, 997 and 998 get the check-network text, and every other code gets
	 * try-again. A null context yields an empty string.
	 */
	private String getErrorMessage(Context context, ErrorInfo e) {
		String errMsg = "";
		if (context == null) {
			errMsg = "";
		} else if (e == null) {
			errMsg = context.getString(R.string.sp_try_again_NORMAL);
		} else {
			switch (e.getErrorCode()) {
			case 993:
				errMsg = context.getString(R.string.network_errmsg_invalid_contenttype);
				break;

			case 990:
				errMsg = context.getString(R.string.dlg_err_download_size_title);
				errMsg += context.getString(R.string.dlg_err_download_size_content);
				break;

			case 992:
			case 997:
			case 998:
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
				break;
			default:
				errMsg = context.getString(R.string.sp_try_again_NORMAL);
				break;
			}
		}

		return errMsg;
	}

	/**
	 * The network exceptions listed first get the check-network text. They must stay ahead of the
	 * IOException branch, because most of them are IOException subclasses and would otherwise fall
	 * into the try-again text. ErrorInfo is delegated to the code-based overload.
	 */
	private String getErrorMessage(Context context, Exception e) {
		String errMsg = "";
		if (context == null) {
			errMsg = "";
		} else if (e == null) {
			errMsg = context.getString(R.string.sp_try_again_NORMAL);
		} else {
			if (e instanceof ErrorInfo) {
				return getErrorMessage(context, (ErrorInfo) e);
			} else if (e instanceof UnknownHostException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			} else if (e instanceof SocketTimeoutException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			} else if (e instanceof BindException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			} else if (e instanceof MalformedURLException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			}  else if (e instanceof ProtocolException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			}  else if (e instanceof ConnectException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			}  else if (e instanceof NoRouteToHostException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			}  else if (e instanceof HttpRetryException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			} else if (e instanceof UnknownHostException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			} else if (e instanceof UnknownServiceException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			}  else if (e instanceof URISyntaxException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			}  else if (e instanceof SocketException) {
				errMsg = context.getString(R.string.sp_check_network_NORMAL);
			}  else if (e instanceof IOException) {
				errMsg = context.getString(R.string.sp_try_again_NORMAL);
			} else {
				errMsg = context.getString(R.string.sp_try_again_NORMAL);
			}
		}

		return errMsg;
	}

    /**
     * Prints the stack trace into an in-memory writer; if printing throws, a fixed text is
     * returned instead.
     */
    private String stackTraceToString(Exception e) {
        String result = "";
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            result = writer.toString();
        }catch (Exception e1) {
            result = "fail to print exception";
        }
        return result;
    }



    /**
     * Polls the connection state on a background thread until the activity is null or finishing,
     * or the state equals 1. The toast and download resume then run on this thread's own looper,
     * not on the main thread.
     */
    private void waitForWifiAndNotify() {
        new Thread(){
            @Override
            public void run() {
                while (true) {
                    // The inner loop sleeps in 10 ms steps until at least 100 ms have passed, so
                    // the connection state is checked about every 100 ms.
                    long beforeTime = System.currentTimeMillis();
                    long intervalTime = 0;
                    while(( intervalTime < 100))
                    {
                        try{
                            Thread.sleep(10);
                        }catch(Exception ex)
                        {
                            ex.toString();
                        }
                        intervalTime = System.currentTimeMillis() - beforeTime;
                    }
                    // Stops polling for good once the activity is gone or finishing.
                    if(activity == null || activity.isFinishing())
                    {
                        break;
                    }

                    int connectState = NetworkUtils.getConnectState(activity);
                    if(1 == connectState)
                    {
                        // A Handler needs a looper on the creating thread. Looper.loop blocks
                        // until the posted task calls quit, and the break then ends the thread.
                        Looper.prepare();
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, activity.getResources().getString(R.string.notification_download_wifi_only_restart),
                                        Toast.LENGTH_SHORT).show();
                                ContentCleanupUtils.resumeDownloads(activity);
                                Looper.myLooper().quit();
                            }
                        });
                        Looper.loop();
                        break;
                    }

                }
            }
        }.start();
    }

	/**
	 * Clears the one-dialog flag and closes the activity behind the dialog.
	 */
	DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			AppConfig.errorDialogShowing = false;
			activity.finish();
		}
	};

	/**
	 * Clears the flag only, so the activity stays open after the dialog.
	 */
	DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			AppConfig.errorDialogShowing = false;
		}
	};

	/**
	 * The settings button stores "do not show again" if ticked, then opens the settings activity
	 * with action GOING_TO_SETTING. Request code 104 comes back to the activity's
	 * onActivityResult.
	 */
	DialogInterface.OnClickListener wifiOnlyDialogOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			AppConfig.errorDialogShowing = false;
			if(wifiOnlyChecked){
				AppSettings.getInstance().setWifiOnlyNoticeHidden(true);
			}
			Intent intent = new Intent();
			intent.setClassName(activity, ActivityName.SETTINGS_ACTIVITY.getClassName());
			intent.setAction("GOING_TO_SETTING");
			activity.startActivityForResult(intent, 104);
		}
	};

	/**
	 * Cancel discards the checkbox state without saving it and starts polling until the connection
	 * state changes.
	 */
	DialogInterface.OnClickListener wifiOnlyDialogCancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			AppConfig.errorDialogShowing = false;
			wifiOnlyChecked = false;
            waitForWifiAndNotify();
		}
	};
	
	CompoundButton.OnCheckedChangeListener wifiOnlyDialogCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			wifiOnlyChecked = isChecked;
		}
	};

	/**
	 * When the notice was hidden earlier, no dialog is shown: the flag is cleared and true is
	 * returned, so showError still treats the error as handled. Otherwise checked is always false
	 * when passed to the dialog.
	 */
	private boolean showWifiOnlyDialog(DialogHelper helper, int errorCode, int apiType, int type) {
		boolean checked = AppSettings.getInstance().isWifiOnlyNoticeHidden();
		if(checked) {
			AppConfig.errorDialogShowing = false;
			return true;
		}

		helper.showCheckboxDialog(-1, activity.getString(R.string.note),
				activity.getString(R.string.download_only_wifi_message), activity.getString(R.string.sp_do_not_show_NORMAL),
				activity.getString(R.string.settingactivity_title), activity.getString(R.string.button_string_cancel_cancellation),
				checked, wifiOnlyDialogOnClickListener, wifiOnlyDialogCancelListener, wifiOnlyDialogCheckListener, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		
		return true;
	}

	private void showOkDialog(DialogHelper helper, String errMsg, String errDesc, DialogInterface.OnClickListener okListener) {
		helper.showSingleButtonDialog(-1, activity.getString(R.string.note), errMsg, errDesc,
				activity.getString(R.string.button_string_ok_confirm), okListener);
	}


	/**
	 * Looks for the caller in frames 1 to 4 of a fresh stack trace, stopping at the first whose
	 * method name lacks onCommonThread; if all four contain it, frame 4 is used. Output looks like
	 * "SERVER API : 3\tTYPE : 1", then a CALLER line, then the exception's stack trace if any.
	 */
	private String buildTraceMessage(int apiType, int type, Exception e) {
		StackTraceElement stElement = null;
		String result = "";
		for (int i = 1; i < 5; i++) {
			Throwable t = new Throwable();
			StackTraceElement[] steArray = t.fillInStackTrace().getStackTrace();
			stElement = steArray[i];
			if (stElement.getMethodName().contains("onCommonThread")) {
				continue;
			} else {
				break;
			}
		}
		result += "SERVER API : " + apiType + "\tTYPE : " + type + "\n";
		result += "CALLER: " + stElement.getClassName() + "." + stElement.getMethodName() + "(" + stElement.getLineNumber() + ")\n\n";
		if(e != null){
		    result += stackTraceToString(e);
        }
		LogUtil.logError("APP_STORE", "TRACE: " + result);
		return result;
	}

	/**
	 * Uses code -1 and an empty message, so the caller-message branch of the full overload never
	 * applies.
	 */
	public boolean showError(int apiType, int type, Exception e){
		return showError(apiType,type,e, -1, "");
	}

	public boolean showError(int apiType, int type, Exception e, int code, String msg) {
		// Logging happens before the finishing check, so errors are logged even when nothing is
		// shown.
		if (e != null) {
			if (e instanceof ErrorInfo) {
				LogUtil.logException(tag, ((ErrorInfo) e).getErrorMessage(), e);
			} else {
				LogUtil.logException(tag, e.getMessage(), e);
			}
		}

		if (activity.isFinishing())
			return false;

		boolean res = false;

		int errorCode = -1;
		// Stays -1 for null and for any exception that is not an ErrorInfo; such errors always
		// reach the default dialog.
		if(e instanceof ErrorInfo)
			errorCode = ((ErrorInfo) e).getErrorCode() ;

		String errMsg = "";
		String trace = "";

		// A failure while building the text or trace is only logged; the dialog still opens with
		// what was built so far.
		try {
			errMsg = getErrorMessage(activity, e);
			if(TestConfig.logEnabled) {
				trace = buildTraceMessage(apiType, type, e);
			}
		} catch (Exception e1) {
			LogUtil.logException(tag, e1.getMessage(), e1);
		}

		// The flag is set before dispatch and cleared by each button listener, so a second error
		// arriving while a dialog is up returns false without showing anything.
		if (!AppConfig.errorDialogShowing) {
			DialogHelper helper = new DialogHelper(activity, dialogs);
			AppConfig.errorDialogShowing = true;

			// A caller message replaces the derived text only when there is no ErrorInfo code.
			// Example: msg "Server busy" with code 503 becomes "Server busy [CODE:503]", while a
			// msg already containing "CODE" is used unchanged.
			if (errorCode==-1 && "".equals(msg)==false) {
				if(msg.contains("CODE")==false)
					errMsg = msg + " [CODE:" + Integer.toString(code) + "]";
				else
					errMsg = msg;
			}
            if(990 == errorCode || 1011 == errorCode){
                res = showWifiOnlyDialog(helper, errorCode, apiType, type);
            }
            else if(1012 == errorCode){
                // A toast leaves nothing to dismiss, so the flag is cleared immediately.
                AppConfig.errorDialogShowing = false;
                Toast.makeText(activity, activity.getString(R.string.download_only_wifi_toast_message), Toast.LENGTH_SHORT).show();
                return true;
            }
            else if(400 == errorCode)
			{
				// The code is appended directly to the string, e.g. the not-supported text
				// followed by "400".
				errMsg = activity.getString(R.string.not_supported_model_msg) + Integer.toString(errorCode) ;
				res = true;
				showOkDialog(helper, errMsg, trace, finishListener);
			}
			else if(2000 == errorCode)
            {
                errMsg = activity.getString(R.string.ehttp_string_503) + Integer.toString(errorCode) ;
                res = true;
                // Uses the dismiss listener, so unlike the 400 and default cases the activity
                // stays open.
                showOkDialog(helper, errMsg, trace, dismissListener);
            }
			else {
				res = true;
				showOkDialog(helper, errMsg, trace, finishListener);
			}
		} else {
			res = false;
		}

		return res;
	}
}
