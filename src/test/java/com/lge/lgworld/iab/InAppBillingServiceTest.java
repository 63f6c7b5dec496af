/*
 * Checks that InAppBillingService gives a bound caller the signed-in user through Messenger
 * messages. The test calls onBind directly and wraps the binder in a Messenger. It sends a message
 * with what 1000 whose replyTo handler keeps only replies with what 2000. While signed out, the
 * service starts the account app's add-account screen and sends no reply. After signIn, a fresh
 * request gets the user's bundle. tearDown signs out after each test.
 */
package com.lge.lgworld.iab;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app that binds the in-app billing service and asks for the user gets the signed-in user's account. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingServiceTest {

	@After
	public void tearDown() {
		// Signs out so an account signed in here does not carry into the next test.
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void callerGetsTheSignedInUser() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			// the account this run's app builds, not one an earlier test left
			LGLicensingServiceTest.signOut();
			LGLicensingServiceTest.installAccountApp();
			Intent bind = new Intent().setClassName(RuntimeEnvironment.getApplication(), InAppBillingService.class.getName());
			// onBind is called directly, and the Messenger built on its binder delivers each send
			// to the service's handler.
			Messenger service = new Messenger(Robolectric.buildService(InAppBillingService.class, bind).create().get().onBind(bind));
			// A one-element array lets the anonymous handler store the reply where the test can
			// read it.
			final Bundle[] user = new Bundle[1];
			Message ask = Message.obtain(null, 1000);
			ask.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 2000)
						user[0] = msg.getData();
				}
			});
			// signed out, the service opens the account app's sign-in and waits for it to answer
			service.send(ask);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("com.lge.lgaccount.action.ADD_ACCOUNT", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
			// Still null: no reply comes while the sign-in screen is pending.
			assertNull(user[0]);
			LGLicensingServiceTest.signIn();
			// A sent Message belongs to the queue, so a fresh one with its own replyTo is
			// obtained.
			ask = Message.obtain(null, 1000);
			ask.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 2000)
						user[0] = msg.getData();
				}
			});
			service.send(ask);
			// Idling runs the service's handling and delivers its reply on the main looper before
			// the asserts.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("tester@example.com", user[0].getString("userId"));
			assertEquals("US", user[0].getString("countryCode"));
			assertEquals("en", user[0].getString("languageCode"));
			assertTrue(user[0].getBoolean("isSignedIn"));
		} finally {
			server.stop();
		}
	}
}
