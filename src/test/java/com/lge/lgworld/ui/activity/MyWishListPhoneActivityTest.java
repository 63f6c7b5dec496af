package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.serve;
import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.DetailRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the wish button of a detail screen adds the product, and the wish list shows it. */
@RunWith(RobolectricTestRunner.class)
public class MyWishListPhoneActivityTest {

	@Test
	public void wishedProductIsListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			Intent list = new Intent().setClassName(app, MyWishListPhoneActivity.class.getName()).putExtra("STORE_TYPE", DeviceType.PHONE);
			Activity before = Robolectric.buildActivity(MyWishListPhoneActivity.class, list).setup().get();
			assertTrue(waitFor(before, "Tiny Racer"));
			assertFalse(MyAppListPhoneActivityTest.shows(before.getWindow().getDecorView(), "Star Notes"));

			DetailRunner.start(app, "com.example.starnotes", null);
			Intent intent = null;
			for (int i = 0; i < 100 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(app).getNextStartedActivity();
				if (intent != null && (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())))
					intent = null;
				Thread.sleep(50);
			}
			Activity detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, intent).setup().get();
			assertTrue(waitFor(detail, "Star Notes"));
			detail.findViewById(R.id.detail_submenu_wish).performClick();
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(waitFor(Robolectric.buildActivity(MyWishListPhoneActivity.class, list).setup().get(), "Star Notes"));
		} finally {
			server.stop();
		}
	}
}
