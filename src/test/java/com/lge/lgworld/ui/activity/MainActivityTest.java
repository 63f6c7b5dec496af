package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.serve;
import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the phone home shows the server's tabs and cards; its watch button opens the watch store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeShowsTabsAndCards() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			Activity home = Robolectric.buildActivity(MainActivity.class, new Intent().setClass(app, MainActivity.class)).setup().get();
			assertTrue(waitFor(home, "Accessories"));
			assertTrue(waitFor(home, "Best apps"));
			assertTrue(waitFor(home, "Pocket Chess"));

			home.findViewById(R.id.home_watch_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent watch = shadowOf(app).getNextStartedActivity();
			while (watch != null && !MainWatchActivity.class.getName().equals(watch.getComponent().getClassName()))
				watch = shadowOf(app).getNextStartedActivity();
			assertEquals(MainWatchActivity.class.getName(), watch.getComponent().getClassName());
		} finally {
			server.stop();
		}
	}
}
