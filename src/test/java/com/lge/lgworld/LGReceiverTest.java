/*
 * Sends the store app broadcasts as another app would and follows the activity intents they start,
 * using Robolectric's queue of started activities, which each getNextStartedActivity call empties
 * one entry at a time. The first test needs a stub store server and a set-up device, because the
 * gate and the detail screen fetch from the server. The second test serves the server through
 * WriteReviewActivityTest.serve and stops it in a finally block.
 */
package com.lge.lgworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.activity.MyAppListPhoneActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

/** Another app asks for a product's detail: LGReceiver hands it to GateActivity, which opens the detail screen after provisioning; its other calls open the home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class LGReceiverTest {

	@Test
	public void otherAppOpensTheDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		// The app is pointed at the stub server's port before any broadcast is sent, so requests
		// made later by the gate reach the server.
		StoreServer.pointApp(app, server.start());
		ShadowBuild.setManufacturer("LGE");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		AppSettings.getInstance().setCountryCode("US");
		AppSettings.getInstance().setLanguageCode("en");
		AppSettings.getInstance().setDeviceUdid("device-1");
		// The external storage is registered with all 1000000 blocks free and available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);

		app.sendBroadcast(new Intent("com.lge.lgworld.intent.action.VIEW").putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL").putExtra("APP_PID", "1001"));
		// The second broadcast has the same receiver extra but a foreign action, and the null
		// check below shows that it starts nothing.
		app.sendBroadcast(new Intent("com.example.OTHER").putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL"));
		// Broadcasts are only delivered once the main looper runs, so the receiver has not run
		// before this call.
		shadowOf(Looper.getMainLooper()).idle();
		Intent gate = shadowOf(app).getNextStartedActivity();
		assertEquals(GateActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals("ex", gate.getStringExtra("from"));
		assertNull(shadowOf(app).getNextStartedActivity());

		GateActivity activity = Robolectric.buildActivity(GateActivity.class, gate).setup().get();
		Intent detail = null;
		// Polls up to 200 times at 50 ms, about 10 s, idling the looper on each pass so that
		// posted work can finish. If nothing starts, detail stays null and the next assertion
		// fails.
		for (int i = 0; i < 200 && detail == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			detail = shadowOf(activity).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertEquals("com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity", detail.getComponent().getClassName());
		// The detail URL is built from the APP_PID extra: 1001 gives
		// /store/apis/products/phone/id/1001.
		assertEquals("/store/apis/products/phone/id/1001", detail.getBundleExtra("APP_INFO").getString("URL"));
		// an app sold in another store opens its detail here too
		app.sendBroadcast(new Intent("com.lge.lgworld.intent.action.VIEW").putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL").putExtra("APP_PID", "1006"));
		// await is given a predicate that matches the intent for GateActivity, and the intent it
		// returns becomes the gate's starting intent.
		Robolectric.buildActivity(GateActivity.class, DownloadServiceTest.await(i -> i.getComponent() != null && GateActivity.class.getName().equals(i.getComponent().getClassName()))).setup();
		assertEquals("/store/apis/products/phone/id/1006", ProductDetailsPhoneActivityTest.next().getBundleExtra("APP_INFO").getString("URL"));
		// The server is stopped here because the bridge and category checks below only read the
		// started intents.
		server.stop();

		// a bridge call opens the home with what it asks for; another call goes there as the gate would send it
		app.sendBroadcast(new Intent("com.lge.lgworld.intent.USE_BRIDGE_INTENT").putExtra("JUMP_TYPE", "JUMP_SETTING"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent bridge = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), bridge.getComponent().getClassName());
		assertEquals("JUMP_SETTING", bridge.getStringExtra("JUMP_TYPE"));
		app.sendBroadcast(new Intent("com.lge.lgworld.intent.action.VIEW").putExtra("lgworld.receiver", "LGSW_INVOKE_CATEGORY").putExtra("CATEGORY_ID", "301"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent category = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), category.getComponent().getClassName());
		// JUMP_CATAGORY is the value the receiver puts in the extra and is compared as it stands.
		assertEquals("JUMP_CATAGORY", category.getStringExtra("JUMP_TYPE"));
	}

	/** Another app asks for My apps' updates: the call goes through the home, which opens them. */
	@Test
	public void otherAppOpensMyAppsUpdates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		// The finally block stops the server even when an assertion fails.
		try {
			WriteReviewActivityTest.serve(server);
			app.sendBroadcast(new Intent("com.lge.lgworld.intent.action.VIEW").putExtra("lgworld.receiver", "LGSW_INVOKE_MY_APPS").putExtra("Jump_Myapps", 0));
			shadowOf(Looper.getMainLooper()).idle();
			// The started intent is the one for the home; running MainActivity with it is what
			// leads on to My apps.
			Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
			Intent apps = DownloadServiceTest.await(i -> i.getComponent() != null && i.getComponent().getClassName().equals(MyAppListPhoneActivity.class.getName()));
			// DETAIL_UPDATE set to true marks that My apps was opened at its updates.
			assertTrue(apps.getBooleanExtra("DETAIL_UPDATE", false));
		} finally {
			server.stop();
		}
	}
}
