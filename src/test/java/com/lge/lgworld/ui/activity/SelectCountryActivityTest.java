package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** On the first start in a country the server lists with several languages, the user picks one and the home screen opens in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class SelectCountryActivityTest {

	@Test
	public void pickedLanguageIsKeptAndTheStartGoesOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			AppSettings.getInstance().setCountryCode("CA");
			AppSettings.getInstance().setLanguageCode("");
			ActivityController<MainActivity> main = MainActivityTest.fromLauncher();
			Intent select = null;
			for (int i = 0; i < 100 && select == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				select = shadowOf(app).getNextStartedActivity();
				Thread.sleep(50);
			}
			assertEquals(SelectCountryActivity.class.getName(), select.getComponent().getClassName());
			ActivityController<SelectCountryActivity> picker = Robolectric.buildActivity(SelectCountryActivity.class, select).setup();
			picker.get().findViewById(R.id.selectCountryLayout).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertTrue(shows(picker.get().getWindow().getDecorView(), "Canada (French)"));
			picker.get().findViewById(R.id.startLGWorldButton).performClick();
			assertTrue(picker.get().isFinishing());
			assertEquals("fr", AppSettings.getInstance().getLanguageCode());
			assertTrue(waitFor(main.get(), "Star Notes"));
			picker.pause().stop().destroy();
			main.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * On a phone in Russia, a user signs in from the home's menu with the LG account, which gives the app the account's
	 * country: the store lists Russia, where it is used without an account, so the app has the account app sign it out,
	 * hides the menu's Account item and Settings offers only Wi-Fi-only downloads and the version.
	 */
	@Test
	public void russianAccountUsesTheStoreWithoutAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		Locale region = Locale.getDefault();
		try {
			serve(server);
			Locale.setDefault(new Locale("ru", "RU"));
			LGLicensingServiceTest.installAccountApp();
			MainActivity home = MainActivityTest.fromLauncher().get();
			assertTrue(waitFor(home, "Star Notes"));
			shadowOf(home).clickMenuItem(R.id.action_sign);
			LGLicensingServiceTest.signInAt(home);
			assertEquals("RU", AppSettings.getInstance().getCountryCode());

			// the home starts again in the account's country and language
			home = Robolectric.buildActivity(MainActivity.class, ProductDetailsPhoneActivityTest.next()).setup().get();
			assertTrue(waitFor(home, "Star Notes"));
			assertEquals("ru", AppSettings.getInstance().getLanguageCode());
			LGLicensingServiceTest.signOutAt(home);
			assertFalse(((ComponentProvider) app).getAppManager().isLoggedIn());
			assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.action_sign).isVisible());
			WatchCommandServiceTest.shoot(home, "target/russia-home.png");

			shadowOf(home).clickMenuItem(R.id.action_settings);
			SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
			assertTrue(waitFor(settings, "Download over Wi-Fi only"));
			WatchCommandServiceTest.shoot(settings, "target/russia-settings.png");
			assertNull(settings.getPreferenceScreen().findPreference("auto_updates"));
		} finally {
			Locale.setDefault(region);
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}
}
