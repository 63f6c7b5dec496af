package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: "my apps" lists what the account bought on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyAppListPhoneActivityTest {

	@Test
	public void purchasesAreListed() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			Activity screen = Robolectric.buildActivity(MyAppListPhoneActivity.class,
					IntentUtil.createMyAppIntent(RuntimeEnvironment.getApplication(), -1, DeviceType.PHONE)).setup().get();
			assertTrue(waitFor(screen, "Pocket Chess"));
		} finally {
			server.stop();
		}
	}
}
