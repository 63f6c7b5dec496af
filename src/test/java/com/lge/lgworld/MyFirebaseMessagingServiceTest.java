package com.lge.lgworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.freecontent.service.PollingService;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.activity.WebViewActivity;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;
import com.lge.lgworld.ui.comp.WebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * A push for a signed-in user shows a notification that opens GateActivity; a sticker push goes to the camera app;
 * the notification of an event or a web push opens its page; a client-update push's tap downloads the client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MyFirebaseMessagingServiceTest {

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void pushShowsNotificationToGate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		int port = server.start();
		LGLicensingServiceTest.signIn();
		Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(app, MyFirebaseMessagingService.class.getName())
				.putExtra("collapse_key", "LGSW_INVOKE_DETAIL").putExtra("message", "A new app").putExtra("APP_PID", "1001")
				.putExtra("imgUrl", "http://127.0.0.1:" + port + "/img/push.png");
		Notification shown = notify(app, push);
		server.stop();
		assertNotNull(shown);
		assertEquals("A new app", shadowOf(shown).getContentText().toString());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(GateActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("com.lge.lgworld.intent.action.ACTION_GCM_PUSH", open.getAction());
		assertEquals("LGSW_INVOKE_DETAIL", open.getStringExtra("lgworld.receiver"));
		assertEquals("1001", open.getStringExtra("APP_PID"));

		Robolectric.buildService(MyFirebaseMessagingService.class, push.putExtra("collapse_key", "CAMERA_APP_NEW")).create().startCommand(0, 2);
		Intent sticker = null;
		for (int i = 0; i < 100 && sticker == null; i++) {
			if (!shadowOf(app).getBroadcastIntents().isEmpty()) sticker = shadowOf(app).getBroadcastIntents().get(0);
			Thread.sleep(50);
		}
		assertEquals("com.lge.camera.sticker.NEW_STICKER_PACK_UPDATE", sticker.getAction());
		assertEquals("com.lge.camera", sticker.getComponent().getPackageName());
	}

	@Test
	public void updatePushTapDownloadsTheClient() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DownloadServiceTest.freshProcess(app);
		StoreServer server = new StoreServer();
		// a phone's external storage holds the app's own files, mounted
		ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WriteReviewActivityTest.serve(server);
		LGLicensingServiceTest.signIn();
		AppSettings.getInstance().setSmartworldAutoUpdateMode("A");
		// the phone has an older client than the store's
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		// its battery is charged (the system keeps the last battery state as a sticky broadcast)
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(app, MyFirebaseMessagingService.class.getName())
				.putExtra("collapse_key", "update").putExtra("message", "A new version of the store");
		Notification shown = notify(app, push);
		// the user taps it: the update check starts and downloads the store's current client
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent check = shadowOf(app).getNextStartedService();
		assertEquals(PollingService.class.getName(), check.getComponent().getClassName());
		ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class, check).create().startCommand(0, 1);
		Intent download = null;
		for (int i = 0; i < 200 && download == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			download = shadowOf(app).getNextStartedService();
			Thread.sleep(50);
		}
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("-1", download.getStringExtra("applId"));
		// the download service, as the system starts it, fetches the client
		ServiceController<DownloadService> downloader = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File client = new File(Environment.getExternalStorageDirectory(), "LGWorld/.Temp/LGWorld.apk");
		for (int i = 0; i < 200 && !DownloadService.downloadQueue.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		server.stop();
		assertTrue(DownloadService.downloadQueue.isEmpty());
		assertTrue(client.length() > 0);
		// both services stopped themselves, and the system ends a stopped service
		polling.destroy();
		downloader.destroy();
	}

	@Test
	public void eventAndWebPushesOpenTheirPages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			WriteReviewActivityTest.serve(server);
			LGLicensingServiceTest.signIn();

			Intent event = openFromNotification(app, "LGSW_INVOKE_EVENT", "/store/webview/events/retrieveEventDetail.dev?eventId=71");
			assertEquals(MainActivity.class.getName(), event.getComponent().getClassName());
			ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, event).setup();
			Fragment page = null;
			for (int i = 0; i < 100 && !(page instanceof WebFragment); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				page = home.get().getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
				Thread.sleep(50);
			}
			String loaded = shadowOf((WebView) page.getView()).getLastLoadedUrl();
			home.pause().stop().destroy();
			assertTrue(loaded, loaded.matches("https?://[^/]+/store/webview/events/retrieveEventDetail\\.dev\\?eventId=71&from=ex"));

			Intent web = openFromNotification(app, "LGSW_INVOKE_WEB", "/store/webview/events.dev");
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			loaded = shadowOf((WebView) screen.findViewById(R.id.commonWebView)).getLastLoadedUrl();
			assertTrue(loaded, loaded.matches("https?://[^/]+/store/webview/events\\.dev"));
		} finally {
			server.stop();
		}
	}

	/** Hands the push to the app's messaging service and waits for the notification it shows. */
	private static Notification notify(Application app, Intent push) throws InterruptedException {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
		Notification shown = null;
		for (int i = 0; i < 200 && shown == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			shown = shadowOf(manager).getNotification("LGworld_Fcm", 0);
			Thread.sleep(50);
		}
		return shown;
	}

	/** Receives the push, taps its notification (which opens the gate) and returns the screen the gate opens. */
	private static Intent openFromNotification(Application app, String receiver, String url) throws InterruptedException {
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(app, MyFirebaseMessagingService.class.getName())
				.putExtra("collapse_key", receiver).putExtra("message", "Winter picks").putExtra("URL", url);
		Notification shown = notify(app, push);
		Robolectric.buildActivity(GateActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())
					&& !GateActivity.class.getName().equals(next.getComponent().getClassName()))
				return next;
			Thread.sleep(50);
		}
		return null;
	}
}
