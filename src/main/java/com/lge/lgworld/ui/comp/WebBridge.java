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
	
	public interface Host {
		boolean isLoggedIn();
		boolean consumeBackPending();
		void goBack();
		Activity getActivity();
		void showShareButton2(String value);
		void showToast3(String message);
		void showProgressDialog2();
		void hideProgressDialog2();
		void goToPage2(String url, String title, String clearHiStory, String deliverData, String showSwipe);
		void goToPage3(String url, String title, String extraData);
		void goToPage4(String url, String title);
		void share2(String subject, String text);
		void goToSignIn2();
		void setTitle2(String text);
		void exit2();
		void loadUrl2(String url);
		void requestAuthToken3(String callBack);
		void requestAuthToken2();
		void showPopup2(String title, String message, String... btns);
		void clearHistory2(String clearHiStory);
		void searchEvent2(String message);
		void logPurchase4(String currency, String productId, BigDecimal value, int quantity);
		void logPurchase3(String currency, String productId, BigDecimal value, int quantity, String orderId, String simulated, String orderStartMillis, String orderEndMillis, String token);
		void logCustomEvent2(String EventName, String key, String value);
		void downloadCoupon2(String couponID, String title,	String startDate, String endDate);
		String getPersonalData2();
		void showSwipe2(boolean flag);
		void openFileChoose2(String accept, String capture);
		
	}

	private WeakReference<Host> hostRef;
	private boolean useDirectHost = false;
	private Host directHost;

	public WebBridge(Host host) {
		hostRef = new WeakReference<Host>(host);
	}
	
	public WebBridge(Host host, Boolean useDirectHost) {
		if (useDirectHost == true) {
			directHost = host;
		} else {
			hostRef = new WeakReference<Host>(host);
		}
		this.useDirectHost = useDirectHost;
	}
	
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
					host.goToSignIn2();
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
					host.exit2();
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
					host.goToPage4(url, null);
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
					host.goToPage4(url, title);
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
					host.goToPage2(url, title, clearHiStory, deliverData, showSwipe);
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
					host.goToPage3(url, title, deliverData);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void goToPage(final String url, final String title) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.goToPage3(url, title, "");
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
					host.loadUrl2(url);
				}
			});
		}
	}
	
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
					host.clearHistory2(clearHiStory);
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
					host.setTitle2(title);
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
					host.share2(title, message);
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
					host.showToast3(message);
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
					host.showProgressDialog2();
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
					host.hideProgressDialog2();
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
					host.requestAuthToken2();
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
					host.requestAuthToken3(callBack);
				}
			});
		}
	}
	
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
					host.showPopup2(title, message, buttons);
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
					host.showPopup2(title, message, button1, button2, button3, button4);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void searchEvent(final String message) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.searchEvent2(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	@JavascriptInterface
	public void logPurchase(String currency, String productId, String value, String quantity) {
		
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.logPurchase4(currency, productId, BigDecimal.valueOf(Integer.parseInt(value)), Integer.parseInt(quantity));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void logPurchase(String currency, String productId, String value, String quantity, String orderId, String simulated, String orderStartMillis, String orderEndMillis, String token) {
		
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.logPurchase3(currency, productId, BigDecimal.valueOf(Integer.parseInt(value)), Integer.parseInt(quantity), orderId, simulated, orderStartMillis, orderEndMillis, token);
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
					host.logCustomEvent2(EventName, key, value);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void downloadCoupon(final String couponID, final String title, final String startDate, final String endDate) {
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						host.downloadCoupon2(couponID, title, startDate, endDate);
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
		return host.getPersonalData2();
	}
	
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
					host.showSwipe2(flag);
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
					host.showShareButton2(value);
				}
			});
		}
	}
	
	@JavascriptInterface
	public Uri openFileChoose(final String accept, final String capture){
		final Host host = getHost();
		if (host != null && host.getActivity() != null) {
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.openFileChoose2(accept, capture);
				}
			});
		}
		
		return null;
	}
	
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
