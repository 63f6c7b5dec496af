package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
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
		} finally {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
		}
	}
}
