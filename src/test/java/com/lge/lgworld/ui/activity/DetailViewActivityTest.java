package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The older detail screen shows the product the XML API describes. */
@RunWith(RobolectricTestRunner.class)
public class DetailViewActivityTest {

	@Test
	public void showsTheProduct() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		StoreServer.pointApp(app, server.start());
		Intent start = new Intent(app, DetailViewActivity.class).putExtra("APPLICATION_ID", "1003");
		DetailViewActivity activity = Robolectric.buildActivity(DetailViewActivity.class, start).setup().get();
		TextView title = activity.findViewById(R.id.titleTextView);
		for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		server.stop();
		assertEquals("Pocket Chess", title.getText().toString());
	}
}
