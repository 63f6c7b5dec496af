package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.DetailRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: a product asked for by its package opens the phone detail screen (an accessory, the accessory one) with the server's title. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsPhoneActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent next() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName()))
				return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void detailShowsTheProductTitle() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			DetailRunner.start(app, "com.example.starnotes", null);
			Intent intent = next();
			assertEquals(ProductDetailsPhoneActivity.class.getName(), intent.getComponent().getClassName());
			ActivityController<ProductDetailsPhoneActivity> screen = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, intent).setup();
			assertTrue(WriteReviewActivityTest.waitFor(screen.get(), "Star Notes"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	@Test
	public void accessoryOpensItsOwnDetail() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			DetailRunner.start(app, "quick_cover", null);
			Intent intent = next();
			assertEquals(AccessoryDetailsPhoneActivity.class.getName(), intent.getComponent().getClassName());
			ActivityController<AccessoryDetailsPhoneActivity> screen = Robolectric.buildActivity(AccessoryDetailsPhoneActivity.class, intent).setup();
			assertTrue(WriteReviewActivityTest.waitFor(screen.get(), "Quick Cover"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
