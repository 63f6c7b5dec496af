package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TabWidget;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 3: the watch store shows the server's tabs and watch cards once the watch is known, and its drawer the server's menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MainWatchActivityTest {

	@Test
	public void watchHomeShowsTabsCardsAndDrawer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> controller = null;
		boolean log = TestConfig.logEnabled;
		try {
			serve(server);
			controller = Robolectric.buildActivity(MainWatchActivity.class, new Intent().setClassName(app, MainWatchActivity.class.getName())).setup();
			MainWatchActivity watch = controller.get();
			// the watch manager reports the paired watch after the store opened: the home waits for it
			WatchPrefs prefs = new WatchPrefs(app);
			prefs.setModelName("W270");
			prefs.setOsVersion("WO4.0;4.0");
			prefs.setUid("watch-1");
			assertTrue(waitFor(watch, "Top"));
			assertTrue(waitFor(watch, "Step Counter"));

			((DrawerLayout) watch.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
			// the drawer's first section lists the watch store's categories
			assertTrue(waitFor(watch, "Categories"));
			assertTrue(shows(watch.findViewById(R.id.left_drawer), "Watch apps"));

			// a category entry opens the category in place of the home
			tap(watch, "Watch apps");
			assertTrue(waitFor(watch, "Paid"));
			assertFalse(shows(watch.findViewById(R.id.home_content_frame), "Top"));
			// the category has no paid app: its paid tab says so
			View paid = WriteReviewActivityTest.find(watch.findViewById(R.id.home_content_frame), "Paid");
			while (!(paid.getParent() instanceof TabWidget))
				paid = (View) paid.getParent();
			paid.performClick();
			assertTrue(waitFor(watch, watch.getString(R.string.sp_no_items_NORMAL)));
			// the notice entry loads its web page (its debug toast, on a developer build, names the page's tab, which a
			// drawer page has none of: Robolectric's Toast takes no null text, so the log is off as on a user build)
			TestConfig.logEnabled = false;
			tap(watch, "Notices");
			WebView page = null;
			for (int i = 0; i < 50 && page == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				page = find(watch.findViewById(R.id.home_content_frame), WebView.class);
			}
			assertTrue(shadowOf(page).getLastLoadedUrl().contains("/store/apis/notices?type=all"));
			// signed out, "My apps" asks the account app to sign in
			tap(watch, "My apps");
			assertEquals("com.lge.lgaccount.action.ADD_ACCOUNT", shadowOf(app).getNextStartedActivity().getAction());
		} finally {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
			TestConfig.logEnabled = log;
		}
	}

	/** Job 3: the watch store started for a category (the extra "CATEGOTY_ID") opens that category over its home. */
	@Test
	public void startedWithCategoryOpensIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> controller = null;
		try {
			serve(server);
			WatchPrefs prefs = new WatchPrefs(app);
			prefs.setModelName("W270");
			prefs.setOsVersion("WO4.0;4.0");
			prefs.setUid("watch-1");
			Intent intent = new Intent().setClassName(app, MainWatchActivity.class.getName()).putExtra("CATEGOTY_ID", "303");
			controller = Robolectric.buildActivity(MainWatchActivity.class, intent).setup();
			MainWatchActivity watch = controller.get();
			assertTrue(waitFor(watch, "Paid"));
			assertTrue(waitFor(watch, "Step Counter"));
			assertFalse(shows(watch.findViewById(R.id.home_content_frame), "Top"));
		} finally {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
		}
	}

	/** Taps the drawer entry that shows the text, as a user would. */
	public static void tap(MainWatchActivity watch, String text) {
		ExpandableListView list = (ExpandableListView) watch.findViewById(R.id.left_drawer);
		((DrawerLayout) watch.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no drawer entry " + text);
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		T found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = find(((ViewGroup) view).getChildAt(i), type);
		return found;
	}
}
