package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.freecontent.service.PollingService;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings shows the stored Wi-Fi-only value and a tap changes it; changing auto update stores it and sets or cancels the daily update check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class SettingsActivityTest {

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	/** Settings as a user opens it: the home the launcher opens, then its menu's Settings. */
	private static ActivityController<SettingsActivity> fromHome() throws InterruptedException {
		MainActivity home = MainActivityTest.fromLauncher().get();
		assertTrue(waitFor(home, "Star Notes"));
		assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));
		return Robolectric.buildActivity(SettingsActivity.class, DownloadServiceTest.await(i -> i.getComponent() != null && SettingsActivity.class.getName().equals(i.getComponent().getClassName()))).setup();
	}

	@Test
	public void autoUpdateSchedulesTheCheck() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		serve(server);
		LGLicensingServiceTest.signIn();
		ShadowBuild.setManufacturer("LGE");
		SettingsActivity settings = fromHome().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		// the Wi-Fi-only switch shows what downloads use, and a tap changes both
		CheckBoxPreference wifi = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("download_via_wifi");
		assertTrue(AppSettings.getInstance().isDownloadViaWifi());
		assertTrue(wifi.isChecked());
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == wifi) list.performItemClick(null, i, 0);
		assertFalse(wifi.isChecked());
		assertFalse(AppSettings.getInstance().isDownloadViaWifi());
		assertFalse(AppSettings.getInstance().isWifiOnlyDownload());

		// a tap on auto update offers its three choices, with no blank band below them, and a tap on one stores it
		Preference auto = settings.getPreferenceScreen().findPreference("auto_updates");
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == auto) list.performItemClick(null, i, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		assertEquals(choices.getChildAt(2).getBottom(), choices.getHeight());
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		assertEquals("W", AppSettings.getInstance().getAutoUpdateMode());
		Intent check = shadowOf(appCheck(alarms).operation).getSavedIntent();
		assertEquals(PollingService.class.getName(), check.getComponent().getClassName());
		assertEquals("com.lge.lgworld.action.CHECK_APP_UPDATE", check.getAction());

		assertTrue(auto.getOnPreferenceChangeListener().onPreferenceChange(auto, "N"));
		assertEquals("N", AppSettings.getInstance().getAutoUpdateMode());
		assertNull(appCheck(alarms));
		server.stop();
	}

	/** The alarm of the daily app update check, beside the home's own check of the client (or null). */
	public static ShadowAlarmManager.ScheduledAlarm appCheck(ShadowAlarmManager alarms) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (alarm.operation != null && "com.lge.lgworld.action.CHECK_APP_UPDATE".equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		return null;
	}

	/**
	 * Opens Settings from the home as a user does, taps the row of that key, then the choice it offers at that place (-1: a check
	 * box, which the tap turns), and closes Settings.
	 */
	public static void choose(String key, int choice) throws InterruptedException {
		ActivityController<SettingsActivity> screen = fromHome();
		SettingsActivity settings = screen.get();
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == settings.getPreferenceScreen().findPreference(key)) list.performItemClick(null, i, 0);
		shadowOf(Looper.getMainLooper()).idle();
		if (choice >= 0) {
			ListView choices = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
			choices.performItemClick(choices.getChildAt(choice), choice, choice);
		}
		screen.pause().stop().destroy();
	}

	/** The server's answer to the app's user's inquiry of the event type, once it says the value (polling while the app's requests run). */
	public static boolean posted(int port, String type, String value) throws Exception {
		String answer = "";
		for (int i = 0; i < 100 && !answer.contains("\"value\":\"" + value + "\""); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			URLConnection inquiry = new URL("http://127.0.0.1:" + port + "/store/apis/clients/events?type=" + type).openConnection();
			AuthTokenInfo token = ((ComponentProvider) RuntimeEnvironment.getApplication()).getAppManager().getAuthToken();
			if (token != null)
				inquiry.setRequestProperty("X-LG-Token", token.result.authToken);
			try (InputStream in = inquiry.getInputStream()) {
				answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		return answer.contains("\"value\":\"" + value + "\"");
	}

	/**
	 * Signed in, Settings offers direct marketing as the server last recorded it: its row shows the server's notice of it, its box
	 * agrees at once, and taking it back asks first; each answer reaches the server.
	 */
	@Test
	public void directMarketingAgreementReachesTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			SettingsActivity settings = fromHome().get();
			assertTrue(waitFor(settings, "Direct marketing"));
			CheckBoxPreference marketing = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("direct_marketing");
			View row = find(settings.getWindow().getDecorView(), "Direct marketing");
			while (row.findViewById(android.R.id.widget_frame) == null)
				row = (View) row.getParent();
			assertFalse(marketing.isChecked());
			// its box stands as a switch's box beside its text, not as a panel twice that size
			assertEquals(Math.round(24 * settings.getResources().getDisplayMetrics().density), row.findViewById(android.R.id.checkbox).getWidth());
			WatchCommandServiceTest.shoot(settings, "target/settings.png");

			// the row's notice comes with the store's answer to the marketing inquiry
			AlertDialog notice = null;
			for (int i = 0; i < 100 && (notice == null || !shows(notice.getWindow().getDecorView(), "News and offers")); i++) {
				row.findViewById(R.id.checkbox_layout).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				notice = ShadowAlertDialog.getLatestAlertDialog();
				Thread.sleep(50);
			}
			assertTrue(notice.isShowing() && shows(notice.getWindow().getDecorView(), "News and offers"));
			notice.dismiss();

			row.findViewById(android.R.id.widget_frame).performClick();
			assertTrue(marketing.isChecked());
			assertTrue(posted(port, "PUS_AD", "Y"));
			// another app's search goes through the store's provisioning (no push-ad agreement expired): the agreement stands
			Robolectric.buildActivity(GateActivity.class, new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_SEARCH").putExtra("SEARCH_KEYWORD", "notes")).setup();
			assertEquals(WebViewActivity.class.getName(), ProductDetailsPhoneActivityTest.next().getComponent().getClassName());
			assertTrue(AppSettings.getInstance().isMarketingAgreed());

			row.findViewById(android.R.id.widget_frame).performClick();
			// the question's button says what it does
			assertEquals("Stop", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(marketing.isChecked());
			assertTrue(posted(port, "PUS_AD", "N"));
			assertEquals("Settings", settings.getTitle().toString());

			// the agreement is the account's: another account on the phone is asked its own
			row.findViewById(android.R.id.widget_frame).performClick();
			assertTrue(posted(port, "PUS_AD", "Y"));
			LGLicensingServiceTest.signOut();
			LGLicensingServiceTest.signIn("ann@example.com");
			SettingsActivity other = fromHome().get();
			CheckBoxPreference theirs = (CheckBoxPreference) other.getPreferenceScreen().findPreference("direct_marketing");
			for (int i = 0; i < 100 && theirs.isChecked(); i++, Thread.sleep(50))
				shadowOf(Looper.getMainLooper()).idle();
			assertFalse(theirs.isChecked());
		} finally {
			server.stop();
		}
	}

	/** In Korea, Settings offers marketing notifications and purchase information apart; each agreement reaches the server and is confirmed with its date. */
	@Test
	public void koreanAccountAgreesToPurchaseInformation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signInInKorea();
			ActivityController<SettingsActivity> screen = fromHome();
			SettingsActivity settings = screen.get();
			assertTrue(waitFor(settings, settings.getString(R.string.purchasing_info_title)));
			assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.accept_marketing_notifications)));
			assertFalse(shows(settings.getWindow().getDecorView(), "Direct marketing"));
			WatchCommandServiceTest.shoot(settings, "target/settings-korea.png");

			CheckBoxPreference purchase = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("notice_event_purchase");
			ListView list = settings.getListView();
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) == purchase) list.performItemClick(null, i, 0);
			assertTrue(purchase.isChecked());
			assertTrue(posted(port, "PUS_INFO", "Y"));
			Calendar today = Calendar.getInstance();
			String confirmed = settings.getString(R.string.agreed_purchasing_alert_message) + String.format(settings.getString(R.string.current_agreement_date),
					String.valueOf(today.get(Calendar.YEAR)), String.valueOf(today.get(Calendar.MONTH) + 1), String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
			// the confirmation follows the store's answer on the main thread
			AlertDialog agreed = ShadowAlertDialog.getLatestAlertDialog();
			for (int i = 0; i < 100 && (agreed == null || !shows(agreed.getWindow().getDecorView(), confirmed)); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				agreed = ShadowAlertDialog.getLatestAlertDialog();
			}
			assertTrue(shows(agreed.getWindow().getDecorView(), confirmed));
			agreed.dismiss();

			// marketing notifications too: the note says what was agreed to, and when
			CheckBoxPreference marketing = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("notice_event_marketing");
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) == marketing) list.performItemClick(null, i, 0);
			assertTrue(posted(port, "PUS_AD", "Y"));
			String note = "You agreed to receive marketing notifications.\nDate: " + today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < 100 && !shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), note); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), note));
			// nothing of this screen is left to lay out in the next test
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** Told by provisioning of a newer client, Settings' version entry offers the update (its title's two versions on two lines), and a tap has the home download it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void versionEntryDownloadsTheNewerClient() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			serve(server);
			// the phone has an older client than the store's
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
			MainActivity home = MainActivityTest.fromLauncher().get();
			assertTrue(waitFor(home, "Star Notes"));
			shadowOf(home).clickMenuItem(R.id.action_settings);
			SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
			Preference version = settings.getPreferenceScreen().findPreference("version_info");
			assertEquals(settings.getString(R.string.button_string_update), version.getSummary());
			// the store's client (10000000) reads as its version name
			assertEquals(" - " + settings.getString(R.string.app_name) + " v1.0.0\n - Latest version v1.0.0", version.getTitle().toString());
			WatchCommandServiceTest.shoot(settings, "target/settings-version.png");
			assertEquals(2, ((TextView) find(settings.getWindow().getDecorView(), version.getTitle().toString())).getLineCount());
			ListView list = settings.getListView();
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) == version) list.performItemClick(null, i, 0);
			Intent update = shadowOf(settings).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), update.getComponent().getClassName());
			Robolectric.buildActivity(MainActivity.class, update).setup();
			Intent download = DownloadServiceTest.await(i -> i.getComponent() != null && DownloadService.class.getName().equals(i.getComponent().getClassName()));
			assertEquals("-1", download.getStringExtra("applId"));
		} finally {
			server.stop();
			// the client's download stays queued in the process: the next test starts a fresh one
			DownloadServiceTest.freshProcess(app);
		}
	}
}
