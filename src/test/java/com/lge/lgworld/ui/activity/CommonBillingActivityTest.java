package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.serve;
import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the billing screen opens the store's billing pages; a card payment asks for the password first. */
@RunWith(RobolectricTestRunner.class)
public class CommonBillingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Activity open(int type) {
		return Robolectric.buildActivity(CommonBillingActivity.class,
				IntentUtil.createCommonBillingIntent(app, type, "/store/webview/coupons.dev", DeviceType.PHONE)).setup().get();
	}

	@Test
	public void billingPagesOpen() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			String coupon = shadowOf((WebView) open(3).findViewById(R.id.billingWebView)).getLastLoadedUrl();
			assertTrue(coupon, coupon.matches("https?://[^/]+/.*coupons\\.dev.*"));

			Activity card = open(2);
			assertTrue(waitFor(card, card.getString(R.string.register_hint_pw_confirm)));
			assertTrue(shadowOf((WebView) card.findViewById(R.id.billingWebView)).getLastLoadedUrl().startsWith("http"));

			assertTrue(open(9).isFinishing());
		} finally {
			server.stop();
		}
	}
}
