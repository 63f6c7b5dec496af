package com.lge.lgworld.fc.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSettingsTest {

	@Test
	public void settingsPersist() {
		Context context = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.getInstance();
		settings.init(context);

		settings.setDownloadViaWifi(false);
		settings.setMarketingAgreed(true);
		settings.setWifiOnlyNoticeHidden(true);

		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_WIFI_ONLY", true));
		assertFalse(settings.isWifiOnlyDownload());
		assertTrue(settings.isPushAdAgreed());
		assertTrue(settings.isWifiOnlyNoticeHidden());
	}
}
