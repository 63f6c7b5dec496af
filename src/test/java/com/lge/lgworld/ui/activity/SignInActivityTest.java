package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lge.lgworld.InstallerReceiver;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.R;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.data.MultiLanguageWords;
import com.lge.lgworld.ui.comp.data.StateListInfo;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older account screens as their older callers start them: sign-in with an id and password (a changed password's
 * old one refused), Settings showing the account and signing out, registration (its id then taken), the profile changes
 * and withdrawal reaching the store-server stand-in; the accounts an older service holds: one the account site moves at
 * sign-in, a duplicate membership, one to move that registration takes over.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

	public static final String USER = "tester@example.com";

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
		SignInActivity screen = submit(id, password);
		waitUntil(screen::isFinishing);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Opens the older sign-in screen and taps Sign in with the id and password typed. */
	static SignInActivity submit(String id, String password) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignInActivity screen = signInScreen();
		// the screen has loaded what it asks for as it opens before the user types
		waitUntil(() -> !LGApplication.g_oMetaData.m_alWebView.isEmpty());
		((EditText) screen.findViewById(R.id.idEditText)).setText(id);
		((EditText) screen.findViewById(R.id.pwEditText)).setText(password);
		button(screen.getWindow().getDecorView(), app.getString(R.string.button_string_sign_in)).performClick();
		return screen;
	}

	/** Signs out through the older Settings' menu, as a user does, and confirms. */
	static void signOut() throws Exception {
		SettingActivity settings = settings();
		assertTrue(shadowOf(settings).clickMenuItem(9));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !LGPreference.getInstance().getLoginStatus());
	}

	/** Whether the dialog shown last shows the text. */
	static boolean dialogShows(String text) {
		return ShadowDialog.getLatestDialog() != null && WriteReviewActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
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

	/** Settings as the older widget's Profile opens it. */
	static SettingActivity settings() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("android.intent.action.UST_WIDGET_PROFILE").setClassName(app, InstallerReceiver.class.getName()));
		return Robolectric.buildActivity(SettingActivity.class, DownloadServiceTest.await(i -> i.getComponent() != null && SettingActivity.class.getName().equals(i.getComponent().getClassName()))).setup().get();
	}

	/** The sign-in screen that Settings, opened by the older widget's Profile, opens for a signed-out user (none opened fails). */
	private static SignInActivity signInScreen() throws InterruptedException {
		SettingActivity settings = settings();
		// Settings starts it for its result: that request is taken, so the test reads the sign-in's own
		while (shadowOf(settings).getNextStartedActivityForResult() != null);
		return (SignInActivity) open(DownloadServiceTest.await(i -> i.getComponent() != null && SignInActivity.class.getName().equals(i.getComponent().getClassName())));
	}

	@Test
	public void signInHoldsAndSettingsShowTheAccount() throws Exception {
		SignInActivity signIn = submit(USER, "secret12");
		waitUntil(signIn::isFinishing);
		// on the phone the account registered, the sign-in offers no registration of it
		for (Intent next = shadowOf(signIn).getNextStartedActivity(); next != null; next = shadowOf(signIn).getNextStartedActivity())
			assertFalse(next.getComponent().getClassName().equals(DeviceRegisterActivity.class.getName()));
		assertTrue(LGPreference.getInstance().getLoginStatus());
		assertEquals(USER, LGPreference.getInstance().getUserId());

		SettingActivity settings = settings();
		assertTrue(WriteReviewActivityTest.waitFor(settings, USER));
		// its account row opens the account page, not the sign-in screen
		Activity account = tap(settings, "SETTING_TAG_LGWORLD_ID");
		assertTrue(WriteReviewActivityTest.waitFor(account, USER));
		// the account's row can't be pressed, and still reads on the page (a contrast of 3 or more)
		assertTrue(ColorUtils.calculateContrast(((TextView) WriteReviewActivityTest.find(account.getWindow().getDecorView(), USER)).getCurrentTextColor(), 0xFFFAFAFA) >= 3);
	}

	/** Settings' App update row: greyed out while the store's client is the one installed, offered once the store has a newer one. */
	@Test
	public void appUpdateRowOffersTheStoresNewerClient() throws Exception {
		signIn(USER, "secret12");
		assertFalse(settings().getPreferenceScreen().findPreference("SETTING_TAG_APLLICATION_UPDATE").isEnabled());
		server.releaseClient("10000100");
		signOut();
		signIn(USER, "secret12");
		assertTrue(settings().getPreferenceScreen().findPreference("SETTING_TAG_APLLICATION_UPDATE").isEnabled());
		LGApplication.g_bIsClientUpdate = false;
	}

	@Test
	public void phoneInformationListsTheCountrysCarriers() throws Exception {
		signIn(USER, "secret12");
		SettingActivity settings = settings();
		// Settings has loaded the user's country's carriers
		waitUntil(() -> LGApplication.g_alCarrierNameList != null && LGApplication.g_alCarrierNameList.size() > 1);
		PreferenceActivity phone = (PreferenceActivity) tap(settings, "SETTING_TAG_PHONE_INFORMATION");
		Preference carrier = phone.getPreferenceScreen().findPreference("SETTING_TAG_PHONEIFNO_CARRIER");
		carrier.getOnPreferenceClickListener().onPreferenceClick(carrier);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the list names each carrier, Other last; the one picked reaches the server
		AlertDialog carriers = null;
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
			if (((AlertDialog) shown).getListView() != null)
				carriers = (AlertDialog) shown;
		assertEquals("AT&T", carriers.getListView().getAdapter().getItem(0));
		assertEquals("Other", carriers.getListView().getAdapter().getItem(2));
		shadowOf(carriers).clickOnItem(0);
		waitUntil(() -> "310410".equals(server.account(USER).get("network")));
		assertEquals("310410", server.account(USER).get("network"));
	}

	@Test
	public void paymentMethodsAfterThePasswordAndCouponsOpenTheirPages() throws Exception {
		signIn(USER, "secret12");
		SettingActivity settings = settings();
		// the store sells paid apps: its payment methods ask for the password first
		Activity cards = tap(settings, "SETTING_TAG_PAYMENT_METHODS");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		MainWatchActivityTest.find(ask.getWindow().getDecorView(), EditText.class).setText("secret12");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> MainWatchActivityTest.find(cards.getWindow().getDecorView(), WebView.class) != null);
		String page = shadowOf(MainWatchActivityTest.find(cards.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		// the meta info's card page, on the stand-in's host
		assertTrue(page, page.contains("localhost:" + LGApplication._TESTSERVER_PORT_ + "/mobile/APIs/LGWC/Business/getWebView6?param="));

		Activity coupons = tap(settings, "SETTING_TAG_MY_COUPON");
		page = shadowOf(MainWatchActivityTest.find(coupons.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertTrue(page, page.contains("localhost:" + LGApplication._TESTSERVER_PORT_ + "/mobile/APIs/LGWC/Business/getWebView2?param="));
		// each page's Close, through the screen's bridge, ends its screen
		for (Activity shown : new Activity[] {cards, coupons}) {
			CommonBillingActivityTest.press(Integer.parseInt(LGApplication._TESTSERVER_PORT_), MainWatchActivityTest.find(shown.getWindow().getDecorView(), WebView.class), "Close");
			assertTrue(shown.isFinishing());
		}
	}

	@Test
	public void profileChangesReachTheServer() throws Exception {
		signIn(USER, "secret12");
		SettingActivity settings = settings();
		// Receive information: the user also takes news by email
		choose(settings, "SETTING_TAG_RECEIVING_INFORMATION", 0);
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> "Y".equals(server.account(USER).get("maile")));
		assertEquals("Y", server.account(USER).get("maile"));
		assertEquals("N", server.account(USER).get("smsevent"));
		// once the app has the store's answer (its spinner closed), Settings opened again shows Email ticked
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		AlertDialog reopened = openList(settings(), "SETTING_TAG_RECEIVING_INFORMATION");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reopened.getListView().isItemChecked(0));

		PreferenceActivity info = (PreferenceActivity) tap(settings, "SETTING_TAG_USER_INFOMATION");

		Activity email = tap(info, "SETTING_TAG_USERIFNO_EMAIL");
		// each field once: its error twin stays hidden until an error
		assertFalse(email.findViewById(R.id.newEmailLinearLayout).findViewById(R.id.errorEditText).isShown());
		// Save and Cancel side by side, as halves
		View save = email.findViewById(R.id.doActionTextView), cancel = email.findViewById(R.id.cancelActionTextView);
		assertTrue(save.getTop() == cancel.getTop() && save.getWidth() == cancel.getWidth());
		fill(email, R.id.newEmailLinearLayout, "new@example.com");
		fill(email, R.id.confirmEmailLinearLayout, "new@example.com");
		email.findViewById(R.id.doActionTextView).performClick();
		waitUntil(email::isFinishing);

		// the name's two fields: first and last name
		Activity name = tap(info, "SETTING_TAG_USERIFNO_USERNAME");
		fill(name, R.id.newEmailLinearLayout, "Ada");
		fill(name, R.id.confirmEmailLinearLayout, "Lovelace");
		name.findViewById(R.id.doActionTextView).performClick();
		waitUntil(name::isFinishing);

		Activity address = tap(info, "SETTING_TAG_USERIFNO_ADDRESS");
		// the state list arrived and the user's state is chosen in it
		waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(address).contains("KEY_STATE_US"));
		((TextView) address.findViewById(R.id.setting_zipcode_edittext)).setText("90210");
		address.findViewById(R.id.doActionTextView).performClick();
		waitUntil(address::isFinishing);

		PreferenceActivity account = (PreferenceActivity) tap(settings, "SETTING_TAG_LGWORLD_ID");
		Activity password = tap(account, "SETTING_TAG_LGWORLDID_CHANGE_PASSWORD");
		// the store's password rule above the fields, each field once
		assertTrue(WriteReviewActivityTest.shows(password.getWindow().getDecorView(), "Use 6 to 12 letters and digits."));
		assertFalse(password.findViewById(R.id.newPWLinearLayout).findViewById(R.id.errorEditText).isShown());
		fill(password, R.id.currentPWLinearLayout, "secret12");
		fill(password, R.id.newPWLinearLayout, "secret34");
		fill(password, R.id.confirmPWLinearLayout, "secret34");
		password.findViewById(R.id.doActionTextView).performClick();
		waitUntil(password::isFinishing);

		Map<String, String> stored = server.account(USER);
		assertEquals("new@example.com", stored.get("email"));
		assertEquals("Ada", stored.get("fname"));
		assertEquals("Lovelace", stored.get("lname"));
		assertEquals("90210", stored.get("zipCode"));
		assertEquals("CA", stored.get("stateCode"));
		assertEquals(Utils.makeSHA512(USER, "secret34"), stored.get("changepwd"));
		assertEquals("new@example.com", LGPreference.getInstance().getEmailAddress());

		// the store takes the new password alone: the old one is refused and leaves the user signed out
		signOut();
		submit(USER, "secret12");
		String refused = RuntimeEnvironment.getApplication().getString(R.string.signin_auth_failed);
		waitUntil(() -> dialogShows(refused));
		assertTrue(dialogShows(refused));
		assertFalse(LGPreference.getInstance().getLoginStatus());
		signIn(USER, "secret34");
		assertTrue(LGPreference.getInstance().getLoginStatus());
	}

	@Test
	public void profileChoicesOutlastTheNextSignIn() throws Exception {
		signIn(USER, "secret12");
		PreferenceActivity info = (PreferenceActivity) tap(settings(), "SETTING_TAG_USER_INFOMATION");
		// the user picks Female in the gender list
		choose(info, "SETTING_TAG_USERIFNO_GENDER", 1);
		waitUntil(() -> "F".equals(server.account(USER).get("gender")));

		// signed in again, the store gives back the gender the user chose
		signOut();
		signIn(USER, "secret12");
		info = (PreferenceActivity) tap(settings(), "SETTING_TAG_USER_INFOMATION");
		String female = RuntimeEnvironment.getApplication().getString(R.string.register_gender_female_text);
		assertEquals(female, info.getPreferenceScreen().findPreference("SETTING_TAG_USERIFNO_GENDER").getSummary().toString());
	}

	/** The store's member, signed in on one phone, signs in on another: the app offers to register it in place of the first. */
	@Test
	public void memberSigningInOnAnotherPhoneIsOfferedToRegisterIt() throws Exception {
		signIn(USER, "secret12");
		signOut();
		ShadowBuild.setModel("LG-H870");
		SignInActivity signIn = submit(USER, "secret12");
		waitUntil(signIn::isFinishing);
		Intent next = shadowOf(signIn).getNextStartedActivity();
		assertEquals(DeviceRegisterActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
	}

	/** The gender list as the store gave it (Male): OK with the same entry tapped keeps Male. */
	@Test
	public void genderListKeepsTheStoredGender() throws Exception {
		signIn(USER, "secret12");
		PreferenceActivity info = (PreferenceActivity) tap(settings(), "SETTING_TAG_USER_INFOMATION");
		choose(info, "SETTING_TAG_USERIFNO_GENDER", 0);
		// any change the list sent has been answered (its spinner closed)
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		String male = RuntimeEnvironment.getApplication().getString(R.string.register_gender_male_text);
		assertEquals(male, info.getPreferenceScreen().findPreference("SETTING_TAG_USERIFNO_GENDER").getSummary().toString());
		assertFalse("F".equals(server.account(USER).get("gender")));
	}

	/** A user who taps Female, then Male again, before OK keeps Male. */
	@Test
	public void genderListTakesTheLastTappedEntry() throws Exception {
		signIn(USER, "secret12");
		PreferenceActivity info = (PreferenceActivity) tap(settings(), "SETTING_TAG_USER_INFOMATION");
		AlertDialog list = openList(info, "SETTING_TAG_USERIFNO_GENDER");
		shadowOf(list).clickOnItem(1);
		shadowOf(list).clickOnItem(0);
		list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse("F".equals(server.account(USER).get("gender")));
	}

	/** Opens the settings row's list (such as the user information's gender), taps an entry and presses OK. */
	private static void choose(PreferenceActivity screen, String key, int entry) {
		AlertDialog list = openList(screen, key);
		shadowOf(list).clickOnItem(entry);
		list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Taps the settings row and returns the list it opens. */
	private static AlertDialog openList(PreferenceActivity screen, String key) {
		ListView rows = screen.getListView();
		Preference row = screen.getPreferenceScreen().findPreference(key);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i) == row)
				rows.performItemClick(null, i, i);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void withdrawalEndsTheAccount() throws Exception {
		signIn(USER, "secret12");
		SettingActivity settings = settings();
		// Settings has loaded what the account pages show
		waitUntil(() -> !LGApplication.g_withdrawalInfo.notice.isEmpty());
		PreferenceActivity account = (PreferenceActivity) tap(settings, "SETTING_TAG_LGWORLD_ID");
		Activity withdrawal = tap(account, "SETTING_TAG_LGWORLDID_WITHDRAWAL");
		// the store's notice of what withdrawing ends
		assertTrue(WriteReviewActivityTest.waitFor(withdrawal, "Withdrawing deletes your account, its purchases and its reviews. Apps already on the phone stay.\n"));
		// the reasons right below it, with no blank row between
		ListView rows = withdrawal.findViewById(android.R.id.list);
		View notice = withdrawal.findViewById(R.id.noticeView), reason = withdrawal.findViewById(R.id.reasonRadioButton);
		while (notice.getParent() != rows)
			notice = (View) notice.getParent();
		while (reason.getParent() != rows)
			reason = (View) reason.getParent();
		assertTrue(reason.getTop() - notice.getBottom() <= 2 * rows.getDividerHeight());
		withdrawal.findViewById(R.id.reasonRadioButton).performClick();
		withdrawal.findViewById(R.id.doActionTextView).performClick();
		// the user is taken home, the screen closed
		waitUntil(withdrawal::isFinishing);
		assertTrue(withdrawal.isFinishing());

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.withdrawalactivity_reason_1st), server.account(USER).get("withdrawn"));
		assertFalse(LGPreference.getInstance().getLoginStatus());
	}

	@Test
	public void widgetProfileLetsASignedOutUserRegister() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// an older account signed out, with the country and language the store's answer to its sign-in chose
		signIn(USER, "secret12");
		signOut();
		// the older widget's Profile opens Settings, which opens the sign-in for a signed-out user
		SignInActivity signIn = signInScreen();
		waitUntil(() -> !LGApplication.g_oMetaData.m_alWebView.isEmpty());

		button(signIn.getWindow().getDecorView(), app.getString(R.string.button_string_register)).performClick();
		Activity register = open(shadowOf(signIn).getNextStartedActivity());
		String page = shadowOf((WebView) register.findViewById(R.id.regiUserWebview)).getLastLoadedUrl();
		// the stand-in's domain with the user's country in front, and the register page's path
		assertTrue(page, page.startsWith("http://US-dev.appstore.example@localhost:" + LGApplication._TESTSERVER_PORT_ + "/mobile/APIs/LGWC/Business/getWebView9?param="));

		// each step's button sends the page's form (bridgeStart with its id); the answer tells the screen the step reached
		int port = Integer.parseInt(LGApplication._TESTSERVER_PORT_);
		WebView web = register.findViewById(R.id.regiUserWebview);
		String[][] steps = {{"101", "&userid=newuser9&step=1"}, {"112", "&password=secret34&step=2"}, {"122", "&email=nine@example.com&fname=Nia&lname=Park&step=3"},
				{"132", "&bdate=19950505&gender=F&step=4"}};
		for (String[] step : steps) {
			register.findViewById(Integer.parseInt(step[0])).performClick();
			assertEquals("javascript:bridgeStart('" + step[0] + "');", shadowOf(web).getLastLoadedUrl());
			page += step[1];
			web.loadUrl(page);
			CommonBillingActivityTest.load(port, web);
		}
		// registered: OK hands the screen the user's info, and the user is signed in
		register.findViewById(141).performClick();
		CommonBillingActivityTest.press(port, page, web, "141");
		waitUntil(register::isFinishing);
		assertTrue(LGPreference.getInstance().getLoginStatus());
		assertEquals("newuser9", LGPreference.getInstance().getUserId());
		assertEquals("nine@example.com", server.account("newuser9").get("email"));
		// signed out, the new account signs in with its password
		signOut();
		signIn("newuser9", "secret34");
		assertTrue(LGPreference.getInstance().getLoginStatus());
	}

	@Test
	public void registerButtonShowsItsArtAndWord() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a fresh process, whose user signs in and out: the sign-in's answer held the account screens' words
		LGApplication.g_multiLangWord = new MultiLanguageWords();
		signIn(USER, "secret12");
		signOut();
		SignInActivity signIn = signInScreen();
		waitUntil(() -> !LGApplication.g_oMetaData.m_alWebView.isEmpty());
		button(signIn.getWindow().getDecorView(), app.getString(R.string.button_string_register)).performClick();
		Activity register = open(shadowOf(signIn).getNextStartedActivity());
		// the ID check's button, drawn as the account site's other step buttons are, with its word
		View check = register.findViewById(RegisterUserActivity.BUTTON_ID_IDEMAILCHK);
		assertTrue(check.isShown() && check.getBackground() != null);
		assertEquals("Check ID or email", ((TextView) check).getText().toString());
	}

	@Test
	public void forgottenIdAndPasswordOpenTheirPages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignInActivity signIn = signInScreen();
		waitUntil(() -> !LGApplication.g_oMetaData.m_alWebView.isEmpty() && !LGApplication.g_alCountryList.isEmpty());
		String[] links = {app.getString(R.string.signinactivity_forgot_id), app.getString(R.string.signinactivity_forgot_password)};
		for (int i = 0; i < links.length; i++) {
			// the user's country picked, the account site's page for it opens
			button(signIn.getWindow().getDecorView(), links[i]).performClick();
			AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
			shadowOf(countries).clickOnItem(0);
			countries.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Activity page = open(shadowOf(signIn).getNextStartedActivity());
			assertEquals(SettingWebViewActivity.class, page.getClass());
			WebView web = MainWatchActivityTest.find(page.getWindow().getDecorView(), WebView.class);
			String url = shadowOf(web).getLastLoadedUrl();
			// the account site's secure page on the stand-in's host, the meta info's path for it
			assertTrue(url, url.startsWith("https://us-dev.appstore.example@localhost:" + LGApplication._TESTSERVER_PORT_
					+ "/mobile/APIs/LGWC/Business/getWebView" + (i + 3) + "?countryCode=US&languageCode=en"));
			// the page's Close, through the screen's bridge, ends the screen
			CommonBillingActivityTest.press(Integer.parseInt(LGApplication._TESTSERVER_PORT_), web, "Close");
			assertTrue(page.isFinishing());
		}
	}

	private static Activity open(Intent started) {
		return Robolectric.buildActivity(classOf(started), started).setup().get();
	}

	/** Picks an entry in the list a form's field opens. */
	private static void pick(Activity screen, int field, int item) {
		screen.findViewById(field).performClick();
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(list).clickOnItem(item);
		if (list.isShowing())
			list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text field showing the hint (the form gives its fields ids of its own). */
	private static EditText field(View view, String hint) {
		if (view instanceof EditText && String.valueOf(((EditText) view).getHint()).startsWith(hint))
			return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = field(((ViewGroup) view).getChildAt(i), hint);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The registration form, as a user reaches it: the sign-in of a duplicate membership is refused, and the refusal's OK opens it (the sign-in screen has loaded the countries). */
	private static Activity registerForm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignInActivity signIn = submit("twin2", "secret12");
		waitUntil(signIn::isFinishing);
		Activity refused = open(shadowOf(signIn).getNextStartedActivity());
		waitUntil(() -> !LGApplication.g_alCountryList.isEmpty());
		button(refused.getWindow().getDecorView(), app.getString(R.string.button_string_ok)).performClick();
		Intent form = DownloadServiceTest.await(i -> i.getComponent() != null && RegisterAccountActivity.class.getName().equals(i.getComponent().getClassName()));
		// the home the refusal also goes back to is not the test's
		shadowOf(app).clearNextStartedActivities();
		return open(form);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void registrationReachesTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the native graphics' buffer classes load on the main thread before an image thread decodes an icon
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(16));
		Activity form = registerForm();
		ScrollView scroll = form.findViewById(R.id.MainScrollView);
		assertTrue(scroll.findViewById(R.id.register_button) != null);

		pick(form, R.id.selectCountryTextview, 0);
		// the carriers and states of the country arrive
		waitUntil(() -> LGApplication.g_alCarrierNameList != null && !LGApplication.g_alCarrierNameList.isEmpty()
				&& !StateListInfo.getInstanse().getStateNameList().isEmpty());
		pick(form, R.id.spinnerButton, 0);
		// the carrier list asked for the user's carrier
		assertTrue(dialogShows("Select your carrier"));
		pick(form, R.id.selectStateTextview, 1);
		MyAppListPhoneActivityTest.assertReadable(form.findViewById(R.id.spinnerButton), form.findViewById(R.id.spinnerButtonLayout));
		String id = "newuser1";
		field(scroll, app.getString(R.string.register_hint_id)).setText(id);
		button(scroll, app.getString(R.string.register_input_id_btn_text)).performClick();
		waitUntil(() -> button(scroll, app.getString(R.string.register_input_id_btn_text)) == null);
		field(scroll, app.getString(R.string.register_hint_pw)).setText("secret12");
		field(scroll, app.getString(R.string.register_hint_pw_confirm)).setText("secret12");
		field(scroll, app.getString(R.string.register_hint_email)).setText("new@example.com");
		EditText zip = field(scroll, app.getString(R.string.registeractivity_zipcode_text));
		zip.setText("10001");
		// its check button beside it
		((ViewGroup) zip.getParent()).getChildAt(1).performClick();
		waitUntil(() -> !((ViewGroup) zip.getParent()).getChildAt(1).isClickable());
		// which then reads in the form's dark grey
		assertEquals(0xff474747, ((TextView) ((ViewGroup) zip.getParent()).getChildAt(1)).getCurrentTextColor());
		((View) form.findViewById(R.id.multiSelectCheckBox).getParent()).performClick();
		((View) form.findViewById(R.id.privacymultiSelectCheckBox).getParent()).performClick();
		form.findViewById(R.id.register_button).performClick();
		waitUntil(form::isFinishing);

		Map<String, String> stored = server.account(id);
		assertEquals("new@example.com", stored.get("email"));
		assertEquals("US", stored.get("countryCode"));
		assertEquals("NY", stored.get("stateCode"));
		assertEquals("10001", stored.get("zipCode"));
		assertEquals("310410", stored.get("network"));
		assertTrue(LGPreference.getInstance().getLoginStatus());

		// the welcome page, then the notices: the terms agreed, the carrier chosen, OK goes home
		Activity welcome = open(shadowOf(form).getNextStartedActivity());
		assertTrue(WriteReviewActivityTest.shows(welcome.getWindow().getDecorView(), app.getString(R.string.register_success_title)));
		button(welcome.getWindow().getDecorView(), app.getString(R.string.button_string_ok)).performClick();
		Activity first = open(shadowOf(welcome).getNextStartedActivity());
		// its Next and Exit side by side, as halves
		assertTrue(first.findViewById(R.id.NextButton).getTop() == first.findViewById(R.id.ExitButton).getTop()
				&& first.findViewById(R.id.NextButton).getWidth() == first.findViewById(R.id.ExitButton).getWidth());
		first.findViewById(R.id.NextButton).performClick();
		Activity second = open(shadowOf(first).getNextStartedActivity());
		// its link opens the country's terms the user agrees to
		assertTrue(WriteReviewActivityTest.shows(second.getWindow().getDecorView(), app.getString(R.string.register_terms_confirm_text)));
		button(second.getWindow().getDecorView(), app.getString(R.string.changetncactivity_title)).performClick();
		assertTrue(shadowOf(second).getNextStartedActivity().getDataString().endsWith("/mobile/APIs/LGWC/Business/getTermsNConditions?lc=en&cc=US"));
		((CheckBox) second.findViewById(R.id.checkTermsCondition)).setChecked(true);
		second.findViewById(R.id.NextButton).performClick();
		Activity third = open(shadowOf(second).getNextStartedActivity());
		assertEquals(AgreeToTCThirdActivity.class, third.getClass());
		pick(third, R.id.spinnerButtonLayout, 0);
		third.findViewById(R.id.OkButton).performClick();
		waitUntil(() -> "Y".equals(stored.get("tncChange")));
		assertEquals("Y", stored.get("tncChange"));

		// signed out, the id is taken now: another form's check says so
		signOut();
		assertEquals("", LGPreference.getInstance().getUserId());
		Activity next = registerForm();
		ScrollView again = next.findViewById(R.id.MainScrollView);
		field(again, app.getString(R.string.register_hint_id)).setText(id);
		button(again, app.getString(R.string.register_input_id_btn_text)).performClick();
		String inUse = String.format(app.getString(R.string.register_err_message_userid_inuse), id);
		waitUntil(() -> WriteReviewActivityTest.shows(again, inUse));
		assertTrue(WriteReviewActivityTest.shows(again, inUse));
		MyAppListPhoneActivityTest.assertReadable(field(again, app.getString(R.string.register_hint_id)));

		// a sign-in from another phone offers it in place of the one registered, and OK registers it
		String registered = server.account(id).get("pmodel1");
		ShadowBuild.setModel("LG-H870");
		shadowOf(app).clearNextStartedActivities();
		SignInActivity signIn = submit(id, "secret12");
		waitUntil(signIn::isFinishing);
		Activity device = open(shadowOf(signIn).getNextStartedActivity());
		assertEquals(DeviceRegisterActivity.class, device.getClass());
		assertTrue(WriteReviewActivityTest.shows(device.getWindow().getDecorView(), registered));
		assertTrue(WriteReviewActivityTest.shows(device.getWindow().getDecorView(), "H870"));
		// each phone's picture arrives beside its model
		for (int view : new int[] {R.id.new_device_image_view, R.id.old_device_image_view01}) {
			waitUntil(() -> ((ImageView) device.findViewById(view)).getDrawable() != null);
			assertTrue(((ImageView) device.findViewById(view)).getDrawable() != null);
		}
		// one phone registered, nothing to choose: the second phone's row (its choice, picture and model) stays hidden
		assertFalse(device.findViewById(R.id.old_device_model_text02).isShown());
		button(device.getWindow().getDecorView(), app.getString(R.string.button_string_ok)).performClick();
		waitUntil(device::isFinishing);
		assertEquals("H870", server.account(id).get("pmodel1"));
	}

	@Test
	public void accountSiteMovesAHeldAccountAtSignIn() throws Exception {
		int port = Integer.parseInt(LGApplication._TESTSERVER_PORT_);
		// the sign-in of an account the older site holds opens the account site's page of its move
		SignInActivity signIn = submit("oldsite1", "secret12");
		waitUntil(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(signIn).getNextStartedActivityForResult();
		SignInWebViewActivity site = Robolectric.buildActivity(SignInWebViewActivity.class, started.intent).setup().get();
		WebView web = site.findViewById(R.id.signinWebview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://us-dev.appstore.example@localhost:" + port + "/store/webview/accounts/oldsite1?param="));
		// OK, then Next, each answered by the page: the site hands back the password, and the sign-in goes on with it
		for (String word : new String[] {"OK", "Next"}) {
			View tapped = button(site.getWindow().getDecorView(), word);
			tapped.performClick();
			assertEquals("javascript:bridgeStart('" + tapped.getId() + "');", shadowOf(web).getLastLoadedUrl());
			CommonBillingActivityTest.press(port, page, web, String.valueOf(tapped.getId()));
		}
		assertTrue(site.isFinishing());
		shadowOf(signIn).receiveResult(started.intent, shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
		waitUntil(signIn::isFinishing);
		assertTrue(LGPreference.getInstance().getLoginStatus());
		assertTrue(server.account("oldsite1") != null);
	}

	@Test
	public void duplicateMembershipIsRefusedItsSignIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// one kind sends the user back to the sign-in, with the account site's page that tells of it; the other to a new registration
		String[][] kinds = {{"twin1", SignInActivity.class.getName(), "true"}, {"twin2", RegisterAccountActivity.class.getName(), "false"}};
		for (String[] kind : kinds) {
			SignInActivity signIn = submit(kind[0], "secret12");
			waitUntil(signIn::isFinishing);
			assertFalse(LGPreference.getInstance().getLoginStatus());
			Activity refused = open(shadowOf(signIn).getNextStartedActivity());
			assertEquals(DuplicatedMembershipActivity.class, refused.getClass());
			button(refused.getWindow().getDecorView(), app.getString(R.string.button_string_ok)).performClick();
			List<String> opened = new ArrayList<>();
			for (Intent next = shadowOf(refused).getNextStartedActivity(); next != null; next = shadowOf(refused).getNextStartedActivity())
				opened.add(next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName());
			assertTrue(opened.toString(), opened.contains(kind[1]));
			String page = opened.stream().filter(o -> o.startsWith("http")).findFirst().orElse(null);
			assertEquals(Boolean.parseBoolean(kind[2]), page != null);
			if (page != null)
				assertEquals(HttpURLConnection.HTTP_OK, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void registrationTakesOverAnAccountToMove() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity form = registerForm();
		ScrollView scroll = form.findViewById(R.id.MainScrollView);
		// the id of an account to move: its owner proves it with its password
		field(scroll, app.getString(R.string.register_hint_id)).setText("oldmobile1");
		button(scroll, app.getString(R.string.register_input_id_btn_text)).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		IdCheckActivity check = Robolectric.buildActivity(IdCheckActivity.class, asked.intent).setup().get();
		((EditText) check.findViewById(R.id.etEditText)).setText("oldpass34");
		button(check.getWindow().getDecorView(), app.getString(R.string.button_string_ok)).performClick();
		TextView error = check.findViewById(R.id.errorTextView);
		waitUntil(error::isShown);
		assertEquals(app.getString(R.string.changepwactivity_error_wrong_current_pw), error.getText().toString());
		((EditText) check.findViewById(R.id.errorEditText)).setText("oldpass12");
		button(check.getWindow().getDecorView(), app.getString(R.string.button_string_ok)).performClick();
		waitUntil(() -> shadowOf(check).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult moving = shadowOf(check).getNextStartedActivityForResult();

		// the user agrees to move it: the form takes its email, and the id is the user's
		MovingUrAccountActivity move = Robolectric.buildActivity(MovingUrAccountActivity.class, moving.intent).setup().get();
		((CheckBox) move.findViewById(R.id.multiSelectCheckBox)).setChecked(true);
		MyAppListPhoneActivityTest.assertReadable((TextView) button(move.getWindow().getDecorView(), app.getString(R.string.button_string_ok)));
		button(move.getWindow().getDecorView(), app.getString(R.string.button_string_ok)).performClick();
		shadowOf(check).receiveResult(moving.intent, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
		shadowOf(form).receiveResult(asked.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		assertEquals("old@mobile.example", field(scroll, app.getString(R.string.register_hint_email)).getText().toString());
		MyAppListPhoneActivityTest.assertReadable(field(scroll, app.getString(R.string.register_hint_id)));
		assertTrue(WriteReviewActivityTest.shows(scroll, app.getString(R.string.register_available_id_btn_text)));
	}
}
