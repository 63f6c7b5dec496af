/*
 * Feeds MyFirebaseMessagingService intents that are built like Firebase's MESSAGING_EVENT, with
 * the push fields carried as extras, and checks the notification each push shows and the screen
 * its tap leads to. notify starts the service and polls NotificationManager for the first
 * notification that has a content intent. openFromNotification builds GateActivity from the intent
 * saved in that notification and returns the next screen the app starts in its own package.
 * Because notify takes the first matching notification, callers clear the notifications with
 * cancelAll before each new push. The signed-in account set up through LGLicensingServiceTest is
 * shared state, and tearDown removes it after each test.
 */
package com.lge.lgworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.CommonBillingActivityTest;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.activity.MainActivityTest;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.activity.WebViewActivity;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;
import com.lge.lgworld.ui.comp.WebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * A push for a signed-in user shows a notification that opens GateActivity; a sticker push goes to the camera app;
 * the notification of an event or a web push, or of a Braze push, opens its page; a client-update push's tap opens the store when its client is newer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MyFirebaseMessagingServiceTest {

	// Signs out after every test so that an account signed in by one test does not carry into the
	// next, whose first push expects a signed-out user.
	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void pushShowsNotificationToGate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		// The port goes into imgUrl, so any image fetch for the notification reaches the stub
		// server.
		int port = server.start();
		Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(app, MyFirebaseMessagingService.class.getName())
				.putExtra("collapse_key", "LGSW_INVOKE_DETAIL").putExtra("message", "A new app").putExtra("APP_PID", "1001")
				.putExtra("imgUrl", "http://127.0.0.1:" + port + "/img/push.png");
		// a push that comes while signed out shows nothing; the one after the sign-in shows
		MyFirebaseMessagingService signedOut = Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(push).putExtra("message", "Signed out")).create().startCommand(0, 1).get();
		// Polls up to 100 times at 50 ms, about 5 s, for the service to call stopSelf.
		for (int i = 0; i < 100 && !shadowOf(signedOut).isStoppedBySelf(); i++)
			Thread.sleep(50);
		assertTrue(shadowOf(signedOut).isStoppedBySelf());
		LGLicensingServiceTest.signIn();
		Notification shown = notify(app, push);
		server.stop();
		assertNotNull(shown);
		assertEquals("A new app", shadowOf(shown).getContentText().toString());
		// getSavedIntent reads the intent wrapped in the PendingIntent without firing it.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(GateActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("com.lge.lgworld.intent.action.ACTION_GCM_PUSH", open.getAction());
		// The push's collapse_key is copied into the gate intent as lgworld.receiver, together
		// with its APP_PID.
		assertEquals("LGSW_INVOKE_DETAIL", open.getStringExtra("lgworld.receiver"));
		assertEquals("1001", open.getStringExtra("APP_PID"));
		// a push for the home opens it directly
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		assertEquals(MainActivity.class.getName(), shadowOf(notify(app, new Intent(push).putExtra("collapse_key", "main")).contentIntent).getSavedIntent().getComponent().getClassName());

		// putExtra changes push itself, so this last use of push needs no copy.
		Robolectric.buildService(MyFirebaseMessagingService.class, push.putExtra("collapse_key", "CAMERA_APP_NEW")).create().startCommand(0, 2);
		Intent sticker = null;
		for (int i = 0; i < 100 && sticker == null; i++) {
			// The first broadcast in the list is taken, so this check relies on no earlier
			// broadcast having been sent in this test.
			if (!shadowOf(app).getBroadcastIntents().isEmpty()) sticker = shadowOf(app).getBroadcastIntents().get(0);
			Thread.sleep(50);
		}
		assertEquals("com.lge.camera.sticker.NEW_STICKER_PACK_UPDATE", sticker.getAction());
		assertEquals("com.lge.camera", sticker.getComponent().getPackageName());
	}

	@Test
	public void updatePushTapOpensTheStoreOnlyForANewerClient() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			WriteReviewActivityTest.serve(server);
			LGLicensingServiceTest.signIn();
			// the store's client (1.0.1, 10000100) is newer than the phone's (1.0.0, 10000000): the tap opens the store
			Notification shown = notify(app, updatePush(app, "10000100"));
			// send() fires the PendingIntent the way a tap on the notification would.
			shown.contentIntent.send();
			Intent home = DownloadServiceTest.await(i -> i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName()));
			assertNotNull(home);
			// a push for the version the phone has: the tap only says the store is up to date
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			shown = notify(app, updatePush(app, "10000000"));
			shown.contentIntent.send();
			// The toast is shown through the main looper, so the looper is idled before the toast
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(app.getString(R.string.toast_lgworld_up_to_date), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	// Builds an update push in which only versionNo varies; the version codes compared are given
	// in the test's own comment.
	private static Intent updatePush(Application app, String versionNo) {
		return new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(app, MyFirebaseMessagingService.class.getName())
				.putExtra("collapse_key", "update").putExtra("message", "A new version of the store").putExtra("versionNo", versionNo);
	}

	@Test
	public void eventAndWebPushesOpenTheirPages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			// The port returned by serve is needed later by CommonBillingActivityTest.load and
			// press.
			int port = WriteReviewActivityTest.serve(server);
			LGLicensingServiceTest.signIn();

			Intent event = openFromNotification(app, "LGSW_INVOKE_EVENT", "/store/webview/events/retrieveEventDetail.dev?eventId=71");
			assertEquals(MainActivity.class.getName(), event.getComponent().getClassName());
			ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, event).setup();
			Fragment page = null;
			// Polls up to 100 times at 50 ms until the home's content frame holds a WebFragment.
			// If it never does, the cast and the URL read below fail.
			for (int i = 0; i < 100 && !(page instanceof WebFragment); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				page = home.get().getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
				Thread.sleep(50);
			}
			String loaded = shadowOf((WebView) page.getView()).getLastLoadedUrl();
			// The loaded URL is any http or https host followed by the event path, with &from=ex
			// appended after eventId=71.
			assertTrue(loaded, loaded.matches("https?://[^/]+/store/webview/events/retrieveEventDetail\\.dev\\?eventId=71&from=ex"));
			// the event's page names itself in the bar, and a product pressed on it opens its detail
			CommonBillingActivityTest.load(port, (WebView) page.getView());
			assertEquals("Winter picks", home.get().getSupportActionBar().getTitle().toString());
			CommonBillingActivityTest.press(port, (WebView) page.getView(), "Star Notes");
			Intent detail = DownloadServiceTest.await(i -> i.getComponent() != null && ProductDetailsPhoneActivity.class.getName().equals(i.getComponent().getClassName()));
			assertEquals("/store/apis/products/phone/id/1001", detail.getBundleExtra("APP_INFO").getString("URL"));
			// The home is taken through pause, stop and destroy before the web push opens a screen
			// of its own.
			home.pause().stop().destroy();

			Intent web = openFromNotification(app, "LGSW_INVOKE_WEB", "/store/webview/events.dev");
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			loaded = shadowOf((WebView) screen.findViewById(R.id.commonWebView)).getLastLoadedUrl();
			// Unlike the event page, this URL must end at events.dev, so no from parameter may be
			// appended.
			assertTrue(loaded, loaded.matches("https?://[^/]+/store/webview/events\\.dev"));
		} finally {
			server.stop();
		}
	}

	/** A Braze push in Korea shows the notification the app's factory builds; through the gate its tap opens the page its custom pairs name, or the product of its link. */
	@Test
	public void brazePushesOpenTheirPages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		// Locale.setDefault changes the whole JVM, so the original locale is saved here and
		// restored in the finally block.
		Locale region = Locale.getDefault();
		try {
			WriteReviewActivityTest.serve(server);
			// a phone in Korea, whose account is Korean
			Locale.setDefault(Locale.KOREA);
			LGLicensingServiceTest.signIn();
			// the user opens the store from the launcher, which fetches the account's token
			ActivityController<MainActivity> home = MainActivityTest.fromLauncher();
			assertTrue(WriteReviewActivityTest.waitFor(home.get(), "Star Notes"));
			home.pause().stop().destroy();

			// The extra carries JSON pairs; the gate turns LGSW_INVOKE_EVENT and URL into a home
			// intent with JUMP_EVENT and the same URL.
			Intent event = openFromNotification(app, brazePush(app).putExtra("extra",
					"{\"lgworld.receiver\": \"LGSW_INVOKE_EVENT\", \"URL\": \"/store/webview/events/retrieveEventDetail.dev?eventId=71\"}"));
			assertEquals(MainActivity.class.getName(), event.getComponent().getClassName());
			assertEquals("JUMP_EVENT", event.getStringExtra("JUMP_TYPE"));
			assertEquals("/store/webview/events/retrieveEventDetail.dev?eventId=71", event.getStringExtra("URL"));

			// The uri's applicationId=1003 becomes APP_PID and lgworld.sender=braze becomes
			// SENDER_TYPE on a JUMP_DETAIL intent.
			Intent product = openFromNotification(app, brazePush(app).putExtra("uri", "http://www.lgworld.com/store?applicationId=1003&lgworld.sender=braze"));
			assertEquals("JUMP_DETAIL", product.getStringExtra("JUMP_TYPE"));
			assertEquals("1003", product.getStringExtra("APP_PID"));
			assertEquals("braze", product.getStringExtra("SENDER_TYPE"));
		} finally {
			Locale.setDefault(region);
			server.stop();
		}
	}

	// Braze pushes have no collapse_key; they share the _ab, t, a and cid extras, and each caller
	// adds either extra or uri.
	private static Intent brazePush(Application app) {
		return new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(app, MyFirebaseMessagingService.class.getName())
				.putExtra("_ab", "true").putExtra("t", "Winter picks").putExtra("a", "Apps for the cold").putExtra("cid", "campaign-1");
	}

	/** Hands the push to the app's messaging service and waits for the notification it shows. */
	private static Notification notify(Application app, Intent push) throws InterruptedException {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every call uses start id 1.
		Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
		Notification shown = null;
		// Polls up to 600 times at 50 ms, about 30 s, idling the main looper on each pass. It
		// returns null if nothing with a content intent appears.
		for (int i = 0; i < 600 && shown == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// the push's notification, the one a tap opens
			shown = shadowOf(manager).getAllNotifications().stream().filter(n -> n.contentIntent != null).findFirst().orElse(null);
			Thread.sleep(50);
		}
		return shown;
	}

	// Builds a plain push whose collapse_key is the receiver name and whose URL is the page path,
	// with the message Winter picks.
	private static Intent openFromNotification(Application app, String receiver, String url) throws InterruptedException {
		return openFromNotification(app, new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(app, MyFirebaseMessagingService.class.getName())
				.putExtra("collapse_key", receiver).putExtra("message", "Winter picks").putExtra("URL", url));
	}

	/** Receives the push, taps its notification (which opens the gate) and returns the screen the gate opens. */
	private static Intent openFromNotification(Application app, Intent push) throws InterruptedException {
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		Notification shown = notify(app, push);
		// The tap is replayed by setting up GateActivity with the saved intent instead of firing
		// the PendingIntent.
		Robolectric.buildActivity(GateActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
		// Polls up to 100 times at 50 ms and skips intents with no component, intents for other
		// packages and the gate's own restarts. It returns null when no other screen starts.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())
					&& !GateActivity.class.getName().equals(next.getComponent().getClassName()))
				return next;
			Thread.sleep(50);
		}
		return null;
	}
}
