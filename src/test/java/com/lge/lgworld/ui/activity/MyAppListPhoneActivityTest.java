package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** "my apps" lists what the account bought on the server under its whole title, and its updates tab updates them all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MyAppListPhoneActivityTest {

	@Test
	public void purchasesAreListed() throws Exception {
		StoreServer server = new StoreServer();
		try {
			Activity screen = myAppsWithAnOlderChess(server);
			// the list is laid out on a later frame
			SignInActivityTest.waitUntil(() -> MyWishListPhoneActivityTest.onScreen(screen, "Pocket Chess"));
			assertTrue(MyWishListPhoneActivityTest.onScreen(screen, "Pocket Chess"));
			((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
			// the pager slides over to the tab frame by frame as it is drawn: the test steps the frames
			ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				pager.computeScroll();
			}
			waitFor(screen, screen.getString(R.string.sp_update_all_NORMAL));
			assertTrue(MyWishListPhoneActivityTest.onScreen(screen, screen.getString(R.string.sp_update_all_NORMAL)));
			// the title reads whole, and Update all stands out from its button
			TextView title = (TextView) find(screen.getWindow().getDecorView(), screen.getString(R.string.contents_purchase_details));
			assertTrue(title.getLayout().getLineWidth(0) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
			TextView update = (TextView) find(screen.getWindow().getDecorView(), screen.getString(R.string.sp_update_all_NORMAL));
			assertReadable(update);

			// Update all queues each update's download, and Cancel takes them back
			update.performClick();
			Intent download = DownloadServiceTest.await(i -> i.getComponent() != null && DownloadService.class.getName().equals(i.getComponent().getClassName()));
			assertEquals("1003", download.getStringExtra("applId"));
			assertEquals(1, DownloadService.downloadQueue.size());
			assertEquals(screen.getString(R.string.sp_CANCEL_NORMAL), update.getText().toString());
			assertReadable(update);
			update.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, DownloadService.downloadQueue.size());
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	/** On a phone whose storage is full, Update all says there is no room and stays Update all (it turned to Cancel, nothing downloading). */
	@Test
	public void updateAllOnAFullPhoneStaysUpdateAll() throws Exception {
		StoreServer server = new StoreServer();
		try {
			Activity screen = myAppsWithAnOlderChess(server);
			((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
			assertTrue(waitFor(screen, screen.getString(R.string.sp_update_all_NORMAL)));
			// the phone's storage fills
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 0, 0);
			find(screen.getWindow().getDecorView(), screen.getString(R.string.sp_update_all_NORMAL)).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(WriteReviewActivityTest.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), screen.getString(R.string.util_chkmemory_not_enough_memory)));
			assertTrue(WriteReviewActivityTest.shows(screen.getWindow().getDecorView(), screen.getString(R.string.sp_update_all_NORMAL)));
			assertEquals(0, DownloadService.downloadQueue.size());
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	/** Update all queues an update whose app the server sends with no file info. */
	@Test
	public void updateAllQueuesAnUpdateWithoutFileInfo() throws Exception {
		StoreServer server = new StoreServer();
		try {
			// the server's list of purchases gives no app's file info
			Activity screen = myAppsWithAnOlderChess(server, ",\"file\":\\{[^{}]*\\}");
			((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
			// the updates' header counts them once the list holds them
			assertTrue(waitFor(screen, screen.getString(R.string.my_apps_count, "1")));
			find(screen.getWindow().getDecorView(), screen.getString(R.string.sp_update_all_NORMAL)).performClick();
			Intent download = DownloadServiceTest.await(i -> i.getComponent() != null && DownloadService.class.getName().equals(i.getComponent().getClassName()));
			assertEquals("1003", download.getStringExtra("applId"));
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	/**
	 * Opens My apps from the drawer, signed in, on a phone with its storage mounted (no download left from before) and
	 * an older version of a bought app, Pocket Chess, installed; returns once the bought list shows it. The server's
	 * list of purchases has what the patterns match blanked out.
	 */
	private static Activity myAppsWithAnOlderChess(StoreServer server, String... purchasesBlanked) throws Exception {
		DownloadServiceTest.mountedStorage(RuntimeEnvironment.getApplication());
		serve(server);
		for (String pattern : purchasesBlanked)
			MainActivityTest.blank(server, "/purchases", pattern);
		LGLicensingServiceTest.signIn();
		PackageInfo chess = new PackageInfo();
		chess.packageName = "com.example.pocketchess";
		chess.versionCode = 1;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chess);
		Activity screen = Robolectric.buildActivity(MyAppListPhoneActivity.class, MainActivityTest.fromDrawer("My apps", MyAppListPhoneActivity.class)).setup().get();
		assertTrue(waitFor(screen, "Pocket Chess"));
		return screen;
	}

	/** A tap on the list's header (All, with its count) offers the purchases' categories, and the one picked filters the list. */
	@Test
	public void purchasesAreFilteredByCategory() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			Activity screen = Robolectric.buildActivity(MyAppListPhoneActivity.class, MainActivityTest.fromDrawer("My apps", MyAppListPhoneActivity.class)).setup().get();
			assertTrue(waitFor(screen, "All (3)"));
			View header = find(screen.getWindow().getDecorView(), "All (3)");
			while (!header.hasOnClickListeners())
				header = (View) header.getParent();
			// the header offers the categories once the store has named them
			for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				header.performClick();
			}
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertTrue(waitFor(screen, "Games (1)"));
			assertTrue(waitFor(screen, "Pocket Chess"));
			assertFalse(WriteReviewActivityTest.shows(screen.getWindow().getDecorView(), "Morning Bell"));
			WatchCommandServiceTest.shoot(screen, "target/myapps-filtered.png");
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	/** The button's text stands out from its background (a contrast of 4.5 or more). */
	static void assertReadable(TextView button) {
		assertReadable(button, button);
	}

	/** The text stands out from the background of the view it stands on, such as its list row. */
	static void assertReadable(TextView words, View on) {
		assertReadable(words, on, 1, 1);
	}

	/** The text stands out from the background it stands on: its own, or the nearest one of a view holding it. */
	static void assertReadableWhereItStands(TextView words) {
		View on = words;
		while (on.getBackground() == null)
			on = (View) on.getParent();
		assertReadable(words, on);
	}

	/** The text stands out from the view it stands on at (x, y), that view drawn over the white page. */
	static void assertReadable(TextView words, View on, int x, int y) {
		Bitmap shot = Bitmap.createBitmap(on.getWidth(), on.getHeight(), Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.WHITE);
		on.draw(new Canvas(shot));
		// a translucent text colour is taken as drawn over the background
		assertTrue(ColorUtils.calculateContrast(words.getCurrentTextColor(), shot.getPixel(x, y)) >= 4.5);
	}
}
