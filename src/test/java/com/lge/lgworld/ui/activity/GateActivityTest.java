package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.CategoryFragment;
import com.lge.lgworld.ui.comp.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Another app's calls and links go through the gate to the store's pages: search, web pages, a category, settings, the cart, coupons, a collection, my apps, the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class GateActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StoreServer server;
	private int port;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer();
		port = serve(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The screen the gate opens once provisioning has answered. */
	static Intent open(Intent call) throws InterruptedException {
		Robolectric.buildActivity(GateActivity.class, call).setup();
		return ProductDetailsPhoneActivityTest.next();
	}

	@Test
	public void searchOpensTheSearchPage() throws Exception {
		Intent web = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_SEARCH").putExtra("SEARCH_KEYWORD", "sample app"));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("/store/webview/products/search/retrieveSearchList.dev?keyword=sample%20app", web.getStringExtra("INTENT_LOAD_URL"));

		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String loaded = shadowOf((WebView) page.findViewById(R.id.commonWebView)).getLastLoadedUrl();
		assertTrue(loaded, loaded.matches("https?://[^/]+/store/webview/products/search/retrieveSearchList\\.dev\\?keyword=sample%20app"));
	}

	@Test
	public void webCallOpensOnlyStorePages() throws Exception {
		Intent web = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_WEB").putExtra("URL", "/store/webview/events.dev"));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("/store/webview/events.dev", web.getStringExtra("INTENT_LOAD_URL"));
		Intent home = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_WEB").putExtra("URL", "http://elsewhere.example/page"));
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void categoryLinkOpensTheCategoryOverTheHome() throws Exception {
		Intent link = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?categoryCode=301&categoryName=Games")));
		assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, link).setup();
		assertTrue(WriteReviewActivityTest.waitFor(home.get(), "Pocket Chess"));
		assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
		home.pause().stop().destroy();
	}

	@Test
	public void productLinkOpensItsDetail() throws Exception {
		Intent detail = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=1003")));
		assertEquals(ProductDetailsPhoneActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("/store/apis/products/phone/id/1003", detail.getBundleExtra("APP_INFO").getString("URL"));
		// the theme preview's own id stands for the theme the store previews now
		Intent preview = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=PID13110625822")));
		assertEquals("/store/apis/products/phone/id/3001", preview.getBundleExtra("APP_INFO").getString("URL"));
	}

	/** Another app's call for the coupon page that names no address opens the store's coupon page. */
	@Test
	public void couponCallWithoutAddressOpensTheCouponPage() throws Exception {
		Intent page = jump(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_GET_COUPON_PAGE"));
		assertEquals(CommonBillingActivity.class.getName(), page.getComponent().getClassName());
	}

	@Test
	public void homeCallsOpenSettingsTheCartCouponsAndCollections() throws Exception {
		assertEquals(SettingsActivity.class.getName(), jump(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_SETTING")).getComponent().getClassName());

		Intent cart = jump(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_CART"));
		assertEquals(BillingActivity.class.getName(), cart.getComponent().getClassName());
		assertTrue(cart.getStringExtra("INTENT_LOAD_URL").startsWith("/store/webview/bill/purchase/cartBasketView.dev"));

		// a coupon link names the coupon list and the coupon
		Uri coupons = Uri.parse("http://www.lgworld.com/store?lgworld.receiver=LGSW_INVOKE_GET_COUPON_PAGE&url=/store/webview/coupons.dev&couponUrl=/store/webview/coupons/RACER1.dev");
		Intent page = jump(new Intent(Intent.ACTION_VIEW, coupons));
		assertEquals(CommonBillingActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("/store/webview/coupons.dev", page.getStringExtra("INTENT_LOAD_URL"));
		Intent coupon = jump(new Intent(Intent.ACTION_VIEW, Uri.parse(coupons.toString().replace("GET_COUPON_PAGE", "GET_COUPON_DETAIL"))));
		assertEquals("/store/webview/coupons/RACER1.dev", coupon.getStringExtra("INTENT_LOAD_URL"));

		// a collection opens its page over the home
		Intent call = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_COLLECTION").putExtra("URL", "/store/webview/products/cards/retrieveCardInfo.dev?collectionId=3"));
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, call).setup();
		Fragment shown = null;
		for (int i = 0; i < 100 && !(shown instanceof WebFragment); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			shown = home.get().getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
			Thread.sleep(50);
		}
		String loaded = shadowOf((WebView) shown.getView()).getLastLoadedUrl();
		assertTrue(loaded, loaded.matches("https?://[^/]+/store/webview/products/cards/retrieveCardInfo\\.dev\\?collectionId=3&from=ex"));
		home.pause().stop().destroy();
	}

	/** The screen the home opens for the gate's call. */
	static Intent jump(Intent call) throws InterruptedException {
		Intent main = open(call);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
		// the screen the home opens, not a service it starts on the way
		Intent opened = DownloadServiceTest.await(i -> i.getComponent() != null && !MainActivity.class.getName().equals(i.getComponent().getClassName())
				&& !RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(i, 0).isEmpty());
		home.pause().stop().destroy();
		return opened;
	}

	/** Another app's call names no store: it opens the phone's My apps on its updates (Jump_Myapps 0), next to the purchases. */
	@Test
	public void myAppsCallOpensThePhonesPurchases() throws Exception {
		Intent call = new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_MY_APPS").putExtra("Jump_Myapps", 0);
		// signed out, the list holds none of another user's purchases
		assertFalse(WriteReviewActivityTest.waitFor(Robolectric.buildActivity(MyAppListPhoneActivity.class, open(call)).setup().get(), "Pocket Chess"));
		LGLicensingServiceTest.signIn();
		try {
			Intent list = open(call);
			assertEquals(MyAppListPhoneActivity.class.getName(), list.getComponent().getClassName());
			assertTrue(list.getBooleanExtra("DETAIL_UPDATE", false));
			MyAppListPhoneActivity apps = Robolectric.buildActivity(MyAppListPhoneActivity.class, list).setup().get();
			assertTrue(WriteReviewActivityTest.waitFor(apps, "Pocket Chess"));
			assertEquals(1, ((TabLayout) apps.findViewById(R.id.tabs)).getSelectedTabPosition());
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	@Test
	public void browserCallAndAppLinkLeaveTheStoreOrOpenItsHome() throws Exception {
		Robolectric.buildActivity(GateActivity.class, new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_WEB_BROWSER").putExtra("URL", "http://elsewhere.example/page")).setup();
		Intent browser = DownloadServiceTest.await(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("http://elsewhere.example/page", browser.getDataString());
		assertEquals(null, browser.getComponent());
		assertEquals(MainActivity.class.getName(), open(new Intent(Intent.ACTION_VIEW, Uri.parse("lgsmartworld://main"))).getComponent().getClassName());
	}

	/** The start is refused in safe mode, short of storage, for a user other than the owner and without a network: the gate says why, opens nothing and ends on OK. */
	@Test
	public void startIsRefusedWithItsReason() throws Exception {
		UserManager users = (UserManager) app.getSystemService(Context.USER_SERVICE);
		shadowOf(app.getPackageManager()).setSafeMode(true);
		ShadowStatFs.reset();
		shadowOf(users).addUser(10, "guest", 0);
		shadowOf(users).switchUser(10);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		refused(R.string.issafemode_true);
		shadowOf(app.getPackageManager()).setSafeMode(false);
		refused(R.string.toast_lgworld_close_low_memory);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		refused(R.string.owner_mode_toast_string);
		shadowOf(users).switchUser(0);
		refused(R.string.sp_check_network_NORMAL);
	}

	private void refused(int reason) throws InterruptedException {
		// the user's permissions are granted
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		GateActivity gate = Robolectric.buildActivity(GateActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(WriteReviewActivityTest.shows(note.getWindow().getDecorView(), app.getString(reason)));
		note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gate.isFinishing());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Told the account's token expired, the gate sends a call through the home, which opens it; for an easy member the phone
	 * holds no free use for, the store is told to end it (INIT).
	 */
	@Test
	public void provisioningSendsTheCallThroughTheHome() throws Exception {
		Intent search = new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_SEARCH").putExtra("SEARCH_KEYWORD", "notes");
		server.provision("US", "tokenExpired");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, open(search)).setup();
		Intent page = DownloadServiceTest.await(i -> i.getComponent() != null && WebViewActivity.class.getName().equals(i.getComponent().getClassName()));
		assertEquals("/store/webview/products/search/retrieveSearchList.dev?keyword=notes", page.getStringExtra("INTENT_LOAD_URL"));
		home.pause().stop().destroy();

		try {
			LGLicensingServiceTest.signIn();
			server.provision("tester@example.com", "easyMember");
			// past the closed home's watch check (a second after it closed), which asks nothing of the store
			Thread.sleep(1500);
			Robolectric.buildActivity(GateActivity.class, search).setup();
			assertTrue(SettingsActivityTest.posted(port, "INIT", "INIT"));
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	@Test
	public void watchDefaultCallOpensTheDefaultAppsList() throws Exception {
		Intent list = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_WATCH_DEFAULT"));
		assertEquals(WatchDefaultAppsListActivity.class.getName(), app.getPackageManager().resolveActivity(list, 0).activityInfo.name);
		WatchDefaultAppsListActivity apps = Robolectric.buildActivity(WatchDefaultAppsListActivity.class, list).setup().get();
		// the call asks for no updates, so the screen opens on All
		// the list's apps come before the test ends (a reply landing later laid the list out in the next test's start)
		assertTrue(WriteReviewActivityTest.waitFor(apps, app.getString(R.string.apps)) && WriteReviewActivityTest.waitFor(apps, "Step Counter"));
	}
}
