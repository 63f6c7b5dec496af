/*
 * Exposes a JavaScript-callable interface named by getBridgeName that web pages use to drive the
 * hosting screen. Every call fetches the current Host through getHost, from either a weak or a
 * strong reference chosen at construction. Most methods return at once and post their work to the
 * host activity's UI thread, because interface methods run on a WebView thread, not the main
 * thread. Calls are dropped when the host or its activity is gone. bridgeCheckLoginState,
 * getPersonalData and getLgPaySupport instead answer synchronously on the calling thread.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.lge.lgworld.fc.database.UpdateAppInfo;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class WebBridge {
	
	/**
	 * Receives every action the bridge forwards; all void callbacks except the two result getters
	 * run on the activity's UI thread.
	 */
	public interface Host {
		boolean isLoggedIn();
		boolean consumeBackPending();
		void goBack();
		Activity getActivity();
		void showShareButton(String value);
		void showToast(String message);
		void showProgressDialog();
		void hideProgressDialog();
		void goToPage(String url, String title, String clearHiStory, String deliverData, String showSwipe);
		void goToPage(String url, String title, String extraData);
		void openBrowser(String url, String title);
		void share(String subject, String text);
		void goToSignIn();
		void setTitle(String text);
		void exit();
		void loadUrl(String url);
		void requestAuthToken(String callBack);
		void requestAuthToken();
		void showPopup(String title, String message, String... btns);
		void clearHistory(String clearHiStory);
		void searchEvent(String message);
		void logPurchase(String currency, String productId, BigDecimal value, int quantity);
		void logPurchase(String currency, String productId, BigDecimal value, int quantity, String orderId, String simulated, String orderStartMillis, String orderEndMillis, String token);
		void logCustomEvent(String EventName, String key, String value);
		void downloadCoupon(String couponID, String title,	String startDate, String endDate);
		String getPersonalData();
		void showSwipe(boolean flag);
		void openFileChoose(String accept, String capture);
		
	}

	/**
	 * Used when direct hosting is off, so the bridge does not keep the host alive and getHost can
	 * return null once the host is collected.
	 */
	private WeakReference<Host> hostRef;
	private boolean useDirectHost = false;
	/**
	 * Strong reference, set only when the two-argument constructor is given true.
	 */
	private Host directHost;

	public WebBridge(Host host) {
		hostRef = new WeakReference<Host>(host);
	}
	
	/**
	 * The flag is unboxed, so passing null throws NullPointerException. Only one of the two host
	 * fields is assigned.
	 */
	public WebBridge(Host host, Boolean useDirectHost) {
		if (useDirectHost == true) {
			directHost = host;
		} else {
			hostRef = new WeakReference<Host>(host);
		}
		this.useDirectHost = useDirectHost;
	}
	
	/**
	 * Returns null when the weak reference has been cleared; callers check this before posting
	 * work.
	 */
	private Host getHost() {
		if (useDirectHost) {
			return directHost;
		} else {
			return hostRef.get();
		}
	}

	public String getBridgeName() {
		return "common";
	}

	/**
	 * Posting to the UI thread means goBack runs after this method has already returned to the
	 * page.
	 */
	@JavascriptInterface
	public void bridgeBackPressed() {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.goBack();
				}
			});
		}
	}
	
	/**
	 * Runs on the bridge thread and calls the host directly, with no null check on the host.
	 */
	@JavascriptInterface
	public boolean bridgeCheckLoginState() {
		final Host host = getHost();
		return host.isLoggedIn();
	}
	
	@JavascriptInterface
	public void bridgeGoToSignIn() {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.goToSignIn();
				}
			});
		}
	}
	
	@JavascriptInterface
	public void exit() {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.exit();
				}
			});
		}
	}

	@JavascriptInterface
	public void openBrowser(final String url) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.openBrowser(url, null);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void openBrowser(final String url, final String title) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.openBrowser(url, title);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void goToPage(final String url, final String title, final String clearHiStory, final String deliverData, final String showSwipe) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.goToPage(url, title, clearHiStory, deliverData, showSwipe);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void goToPage(final String url, final String title, final String deliverData) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.goToPage(url, title, deliverData);
				}
			});
		}
	}
	
	/**
	 * Passes an empty string as the extra data to the three-argument host method.
	 */
	@JavascriptInterface
	public void goToPage(final String url, final String title) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.goToPage(url, title, "");
				}
			});
		}
	}
	
	@JavascriptInterface
	public void loadUrl(final String url) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.loadUrl(url);
				}
			});
		}
	}
	
	/**
	 * Uses the string "false" as the argument to the one-argument form.
	 */
	@JavascriptInterface
	public void clearHistory() {
		clearHistory("false");
	}
	
	@JavascriptInterface
	public void clearHistory(final String clearHiStory) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.clearHistory(clearHiStory);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void setTitle(final String title) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.setTitle(title);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void share(final String title, final String message) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.share(title, message);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void showToast(final String message) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.showToast(message);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void showProgressDialog() {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.showProgressDialog();
				}
			});
		}
	}
	
	@JavascriptInterface
	public void hideProgressDialog() {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.hideProgressDialog();
				}
			});
		}
	}
	
	@JavascriptInterface
	public void requestAuthToken() {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.requestAuthToken();
				}
			});
		}
	}
	
	@JavascriptInterface
	public void requestAuthToken(final String callBack) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.requestAuthToken(callBack);
				}
			});
		}
	}
	
	/**
	 * Packs the two labels into a two-element array for the host's variable-argument method; the
	 * six-argument form passes four labels.
	 */
	@JavascriptInterface
	public void showPopup(final String title, final String message, final String button1, final String button2) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String[] buttons = new String[2];
					buttons[0] = button1;
					buttons[1] = button2;
					host.showPopup(title, message, buttons);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void showPopup(final String title, final String message, final String button1, final String button2, final String button3, final String button4) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.showPopup(title, message, button1, button2, button3, button4);
				}
			});
		}
	}
	
	/**
	 * Exceptions from the host are caught and printed, so a failing search event does not
	 * propagate out of the posted task.
	 */
	@JavascriptInterface
	public void searchEvent(final String message) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.searchEvent(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Parsing happens inside the posted task, and value must be a whole number. Example: "1200"
	 * logs BigDecimal 1200 with quantity parsed the same way; "12.50" throws
	 * NumberFormatException, which is caught and printed, so nothing is logged.
	 */
	@JavascriptInterface
	public void logPurchase(String currency, String productId, String value, String quantity) {
		
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.logPurchase(currency, productId, BigDecimal.valueOf(Integer.parseInt(value)), Integer.parseInt(quantity));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Same parsing rules as the four-argument form; the remaining strings are passed through
	 * unchanged.
	 */
	@JavascriptInterface
	public void logPurchase(String currency, String productId, String value, String quantity, String orderId, String simulated, String orderStartMillis, String orderEndMillis, String token) {
		
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.logPurchase(currency, productId, BigDecimal.valueOf(Integer.parseInt(value)), Integer.parseInt(quantity), orderId, simulated, orderStartMillis, orderEndMillis, token);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	@JavascriptInterface
	public void logCustomEvent(final String EventName, final String key, final String value) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.logCustomEvent(EventName, key, value);
				}
			});
		}
	}
	
	/**
	 * Exceptions from the host are caught and printed.
	 */
	@JavascriptInterface
	public void downloadCoupon(final String couponID, final String title, final String startDate, final String endDate) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.downloadCoupon(couponID, title, startDate, endDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	@JavascriptInterface
	public String getPersonalData() {
		final Host host = getHost();
		return host.getPersonalData();
	}
	
	/**
	 * Returns "Y", "U" or "N" as computed by queryLgPaySupport.
	 */
	@JavascriptInterface
	public String getLgPaySupport() {
		return queryLgPaySupport();
	}
	
	@JavascriptInterface
	public void showSwipe(final boolean flag) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.showSwipe(flag);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void showShareButton(final String value) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.showShareButton(value);
				}
			});
		}
	}
	
	/**
	 * Always returns null right after posting the request; the host's openFileChoose runs later on
	 * the UI thread.
	 */
	@JavascriptInterface
	public Uri openFileChoose(final String accept, final String capture){
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.openFileChoose(accept, capture);
				}
			});
		}
		
		return null;
	}
	
	/**
	 * Starts at "N" and stays "N" with no host or without the queried system feature. With the
	 * feature, the package's version code decides "Y" at or above the threshold or "U" below it.
	 */
	private String queryLgPaySupport() {
		String lgPaySupport = "N";
		
		Host host = getHost();
		if (host != null) {
			try {
				PackageManager pm = host.getActivity().getPackageManager();
				if (pm != null) {
					boolean hasFw = pm.hasSystemFeature("com.lge.software.mme");

					if (hasFw) {
						PackageInfo pi = pm.getPackageInfo("com.lge.lgpay", 0);
						if (pi.versionCode >= 600020342)
							lgPaySupport = "Y";
						else
							lgPaySupport = "U";
					} else {
						lgPaySupport = "N";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (UpdateAppInfo.isPackageListed(host.getActivity(), "com.lge.lgpay")) {
					lgPaySupport = "U";
				}
			}
		}
		return lgPaySupport;
	}
}
