package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/**
 * The older account screens as their older callers start them: sign-in with an id and password,
 * Settings showing the account, the profile changes and withdrawal reaching the store-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

	static final String USER = "tester@example.com";

	private StoreServer server;

	@Before
	public void setUp() throws Exception {

		server = new StoreServer();
		WriteReviewActivityTest.serve(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Signs in on the older sign-in screen as a user does, and waits until the screen is done. */
	public static void signIn(String id, String password) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class)).setup().get();
		((EditText) screen.findViewById(R.id.idEditText)).setText(id);
		((EditText) screen.findViewById(R.id.pwEditText)).setText(password);
		button(screen.getWindow().getDecorView(), app.getString(R.string.button_string_sign_in)).performClick();
		waitUntil(screen::isFinishing);
		shadowOf(app).clearNextStartedActivities();
	}

	/** The clickable view showing the text. */
	static View button(View view, String text) {
		if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Taps a settings row and opens the screen it starts, as started. */
	static Activity tap(PreferenceActivity settings, String key) {
		Preference row = settings.getPreferenceScreen().findPreference(key);
		row.getOnPreferenceClickListener().onPreferenceClick(row);
		Intent next = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void fill(Activity screen, int field, String text) {
		((TextView) screen.findViewById(field).findViewById(R.id.etEditText)).setText(text);
	}

	/** Settings as the older screens open it (BaseActivity.startSetting). */
	private static SettingActivity settings() {
		Application app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
	}

	@Test
	public void signInHoldsAndSettingsShowTheAccount() throws Exception {
		signIn(USER, "secret12");
		assertTrue(LGPreference.getInstance().getLoginStatus());
		assertEquals(USER, LGPreference.getInstance().getUserId());

		SettingActivity settings = settings();
		assertTrue(WriteReviewActivityTest.waitFor(settings, USER));
		// its account row opens the account page, not the sign-in screen
		Activity account = tap(settings, "SETTING_TAG_LGWORLD_ID");
		assertTrue(WriteReviewActivityTest.waitFor(account, USER));
	}

	@Test
	public void profileChangesReachTheServer() throws Exception {
		signIn(USER, "secret12");
		SettingActivity settings = settings();
		PreferenceActivity info = (PreferenceActivity) tap(settings, "SETTING_TAG_USER_INFOMATION");

		Activity email = tap(info, "SETTING_TAG_USERIFNO_EMAIL");
		fill(email, R.id.newEmailLinearLayout, "new@example.com");
		fill(email, R.id.confirmEmailLinearLayout, "new@example.com");
		email.findViewById(R.id.doActionTextView).performClick();
		waitUntil(email::isFinishing);

		Activity address = tap(info, "SETTING_TAG_USERIFNO_ADDRESS");
		// the state list arrived and the user's state is chosen in it
		waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(address).contains("KEY_STATE_US"));
		((TextView) address.findViewById(R.id.setting_zipcode_edittext)).setText("10001");
		address.findViewById(R.id.doActionTextView).performClick();
		waitUntil(address::isFinishing);

		PreferenceActivity account = (PreferenceActivity) tap(settings, "SETTING_TAG_LGWORLD_ID");
		Activity password = tap(account, "SETTING_TAG_LGWORLDID_CHANGE_PASSWORD");
		fill(password, R.id.currentPWLinearLayout, "secret12");
		fill(password, R.id.newPWLinearLayout, "secret34");
		fill(password, R.id.confirmPWLinearLayout, "secret34");
		password.findViewById(R.id.doActionTextView).performClick();
		waitUntil(password::isFinishing);

		Map<String, String> stored = server.account(USER);
		assertEquals("new@example.com", stored.get("email"));
		assertEquals("10001", stored.get("zipCode"));
		assertEquals("CA", stored.get("stateCode"));
		assertEquals(Utils.makeSHA512(USER, "secret34"), stored.get("changepwd"));
		assertEquals("new@example.com", LGPreference.getInstance().getEmailAddress());
	}

	@Test
	public void withdrawalEndsTheAccount() throws Exception {
		signIn(USER, "secret12");
		PreferenceActivity account = (PreferenceActivity) tap(settings(), "SETTING_TAG_LGWORLD_ID");
		Activity withdrawal = tap(account, "SETTING_TAG_LGWORLDID_WITHDRAWAL");
		withdrawal.findViewById(R.id.reasonRadioButton).performClick();
		withdrawal.findViewById(R.id.doActionTextView).performClick();
		waitUntil(withdrawal::isFinishing);

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.withdrawalactivity_reason_1st), server.account(USER).get("withdrawn"));
		assertFalse(LGPreference.getInstance().getLoginStatus());
	}
}
