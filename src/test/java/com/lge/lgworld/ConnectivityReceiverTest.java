package com.lge.lgworld;

import static com.lge.lgworld.freecontent.service.DownloadServiceTest.await;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** A download that paused for want of a connection, or of Wi-Fi for a large file, goes on when Wi-Fi connects, and its app then goes to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class ConnectivityReceiverTest {

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	private static Predicate<Intent> component(String name) {
		return i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(name);
	}

	@Test
	public void wifiResumesThePausedDownload() throws Exception {
		// the phone loses its connection before the download service runs
		pausedUntilWifi(() -> ProductDetailsPhoneActivityTest.fromHome("C01", "Star Notes"), "com.example.starnotes", "1001", null);
	}

	/** Under the Wi-Fi only setting (on at first), a file over 20 MB waits on a mobile connection until Wi-Fi connects. */
	@Test
	public void largeFileWaitsForWifi() throws Exception {
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// World Atlas is not made for this phone, so a tap on it opens no detail: another app asks for its detail
		pausedUntilWifi(() -> ProductDetailsPhoneActivityTest.linked("1005"), "com.example.atlas", "1005", mobile);
	}

	/**
	 * Downloads the free app from the detail the start opens while the phone has the given network: the download pauses; then Wi-Fi
	 * connects, the system tells the app, and the download goes on to the installer.
	 */
	private static void pausedUntilWifi(Callable<Intent> reach, String pkg, String id, NetworkInfo network) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			File files = DownloadServiceTest.mountedStorage(app);
			serve(server);
			LGLicensingServiceTest.signIn();
			Activity detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, reach.call()).setup().get();
			assertTrue(waitFor(detail, "Download"));
			// Robolectric's package parser reads no unsigned archive: it answers for the file as a device reads it
			PackageInfo archive = new PackageInfo();
			archive.applicationInfo = new ApplicationInfo();
			archive.packageName = archive.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(files + "/LGWorld/.Temp/" + id, archive);
			((Button) detail.findViewById(R.id.detailRightBtn)).performClick();
			Intent start = await(component(".DownloadService"));

			// the download service runs on that network: the download pauses
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(network);
			if (network == null) {
				// the system tells the app, and the open detail asks the user to check the connection
				app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(WriteReviewActivityTest.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), app.getString(R.string.sp_check_network_NORMAL)));
			}
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification paused = null;
			for (int i = 0; i < 100 && (paused == null || !"Paused".contentEquals(shadowOf(paused).getContentText())); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				paused = shadowOf(notices).getNotification(Integer.parseInt(id));
				Thread.sleep(50);
			}
			assertEquals("Paused", shadowOf(paused).getContentText().toString());

			// Wi-Fi connects, and the system tells the app
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			shadowOf(connectivity).setActiveNetworkInfo(wifi);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertEquals(id, await(component(".InstallStartService")).getStringExtra("mID"));
		} finally {
			server.stop();
		}
	}
}
