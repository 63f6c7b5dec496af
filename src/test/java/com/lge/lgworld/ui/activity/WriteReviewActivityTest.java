package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.net.URL;

/** A review written from a product's detail lands in the server's review list and on the detail, and its edit screen deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class WriteReviewActivityTest {

	/** Starts the server stand-in and points the app at it, in the state the first start leaves; returns the port. */
	public static int serve(StoreServer server) throws Exception {
		int port = server.start();
		Application app = RuntimeEnvironment.getApplication();
		StoreServer.pointApp(app, port);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// a device with an Android id, past its first start: the permission notice shown once, a device id, country and language chosen
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// without LG's installer, the store installs through the platform's installer: the phone allows apps from unknown sources
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_CHECK_PERMISSION", false).commit();
		AppSettings.getInstance().setDeviceUdid("test-device");
		AppSettings.getInstance().setCountryCode("US");
		AppSettings.getInstance().setLanguageCode("en");
		// a developer (userdebug) device, which the app leaves out of its root check: the test host has an su binary
		ShadowBuild.setType("userdebug");
		// a device with free space (Robolectric's file systems report none)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		return port;
	}

	public static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/** The text view in this view's tree that shows the text, or null. */
	public static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	public static boolean waitFor(Activity screen, String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shows(screen.getWindow().getDecorView(), text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Opens the review screen the detail's review button starts, as the system would. */
	private static WriteReviewActivity write(Activity detail, Intent[] started) throws InterruptedException {
		detail.findViewById(R.id.writeButtonLayer).performClick();
		started[0] = ProductDetailsPhoneActivityTest.next();
		return Robolectric.buildActivity(WriteReviewActivity.class, started[0]).setup().get();
	}

	private static void waitFinish(WriteReviewActivity screen) throws InterruptedException {
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * A buyer writes a review from the product's detail: it lands in the server's list and the detail shows it, with
	 * its button now editing it; the edit screen, opened with the review, deletes it.
	 */
	@Test
	public void reviewIsPostedAndDeleted() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			URL reviews = new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/1003/reviews");
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.fromDrawer("Games", "Pocket Chess")).setup();
			Activity detail = controller.get();
			assertTrue(waitFor(detail, detail.getString(R.string.write_review)));

			Intent[] started = new Intent[1];
			WriteReviewActivity screen = write(detail, started);
			// no rating, no sending
			assertFalse(screen.findViewById(R.id.review_btn_submit).isEnabled());
			((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(4);
			((EditText) screen.findViewById(R.id.edit_message)).setText("Handy for lists");
			screen.findViewById(R.id.review_btn_submit).performClick();
			waitFinish(screen);
			assertTrue(screen.isFinishing());
			String list = new String(reviews.openStream().readAllBytes(), "UTF-8");
			assertTrue(list, list.contains("\"contents\":\"Handy for lists\"") && list.contains("\"rating\":\"4.0\""));
			shadowOf(detail).receiveResult(started[0], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			assertTrue(waitFor(detail, "Handy for lists"));
			assertTrue(waitFor(detail, detail.getString(R.string.review_edit_title_new)));

			screen = write(detail, started);
			assertTrue(started[0].getBooleanExtra("edit_mode", false));
			assertEquals("Handy for lists", ((EditText) screen.findViewById(R.id.edit_message)).getText().toString().trim());
			assertEquals(4, ((RatingBar) screen.findViewById(R.id.ratingbar)).getRating(), 0);
			screen.findViewById(R.id.review_btn_cancel).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFinish(screen);
			assertTrue(screen.isFinishing());
			assertFalse(new String(reviews.openStream().readAllBytes(), "UTF-8").contains("Handy for lists"));
			shadowOf(detail).receiveResult(started[0], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			assertTrue(waitFor(detail, detail.getString(R.string.write_review)));
			assertFalse(shows(detail.getWindow().getDecorView(), "Handy for lists"));
			controller.pause().stop().destroy();
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	/** The first review of a product that had none shows on its detail once written. */
	@Test
	public void firstReviewShowsOnTheDetail() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.linked("morning_bell")).setup();
			Activity detail = controller.get();
			assertTrue(waitFor(detail, detail.getString(R.string.no_reviews)));
			Intent[] started = new Intent[1];
			WriteReviewActivity screen = write(detail, started);
			((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(5);
			((EditText) screen.findViewById(R.id.edit_message)).setText("Wakes me gently");
			screen.findViewById(R.id.review_btn_submit).performClick();
			waitFinish(screen);
			shadowOf(detail).receiveResult(started[0], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			assertTrue(waitFor(detail, "Wakes me gently"));
			assertTrue(find(detail.getWindow().getDecorView(), "Wakes me gently").isShown());
			controller.pause().stop().destroy();
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	/** A Korean account's review holding a word the store bans is not kept: the store's note shows and the screen stays open for the text to be changed. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void koreanReviewWithBannedWordStaysOpen() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signInInKorea();
			ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.fromDrawer("Games", "Pocket Chess")).setup();
			Activity detail = controller.get();
			assertTrue(waitFor(detail, detail.getString(R.string.write_review)));
			WriteReviewActivity screen = write(detail, new Intent[1]);
			((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(1);
			((EditText) screen.findViewById(R.id.edit_message)).setText("A scam, avoid");
			screen.findViewById(R.id.review_btn_submit).performClick();
			for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			Dialog note = ShadowDialog.getLatestDialog();
			assertTrue(shows(note.getWindow().getDecorView(), screen.getString(R.string.review_banword_message)));
			WatchCommandServiceTest.shoot(note.getWindow().getDecorView(), "target/review-banned-word.png");
			// its message stands in line with its title's icon, not against the dialog's edge
			int[] icon = new int[2], message = new int[2];
			note.findViewById(android.R.id.icon).getLocationOnScreen(icon);
			find(note.getWindow().getDecorView(), screen.getString(R.string.review_banword_message)).getLocationOnScreen(message);
			assertEquals(icon[0], message[0]);
			((AlertDialog) note).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(screen.isFinishing());
			assertFalse(new String(new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/1003/reviews").openStream().readAllBytes(), "UTF-8").contains("scam"));
			controller.pause().stop().destroy();
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}
}
