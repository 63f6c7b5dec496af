/*
 * Request to the watch store starter, built either from intent extras or from a parcel. The intent
 * constructor fills every field except cid, which setCid supplies. writeToParcel and the parcel
 * constructor must handle the thirteen fields in the same order and with the same types, since
 * WatchCommand sends this object field by field after a presence flag.
 */
package com.lge.watchstore.lgwsstarter;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.lge.watchstore.command.LunaCommand;

/**
 * One request for the watch store starter, read from the extras of the intent that asked the
 * command service for it, and handed on to the starter as a parcel.
 */
public class WatchRequestInfo implements Parcelable {

	/**
	 * Set from a Serializable extra when built from an intent, and rebuilt from an int code when
	 * read from a parcel.
	 */
	private LunaCommand command;
	private String appId;
	private String appTitle;
	private String packageName;
	private String versionCode;
	private String filePath;
	private long fileSize;
	private String fileName;
	private boolean existingDrm;
	private boolean showNotification;
	private int apiType;
	private boolean preloadApp;
	/**
	 * Not read from the intent; it is set only through setCid and still travels in the parcel.
	 */
	private String cid;

	/**
	 * Extras that are missing leave the string fields null, fileSize at 0, apiType at 0 and the
	 * booleans false. A command extra of another type makes the cast throw ClassCastException.
	 */
	public WatchRequestInfo(Intent intent) {
		command = (LunaCommand) intent.getSerializableExtra("WatchManager_Command");
		appId = intent.getStringExtra("AppID");
		appTitle = intent.getStringExtra("WatchManager_APP_TITLE");
		packageName = intent.getStringExtra("APP_PACKAGE_NAME");
		versionCode = intent.getStringExtra("APP_VERSIONCODE");
		filePath = intent.getStringExtra("WatchManager_FILEPATH");
		fileSize = intent.getLongExtra("WatchManager_FILESIZE", 0L);
		fileName = intent.getStringExtra("Ringtone File Name");
		existingDrm = intent.getBooleanExtra("isExistingDrm", false);
		showNotification = intent.getBooleanExtra("Notification_state", false);
		apiType = intent.getIntExtra("apiType", 0);
		preloadApp = intent.getBooleanExtra("isPreloadApp", false);
	}

	protected WatchRequestInfo(Parcel in) {
		// The command arrives as the int that writeToParcel wrote, and fromCode maps it back.
		command = LunaCommand.fromCode(in.readInt());
		appId = in.readString();
		appTitle = in.readString();
		packageName = in.readString();
		versionCode = in.readString();
		filePath = in.readString();
		fileSize = in.readLong();
		fileName = in.readString();
		// Booleans travel as ints, and any nonzero value reads as true.
		existingDrm = in.readInt() != 0;
		showNotification = in.readInt() != 0;
		apiType = in.readInt();
		preloadApp = in.readInt() != 0;
		cid = in.readString();
	}

	public static final Creator<WatchRequestInfo> CREATOR = new Creator<WatchRequestInfo>() {
		@Override
		public WatchRequestInfo createFromParcel(Parcel in) {
			return new WatchRequestInfo(in);
		}

		@Override
		public WatchRequestInfo[] newArray(int size) {
			return new WatchRequestInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The command travels as its code, in the order the parcel constructor reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null command is written as NONE's code, so the first int is always present for the
		// reader.
		dest.writeInt(command != null ? command.getCode() : LunaCommand.NONE.getCode());
		dest.writeString(appId);
		dest.writeString(appTitle);
		dest.writeString(packageName);
		dest.writeString(versionCode);
		dest.writeString(filePath);
		dest.writeLong(fileSize);
		dest.writeString(fileName);
		// Booleans are written as 1 or 0 because the reader decodes them with readInt.
		dest.writeInt(existingDrm ? 1 : 0);
		dest.writeInt(showNotification ? 1 : 0);
		dest.writeInt(apiType);
		dest.writeInt(preloadApp ? 1 : 0);
		// cid is written last, matching the last read in the parcel constructor.
		dest.writeString(cid);
	}

	public LunaCommand getCommand() {
		return command;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public boolean isShowNotification() {
		return showNotification;
	}

	public int getApiType() {
		return apiType;
	}

	public boolean isPreloadApp() {
		return preloadApp;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
