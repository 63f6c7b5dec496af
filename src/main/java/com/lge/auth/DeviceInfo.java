package com.lge.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

class DeviceInfo {
	/**
	 * Builds an upper-case device id from model, serial and the package name hash.
	 * 
	 * @param context
	 * @return device id
	 */
	@SuppressLint("DefaultLocale")
	static String getDeviceId(Context context) {

		// Upper-cased with the default locale, with spaces turned into dashes. For example, model
		// "Nexus 5" and serial "abc" give "NEXUS-5-ABC-" plus the hash. A negative hash shows up
		// as "--".
		return (Build.MODEL + "-" + Build.SERIAL)
				.toUpperCase().replace(" ", "-")
				+ "-"
				+ context.getPackageName().toString().hashCode();
	}
}
