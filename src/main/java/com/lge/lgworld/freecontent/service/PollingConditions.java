package com.lge.lgworld.freecontent.service;

import android.content.Context;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.NetworkUtils;

/**
 * Factors for background download.
 */
public class PollingConditions implements UpdateConditions {
    /**
     * The update mode and update notification setting are read from AppSettings on every call, so changes apply at
     * once.
     */
    AppManager appState;
    Context context;

    public PollingConditions(AppManager appState, Context context) {
        this.appState = appState;
        this.context = context;
    }

    private boolean hasPendingAccount() {
        return appState.isPaid() || appState.isRegistered();
    }

    /**
     * A null appState counts as not ready; a paid or registered account is accepted in place of
     * ready.
     */
    @Override
    public boolean isReady() {
        return appState != null && (appState.isReady() || hasPendingAccount());
    }

    @Override
    public boolean isUpdateNotificationOff() {
        return !AppSettings.getInstance().isUpdateNotificationEnabled();
    }

    @Override
    public boolean isAutoUpdateOff() {
        return "N".equals(AppSettings.getInstance().getAutoUpdateMode());
    }

    @Override
    public boolean isAutoUpdateWifiOnly() {
        return "W".equals(AppSettings.getInstance().getAutoUpdateMode());
    }

    /**
     * State 0 counts as disconnected; only state 1 (Wi-Fi, WiMAX, Bluetooth) counts as Wi-Fi.
     */
    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.getConnectState(context) != 0;
    }

    @Override
    public boolean isWifiConnected() {
        return NetworkUtils.getConnectState(context) == 1;
    }
}
