package com.lge.lgworld.freecontent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.account.AuthTokenRequester;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.CommonBillingActivityTest;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.MyAppListPhoneActivity;
import com.lge.lgworld.ui.activity.MyAppsListActivity;
import com.lge.lgworld.ui.activity.ProductDetailsActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest;
import com.lge.lgworld.ui.activity.SettingsActivityTest;
import com.lge.lgworld.ui.activity.WatchDefaultAppsListActivity;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The update alarm's check finds an installed app older than the purchased one, starts its download (auto update on) and
 * sets the next check; with auto update off, on an LG phone, it tells how many updates there are and the tap opens My apps,
 * unless app update notifications are off; with LG World's auto update on, the self-update check downloads the client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class PollingServiceTest {

	@Before
	public void setUp() throws InterruptedException {
		DownloadServiceTest.freshProcess(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		LGLicensingServiceTest.signOut();
		// the check queued the update's download, which no download service runs here
		DownloadService.downloadQueue.clear();
		// the screens a test opened hear their requests' answers in this test, not in the next one
		ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(Class.forName("com.lge.lgworld.fc.api.RequestManager$RequestAsyncTask"), "executor");
		for (int i = 0; i < 100 && requests.getActiveCount() + requests.getQueue().size() > 0; i++)
			Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkDownloadsTheUpdate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		WriteReviewActivityTest.serve(server);
		LGLicensingServiceTest.signIn();
		// the user turns auto update on in Settings, which sets the check's alarm
		SettingsActivityTest.choose("auto_updates", 2);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo chess = new PackageInfo();
		chess.packageName = "com.example.pocketchess";
		chess.versionCode = 5;
		shadowOf(app.getPackageManager()).installPackage(chess);

		Robolectric.buildService(PollingService.class, fire(app)).create().startCommand(0, 1);
		Intent download = DownloadServiceTest.await(i -> i.getComponent() != null && DownloadService.class.getName().equals(i.getComponent().getClassName()));
		server.stop();
		assertEquals("1003", download.getStringExtra("applId"));
		// the check comes again in a week
		assertNotNull(SettingsActivityTest.appCheck(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))));
	}

	@Test
	public void selfUpdateCheckDownloadsTheClient() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			// a phone's external storage holds the app's own files, mounted
			ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			WriteReviewActivityTest.serve(server);
			LGLicensingServiceTest.signIn();
			SettingsActivityTest.choose("auto_lgworld_info_new", 2);
			// the phone has an older client than the store's, and its battery is charged (a sticky broadcast)
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
			app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));

			// the daily alarm's check downloads the store's current client
			Intent check = new Intent("com.lge.lgworld.action.CHECK_LGWORLD_UPDATE").setClassName(app, PollingService.class.getName());
			ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class, check).create().startCommand(0, 1);
			Intent download = DownloadServiceTest.await(i -> i.getComponent() != null && DownloadService.class.getName().equals(i.getComponent().getClassName()));
			assertEquals("-1", download.getStringExtra("applId"));
			ServiceController<DownloadService> downloader = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
			for (int i = 0; i < 200 && !DownloadService.downloadQueue.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(new File(Environment.getExternalStorageDirectory(), "LGWorld/.Temp/LGWorld.apk").length() > 0);
			// the check ended once it had queued the download, and the downloader once its queue was empty; the system
			// ends a stopped service
			assertTrue(shadowOf(polling.get()).isStoppedBySelf());
			polling.destroy();
			downloader.destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * The check asks the store first: told of new terms or of a client update it forces, it leaves the apps for the next
	 * check; told the account's token expired, it stops with no next check.
	 */
	@Test
	public void storeAnswerHoldsTheCheckBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		StoreServer server = new StoreServer();
		try {
			WriteReviewActivityTest.serve(server);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			installed("com.example.pocketchess", 5);
			app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
			LGLicensingServiceTest.signIn();
			SettingsActivityTest.choose("auto_updates", 2);
			server.provision("tester@example.com", "tokenExpired");
			assertTrue(check(app, fire(app)).isStoppedBySelf());
			assertNull(SettingsActivityTest.appCheck(shadowOf(alarms)));

			LGLicensingServiceTest.signOut();
			LGLicensingServiceTest.signIn("ann@example.com");
			server.provision("US", "newTerms");
			assertTrue(check(app, new Intent("com.lge.lgworld.action.CHECK_APP_UPDATE").setClassName(app, PollingService.class.getName())).isStoppedBySelf());

			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
			server.provision("US", "forcedUpdate");
			// the next check, which the last one set
			assertTrue(check(app, fire(app)).isStoppedBySelf());
			assertNotNull(SettingsActivityTest.appCheck(shadowOf(alarms)));
		} finally {
			server.stop();
		}
	}

	/** The check's alarm comes while the phone is offline: the check stops at once and comes again in a week. */
	@Test
	public void offlineCheckComesAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			WriteReviewActivityTest.serve(server);
			LGLicensingServiceTest.signIn();
			SettingsActivityTest.choose("auto_updates", 2);
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			assertTrue(check(app, fire(app)).isStoppedBySelf());
			assertNotNull(SettingsActivityTest.appCheck(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))));
		} finally {
			server.stop();
		}
	}

	/** Runs the apps' update check until it stops itself; it has started no download. */
	private static ShadowService check(Application app, Intent check) throws InterruptedException {
		PollingService polling = Robolectric.buildService(PollingService.class, check).create().startCommand(0, 1).get();
		for (int i = 0; i < 100 && !shadowOf(polling).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService())
			assertNotEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		return shadowOf(polling);
	}

	/** Fires the alarm of the apps' update check, as the system does at its time (it leaves the schedule); the check's intent. */
	private static Intent fire(Application app) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = SettingsActivityTest.appCheck(alarms);
		alarms.fireAlarm(alarm);
		return shadowOf(alarm.operation).getSavedIntent();
	}

	private static void installed(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void notifyOnlyCheckPostsTheCount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			int port = WriteReviewActivityTest.serve(server);
			LGLicensingServiceTest.signIn();
			// auto update off in Settings: the check only tells
			SettingsActivityTest.choose("auto_updates", 0);
			// the account downloaded Star Notes earlier, as the app sends a download with the account's token (it owns Pocket Chess); the phone has older versions of both
			new AuthTokenRequester(app, null).requestAuthToken("PollingServiceTest", true);
			for (int i = 0; i < 100 && ((ComponentProvider) app).getAppManager().getAuthToken() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			CommonBillingActivityTest.page(port, "/store/apis/products/phone/apps/files?id=1001&type=F");
			installed("com.example.starnotes", 1);
			installed("com.example.pocketchess", 5);
			// an LG phone: the watch manager is installed, a watch paired
			WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
			NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent check = new Intent("com.lge.lgworld.action.CHECK_APP_UPDATE").setClassName(app, PollingService.class.getName());
			ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class, check).create().startCommand(0, 1);
			assertTrue(watch.await(() -> shadowOf(notices).getNotification("LGWorldPolling", 0) != null));
			Notification shown = shadowOf(notices).getNotification("LGWorldPolling", 0);
			assertEquals("2 updates available", shadowOf(shown).getContentText().toString());
			// nothing is new among the watch's default apps
			assertNull(shadowOf(notices).getNotification("LGWorldPolling", 2));

			// the tap opens My apps
			Robolectric.buildActivity(GateActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
			String opened = null;
			for (int i = 0; i < 200 && !MyAppListPhoneActivity.class.getName().equals(opened); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null && next.getComponent() != null)
					opened = next.getComponent().getClassName();
				Thread.sleep(50);
			}
			assertEquals(MyAppListPhoneActivity.class.getName(), opened);
			// the check stopped itself, and the system ends a stopped service
			polling.destroy();

			// with app update notifications turned off in Settings, the check has nothing to do while auto update is off
			notices.cancelAll();
			SettingsActivityTest.choose("app_update_noti", -1);
			PollingService quiet = Robolectric.buildService(PollingService.class, check).create().startCommand(0, 2).get();
			assertTrue(watch.await(() -> shadowOf(quiet).isStoppedBySelf()));
			assertNull(shadowOf(notices).getNotification("LGWorldPolling", 0));
		} finally {
			server.stop();
		}
	}

	/**
	 * With auto update off, newer versions of two apps on the paired watch, one of them also one of the watch's default apps, are
	 * told among the watch's updates (2) and the one among its default apps' updates (1); each tap opens the list of those updates.
	 */
	@Test
	public void watchAndDefaultAppUpdatesAreTold() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			WriteReviewActivityTest.serve(server);
			LGLicensingServiceTest.signIn();
			WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
			// the user puts Step Counter, which the watch came with, and Rain Watch, which it did not, on the watch from their details, opened by links to them
			for (String id : new String[] {"2001", "2002"}) {
				Robolectric.buildActivity(GateActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=" + id))).setup();
				ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, ProductDetailsPhoneActivityTest.next()).setup();
				Button install = detail.get().findViewById(R.id.detailRightBtn);
				assertTrue(watch.await(() -> install.isShown() && "Download".contentEquals(install.getText())));
				install.performClick();
				assertTrue(watch.await(() -> watch.started(DownloadService.class) != null));
				Robolectric.buildService(DownloadService.class, watch.started(DownloadService.class)).create().startCommand(0, 1);
				assertTrue(watch.await(() -> "Open".contentEquals(install.getText())));
				detail.pause().stop().destroy();
				shadowOf(app).clearStartedServices();
				server.release(id, "9", "9.0");
			}

			SettingsActivityTest.choose("auto_updates", 0);
			// the system runs the watch command service that the home started when it opened
			watch.deliver();
			NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent check = new Intent("com.lge.lgworld.action.CHECK_APP_UPDATE").setClassName(app, PollingService.class.getName());
			Robolectric.buildService(PollingService.class, check).create().startCommand(0, 1);
			assertTrue(watch.await(() -> shadowOf(notices).getNotification("LGWorldPolling", 2) != null));
			Notification watchApps = shadowOf(notices).getNotification("LGWorldPolling", 1);
			Notification defaultApps = shadowOf(notices).getNotification("LGWorldPolling", 2);
			assertEquals("2 watch updates available", shadowOf(watchApps).getContentText().toString());
			assertEquals("1 default watch app updates available", shadowOf(defaultApps).getContentText().toString());
			Intent mine = tap(watchApps);
			assertEquals(MyAppsListActivity.class.getName(), mine.getComponent().getClassName());
			assertTrue(mine.getBooleanExtra("DETAIL_UPDATE", false));
			Intent list = tap(defaultApps);
			assertEquals(WatchDefaultAppsListActivity.class.getName(), list.getComponent().getClassName());
			assertTrue(list.getBooleanExtra("DETAIL_UPDATE", false));
		} finally {
			server.stop();
		}
	}

	/** Taps the notification, which opens the gate; returns the screen the gate opens. */
	private static Intent tap(Notification shown) throws InterruptedException {
		Robolectric.buildActivity(GateActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
		return ProductDetailsPhoneActivityTest.next();
	}
}
