/*
 * Shows a server page in an AlertDialog and answers the page's JavaScript bridge calls. The
 * constructor inflates the layout, configures the web view, registers the bridge and starts
 * loading the app's server URL plus path. show later builds the dialog from the builder, so
 * buttons and the dismiss listener must be set before it. The bridge host acts on only a few
 * calls, such as navigation, exit and loadUrl, and ignores the rest. destroyWebView ends the popup
 * and is reached from cancel, the close button, exit, goToPage and dismissHost.
 */
package com.lge.lgworld.ui.comp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.activity.WebBridgeHandler;

import java.math.BigDecimal;

public class WebPopup implements WebFragment.WebFragmentHost {

	private static final boolean DEBUG = TestConfig.logEnabled;

	private AlertDialog dialog;
	private View progressView;
	protected WebView webView;

	/**
	 * Receives goToPage calls from the page; the two-argument constructor wraps this popup in a
	 * WebBridgeHandler.
	 */
	private WebBridge.Host callback;

	protected Activity activity;

	private WebBridge.Host bridgeCallback;

	private String path;

	/**
	 * Built once in the constructor; show creates a new dialog from it on each call.
	 */
	protected AlertDialog.Builder dialogBuilder;

	public WebPopup(Activity act, String path) {
		this.activity = act;
		this.path = path;
		this.callback = new WebBridgeHandler(this);

		// Runs in the constructor, so the page starts loading before show is called.
		setUpDialog();
	}

	public WebPopup(Activity act, String path, WebBridge.Host callback) {
		this.activity = act;
		this.path = path;
		this.callback = callback;

		setUpDialog();
	}

	private void setUpDialog() {
		ViewGroup contentView = inflateContentView();
		bindViews(contentView);
		dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setView(contentView);
	}

	@SuppressLint("NewApi")
	private void setUpWebView() {

		// Setting Web Setting
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Hidden while the settings are applied, and made visible again at the end of this method.
		webView.setVisibility(View.GONE);

		webView.setVerticalScrollBarEnabled(true);

		if(SdkVersion.apiAtLeast11) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.setHorizontalScrollBarEnabled(false);
		}

		// The initial scale is a percentage: 100 for platform type T, 200 otherwise.
		if ("T".equals(DeviceInfo.getPlatformType())) {
			webView.setInitialScale(100);
		} else {
			webView.setInitialScale(200);
		}
		
		webView.getSettings().setJavaScriptEnabled(true);

		// Bridge Création
		bridgeCallback = createBridgeCallback();
		final WebBridge bridge = new WebBridge(bridgeCallback);
		// Registered before bindViews loads the first page, so that page can reach the bridge
		// under the bridge's own name.
		webView.addJavascriptInterface(bridge, bridge.getBridgeName());

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the progress view after a page finishes; nothing here shows it again.
				progressView.setVisibility(View.GONE);
			}
			
		});

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Subclasses may supply another layout, but its root must be a LinearLayout and it must
	 * contain the webView and progress_view ids.
	 */
	protected ViewGroup inflateContentView() {
		return
				(LinearLayout)LayoutInflater.from(activity)
				.inflate(R.layout.terms_popup_webview, null, false);
	}

	protected void bindViews(ViewGroup contentView) {
		webView = (WebView) contentView.findViewById(R.id.webView);
		progressView = contentView.findViewById(R.id.progress_view);
		setUpWebView();

		// The application context must implement ComponentProvider. The URL is the server base for
		// the app id followed by path.
		String url = ServerUrl.buildServerUrl(((ComponentProvider) activity.getApplicationContext()).getAppManager().getAppId()) + path;
		webView.loadUrl(url , RequestBuilder.getHeaders(activity));
	}

	/**
	 * Lets a caller add further bridges to the same web view; under WebView's rules, an added
	 * object is visible to pages loaded afterwards.
	 */
	public void addJavascriptInterface(Object new_bridge , String name) {
		webView.addJavascriptInterface(new_bridge, name);
	}

	/**
	 * Only getActivity, both goToPage overloads, exit, loadUrl and getPersonalData do any work.
	 * consumeBackPending and isLoggedIn answer false, and every other method does nothing.
	 */
	private WebBridge.Host createBridgeCallback() {
		return new WebBridge.Host() {
			@Override
			public Activity getActivity() {
				return activity;
			}

			@Override
			public void share(String title, String url) {
			}

			@Override
			public void goToPage(String id, String queryString, String queryParam) {
				callback.goToPage(id, queryString, queryParam);
				destroyWebView(); // Need to go to back app from popwebview
			}

			@Override
			public void showPopup(String message, String positiveButton, String... buttons) {
			}

			@Override
			public void goToPage(String id,
								  String productImage, String productUrl, String productName, String pushParam) {
				// As above, the callback is told first and the popup closes afterwards.
				callback.goToPage(id,productImage,productUrl,productName,pushParam);
				destroyWebView();
			}

			@Override
			public void logPurchase(String orderNumber, String orderStatus, BigDecimal totalAmount, int totalQuantity) {
			}

			@Override
			public void logPurchase(String name, String orderStatus, BigDecimal price, int quantity, String categoryText, String brandText, String recommandAppId, String transactionId, String recipePath) {
			}

			public void invoke(String name, String callbackName, String... params) {
			}

			@Override
			public void showSwipe(boolean isSwipeEnable) {
			}

			@Override
			public void openBrowser(String url, String title) {
			}

			@Override
			public void downloadCoupon(String couponID, String title, String startDate, String endDate) {
			}

			@Override
			public void showToast(String text) {
			}

			@Override
			public void openFileChoose(String uploadKey, String targetId) {
			}

			@Override
			public void logCustomEvent(String category, String action, String label) {
			}

			@Override
			public void setTitle(String title) {
			}

			public void setValue(String key, String value) {
			}

			@Override
			public boolean consumeBackPending() {
				return false;
			}

			@Override
			public void exit() {

				if (DEBUG) {
					Toast.makeText(activity, "exit()", Toast.LENGTH_SHORT).show();
				}
				destroyWebView();
			}

			@Override
			public void requestAuthToken(String callback) {
			}

			@Override
			public void requestAuthToken() {
			}

			@Override
			public void searchEvent(String keyword) {
			}

			@Override
			public void hideProgressDialog() {
			}

			@Override
			public void showShareButton(String show) {
			}

			@Override
			public void goToSignIn() {
			}

			// With no url, the current page is loaded again with headers only when it is under the
			// server base URL; otherwise it is plainly reloaded. A given url under the server base
			// loads in this web view with headers. Any other url opens through ACTION_VIEW in
			// another app, and a missing handler shows a dialog.
			@Override
			public void loadUrl(String url) {
				if(webView != null) {
					String pageUrl = url;
					if (pageUrl == null || pageUrl.equals("")) {
						pageUrl = webView.getUrl();
						if (TextUtils.isEmpty(pageUrl) || !pageUrl.startsWith(ServerUrl.buildServerUrl(""))) {
							webView.reload();
						} else {
							Activity activity = getActivity();
							if (activity == null) {
								return;
							}
							webView.loadUrl(pageUrl, RequestBuilder.getHeaders(activity));
						}						
					} else {
						Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						if (pageUrl.startsWith(ServerUrl.buildServerUrl(""))) {
							webView.loadUrl(pageUrl, RequestBuilder.getHeaders(activity));
						} else {
							try {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
							} catch (ActivityNotFoundException e) {
								DialogUtil.showActivityNotFound(activity);
							}
						}
					}
				}
			}

			@Override
			public void clearHistory(String callback) {
			}

			@Override
			public boolean isLoggedIn() {
				return false;
			}

			@Override
			public void showProgressDialog() {
			}

			@Override
			public void goBack() {

			}

			@Override
			public String getPersonalData() {
				// Returns encrypted device information to the page, or null when there is no
				// activity.
				Activity  activity = getActivity();
				if(activity != null)
					return DeviceInfo.buildEncryptedDeviceInfo(activity);
				else
					return null;
			}
		};
	}

	@Override
	public WebView createWebView(Fragment fragment) {
		// Hands out the popup's own web view, which is null once destroyWebView has run.
		return webView;
	}

	@Override
	public WebView createPopupWebView(Fragment wp) {
		return null;
	}

	@Override
	public void handleUrl(String pageUrl) {
	}

	@Override
	public void dismissHost() {
		destroyWebView();
	}

	@Override
	public Activity getHostActivity() {
		return activity;
	}

	@Override
	public Fragment getHostFragment() {
		return null;
	}

	@Override
	public boolean isBackHandled() {
		return false;
	}

	@Override
	public Fragment createFragment(String to) {
		return null;
	}


	/**
	 * Read only in show, so it must be set before show to take effect.
	 */
	private DialogInterface.OnDismissListener dismissListener;

	public void setDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * A second call skips the web view and dismisses the dialog again. dialog stays set, so a
	 * later show replaces it.
	 */
	private void destroyWebView() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Cancelling the dialog destroys the web view, just as closing through the buttons does.
	 */
	public void show() {
		dialog = dialogBuilder.create();
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				destroyWebView();
			}
		});
		dialog.show();
	}
	
	/**
	 * Backs the negative button: it dismisses the dialog, then destroys the web view.
	 */
	DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			destroyWebView();
		}
	};
	
	DialogInterface.OnClickListener detailListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Calls the page's goPopupDetail function; the web view itself is left alive.
			webView.loadUrl("javascript:goPopupDetail()");
		}
	};
	
	/**
	 * Buttons go onto the builder, so both setters must be called before show.
	 */
	public void setPositiveButton(String title) {
		dialogBuilder.setPositiveButton(title, detailListener);
	}
	
	public void setNegativeButton(String title) {
		dialogBuilder.setNegativeButton(title, closeListener);
	}
}
