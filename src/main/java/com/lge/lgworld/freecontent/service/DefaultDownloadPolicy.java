/*
 * Answers the update policy questions from the update mode setting, the network connect state and
 * the AppManager state.
 */
package com.lge.lgworld.freecontent.service;

import android.content.Context;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.NetworkUtils;

public class DefaultDownloadPolicy implements UpdatePolicy {

	Context context;
	AppManager state;
	public DefaultDownloadPolicy(AppManager state, Context context) {
		this.state = state;
		this.context = context;
	}

	@Override
	public boolean isUserLoggedIn() {
		// Returns true whenever isBusy is false or the update mode is N; it is false only while
		// busy under another mode.
		if (!this.isBusy()) return true;
		if ("N".equals(AppSettings.getInstance().getUpdateMode())) return true;
		
		return false;
	}

	@Override
	public boolean isWifiOnlyUpdateMode() {
		if ("W".equals(AppSettings.getInstance().getUpdateMode())) return true;
		return false;
	}

	@Override
	public boolean isNetworkConnected() {
		// Any connect state other than 0 counts as connected, while only state 1 counts as Wi-Fi.
		if (NetworkUtils.getConnectState(context) == 0) return false;
		return true;
	}

	@Override
	public boolean isWifiConnected() {
        if(NetworkUtils.getConnectState(context) == 1)
			return true;
		return false;
	}
	
	public boolean isBusy() {
		// A null AppManager counts as not busy.
		if(this.state==null) return false;
		return this.state.isReady() || this.state.isPaid() || this.state.isRegistered();
	}
}
