package com.lge.lgworld.freecontent.service;

import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.serve;
import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.comp.DetailRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

/** Job 7: the download button of a free app's detail gets the file from the server and hands it to the install step. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The next activity or service the app starts, while its threads run. */
	private Intent next(boolean service) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void freeAppIsDownloadedAndInstalled() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			DetailRunner.start(app, "com.example.starnotes", null);
			Activity detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, next(false)).setup().get();
			assertTrue(waitFor(detail, "Star Notes"));
			detail.findViewById(R.id.detailRightBtn).performClick();

			Intent start = next(true);
			assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			Intent install = next(true);
			if (install == null)
				install = next(false);
			assertTrue(String.valueOf(install), install.getComponent() != null && install.getComponent().getClassName().contains("Install")
					|| "application/vnd.android.package-archive".equals(install.getType()));
			// the server hands the whole file out once, which counts the app as the account's
			String bought = new String(new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/purchases").openStream().readAllBytes(), "UTF-8");
			assertTrue(bought.contains("Star Notes"));
		} finally {
			server.stop();
		}
	}
}
