/*
 * Holds a watch request built from an Intent, plus a license URL that callers attach afterwards;
 * the license stays null until setLicenseUrl is called.
 */
package com.lge.lgworld.fc.watch;

import android.content.Intent;

import com.lge.lgworld.fc.data.json.LicenseUrl;
import com.lge.watchstore.lgwsstarter.WatchRequestInfo;

public class AppProtectRequestInfo extends WatchRequestInfo {

	private LicenseUrl licenseUrl;
	public AppProtectRequestInfo(Intent intent) {
		super(intent);
	}

	public LicenseUrl getLicenseUrl() {
		return licenseUrl;
	}

	public void setLicenseUrl(LicenseUrl licenseUrl) {
		this.licenseUrl = licenseUrl;
	}
}
