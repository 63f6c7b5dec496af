package com.lge.lgworld.freecontent.service;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.comp.DetailRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.util.function.Predicate;

/** Job 7: the download button of a free app's detail gets the file from the server and hands it to the install step. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the app's main looper and threads until an intent the app starts meets the test. */
	private Intent await(Predicate<Intent> test) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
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

	@Test
	public void freeAppIsDownloadedAndInstalled() throws Exception {
		StoreServer server = new StoreServer();
		try {
			// a phone's external storage holds the app's own files (Robolectric keeps the two apart), mounted
			File files = app.getExternalFilesDir(null);
			ShadowEnvironment.setExternalStorageDirectory(files.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			int port = serve(server);
			// a user who agreed to the free use of contents: free apps download without signing in
			((ComponentProvider) app).getAppManager().saveLicenseState(true, "", "");
			// Robolectric's package parser reads no unsigned archive: it answers for the file as a device reads it
			PackageInfo archive = new PackageInfo();
			archive.applicationInfo = new ApplicationInfo();
			archive.packageName = archive.applicationInfo.packageName = "com.example.starnotes";
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(files + "/LGWorld/.Temp/1001", archive);
			DetailRunner.start(app, "com.example.starnotes", null);
			ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, await(component("ProductDetailsPhoneActivity"))).setup();
			Activity detail = controller.get();
			assertTrue(waitFor(detail, "Star Notes"));
			detail.findViewById(R.id.detailRightBtn).performClick();

			Intent start = await(component(DownloadService.class.getName()));
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			// the install step: the app's install service or screen, or the system installer for the file
			assertNotNull(await(component("Install").or(i -> "application/vnd.android.package-archive".equals(i.getType()))));
			// the server hands the whole file out once, which counts the app as the account's
			String bought = new String(new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/purchases").openStream().readAllBytes(), "UTF-8");
			assertTrue(bought.contains("Star Notes"));
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
