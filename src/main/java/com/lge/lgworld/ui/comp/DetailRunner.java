/*
 * Resolves an app id to a detail screen and launches it. A static start checks its arguments,
 * builds a runner and calls load, which enqueues a request on the application's request queue.
 * When the id equals the fixed theme-preview id, the first request fetches a theme preview,
 * replaces appId with the first item's product id and calls load again, so the next request looks
 * up that id. Otherwise the app-id lookup's callback calls openDetailActivity. That method picks
 * an activity from the URL text and starts it in a new task, also clearing the task when clearTask
 * is set.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.AppIdInfo;
import com.lge.lgworld.fc.data.json.ThemePreview;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.SearchType;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LogUtil;

public class DetailRunner {
	private Context context;
	private String appId;
	/**
	 * When true, the launched activity replaces the existing task; the three-argument start always
	 * passes true.
	 */
	private boolean clearTask;
	private Uri uri;

	/**
	 * An appId equal to this fixed id is not looked up directly; it is first resolved to a real
	 * product id through the theme preview API.
	 */
	private final String themePreviewId = "PID13110625822";

	private DetailRunner(Context context, String appId, Uri uri,
			boolean clearTask) {
		this.context = context;
		this.appId = appId;
		this.uri = uri;
		this.clearTask = clearTask;
	}

	private void load() {
		// The application context must implement ComponentProvider, or this cast throws
		// ClassCastException.
		RequestQueue rq = ((ComponentProvider) context.getApplicationContext())
				.getRequestQueue();
		RequestWrapper request = null;
		ResultCallback callback = null;

		if (themePreviewId.equals(appId)) {

			ApiRequest api = ApiRequest.fromTemplate(StoreApi.THEME_PREVIEW,
					DeviceType.PHONE);
			request = new RequestWrapper(api);
			callback = new ResultCallback<ThemePreview>() {
				@Override
				public void onResult(final ThemePreview themePreview, Exception e) {
					// Only the first preview item is used; a null result, an exception or an empty
					// item list just logs and opens nothing.
					if (themePreview != null && e == null && !themePreview.items.isEmpty()) {
						ThemePreview.Item new_info = themePreview.items.get(0);
						if (TextUtils.isEmpty(new_info.pId)
								|| TextUtils.isEmpty(new_info.imgUrl)) {
							LogUtil.logError(context.getClass().getSimpleName(),
									"new preview data is null");
							return;
						}
						// Overwriting appId before recursing sends the second load down the app-id
						// branch, unless the returned id equals the fixed preview id again.
						appId = new_info.pId;
						DetailRunner.this.load();
					} else {
						LogUtil.logError(context.getClass().getSimpleName(),
								"new preview data is null");
					}
				}
			};
		} else {
			ApiRequest api = ApiRequest.fromTemplate(StoreApi.APP_ID, appId);
			request = new RequestWrapper(api);

			callback = new ResultCallback<AppIdInfo>() {
				@Override
				public void onResult(final AppIdInfo apps, Exception e) {
					if (context == null) {
						return;
					}
					// A failed lookup still opens a screen: passing null makes openDetailActivity
					// build a URL from the incoming Uri and appId.
					if (e != null) {
						openDetailActivity(null);
					}
					// A result opens the screen only when it holds at least one app with a
					// non-null id.
					if (apps != null && !apps.apps.isEmpty() && apps.apps.get(0).id != null) {
						openDetailActivity(apps);
					}
				}
			};
		}

		rq.enqueueWithCallback(request, callback);
	}

	/**
	 * Same as the four-argument start with clearTask true; a null context or a null or empty appId
	 * throws IllegalArgumentException before any request.
	 */
	public static void start(Context context, String appId, Uri uri) {
		if (context == null || TextUtils.isEmpty(appId)) {
			throw new IllegalArgumentException(
					"Detail Runner : empty parameter! : " + appId);
		}
		new DetailRunner(context, appId, uri, true).load();
	}

	public static void start(Context context, String appId, Uri uri,
			boolean clearTask) {
		if (context == null || TextUtils.isEmpty(appId)) {
			throw new IllegalArgumentException(
					"Detail Runner : empty parameter! : " + appId);
		}
		new DetailRunner(context, appId, uri, clearTask).load();
	}

	private void openDetailActivity(AppIdInfo info) {

		String url = "";

		Intent intent = new Intent();

		if (info == null) { // in case of network exception, no info is
							// delivered!
			if (uri != null && uri.getPath().contains("mall")) {
				// A Uri path containing "mall" selects the accessory search type for the phone
				// device, a "w" query parameter of "Y" selects the watch device, and anything
				// else, including a null uri, uses a phone id search.
				url = ApiRequest.fromTemplate(StoreApi.DETAIL_INFO,
						DeviceType.PHONE.getName(),
						SearchType.ACCESSORY.getKey(), appId).getPath();
			} else if (uri != null && "Y".equals(uri.getQueryParameter("w"))) {
				url = ApiRequest.fromTemplate(StoreApi.DETAIL_INFO,
						DeviceType.WATCH.getName(), SearchType.ID.getKey(),
						appId).getPath();
			} else {
				url = ApiRequest.fromTemplate(StoreApi.DETAIL_INFO,
						DeviceType.PHONE.getName(), SearchType.ID.getKey(),
						appId).getPath();
			}
		} else if (info.apps != null && info.apps.get(0).link != null) {
			// With a result, the server-supplied link URL of the first app is used as is.
			url = info.apps.get(0).link.url;
		}

		// The target activity is picked by substring match in this order: accessory key first,
		// then phone device name, otherwise the watch detail activity.
		if (url.contains(SearchType.ACCESSORY.getKey())) {
			intent.setClassName(context, ActivityName.ACCESSORY_ACTIVITY.getClassName());
		} else if (url.contains(DeviceType.PHONE.getName())) {
			intent.setClassName(context, ActivityName.DETAILVIEW_PHONE_ACTIVITY.getClassName());
		} else {
			intent.setClassName(context, ActivityName.DETAILVIEW_WATCH_ACTIVITY.getClassName());
		}

		Bundle bundle = new Bundle();
		// The URL travels inside a Bundle stored under APP_INFO, not as a top-level extra.
		bundle.putString("URL", url);
		intent.putExtra("APP_INFO", bundle);

		// NEW_TASK allows starting from a non-activity context, and CLEAR_TASK is only honored
		// together with NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (clearTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		context.startActivity(intent);
	}
}
