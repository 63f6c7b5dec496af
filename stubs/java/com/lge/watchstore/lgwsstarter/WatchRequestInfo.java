// Stands in for the watch manager's request parcel (com.lge.watchstore.lgwsstarter): it keeps the extras of the request intent it is made from.
package com.lge.watchstore.lgwsstarter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lge.watchstore.command.LunaCommand;

public class WatchRequestInfo implements Parcelable {
	private final Bundle extras;

	public WatchRequestInfo(Intent intent) {
		extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
	}

	public LunaCommand getCommand() {
		return (LunaCommand) extras.getSerializable("WatchManager_Command");
	}

	public String getAppId() {
		return extras.getString("AppID");
	}

	public String getAppTitle() {
		return extras.getString("WatchManager_APP_TITLE");
	}

	public String getPackageName() {
		return extras.getString("APP_PACKAGE_NAME");
	}

	public String getVersionCode() {
		return extras.getString("APP_VERSIONCODE");
	}

	public int getApiType() {
		return extras.getInt("apiType");
	}

	public boolean isPreloadApp() {
		return extras.getBoolean("isPreloadApp");
	}

	public boolean isShowNotification() {
		return extras.getBoolean("Notification_state");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(extras);
	}
}
