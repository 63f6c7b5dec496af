package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The billing screen opens the store's billing pages; a card payment asks for the password first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class CommonBillingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	/** The card page as a user opens it: the watch store's drawer entry Credit, the watch paired. */
	private static Activity credit(WatchCommandServiceTest.Watch paired) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainWatchActivity> watch = Robolectric.buildActivity(MainWatchActivity.class, new Intent("com.lge.lgworld.action.watchstore").setClassName(app, MainWatchActivity.class.getName())).setup();
		assertTrue(paired.await(() -> WriteReviewActivityTest.shows(watch.get().getWindow().getDecorView(), "Step Counter")));
		MainWatchActivityTest.tap(watch.get(), "Credit");
		Intent credit = DownloadServiceTest.await(i -> i.getComponent() != null && CommonBillingActivity.class.getName().equals(i.getComponent().getClassName()));
		watch.pause().stop().destroy();
		return Robolectric.buildActivity(CommonBillingActivity.class, credit).setup().get();
	}

	/** Presses the button of that word on the page the web view shows, as the stand-in serves it: its call goes to the app's bridge. */
	public static void press(int port, WebView web, String word) throws Exception {
		press(port, shadowOf(web).getLastLoadedUrl(), web, word);
	}

	/** The same on the page of that address, which the web view showed before it was asked to run a script of it. */
	public static void press(int port, String shownUrl, WebView web, String word) throws Exception {
		play(port, shownUrl, web, "onclick=\"(\\w+)\\.(\\w+)\\(([^)]*)\\)\">" + word + "<");
	}

	/** Runs the calls of the screen's bridge that the shown page's scripts make as it loads. */
	public static void load(int port, WebView web) throws Exception {
		play(port, shadowOf(web).getLastLoadedUrl(), web, "<script>(\\w+)\\.(\\w+)\\(([^)]*)\\)");
	}

	/** The page at the path and query of an address a screen shows, as the stand-in serves it to the app's request headers, as a web view loads it. */
	public static String page(int port, String shownUrl) throws Exception {
		Uri shown = Uri.parse(shownUrl);
		// a web view escapes what an address may not hold as it is, such as the | of an auth token's parameter
		String query = shown.getEncodedQuery() == null ? null : shown.getEncodedQuery().replace("|", "%7C");
		URLConnection page = new URL("http://127.0.0.1:" + port + shown.getEncodedPath() + (query == null ? "" : "?" + query)).openConnection();
		RequestBuilder.getHeaders(RuntimeEnvironment.getApplication()).forEach(page::setRequestProperty);
		try (InputStream in = page.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void play(int port, String shownUrl, WebView web, String call) throws Exception {
		String page = page(port, shownUrl);
		Matcher button = Pattern.compile(call).matcher(page);
		assertTrue(page, button.find());
		do {
			List<Object> args = new ArrayList<>();
			for (String arg : button.group(3).split(","))
				if (!arg.isEmpty())
					args.add(arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : Integer.valueOf(arg));
			Object bridge = shadowOf(web).getJavascriptInterface(button.group(1));
			for (Method method : bridge.getClass().getMethods())
				if (method.getName().equals(button.group(2)) && method.getParameterCount() == args.size()) {
					method.setAccessible(true);
					onBridge(() -> method.invoke(bridge, args.toArray()));
				}
			shadowOf(Looper.getMainLooper()).idle();
		} while (button.find());
	}

	/** The thread a web view calls its page's bridges on: one of its own, with a looper, never the main one. */
	private static HandlerThread javaBridge;

	/** Makes a call of a page's script as a web view makes it, on its bridge thread, and waits for it. */
	public static void onBridge(Callable<?> call) throws Exception {
		if (javaBridge == null) {
			javaBridge = new HandlerThread("JavaBridge");
			javaBridge.start();
		}
		FutureTask<?> made = new FutureTask<>(call);
		new Handler(javaBridge.getLooper()).post(made);
		try {
			made.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/** The card page, from the watch store's Credit: confirmed on the password page, the card page opens; closed there, the screen ends. Cancelled, it ends at once. */
	@Test
	public void cardPageOpensAfterThePassword() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			WatchCommandServiceTest.Watch paired = WatchCommandServiceTest.pairWatch();
			Activity card = credit(paired);
			assertTrue(waitFor(card, card.getString(R.string.register_hint_pw_confirm)));
			WebView web = card.findViewById(R.id.billingWebView);
			press(port, web, "Confirm");
			assertTrue(shadowOf(web).getLastLoadedUrl().contains("/store/webview/bill/purchase/requestCreditCardReg.dev?storeType=watch&"));
			assertFalse(card.isFinishing());
			press(port, web, "Close");
			assertTrue(card.isFinishing());

			Activity cancelled = credit(paired);
			press(port, (WebView) cancelled.findViewById(R.id.billingWebView), "Cancel");
			assertTrue(cancelled.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
			// a billing type the screen doesn't know ends it
			assertTrue(Robolectric.buildActivity(CommonBillingActivity.class, IntentUtil.createCommonBillingIntent(app, 9, "/store/webview/coupons.dev", DeviceType.PHONE)).setup().get().isFinishing());
		} finally {
			server.stop();
		}
	}

	/** The coupon page lists the store's coupons; a coupon's product opens its detail. A coupon's own link shows that coupon alone. */
	@Test
	public void couponPageOpensTheCouponsProduct() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			LGLicensingServiceTest.signIn();
			Activity coupons = Robolectric.buildActivity(CommonBillingActivity.class, MainActivityTest.fromDrawer("Coupons", CommonBillingActivity.class)).setup().get();
			CommonBillingActivityTest.press(port, (WebView) coupons.findViewById(R.id.billingWebView), "Card Case");
			Intent detail = ProductDetailsPhoneActivityTest.next();
			assertEquals(AccessoryDetailsPhoneActivity.class.getName(), detail.getComponent().getClassName());
			assertTrue(waitFor(Robolectric.buildActivity(AccessoryDetailsPhoneActivity.class, detail).setup().get(), "Card Case"));

			// another app's link to the coupon, through the gate and the home
			Activity coupon = Robolectric.buildActivity(CommonBillingActivity.class, GateActivityTest.jump(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://www.lgworld.com/store?lgworld.receiver=LGSW_INVOKE_GET_COUPON_DETAIL&url=/store/webview/coupons.dev&couponUrl=/store/webview/coupons/RACER1.dev")))).setup().get();
			press(port, (WebView) coupon.findViewById(R.id.billingWebView), "Tiny Racer");
			assertTrue(waitFor(Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.next()).setup().get(), "Tiny Racer"));
		} finally {
			server.stop();
		}
	}
}
