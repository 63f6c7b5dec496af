/*
 * Drives the gate screen with a country-selection action against a local store server and checks
 * how it answers. A country with one language finishes the gate at once with both codes. A country
 * with several forwards the ask to the picker screen. One the server lacks shows a refusal dialog
 * that ends the gate once confirmed. Each test goes through pick, which stores the country, clears
 * the language and waits for one of those outcomes.
 */
package com.lge.lgworld.fc.provision;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.SelectCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A country/language pick asked of the gate is answered from the server's country list through provisioning. */
@RunWith(RobolectricTestRunner.class)
public class ProvisionPresenterTest {

	private GateActivity pick(String country) throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			AppSettings.getInstance().setCountryCode(country);
			AppSettings.getInstance().setLanguageCode("");
			GateActivity gate = Robolectric.buildActivity(GateActivity.class,
					new Intent("com.lge.lgworld.intent.action.SELECT_COUNTRY")).setup().get();
			// Runs the main looper up to 100 times, 50 ms apart (about 5 seconds), and stops early
			// once the gate is finishing or any alert dialog is up. A timeout still returns the
			// gate, and the caller's assertions then fail.
			for (int i = 0; i < 100 && !gate.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			return gate;
		} finally {
			// The server stops before the caller's assertions, so later steps such as the picker
			// screen run without it.
			server.stop();
		}
	}

	@Test
	public void languageIsPickedFromTheCountryList() throws Exception {
		GateActivity gate = pick("US");
		assertTrue(gate.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
		Intent result = shadowOf(gate).getResultIntent();
		assertEquals("US", result.getStringExtra("country_code"));
		assertEquals("en", result.getStringExtra("language_code"));
	}

	/** With several languages in the country, the gate hands the ask to the picker, whose choice answers the caller. */
	@Test
	public void severalLanguagesAreLeftToThePicker() throws Exception {
		GateActivity gate = pick("CA");
		assertTrue(gate.isFinishing());
		Intent picker = shadowOf(gate).getNextStartedActivity();
		assertEquals(SelectCountryActivity.class.getName(), picker.getComponent().getClassName());
		// With FLAG_ACTIVITY_FORWARD_RESULT, the picker's result goes to whoever started the gate,
		// since the gate itself has already finished.
		assertTrue((picker.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		SelectCountryActivity screen = Robolectric.buildActivity(SelectCountryActivity.class, picker).setup().get();
		screen.findViewById(R.id.selectCountryLayout).performClick();
		// Item 1 is the second entry of the dialog the country layout opened; the result below
		// shows it as fr.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		screen.findViewById(R.id.startLGWorldButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("CA", shadowOf(screen).getResultIntent().getStringExtra("country_code"));
		assertEquals("fr", shadowOf(screen).getResultIntent().getStringExtra("language_code"));
	}

	@Test
	public void countryMissingFromTheListIsRefused() throws Exception {
		GateActivity gate = pick("FR");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The gate stays open while the unsupported-country message shows, and finishes only after
		// the positive button is pressed and the looper runs.
		assertTrue(shows(dialog.getWindow().getDecorView(), gate.getString(R.string.dlg_msg_not_support_country)));
		assertFalse(gate.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gate.isFinishing());
	}
}
