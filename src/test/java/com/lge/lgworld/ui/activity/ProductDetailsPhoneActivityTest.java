package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: a product asked for by its package opens the phone detail screen with the server's title; a link to an accessory opens the accessory one, where Buy puts it in the cart and opens the cart page. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsPhoneActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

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
	public void accessoryLinkOpensItsDetailAndPurchaseReachesTheCart() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			// another app links to accessory 6002 by its product id
			app.sendBroadcast(new Intent("com.lge.lgworld.intent.action.VIEW").putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL").putExtra("APP_PID", "6002"));
			Intent gate = next();
			assertEquals(GateActivity.class.getName(), gate.getComponent().getClassName());
			Robolectric.buildActivity(GateActivity.class, gate).setup();
			Intent intent = next();
			assertEquals(AccessoryDetailsPhoneActivity.class.getName(), intent.getComponent().getClassName());
			ActivityController<AccessoryDetailsPhoneActivity> screen = Robolectric.buildActivity(AccessoryDetailsPhoneActivity.class, intent).setup();
			assertTrue(WriteReviewActivityTest.waitFor(screen.get(), "Wireless Earbuds"));
			assertFalse(WriteReviewActivityTest.shows(screen.get().getWindow().getDecorView(), screen.get().getString(R.string.sold_out)));

			// Buy, signed out, asks the user to sign in at the account app; Buy again puts the option in the cart and opens the cart page
			screen.get().findViewById(R.id.acc_purchase_btn).performClick();
			screen.pause().stop();
			LGLicensingServiceTest.signInAt(screen.get());
			screen.restart().resume();
			assertTrue(WriteReviewActivityTest.waitFor(screen.get(), "Wireless Earbuds"));
			screen.get().findViewById(R.id.acc_purchase_btn).performClick();
			WebView cart = null;
			for (int i = 0; i < 100 && cart == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				cart = popup == null ? null : (WebView) popup.findViewById(R.id.webView);
				Thread.sleep(50);
			}
			assertTrue(shadowOf(cart).getLastLoadedUrl(), shadowOf(cart).getLastLoadedUrl().endsWith("/store/webview/carts/cartList.dev?storeGubunCode=OM"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
