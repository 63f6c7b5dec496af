package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.BaseTabFragment;
import com.lge.lgworld.ui.comp.CategoryFragment;
import com.lge.lgworld.ui.comp.DetailRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 2: the phone home shows the server's tabs and cards, each tab its own list, a card's header its list, and the server's menu in its drawer;
 * the watch button opens the watch store; a signed-out user opens a product from the home and stays on its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void homeShowsTabsCardsAndTheirLists() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainActivity> controller = null;
		try {
			serve(server);
			controller = Robolectric.buildActivity(MainActivity.class, new Intent().setClass(app, MainActivity.class)).setup();
			MainActivity home = controller.get();
			assertTrue(waitFor(home, "Star Notes"));
			// a tap on the Best apps card's title, in its header, opens its list: its apps' category, under that category's name
			((View) find(page(home), "Best apps").getParent()).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment best = home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
			assertTrue(best instanceof CategoryFragment);
			for (int i = 0; i < 100 && !shows(best.getView(), "Quick Scan"); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(shows(best.getView(), "Quick Scan"));
			assertEquals("Productivity", home.getSupportActionBar().getTitle().toString());
			home.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			TabHost tabs = (TabHost) home.findViewById(R.id.tabhost2);
			assertTrue(shows(tabs.getTabWidget(), "Accessories"));
			// each card's header shows its title and is the view that takes the tap opening the card's page (the accessory banner opens none)
			RecyclerView cards = (RecyclerView) page(home).findViewById(R.id.recyclerView);
			for (String title : new String[] { "Best apps", "Themes", "Sounds and pictures", "Accessories" }) {
				View text = null;
				for (int i = 1; text == null && i < cards.getAdapter().getItemCount(); i++) {
					cards.scrollToPosition(i);
					shadowOf(Looper.getMainLooper()).idle();
					text = find(cards, title);
				}
				View header = (View) text.getParent();
				assertTrue(title, text.isShown() && text.getHeight() > 0 && header.getId() == R.id.recommend_area_title);
				assertEquals(title, !title.equals("Accessories"), header.hasOnClickListeners());
			}
			// scrolled to its end, the home tab shows the accessory card's items and the footer with its links
			cards.scrollToPosition(cards.getAdapter().getItemCount() - 2);
			assertTrue(waitFor(home, "Quick Cover"));
			cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
			assertTrue(waitFor(home, "Terms and conditions"));

			// each tab loads its own list once the user picks it: Top by downloads, New by date, Accessories the accessories
			assertTrue(shows(firstRow(home, tabs, 1), "Pocket Chess"));
			assertTrue(shows(firstRow(home, tabs, 2), "City Lights"));
			assertTrue(shows(firstRow(home, tabs, 3), "Quick Cover"));
			assertFalse(shows(page(home), "Pocket Chess"));
			assertFalse(shows(home.getWindow().getDecorView(), "Header"));

			// the drawer holds the server's menu; its Games entry opens that category over the home
			tapDrawerEntry(home, "Games");
			assertTrue(waitFor(home, "Pocket Chess"));
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
			home.onBackPressed();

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

	@Test
	public void signedOutUserStaysOnTheDetailOpenedFromHome() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainActivity> controller = null;
		try {
			serve(server);
			controller = Robolectric.buildActivity(MainActivity.class, new Intent().setClass(app, MainActivity.class)).setup();
			MainActivity home = controller.get();
			assertTrue(waitFor(home, "Tiny Racer"));
			View item = find(page(home), "Tiny Racer");
			while (!item.isClickable())
				item = (View) item.getParent();
			item.performClick();
			Intent open = next();
			assertEquals(ProductDetailsPhoneActivity.class.getName(), open.getComponent().getClassName());

			ActivityController<ProductDetailsPhoneActivity> detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, open).setup();
			assertTrue(waitFor(detail.get(), "A small racing game on a big desk."));
			// resumed signed out, the detail stays and sends nobody home
			detail.pause().resume();
			assertEquals(null, next(MainActivity.class));
			assertFalse(detail.get().isFinishing());
			detail.get().onBackPressed();
			assertTrue(detail.get().isFinishing());
			detail.pause().stop().destroy();
		} finally {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
		}
	}

	@Test
	public void signOutOnADetailReturnsHome() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			DetailRunner.start(app, "1002", null);
			ActivityController<ProductDetailsPhoneActivity> detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class,
					next(ProductDetailsPhoneActivity.class)).setup();
			assertTrue(waitFor(detail.get(), "A small racing game on a big desk."));
			assertEquals(null, next(MainActivity.class));
			// the account goes away while the detail is in the background: back in front, it returns home
			detail.pause();
			((ComponentProvider) app).getAppManager().clearLoginInfo();
			detail.resume();
			assertNotNull(next(MainActivity.class));
			detail.pause().stop().destroy();
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	@Test
	public void olderZoneTapOpensItsCategory() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainActivity> controller = null;
		try {
			serve(server);
			// what the older HD and 3D zones send: the category's id and name, no jump type
			controller = Robolectric.buildActivity(MainActivity.class, new Intent().setClass(app, MainActivity.class)
					.putExtra("CATEGORY_ID", "301").putExtra("CATEGORY_NAME", "Games").putExtra("GENRE", "Z01")).setup();
			assertTrue(waitFor(controller.get(), "Pocket Chess"));
			assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
		} finally {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
		}
	}

	/** The page of the home tab shown now. */
	/** Waits for the drawer's menu from the server and taps its entry of that name. */
	static void tapDrawerEntry(Activity home, String name) throws InterruptedException {
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
		for (int i = 0; i < 100 && drawer.getExpandableListAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		ExpandableListAdapter menu = drawer.getExpandableListAdapter();
		int entry = 0;
		while (!name.equals(((NavigationDrawerItem) menu.getGroup(entry)).getName()))
			entry++;
		drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(entry)), entry);
	}

	private static View page(MainActivity home) {
		return ((BaseTabFragment) home.getSupportFragmentManager().findFragmentByTag("phone")).getCurrentTabFragment().getView();
	}

	/** Picks the tab and returns the first row of its list once loaded (accessories show as a grid). */
	private static View firstRow(MainActivity home, TabHost tabs, int tab) throws InterruptedException {
		tabs.getTabWidget().getChildTabViewAt(tab).performClick();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			View list = page(home).findViewById(tab == 3 ? R.id.gridview : android.R.id.list);
			if (list.isShown() && ((ViewGroup) list).getChildCount() > 0)
				return ((ViewGroup) list).getChildAt(0);
			Thread.sleep(50);
		}
		return null;
	}

	private Intent next() throws InterruptedException {
		return next(null);
	}

	/** The next screen of this app started (of the given class, when one is given), or null. */
	private Intent next(Class<?> screen) throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())
					&& (screen == null || screen.getName().equals(next.getComponent().getClassName())))
				return next;
			Thread.sleep(50);
		}
		return null;
	}
}
