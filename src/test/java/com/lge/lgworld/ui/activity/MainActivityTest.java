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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.BaseTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 2: the phone home shows the server's tabs and cards; the Top tab lists its apps; the watch button opens the watch store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MainActivityTest {

	@Test
	public void homeShowsTabsCardsAndTopList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		ActivityController<MainActivity> controller = null;
		try {
			serve(server);
			controller = Robolectric.buildActivity(MainActivity.class, new Intent().setClass(app, MainActivity.class)).setup();
			MainActivity home = controller.get();
			assertTrue(waitFor(home, "Star Notes"));
			TabHost tabs = (TabHost) home.findViewById(R.id.tabhost2);
			assertTrue(shows(tabs.getTabWidget(), "Accessories"));
			// scrolled to its end, the home tab shows the accessory card's items and the footer with its links
			RecyclerView cards = (RecyclerView) home.findViewById(R.id.recyclerView);
			cards.scrollToPosition(cards.getAdapter().getItemCount() - 2);
			assertTrue(waitFor(home, "Quick Cover"));
			cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
			assertTrue(waitFor(home, "Terms and conditions"));

			// the Top page loads its list only once the user picks its tab
			tabs.getTabWidget().getChildTabViewAt(1).performClick();
			View top = ((BaseTabFragment) home.getSupportFragmentManager().findFragmentByTag("phone")).getCurrentTabFragment().getView();
			assertFalse(shows(top, "Pocket Chess"));
			for (int i = 0; i < 100 && !shows(top, "Pocket Chess"); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(shows(top, "Pocket Chess"));

			home.findViewById(R.id.home_watch_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent watch = shadowOf(app).getNextStartedActivity();
			while (watch != null && !MainWatchActivity.class.getName().equals(watch.getComponent().getClassName()))
				watch = shadowOf(app).getNextStartedActivity();
			assertEquals(MainWatchActivity.class.getName(), watch.getComponent().getClassName());
		} finally {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
		}
	}
}
