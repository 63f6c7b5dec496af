package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** From the launcher, a signed-in user opens My page from the phone drawer, then the wish list from it, and deletes a wish there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MyPageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The screens opened, closed after the test so that their receivers hear no later test. */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens)
			screen.pause().stop().destroy();
		LGLicensingServiceTest.signOut();
	}

	/** The started screen of the class, built and shown. */
	private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
		Intent started = DownloadServiceTest.await(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
		assertNotNull(screen.getName(), started);
		ActivityController<T> controller = Robolectric.buildActivity(screen, started).setup();
		screens.add(controller);
		return controller.get();
	}

	@Test
	public void myPageOpensTheWishListWhereAWishIsDeleted() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			// the user wishes for a product on its detail screen, opened by a link to it
			screens.add(Robolectric.buildActivity(GateActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=com.example.starnotes"))).setup());
			ProductDetailsPhoneActivity detail = open(ProductDetailsPhoneActivity.class);
			assertTrue(waitFor(detail, "Star Notes"));
			shadowOf(detail).clickMenuItem(R.id.action_wish);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// and for a watch app on its detail, which the phone's wish list leaves out
			screens.add(Robolectric.buildActivity(GateActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=com.example.steps"))).setup());
			ProductDetailsActivity watchApp = open(ProductDetailsActivity.class);
			assertTrue(waitFor(watchApp, "Step Counter"));
			View watchWish = watchApp.findViewById(R.id.detail_submenu_wish);
			watchWish.performClick();
			for (int i = 0; i < 100 && !watchWish.isSelected(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}

			// the launcher opens the store's home; its drawer's My page entry opens My page
			screens.add(Robolectric.buildActivity(GateActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup());
			MainActivity home = open(MainActivity.class);
			MainActivityTest.tapDrawerEntry(home, "My page");
			MyPageActivity page = open(MyPageActivity.class);
			assertTrue(waitFor(page, "Wish list"));
			assertTrue(shows(page.getWindow().getDecorView(), "tester@example.com"));
			// the wish list's count is that of the wishes it lists: Tiny Racer and Star Notes
			assertTrue(shows((View) find(page.getWindow().getDecorView(), "Wish list").getParent(), "2"));

			// its Wish list entry, tapped a moment after the page opened, opens the user's wish list
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ListView entries = page.findViewById(R.id.listview);
			int row = entries.getPositionForView(find(entries, "Wish list"));
			entries.performItemClick(entries.getChildAt(row - entries.getFirstVisiblePosition()), row, 0);
			MyWishListPhoneActivity wishes = open(MyWishListPhoneActivity.class);
			assertTrue(waitFor(wishes, "Star Notes"));
			// the row's delete button, confirmed, takes the wish out
			View wish = find(wishes.getWindow().getDecorView(), "Star Notes");
			while (wish.findViewById(R.id.delBtn) == null)
				wish = (View) wish.getParent();
			wish.findViewById(R.id.delBtn).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (int i = 0; i < 40 && shows(wishes.getWindow().getDecorView(), "Star Notes"); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertFalse(shows(wishes.getWindow().getDecorView(), "Star Notes"));
		} finally {
			server.stop();
		}
	}

	/**
	 * From the launcher, a signed-out user's My page entry asks the account app to sign in, as My page shows nothing without an account;
	 * a new user signed in there finds the entry opens My page on their id, counting none of the catalogue user's apps or wishes.
	 */
	@Test
	public void signedOutMyPageAsksToSignIn() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			screens.add(Robolectric.buildActivity(GateActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup());
			MainActivity home = open(MainActivity.class);
			MainActivityTest.tapDrawerEntry(home, "My page");
			assertEquals("com.lge.lgaccount.action.ADD_ACCOUNT", shadowOf(home).peekNextStartedActivity().getAction());
			LGLicensingServiceTest.signInAt(home, "new@example.com");
			MainActivityTest.tapDrawerEntry(home, "My page");
			MyPageActivity page = open(MyPageActivity.class);
			assertTrue(waitFor(page, "new@example.com"));
			for (String entry : new String[] { "My apps", "Wish list" })
				assertEquals(entry, "0", ((TextView) ((View) find(page.findViewById(R.id.listview), entry).getParent()).findViewById(R.id.MainCount)).getText().toString());
			WatchCommandServiceTest.shoot(page, "target/my-page-new-user.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * The catalogue's user, signed in, finds what they bought counted on My page, opened from the launcher; another user signed in
	 * after them finds My page and My apps holding none of it: the store keeps each user's purchases.
	 */
	@Test
	public void anotherUserSeesNoneOfTheFirstUsersPurchases() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			assertTrue(shows((View) find(myPage().getWindow().getDecorView(), "My apps").getParent(), "3"));

			LGLicensingServiceTest.signOut();
			LGLicensingServiceTest.signIn("second@example.com");
			MyPageActivity page = myPage();
			assertTrue(waitFor(page, "second@example.com"));
			assertTrue(shows((View) find(page.getWindow().getDecorView(), "My apps").getParent(), "0"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ListView entries = page.findViewById(R.id.listview);
			int row = entries.getPositionForView(find(entries, "My apps"));
			entries.performItemClick(entries.getChildAt(row - entries.getFirstVisiblePosition()), row, 0);
			MyAppListPhoneActivity apps = open(MyAppListPhoneActivity.class);
			assertTrue(waitFor(apps, apps.getString(R.string.sp_no_items_NORMAL)));
			assertFalse(shows(apps.getWindow().getDecorView(), "Pocket Chess"));
		} finally {
			server.stop();
		}
	}

	/** A reviewer's My page counts their review, and its My reviews entry opens the page of their own reviews, which names the screen. */
	@Test
	public void myReviewsListsTheUsersOwnReviews() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn("ann");
			MyPageActivity page = myPage();
			assertTrue(shows((View) find(page.getWindow().getDecorView(), "My reviews").getParent(), "1"));
			ActivityController<CommonBillingActivity> reviews = Robolectric.buildActivity(CommonBillingActivity.class, tapEntry(page, "My reviews")).setup();
			screens.add(reviews);
			WebView web = reviews.get().findViewById(R.id.billingWebView);
			String shown = CommonBillingActivityTest.page(port, shadowOf(web).getLastLoadedUrl());
			assertTrue(shown, shown.contains("Star Notes: 5/5 Simple and quick.") && !shown.contains("Good, wants folders."));
			CommonBillingActivityTest.load(port, web);
			assertEquals("My reviews", reviews.get().getSupportActionBar().getTitle().toString());
		} finally {
			server.stop();
		}
	}

	/** My page as the launcher's home opens it from its drawer, once it shows its entries. */
	private MyPageActivity myPage() throws InterruptedException {
		screens.add(Robolectric.buildActivity(GateActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup());
		MainActivityTest.tapDrawerEntry(open(MainActivity.class), "My page");
		MyPageActivity page = open(MyPageActivity.class);
		assertTrue(waitFor(page, "My apps"));
		return page;
	}

	/** Taps My page's entry of that name, a moment after the last tap, and returns the screen it started for a result. */
	private static Intent tapEntry(MyPageActivity page, String name) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView entries = page.findViewById(R.id.listview);
		int row = entries.getPositionForView(find(entries, name));
		entries.performItemClick(entries.getChildAt(row - entries.getFirstVisiblePosition()), row, 0);
		return shadowOf(page).getNextStartedActivityForResult().intent;
	}

	/**
	 * Opened from the home's drawer, My page's cart opens the billing screen on the cart page, My questions the page of the member's questions, Credit and Store coupons their named pages, and its free-use terms the terms page, whose answer My page
	 * sends on; the user's id opens the LG account app, and a sign-out there signs the app out and closes My page.
	 */
	@Test
	public void entriesOpenTheirPagesAndTheIdSignsOut() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			// the launcher opens the store's home; its drawer's My page entry opens My page
			screens.add(Robolectric.buildActivity(GateActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup());
			MainActivityTest.tapDrawerEntry(open(MainActivity.class), "My page");
			MyPageActivity page = open(MyPageActivity.class);
			assertTrue(waitFor(page, "Cart"));
			WatchCommandServiceTest.shoot(page, "target/my-page.png");
			MyAppListPhoneActivityTest.assertReadable((TextView) find(page.findViewById(R.id.action_bar_container), "My page"), page.findViewById(R.id.action_bar_container));

			Intent cart = tapEntry(page, "Cart");
			ActivityController<BillingActivity> billing = Robolectric.buildActivity(BillingActivity.class, cart).setup();
			screens.add(billing);
			String loaded = shadowOf((WebView) billing.get().findViewById(R.id.billingWebView)).getLastLoadedUrl();
			assertTrue(loaded, loaded.contains("/store/webview/bill/purchase/cartBasketView.dev?storeGubunCode=OM&"));

			// My questions opens the page of the member's questions (none yet), which names the screen
			ActivityController<CommonBillingActivity> questions = Robolectric.buildActivity(CommonBillingActivity.class, tapEntry(page, "My questions")).setup();
			screens.add(questions);
			WebView asked = questions.get().findViewById(R.id.billingWebView);
			String listed = CommonBillingActivityTest.page(port, shadowOf(asked).getLastLoadedUrl());
			assertTrue(listed, listed.contains("You have asked no questions."));
			CommonBillingActivityTest.load(port, asked);
			assertEquals("My questions", questions.get().getSupportActionBar().getTitle().toString());
			// Credit and Store coupons, whose screens start untitled, name them as their pages load
			for (String entry : new String[] { "Credit", "Store coupons" }) {
				ActivityController<CommonBillingActivity> named = Robolectric.buildActivity(CommonBillingActivity.class, tapEntry(page, entry)).setup();
				screens.add(named);
				CommonBillingActivityTest.load(port, named.get().findViewById(R.id.billingWebView));
				assertEquals(entry, named.get().getSupportActionBar().getTitle().toString());
			}

			// the terms page, declined there, has My page end the free use on the server
			Intent terms = tapEntry(page, "Terms of free use");
			ActivityController<AccountWebViewActivity> legal = Robolectric.buildActivity(AccountWebViewActivity.class, terms).setup();
			screens.add(legal);
			WebView web = legal.get().findViewById(R.id.regiUserWebview);
			// the page opens once the app holds the URL info, whose words label the page's step buttons
			for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/store/webview/terms/terms/retriveDvcTerms.dev"));
			// as it loads, the page names the title bar and asks for its step buttons, Disagree and Agree; Disagree pressed, the page hands that back
			String shown = shadowOf(web).getLastLoadedUrl();
			CommonBillingActivityTest.load(port, web);
			assertEquals("Terms of free use", legal.get().getSupportActionBar().getTitle().toString());
			View buttons = legal.get().findViewById(R.id.regiUserTwoButtonLayout);
			assertTrue(buttons.isShown() && shows(buttons, "Disagree") && shows(buttons, "Agree"));
			// each drawn as a button, the two alike
			View disagree = find(buttons, "Disagree"), agree = find(buttons, "Agree");
			assertTrue(disagree.getBackground() != null && agree.getBackground() != null && agree.getWidth() == disagree.getWidth());
			WatchCommandServiceTest.shoot(legal.get(), "target/member-terms-steps.png");
			find(buttons, "Disagree").performClick();
			assertEquals("javascript:bridgeStart('disagree');", shadowOf(web).getLastLoadedUrl());
			CommonBillingActivityTest.press(port, shown, web, "disagree");
			assertTrue(legal.get().isFinishing());
			shadowOf(page).receiveResult(terms, shadowOf(legal.get()).getResultCode(), shadowOf(legal.get()).getResultIntent());
			assertTrue(SettingsActivityTest.posted(port, "INIT", "INIT"));

			// the id opens the account app's account screen; Sign out there signs out and closes My page
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			find(page.getWindow().getDecorView(), "tester@example.com").performClick();
			LGLicensingServiceTest.signOutAt(page);
			assertFalse(((ComponentProvider) app).getAppManager().isLoggedIn());
			assertEquals("Signed out.", ShadowToast.getTextOfLatestToast());
			assertTrue(page.isFinishing());
		} finally {
			server.stop();
		}
	}
}
