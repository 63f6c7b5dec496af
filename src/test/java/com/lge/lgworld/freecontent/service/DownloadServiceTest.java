package com.lge.lgworld.freecontent.service;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.lge.lginstallservies.InstallService;
import com.lge.lgworld.InstallerReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.api.RequestManager;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.watch.WatchManager;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.PackageInstallActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A signed-in user's Download on a free app's detail gets the file, installs it (the APK goes; the download provider
 * tells other apps it is installed) and the detail then opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class DownloadServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the app's main looper and threads until an intent the app starts meets the test. */
	public static Intent await(Predicate<Intent> test) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity())
				if (test.test(started))
					return started;
			for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService())
				if (test.test(started))
					return started;
			Thread.sleep(50);
		}
		return null;
	}

	private static Predicate<Intent> component(String name) {
		return i -> i.getComponent() != null && i.getComponent().getClassName().contains(name);
	}

	@Before
	public void setUp() throws InterruptedException {
		freshProcess(app);
	}

	/**
	 * A fresh start of the app's process: the download queue and state, install database, local receivers, watch
	 * observers, file roots and the request queue (with the last test's context) the last test kept go with it (this
	 * app's own InstallerReceiver registered again, as LGWorld.onCreate does). So do the download service's threads: one
	 * an earlier test started finds its queue empty and ends its loop, and its downloads end, before this test queues one
	 * (it would take it with the old process).
	 */
	public static void freshProcess(Application app) throws InterruptedException {
		DownloadService.downloadQueue.clear();
		DownloadService.downloadState = 0;
		LGApplication.g_alDownloadInfo.clear();
		for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().anyMatch(DownloadServiceTest::downloading); i++)
			Thread.sleep(50);
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		InstallerReceiver installer = new InstallerReceiver();
		LocalBroadcastManager.getInstance(app).registerReceiver(installer, installer.createIntentFilter());
		ReflectionHelpers.setStaticField(AppStoreDbHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(LGAppStoreDB.class, "m_oLGAppStoreDB", null);
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
		WatchManager.getInstance(app).deleteObservers();
	}

	/** A fresh process on a phone whose external storage, mounted, is the app's own files (Robolectric keeps the two apart); returns it. */
	public static File mountedStorage(Application app) throws InterruptedException {
		freshProcess(app);
		File files = app.getExternalFilesDir(null);
		ShadowEnvironment.setExternalStorageDirectory(files.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return files;
	}

	/** Whether a thread runs the download service's queue loop or a download. */
	private static boolean downloading(StackTraceElement[] trace) {
		for (StackTraceElement frame : trace)
			if ((frame.getClassName().equals(DownloadService.class.getName()) && frame.getMethodName().equals("runQueue"))
					|| frame.getClassName().startsWith(DownloadThread.class.getName()))
				return true;
		return false;
	}

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void freeAppIsDownloadedAndInstalled() throws Exception {
		StoreServer server = new StoreServer();
		try {
			// a phone's external storage holds the app's own files (Robolectric keeps the two apart), mounted
			File files = app.getExternalFilesDir(null);
			ShadowEnvironment.setExternalStorageDirectory(files.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			int port = serve(server);
			// an ordinary account, signed in through the LG account app
			LGLicensingServiceTest.signIn();
			// Robolectric's package parser reads no unsigned archive: it answers for the file as a device reads it
			File apk = new File(files + "/LGWorld/.Temp/1001");
			PackageInfo archive = new PackageInfo();
			archive.applicationInfo = new ApplicationInfo();
			archive.packageName = archive.applicationInfo.packageName = "com.example.starnotes";
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
			ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.fromHome("C01", "Star Notes")).setup();
			Activity detail = controller.get();
			assertTrue(waitFor(detail, "Star Notes"));
			Button button = detail.findViewById(R.id.detailRightBtn);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals("Download", button.getText().toString());
			button.performClick();

			Intent start = await(component(DownloadService.class.getName()));
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			Intent install = await(component("InstallStartService").and(i -> "1001".equals(i.getStringExtra("mID"))));
			Robolectric.buildService(InstallStartService.class, install).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// the install screen hands the file to the system installer, which installs the app and answers OK
			PackageInstallActivity installer = Robolectric.buildActivity(PackageInstallActivity.class, await(component("PackageInstallActivity"))).setup().get();
			ShadowActivity.IntentForResult system = shadowOf(installer).getNextStartedActivityForResult();
			assertEquals("application/vnd.android.package-archive", system.intent.getType());
			PackageInfo installed = new PackageInfo();
			installed.packageName = "com.example.starnotes";
			installed.versionCode = 3;
			shadowOf(app.getPackageManager()).installPackage(installed);
			ComponentName main = new ComponentName("com.example.starnotes", "com.example.starnotes.Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
			shadowOf(installer).receiveResult(system.intent, Activity.RESULT_OK, null);
			assertTrue(installer.isFinishing());
			assertFalse(apk.exists());
			// another app asks the download provider for the app's state: installed
			try (Cursor state = app.getContentResolver().query(Uri.parse("content://com.lge.lgworld.provider/download/1001"), null, null, null, null)) {
				assertTrue(state.moveToFirst());
				assertEquals(DownloadStatus.INSTALL_COMPLETE.ordinal(), state.getInt(state.getColumnIndex("status")));
			}
			// the server handed the whole file out once, which counts the app as the account's
			URLConnection purchases = new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/purchases").openConnection();
			purchases.setRequestProperty("X-LG-Token", ((ComponentProvider) app).getAppManager().getAuthToken().result.authToken);
			String bought = new String(purchases.getInputStream().readAllBytes(), "UTF-8");
			assertTrue(bought.contains("Star Notes"));

			// installed: the detail offers Open, which starts the app
			assertTrue(waitFor(detail, "Open"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			button.performClick();
			assertEquals(main, await(i -> main.equals(i.getComponent())).getComponent());
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** LG's installer service (its stand-in), installed as on an LG phone: up to date (10004), it answers the store's bind. */
	public static void installLgInstaller() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installer = new PackageInfo();
		installer.packageName = "com.lge.lginstallservies";
		installer.versionCode = 10004;
		shadowOf(app.getPackageManager()).installPackage(installer);
		ComponentName service = new ComponentName(installer.packageName, InstallService.class.getName());
		Intent bind = new Intent("com.lge.oobe.install").setComponent(service);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, Robolectric.buildService(InstallService.class, bind).create().get().onBind(bind));
	}

	/** On a phone with LG's installer, a signed-in user's Download on Star Notes' detail (version 3), the file downloaded; the detail. */
	private ActivityController<ProductDetailsPhoneActivity> downloadWithLgInstaller(StoreServer server) throws Exception {
		File files = mountedStorage(app);
		serve(server);
		installLgInstaller();
		LGLicensingServiceTest.signIn();
		PackageInfo archive = new PackageInfo();
		archive.applicationInfo = new ApplicationInfo();
		archive.packageName = archive.applicationInfo.packageName = "com.example.starnotes";
		archive.versionCode = 3;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(files + "/LGWorld/.Temp/1001", archive);
		ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.fromHome("C01", "Star Notes")).setup();
		assertTrue(waitFor(controller.get(), "Download"));
		controller.get().findViewById(R.id.detailRightBtn).performClick();
		Robolectric.buildService(DownloadService.class, await(component(DownloadService.class.getName()))).create().startCommand(0, 1);
		return controller;
	}

	/** On a phone with LG's installer, a downloaded app is installed through it, without the system's install screen. */
	@Test
	public void freeAppIsInstalledThroughLgInstaller() throws Exception {
		StoreServer server = new StoreServer();
		try {
			// the platform installs the package an installer's session names (Robolectric's ends each session as it is committed)
			PackageInstaller platform = app.getPackageManager().getPackageInstaller();
			platform.registerSessionCallback(new PackageInstaller.SessionCallback() {
				@Override
				public void onCreated(int sessionId) {
					PackageInfo installed = new PackageInfo();
					installed.packageName = platform.getSessionInfo(sessionId).getAppPackageName();
					installed.versionCode = 3;
					shadowOf(app.getPackageManager()).installPackage(installed);
				}
				@Override public void onBadgingChanged(int sessionId) {}
				@Override public void onActiveChanged(int sessionId, boolean active) {}
				@Override public void onProgressChanged(int sessionId, float progress) {}
				@Override public void onFinished(int sessionId, boolean success) {}
			}, new Handler(Looper.getMainLooper()));
			ActivityController<ProductDetailsPhoneActivity> controller = downloadWithLgInstaller(server);
			Activity detail = controller.get();
			Robolectric.buildService(InstallStartService.class, await(component("InstallStartService"))).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// the installer's answer reaches the app: installed, notified, and the detail opens the app
			assertTrue(waitFor(detail, "Open"));
			assertEquals(null, shadowOf(app).getNextStartedActivity());
			ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			assertTrue(notices.getAllNotifications().stream().anyMatch(n -> app.getString(R.string.notification_install_completed).equals(String.valueOf(n.extras.getCharSequence("android.text")))));
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * Error path: the phone's storage fills while an app downloads; LG's installer finds no room for it (-4) and the detail
	 * says the phone's storage is full (it said the watch's); the downloaded file stays, to be installed again.
	 */
	@Test
	public void fullStorageAtInstallIsTold() throws Exception {
		StoreServer server = new StoreServer();
		try {
			ActivityController<ProductDetailsPhoneActivity> controller = downloadWithLgInstaller(server);
			Activity detail = controller.get();
			Intent install = await(component("InstallStartService"));
			ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 0, 0);
			Robolectric.buildService(InstallStartService.class, install).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			AlertDialog full = null;
			for (int i = 0; i < 100 && full == null; i++, Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				full = ShadowAlertDialog.getLatestAlertDialog();
			}
			assertTrue(WriteReviewActivityTest.shows(full.getWindow().getDecorView(), app.getString(R.string.no_internal_memory)));
			full.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(waitFor(detail, "Install"));
			controller.pause().stop().destroy();
		} finally {
			ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
			server.stop();
		}
	}

	/**
	 * A download that the network left paused shows in its notification; tapping it opens the detail, which shows the
	 * pause with one Cancel (the layout showed a second one below it), and Cancel ends the download and its notification.
	 */
	@Test
	public void pausedDownloadOpensFromItsNotificationAndIsCancelled() throws Exception {
		StoreServer server = new StoreServer();
		try {
			mountedStorage(app);
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> first = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.fromHome("C01", "Star Notes")).setup();
			assertTrue(waitFor(first.get(), "Download"));
			first.get().findViewById(R.id.detailRightBtn).performClick();
			Intent start = await(component(DownloadService.class.getName()));
			// the phone loses its connection as the download starts
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			Notification paused = null;
			for (int i = 0; i < 100 && paused == null; i++, Thread.sleep(50))
				paused = notices.getNotification(1001);
			first.pause().stop().destroy();
			// the user taps the notification: the app's receiver opens the app's detail
			paused.contentIntent.send();
			ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, await(component("ProductDetailsPhoneActivity"))).setup();
			Activity detail = controller.get();
			assertTrue(waitFor(detail, app.getString(R.string.msg_download_condition_paused_wifionly)));
			assertFalse(detail.findViewById(R.id.detailProgressBtn).isShown());
			detail.findViewById(R.id.downloadCancelBtn).performClick();
			for (int i = 0; i < 100 && notices.getNotification(1001) != null; i++, Thread.sleep(50))
				shadowOf(Looper.getMainLooper()).idle();
			assertEquals(null, notices.getNotification(1001));
			assertTrue(waitFor(detail, "Download"));
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
