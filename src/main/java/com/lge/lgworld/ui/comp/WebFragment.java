/*
 * Shows a web view obtained from its host activity, loads the URL given in its arguments and
 * passes file-chooser results back to the page. onCreateView gets the view through
 * WebFragmentHost, then loads at once or waits for loadOnFirstShow, depending on the seq argument.
 * Relative URLs are appended to the server base URL, and every load except a plain reload carries
 * RequestBuilder headers. onActivityResult answers the page's stored ValueCallbacks for request
 * codes 1001 and 1002 and hands 1003 to ImagePicker.
 */
package com.lge.lgworld.ui.comp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

/**
 * 기본 웹뷰 프래그먼트
 */
public class WebFragment extends Fragment implements FileChooserCallbacks {

	private static final String TAG = "br";
	protected String currentUrl;
	protected WebView webView;
	/**
	 * Each callback is answered once in onActivityResult and then cleared.
	 */
	protected ValueCallback<Uri> filePathCallback;
	protected ValueCallback<Uri[]> filePathsCallback;
	/**
	 * Guards loadOnFirstShow so the URL from the arguments is loaded only once per fragment.
	 */
	protected boolean firstLoad = true;

	public static WebFragment newInstance(Bundle args) {
		WebFragment tf = new WebFragment();
		tf.setArguments(args);
		return tf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		FragmentActivity activity = getActivity();
		if (activity.isFinishing()) {
			return null;
		}

		// The web view is kept across view recreation until onDestroy, so the host is asked for it
		// only once. The cast fails if the activity does not implement WebFragmentHost.
		if (webView == null) {
			WebFragmentHost host = (WebFragmentHost) getActivity();
			webView = host.createPopupWebView(this);
		}

		// seq -1: load right away; seq 1: load on first show
		int seq = getArguments().getInt("seq", -1);
		// Any other seq value loads nothing here.
		if (seq == -1) {
			loadUrlFromArguments();
		} else  if (seq == 1) {
            loadOnFirstShow(true);
		}

		return webView;
	}

	public void loadOnFirstShow(boolean shown) {
		if (shown && firstLoad) {
			firstLoad = false;
			loadUrlFromArguments();
		}
	}

	/**
	 * A null or empty url means the current page. That page is loaded again with headers, or
	 * plainly reloaded when the web view has no URL yet.
	 */
	public void loadOrReload(String url) {
		if (webView != null) {
			FragmentActivity activity;
			if (url != null && !url.equals("")) {
				activity = getActivity();
				if (activity == null) {
					return;
				}
			} else {
				// fall back to the page currently shown
				url = webView.getUrl();
				if (TextUtils.isEmpty(url)) {
					webView.reload();
					return;
				}
				activity = getActivity();
				if (activity == null) {
					return;
				}
			}
			webView.loadUrl(url, RequestBuilder.getHeaders(activity));
		}
	}

	/**
	 * Example: URL /list?p=1 with from push becomes the server base plus /list?p=1&from=push. A
	 * URL starting with http is used as is and from is ignored. A missing URL loads an empty
	 * string.
	 */
	public void loadUrlFromArguments() {
		Bundle args = getArguments();
		FragmentActivity activity = getActivity();
		if (activity == null || webView == null) {
			// not attached to activity or the webview is not ready yet
			return;
		}
		if (args.getString("URL") == null) {
			currentUrl = "";
			webView.loadUrl(currentUrl, RequestBuilder.getHeaders(activity));
			return;
		}

		if(args.getString("URL").startsWith("http")) {
			currentUrl = args.getString("URL");
		} else {
			currentUrl = ServerUrl.buildServerUrl("") + args.getString("URL");
			if (args.getString("from") != null) {
			currentUrl = currentUrl + "&from=" + args.getString("from");
			}
		}
		if (TestConfig.logEnabled) {
			Toast.makeText(activity, getArguments().getString("tag"), Toast.LENGTH_SHORT).show();
			LogUtil.logError(TAG, currentUrl);
		}
		webView.loadUrl(currentUrl, RequestBuilder.getHeaders(activity));
	}

	public void reloadUrl() {
		final Activity activity = getActivity();
		if (activity != null && webView != null && currentUrl != null) {
			// Posted to the web view's queue, so the null check is repeated in case onDestroy ran
			// first.
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						webView.loadUrl(currentUrl, RequestBuilder.getHeaders(activity));
					}
				}
			});
		}
	}

	@Override
	public void setSingleUploadCallback(ValueCallback<Uri> uploadMsg) {
		filePathCallback = uploadMsg;
	}

	@Override
	public void setMultiUploadCallback(ValueCallback<Uri[]> callback) {
		filePathsCallback = callback;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri[] result;
		if (requestCode == 1001) {
			if (filePathCallback == null) {
				return;
			}
			Uri singleResult = null;
			if (data == null || resultCode != Activity.RESULT_OK) {
			} else {
				singleResult = data.getData();
			}
			filePathCallback.onReceiveValue(singleResult);
			filePathCallback = null;
			return;
		} else if (requestCode == 1002) {
			if (filePathsCallback == null) {
				return;
			}
			// parseResult turns the result code and intent into the Uri array the page asked for.
			result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
			filePathsCallback.onReceiveValue(result);
			filePathsCallback = null;
			return;
		} else if (requestCode == 1003) {
			Uri singleResult = null;
			if (data == null || resultCode != Activity.RESULT_OK) {
			} else {
				singleResult = data.getData();
			}
			// A null Uri, as from a cancelled pick, makes the picker reset. If no picker exists,
			// one is made for this fragment.
			ImagePicker.getInstance(getActivity(), this, webView).handleSelectedUri(singleResult);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (webView != null) {
			// The next onCreateView returns the same web view, and a view that still has a parent
			// cannot be added again.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Destroyed here rather than in onDestroyView, because the view outlives each fragment
		// view.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
		if (SdkVersion.apiAtLeast11 && webView != null) {
			webView.onPause();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		if (SdkVersion.apiAtLeast11 && webView != null) {
			webView.onResume();
		}
		getActivity().invalidateOptionsMenu();
		super.onResume();
	}

	/**
	 * The contract the hosting activity must meet; this fragment itself calls only
	 * createPopupWebView.
	 */
	public interface WebFragmentHost {
		public WebView createWebView(Fragment tf);
		public WebView createPopupWebView(Fragment wp);
		public void handleUrl(String url);
		public Fragment createFragment(String url);
		public Activity getHostActivity();
		public Fragment getHostFragment();
		public void dismissHost();
		public boolean isBackHandled();
	}
}
