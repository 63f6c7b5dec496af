package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Job 11: "my apps" lists what the account bought on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyAppListPhoneActivityTest {

	/** Starts the server stand-in and points the app at it, in the state the first start leaves; returns the port. */
	public static int serve(StoreServer server) throws Exception {
		int port = server.start();
		Application app = RuntimeEnvironment.getApplication();
		StoreServer.pointApp(app, port);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// the state after the first start: a device id, country and language chosen
		AppSettings.getInstance().setDeviceUdid("test-device");
		AppSettings.getInstance().setCountryCode("US");
		AppSettings.getInstance().setLanguageCode("en");
		// a device with free space (Robolectric's file systems report none)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		return port;
	}

	public static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	public static boolean waitFor(Activity screen, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shows(screen.getWindow().getDecorView(), text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void purchasesAreListed() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			Activity screen = Robolectric.buildActivity(MyAppListPhoneActivity.class,
					IntentUtil.createMyAppIntent(RuntimeEnvironment.getApplication(), -1, DeviceType.PHONE)).setup().get();
			assertTrue(waitFor(screen, "Pocket Chess"));
		} finally {
			server.stop();
		}
	}
}
