package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lge.lgworld.R;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: another app's search call goes through the gate to the store's search page. */
@RunWith(RobolectricTestRunner.class)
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
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName()))
				return next;
			Thread.sleep(50);
		}
		return null;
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
		Intent web = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_WEB").putExtra("INTENT_LOAD_URL", "/store/webview/events.dev"));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		Intent home = open(new Intent().putExtra("lgworld.receiver", "LGSW_INVOKE_WEB").putExtra("INTENT_LOAD_URL", "http://elsewhere.example/page"));
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
	}
}
