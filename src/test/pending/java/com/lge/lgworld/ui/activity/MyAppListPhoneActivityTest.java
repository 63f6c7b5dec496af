package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

	public static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	public static boolean waitFor(Activity screen, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shows(screen.getWindow().getDecorView(), text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void purchasesAreListed() throws Exception {
		StoreServer server = new StoreServer();
		try {
			StoreServer.pointApp(RuntimeEnvironment.getApplication(), server.start());
			Activity screen = Robolectric.buildActivity(MyAppListPhoneActivity.class,
					IntentUtil.createMyAppIntent(RuntimeEnvironment.getApplication(), -1, DeviceType.PHONE)).setup().get();
			assertTrue(waitFor(screen, "Pocket Chess"));
		} finally {
			server.stop();
		}
	}
}
