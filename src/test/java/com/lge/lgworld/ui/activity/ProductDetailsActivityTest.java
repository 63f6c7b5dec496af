/*
 * Drives the watch store screen as the watch manager starts it, backed by a local stub store and a
 * paired test watch, then opens the watch detail from the intent a tap or the store produces. The
 * tests check what the detail binds, the error it shows for an unknown package, wishing after
 * sign-in, sharing, and a paid app's path to billing. Each test starts a StoreServer, points the
 * app at it with serve, and stops it in finally. The store helper returns only once the watch's
 * model is saved, so taps and details see the paired watch. Polling loops idle the main looper and
 * sleep so background work can finish.
 */
package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest.seen;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A watch app tapped in the watch store opens its watch detail with its title, seller, price and description; an unknown id shows the app's error. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class ProductDetailsActivityTest {

	// Both next and the share check read this application's queue of started activities.
	private final Application app = RuntimeEnvironment.getApplication();

	// Polls up to 100 times, about 5 seconds of 50 ms sleeps, for a started ProductDetailsActivity
	// intent. Each getNextStartedActivity call consumes an intent, so other screens started on the
	// way are dropped. Returns null if none comes.
	private Intent next() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && ProductDetailsActivity.class.getName().equals(next.getComponent().getClassName()))
				return next;
			Thread.sleep(50);
		}
		return null;
	}

	/** The watch store as the watch manager starts it (the intent's action and extras), once it has heard of the paired watch. */
	private ActivityController<MainWatchActivity> store(WatchCommandServiceTest.Watch watch, Intent intent) throws InterruptedException {
		// setClassName changes the caller's intent to target MainWatchActivity, keeping its action
		// and extras; setup runs create, start and resume.
		ActivityController<MainWatchActivity> store = Robolectric.buildActivity(MainWatchActivity.class, intent.setClassName(app, MainWatchActivity.class.getName())).setup();
		// Fails the test unless WatchPrefs reports the model "W270" before watch.await gives up.
		assertTrue(watch.await(() -> "W270".equals(new WatchPrefs(app).getModelName())));
		return store;
	}

	@Test
	public void watchStoreItemOpensItsDetail() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> store = null;
		try {
			serve(server);
			WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
			store = store(watch, new Intent("com.lge.lgworld.action.watchstore"));
			// Each pair holds the title to tap and the description the detail must show; each pass
			// opens one detail and destroys it before the next.
			String[][] apps = { { "Step Counter", "Counts steps on the wrist." }, { "Rain Watch", "A rain forecast on the watch face." } };
			for (String[] watchApp : apps) {
				// A null intent means the tap started no detail; the app's title is the failure
				// message.
				Intent open = WatchCommandServiceTest.tap(watch, store.get(), watchApp[0]);
				assertNotNull(watchApp[0], open);

				ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup();
				ProductDetailsActivity screen = detail.get();
				assertTrue(watchApp[0], waitFor(screen, watchApp[1]));
				// seen fails unless the view is shown, has a size and ends inside the first
				// screenful.
				assertEquals(watchApp[0], ((TextView) seen(screen, screen.findViewById(R.id.titleTextView))).getText().toString());
				assertEquals("Sample Studio", ((TextView) seen(screen, screen.findViewById(R.id.categoryTextView))).getText().toString());
				assertTrue(((TextView) seen(screen, screen.findViewById(R.id.standardPriceTextView))).getText().length() > 0);
				seen(screen, screen.findViewById(R.id.app_desc));
				// the detail binds without asking about the watch's network
				assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
				detail.pause().stop().destroy();
			}
		} finally {
			// store stays null if setup or the watch wait failed before assignment.
			if (store != null)
				store.pause().stop().destroy();
			server.stop();
		}
	}

	@Test
	public void unknownWatchAppShowsTheError() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			// the watch manager asks the store for the detail of a package the store doesn't know
			ActivityController<MainWatchActivity> store = store(WatchCommandServiceTest.pairWatch(), new Intent("com.lge.lgworld.action.watchstore").putExtra("Detail_PackageName", "no.such.app"));
			// The store itself starts the detail for the Detail_PackageName extra; next picks up
			// that intent.
			ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, next()).setup();
			// Waits up to about 5 seconds for the detail's lookup to fail and show its dialog.
			for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(error.isShowing());
			// The app's dialog carries its message in this label rather than as a standard
			// message.
			TextView label = (TextView) error.findViewById(R.id.dialogLabelTextView);
			assertTrue(label.isShown() && label.getText().length() > 0);
			// nothing of a product is bound
			assertTrue(!detail.get().findViewById(R.id.titleTextView).isShown());
			detail.pause().stop().destroy();
			store.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A signed-out user's wish on a watch app's detail signs in and adds it; the wish again removes it; Share offers its link. */
	@Test
	public void wishSignsInAndShareOffersTheLink() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
			ActivityController<MainWatchActivity> store = store(watch, new Intent("com.lge.lgworld.action.watchstore"));
			ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, WatchCommandServiceTest.tap(watch, store.get(), "Step Counter")).setup();
			ProductDetailsActivity screen = detail.get();
			assertTrue(waitFor(screen, "Counts steps on the wrist."));
			View wish = screen.findViewById(R.id.detail_submenu_wish);
			// Signed out, the wish goes to sign-in first; the idle lets that start before signInAt
			// finishes it at this screen.
			wish.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			LGLicensingServiceTest.signInAt(screen);
			// The wish is added after sign-in in the background; selection marks it as wished.
			for (int i = 0; i < 100 && !wish.isSelected(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(wish.isSelected());
			assertEquals(app.getString(R.string.add_wishlist_message), ShadowToast.getTextOfLatestToast());
			assertTrue(wish.isEnabled());
			// A second tap on a wished product removes it, which clears the selection.
			wish.performClick();
			for (int i = 0; i < 100 && wish.isSelected(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertFalse(wish.isSelected());
			assertEquals(app.getString(R.string.delete_wishlist_toast), ShadowToast.getTextOfLatestToast());
			screen.findViewById(R.id.detail_submenu_share).performClick();
			// Share starts a chooser whose EXTRA_INTENT is the send intent carrying the text.
			Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			// a product without a share link shares its empty text
			assertEquals("", share.getStringExtra(Intent.EXTRA_TEXT));
			detail.pause().stop().destroy();
			store.pause().stop().destroy();
		} finally {
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}

	/** A paid watch app's Purchase, on its watch detail, asks a signed-out user to sign in, then opens billing for that app. */
	@Test
	public void paidWatchAppSignsInThenOpensBilling() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			// the watch manager opens the store at the watch apps' category, whose paid tab lists the paid app
			WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
			// The CATEGOTY_ID extra, spelled as the app reads it, opens the store at category 303.
			ActivityController<MainWatchActivity> store = store(watch, new Intent("com.lge.lgworld.action.watchstore").putExtra("CATEGOTY_ID", "303"));
			assertTrue(waitFor(store.get(), "Paid"));
			View paid = find(store.get().findViewById(R.id.home_content_frame), "Paid");
			// Climbs from the "Paid" label up to the tab indicator, the child of TabWidget, which
			// handles the click.
			while (!(paid.getParent() instanceof TabWidget))
				paid = (View) paid.getParent();
			paid.performClick();
			// Trail Compass is listed only after the Paid tab is chosen, so the tab click must
			// come first.
			ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, WatchCommandServiceTest.tap(watch, store.get(), "Trail Compass")).setup();
			ProductDetailsActivity screen = detail.get();
			assertTrue(waitFor(screen, "A compass for the trail, on the watch."));
			View purchase = find(screen.getWindow().getDecorView(), "Purchase");
			purchase.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Purchase sent the signed-out user to sign-in; once signed in, the detail goes on to
			// start billing.
			LGLicensingServiceTest.signInAt(screen);
			// Waits for any started intent whose component is BillingActivity.
			Intent billing = DownloadServiceTest.await(i -> i.getComponent() != null && BillingActivity.class.getName().equals(i.getComponent().getClassName()));
			// The billing intent names the paid app by its store id.
			assertEquals("2008", billing.getStringExtra("INTENT_APPID"));
			detail.pause().stop().destroy();
			store.pause().stop().destroy();
		} finally {
			// Signs out in finally so a later test does not start signed in.
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}
}
