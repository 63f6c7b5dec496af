package com.lge.lgworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.permission.PermissionRequesterTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.activity.MyWishListPhoneActivityTest;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The start command (README): the store-server stand-in first, then the launcher intent as the host sends it;
 * follows the screens the app opens by itself, prints the visible texts of the one it reaches and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class StartTest {

	@Test
	public void launcherReachesTheHomeScreen() throws Exception {
		StoreServer server = new StoreServer();
		int port = server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			StoreServer.pointApp(app, port);
			// The host: a developer (userdebug) device with an id and free storage, without LG's other services;
			// the app leaves userdebug builds out of its root check (this machine has an su binary).
			ShadowBuild.setType("userdebug");
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5eed0000c0ffee01");
			shadowOf(app).checkActivities(true);
			// The phone has the LG account app (its stand-in, installed as the system would); with -DwatchAccount=true also the
			// watch's account app, enabled, whose account the app then signs in with.
			LGLicensingServiceTest.installAccountApp();
			if (Boolean.getBoolean("watchAccount"))
				LGLicensingServiceTest.enableWatchAccountApp();
			// It is an LG phone: its activity service is LG's ActivityManagerEx, and it has LG's theme app (their stand-ins).
			ProductDetailsPhoneActivityTest.lgActivityService();
			ProductDetailsPhoneActivityTest.installThemeApp();
			// Its platform defines the permissions the app asks for, with their groups.
			PermissionRequesterTest.definePlatformPermissions();
			// Like a real phone it has a browser, a video player, a wallpaper picker, a share sheet, Settings' app info and an uninstaller.
			installBrowserAndPlayer();
			// and LG's installer service (its stand-in), which installs the apps the user downloads
			com.lge.lgworld.freecontent.service.DownloadServiceTest.installLgInstaller();
			// The phone's account gave the app its country and language (the app takes them from the account it signs in with).
			com.lge.lgworld.fc.config.AppSettings.getInstance().setCountryCode("US");
			com.lge.lgworld.fc.config.AppSettings.getInstance().setLanguageCode("en");
			for (java.io.File volume : new java.io.File[] { Environment.getDataDirectory(), app.getExternalCacheDir(), Environment.getExternalStorageDirectory() })
				ShadowStatFs.registerStats(volume, 100000, 50000, 50000);
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = null;
			for (int i = 0; intent != null && i < 8; i++) {
				Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(target, intent).setup().get();
				View accept = activity.findViewById(R.id.button_accept);
				if (accept != null) {
					// the notice lists the groups of the permissions it asks for
					assertTrue(MyWishListPhoneActivityTest.onScreen(activity, "Phone") && MyWishListPhoneActivityTest.onScreen(activity, "Storage"));
					// The user agrees on the permission notice and grants what it lists.
					shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
					// Accept stands at the notice's right, not in its corner
					int[] at = new int[2];
					accept.getLocationOnScreen(at);
					assertTrue(at[0] > activity.getWindow().getDecorView().getWidth() / 2);
					accept.performClick();
				}
				intent = settle(app);
			}
			StringBuilder texts = new StringBuilder();
			collect(activity.getWindow().getDecorView(), texts);
			System.out.println("Screen " + activity.getClass().getSimpleName() + ":\n" + texts);
			WatchCommandServiceTest.shoot(activity, "target/start.png");
			assertEquals(MainActivity.class, activity.getClass());
			// the home tab shows the catalogue's first phone app, fetched from the stand-in, and below it the next card's title
			// and its first product within the first screen, with no placeholder text
			assertTrue(texts.toString().contains("Star Notes"));
			assertTrue(MyWishListPhoneActivityTest.onScreen(activity, "Best apps"));
			assertTrue(MyWishListPhoneActivityTest.onScreen(activity, "Quick Scan"));
			assertFalse(texts.toString().contains("Header"));
			// no update runs: its progress bar, with its percent line, stays out of the home
			assertFalse(activity.findViewById(R.id.mainProgressBarLayout).isShown());
			// each home tab's word reads whole, bold as when it is picked
			ViewGroup tabs = activity.findViewById(android.R.id.tabs);
			for (int i = 0; i < tabs.getChildCount(); i++) {
				TextView title = tabs.getChildAt(i).findViewById(R.id.tabTitleTextView);
				android.graphics.Paint bold = new android.graphics.Paint(title.getPaint());
				bold.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
				assertTrue(title.getText().toString(), bold.measureText(title.getText().toString()) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
			}
		} finally {
			server.stop();
			// the account the start's phone held (the watch's, with -DwatchAccount=true) stays out of the next test
			LGLicensingServiceTest.signOut();
		}
	}

	/** Runs the main looper while the app's network threads answer; returns the next screen it starts in this package. */
	private static Intent settle(Application app) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			while (next != null && (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())))
				next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	/** The phone's browser, which opens a web page (a video's page too), its gallery, which plays a video file and sets a picture as the wallpaper, its wallpaper picker, its share sheet, its Settings' app info and its uninstaller, installed as the system would (after the Settings app, PermissionRequesterTest.definePlatformPermissions). */
	public static void installBrowserAndPlayer() throws Exception {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
		pages.addCategory(Intent.CATEGORY_DEFAULT);
		pages.addCategory(Intent.CATEGORY_BROWSABLE);
		pages.addDataScheme("http");
		pages.addDataScheme("https");
		IntentFilter videos = new IntentFilter(Intent.ACTION_VIEW, "video/*");
		videos.addCategory(Intent.CATEGORY_DEFAULT);
		videos.addDataScheme("content");
		IntentFilter wallpapers = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		wallpapers.addCategory(Intent.CATEGORY_DEFAULT);
		IntentFilter shares = new IntentFilter(Intent.ACTION_CHOOSER);
		shares.addCategory(Intent.CATEGORY_DEFAULT);
		IntentFilter appInfo = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		appInfo.addCategory(Intent.CATEGORY_DEFAULT);
		appInfo.addDataScheme("package");
		IntentFilter uninstalls = new IntentFilter(Intent.ACTION_DELETE);
		uninstalls.addAction(Intent.ACTION_UNINSTALL_PACKAGE);
		uninstalls.addCategory(Intent.CATEGORY_DEFAULT);
		uninstalls.addDataScheme("package");
		IntentFilter pictures = new IntentFilter(Intent.ACTION_SET_WALLPAPER, "image/*");
		pictures.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName[] screens = { new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.MovieActivity"), new ComponentName("com.android.wallpaperpicker", "com.android.wallpaperpicker.WallpaperPickerActivity"), new ComponentName("com.android.intentresolver", "com.android.intentresolver.ChooserActivity"), new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"), new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity"), new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper") };
		IntentFilter[] filters = { pages, videos, wallpapers, shares, appInfo, uninstalls, pictures };
		// each screen's app is installed with its first screen
		for (int i = 0; i < screens.length; i++) {
			packages.addActivityIfNotPresent(screens[i]);
			packages.addIntentFilterForActivity(screens[i], filters[i]);
		}
	}

	/** Robolectric's own TabHost shadow keeps tab specs aside and adds no tab views; the host runs the platform's TabHost. */
	@Implements(TabHost.class)
	public static class PlatformTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PlatformTabSpec {
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
