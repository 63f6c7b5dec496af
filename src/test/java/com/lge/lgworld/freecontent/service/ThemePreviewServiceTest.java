/*
 * Checks that a preview request sent as a broadcast reaches ThemePreviewService and that the
 * service answers on the action the caller named. The request goes to the app's view action with
 * receiver LGSW_GET_PREVIEW and a caller extra. The app's receiver queues a service start, and the
 * test runs that service by hand. A receiver registered on the caller action collects each answer,
 * while the test idles the main looper and sleeps between checks. The first answer carries the
 * package, pid and a file path. A second request made with no active network must be answered with
 * an empty path.
 */
package com.lge.lgworld.freecontent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The theme app asks through LGReceiver for a preview; the service answers its caller action with the first preview's image. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewServiceTest {

	@Test
	public void answersTheCallerWithThePreview() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		// server.start() returns the address that pointApp directs the app to, so the service's
		// requests go to this local server.
		StoreServer.pointApp(app, server.start());
		ShadowBuild.setManufacturer("LGE");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Collects every broadcast on the caller action in arrival order: index 0 answers the
		// first request and index 1 answers the second.
		final List<Intent> answers = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answers.add(intent);
			}
		}, new IntentFilter("com.example.theme.PREVIEW"), Context.RECEIVER_EXPORTED);

		// The caller extra must equal the filter's action above, or the answer never reaches the
		// list.
		Intent ask = new Intent("com.lge.lgworld.intent.action.VIEW").putExtra("lgworld.receiver", "LGSW_GET_PREVIEW").putExtra("caller", "com.example.theme.PREVIEW");
		app.sendBroadcast(ask);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records started services instead of running them, so the recorded intent is
		// checked and then built into the service.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ThemePreviewService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(ThemePreviewService.class, start).create().startCommand(0, 1);
		// Waits at most 200 × 50 ms = 10 s, idling the main looper each pass so a posted answer
		// can be delivered.
		for (int i = 0; i < 200 && answers.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		server.stop();
		assertEquals("3001", answers.get(0).getStringExtra("APP_PID"));
		assertEquals("com.example.theme.midnight", answers.get(0).getStringExtra("APP_PACKAGENAME"));
		// The path must name a file the service wrote with content, not just a string.
		assertTrue(new File(answers.get(0).getStringExtra("path")).length() > 0);

		// without a network the caller, asking again, hears at once, with an empty path
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(ask);
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildService(ThemePreviewService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
		// Waits at most 100 × 50 ms = 5 s, stopping once a second answer arrives.
		for (int i = 0; i < 100 && answers.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The answer comes with an empty string here, not a missing extra.
		assertEquals("", answers.get(1).getStringExtra("path"));
	}
}
