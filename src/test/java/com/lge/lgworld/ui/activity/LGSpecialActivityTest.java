package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** The older maker's-apps screen lists the XML API's apps named by the meta info's "LS" banner. */
@RunWith(RobolectricTestRunner.class)
public class LGSpecialActivityTest {

	@Test
	public void listsMakersApps() throws Exception {
		StoreServer server = new StoreServer();
		int port = WriteReviewActivityTest.serve(server);
		Context app = RuntimeEnvironment.getApplication();
		// the meta info as the sign-in reads it
		try (InputStream in = new URL("http://localhost:" + port + "/mobile/APIs/LGWC/System/getMetaInfo").openStream()) {
			LGApplication.g_oMetaData.ParseXml(new XMLData(new Scanner(in, "UTF-8").useDelimiter("\\A").next()), app);
		}
		LGSpecialActivity activity = Robolectric.buildActivity(LGSpecialActivity.class).setup().get();
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.listLayout);
		for (int i = 0; i < 200 && layout.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		server.stop();
		assertEquals(10, ((ListView) layout.getChildAt(0)).getAdapter().getCount());
	}
}
