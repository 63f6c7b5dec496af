package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.CategoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 5: another app's calls and links go through the gate to the store's pages: search, web pages, a category, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class GateActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer();
		serve(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The screen the gate opens once provisioning has answered. */
	private Intent open(Intent call) throws InterruptedException {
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
	}

	@Test
	public void settingsCallOpensSettingsFromTheHome() throws Exception {
		Intent call = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_SETTING"));
		assertEquals("JUMP_SETTING", call.getStringExtra("JUMP_TYPE"));
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, call).setup();
		Intent settings = null;
		for (int i = 0; i < 100 && (settings == null || !SettingsActivity.class.getName().equals(settings.getComponent().getClassName())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			settings = shadowOf(app).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		home.pause().stop().destroy();
	}

	/** Another app's call names no store: it opens the phone's My apps, which lists the purchases. */
	@Test
	public void myAppsCallOpensThePhonesPurchases() throws Exception {
		Intent list = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_MY_APPS").putExtra("Jump_Myapps", 0));
		assertEquals(MyAppListPhoneActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(list.getBooleanExtra("DETAIL_UPDATE", false));
		assertTrue(WriteReviewActivityTest.waitFor(Robolectric.buildActivity(MyAppListPhoneActivity.class, list).setup().get(), "Pocket Chess"));
	}

	@Test
	public void watchDefaultCallOpensTheDefaultAppsList() throws Exception {
		Intent list = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_WATCH_DEFAULT"));
		assertEquals(WatchDefaultAppsListActivity.class.getName(), app.getPackageManager().resolveActivity(list, 0).activityInfo.name);
		assertTrue(WriteReviewActivityTest.waitFor(Robolectric.buildActivity(WatchDefaultAppsListActivity.class, list).setup().get(), app.getString(R.string.apps)));
	}
}
