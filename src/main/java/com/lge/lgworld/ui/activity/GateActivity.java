/*
 * Routes an external launch (push notification, VIEW deep link, country-select request, or an
 * intent with a "lgworld.receiver" extra) to the matching in-app screen. onCreate may first wait
 * for a device ID. handleLaunch then logs push analytics, stops at the first startup block, and
 * dispatches by action. Receivers that need provisioning go through startRequest, which hands a
 * LaunchResultHandler to the provision manager; its callbacks turn the numeric request code back
 * into a screen opener. launchIntent is the shared input most openers read, and errorShown and
 * waitingForDevice keep onStop from finishing the activity while a dialog or the device-ID reply
 * is pending.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.appboy.Appboy;
import com.appboy.models.outgoing.AppboyProperties;
import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;
import com.dynatrace.android.agent.conf.AppMonConfigurationBuilder;
import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.data.json.ProvisionInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.permission.PermissionRequester;
import com.lge.lgworld.ui.comp.DetailRunner;
import com.owlike.genson.Genson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 외부 링크 앱 호출 시 내부 Activity로 보내주기 위한 처리
 * 
 */
public class GateActivity extends Activity {

	private static final String TAG = GateActivity.class.getSimpleName();
	
	/**
	 * 생성한 다이얼로그 저장
	 */
	private ArrayList<AlertDialog> dialogs = new ArrayList<AlertDialog>();

	/**
	 * Set by showOwnerModeToast and showNetworkDialog and cleared by finishOnClick before the
	 * activity finishes.
	 */
	DialogHelper ownerModeDialog = null;
	DialogHelper networkDialog = null;
	/**
	 * Holds the handler of the latest startRequest so a reference stays on this side while the
	 * provision manager works.
	 */
	private ProvisionCallback pendingRequest;
	/**
	 * The intent that started the activity, or an empty one if getIntent returned null;
	 * handleLaunch may add "from"="ex" to it, and openHome copies it wholesale into the
	 * MainActivity intent.
	 */
	private Intent launchIntent;
	
	/**
	 * Set when the status -1 message dialog is shown, so onStop does not finish the activity
	 * before the user dismisses it.
	 */
	private boolean errorShown = false;
	/**
	 * True from the device-ID request in onCreate until onActivityResult receives request code
	 * 100; while true, handleLaunch has not run and onStop does not finish.
	 */
	private boolean waitingForDevice = false;
	
	/**
	 * "Jump_Myapps" falls back to -1 when absent, and "STORE_TYPE" is passed through as the device
	 * type.
	 */
	private void launchMyApps(Intent intent) {
		Intent direcIntent = IntentUtil.createMyAppIntent(this, intent.getIntExtra("Jump_Myapps", -1),
				(DeviceType) intent.getSerializableExtra("STORE_TYPE"));
		direcIntent.putExtra("from", "ex");
		startActivity(direcIntent);
	}
	
	/**
	 * The request code given here comes back unchanged to LaunchResultHandler.dispatch once
	 * provisioning answers.
	 */
	private void startRequest(int requestCode, Intent intent) {
		pendingRequest = createRequest(requestCode, intent);
		((ComponentProvider) getApplicationContext()).getProvisionManager().requestProvision(requestCode,
				pendingRequest);
	}
	
	/**
	 * Maps the receiver, case-insensitively, to a request code: WEB_BROWSER 4, WEB 0, SEARCH 1,
	 * DETAIL 2, MY_APPS 3, each sent through provisioning. Category-style receivers go straight to
	 * the main screen, WATCH_DEFAULT opens the default-apps list without provisioning, a missing
	 * receiver goes to the main screen, and an unknown one does nothing. Example:
	 * "lgsw_invoke_my_apps" becomes 3, so launchMyApps runs after provisioning succeeds.
	 */
	private void handleReceiver(Intent intent) {
		String receiver = intent.getStringExtra("lgworld.receiver");
		if (receiver == null) {
			launchFromIntent(intent, true);
			return;
		}
		int requestType;

		if ("LGSW_INVOKE_WEB_BROWSER".equalsIgnoreCase(receiver)) {
			requestType = 4;
		} else if ("LGSW_INVOKE_WEB".equalsIgnoreCase(receiver)) {
			requestType = 0;
		} else if ("LGSW_INVOKE_SEARCH".equalsIgnoreCase(receiver)) {
			startRequest(1, intent);
			return;
		} else if ("LGSW_INVOKE_DETAIL".equalsIgnoreCase(receiver)) {
			// Detail links marked as sent by Braze skip provisioning and go to the main screen
			// with confirmation.
			if (isBrazeSender(intent.getStringExtra("SENDER_TYPE"))) {
				launchFromIntent(intent, true);
				return;
			}
			startRequest(2, intent);
			return;
		} else if("LGSW_INVOKE_CATEGORY".equalsIgnoreCase(receiver)
			|| "LGSW_INVOKE_EVENT".equalsIgnoreCase(receiver)
			|| "LGSW_INVOKE_CART".equalsIgnoreCase(receiver)
			|| "LGSW_INVOKE_SETTING".equalsIgnoreCase(receiver)
			|| "LGSW_INVOKE_GET_COUPON_DETAIL".equalsIgnoreCase(receiver)
			|| "LGSW_INVOKE_GET_COUPON_PAGE".equalsIgnoreCase(receiver)
			|| "LGSW_INVOKE_COLLECTION".equalsIgnoreCase(receiver)) {
			launchFromIntent(intent, true);
			return;
			
		} else if ("LGSW_INVOKE_WATCH_DEFAULT".equalsIgnoreCase(receiver)) {
			openDetailUpdate(intent);
			return;
		}  else if ("LGSW_INVOKE_MY_APPS".equalsIgnoreCase(receiver)) {
			requestType = 3;
		} else {
			// 알 수 없는 receiver 는 무시
			return;
		}
		startRequest(requestType, intent);
	}
	
	/**
	 * The confirm flag is passed to IntentUtil.createMainIntent; onProvisionInfo passes false, and
	 * every other caller here passes true.
	 */
	private void launchFromIntent(Intent intent, boolean confirm) {
		startActivity(IntentUtil.createMainIntent(this, intent, confirm));
	}

	/**
	 * Only the exact lowercase "braze" matches, unlike the receiver names, which are compared
	 * case-insensitively.
	 */
	private boolean isBrazeSender(String sender) {
		return !TextUtil.isEmpty(sender) && sender.equals("braze");
	}

	/**
	 * The request code is not used; each request gets a fresh handler bound to its own intent.
	 */
	private RequestCallbackBase createRequest(int requestCode, Intent intent) {
		return new LaunchResultHandler(this, intent, TAG);
	}
	
	/**
	 * Runs only when TestConfig.logEnabled is set; it dumps the action, the data URI and every
	 * extra.
	 */
	private void logIntent(Intent intent) {
		if (TestConfig.logEnabled) {
			Log.d("LG_WORLD", "interface intent action : " + intent.getAction());
			Log.d("LG_WORLD", "interface intent URI : " + intent.getData());
			Log.d("LG_WORLD", "interface intent extras");
			Bundle b = intent.getExtras();
			if (b != null) {
				Set<String> ks = b.keySet();
				for (String k : ks) {
					Log.d("LG_WORLD", String.format("key : %s, value : %s", k,
							b.get(k)));
				}
			}
		}
	}
	
	/**
	 * Receives the provision manager's callbacks; the inherited intent field is the intent passed
	 * to startRequest, and the request code selects the opener.
	 */
	private class LaunchResultHandler extends RequestCallbackBase {

		LaunchResultHandler(Context context, Intent intent, String logTag) {
			super(context, intent, logTag);
		}

		/**
		 * 101 comes from openCountrySelect; a code not listed here opens nothing.
		 */
		private void dispatch(int requestCode) {
			if (requestCode == 0) {
				openLoadUrl();
			} else if (requestCode == 1) {
				openSearch(intent);
			} else if (requestCode == 2) {
				openProduct(intent);
			} else if (requestCode == 3) {
				launchMyApps(intent);
			} else if (requestCode == 101) {
				openCountrySelectIfNeeded();
			} else if (requestCode == 4) {
				openBrowser();
			}
		}

		@Override
		public void onStatusDetail(int requestCode, int statusCode,
				String message) {
			// Status 0 restarts Dynatrace and opens the target. Otherwise, no network shows a
			// closing dialog; -1 shows the server message and keeps the activity alive; any other
			// status opens home if the app is ready and finishes if not.
			if (statusCode == 0) {
				// 정상
				startDynatraceAction();
				dispatch(requestCode);
			} else {
				if(showNetworkError()) return;

				if (statusCode == -1) {
					errorShown = true;
					
					DialogUtil.showMessage(GateActivity.this,
							dialogs, message, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									GateActivity.this.finish();
								}
							});
				
				} else {
					if (((ComponentProvider) GateActivity.this.getApplicationContext())
							.getAppManager().isAppReady()) {
						openHome();
					} else {
						GateActivity.this.finish();
					}
				}
			}
		}

		@Override
		public void onAddUserInfo(int requestCode, String message) {
			// Missing user info, and an expired token below, both hand the original intent to the
			// main screen with confirmation.
			launchFromIntent(intent, true);
		}

		@Override
		public void onProvisionInfo(int requestCode, ProvisionInfo provisionInfo) {
			// This is the only path that opens the main screen without confirmation.
			launchFromIntent(intent, false);
		}

		@Override
		public void onChangePassword(int requestCode, String suffix) {
			// A password-change or new-terms notice does not block: the requested screen opens as
			// if provisioning succeeded.
			dispatch(requestCode);
		}

		@Override
		public void onAgreeNewTerms(int requestCode, String suffix) {
			dispatch(requestCode);
		}

		@Override
		public void onTokenExpired(int requestCode) {
			launchFromIntent(intent, true);
		}

		/**
		 * Posts a single INIT event as JSON to PHONECLIENT_EVENT. A 900 response resets
		 * provisioning and re-enters onStatusDetail with status 0, so the original target opens.
		 * Any other response, a null result or an error sends the intent to the main screen with
		 * confirmation.
		 */
		@Override
		public void onResultCode(final int requestCode) {
			RequestQueue queue = ((ComponentProvider) GateActivity.this.getApplicationContext()).getRequestQueue();

			List<EventInfo.EventData> eventData = new ArrayList<EventInfo.EventData>();
			eventData.add(new EventInfo.EventData("INIT",
					"INIT",
					"",
					"",
					"",
					"",
					"",
					""
			));
			EventInfo eventInfo = new EventInfo(eventData);
			String jsonString = new Genson().serialize(eventInfo).toString();
			RequestParams params = new RequestParams(DataFormat.JSON, jsonString);
			queue.enqueueWithCallback(new RequestWrapper(StoreApi.PHONECLIENT_EVENT, params), new ResultCallback<ResponseMessage>() {

				@Override
				public void onResult(ResponseMessage resultObject, Exception err) {
					// 900 응답이면 상태를 초기화하고 정상 결과로 처리한다
					if((resultObject != null) && (900 == resultObject.code)) {
						AppManager appManager = ((ComponentProvider) GateActivity.this.getApplicationContext())
								.getAppManager();
						if(appManager != null)
							appManager.setProvisioned(false, "", "");

						// Re-entering with status 0 also runs startDynatraceAction before
						// dispatching.
						LaunchResultHandler.this.onStatusDetail(requestCode, 0, "");
					} else {
						launchFromIntent(intent, true);
					}
				}
			});
		}

		@Override
		public void onServiceEnded() {
		}
		
	}

	/**
	 * Push analytics are logged before the startup checks, so an opened push is recorded even when
	 * a block dialog then stops the launch.
	 */
	private void handleLaunch() {
		// 먼저 appboy push 정보를 넘겨 받았는지 확인한다.
		Bundle customPushData = this.launchIntent.getBundleExtra("custom_noti_extra_key");
		// The "custom_noti_extra_key" bundle marks a Braze push; "cid" is reported as opened, and
		// "t" and the data URI's collectionId become event properties when present.
		if (customPushData != null) {
			String tCid = customPushData.getString("cid");
			if (!TextUtil.isEmpty(tCid)) {
				Appboy.getInstance(this).logPushNotificationOpened(tCid);
			}
			AppboyProperties pushProp = new AppboyProperties();
			pushProp.addProperty("Visitor Route", "Braze push");
			String t = customPushData.getString("t");
			if (!TextUtil.isEmpty(t)) {
				pushProp.addProperty("Campaign Title", t);
			}
			String collectionId = IntentUtil.getDataQueryParameter(this.launchIntent, "collectionId");
			if (!TextUtil.isEmpty(collectionId)) {
				pushProp.addProperty("Promotion Id", collectionId);
			}
			AppboyHelper.logEvent(this, "유입경로", pushProp);
		}

		// 시작 시 예외 처리
		if (checkStartupBlocks())
			return;

		// "from" defaults to "ex" only when the caller did not set it.
		if (this.launchIntent.getStringExtra("from") == null) {
			this.launchIntent.putExtra("from", "ex");
		}
		logIntent(this.launchIntent);
		String action = this.launchIntent.getAction();
		// FCM pushes are logged as a visitor route, then routed by receiver like any other intent.
		if ("com.lge.lgworld.intent.action.ACTION_GCM_PUSH".equals(action)) {
			AppboyProperties pushProp = new AppboyProperties();
			pushProp.addProperty("Visitor Route", "FCM push");
			AppboyHelper.logEvent(this, "유입경로", pushProp);
			handleReceiver(this.launchIntent);
		} else if ("android.intent.action.VIEW".equals(action)) {
			handleViewUri();
		} else if ("com.lge.lgworld.intent.action.SELECT_COUNTRY".equals(action)) {
			openCountrySelect();
		} else {
			handleReceiver(this.launchIntent);
		}
	}
	
	
	/**
	 * The keyword is URI-encoded before being appended, so "a b" becomes "?keyword=a%20b"; an
	 * empty keyword loads the bare search list.
	 */
	private void openSearch(Intent intent) {
		Intent launchIntent = new Intent();
		launchIntent.setClassName(this, ActivityName.WEBVIEW_ACTIVITY.getClassName());

		String keyword = intent
				.getStringExtra("SEARCH_KEYWORD");
		String loadUrl = "/store/webview/products/search/retrieveSearchList.dev";
		if (!TextUtils.isEmpty(keyword)) {
			keyword = Uri.encode(keyword);
			loadUrl += "?keyword=" + keyword;
		}
		launchIntent.putExtra("INTENT_LOAD_URL",
				loadUrl);
		launchIntent.putExtra("INTENT_TAG",
				1536);

		launchIntent.putExtra(
				"INTENT_ACTIONBAR_VISIBLE", 0);

		// setFlags replaces any existing flags before NEW_TASK is added, so the order of these two
		// calls matters.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(launchIntent);
	
	}

	/**
	 * Stored country values are returned at once; otherwise provisioning runs with 101 and
	 * openCountrySelectIfNeeded follows.
	 */
	private void openCountrySelect() {
		if (finishIfCountrySet())
			return;
		startRequest(101, this.launchIntent);
	}

	/**
	 * APP_PID takes precedence over PRODUCT_ID. The image URI is read from launchIntent, not from
	 * the passed intent. In multi-window mode on API 24+, the four-argument DetailRunner.start is
	 * used with false; with no product ID, home opens.
	 */
	private void openProduct(Intent intent) {
		String productId = intent.getStringExtra("APP_PID");
		if (productId == null) {
			productId = intent.getStringExtra("PRODUCT_ID");
		}
		Uri imageUri = null;
		if (productId != null) {
			imageUri = this.launchIntent.getData();
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
				DetailRunner.start(this, productId, imageUri, false);
			} else {
				DetailRunner.start(this, productId, imageUri);
			}
		} else {
			openHome();
		}
	}

	/**
	 * Checks again because provisioning may have stored a country. FORWARD_RESULT passes the
	 * selection screen's result to this activity's caller, which is why this activity finishes
	 * right away.
	 */
	private void openCountrySelectIfNeeded() {
		if (finishIfCountrySet())
			return;

		Intent launchIntent = new Intent();
		launchIntent.setClassName(this,
				ActivityName.SELECT_COUNTRY_ACTIVITY.getClassName());
		launchIntent
				.putExtra("from", "ex");
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(launchIntent);
		finish();
	}

	private void openDetailUpdate(Intent intent) {
		// DETAIL_UPDATE defaults to false when absent.
		Intent launchIntent = IntentUtil.createDefaultAppsListIntent(this, intent.getBooleanExtra("DETAIL_UPDATE",
				false));
		launchIntent.putExtra("from",
				"ex");
		startActivity(launchIntent);
	}

	/**
	 * Needs both country and language, while the model name may be empty. On success it returns
	 * all three as RESULT_OK, finishes and returns true.
	 */
	private boolean finishIfCountrySet() {
		String country = AppSettings.getInstance().getCountryCode();
		String language = AppSettings.getInstance().getLanguageCode();
		String model = AppSettings.getInstance().getModelName();

		if (TextUtils.isEmpty(country) || TextUtils.isEmpty(language))
			return false;

		Intent data = new Intent();
		data.putExtra("country_code", country);
		data.putExtra("language_code", language);
		data.putExtra("model_name", model);
		this.setResult(Activity.RESULT_OK, data);
		finish();

		return true;
	}

	/**
	 * VIEW 액션으로 전달된 URL 을 처리한다.
	 */
	private void handleViewUri() {

		Uri url = this.launchIntent.getData();
		if(url == null || TextUtils.isEmpty(url.toString())) return;

		// A path containing the main-apps path or "/ui/" always opens home. Plain http links to a
		// store host are rebuilt into a new intent, keeping the Braze marker. Custom schemes
		// containing the store suffix or "lgsmartworld" reuse launchIntent as is. Any other URI is
		// ignored.
		if (url.getPath() != null && (url.getPath().contains("/lgworld/jp/web/apps/main/") || url.getPath().contains("/ui/"))) {
			// 이 경로가 전달 된 경우는 무조건 홈으로 이동
			openHome();

		} else if (url.getScheme() != null && url.getScheme().equals("http")) {
			if(url.getHost() != null && url.getHost().contains(".lgworld.com")) {
				String sender = null;
				try {
					// Any exception while reading the parameter leaves sender null, which counts
					// as not sent by Braze.
					sender = url.getQueryParameter("lgworld.sender");
				} catch(Exception ignore) {
				}
				Intent launchIntent = IntentUtil.createIntentFromUri(url);
				if (isBrazeSender(sender)) {
					launchIntent.putExtra("SENDER_TYPE", "braze");
				}
				handleReceiver(launchIntent);
			}
		} else if (url.getScheme() != null && (url.getScheme().contains(".lgworld.com") || url.getScheme().contains("lgsmartworld"))) {
			if (this.launchIntent.getStringExtra("from") == null) {
				this.launchIntent.putExtra("from", "ex");
			}
			handleReceiver(this.launchIntent);
		}
	}
    
    /**
     * Copies launchIntent so its data and extras reach MainActivity; CLEAR_TOP with SINGLE_TOP
     * reuses an existing instance instead of stacking another.
     */
    private void openHome() {
	    	Intent intent = new Intent(this.launchIntent);
	    	intent.setClass(this, MainActivity.class);
	    	
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
    }
    
    /**
     * Shuts the agent down and starts it again so the configuration carries the current user ID.
     * The action name is the package plus "." plus the user ID, and the server is the HTTP scheme
     * plus the default host. The action is entered and left immediately; a RuntimeException on
     * leaving is printed, not rethrown.
     */
    private void startDynatraceAction() {
    	//다이나트레이스 초기화
        Dynatrace.shutdown();

		AppManager appManager = ((ComponentProvider) getApplicationContext())
				.getAppManager();

        String dynatraceActionName = getApplicationContext().getPackageName() + "." + appManager.getUserId();
    	final String dynatraceServerName = UrlScheme.HTTP + ServerUrl.getDefaultHost();

    	Dynatrace.startup(getApplicationContext(), new AppMonConfigurationBuilder(dynatraceActionName, dynatraceServerName).buildConfiguration());
     	DTXAction dynatraceAction = Dynatrace.enterAction(dynatraceActionName);

        try {
            dynatraceAction.leaveAction();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }
    
	private boolean showNetworkError() {
		// A connect state of 0 is treated as no network; the dialog finishes the activity, and
		// returning true stops the caller.
		if (NetworkUtils.getConnectState(this) == 0) {
			ArrayList<AlertDialog> dialogs = new ArrayList<AlertDialog>();
			DialogHelper dh = new DialogHelper(this, dialogs);
			dh.showPositiveDialog(getString(R.string.note),
					getString(R.string.sp_check_network_NORMAL),
					getString(R.string.button_string_ok_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Checks run in a fixed order: safe mode, low storage, non-owner user, then no network. The
	 * first match shows its dialog and returns true.
	 */
	private boolean checkStartupBlocks() {
		if ((getPackageManager()).isSafeMode()) {
			DialogUtil.showSafeModeDialog(this,
					this.dialogs);
			return true;
		} else if (StorageInfo.isLowStorage()) {
			DialogUtil.showLowStorageDialog(this, this.dialogs);
			return true;
		} else if (!DeviceInfo.isOwner(this)) {
			showOwnerModeToast();
			return true;
		} else if (NetworkUtils.getConnectState(this) == 0) {
			showNetworkDialog();
			return true;
		}
		return false;
	}
	
	private void showOwnerModeToast() {
		this.ownerModeDialog = new DialogHelper(this, this.dialogs);
		this.ownerModeDialog.showOkDialog("",
				getString(R.string.owner_mode_toast_string), this.finishOnClick);
	}
	
	private void showNetworkDialog() {
		this.networkDialog = new DialogHelper(this, this.dialogs);
		this.networkDialog.showDialog(0, getString(R.string.note),
				getString(R.string.sp_check_network_NORMAL),
				getString(R.string.button_string_ok_confirm), this.finishOnClick);
	}


	private DialogInterface.OnClickListener finishOnClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Both helper references are dropped before finishing, whichever dialog was clicked.
			GateActivity.this.ownerModeDialog = (DialogHelper) null;
			GateActivity.this.networkDialog = (DialogHelper) null;
			GateActivity.this.finish();
		}
	};

	
	/**
	 * A URL that is present but not a store URL opens home instead; otherwise the web view opens
	 * with the action bar hidden.
	 */
	public void openLoadUrl() {
		String loadUrl = this.launchIntent.getStringExtra("URL");
		if (loadUrl != null && !isStoreUrl(loadUrl)) {
			openHome();
			return;
		}

		Intent launchIntent = new Intent();
		launchIntent.setClassName(this, ActivityName.WEBVIEW_ACTIVITY.getClassName());

		launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		launchIntent.putExtra("INTENT_LOAD_URL", loadUrl);
		launchIntent.putExtra("INTENT_ACTIONBAR_VISIBLE", 0);

		startActivity(launchIntent);
	}

	private boolean isStoreUrl(String loadUrl) {
		Uri uri = Uri.parse(loadUrl.trim());
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null) {
			return host == null;
		}
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		if (host == null) {
			return false;
		}
		String lowerHost = host.toLowerCase(Locale.US);
		String serverHost = ServerUrl.getDefaultHost();
		return lowerHost.endsWith(".lgworld.com")
				|| (serverHost != null && serverHost.equalsIgnoreCase(host));
	}

	/**
	 * A missing URL opens home; otherwise any VIEW handler may take the URL, and having no handler
	 * shows a dialog.
	 */
	public void openBrowser() {
		try {
			String action = "android.intent.action.VIEW";
			String loadUrl = this.launchIntent.getStringExtra("URL");
			if (loadUrl == null) {
				openHome();
				return;
			}
			Intent browser = new Intent(action);
			Uri uri = Uri.parse(loadUrl);
			browser.setData(uri);
			startActivity(browser);
		} catch (ActivityNotFoundException activityNotFound) {
			DialogUtil.showActivityNotFound(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 100 carries the device ID. A null data intent triggers the caught
		// NullPointerException, so the ID stays unset, and the launch deferred in onCreate still
		// runs.
		if (requestCode == 100) {
			try {
				String deviceId = data.getStringExtra("DEVICE_ID");
				DeviceInfo.setDeviceId(deviceId);
			} catch (NullPointerException ne) {
				LogUtil.logDebug("LG_WORLD", "not device id from LGWorldService");
			}
			waitingForDevice = false;
			handleLaunch();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // requestWindowFeature must come before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    Callback.onCreate(this);
	    super.onCreate(savedInstanceState);

        // When permissions are being requested, the launch stops here and nothing is dispatched.
        if(PermissionRequester.requestPermissions(this)) {
            return;
        }

		setContentView(R.layout.activity_gate);

		// getReferrer needs API 22; a referring host other than this package is logged as the
		// visitor route.
		if(SdkVersion.apiAtLeast22) {
            Uri referrer = getReferrer();
			if (referrer != null) {
				String exHost = referrer.getHost();
				if (!getPackageName().equals(exHost)) {
					AppboyProperties ap = new AppboyProperties();
					ap.addProperty("Visitor Route", exHost);
					AppboyHelper.logEvent(this, "유입경로", ap);
				}
			}
		}
	
		this.launchIntent = getIntent();
		if (this.launchIntent == null) {
			this.launchIntent = new Intent();
		}
	
		// When the device-ID request starts, handleLaunch waits for onActivityResult.
		this.waitingForDevice = DeviceInfo.requestDeviceIdFromService(this);
	
		if (!this.waitingForDevice) {
			handleLaunch();
		}
	}

	@Override
	protected void onDestroy() {
		//다이나트레이스 종료
		Dynatrace.shutdown();
		Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Each lifecycle override reports to Dynatrace's Callback before calling super.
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
	public void onRestart() {
		Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	public void onResume() {
		Callback.onResume(this);
		super.onResume();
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
		// Closes the gate once it leaves the screen, unless it is already finishing, an error
		// dialog is up, or the device ID is still awaited.
		if(!isFinishing() && !this.errorShown && !this.waitingForDevice) {
			finish();
		}
	}

}
