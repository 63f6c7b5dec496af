/*
 * Checks that registration opens in the country the user picks while signed out. The activity
 * starts with the REGISTER action and shows a picker filled from the server's country list. The
 * test picks the second entry and waits for the web view to load the registration address. Each
 * wait polls the main looper up to 100 times, 50 ms apart, because the dialog and the page load
 * appear only after the server answers. The app's own country setting must stay US.
 */
package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signed out, the registration page first asks the country from the server's list and opens in the one picked. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebViewActivityTest {

	@Test
	public void registrationOpensInThePickedCountry() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			// The test relies on a signed-out start, so this is checked before the activity opens.
			assertFalse(((ComponentProvider) app).getAppManager().isLoggedIn());

			AccountWebViewActivity page = Robolectric.buildActivity(AccountWebViewActivity.class,
					new Intent("REGISTER").setClassName(app, AccountWebViewActivity.class.getName())).setup().get();
			AlertDialog picker = null;
			for (int i = 0; i < 100 && picker == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				picker = ShadowAlertDialog.getLatestAlertDialog();
				Thread.sleep(50);
			}
			// The server's list gives eight countries.
			assertEquals(8, picker.getListView().getAdapter().getCount());
			// Index 1 is the second row, and the asserted address shows it carries countryCode UK.
			shadowOf(picker).clickOnItem(1);
			String loaded = null;
			for (int i = 0; i < 100 && loaded == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				// getLastLoadedUrl stays null until the web view is asked to load, which ends the
				// loop.
				loaded = shadowOf((WebView) page.findViewById(R.id.regiUserWebview)).getLastLoadedUrl();
				Thread.sleep(50);
			}
			// Passing the loaded address as the message prints it when the check fails.
			assertTrue(loaded, loaded.contains("/mobile/mobile.android.webview.intregi.createRegister.dev?param=&modelCode=") && loaded.contains("&countryCode=UK&languageCode=en"));
			// the pick only opens the page: the app's own country stays
			assertEquals("US", AppSettings.getInstance().getCountryCode());
		} finally {
			// Stopped in finally so the server's port is freed even when an assert fails.
			server.stop();
		}
	}
}
