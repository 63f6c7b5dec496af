package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.serve;
import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the watch store shows the server's drawer menus and watch cards. */
@RunWith(RobolectricTestRunner.class)
public class MainWatchActivityTest {

	@Test
	public void watchHomeShowsDrawerAndCards() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			Activity watch = Robolectric.buildActivity(MainWatchActivity.class, new Intent().setClassName(app, MainWatchActivity.class.getName())).setup().get();
			assertTrue(waitFor(watch, "Themes"));
			assertTrue(waitFor(watch, "Watch apps"));
			assertTrue(waitFor(watch, "Step Counter"));
		} finally {
			server.stop();
		}
	}
}
