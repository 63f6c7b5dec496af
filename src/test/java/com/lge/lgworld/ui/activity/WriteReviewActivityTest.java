package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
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
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.net.URL;

/** Job 13: a review written on the review screen lands in the server's review list, and its edit screen deletes it. */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewActivityTest {

	/** Starts the server stand-in and points the app at it, in the state the first start leaves; returns the port. */
	public static int serve(StoreServer server) throws Exception {
		int port = server.start();
		Application app = RuntimeEnvironment.getApplication();
		StoreServer.pointApp(app, port);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// a device with an Android id, past its first start: the permission notice shown once, a device id, country and language chosen
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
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
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shows(screen.getWindow().getDecorView(), text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	private static WriteReviewActivity open(Intent intent) {
		intent.setClassName(RuntimeEnvironment.getApplication(), WriteReviewActivity.class.getName());
		return Robolectric.buildActivity(WriteReviewActivity.class, intent.putExtra("productId", "1001").putExtra("storeType", "phone")).setup().get();
	}

	private static void waitFinish(WriteReviewActivity screen) throws InterruptedException {
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void reviewIsPostedAndDeleted() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			URL reviews = new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/1001/reviews");

			WriteReviewActivity screen = open(new Intent().putExtra("edit_mode", false));
			// no rating, no sending
			assertFalse(screen.findViewById(R.id.review_btn_submit).isEnabled());
			((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(4);
			((EditText) screen.findViewById(R.id.edit_message)).setText("Handy for lists");
			screen.findViewById(R.id.review_btn_submit).performClick();
			waitFinish(screen);
			assertTrue(screen.isFinishing());
			String list = new String(reviews.openStream().readAllBytes(), "UTF-8");
			assertTrue(list, list.contains("\"contents\":\"Handy for lists\"") && list.contains("\"rating\":\"4.0\""));

			String own = list.replaceAll("(?s).*\"ownReview\":\\{\"flag\":\"U\",\"id\":\"([^\"]+)\".*", "$1");
			screen = open(new Intent().putExtra("edit_mode", true).putExtra("own_id", own).putExtra("own_msg", " Handy for lists ").putExtra("own_rate", "4.0"));
			screen.findViewById(R.id.review_btn_cancel).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFinish(screen);
			assertTrue(screen.isFinishing());
			assertFalse(new String(reviews.openStream().readAllBytes(), "UTF-8").contains("Handy for lists"));
		} finally {
			server.stop();
		}
	}
}
