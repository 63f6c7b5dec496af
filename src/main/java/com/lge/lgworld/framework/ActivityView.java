/*
 * Declares what a screen must offer the rest of the app: progress and loading indicators, login
 * state, closing itself, and opening detail screens, external URLs, web views, web popups and the
 * my-apps page.
 */
package com.lge.lgworld.framework;

import android.os.Bundle;

import com.lge.lgworld.fc.download.request.DeviceType;

import java.util.Observer;

/**
 * Because this extends java.util.Observer, every implementer must also provide update(Observable,
 * Object) to receive change notifications.
 */
public interface ActivityView extends ComponentProvider, EventListener, Observer {
    void finishView();

    void hideProgress();

    boolean isLoggedIn();

    void openDetail(Bundle bundle);

    void openDetailForResult(Bundle bundle, int requestCode);

    void showLoadingSpinner(boolean cancelable);

    void setLoading(boolean isLoading);

    void openExternalUrl(String url);

    void openMyAppsPage(DeviceType deviceType, String intentData);

    void showProgress();

    void openWebView(String url);

    void showWebPopup(String path);
}
