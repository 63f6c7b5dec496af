package com.lge.watchstore.command;

public enum LunaCommand {

	/**
	 * NONE is what fromCode returns for any code that has no constant.
	 */
	NONE(-1, ""),
	ALL_SYSTEM_PROPERTY(0, "luna://com.palm.preferences/systemProperties/getAllSysProperties"),
	BLUETOOTH_PROPERTY(1, "luna://com.palm.bluetooth/getstatus"),
	SYSTEM_PROPERTY(2, "luna://com.palm.preferences/systemProperties/getSysProperty"), 
	SEND_FILE(3, "luna://com.lge.watchmanager/sendFile"),

    ALL_INSTALLED_APP_LIST(10, "luna://com.webos.applicationManager/listApps"),
	APP_INFO(11, "luna://com.webos.applicationManager/getAppInfo"),
	INSTALL_IPK(12, "luna://com.webos.appInstallService/installInternal"),
	REMOVE_IPK(13, "palm://com.webos.appInstallService/remove"),
	LAUNCH_IPK(14, "luna://com.webos.applicationManager/launch"),

	/**
	 * APPLY_CLOCKFACE and SET_RINGTONE share this URL, so a URL cannot be mapped back to a single
	 * constant.
	 */
	APPLY_CLOCKFACE(15,"luna://com.webos.settingsservice/setSystemSettings"),
	DISPLAY_ON(16, "luna://com.palm.display/control/setState"),

	COPY_RINGTONE(20, "palm://com.lge.service.music/copyFile"),
    SET_RINGTONE(21,"luna://com.webos.settingsservice/setSystemSettings"),
    COPY_UPDATE_MUSIC(22, "luna://com.lge.service.music/watch"),
    COPY_UPDATE_WALLPAPER(23, "luna://com.palm.service.photos/watchCmd"),
    GET_AUDIO_INFO(24,"luna://com.lge.service.music/getAudioDetails"),
    DELETE_RECEIVED_FILE(25,"palm://com.lge.watchmanager/removeReceivedFile"),
    DELETE_AUDIO_FILE(26, "palm://com.lge.service.music/deleteAudioFiles"),
    RESET_RINGTONE(27, "luna://com.webos.settingsservice/getSystemSettings"),

    GENERATE_RO_REQUEST_MSG(30, "luna://com.webos.service.sm/license/apps/generateRORequest"),
    INSTALL_RIGHTS_OBJECT(31, "luna://com.webos.service.sm/license/apps/installRights"),
    GET_DRM_STATUS(32, "luna://com.webos.service.sm/license/apps/getDrmStatus"),
    REMOVE_RIGHTS_OBJECT(33, "luna://com.webos.service.sm/license/apps/uninstallRights");

	private int code;
	private String url;

	private LunaCommand(int code, String url) {
		this.code = code;
		this.url = url;
	}

	/**
	 * Works by a linear scan over values(), returning the first match. For example, fromCode(21)
	 * returns SET_RINGTONE, while fromCode(5) falls in the gap between 3 and 10 and returns NONE.
	 */
	public static LunaCommand fromCode(int code) {
		for (LunaCommand c : values()) {
			if (c.getCode() == code) {
				return c;
			}
		}
		return NONE;
	}

	public int getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Any implicit string conversion throws, including concatenating a constant into a log
	 * message. Use name(), getCode() or getUrl() instead.
	 */
	@Override
	public String toString() {
		throw new IllegalStateException();
	}

}
