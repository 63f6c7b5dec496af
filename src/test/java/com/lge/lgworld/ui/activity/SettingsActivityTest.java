package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.freecontent.service.PollingService;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

/** Settings shows the stored Wi-Fi-only value and a tap changes it; changing auto update stores it and sets or cancels the daily update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void autoUpdateSchedulesTheCheck() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		StoreServer.pointApp(app, server.start());
		LGLicensingServiceTest.signIn();
		AppSettings.getInstance().setCountryCode("US");
		AppSettings.getInstance().setLanguageCode("en");
		ShadowBuild.setManufacturer("LGE");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent().setClassName(app, SettingsActivity.class.getName())).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		// the Wi-Fi-only switch shows what downloads use, and a tap changes both
		CheckBoxPreference wifi = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("download_via_wifi");
		assertTrue(AppSettings.getInstance().isDownloadViaWifi());
		assertTrue(wifi.isChecked());
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == wifi) list.performItemClick(null, i, 0);
		assertFalse(wifi.isChecked());
		assertFalse(AppSettings.getInstance().isDownloadViaWifi());

		Preference auto = settings.getPreferenceScreen().findPreference("auto_updates");
		assertTrue(auto.getOnPreferenceChangeListener().onPreferenceChange(auto, "W"));
		assertEquals("W", AppSettings.getInstance().getAutoUpdateMode());
		Intent check = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PollingService.class.getName(), check.getComponent().getClassName());
		assertEquals("com.lge.lgworld.action.CHECK_APP_UPDATE", check.getAction());

		assertTrue(auto.getOnPreferenceChangeListener().onPreferenceChange(auto, "N"));
		assertEquals("N", AppSettings.getInstance().getAutoUpdateMode());
		assertNull(alarms.peekNextScheduledAlarm());
		server.stop();
	}
}
