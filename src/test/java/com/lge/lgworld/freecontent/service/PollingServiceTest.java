package com.lge.lgworld.freecontent.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The update alarm's check finds an installed app older than the purchased one, starts its download (auto update on) and sets the next check. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void checkDownloadsTheUpdate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		StoreServer.pointApp(app, server.start());
		LGLicensingServiceTest.signIn();
		AppSettings.getInstance().setCountryCode("US");
		AppSettings.getInstance().setLanguageCode("en");
		AppSettings.getInstance().setAutoUpdateMode("A");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		PackageInfo chess = new PackageInfo();
		chess.packageName = "com.example.pocketchess";
		chess.versionCode = 5;
		shadowOf(app.getPackageManager()).installPackage(chess);

		Intent check = new Intent("com.lge.lgworld.action.CHECK_APP_UPDATE").setClassName(app, PollingService.class.getName());
		Robolectric.buildService(PollingService.class, check).create().startCommand(0, 1);
		Intent download = null;
		for (int i = 0; i < 200 && download == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			download = shadowOf(app).getNextStartedService();
			Thread.sleep(50);
		}
		server.stop();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("1003", download.getStringExtra("applId"));
		// the check comes again in a week
		Intent again = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(check.getAction(), again.getAction());
	}
}
