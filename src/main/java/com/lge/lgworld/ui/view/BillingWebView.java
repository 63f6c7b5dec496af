/*
 * Builds billing, credit-card, coupon and login page URLs on the region's server base, loads pages
 * with request headers, and passes outcomes from those pages to a ViewCallback. Each navigation
 * goes through the inner WebViewClient. It keeps custom, intent and non-HTTP links out of the view
 * by starting activities, and it drives a progress dialog that is shown on page start and
 * dismissed on finish, error, full progress or cancel. Script on the page calls a bridge exposed
 * as "SendApp", whose methods forward results to the listener, some of them posted to the UI
 * thread. The extras bundle must be set by buildPurchaseUrl or buildCreditCardUrl before those
 * builders read it, and the listener must be set before pages call back.
 */
package com.lge.lgworld.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.TextTriple;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

import java.net.URISyntaxException;
import java.util.Map;

public class BillingWebView extends WebView implements DialogInterface.OnCancelListener {

	/**
	 * Market URIs opened by openMarket when no installed app handles the matching install-prompt
	 * scheme, one URI per scheme.
	 */
	private final String vguardMarketUrl = "market://details?id=kr.co.shiftworks.vguardweb";
	private final String ispMarketUrl = "market://details?id=kvp.jjy.MispAndroid320";
	private Context context;
	/**
	 * Read by the purchase and credit-card builders; it stays null until buildPurchaseUrl or
	 * buildCreditCardUrl assigns it, so it must be assigned before buildUrl runs with type 1 or 2.
	 */
	Bundle extras;
	/**
	 * Application-wide manager fetched in initialize; it supplies the session token header and the
	 * login URL's query values.
	 */
	AppManager session;

	/**
	 * Several bridge and cancel paths call this without a null check, so it must be set before a
	 * page is loaded.
	 */
	ViewCallback listener = null; // listen the onclick event
	/**
	 * bridgeEnd sets this for result codes 9997 to 9999, and onCancel reports it through onToggle
	 * when the user cancels the spinner.
	 */
	private boolean billingProcessing = false;
	private boolean loadingState = false;
	/**
	 * Despite the name, true means the spinner is displayed: showSpinner shows the dialog only
	 * while this is true.
	 */
	private boolean notShowProgress = true;
	private LeftAlignProgressDialog progressDialog;
	/**
	 * URL given to init; when it is empty, initialize loads nothing.
	 */
	private String webViewUrl = "";


	
	public BillingWebView(Context context) {
        super(context);

        // Passing an empty URL means the constructors load no page; callers load one later.
        this.init(context, "");
    }

    public BillingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context, "");
    }
	


    /**
     * Appends the server base and the order-form path, then storeType, productType, productId and
     * categoryCode taken from the extras. A non-null form adds the in-app flags and an item_id
     * from its "prdtId" entry. Values are appended as they are, without URL encoding.
     */
    private void appendPurchaseUrl(String productId, Map<String, String> form, StringBuilder builder, String serverUrl) {
        LogUtil.logInfo("LG_WORLD", "sBillingURL=" + "/store/webview/bill/purchase/retrieveOrderForm.dev");

        // STORE_TYPE and PRODUCT_TYPE must be present, because getName and getType are called on
        // them without null checks.
        DeviceType storeType = (DeviceType) extras.getSerializable("STORE_TYPE");
        InstallSource productType = (InstallSource) extras.getSerializable("PRODUCT_TYPE");
        // Product for Category ID.
        String categoryID = extras.getString("CategoryID");
        String subContentId = extras.getString("INTENT_SUBCONTENT_ID");
        String rsvSeq = extras.getString("INTENT_RESERVE_SEQ");
        
        String productCode = productType.getType();
        // A bundle product sends productType=combi in place of its own type string.
        if(productType == InstallSource.BUNDLE){
        	productCode = "combi";
        }

        builder.append(serverUrl);
        builder.append("/store/webview/bill/purchase/retrieveOrderForm.dev");
        builder.append("?");

        builder.append("storeType=");
        builder.append(storeType.getName());

        builder.append("&productType=");
        builder.append(productCode);

        builder.append("&productId=");
        builder.append(productId);

        builder.append("&categoryCode=");
        builder.append(categoryID);

        if(form != null) {
            builder.append("&iab_mode=");
            builder.append("Y");

            builder.append("&item_id=");
            builder.append(form.get("prdtId"));

            builder.append("&intentBridge=");
            builder.append("Y");
        }

        // The pair is sent only together; if just one of the two extras is present, neither is
        // appended.
        if (!TextUtils.isEmpty(subContentId) && !TextUtils.isEmpty(rsvSeq)) {
        	builder.append("&subContentId=");
            builder.append(subContentId);
            
            builder.append("&rsvSeq=");
            builder.append(rsvSeq);
		}
    }
    
    /**
     * For example, with an empty url, an absent INTENT_ISINAPP and cardInfo false, the result is
     * serverUrl + ".../requestCreditCardReg.dev?storeType=X&iabMode=N&request_mode=cardEdit".
     * buildUrl passes its iapMode argument in as cardInfo.
     */
    private void appendCreditCardUrl(boolean cardInfo, String url, StringBuilder builder, String serverUrl) {
        //append credit card url.

        DeviceType storeType = (DeviceType) extras.getSerializable("STORE_TYPE");
        boolean iabMode = extras.getBoolean("INTENT_ISINAPP");

        LogUtil.logInfo("LG_WORLD", "CreditCard URL=" + url);

        if(TextUtils.isEmpty(url)) {
            url = "/store/webview/bill/purchase/requestCreditCardReg.dev";
        }

        builder.append(serverUrl);
        builder.append(url);

        builder.append("?storeType=");
        builder.append(storeType.getName());

        builder.append("&iabMode=");
        builder.append(iabMode ? "Y" : "N");

        if(cardInfo) {
            builder.append("&request_mode=");
        	builder.append("cardInfo");
        }
        else {
            builder.append("&request_mode=");
        	builder.append("cardEdit");
        }
    }

    /**
     * Creates the dialog on first use and otherwise dismisses the current one so it is never
     * stacked. Its cancel listener is this view, so backing out of the dialog reaches onCancel.
     */
    public void showSpinner() {
        LogUtil.logTrace("LG_WORLD", "========");

        LogUtil.logInfo("LG_WORLD", "m_bNotShowProgress=" + this.notShowProgress);

        if (this.progressDialog == null) {
                this.progressDialog = new LeftAlignProgressDialog(this.context);
                this.progressDialog.setOnCancelListener(this);
        } else {
                dismissSpinner();
        }
        
        if (this.notShowProgress) {
        	this.progressDialog.showWithMessage(this.context.getString(R.string.loading_msg), false, true, listener);
		}
        
        LogUtil.logInfo("LG_WORLD", "Spinner Showing");
    }

	private void handleAppInstall(final String url) {

		// if 'url' is for VGuard, then directly move to PlayStore.
		if(url.startsWith("vguardstart://")) {
			openMarket(url);
		}
		else {

			final AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);
			alertDlg.setTitle(this.getResources().getString(R.string.note));

			// IspMobile app message is special.
			if(url.startsWith("ispmobile://")) {
				alertDlg.setMessage(this.getResources().getString(R.string.ispmodule_install_message));
			}

			alertDlg.setPositiveButton(this.getResources().getString(R.string.button_string_ok_confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openMarket(url);
				}
			});

			AlertDialog app_installDlg = alertDlg.create();
			// The dialog cannot be dismissed by an outside touch, so the user must press OK or
			// back.
			app_installDlg.setCanceledOnTouchOutside(false);
			app_installDlg.show();
		}

	}

	/**
	 * Maps the scheme prefix to its market URI, and any other prefix does nothing. If no app
	 * handles market URIs, a toast is shown; any other failure is only logged.
	 */
	private void openMarket(String url) {

		try {
			if(url.startsWith("vguardstart://")) {
				Uri uri = Uri.parse(vguardMarketUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
			else if(url.startsWith("ispmobile://")) {
				Uri ispUri = Uri.parse(ispMarketUrl);
				Intent ispIntent = new Intent(Intent.ACTION_VIEW, ispUri);
				context.startActivity(ispIntent);
			}
		}
		catch(ActivityNotFoundException anfe) {
			Toast.makeText(context, this.getResources().getString(R.string.toast_msg_not_install_playStore), Toast.LENGTH_SHORT).show();
		}
		catch(Exception e) {
			LogUtil.logError("LG_WORLD", e.getMessage());
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		
		// Returns true when the WebView should not load the URL itself. An intent: URI is parsed
		// first. If an activity resolves it, a plain browsable VIEW of its data is started.
		// Otherwise, if it names a package, a market search for that package is opened.
		private boolean startExternalActivity(String url) {
			try {
				if (url.startsWith("intent")) {

					Intent intent = null;
					try {
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

						LogUtil.logInfo("LG_WORLD", "intent getScheme     +++===>"+intent.getScheme());
						LogUtil.logInfo("LG_WORLD", "intent getDataString +++===>"+intent.getDataString());

					} catch (URISyntaxException ex) {
						LogUtil.logInfo("LG_WORLD", "BrowserBad URI " + url + ":" + ex.getMessage());
						return false;
					}
					if (context.getPackageManager().resolveActivity(intent, 0) != null) {
						Uri uri = Uri.parse(intent.getDataString());
						intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Rebuilding the intent and clearing the component keeps only the data
						// string of the parsed URI, not its extras or target.
						intent.setComponent(null);
						context.startActivity(intent);
						return true;
					}

					String packageName = intent.getPackage();
					if (packageName != null) {
						Uri uri = Uri.parse("market://search?q=pname:" + packageName);
						intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
						return true;
					}
				} else {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(intent);
				}
				// An intent: URI that resolves no activity and names no package also reaches this
				// line, so nothing is started and the page is still not loaded.
				return true;
			} catch (ActivityNotFoundException e) {

				// intercepts url(ispMobile, vGuard).
				if(url.startsWith("ispmobile://") || url.startsWith("vguardstart://")) {
					// An install prompt is shown only for the two app schemes. Any other unhandled
					// scheme falls through to false, and the WebView then tries to load it.
					handleAppInstall(url);
					return true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.logInfo("LG_WORLD", "==========================================");
			LogUtil.logInfo("LG_WORLD", ">>> onPageFinished <<<");
			LogUtil.logInfo("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
			LogUtil.logInfo("LG_WORLD", "URL = " + url);
			LogUtil.logInfo("LG_WORLD", "==========================================");
			super.onPageFinished(view, url);
			
			hideSpinner();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.logInfo("LG_WORLD", "==========================================");
			LogUtil.logInfo("LG_WORLD", ">>> onPageStarted <<<");
			LogUtil.logInfo("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
			LogUtil.logInfo("LG_WORLD", "URL = "+url);
			LogUtil.logInfo("LG_WORLD", "==========================================");
			super.onPageStarted(view, url, favicon);
			
			// Every page start, redirects included, calls showSpinner, which dismisses any current
			// dialog before showing it again.
			showSpinner();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// getLoadingState reports this flag; a load error resets it to false.
			loadingState = false;
			
			LogUtil.logError("LG_WORLD", "==========================================");
			LogUtil.logError("LG_WORLD", ">>> onReceivedError <<<");
			LogUtil.logError("LG_WORLD", "URL = " + view.getUrl());
			LogUtil.logError("LG_WORLD", "FAIL URL = " + failingUrl);
			LogUtil.logError("LG_WORLD", "ERROR CODE = " + errorCode);
			LogUtil.logError("LG_WORLD", "DESCRIPTION = " + description);
			LogUtil.logError("LG_WORLD", "==========================================");

			hideSpinner();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			LogUtil.logError("LG_WORLD", "==========================================");
			LogUtil.logError("LG_WORLD", ">>> onReceivedSslError <<<");
			LogUtil.logError("LG_WORLD", "URL = " + view.getUrl());
			LogUtil.logError("LG_WORLD", "ERROR INFO = " + error.toString());
			LogUtil.logError("LG_WORLD", "==========================================");
			// Cancelling refuses the page on any certificate error; onRetry then gives the caller
			// a chance to try again.
			handler.cancel();

			if (BillingWebView.this.listener != null) {
				BillingWebView.this.listener.onRetry();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			LogUtil.logTrace("LG_WORLD", "====== Load URL : " + url);
			
			// lgworld:billing_success and lgworld:billing_failure are consumed without loading.
			// Other lgworld: URLs reach the default handling at the end of the method.
			if(url.startsWith("lgworld:")) {

				if(url.equals("lgworld:billing_success")) {
					return true;
				} else if(url.equals("lgworld:billing_failure")) {
					return true;
				}
			} else {

				if(url.startsWith(UrlScheme.HTTP.getPrefix()) || url.startsWith(UrlScheme.HTTPS.getPrefix())) {
					
					// The fixed payment address matches with or without a trailing slash, in any
					// case, and opens in an external viewer; if none exists, a dialog reports it.
					if(url.equalsIgnoreCase("http://pay.example/") || url.equalsIgnoreCase("http://pay.example")) {
						Intent emp_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							context.startActivity(emp_intent);
						} catch (ActivityNotFoundException e) {
							DialogUtil.showActivityNotFound(context);
							
						}
						return true;
						
					} else if (url.substring(url.length() - 4).equalsIgnoreCase(".apk")) {

						// The extension test compares only the last four characters and ignores
						// case, so ".../app.APK" matches too.
						handleApkDownload(url.toString());
						return true;
					}
					// HTTP(S) URLs that are neither the payment address nor an .apk keep the
					// default behaviour and load in this view.
					return super.shouldOverrideUrlLoading(view, url);
						
				} else {
					return startExternalActivity(url);
				}

			}
			
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	private void initWebView() {

		LogUtil.logTrace("LG_WORLD", "======");

		// Creating the dialog here means dismissSpinner has one to dismiss even before the first
		// showSpinner.
		this.progressDialog = new LeftAlignProgressDialog(this.context);
		this.progressDialog.setOnCancelListener(this);

		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    this.getSettings().setAppCacheEnabled(false);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.getSettings().setUseWideViewPort(true);
		this.getSettings().setDomStorageEnabled(true);
		this.getSettings().setLoadsImagesAutomatically(true);

		try {
			// A vendor-specific setter is looked up by reflection; on a settings class that lacks
			// it, the exception is caught and only logged.
			this.getSettings().getClass().getMethod("setLGBubbleActionEnabled", boolean.class).invoke(this.getSettings(), true);
		} catch(Exception e) {
			LogUtil.logInfo("LG_WORLD", "android.webkit.WebSettings does not have setLGBubbleActionEnabled()");
		}

		// Every @JavascriptInterface method of JavascriptBridge can be called from loaded pages
		// under the name "SendApp".
		this.addJavascriptInterface(new JavascriptBridge(), "SendApp");
		this.requestFocus();
		this.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				LogUtil.logInfo("LG_WORLD", "==========================================");
				LogUtil.logInfo("LG_WORLD", ">>> onProgressChanged <<<");
				LogUtil.logInfo("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
				LogUtil.logInfo("LG_WORLD", "newProgress = "+newProgress);
				LogUtil.logInfo("LG_WORLD", "==========================================");
				
				// Full progress is a second place, besides onPageFinished, where the spinner is
				// hidden.
				if(newProgress >= 100)								
					hideSpinner();
			}
		});
		this.setWebViewClient(webViewClient);
	}



	@Override
	public void onCancel(DialogInterface arg0) {
		LogUtil.logError("LG_WORLD", "=====>>>>>       BillingWebView - onCancel!!!!!!!! "+this.billingProcessing);
		
		hideSpinner();		
		// The listener must be non-null here; it learns whether a payment was still in progress
		// when the user cancelled.
		this.listener.onToggle(this.billingProcessing);
	}
	
    public void setNotShowProgress(boolean notshow) {
        // The new value applies from the next showSpinner, and any dialog already shown is
        // dismissed now.
        this.notShowProgress = notshow;
        
        hideSpinner();
    }

	public void setOnWebViewClickListener(ViewCallback listener) {
		LogUtil.logTrace("LG_WORLD", "========");
		
		this.listener = listener;
	}
	
	
	/**
	 * WebView calls these methods on a background thread. setTitle, doEndConfirmPwd, checkPassword
	 * and cancelEndConfirmPwd post their listener call to the UI thread. bridgeEndPopupDialog,
	 * bridgeEnd, bridgeInappEnd and confirmPassword call the listener on the calling thread.
	 */
	private class JavascriptBridge {

		@JavascriptInterface
		public void setTitle(final String title) {
			BillingWebView.this.post(new Runnable() {
				@Override
				public void run() {
					BillingWebView.this.listener.handleUrl(title);
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndPopupDialog(String resultCd, String iframeUrl, String errType, String errCode) {
			
			if(listener != null ) {
				listener.onDetails(resultCd, iframeUrl, errType, errCode);
			}
		}
		
		//Payment finish!!
		@JavascriptInterface
		public void bridgeEnd(final String resultcd, String resultmsg) {
			// Codes 9997, 9998 and 9999 mean payment is still in progress: the flag is set and the
			// listener is not told. Any other code clears the flag and calls onSelect with the raw
			// strings, for example "0" gives onSelect("0", msg).
			LogUtil.logError("LG_WORLD", "===============>>>>>>>>>>>>>    bridgeEnd:: resultCd - "+resultcd+", resultMsg - "+resultmsg);

			// -1 is the fallback when parsing fails and lies outside 9997 to 9999, so an
			// unparseable code such as "abc" is reported as finished.
			int nResultCode = -1;

			try { 
				nResultCode = Integer.parseInt(resultcd); 
			} catch (Exception e) {
				LogUtil.logError("LG_WORLD", "==== WEBVIEW RESULT CODE PARSING ERROR!!");
				e.printStackTrace();
			}
			
			if(nResultCode == 9997 || nResultCode == 9998 || nResultCode == 9999 ) {
				LogUtil.logError("LG_WORLD", "==== m_bIsBillingProcessing : TRUE");
				BillingWebView.this.billingProcessing = true;
			} else {
				LogUtil.logError("LG_WORLD", "==== m_bIsBillingProcessing : FALSE");
				BillingWebView.this.billingProcessing = false;
				
				if(listener != null)
					listener.onSelect(resultcd, resultmsg);
			}
		}
		
		@JavascriptInterface
		public void bridgeInappEnd(String resultcd, String resultmsg, String resultData, String prdtId) {
			LogUtil.logError("LG_WORLD", "===============>>>>>>>>>>>>>    bridgeInappEnd:: resultCd - "+resultcd+", resultMsg - "+resultmsg);
			
			// An unparseable code defaults to 100 here; the listener gets that number together
			// with the message, data and product id.
			int nResultCode = 100;

			try { 
				nResultCode = Integer.parseInt(resultcd); 
			} catch (Exception e) {
				LogUtil.logError("LG_WORLD", "==== WEBVIEW RESULT CODE PARSING ERROR!!");
				e.printStackTrace();
			}
			
			// Order in the triple: first is the message, second the result data, third the product
			// id.
			TextTriple triple = new TextTriple();
            triple.second = resultData;
            triple.third = prdtId;
            triple.first = resultmsg;
			BillingWebView.this.listener.onItemResult(nResultCode, triple);
		}

		// for password
		// result_code 0 means the password is correct.
		@JavascriptInterface
		public void doEndConfirmPwd(final int result_code, final String ret_val, String iframe_url,	String cookies) {

			// The toast appears only when logging is enabled in TestConfig.
			if(TestConfig.logEnabled) {
				Toast.makeText(context, "password check : " + ret_val, Toast.LENGTH_SHORT).show();	
			}
			
			// Posted so that dismissing the dialog and notifying run on the UI thread;
			// onEnabledChange receives true only for code 0.
			BillingWebView.this.post(new Runnable() {
				@Override
				public void run() {
					hideSpinner();					
					BillingWebView.this.listener.onEnabledChange(result_code == 0);
				}
			});
		}

		// When you enter your password, this method is called.
		@JavascriptInterface
		public void checkPassword(String ret_val) {

			// Only the event is forwarded: the listener's onPrepare runs on the UI thread.
			BillingWebView.this.post(new Runnable() {
				@Override
				public void run() {
					BillingWebView.this.listener.onPrepare();
				}
			});
		}
		
		
		// password canceled.
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void cancelEndConfirmPwd() {

			if(TestConfig.logEnabled) {
				Toast.makeText(context, "cancelEndConfirmPwd() is called", Toast.LENGTH_SHORT).show();
			}

			BillingWebView.this.post(new Runnable() {
				@Override
				public void run() {
					// A cancelled password is reported as onEnabledChange(false), the same as a
					// wrong one.
					BillingWebView.this.listener.onEnabledChange(false);
				}
			});
		}

		@JavascriptInterface
		public void confirmPassword()
		{
			LogUtil.logInfo("LG_WORLD", "===============>>>>>>>>>>>>>        confirmPassword");
			// Unlike checkPassword, this calls onPrepare directly on the bridge thread and skips
			// the call when no listener is set.
			if(listener != null)
				listener.onPrepare();
		}



	}
	
	public String buildUrl(int type, String productId, boolean iapMode, Map<String, String> form) throws ErrorInfo {
		return this.buildUrl(type, productId, iapMode, form, null);
	}
	
	/**
	 * The type selects the builder: 1 is purchase, 2 credit card, 3 coupon (server base plus the
	 * given path) and 4 login, and any other value returns an empty string. The base comes from
	 * the region in AppSettings; for example, type 3 with url "/c" gives serverUrl + "/c".
	 */
	public String buildUrl(int type, String productId, boolean iapMode, Map<String, String> form, String url) throws ErrorInfo {
		StringBuilder builder = new StringBuilder();

		String serverUrl = ServerUrl.getRegionUrl(AppSettings.getInstance().getRegion());

       switch(type) {
           case 1:
               this.appendPurchaseUrl(productId, form, builder, serverUrl);
               break;
           case 2:
               this.appendCreditCardUrl(iapMode, url, builder, serverUrl);
               break;

           case 3:
               LogUtil.logInfo("LG_WORLD", "coupon URL=" + url);

               builder.append(serverUrl);
               builder.append(url);

         	  break;
           
                
           //For login
           case 4:
           {
        	   builder.append(serverUrl);
        	   builder.append("/store/webview/bill/purchase/loginOrConfirmPassword.dev");

        	   builder.append("?iabMode=");
        	   builder.append("N");

        	   builder.append("&paymentFlag=");
        	   builder.append("Y");

        	   builder.append("&countryCode=");
        	   builder.append(this.session.getAppId());

        	   builder.append("&languageCode=");
        	   builder.append(this.session.getServerUrl());

        	   break;
           }
       }

        LogUtil.logError("LG_WORLD", ">>> REQ WEB URL <<<");
        LogUtil.logError("LG_WORLD", "BillingURL: " + builder.toString());
        LogUtil.logError("LG_WORLD", "==========================================");
        return builder.toString();
	}

	public String buildCouponUrl(String productId) throws ErrorInfo {
		// The argument named productId is passed as the coupon path, so buildCouponUrl("/c")
		// yields serverUrl + "/c".
		return this.buildUrl(3, "", false, null,	productId);
	}

	public String buildPurchaseUrl(String productId, Map<String, String> form, Bundle extras) throws ErrorInfo {
		// Stored first because appendPurchaseUrl reads the store, product, category and
		// reservation extras from this bundle.
		this.extras = extras;
		
		return this.buildUrl(1, productId, false, form);
	}

	public String buildCreditCardUrl(boolean iapMode, String productId, Bundle extras) throws ErrorInfo {
		// Stored first because appendCreditCardUrl reads STORE_TYPE and INTENT_ISINAPP; the card
		// path falls back to the default registration page.
		this.extras = extras;
		
		return this.buildUrl(2, "", iapMode, null);
	}

	public void init(Context context, String url) {
		this.initialize(context, url, false);
	}

	public void initialize(Context context, String url, boolean useHeader) {

		// On API 21 and later, the view accepts third-party cookies and uses mixed-content
		// compatibility mode before any page loads.
		if (SdkVersion.apiAtLeast21) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
			this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		LogUtil.logTrace("LG_WORLD", "======");

		this.context = context;
		// The application context must implement ComponentProvider, or this cast throws
		// ClassCastException.
		this.session = ((ComponentProvider) this.context.getApplicationContext()).getAppManager();
		this.webViewUrl = url;
		// initWebView needs context already set, because it builds the progress dialog from it.
		this.initWebView();

		Map<String, String> header = RequestBuilder.getHeaders(this.context);

		if(useHeader) {
			// With useHeader the session token is sent as X-emp_session, so a token must exist
			// before initialize is called this way.
			header.put("X-emp_session", this.session.getTokenInfo().getToken());
			LogUtil.logInfo("LG_WORLD", "X-emp_session is added");
		}

		if (TextUtils.isEmpty(webViewUrl) == false)
			this.loadUrl(this.webViewUrl, header);
	}

	public void hideSpinner() {
		LogUtil.logTrace("LG_WORLD", "========");

		LogUtil.logInfo("LG_WORLD", "Spinner Closing");
		dismissSpinner();
	}

	public void dismissSpinner() {
		Activity activity = getActivity();
		
		// Dismissal is skipped while the hosting activity is finishing; when no activity is found,
		// the dialog is still dismissed.
		if(activity != null && activity.isFinishing()) {
			return;
		}
		
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
	}

	@Override
	public void destroy() {
		LogUtil.logTrace("LG_WORLD", "======");
		
		super.destroy();
	}
	
	// Get activity.
	private Activity getActivity() {
		// Unwraps one level only: returns the context if it is an Activity, or its base context if
		// that one is. Deeper wrappers, other contexts and any throwable give null.
		try {
			Context context = getContext();
			if (context instanceof ContextWrapper) {
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					return activity;
				} else {
					Context baseContext = ((ContextWrapper) context).getBaseContext();
					if (baseContext instanceof Activity) {
						Activity activity = (Activity) baseContext;
						return activity;
					}
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	//Check WebViewUrl is Load or not 
	public boolean getLoadingState() {
		return this.loadingState;
	}

	public boolean getNotShowProgress() {
		return this.notShowProgress;
	}

	public String getWebViewURL() {
		return this.webViewUrl;
	}



	private void handleApkDownload(String url) {

		if(this.listener != null) {
			// Only reports the .apk URL through onTitle; nothing is downloaded here.
			this.listener.onTitle(url);
		}
	}
}
