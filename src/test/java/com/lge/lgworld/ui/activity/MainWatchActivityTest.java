package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.fc.watch.WatchManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.ui.comp.BaseTabFragment;
import com.lge.lgworld.ui.view.CoverFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The watch store shows the server's tabs and watch cards once the watch is known, and its drawer the server's menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MainWatchActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final MainActivityTest.Store store = new MainActivityTest.Store();

	private MainWatchActivity open(Intent intent) {
		return store.open(MainWatchActivity.class, intent);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void watchHomeShowsTabsCardsAndDrawer() throws Exception {
		boolean log = TestConfig.logEnabled;
		try {
			WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
			MainWatchActivity watch = open(new Intent("com.lge.lgworld.action.watchstore"));
			// the watch manager reports the paired watch once the store has opened and bound it: the home waits for it
			assertTrue(paired.await(() -> shows(watch.getWindow().getDecorView(), "Top")));
			assertTrue(waitFor(watch, "Step Counter"));
			// the picks card's centred app opens its detail, its title bar the card's category
			CoverFlow picks = (CoverFlow) MainActivityTest.card(watch, "T02").findViewById(R.id.coverflow);
			picks.performItemClick(picks.getSelectedView(), picks.getSelectedItemPosition(), picks.getSelectedItemId());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			assertTrue(ProductDetailsPhoneActivityTest.next().getBundleExtra("APP_INFO").getString("URL").endsWith("/watch/id/2002"));
			MainActivityTest.card(watch, "T02").findViewById(R.id.recommend_area_title).performClick();
			assertTrue(waitFor(watch, "Paid"));
			watch.onBackPressed();

			((DrawerLayout) watch.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
			// the drawer's first section lists the watch store's categories
			assertTrue(waitFor(watch, "Categories"));
			assertTrue(shows(watch.findViewById(R.id.left_drawer), "Watch apps"));
			// Home, atop it, reads on the drawer's white
			TextView home = (TextView) WriteReviewActivityTest.find(watch.findViewById(R.id.left_drawer), watch.getString(R.string.optmenu_home));
			MyAppListPhoneActivityTest.assertReadableWhereItStands(home);
			// and its word stands in line with the entries', not against the drawer's edge
			TextView entry = (TextView) WriteReviewActivityTest.find(watch.findViewById(R.id.left_drawer), "Watch apps");
			int[] at = new int[2], entryAt = new int[2];
			home.getLocationOnScreen(at);
			entry.getLocationOnScreen(entryAt);
			assertEquals(entryAt[0] + entry.getTotalPaddingLeft(), at[0] + home.getTotalPaddingLeft());

			// a category entry opens the category in place of the home
			tap(watch, "Watch apps");
			assertTrue(waitFor(watch, "Paid"));
			assertFalse(shows(watch.findViewById(R.id.home_content_frame), "Home"));
			// its paid tab lists its paid app
			View paid = WriteReviewActivityTest.find(watch.findViewById(R.id.home_content_frame), "Paid");
			while (!(paid.getParent() instanceof TabWidget))
				paid = (View) paid.getParent();
			paid.performClick();
			assertTrue(waitFor(watch, "Trail Compass"));
			// another category, opened over this one, names the title bar
			tap(watch, "Clock faces");
			assertTrue(waitFor(watch, "Paid"));
			assertEquals("Clock faces", watch.getSupportActionBar().getTitle().toString());
			// Home, atop the drawer, brings the store's home back
			((DrawerLayout) watch.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
			MainActivityTest.tap(WriteReviewActivityTest.find(watch.findViewById(R.id.left_drawer), watch.getString(R.string.optmenu_home)));
			assertTrue(shows(watch.findViewById(R.id.home_content_frame), "Home"));
			// the notice entry loads its web page (its debug toast, on a developer build, names the page's tab, which a
			// drawer page has none of: Robolectric's Toast takes no null text, so the log is off as on a user build)
			TestConfig.logEnabled = false;
			tap(watch, "Notices");
			assertTrue(loaded(watch).contains("/store/apis/notices?type=all"));
			// signed out, "My apps" asks the account app to sign in
			tap(watch, "My apps");
			assertEquals("com.lge.lgaccount.action.ADD_ACCOUNT", shadowOf(app).getNextStartedActivity().getAction());
			// signed in there, the store opens the apps it was asked for
			LGLicensingServiceTest.signInAt(watch);
			assertTrue(started(MyAppsListActivity.class).getBooleanExtra("DETAIL_WISH", false));
		} finally {
			TestConfig.logEnabled = log;
			LGLicensingServiceTest.signOut();
		}
	}

	/** From the watch home's drawer: a user who bought no watch app finds no update on My apps' Update tab, and no Update all. */
	@Test
	public void watchAppsWithNoUpdateOfferNoUpdateAll() throws Exception {
		ActivityController<MyAppsListActivity> apps = null;
		try {
			LGLicensingServiceTest.signIn();
			WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
			MainWatchActivity watch = open(new Intent("com.lge.lgworld.action.watchstore"));
			assertTrue(paired.await(() -> shows(watch.getWindow().getDecorView(), "Top")));
			tap(watch, "My apps");
			apps = Robolectric.buildActivity(MyAppsListActivity.class, started(MyAppsListActivity.class)).setup();
			MyAppsListActivity mine = apps.get();
			View update = WriteReviewActivityTest.find(mine.getWindow().getDecorView(), mine.getString(R.string.button_string_update));
			while (!(update.getParent() instanceof TabWidget))
				update = (View) update.getParent();
			update.performClick();
			// the page in view, once the pager comes to rest on Update, has none (Wish list and Purchase history have none either)
			ViewPager pager = mine.findViewById(R.id.pager);
			String none = mine.getString(R.string.sp_no_items_NORMAL);
			SignInActivityTest.waitUntil(() -> {
				MainActivityTest.slide(mine);
				return WatchCommandServiceTest.inView(pager, none) != null;
			});
			assertTrue(WatchCommandServiceTest.inView(pager, none).isShown());
			// the Update tab's badge stands under its word, not in the tab's corner
			int[] tab = new int[2], badge = new int[2];
			update.getLocationOnScreen(tab);
			update.findViewById(R.id.tabNewImage).getLocationOnScreen(badge);
			assertEquals(tab[0] + update.getWidth() / 2, badge[0] + update.findViewById(R.id.tabNewImage).getWidth() / 2);
			assertFalse(WriteReviewActivityTest.find(mine.getWindow().getDecorView(), mine.getString(R.string.sp_update_all_NORMAL)).isShown());
		} finally {
			if (apps != null)
				apps.pause().stop().destroy();
			LGLicensingServiceTest.signOut();
		}
	}

	/** My apps' wish list, reloaded when the wishes change, drops its old rows from the next frame on, while the store's answer is still to come. */
	@Test
	public void reloadedWishListDropsItsOldRowsAtOnce() throws Exception {
		ActivityController<MyAppsListActivity> apps = null;
		try {
			LGLicensingServiceTest.signIn();
			WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
			MainWatchActivity watch = open(new Intent("com.lge.lgworld.action.watchstore"));
			assertTrue(paired.await(() -> shows(watch.getWindow().getDecorView(), "Top")));
			// the user has wished for a watch app, as its detail screen does
			HttpURLConnection wish = (HttpURLConnection) new URL("http://127.0.0.1:" + store.port + "/store/apis/products/watch/wishes/2001").openConnection();
			wish.setRequestMethod("POST");
			wish.setRequestProperty("X-LG-Token", ((ComponentProvider) app).getAppManager().getAuthToken().result.authToken);
			assertEquals(200, wish.getResponseCode());
			tap(watch, "My apps");
			apps = Robolectric.buildActivity(MyAppsListActivity.class, started(MyAppsListActivity.class)).setup();
			MyAppsListActivity mine = apps.get();
			assertTrue(waitFor(mine, "Step Counter"));
			LocalBroadcastManager.getInstance(mine).sendBroadcastSync(new Intent("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE"));
			// the next frame, drawn before the answer (which comes through the main looper, not idled here)
			View decor = mine.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, decor.getWidth(), decor.getHeight());
			assertFalse(shows(decor, "Step Counter"));
			assertTrue(waitFor(mine, "Step Counter"));
		} finally {
			if (apps != null)
				apps.pause().stop().destroy();
			LGLicensingServiceTest.signOut();
		}
	}

	/**
	 * From the phone store's home, started from the launcher: with no watch it offers no watch store (which would wait for a watch that never
	 * comes); once a paired watch is connected it does, and the choice opens the watch store.
	 */
	@Test
	public void phoneHomeOffersTheWatchStoreOnlyWithAWatch() throws Exception {
		// a phone without the watch manager: the app has heard of no watch
		ReflectionHelpers.setStaticField(WatchManager.class, "instance", null);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainActivity> alone = Robolectric.buildActivity(MainActivity.class, GateActivityTest.open(launcher)).setup();
		assertTrue(waitFor(alone.get(), "Star Notes"));
		assertFalse(alone.get().findViewById(R.id.home_button_area).isShown());
		alone.pause().stop().destroy();

		WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
		MainActivity phone = store.open(MainActivity.class, GateActivityTest.open(launcher));
		assertTrue(watch.await(() -> phone.findViewById(R.id.home_button_area).isShown()));
		phone.findViewById(R.id.home_watch_button).performClick();
		assertNotNull(started(MainWatchActivity.class));
	}

	/** With a paired watch, a page opened over the phone home hides the store choice; Back to the home offers it again. */
	@Test
	public void phoneHomeOffersTheWatchStoreAgainAfterAPage() throws Exception {
		WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
		MainActivity phone = store.open(MainActivity.class, GateActivityTest.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		assertTrue(watch.await(() -> phone.findViewById(R.id.home_button_area).isShown()));
		MainActivityTest.tapDrawerEntry(phone, "Games");
		assertTrue(waitFor(phone, "Pocket Chess"));
		assertFalse(phone.findViewById(R.id.home_button_area).isShown());
		phone.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(phone.findViewById(R.id.home_button_area).isShown());
	}

	/** The watch store started for a category (the extra "CATEGOTY_ID") opens that category over its home. */
	@Test
	public void startedWithCategoryOpensIt() throws Exception {
		WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
		MainWatchActivity watch = open(new Intent("com.lge.lgworld.action.watchstore").putExtra("CATEGOTY_ID", "303"));
		assertTrue(paired.await(() -> shows(watch.getWindow().getDecorView(), "Paid")));
		assertTrue(waitFor(watch, "Step Counter"));
		assertFalse(shows(watch.findViewById(R.id.home_content_frame), "Home"));
		// back closes the category, a second back warns, a third leaves the store with no dialog on the way
		ShadowAlertDialog.reset();
		for (int i = 0; i < 3; i++)
			watch.onBackPressed();
		assertTrue(watch.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** An old store's web link handed to the watch store opens the product it names, or the category. */
	@Test
	public void oldStoreLinkOpensItsProductOrCategory() throws Exception {
		WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
		open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kr.lgworld.com/ui/apps/detail.do?i=2002")));
		paired.deliver();
		assertTrue(started(ProductDetailsActivity.class).getBundleExtra("APP_INFO").getString("URL").endsWith("/watch/id/2002"));
		MainWatchActivity watch = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kr.lgworld.com/ui/apps/list.do?c=216")));
		assertTrue(paired.await(() -> shows(watch.getWindow().getDecorView(), "Big Numbers")));
		assertEquals("Clock faces", watch.getSupportActionBar().getTitle().toString());
	}

	/**
	 * Signed in, each watch drawer entry opens what its type names: the watch's default apps (those alone), the zip code page, the credit and
	 * coupon pages, the cart and the accessories' cart, web pages (a group's child too); the drawer's header puts the cart in the menu.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signedInDrawerEntriesOpenTheirPages() throws Exception {
		try {
			LGLicensingServiceTest.signIn();
			WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
			MainWatchActivity watch = open(new Intent("com.lge.lgworld.action.watchstore"));
			assertTrue(paired.await(() -> shows(watch.getWindow().getDecorView(), "Step Counter")));
			tap(watch, "Watch default apps");
			WatchDefaultAppsListActivity defaults = Robolectric.buildActivity(WatchDefaultAppsListActivity.class, started(WatchDefaultAppsListActivity.class)).setup().get();
			// the entry asks for no updates, so the list opens on All, which lists only the apps the watch came with: the step counter and its clock face, not another watch app
			assertEquals(0, defaults.tabHost.getCurrentTab());
			assertTrue(waitFor(defaults, "Step Counter") && waitFor(defaults, "Big Numbers"));
			assertFalse(shows(defaults.getWindow().getDecorView(), "Rain Watch"));
			// looked at once the pager has come to rest on All, the page in view listing them
			MainActivityTest.slide(defaults);
			View row = WatchCommandServiceTest.inView(defaults.findViewById(R.id.pager), "Big Numbers");
			assertTrue(row.isShown() && row.getHeight() > 0);
			WatchCommandServiceTest.shoot(defaults, "target/watch-default-apps.png");
			// Update lists none of them: the watch has none installed, so none has an update
			defaults.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
			SignInActivityTest.waitUntil(() -> {
				MainActivityTest.slide(defaults);
				return WatchCommandServiceTest.inView(defaults.findViewById(R.id.pager), defaults.getString(R.string.sp_no_items_NORMAL)) != null;
			});
			assertTrue(WatchCommandServiceTest.inView(defaults.findViewById(R.id.pager), defaults.getString(R.string.sp_no_items_NORMAL)).isShown());
			assertNull(WatchCommandServiceTest.inView(defaults.findViewById(R.id.pager), "Big Numbers"));
			tap(watch, "Zip code");
			Intent zip = started(AccountWebViewActivity.class);
			assertEquals("ADD_ZIPCODE_FOR_US_USER", zip.getAction());
			assertTrue(zip.getStringExtra("acturl").contains("/store/webview/zipcode.dev?countryCode=US"));
			// the page names the screen and asks the member's state and zip code; sent, their account keeps them and OK hands back
			AccountWebViewActivity zipPage = Robolectric.buildActivity(AccountWebViewActivity.class, zip).setup().get();
			WebView web = zipPage.findViewById(R.id.regiUserWebview);
			// loaded once the screen holds the store's URL info
			SignInActivityTest.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
			CommonBillingActivityTest.load(store.port, web);
			assertEquals("Zip code", zipPage.getSupportActionBar().getTitle().toString());
			String form = CommonBillingActivityTest.page(store.port, shadowOf(web).getLastLoadedUrl());
			assertTrue(form, form.contains("value=\"tester@example.com\"") && form.contains("<option value=\"CA\">California</option>") && form.contains("name=\"zipCode\""));
			String sent = "/store/webview/zipcode.dev?user=tester@example.com&stateCode=CA&zipCode=90210";
			CommonBillingActivityTest.press(store.port, sent, web, "OK");
			assertEquals("90210", store.server.account("tester@example.com").get("zipCode"));
			assertTrue(zipPage.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(zipPage).getResultCode());
			tap(watch, "Credit");
			assertEquals(2, started(CommonBillingActivity.class).getIntExtra("INTENT_BIILING_TYPE", 0));
			tap(watch, "Coupons");
			assertEquals("/store/webview/coupons.dev", started(CommonBillingActivity.class).getStringExtra("INTENT_LOAD_URL"));
			for (String cart : new String[] { "Cart", "My accessories" }) {
				tap(watch, cart);
				assertTrue(started(BillingActivity.class).getStringExtra("INTENT_LOAD_URL").contains("/store/webview/carts/cartList.dev"));
			}
			tap(watch, "My questions");
			assertTrue(loaded(watch).contains("/store/webview/questions.dev"));
			tap(watch, "Help");
			tap(watch, "FAQ");
			assertTrue(loaded(watch).contains("/store/webview/faq.dev"));
			assertTrue(((Toolbar) watch.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart_market).isVisible());
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	/** A watch list's row shows the devices its app runs on: one with a phone part both the phone's and the watch's icon, another the watch's alone. */
	@Test
	public void watchRowsShowTheirDevices() throws Exception {
		WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
		MainWatchActivity watch = open(new Intent("com.lge.lgworld.action.watchstore"));
		assertTrue(paired.await(() -> shows(watch.getWindow().getDecorView(), "Step Counter")));
		BaseTabFragment tabs = (BaseTabFragment) watch.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
		((TabHost) watch.findViewById(R.id.tabhost2)).getTabWidget().getChildTabViewAt(1).performClick();
		View top = null;
		for (int i = 0; i < 100 && (top == null || !shows(top, "Rain Watch") || !shows(top, "Step Counter")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			top = tabs.getCurrentTabFragment().getView();
			Thread.sleep(50);
		}
		View rain = MainActivityTest.row(WriteReviewActivityTest.find(top, "Rain Watch")), steps = MainActivityTest.row(WriteReviewActivityTest.find(top, "Step Counter"));
		for (int icon : new int[] { R.id.phoneImage, R.id.watchImage })
			assertTrue(rain.findViewById(icon).isShown() && ((ImageView) rain.findViewById(icon)).getDrawable() != null);
		assertTrue(!steps.findViewById(R.id.phoneImage).isShown() && steps.findViewById(R.id.watchImage).isShown());
		// the two icons stand apart, not as one two-coloured bar
		assertTrue(rain.findViewById(R.id.watchImage).getLeft() > rain.findViewById(R.id.phoneImage).getRight());
	}

	/** The next screen of the app started, of that class. */
	private static Intent started(Class<?> screen) throws InterruptedException {
		Intent next = ProductDetailsPhoneActivityTest.next();
		while (next != null && !screen.getName().equals(next.getComponent().getClassName()))
			next = ProductDetailsPhoneActivityTest.next();
		return next;
	}

	/** The address of the web page opened over the watch home. */
	private static String loaded(MainWatchActivity watch) {
		WebView page = null;
		for (int i = 0; i < 50 && page == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			page = find(watch.findViewById(R.id.home_content_frame), WebView.class);
		}
		return shadowOf(page).getLastLoadedUrl();
	}

	/** Opens the drawer and taps the entry of that name, as a user would. */
	public static void tap(MainWatchActivity watch, String text) throws InterruptedException {
		((DrawerLayout) watch.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		MainActivityTest.tapDrawerEntry(watch, text);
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
