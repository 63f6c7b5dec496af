package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Another app sells one of its in-app items through the store (com.lge.lgworld.intent.USE_BRIDGE_INAPP): the detail
 * maps the item to the app it belongs to, shows that app and opens billing for the item; backing out hands the item
 * back to the app as not bought (-2), and so does billing that took no payment (0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class InAppBridgeTest {

	/** The detail the game's call opened, closed after the test (left open, it took the next test's store broadcasts). */
	private static ActivityController<ProductDetailsPhoneActivity> opened;

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
		opened.pause().stop().destroy();
	}

	/** The game asks the store for its item IAP1: the detail the call opens, once it shows the game. */
	private static ActivityController<ProductDetailsPhoneActivity> callInApp() throws Exception {
		ActivityController<ProductDetailsPhoneActivity> detail = call();
		assertTrue(WriteReviewActivityTest.waitFor(detail.get(), "Tiny Racer"));
		return detail;
	}

	/** The game's call for its item IAP1: the detail it opens. */
	private static ActivityController<ProductDetailsPhoneActivity> call() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Intent call = new Intent("com.lge.lgworld.intent.USE_BRIDGE_INAPP").putExtra("motherAppId", "com.example.tinyracer")
				.putExtra("prdtId", "IAP1").putExtra("requestId", "request-1");
		game.startActivityForResult(call, 7);
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		started.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).getComponentInfo().getComponentName());
		assertEquals(ProductDetailsPhoneActivity.class.getName(), started.getComponent().getClassName());

		opened = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, started).setup();
		return opened;
	}

	@Test
	public void inAppItemOpensBillingAndComesBackUnbought() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> detail = callInApp();
			ShadowActivity.IntentForResult billing = shadowOf(detail.get()).getNextStartedActivityForResult();
			assertEquals(BillingActivity.class.getName(), billing.intent.getComponent().getClassName());
			assertTrue(billing.intent.getBooleanExtra("INTENT_ISINAPP", false));
			assertEquals("IAP1", billing.intent.getStringExtra("prdtId"));
			assertEquals("Turbo pack", billing.intent.getStringExtra("prdtName"));

			// the user leaves billing unpaid, then the detail
			shadowOf(detail.get()).receiveResult(billing.intent, Activity.RESULT_CANCELED, new Intent());
			detail.get().onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(detail.get().isFinishing());
			assertEquals(-2, shadowOf(detail.get()).getResultCode());
			Intent result = shadowOf(detail.get()).getResultIntent();
			assertEquals("IAP1", result.getStringExtra("prdtId"));
			assertEquals("request-1", result.getStringExtra("inAppPurchaseRequestId"));
			assertEquals("tester@example.com", result.getStringExtra("frtUsrId"));
		} finally {
			server.stop();
		}
	}

	/** Signed out, the call asks the account app to sign in first; signed in there, the detail shows the game and opens billing for the item. */
	@Test
	public void signedOutCallSignsInThenOpensBilling() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> detail = call();
			LGLicensingServiceTest.signInAt(detail.get());
			assertTrue(WriteReviewActivityTest.waitFor(detail.get(), "Tiny Racer"));
			ShadowActivity.IntentForResult billing = shadowOf(detail.get()).getNextStartedActivityForResult();
			assertEquals(BillingActivity.class.getName(), billing.intent.getComponent().getClassName());
			assertEquals("IAP1", billing.intent.getStringExtra("prdtId"));
		} finally {
			server.stop();
		}
	}

	/** Pay on the stand-in's page for the item takes no payment: its message, confirmed, closes billing, and the game is told the item is not bought (0). */
	@Test
	public void unpaidItemIsHandedBackToTheGame() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> detail = callInApp();
			ShadowActivity.IntentForResult billing = shadowOf(detail.get()).getNextStartedActivityForResult();
			BillingActivity pay = Robolectric.buildActivity(BillingActivity.class, billing.intent).setup().get();
			CommonBillingActivityTest.press(port, (WebView) pay.findViewById(R.id.billingWebView), "Pay");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
			// (a debug build adds the code after the message)
			assertTrue(((TextView) unpaid.findViewById(R.id.dialogLabelTextView)).getText().toString().startsWith("Nothing is billed here."));
			unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(pay.isFinishing());
			shadowOf(detail.get()).receiveResult(billing.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(detail.get().isFinishing());
			assertEquals(0, shadowOf(detail.get()).getResultCode());
			Intent result = shadowOf(detail.get()).getResultIntent();
			assertEquals("IAP1", result.getStringExtra("prdtId"));
			assertEquals("request-1", result.getStringExtra("inAppPurchaseRequestId"));
		} finally {
			server.stop();
		}
	}
}
