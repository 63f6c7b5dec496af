package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManagerEx;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.freecontent.service.InstallStartService;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.DetailJsInterface;
import com.lge.lgworld.ui.comp.RingtonePreviewFragment;
import com.lge.lgworld.ui.comp.RingtoneSetterTest;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.themesquare.ApplyThemeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A product asked for by its package opens the phone detail screen (an accessory, the accessory one), whose
 * first screenful shows the product's title, price, description, rating and buttons; a buyer writes a review from it;
 * a link to an accessory opens the accessory one, where Buy puts it in the cart and opens the cart page, whose Order opens its billing; a product's coupon is downloaded from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class ProductDetailsPhoneActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	/** The next screen of this app started, once the main looper and the app's threads have run. */
	public static Intent next() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName()))
				return next;
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * From the launcher, as a user reaches a product: on the home the gate opens, taps the item of the first title on the
	 * card of that type, then in the list it opens (a cell's category) the row of the next; the detail's intent, the home closed.
	 */
	public static Intent fromHome(String card, String... titles) throws InterruptedException {
		ActivityController<MainActivity> home = MainActivityTest.fromLauncher();
		View in = MainActivityTest.card(home.get(), card);
		for (String title : titles) {
			assertTrue(title, waitFor(home.get(), title));
			MainActivityTest.tap(WriteReviewActivityTest.find(in, title));
			in = home.get().getWindow().getDecorView();
		}
		Intent detail = next();
		home.pause().stop().destroy();
		return detail;
	}

	/** From the launcher, as a user reaches a product of a category in the home's drawer: taps that entry, then the product's row; the detail's intent, the home closed. */
	public static Intent fromDrawer(String category, String title) throws InterruptedException {
		ActivityController<MainActivity> home = MainActivityTest.fromLauncher();
		MainActivityTest.tapDrawerEntry(home.get(), category);
		assertTrue(title, waitFor(home.get(), title));
		MainActivityTest.tap(WriteReviewActivityTest.find(home.get().findViewById(R.id.home_content_frame), title));
		Intent detail = next();
		home.pause().stop().destroy();
		return detail;
	}

	/** Another app's link to a product, by its package or id: the store's broadcast, which opens the gate; the intent of the screen the gate opens. */
	public static Intent linked(String pid) throws InterruptedException {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lge.lgworld.intent.action.VIEW").putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL").putExtra("APP_PID", pid));
		Intent gate = next();
		assertEquals(GateActivity.class.getName(), gate.getComponent().getClassName());
		Robolectric.buildActivity(GateActivity.class, gate).setup();
		return next();
	}

	/** Opens the product's detail as another app's link to it does, and waits for its description. */
	private <T extends Activity> ActivityController<T> open(String pkg, Class<T> screen, String description) throws InterruptedException {
		return open(linked(pkg), screen, description);
	}

	/** Opens the detail the intent starts, and waits for its description. */
	private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen, String description) throws InterruptedException {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> detail = Robolectric.buildActivity(screen, intent).setup();
		assertTrue(description, waitFor(detail.get(), description));
		return detail;
	}

	/** The phone has the package installed in the version. */
	private void install(String pkg, int version) {
		PackageInfo installed = new PackageInfo();
		installed.packageName = pkg;
		installed.versionCode = version;
		shadowOf(app.getPackageManager()).installPackage(installed);
	}

	/** The view is shown with a size, inside the window as it first opens. */
	static View seen(Activity screen, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		String name = screen.getResources().getResourceEntryName(view.getId());
		assertTrue(name + " shown", view.isShown());
		assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
		assertTrue(name + " in the first screenful", at[1] + view.getHeight() <= screen.getWindow().getDecorView().getHeight());
		return view;
	}

	private static String text(Activity screen, View view) {
		return ((TextView) seen(screen, view)).getText().toString();
	}

	/** A text in the view's tree begins with the words. */
	private static boolean says(View view, String words) {
		boolean found = view instanceof TextView && ((TextView) view).getText().toString().startsWith(words);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found |= says(((ViewGroup) view).getChildAt(i), words);
		return found;
	}

	/** The controls shown in the view's tree that a user can press and that show no word (the title bar's, a list's and a preview picture aside). */
	static String wordless(View view) {
		if (!view.isShown() || view instanceof Toolbar || view instanceof AdapterView || view.getId() == R.id.image_background)
			return "";
		String found = (view.isClickable() || view.hasOnClickListeners()) && !showsWord(view) ? (view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId())) + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found += wordless(((ViewGroup) view).getChildAt(i));
		return found;
	}

	/** A text shows its word; an image shows it on its art (its picture, or its background where the code sets the art there). */
	private static boolean showsWord(View view) {
		boolean shows = view.isShown() && (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
				|| view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getBackground() != null));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			shows |= showsWord(((ViewGroup) view).getChildAt(i));
		return shows;
	}

	/** How many buttons reading Purchase are shown in the view's tree. */
	private static int purchases(View view) {
		int count = view instanceof Button && view.isShown() && "Purchase".contentEquals(((Button) view).getText()) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			count += purchases(((ViewGroup) view).getChildAt(i));
		return count;
	}

	private static Intent billing(Activity detail) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(detail).getNextStartedActivity();
			if (started != null && started.getComponent() != null && BillingActivity.class.getName().equals(started.getComponent().getClassName()))
				return started;
			Thread.sleep(50);
		}
		return null;
	}

	/** A paid app's Purchase, on its detail opened from the home, asks a signed-out user to sign in, then opens billing for that app; the stand-in leaves it unpaid. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void purchaseSignsInThenOpensBilling() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("B05", "Tiny Racer"), ProductDetailsPhoneActivity.class, "A small racing game on a big desk.");
			Activity detail = screen.get();
			Button purchase = detail.findViewById(R.id.detailRightBtn);
			assertEquals("Purchase", purchase.getText().toString());
			// the grey of its category and the blue of its seller's questions link stand out from the page
			for (int words : new int[] { R.id.categoryTextView, R.id.sellerQna })
				MyAppListPhoneActivityTest.assertReadableWhereItStands((TextView) detail.findViewById(words));
			purchase.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// the LG account app's sign-in screen; the user signs in there
			LGLicensingServiceTest.signInAt(detail);
			Intent billing = billing(detail);
			assertEquals("1002", billing.getStringExtra("INTENT_APPID"));
			// the billing screen loads the purchase page of that app
			BillingActivity pay = Robolectric.buildActivity(BillingActivity.class, billing).setup().get();
			String page = shadowOf((WebView) pay.findViewById(R.id.billingWebView)).getLastLoadedUrl();
			assertTrue(page, page.contains("1002"));
			// the page's script gives the screen its title as it loads: the title shows, and the page stays
			CommonBillingActivityTest.load(port, (WebView) pay.findViewById(R.id.billingWebView));
			assertEquals("Purchase", pay.getSupportActionBar().getTitle().toString());
			assertFalse(pay.isFinishing());
			WatchCommandServiceTest.shoot(pay, "target/billing-title.png");
			// Pay on the stand-in's page takes no payment: its message, confirmed, closes billing, and the purchase stays unpaid
			CommonBillingActivityTest.press(port, (WebView) pay.findViewById(R.id.billingWebView), "Pay");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
			// (a debug build adds the code after the message)
			assertTrue(says(unpaid.getWindow().getDecorView(), "Nothing is billed here."));
			unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(pay.isFinishing());
			// signed in now, Purchase opens billing at once
			shadowOf(detail).receiveResult(billing, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
			assertTrue(WriteReviewActivityTest.waitFor(detail, "Purchase"));
			purchase.performClick();
			assertEquals("1002", billing(detail).getStringExtra("INTENT_APPID"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	@Test
	public void detailShowsTheProductInTheFirstScreenful() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			String[][] products = { { "com.example.starnotes", "Star Notes", "Write notes and mark the best with a star." },
					{ "com.example.theme.paper", "Paper White", "A light theme that looks like paper." },
					{ "morning_bell", "Morning Bell", "A bright bell to start the day." } };
			for (String[] product : products) {
				ActivityController<ProductDetailsPhoneActivity> detail = open(product[0], ProductDetailsPhoneActivity.class, product[2]);
				Activity screen = detail.get();
				assertEquals(product[1], text(screen, screen.findViewById(R.id.titleTextView)));
				assertTrue(product[0], text(screen, screen.findViewById(R.id.standardPriceTextView)).length() > 0);
				assertEquals(product[2], text(screen, screen.findViewById(R.id.app_desc_text)));
				seen(screen, screen.findViewById(R.id.ratingTotal));
				assertTrue(product[0], text(screen, screen.findViewById(R.id.detailRightBtn)).length() > 0);
				// each info row reads "label: value"
				int[][] rows = { { R.id.app_grade, R.string.detailviewactivity_age }, { R.id.app_size, R.string.detailviewactivity_size },
						{ R.id.app_update_date, R.string.detailviewactivity_last_updated }, { R.id.app_version, R.string.detailviewactivity_version } };
				for (int[] row : rows) {
					View value = screen.findViewById(row[0]);
					String label = ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
					assertTrue(label + ((TextView) value).getText(), value.isShown() && (label + ((TextView) value).getText()).matches(screen.getString(row[1]) + ": \\S.*"));
				}
				// a refund policy's row shows only with the policy: no blank row under the description
				TextView refund = screen.findViewById(R.id.refund_policy_text);
				assertTrue(product[0], !refund.isShown() || refund.length() > 0);
				detail.pause().stop().destroy();
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * On the purchase page of a paid app, reached from its detail, Pay by card has the member confirm their password
	 * on the password page first; confirmed, the purchase page is called back to pay with the card.
	 */
	@Test
	public void cardPaymentAsksForThePasswordFirst() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("B05", "Tiny Racer"), ProductDetailsPhoneActivity.class, "A small racing game on a big desk.");
			screen.get().findViewById(R.id.detailRightBtn).performClick();
			BillingActivity pay = Robolectric.buildActivity(BillingActivity.class, billing(screen.get())).setup().get();
			WebView web = pay.findViewById(R.id.billingWebView);
			CommonBillingActivityTest.press(port, web, "Pay by card");
			Intent password = shadowOf(pay).getNextStartedActivityForResult().intent;
			assertEquals(CommonBillingActivity.class.getName(), password.getComponent().getClassName());
			CommonBillingActivity confirm = Robolectric.buildActivity(CommonBillingActivity.class, password).setup().get();
			CommonBillingActivityTest.press(port, (WebView) confirm.findViewById(R.id.billingWebView), "Confirm");
			assertTrue(confirm.isFinishing());
			shadowOf(pay).receiveResult(password, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
			assertEquals("javascript:paymentForGLCardCallback()", shadowOf(web).getLastLoadedUrl());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void accessoryOpensItsOwnDetail() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<AccessoryDetailsPhoneActivity> detail = open("quick_cover", AccessoryDetailsPhoneActivity.class, "A flip cover with a window.");
			Activity screen = detail.get();
			assertEquals("Quick Cover", text(screen, screen.findViewById(R.id.titleTextView)));
			assertTrue(text(screen, screen.findViewById(R.id.standardPriceTextView)).contains("29.00"));
			seen(screen, screen.findViewById(R.id.acc_desc_text));
			// its shipping information reads the delivery charge
			assertTrue(WriteReviewActivityTest.shows(screen.getWindow().getDecorView(), "Delivery: free, anywhere in the country."));
			seen(screen, screen.findViewById(R.id.ratingTotal));
			seen(screen, screen.findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn));
			// one Purchase button on the page
			assertEquals(1, purchases(screen.getWindow().getDecorView()));
			// the preview shows the chosen option's pictures
			seen(screen, ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.image_background));
			// and ends at its page dots, with no blank band below them
			assertEquals(screen.findViewById(R.id.detailPreviewArea).getHeight(), screen.findViewById(R.id.item_position).getBottom());
			detail.pause().stop().destroy();

			// an accessory none of whose options is in stock is sold out: no Purchase
			detail = open(fromHome("T03", "Accessories", "Car Mount"), AccessoryDetailsPhoneActivity.class, "A mount for the car's air vent.");
			screen = detail.get();
			assertEquals(app.getString(R.string.sold_out), text(screen, screen.findViewById(R.id.standardPriceTextView)));
			assertEquals(0, purchases(screen.getWindow().getDecorView()));
			// its related accessories' Previous and Next show their word, as each control does
			assertEquals("", wordless(screen.getWindow().getDecorView()));
			// it is only sent: no Store pickup
			assertEquals(View.GONE, screen.findViewById(R.id.storePickupBtn).getVisibility());
			View shipping = screen.findViewById(R.id.deliveryArea);
			shipping.requestRectangleOnScreen(new Rect(0, 0, shipping.getWidth(), shipping.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			WatchCommandServiceTest.shoot(screen, "target/accessory-no-pickup.png");
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	@Test
	public void buyerOpensTheReviewScreenFromTheDetail() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> signedOut = open("com.example.pocketchess", ProductDetailsPhoneActivity.class, "Play chess against a friend or the phone.");
			assertTrue(!signedOut.get().findViewById(R.id.writeButtonLayer).isShown());
			signedOut.pause().stop().destroy();

			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> detail = open("com.example.pocketchess", ProductDetailsPhoneActivity.class, "Write a review");
			Activity screen = detail.get();
			View write = screen.findViewById(R.id.writeButtonLayer);
			assertTrue(write.isShown() && write.getWidth() > 0 && write.getHeight() > 0);
			write.performClick();
			Intent review = next();
			assertEquals(WriteReviewActivity.class.getName(), review.getComponent().getClassName());
			assertEquals("1003", review.getStringExtra("productId"));
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * A signed-in user taps the download of a product's coupon on its detail and gets the coupon; a reward coupon,
	 * earned rather than downloaded, opens its terms page.
	 */
	@Test
	public void couponIsDownloaded() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> detail = open("com.example.tinyracer", ProductDetailsPhoneActivity.class, "Racer coupon");
			detail.get().findViewById(R.id.newDetailCouponArea).findViewById(R.id.coupon_download).performClick();
			String got = app.getString(R.string.download_coupon);
			for (int i = 0; i < 100 && !ShadowToast.showedToast(got); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(ShadowToast.showedToast(got));
			ViewGroup coupons = detail.get().findViewById(R.id.newDetailCouponArea);
			assertEquals(3, coupons.getChildCount());
			View reward = coupons.getChildAt(2);
			assertEquals(app.getString(R.string.lgsw_web_2001), ((TextView) reward.findViewById(R.id.coupon_remaining)).getText().toString());
			reward.findViewById(R.id.coupon_download).performClick();
			WebView terms = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
			assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("/store/webview/rewards.dev?code=RACERPRIZE"));
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	@Test
	public void accessoryLinkOpensItsDetailAndPurchaseReachesTheCart() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			// another app links to accessory 6002 by its product id
			Intent intent = linked("6002");
			assertEquals(AccessoryDetailsPhoneActivity.class.getName(), intent.getComponent().getClassName());
			ActivityController<AccessoryDetailsPhoneActivity> screen = Robolectric.buildActivity(AccessoryDetailsPhoneActivity.class, intent).setup();
			assertTrue(WriteReviewActivityTest.waitFor(screen.get(), "Wireless Earbuds"));
			assertFalse(WriteReviewActivityTest.shows(screen.get().getWindow().getDecorView(), screen.get().getString(R.string.sold_out)));
			// its description is the store's page
			WebView description = screen.get().findViewById(R.id.detailDescArea).findViewById(R.id.acc_desc_webview);
			assertTrue(description.isShown());
			assertTrue(new String(new URL(shadowOf(description).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8").contains("Earbuds that charge in their case."));

			// Buy, signed out, asks the user to sign in at the account app; Buy again puts the option in the cart and opens the cart page
			screen.get().findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn).performClick();
			screen.pause().stop();
			LGLicensingServiceTest.signInAt(screen.get());
			screen.restart().resume();
			assertTrue(WriteReviewActivityTest.waitFor(screen.get(), "Wireless Earbuds"));
			screen.get().findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn).performClick();
			WebView cart = null;
			for (int i = 0; i < 300 && cart == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				cart = popup == null ? null : (WebView) popup.findViewById(R.id.webView);
				Thread.sleep(50);
			}
			assertTrue(shadowOf(cart).getLastLoadedUrl(), shadowOf(cart).getLastLoadedUrl().endsWith("/store/webview/carts/cartList.dev?storeGubunCode=OM"));
			// the cart page's Order opens the cart's billing page, whose Pay bills nothing
			CommonBillingActivityTest.press(port, cart, "Order");
			Intent order = next();
			assertEquals("/store/webview/bill/purchase/cartBasketView.dev?storeGubunCode=OM", order.getStringExtra("INTENT_LOAD_URL"));
			BillingActivity pay = Robolectric.buildActivity(BillingActivity.class, order).setup().get();
			CommonBillingActivityTest.press(port, (WebView) pay.findViewById(R.id.billingWebView), "Pay");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(says(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Nothing is billed here."));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** Waits for the toast, as the user reads it. */
	private static boolean toasted(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A signed-out user sees the wish dimmed; signed in from the detail (a coupon's download), the wish is on for a
	 * wished product, removes it and adds it again; Share offers the product's link.
	 */
	@Test
	public void wishAndShareFromTheDetail() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.tinyracer", ProductDetailsPhoneActivity.class, "Racer coupon");
			Activity detail = screen.get();
			Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
			assertTrue(menu.findItem(R.id.action_wish).isVisible() && !menu.findItem(R.id.action_wish).isEnabled());
			detail.findViewById(R.id.newDetailCouponArea).findViewById(R.id.coupon_download).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			LGLicensingServiceTest.signInAt(detail);
			assertTrue(toasted(app.getString(R.string.download_coupon)));
			assertTrue(menu.findItem(R.id.action_wish).isEnabled());

			String token = ((ComponentProvider) app).getAppManager().getAuthToken().result.authToken;
			URL wishes = new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/wishes");
			menu.performIdentifierAction(R.id.action_wish, 0);
			assertTrue(toasted(app.getString(R.string.delete_wishlist_toast)));
			HttpURLConnection list = (HttpURLConnection) wishes.openConnection();
			list.setRequestProperty("X-LG-Token", token);
			assertFalse(new String(list.getInputStream().readAllBytes(), "UTF-8").contains("Tiny Racer"));
			menu.performIdentifierAction(R.id.action_wish, 0);
			assertTrue(toasted(app.getString(R.string.add_wishlist_message)));
			list = (HttpURLConnection) wishes.openConnection();
			list.setRequestProperty("X-LG-Token", token);
			assertTrue(new String(list.getInputStream().readAllBytes(), "UTF-8").contains("Tiny Racer"));

			// on a phone that checks its screens, as the start's does, Share opens its share sheet
			StartTest.installBrowserAndPlayer();
			shadowOf(app).checkActivities(true);
			menu.performIdentifierAction(R.id.action_share, 0);
			Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("http://store.example/share/tinyracer", share.getStringExtra(Intent.EXTRA_TEXT));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A signed-in user's Play on a ringtone's detail fetches its preview and plays it; Stop stops it. */
	@Test
	public void ringtonePreviewPlays() throws Exception {
		StoreServer server = new StoreServer();
		try {
			ActivityController<ProductDetailsPhoneActivity> screen = playMorningBell(server);
			Activity detail = screen.get();
			View pause = detail.findViewById(R.id.pauseImageButton);
			RingtonePreviewFragment player = (RingtonePreviewFragment) ((ProductDetailsPhoneActivity) detail).getSupportFragmentManager().findFragmentByTag("fPre");
			// the preview file comes in the background, then the player plays and Pause shows
			for (int i = 0; i < 100 && !(player.mediaPlayer != null && player.mediaPlayer.isPlaying() && pause.isShown()); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(player.mediaPlayer.isPlaying() && pause.isShown());
			// the seller's list, opened by its more, stops the preview; Play plays it again
			detail.findViewById(R.id.seller_layout).findViewById(R.id.sublist_image).performClick();
			assertTrue(player.mediaPlayer == null && detail.findViewById(R.id.playImageButton).isShown());
			seen(detail, detail.findViewById(R.id.playImageButton)).performClick();
			for (int i = 0; i < 100 && !(player.mediaPlayer != null && player.mediaPlayer.isPlaying()); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(player.mediaPlayer.isPlaying());
			detail.findViewById(R.id.stopImageButton).performClick();
			assertTrue(player.mediaPlayer == null && detail.findViewById(R.id.playImageButton).isShown());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A signed-in user opens the ringtone Morning Bell's detail and taps Play; the platform's player takes any file for a second of sound. */
	private ActivityController<ProductDetailsPhoneActivity> playMorningBell(StoreServer server) throws Exception {
		serve(server);
		DownloadServiceTest.freshProcess(app);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		LGLicensingServiceTest.signIn();
		ActivityController<ProductDetailsPhoneActivity> screen = open("morning_bell", ProductDetailsPhoneActivity.class, "A bright bell to start the day.");
		seen(screen.get(), screen.get().findViewById(R.id.playImageButton)).performClick();
		return screen;
	}

	/** A ringtone's preview, played to its end, gives back the audio focus it took, so the music it paused plays on. */
	@Test
	public void ringtonePreviewGivesBackAudioFocusAtItsEnd() throws Exception {
		StoreServer server = new StoreServer();
		try {
			ActivityController<ProductDetailsPhoneActivity> screen = playMorningBell(server);
			Activity detail = screen.get();
			ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
			for (int i = 0; i < 100 && audio.getLastAudioFocusRequest() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// its second of sound plays to the end
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertTrue(detail.findViewById(R.id.playImageButton).isShown());
			assertTrue(audio.getLastAudioFocusRequest().listener == audio.getLastAbandonedAudioFocusListener());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A signed-out user's question to the seller on a detail signs in, then opens a mail to the seller. */
	@Test
	public void questionToTheSellerSignsInThenWritesToIt() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.starnotes", ProductDetailsPhoneActivity.class, "Star Notes");
			Activity detail = screen.get();
			TextView question = detail.findViewById(R.id.sellerQna);
			assertEquals(app.getString(R.string.detail_seller_qna), question.getText().toString());
			question.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			LGLicensingServiceTest.signInAt(detail);
			Intent mail = null;
			for (int i = 0; i < 100 && (mail == null || !Intent.ACTION_VIEW.equals(mail.getAction())); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				mail = shadowOf(app).getNextStartedActivity();
				Thread.sleep(50);
			}
			assertEquals("mailto:help@studio.example", mail.getDataString());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** Picks an entry of the option list the screen shows. */
	private static void pick(int item) {
		ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(item), item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cart page the screen shows, as the stand-in serves it. */
	private static String cart(int port) throws Exception {
		WebView page = null;
		for (int i = 0; i < 100 && page == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			page = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null : (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
			page = page != null && shadowOf(page).getLastLoadedUrl().contains("/carts/") ? page : null;
			Thread.sleep(50);
		}
		String url = shadowOf(page).getLastLoadedUrl();
		ShadowDialog.getLatestDialog().dismiss();
		return CommonBillingActivityTest.page(port, url);
	}

	/**
	 * A signed-in user picks an accessory's option from its list (a sold-out one is refused) and its size, two
	 * of it, and a store to pick it up at (the store page hands its choice back), and Purchase puts that in the cart;
	 * another accessory's colour is picked on its colour grid, and a gift pack goes in as one.
	 */
	/** In the UAE an accessory's detail tells its delivery area, whose More opens the store's page of its delivery charges over the detail. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void uaeAccessoryLinksItsDeliveryCharges() throws Exception {
		StoreServer server = new StoreServer();
		Locale region = Locale.getDefault();
		try {
			int port = serve(server);
			// a user signed in on a phone in the UAE, whose account app offers the country it is in
			Locale.setDefault(new Locale("en", "AE"));
			LGLicensingServiceTest.signIn();
			ActivityController<AccessoryDetailsPhoneActivity> detail = open("quick_cover", AccessoryDetailsPhoneActivity.class, "A flip cover with a window.");
			TextView area = detail.get().findViewById(R.id.info_delivery_coverage);
			assertTrue(area.isShown() && (app.getString(R.string.info_delivery_coverage) + " " + app.getString(R.string.detailactivity_more)).contentEquals(area.getText()));
			area.requestRectangleOnScreen(new Rect(0, 0, area.getWidth(), area.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			WatchCommandServiceTest.shoot(detail.get(), "target/accessory-delivery.png");
			((Spanned) area.getText()).getSpans(0, area.length(), ClickableSpan.class)[0].onClick(area);
			shadowOf(Looper.getMainLooper()).idle();
			String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView)).getLastLoadedUrl();
			assertTrue(url, url.endsWith("/store/webview/deliveryPrice.dev?productId=6001"));
			assertTrue(CommonBillingActivityTest.page(port, url).contains("Quick Cover: free, anywhere in the country."));
			detail.pause().stop().destroy();
		} finally {
			Locale.setDefault(region);
			AppSettings.getInstance().setCountryCode("US");
			server.stop();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void accessoryOptionsAndPickupReachTheCart() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<AccessoryDetailsPhoneActivity> detail = open(fromHome("T03", "Accessories", "Slim Case"), AccessoryDetailsPhoneActivity.class, "A thin case you can see through.");
			Activity screen = detail.get();
			screen.findViewById(R.id.first_option_layout).performClick();
			pick(1);
			assertEquals(app.getString(R.string.option_sold_out), ShadowToast.getTextOfLatestToast());
			pick(0);
			screen.findViewById(R.id.second_option_layout).performClick();
			pick(1);
			assertEquals("Clear", ((TextView) screen.findViewById(R.id.first_option)).getText().toString());
			assertEquals("Large", ((TextView) screen.findViewById(R.id.second_option)).getText().toString());
			// the picked option reads on its drop-down
			View drop = screen.findViewById(R.id.second_option_layout);
			MyAppListPhoneActivityTest.assertReadable((TextView) screen.findViewById(R.id.second_option), drop, drop.getWidth() / 2, drop.getHeight() / 2);
			screen.findViewById(R.id.plusBtn).performClick();
			// no pickup line until Store pickup is chosen
			assertFalse(screen.findViewById(R.id.pickup_store).isShown());
			screen.findViewById(R.id.storePickupBtn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			WebView stores = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
			assertTrue(shadowOf(stores).getLastLoadedUrl().endsWith("/store/webview/pickup.dev"));
			// the store page's link for its first store, as its script calls the page's bridges: the choice, then the page's exit, which closes it over the detail
			Dialog page = ShadowDialog.getLatestDialog();
			Matcher first = Pattern.compile("detail\\.setPickUpLocation\\('([^']*)','([^']*)'\\);common\\.exit\\(\\)").matcher(CommonBillingActivityTest.page(port, shadowOf(stores).getLastLoadedUrl()));
			assertTrue(first.find());
			CommonBillingActivityTest.onBridge(() -> {
				((DetailJsInterface) shadowOf(stores).getJavascriptInterface("detail")).setPickUpLocation(first.group(1), first.group(2));
				((WebBridge) shadowOf(stores).getJavascriptInterface("common")).exit();
				return null;
			});
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(page.isShowing());
			TextView store = screen.findViewById(R.id.pickup_store);
			assertTrue(store.isShown() && "Pick up at Main Street store".contentEquals(store.getText()));
			store.requestRectangleOnScreen(new Rect(0, 0, store.getWidth(), store.getHeight()), true);
			// Store pickup stands chosen; its mark is drawn as once its animation has run, which the picture does not wait for
			RadioButton pickup = screen.findViewById(R.id.storePickupBtn);
			assertTrue(pickup.isChecked());
			pickup.jumpDrawablesToCurrentState();
			shadowOf(Looper.getMainLooper()).idle();
			WatchCommandServiceTest.shoot(screen, "target/accessory-pickup.png");
			screen.findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn).performClick();
			assertTrue(cart(port).contains("Slim Case (6003-1) x 2, 6003-s2, picked up at Main Street store"));
			detail.pause().stop().destroy();

			detail = open("quick_cover", AccessoryDetailsPhoneActivity.class, "A flip cover with a window.");
			screen = detail.get();
			GridView colours = screen.findViewById(R.id.color_selector);
			colours.getChildAt(1).findViewById(R.id.optionColorBg).performClick();
			screen.findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn).performClick();
			assertTrue(cart(port).contains("Quick Cover (6001-2) x 1"));
			detail.pause().stop().destroy();

			// a gift pack has no count or reviews; Get puts it in the cart as a gift pack
			detail = open("welcome_pack", AccessoryDetailsPhoneActivity.class, "A case and a charger for a new phone.");
			screen = detail.get();
			assertFalse(screen.findViewById(R.id.quantityArea).isShown() || screen.findViewById(R.id.detailReview).isShown());
			Button get = screen.findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn);
			assertEquals(app.getString(R.string.giftpack_status_get), text(screen, get));
			get.performClick();
			assertTrue(cart(port).contains("Welcome Pack (6005-1) x 1, gift pack"));
			detail.pause().stop().destroy();

			// another user signed in after them has a cart of their own, holding only what they put in
			LGLicensingServiceTest.signOut();
			LGLicensingServiceTest.signIn("second@example.com");
			detail = open("welcome_pack", AccessoryDetailsPhoneActivity.class, "A case and a charger for a new phone.");
			detail.get().findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn).performClick();
			String theirs = cart(port);
			assertTrue(theirs.contains("Welcome Pack (6005-1) x 1, gift pack") && !theirs.contains("Slim Case"));
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A finger's taps on the accessory detail's colour swatches reach them: each checks its colour and unchecks the other. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void accessoryColourIsPickedByAFingersTap() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<AccessoryDetailsPhoneActivity> detail = open("quick_cover", AccessoryDetailsPhoneActivity.class, "A flip cover with a window.");
			GridView colours = detail.get().findViewById(R.id.color_selector);
			colours.requestRectangleOnScreen(new Rect(0, 0, colours.getWidth(), colours.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			for (int colour : new int[] {1, 0}) {
				int[] at = new int[2];
				colours.getChildAt(colour).getLocationInWindow(at);
				float x = at[0] + colours.getChildAt(colour).getWidth() / 2f, y = at[1] + colours.getChildAt(colour).getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				detail.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				detail.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(colours.getChildAt(colour).findViewById(R.id.optionCheck).isShown());
				assertFalse(colours.getChildAt(1 - colour).findViewById(R.id.optionCheck).isShown());
			}
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * A signed-in user puts the sold-out Travel Charger in the cart from its detail; on the cart's billing page its
	 * Delivery state offers the store's states and shows the one picked, and Pay tells that the stock is gone and closes billing.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void soldOutAccessoryInTheCartIsOutOfStockAtPay() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<AccessoryDetailsPhoneActivity> detail = open("travel_charger", AccessoryDetailsPhoneActivity.class, "A charger that folds flat.");
			// its shipping help tells its own delivery charge
			detail.get().findViewById(R.id.icon_help).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(CommonBillingActivityTest.page(port, shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView)).getLastLoadedUrl()).contains("USD4.99"));
			detail.get().findViewById(R.id.detailPurchaseArea).findViewById(R.id.acc_purchase_btn).performClick();
			assertTrue(cart(port).contains("Travel Charger (6008-1) x 1"));
			// the cart page's Order opens the cart's billing page
			CommonBillingActivityTest.press(port, (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView), "Order");
			BillingActivity pay = Robolectric.buildActivity(BillingActivity.class, next()).setup().get();
			detail.pause().stop().destroy();
			WebView web = pay.findViewById(R.id.billingWebView);
			String shown = shadowOf(web).getLastLoadedUrl();
			CommonBillingActivityTest.press(port, web, "Delivery state");
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog states = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(says(states.getWindow().getDecorView(), app.getString(R.string.registeractivity_selectstate_text)));
			WatchCommandServiceTest.shoot(states.getWindow().getDecorView(), "target/billing-states.png");
			ListView list = states.getListView();
			shadowOf(list).populateItems();
			assertTrue(says(list, "California") && says(list, "New York"));
			list.performItemClick(list.getChildAt(1), 1, 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:bridgeStartPopupDialog('New York','/store/webview/deliveryPrice.dev?productId=6008',"));
			CommonBillingActivityTest.press(port, shown, web, "Pay");
			assertTrue(toasted(app.getString(R.string.stock_is_empty)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(pay.isFinishing());
		} finally {
			server.stop();
		}
	}

	/**
	 * On an LG phone with its theme app, a new user signs in from the home's menu, opens a theme from the home's Themes card and downloads it;
	 * installed, its detail offers Delete and Apply, and Apply has the theme app apply that theme. So does a second theme.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downloadedThemeIsApplied() throws Exception {
		StoreServer server = new StoreServer();
		try {
			File files = DownloadServiceTest.mountedStorage(app);
			serve(server);
			lgActivityService();
			installThemeApp();
			LGLicensingServiceTest.installAccountApp();
			ActivityController<MainActivity> home = MainActivityTest.fromLauncher();
			assertTrue(waitFor(home.get(), "Star Notes"));
			// a new user signs in from the home's menu
			shadowOf(home.get()).clickMenuItem(R.id.action_sign);
			LGLicensingServiceTest.signInAt(home.get(), "new@example.com");
			assertTrue(waitFor(home.get(), "Star Notes"));
			String[][] themes = { { "3001", "Midnight Blue", "com.example.theme.midnight", "1" }, { "3003", "Forest Green", "com.example.theme.forest", "1" } };
			for (String[] theme : themes) {
				MainActivityTest.tap(WriteReviewActivityTest.find(MainActivityTest.card(home.get(), "T01"), theme[1]));
				ActivityController<ProductDetailsPhoneActivity> screen = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, next()).setup();
				Activity detail = screen.get();
				// Robolectric's package parser reads no unsigned archive: it answers for the file as a device reads it
				PackageInfo archive = new PackageInfo();
				archive.applicationInfo = new ApplicationInfo();
				archive.packageName = archive.applicationInfo.packageName = theme[2];
				shadowOf(app.getPackageManager()).setPackageArchiveInfo(files + "/LGWorld/.Temp/" + theme[0], archive);
				assertTrue(waitFor(detail, "Download"));
				detail.findViewById(R.id.detailRightBtn).performClick();
				Robolectric.buildService(DownloadService.class, DownloadServiceTest.await(of(DownloadService.class))).create().startCommand(0, 1);
				Robolectric.buildService(InstallStartService.class, DownloadServiceTest.await(of(InstallStartService.class))).create().startCommand(0, 1);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				// the install screen hands the file to the system installer, which installs the theme and answers OK
				PackageInstallActivity installer = Robolectric.buildActivity(PackageInstallActivity.class, DownloadServiceTest.await(of(PackageInstallActivity.class))).setup().get();
				ShadowActivity.IntentForResult system = shadowOf(installer).getNextStartedActivityForResult();
				install(theme[2], Integer.parseInt(theme[3]));
				shadowOf(installer).receiveResult(system.intent, Activity.RESULT_OK, null);
				assertTrue(waitFor(detail, "Apply"));
				assertEquals("Delete", text(detail, detail.findViewById(R.id.detailLeftBtn)));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				WatchCommandServiceTest.shoot(detail, "target/theme-" + theme[0] + "-installed.png");
				detail.findViewById(R.id.detailRightBtn).performClick();
				// the phone starts the theme app's screen that answers the apply action, with the theme to apply
				Intent apply = DownloadServiceTest.await(i -> "com.lge.themesquare.action.APPLY_THEME".equals(i.getAction()));
				assertEquals(ApplyThemeActivity.class.getName(), app.getPackageManager().resolveActivity(apply, 0).activityInfo.name);
				assertEquals(theme[2], apply.getStringExtra("theme_package_name"));
				WatchCommandServiceTest.shoot(Robolectric.buildActivity(ApplyThemeActivity.class, apply).setup().get(), "target/theme-" + theme[0] + "-applied.png");
				screen.pause().stop().destroy();
			}
			home.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** An intent that starts the component. */
	private static Predicate<Intent> of(Class<?> component) {
		return i -> i.getComponent() != null && i.getComponent().getClassName().equals(component.getName());
	}

	/** An LG phone: each screen's activity service is LG's ActivityManagerEx (its stand-in), as the phone hands it out. */
	public static void lgActivityService() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle state) {
				((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService(Context.ACTIVITY_SERVICE, new ActivityManagerEx(activity));
			}
			@Override public void onActivityCreated(Activity activity, Bundle state) {}
			@Override public void onActivityStarted(Activity activity) {}
			@Override public void onActivityResumed(Activity activity) {}
			@Override public void onActivityPaused(Activity activity) {}
			@Override public void onActivityStopped(Activity activity) {}
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			@Override public void onActivityDestroyed(Activity activity) {}
		});
	}

	/** LG's theme app (its stand-in), installed as the system would: its screen answers the apply action. */
	public static void installThemeApp() {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo themes = new PackageInfo();
		themes.packageName = "com.lge.themesquare";
		packages.installPackage(themes);
		ComponentName screen = new ComponentName(themes.packageName, ApplyThemeActivity.class.getName());
		packages.addActivityIfNotPresent(screen);
		IntentFilter applies = new IntentFilter("com.lge.themesquare.action.APPLY_THEME");
		applies.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(screen, applies);
	}

	/**
	 * From the launcher, a tap on a detail's preview picture opens the screenshot viewer at that picture; a product with a video
	 * shows it on its first picture, and its tap, once the user accepts the data warning, plays the video.
	 */
	@Test
	public void previewOpensTheScreenshotsOrTheVideo() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("C01", "Star Notes"), ProductDetailsPhoneActivity.class, "Star Notes");
			// each control on the detail shows its word (Show / hide beside Description and Reviews, See more beside each list)
			assertEquals("", wordless(screen.get().getWindow().getDecorView()));
			ViewGroup pictures = screen.get().findViewById(R.id.pager);
			// the second picture opens the viewer at the second
			seen(screen.get(), pictures.getChildAt(1).findViewById(R.id.image_background)).performClick();
			Activity viewer = Robolectric.buildActivity(DetailScreenshotActivity.class, next()).setup().get();
			assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_page)).getText().toString());
			View shot = viewer.findViewById(R.id.screenshot);
			assertTrue(shot.isShown() && shot.getWidth() == viewer.getWindow().getDecorView().getWidth());
			screen.pause().stop().destroy();

			screen = open(fromHome("B05", "Tiny Racer"), ProductDetailsPhoneActivity.class, "Tiny Racer");
			pictures = screen.get().findViewById(R.id.pager);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// its coupons' Download, the video's Play and the reviews' See more show their word too
			assertEquals("", wordless(screen.get().getWindow().getDecorView()));
			// on a phone without the video app, in the phone's browser
			StartTest.installBrowserAndPlayer();
			shadowOf(app).checkActivities(true);
			seen(screen.get(), pictures.getChildAt(0).findViewById(R.id.youtubeLayout)).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent video = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, video.getAction());
			assertTrue(video.getDataString().endsWith("tinyracer-trailer"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A detail lists a product's first five reviews, a seller's reply under its review; past five, its view-all opens the page of them all. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void reviewsShowRepliesAndViewAllOpensThemAll() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.tinyracer", ProductDetailsPhoneActivity.class, "Tiny Racer");
			assertTrue(waitFor(screen.get(), "Worth the price."));
			ViewGroup rows = screen.get().findViewById(R.id.reviewListLayout);
			assertEquals(5, rows.getChildCount());
			View replied = (View) WriteReviewActivityTest.find(rows, "Too few tracks.").getParent();
			assertTrue(replied.findViewById(R.id.replyLayer).isShown());
			assertEquals("A new track comes next month.", ((TextView) replied.findViewById(R.id.replyDesc)).getText().toString());
			assertEquals("Example Games", ((TextView) replied.findViewById(R.id.replyId)).getText().toString());
			rows.requestRectangleOnScreen(new Rect(0, 0, rows.getWidth(), rows.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			WatchCommandServiceTest.shoot(screen.get(), "target/detail-reviews.png");
			screen.get().findViewById(R.id.reviewAllLayer).performClick();
			Intent all = next();
			assertEquals(WebViewActivity.class.getName(), all.getComponent().getClassName());
			WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, all).setup().get();
			String loaded = shadowOf((WebView) page.findViewById(R.id.commonWebView)).getLastLoadedUrl();
			String html = CommonBillingActivityTest.page(port, loaded);
			assertTrue(html, html.contains("Crashes on the last lap.") && html.contains("Fast and fun."));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A downloaded font, once installed, offers Delete and Set on its detail, and Set opens the phone's font settings. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downloadedFontIsSet() throws Exception {
		StoreServer server = new StoreServer();
		try {
			File files = DownloadServiceTest.mountedStorage(app);
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.font.roundhand", ProductDetailsPhoneActivity.class, "Round Hand");
			Activity detail = screen.get();
			PackageInfo archive = new PackageInfo();
			archive.applicationInfo = new ApplicationInfo();
			archive.packageName = archive.applicationInfo.packageName = "com.example.font.roundhand";
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(files + "/LGWorld/.Temp/3101", archive);
			assertTrue(waitFor(detail, "Download"));
			detail.findViewById(R.id.detailRightBtn).performClick();
			Robolectric.buildService(DownloadService.class, DownloadServiceTest.await(of(DownloadService.class))).create().startCommand(0, 1);
			Robolectric.buildService(InstallStartService.class, DownloadServiceTest.await(of(InstallStartService.class))).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			PackageInstallActivity installer = Robolectric.buildActivity(PackageInstallActivity.class, DownloadServiceTest.await(of(PackageInstallActivity.class))).setup().get();
			ShadowActivity.IntentForResult system = shadowOf(installer).getNextStartedActivityForResult();
			install("com.example.font.roundhand", 1);
			shadowOf(installer).receiveResult(system.intent, Activity.RESULT_OK, null);
			// installed, the font's detail offers Delete and Set, which opens the phone's font settings
			assertTrue(waitFor(detail, "Set"));
			assertEquals("Delete", text(detail, detail.findViewById(R.id.detailLeftBtn)));
			WatchCommandServiceTest.shoot(detail, "target/detail-font.png");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			detail.findViewById(R.id.detailRightBtn).performClick();
			Intent settings = DownloadServiceTest.await(i -> i.getComponent() != null && "com.android.settings".equals(i.getComponent().getPackageName()));
			assertEquals("com.android.settings.Settings$UnifiedFontSettingsActivity", settings.getComponent().getClassName());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * The products the store serves through its CDN download from their phone detail, part by part from the CDN, each file
	 * written whole: the HD video then shows as installed (Open), the 3D game goes to the installer.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = RingtoneSetterTest.Scanner.class)
	public void cdnProductsDownload() throws Exception {
		StoreServer server = new StoreServer();
		try {
			File files = DownloadServiceTest.mountedStorage(app);
			// the phone's media store, whose scanner takes in the video
			Robolectric.setupContentProvider(RingtoneSetterTest.Media.class, "media");
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("T03", "Videos", "Harbour Lights"), ProductDetailsPhoneActivity.class, "Harbour Lights");
			DownloadRequest video = download(screen.get());
			assertTrue(waitFor(screen.get(), "Open"));
			assertEquals(video.fileSize, new File(video.packagePath).length());
			WatchCommandServiceTest.shoot(screen.get(), "target/detail-cdn-video.png");
			screen.pause().stop().destroy();

			PackageInfo archive = new PackageInfo();
			archive.applicationInfo = new ApplicationInfo();
			archive.packageName = archive.applicationInfo.packageName = "com.example.canyonflyer";
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(files + "/LGWorld/.Temp/1008", archive);
			screen = open(fromDrawer("Games", "Canyon Flyer"), ProductDetailsPhoneActivity.class, "Canyon Flyer");
			DownloadRequest game = download(screen.get());
			Robolectric.buildService(InstallStartService.class, DownloadServiceTest.await(of(InstallStartService.class))).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			PackageInstallActivity installer = Robolectric.buildActivity(PackageInstallActivity.class, DownloadServiceTest.await(of(PackageInstallActivity.class))).setup().get();
			assertEquals("application/vnd.android.package-archive", shadowOf(installer).getNextStartedActivityForResult().intent.getType());
			assertEquals(game.fileSize, new File(game.packagePath).length());
			WatchCommandServiceTest.shoot(screen.get(), "target/detail-cdn-game.png");
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** The detail's Download, which queues a CDN download, and the download service that runs it; the download. */
	private static DownloadRequest download(Activity detail) throws InterruptedException {
		assertTrue(waitFor(detail, "Download"));
		detail.findViewById(R.id.detailRightBtn).performClick();
		Intent start = DownloadServiceTest.await(of(DownloadService.class));
		DownloadRequest queued = DownloadService.downloadQueue.get(0);
		assertTrue(queued.isCdn);
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		return queued;
	}

	/** From the launcher, a product on sale shows its sale price over the struck standard one, the percent off and its refund policy; an in-app product for adults shows In-app and the age grade. */
	@Test
	public void salePriceInAppAndAgeGradeShow() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("C02", "Paper White"), ProductDetailsPhoneActivity.class, "Paper White");
			Activity detail = screen.get();
			assertEquals("USD0.49", text(detail, detail.findViewById(R.id.standardPriceTextView)));
			TextView standard = detail.findViewById(R.id.originalPriceTextView);
			assertEquals("USD0.99", text(detail, standard));
			assertTrue((standard.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
			assertEquals("50%", text(detail, detail.findViewById(R.id.discountPerecntTextView)));
			// its description ends with the store's refund policy
			TextView refund = detail.findViewById(R.id.refund_policy_text);
			assertTrue(refund.isShown() && "Refunds within 48 hours of purchase.".contentEquals(refund.getText()));
			screen.pause().stop().destroy();

			screen = open(fromHome("C01", "Quick Scan"), ProductDetailsPhoneActivity.class, "Quick Scan");
			detail = screen.get();
			assertEquals(app.getString(R.string.label_in_app), text(detail, detail.findViewById(R.id.standardPriceTextView)));
			assertEquals(app.getString(R.string.in_app_description), text(detail, detail.findViewById(R.id.in_app_description)));
			seen(detail, detail.findViewById(R.id.grade_icon));
			// its description links the seller's page of it, which opens in the browser
			TextView link = detail.findViewById(R.id.app_link);
			assertTrue(link.isShown() && "http://studio.example/quickscan".contentEquals(link.getText()));
			link.performClick();
			assertEquals("http://studio.example/quickscan", shadowOf(app).getNextStartedActivity().getDataString());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** From the launcher, a related product not made for this phone opens, when tapped, the store's page that says so over the detail, not its own detail. */
	@Test
	public void relatedProductNotForThisPhoneOpensItsPage() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("C01", "Star Notes"), ProductDetailsPhoneActivity.class, "Write notes and mark the best with a star.");
			assertTrue(waitFor(screen.get(), "World Atlas"));
			MainActivityTest.tap(WriteReviewActivityTest.find(screen.get().getWindow().getDecorView(), "World Atlas"));
			String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView)).getLastLoadedUrl();
			assertTrue(url, url.endsWith("/store/webview/bill/purchase/retrieveNotPhoneSuppory.dev?applId=1005"));
			assertTrue(CommonBillingActivityTest.page(port, url).contains("World Atlas</h1><p>This app is not made for this phone."));
			assertNull(next());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** From the launcher, a product under a download promotion asks before its download and downloads once the user agrees; one whose promotion has ended only says so. */
	@Test
	public void promotionAsksBeforeItsDownload() throws Exception {
		StoreServer server = new StoreServer();
		try {
			DownloadServiceTest.mountedStorage(app);
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("B04", "Soft Chime"), ProductDetailsPhoneActivity.class, "A quiet chime for calls.");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			screen.get().findViewById(R.id.detailRightBtn).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(says(ask.getWindow().getDecorView(), "Soft Chime is free this week from Demo Sounds. Download it now?"));
			assertFalse(downloadStarted());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertNotNull(DownloadServiceTest.await(i -> i.getComponent() != null && i.getComponent().getClassName().equals(DownloadService.class.getName())));
			screen.pause().stop().destroy();

			screen = open(fromHome("T03", "Wallpapers", "City Lights"), ProductDetailsPhoneActivity.class, "A city at night.");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			screen.get().findViewById(R.id.detailRightBtn).performClick();
			assertTrue(says(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "The free City Lights offer has ended."));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(downloadStarted());
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A product whose pictures the store marks for it shows each stretched over the picture row, with the picture itself centred on it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void blurredPreviewCentresEachPicture() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.theme.forest", ProductDetailsPhoneActivity.class, "Green icons over a forest.");
			View page = ((ViewGroup) screen.get().findViewById(R.id.pager)).getChildAt(0);
			ImageView centre = page.findViewById(R.id.image_center);
			SignInActivityTest.waitUntil(() -> centre.getDrawable() != null);
			seen(screen.get(), centre);
			assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) page.findViewById(R.id.image_background)).getScaleType());
			WatchCommandServiceTest.shoot(screen.get(), "target/detail-blurred-preview.png");
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	private boolean downloadStarted() {
		boolean started = false;
		for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService())
			started |= DownloadService.class.getName().equals(service.getComponent().getClassName());
		return started;
	}

	/** A tag on a product's detail searches the store for it. */
	@Test
	public void tagSearchesTheStore() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.starnotes", ProductDetailsPhoneActivity.class, "stars");
			View tag = WriteReviewActivityTest.find(screen.get().getWindow().getDecorView(), "stars");
			assertTrue(tag.isShown() && tag.getWidth() > 0);
			while (!tag.hasOnClickListeners())
				tag = (View) tag.getParent();
			tag.performClick();
			Intent search = next();
			assertEquals(WebViewActivity.class.getName(), search.getComponent().getClassName());
			assertTrue(search.getStringExtra("INTENT_LOAD_URL").endsWith("/search/retrieveSearchList.dev?keyword=stars"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A bought app installed in an older version than the store's offers Delete and Update on its detail; Update downloads the store's version. */
	@Test
	public void olderInstalledAppIsUpdated() throws Exception {
		StoreServer server = new StoreServer();
		try {
			// a phone's external storage holds the app's own files, mounted
			ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			serve(server);
			DownloadServiceTest.freshProcess(app);
			LGLicensingServiceTest.signIn();
			install("com.example.pocketchess", 11);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.pocketchess", ProductDetailsPhoneActivity.class, "Pocket Chess");
			Activity detail = screen.get();
			assertTrue(waitFor(detail, app.getString(R.string.button_string_update)));
			assertEquals("Delete", text(detail, detail.findViewById(R.id.detailLeftBtn)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			detail.findViewById(R.id.detailRightBtn).performClick();
			Intent download = DownloadServiceTest.await(i -> i.getComponent() != null && i.getComponent().getClassName().equals(DownloadService.class.getName()));
			assertEquals("1003", DownloadService.downloadQueue.get(0).appId);
			assertTrue(download != null && waitFor(detail, app.getString(R.string.c2dm_downloading)));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** An installed app that the phone removes while its detail is open drops that detail's reviews, and the detail offers Download when it is next in front. */
	@Test
	public void appRemovedWhileItsDetailIsOpen() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signIn();
			install("com.example.pocketchess", 11);
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.pocketchess", ProductDetailsPhoneActivity.class, "Pocket Chess");
			Activity detail = screen.get();
			assertTrue(waitFor(detail, app.getString(R.string.button_string_update)) && detail.findViewById(R.id.reviewLayer).isShown());
			// the system removes the package and tells the apps so
			shadowOf(app.getPackageManager()).deletePackage("com.example.pocketchess");
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.pocketchess")));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(detail.findViewById(R.id.reviewLayer).isShown());
			screen.pause().stop().start().resume();
			assertTrue(waitFor(detail, "Download"));
			screen.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** In the Korean store a detail's seller section links the seller's pages: its information opens on the store, its terms in the browser. */
	@Test
	public void koreanSellerSectionLinksItsPages() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signInInKorea();
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.starnotes", ProductDetailsPhoneActivity.class, "Star Notes");
			Activity detail = screen.get();
			View info = WriteReviewActivityTest.find(detail.getWindow().getDecorView(), app.getString(R.string.detail_seller_info));
			assertTrue(info.isShown() && info.getHeight() > 0);
			info.performClick();
			WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
			assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/store/webview/sellers/S1.dev"));
			ShadowDialog.getLatestDialog().dismiss();
			View terms = WriteReviewActivityTest.find(detail.getWindow().getDecorView(), app.getString(R.string.detail_seller_terms));
			assertTrue(terms.isShown() && terms.getHeight() > 0);
			terms.performClick();
			assertEquals("http://studio.example/terms", shadowOf(app).getNextStartedActivity().getDataString());
			screen.pause().stop().destroy();
		} finally {
			AppSettings.getInstance().setCountryCode("US");
			server.stop();
		}
	}

	/** In Korea an app rated for adults (19) shows Korea's adult badge by its title on its detail, reached from the home's drawer. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void koreanAdultAppShowsTheKoreanBadge() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			LGLicensingServiceTest.signInInKorea();
			Activity detail = open(fromDrawer("Games", "Night Poker"), ProductDetailsPhoneActivity.class, "Poker with chips, for adults only.").get();
			View badge = detail.findViewById(R.id.grade_icon);
			assertTrue(badge.isShown());
			assertEquals(R.drawable.img31, shadowOf(badge.getBackground()).getCreatedFromResId());
			SignInActivityTest.waitUntil(() -> !MainActivityTest.unloaded(detail.findViewById(R.id.pager)));
			WatchCommandServiceTest.shoot(detail, "target/detail-korea-adult.png");
		} finally {
			server.stop();
		}
	}

	/** Outside Korea an app rated for adults first asks whether the user is 18 or over; confirmed, it downloads. */
	@Test
	public void adultAppAsksTheAgeBeforeItDownloads() throws Exception {
		StoreServer server = new StoreServer();
		try {
			DownloadServiceTest.mountedStorage(app);
			serve(server);
			DownloadServiceTest.freshProcess(app);
			LGLicensingServiceTest.signIn();
			Activity detail = open(fromDrawer("Games", "Night Poker"), ProductDetailsPhoneActivity.class, "Poker with chips, for adults only.").get();
			assertTrue(waitFor(detail, "Download"));
			detail.findViewById(R.id.detailRightBtn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog age = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(says(age.getWindow().getDecorView(), app.getString(R.string.popup_over_old_message)));
			age.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			DownloadServiceTest.await(of(DownloadService.class));
			assertEquals("1007", DownloadService.downloadQueue.get(0).appId);
		} finally {
			server.stop();
		}
	}

	/** In China, where the store is used, a signed-in user's detail leads with the product's picture in place of its video. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chineseDetailShowsPicturesForTheVideo() throws Exception {
		StoreServer server = new StoreServer();
		Locale region = Locale.getDefault();
		try {
			serve(server);
			Locale.setDefault(Locale.CHINA);
			LGLicensingServiceTest.signIn();
			assertEquals("CN", AppSettings.getInstance().getCountryCode());
			ActivityController<ProductDetailsPhoneActivity> screen = open(fromHome("B05", "Tiny Racer"), ProductDetailsPhoneActivity.class, "Tiny Racer");
			ViewGroup pictures = screen.get().findViewById(R.id.pager);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertFalse(pictures.getChildAt(0).findViewById(R.id.youtubeLayout).isShown());
			seen(screen.get(), pictures.getChildAt(0).findViewById(R.id.image_background));
			WatchCommandServiceTest.shoot(screen.get(), "target/detail-china.png");
			screen.pause().stop().destroy();
		} finally {
			Locale.setDefault(region);
			AppSettings.getInstance().setCountryCode("US");
			server.stop();
		}
	}

	/** In the Korean store a paid app's Purchase first shows the store's notice that it mediates the sale, titled; its OK hands the purchase on to billing. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void koreanPurchaseShowsTheIntermediaryNoticeFirst() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signInInKorea();
			ActivityController<ProductDetailsPhoneActivity> screen = open("com.example.tinyracer", ProductDetailsPhoneActivity.class, "Tiny Racer");
			Activity detail = screen.get();
			detail.findViewById(R.id.detailRightBtn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent asked = shadowOf(detail).getNextStartedActivity();
			assertEquals("DISCLAIMER_OF_INTERMEDIARY", asked.getAction());
			AccountWebViewActivity notice = Robolectric.buildActivity(AccountWebViewActivity.class, asked).setup().get();
			WebView web = notice.findViewById(R.id.regiUserWebview);
			// the screen loads the page once it has the store's URL info
			SignInActivityTest.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
			assertTrue(shadowOf(web).getLastLoadedUrl().contains("/store/webview/bill/purchase/retrieveTelesalesInfo.dev?productId=1002"));
			CommonBillingActivityTest.load(port, web);
			assertEquals("Intermediary notice", notice.getSupportActionBar().getTitle().toString());
			WatchCommandServiceTest.shoot(notice, "target/intermediary-notice.png");
			// OK hands the purchase back to the detail, which bills it next (code 2)
			CommonBillingActivityTest.press(port, web, "OK");
			assertTrue(notice.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
			assertEquals(2, shadowOf(notice).getResultIntent().getIntExtra("INTENT_DATA_NAME_FREE", 0));
			screen.pause().stop().destroy();
		} finally {
			AppSettings.getInstance().setCountryCode("US");
			LGLicensingServiceTest.signOut();
			server.stop();
		}
	}
}
