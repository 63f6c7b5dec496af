package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lge.account.client.AccountHelper;
import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * From the launcher's home, a user signs in from the menu and signs out from it again in the LG account app's
 * account screen, which removes the account and tells the app; the home, the wish list and Settings show signed out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class SignOutTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void signedInUserSignsOutFromTheMenu() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.installAccountApp();
			// every screen the app starts must resolve, the account app's included
			shadowOf(app).checkActivities(true);
			MainActivity home = MainActivityTest.fromLauncher().get();
			assertTrue(waitFor(home, "Star Notes"));
			AppManager account = ((ComponentProvider) app).getAppManager();
			// what the app holds each time the account app tells its observer service, before the screen's result reaches the home
			List<Boolean> told = new ArrayList<>();
			account.addObserver((changed, nothing) -> told.add(account.isLoggedIn()));
			shadowOf(home).clickMenuItem(R.id.action_sign);
			LGLicensingServiceTest.signInAt(home);
			assertEquals(Arrays.asList(true), told);
			assertTrue(account.isLoggedIn());
			assertTrue(shows(open(home, MyWishListPhoneActivity.class), "Tiny Racer"));
			assertTrue(shows(open(home, SettingsActivity.class), "Direct marketing"));

			// signed in, the home's Account item opens the account app's account screen, whose Sign out tells the app
			shadowOf(home).clickMenuItem(R.id.action_sign);
			LGLicensingServiceTest.signOutAt(home);
			assertEquals(Arrays.asList(true, false), told);
			assertFalse(account.isLoggedIn());
			assertNull(account.getAuthToken());
			assertEquals("Signed out.", ShadowToast.getTextOfLatestToast());
			WatchCommandServiceTest.shoot(home, "target/signed-out-home.png");
			shadowOf(home).clickMenuItem(R.id.action_sign);
			assertEquals("com.lge.lgaccount.action.ADD_ACCOUNT", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
			// the account app answers no token any more
			try {
				AccountHelper.getToken(app, "YOUR_LG_ACCOUNT_APP_ID", null);
				fail();
			} catch (AccountHelper.AccountException e) {
				assertEquals("LG Account is not enabled", e.getMessage());
			}
			// the wish list has nobody's wishes (the server refuses them), and Settings offers no direct marketing
			Activity wishes = open(home, MyWishListPhoneActivity.class);
			assertTrue(shows(wishes, "No items"));
			assertFalse(shows(wishes, "Tiny Racer"));
			WatchCommandServiceTest.shoot(wishes, "target/signed-out-wishes.png");
			Activity settings = open(home, SettingsActivity.class);
			assertFalse(shows(settings, "Direct marketing"));
			WatchCommandServiceTest.shoot(settings, "target/signed-out-settings.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * On a phone whose watch account app holds the watch's account (the watch manager signed in with it), the home's Account
	 * item signs the store in through that app, whose token the store knows the user by (their wish list), and its account
	 * screen's Sign out signs the store out (nobody's wish list).
	 */
	@Test
	public void watchAccountSignsTheStoreInAndOut() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.installAccountApp();
			LGLicensingServiceTest.enableWatchAccountApp();
			shadowOf(app).checkActivities(true);

			MainActivity home = MainActivityTest.fromLauncher().get();
			assertTrue(waitFor(home, "Star Notes"));
			AppManager account = ((ComponentProvider) app).getAppManager();
			assertFalse(account.isLoggedIn());
			// what the app holds each time the watch account app tells its WLGAccountObserverService, before the screen's result reaches the home
			List<Boolean> told = new ArrayList<>();
			account.addObserver((changed, nothing) -> told.add(account.isLoggedIn()));
			shadowOf(home).clickMenuItem(R.id.action_sign);
			Intent signIn = shadowOf(home).peekNextStartedActivityForResult().intent;
			assertEquals("com.lge.wlgaccount.action.ADD_ACCOUNT", signIn.getAction());
			// the catalogue's member, not the watch manager's account the app holds, on the watch account app's screen
			Activity screen = LGLicensingServiceTest.signInAt(home);
			assertTrue(shows(screen, "Watch LG account"));
			WatchCommandServiceTest.shoot(screen, "target/watch-account-sign-in.png");
			assertEquals(Arrays.asList(true), told);
			assertTrue(account.isLoggedIn());
			assertEquals("tester@example.com", account.getUser().getUserId());
			// the drawer's wish list asks the store with the user's token, by which the store knows them and sends their wishes
			MainActivityTest.tapDrawerEntry(home, "Wish list");
			Activity wishes = Robolectric.buildActivity(MyWishListPhoneActivity.class, ProductDetailsPhoneActivityTest.next()).setup().get();
			assertTrue(waitFor(wishes, "Tiny Racer"));
			assertEquals("tester@example.com", account.getAuthToken().result.userId);
			WatchCommandServiceTest.shoot(wishes, "target/watch-account-wishes.png");

			shadowOf(home).clickMenuItem(R.id.action_sign);
			assertEquals("com.lge.wlgaccount.action.SHOW_ACCOUNT_INFO", shadowOf(home).peekNextStartedActivityForResult().intent.getAction());
			screen = LGLicensingServiceTest.signOutAt(home);
			assertTrue(shows(screen, "Watch LG account") && shows(screen, "tester@example.com"));
			WatchCommandServiceTest.shoot(screen, "target/watch-account-info.png");
			assertEquals(Arrays.asList(true, false), told);
			assertFalse(account.isLoggedIn());
			assertNull(account.getAuthToken());
			assertEquals("Signed out.", ShadowToast.getTextOfLatestToast());
			WatchCommandServiceTest.shoot(home, "target/watch-account-signed-out-home.png");
			// the drawer's wish list now has nobody's wishes
			MainActivityTest.tapDrawerEntry(home, "Wish list");
			wishes = Robolectric.buildActivity(MyWishListPhoneActivity.class, ProductDetailsPhoneActivityTest.next()).setup().get();
			assertTrue(waitFor(wishes, "No items"));
			assertFalse(shows(wishes, "Tiny Racer"));
			WatchCommandServiceTest.shoot(wishes, "target/watch-account-signed-out-wishes.png");
			shadowOf(home).clickMenuItem(R.id.action_sign);
			assertEquals("com.lge.wlgaccount.action.ADD_ACCOUNT", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
		} finally {
			server.stop();
		}
	}

	/** Opens the phone store's screen from the home as a user does (the drawer's Wish list, the menu's Settings), and lets it load. */
	private Activity open(MainActivity home, Class<? extends Activity> screen) throws InterruptedException {
		if (screen == MyWishListPhoneActivity.class)
			MainActivityTest.tapDrawerEntry(home, "Wish list");
		else
			assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));
		Intent started = DownloadServiceTest.await(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
		Activity opened = Robolectric.buildActivity(screen, started).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return opened;
	}

	private static boolean shows(Activity screen, String text) {
		return WriteReviewActivityTest.shows(screen.getWindow().getDecorView(), text);
	}
}
