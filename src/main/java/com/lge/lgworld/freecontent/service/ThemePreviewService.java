/*
 * Loads theme preview data from the store, downloads the first item's image, and broadcasts the
 * result to the action named by the "caller" extra. onHandleIntent runs on the IntentService
 * worker thread. The request result and the image download then arrive through callbacks, and each
 * path ends in sendPreviewToCaller or sendErrorToCaller, both of which stop the service. An error
 * broadcast carries an empty path and an empty APP_PID.
 */
package com.lge.lgworld.freecontent.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.ThemePreview;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.image.ImageDownloader;
import com.lge.lgworld.lib.util.LogUtil;

public class ThemePreviewService extends IntentService {

    private static final String TAG = ThemePreviewService.class.getSimpleName();
    private RequestQueue contentClient;

    public ThemePreviewService() {
        super(TAG);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo("LG_WORLD", "== ThemePreviewService onCreate ==");

        contentClient = ((ComponentProvider) getApplicationContext()).getRequestQueue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo("LG_WORLD", "== ThemePreviewService onDestory ==");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.logInfo("LG_WORLD", "== ThemePreviewService onStartCommand ==");
        // A null intent stops the service without any broadcast.
        if (intent == null) {
            stopSelf();
            return;
        }
        String caller = intent.getStringExtra("caller");

        // Without a connection, no request is made and the caller receives the error broadcast.
        if (!NetworkUtils.isConnected(this)) {
            sendErrorToCaller(caller);
            return;
        }

        loadThemePreview(caller);
    }

    private void loadThemePreview(final String caller) {
        contentClient.enqueueWithCallback(
                new RequestWrapper(ApiRequest.fromTemplate(StoreApi.THEME_PREVIEW,
                        DeviceType.PHONE)),
                new ResultCallback<ThemePreview>() {
                    @Override
                    public void onResult(ThemePreview result, Exception exception) {
                        // Only the first item is used, and only when both its pId and imgUrl are
                        // non-empty. A null result, an exception or an empty list all fall through
                        // to the error broadcast.
                        if (result != null && exception == null && !result.items.isEmpty()) {
                            final ThemePreview.Item item = result.items.get(0);
                            if (!TextUtils.isEmpty(item.pId) && !TextUtils.isEmpty(item.imgUrl)) {
                                fetchPreviewImage(item, caller);
                                return;
                            }
                        }
                        sendErrorToCaller(caller);
                    }
                }
        );
    }

    private void fetchPreviewImage(final ThemePreview.Item item, final String caller) {
        ImageDownloader.download(this, item.imgUrl, new ImageDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(String filePath) {
                // A null or empty path from the downloader counts as a failure.
                if (TextUtils.isEmpty(filePath)) {
                    sendErrorToCaller(caller);
                } else {
                    Log.d(ThemePreview.class.getSimpleName(), "theme preview image path : " + filePath);
                    sendPreviewToCaller(item, caller, filePath);
                }
            }
        });
    }

    private void sendPreviewToCaller(ThemePreview.Item item, String caller, String imagePath){
        LogUtil.logInfo("LG_WORLD", "= ThemePreviewService sendMessageToCaller = " + caller);
        // A null item sends no broadcast, but the service still stops.
        if(item != null){
            Intent broadcastIntent = new Intent(caller);
            broadcastIntent.putExtra("path", imagePath);
            broadcastIntent.putExtra("APP_PID", item.pId);
            broadcastIntent.putExtra("APP_PACKAGENAME", item.packageName);
            sendBroadcast(broadcastIntent);
        }
        stopSelf();
    }

    private void sendErrorToCaller(String caller){
        LogUtil.logInfo("LG_WORLD", "= ThemePreviewService sendErrorToCaller =" + caller);
        // With no caller there is no action to broadcast on, so the service only stops. The error
        // intent does not include APP_PACKAGENAME.
        if(caller != null){
            Intent broadcastIntent = new Intent(caller);
            broadcastIntent.putExtra("path", "");
            broadcastIntent.putExtra("APP_PID", "");
            sendBroadcast(broadcastIntent);
        }
        stopSelf();
    }
}
