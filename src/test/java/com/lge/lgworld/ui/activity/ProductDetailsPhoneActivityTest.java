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
import android.webkit.WebView;
import android.widget.Button;

import com.lge.lgworld.R;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.DetailRunner;

import org.junit.After;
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

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	/** Opens the phone detail of the product with this package, as a link to it does. */
	private ActivityController<ProductDetailsPhoneActivity> open(String pkg, String title) throws Exception {
		DetailRunner.start(app, pkg, null);
		Intent intent = next();
		ActivityController<ProductDetailsPhoneActivity> screen = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, intent).setup();
		assertTrue(WriteReviewActivityTest.waitFor(screen.get(), title));
		return screen;
	}

	private static Intent billing(Activity detail) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(detail).getNextStartedActivity();
			if (started != null && started.getComponent() != null && BillingActivity.class.getName().equals(started.getComponent().getClassName()))
				return started;
			Thread.sleep(50);
		}
		return null;
	}

	/** Job: a paid app's Purchase asks a signed-out user to sign in, then opens billing for that app; the stand-in leaves it unpaid. */
	@Test
	public void purchaseSignsInThenOpensBilling() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.tinyracer", "Tiny Racer");
			Activity detail = screen.get();
			Button purchase = detail.findViewById(R.id.detailRightBtn);
			assertEquals("Purchase", purchase.getText().toString());
			purchase.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// the LG account app's sign-in screen; the user signs in there
			LGLicensingServiceTest.signInAt(detail);
			Intent billing = billing(detail);
			assertEquals("1002", billing.getStringExtra("INTENT_APPID"));
			// the billing screen loads the purchase page of that app
			BillingActivity pay = Robolectric.buildActivity(BillingActivity.class, billing).setup().get();
			String page = shadowOf((WebView) pay.findViewById(R.id.billingWebView)).getLastLoadedUrl();
			assertTrue(page, page.contains("1002"));
			// the purchase stays unpaid; signed in now, Purchase opens billing at once
			shadowOf(detail).receiveResult(billing, Activity.RESULT_CANCELED, null);
			assertTrue(WriteReviewActivityTest.waitFor(detail, "Purchase"));
			purchase.performClick();
			assertEquals("1002", billing(detail).getStringExtra("INTENT_APPID"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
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
