package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: on the first start in a country the server lists with several languages, the user picks one and the home screen opens in it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class SelectCountryActivityTest {

	@Test
	public void pickedLanguageIsKeptAndTheStartGoesOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			AppSettings.getInstance().setCountryCode("CA");
			AppSettings.getInstance().setLanguageCode("");
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			Intent select = null;
			for (int i = 0; i < 100 && select == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				select = shadowOf(app).getNextStartedActivity();
				Thread.sleep(50);
			}
			assertEquals(SelectCountryActivity.class.getName(), select.getComponent().getClassName());
			ActivityController<SelectCountryActivity> picker = Robolectric.buildActivity(SelectCountryActivity.class, select).setup();
			picker.get().findViewById(R.id.selectCountryLayout).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertTrue(shows(picker.get().getWindow().getDecorView(), "Canada (French)"));
			picker.get().findViewById(R.id.startLGWorldButton).performClick();
			assertTrue(picker.get().isFinishing());
			assertEquals("fr", AppSettings.getInstance().getLanguageCode());
			assertTrue(waitFor(main.get(), "Star Notes"));
			picker.pause().stop().destroy();
			main.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
