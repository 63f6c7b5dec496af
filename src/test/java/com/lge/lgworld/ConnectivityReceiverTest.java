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
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.comp.DetailRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.Predicate;

/** A download that paused for want of a connection goes on when Wi-Fi connects, and its app then goes to the installer. */
@RunWith(RobolectricTestRunner.class)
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
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			DownloadServiceTest.freshProcess(app);
			// a phone's external storage holds the app's own files, mounted
			File files = app.getExternalFilesDir(null);
			ShadowEnvironment.setExternalStorageDirectory(files.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			serve(server);
			LGLicensingServiceTest.signIn();
			// Robolectric's package parser reads no unsigned archive: it answers for the file as a device reads it
			PackageInfo archive = new PackageInfo();
			archive.applicationInfo = new ApplicationInfo();
			archive.packageName = archive.applicationInfo.packageName = "com.example.starnotes";
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(files + "/LGWorld/.Temp/1001", archive);
			DetailRunner.start(app, "com.example.starnotes", null);
			Activity detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, await(component(".ProductDetailsPhoneActivity"))).setup().get();
			assertTrue(waitFor(detail, "Star Notes"));
			((Button) detail.findViewById(R.id.detailRightBtn)).performClick();
			Intent start = await(component(".DownloadService"));

			// the phone loses its connection before the download service runs: the download pauses
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(null);
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification paused = null;
			for (int i = 0; i < 100 && (paused == null || !"Paused".contentEquals(shadowOf(paused).getContentText())); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				paused = shadowOf(notices).getNotification(1001);
				Thread.sleep(50);
			}
			assertEquals("Paused", shadowOf(paused).getContentText().toString());

			// Wi-Fi connects, and the system tells the app
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			shadowOf(connectivity).setActiveNetworkInfo(wifi);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertEquals("1001", await(component(".InstallStartService")).getStringExtra("mID"));
		} finally {
			server.stop();
		}
	}
}
