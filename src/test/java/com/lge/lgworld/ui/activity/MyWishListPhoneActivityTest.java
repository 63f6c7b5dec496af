package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Signed in from the sign-in button, the wish list shows the user's wishes; a product wished on its detail screen joins them,
 * and the list's delete button takes it out; another user sees only their own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MyWishListPhoneActivityTest {

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void wishedProductIsListedAndRemoved() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<MyWishListPhoneActivity> list = open();
			// the sign-in button opens the LG account app; signed in there, the list shows the user's wishes
			shadowOf(list.get()).clickMenuItem(R.id.action_sign);
			LGLicensingServiceTest.signInAt(list.get());
			list.pause().stop().destroy();
			list = open();
			assertTrue(waitFor(list.get(), "Tiny Racer"));
			// the row's title and price are on screen
			assertTrue(onScreen(list.get(), "Tiny Racer"));
			View title = find(list.get().getWindow().getDecorView(), "Tiny Racer");
			TextView price = (TextView) ((View) title.getParent()).findViewById(R.id.DownloadPrice);
			assertTrue(price.length() > 0 && onScreen(list.get(), price.getText().toString()));
			assertFalse(shows(list.get().getWindow().getDecorView(), "Star Notes"));
			list.pause().stop().destroy();

			wish(ProductDetailsPhoneActivityTest.fromHome("C01", "Star Notes"), ProductDetailsPhoneActivity.class, "Star Notes").pause().stop().destroy();

			list = open();
			assertTrue(waitFor(list.get(), "Star Notes"));
			// the row's delete button, shown with its art, confirmed, takes it out
			View row = find(list.get().getWindow().getDecorView(), "Star Notes");
			while (row.findViewById(R.id.delBtn) == null)
				row = (View) row.getParent();
			ImageButton delete = (ImageButton) row.findViewById(R.id.delBtn);
			assertTrue(delete.isShown() && delete.getDrawable() != null);
			// beside its category's name, its category's icon
			ImageView icon = (ImageView) row.findViewById(R.id.category_type_icon);
			SignInActivityTest.waitUntil(() -> icon.getDrawable() != null);
			assertTrue(icon.isShown() && icon.getDrawable() != null);
			delete.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(shows(list.get().getWindow().getDecorView(), "Star Notes"));
			assertTrue(shows(list.get().getWindow().getDecorView(), "Tiny Racer"));
			list.pause().stop().destroy();
			// the store took that wish out: the list, opened again, holds the other one alone
			list = open();
			assertTrue(waitFor(list.get(), "Tiny Racer"));
			assertFalse(shows(list.get().getWindow().getDecorView(), "Star Notes"));
			list.pause().stop().destroy();

			// another user, signed in on the phone, has a wish list of their own: none of the first one's wishes
			LGLicensingServiceTest.signOut();
			LGLicensingServiceTest.signIn("other@example.com");
			list = open();
			assertTrue(waitFor(list.get(), list.get().getString(R.string.sp_no_items_NORMAL)));
			assertFalse(shows(list.get().getWindow().getDecorView(), "Tiny Racer"));
			list.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** Error path: the store refuses the account's expired token (code 100); the list asks for a new one and still shows the wishes. */
	@Test
	public void expiredTokenIsRenewed() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<MyWishListPhoneActivity> list = open();
			assertTrue(waitFor(list.get(), "Tiny Racer"));
			list.pause().stop().destroy();
			server.expireTokens("tester@example.com");
			list = open();
			assertTrue(waitFor(list.get(), "Tiny Racer"));
			list.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** Error path: the store can't be reached when the list asks which tabs it has; the list tells the user so. */
	@Test
	public void tabInfoFailureIsShown() throws Exception {
		StoreServer server = new StoreServer();
		serve(server);
		Intent tapped = MainActivityTest.fromDrawer("Wish list", MyWishListPhoneActivity.class);
		server.stop();
		ActivityController<MyWishListPhoneActivity> list = Robolectric.buildActivity(MyWishListPhoneActivity.class, tapped).setup();
		idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error != null && error.isShowing());
		list.pause().stop().destroy();
	}

	/** An accessory wished on its detail is listed on the wish list's Store tab, apart from the apps, and its Cart opens the store's cart for it. */
	@Test
	public void wishedAccessoryIsOnTheStoreTab() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			wish(ProductDetailsPhoneActivityTest.fromHome("B06", "Quick Cover"), AccessoryDetailsPhoneActivity.class, "A flip cover with a window.").pause().stop().destroy();

			ActivityController<MyWishListPhoneActivity> list = open();
			MyWishListPhoneActivity wishes = list.get();
			assertTrue(waitFor(wishes, "Quick Cover") && waitFor(wishes, "Tiny Racer"));
			View apps = wishes.pagerAdapter.getExistingFragment(0).getView(), store = wishes.pagerAdapter.getExistingFragment(1).getView();
			assertTrue(shows(apps, "Tiny Racer") && !shows(apps, "Quick Cover"));
			assertTrue(shows(store, "Quick Cover") && !shows(store, "Tiny Racer"));
			((TabLayout) wishes.findViewById(R.id.tabs)).getTabAt(1).select();
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				((ViewPager) wishes.findViewById(R.id.viewpager)).computeScroll();
			}
			assertTrue(onScreen(wishes, "Quick Cover"));
			WatchCommandServiceTest.shoot(wishes, "target/wish-list-store.png");

			View row = find(store, "Quick Cover");
			while (row.findViewById(R.id.CartBtn) == null)
				row = (View) row.getParent();
			row.findViewById(R.id.CartBtn).performClick();
			Intent cart = shadowOf(app).getNextStartedActivity();
			assertEquals(BillingActivity.class.getName(), cart.getComponent().getClassName());
			assertTrue(cart.getStringExtra("INTENT_LOAD_URL").startsWith("/store/webview/carts/guestCart.dev?productId=6001&"));
			list.pause().stop().destroy();

			// the store keeps three wishes: a fourth asks to make room, and OK opens the wish list
			wish(ProductDetailsPhoneActivityTest.fromHome("C01", "Star Notes"), ProductDetailsPhoneActivity.class, "Star Notes").pause().stop().destroy();
			ActivityController<ProductDetailsPhoneActivity> full = wish(ProductDetailsPhoneActivityTest.fromDrawer("Games", "Pocket Chess"), ProductDetailsPhoneActivity.class, "Pocket Chess");
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(ask.isShowing() && shows(ask.getWindow().getDecorView(), app.getString(R.string.dlg_msg_exceed_wish_list)));
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertEquals(MyWishListPhoneActivity.class.getName(), ProductDetailsPhoneActivityTest.next().getComponent().getClassName());
			full.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** The wish list as a user opens it: from the launcher, the home's drawer entry Wish list. */
	private static ActivityController<MyWishListPhoneActivity> open() throws InterruptedException {
		return Robolectric.buildActivity(MyWishListPhoneActivity.class, MainActivityTest.fromDrawer("Wish list", MyWishListPhoneActivity.class)).setup();
	}

	/** Opens the product's detail that a user's tap started, and wishes for it there. */
	private static <T extends Activity> ActivityController<T> wish(Intent tapped, Class<T> screen, String text) throws InterruptedException {
		ActivityController<T> detail = Robolectric.buildActivity(screen, tapped).setup();
		assertTrue(waitFor(detail.get(), text));
		shadowOf(detail.get()).clickMenuItem(R.id.action_wish);
		idle();
		return detail;
	}

/** The text is shown, has a size and lies inside the window. */
	public static boolean onScreen(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), text);
		int[] at = new int[2];
		if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0)
			return false;
		view.getLocationInWindow(at);
		View decor = screen.getWindow().getDecorView();
		return at[0] >= 0 && at[1] >= 0 && at[0] < decor.getWidth() && at[1] + view.getHeight() <= decor.getHeight();
	}
}
