package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lge.lgworld.R;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

/**
 * The older lists after the older sign-in (which loads the meta info), Apps for you from the older Settings' menu, the
 * others as the older home (not in the tree) started them: each shows the stand-in's items, with prices where its rows
 * show them (the brand list its brands' icons), and a row opens the older detail; the HD and 3D zones show their
 * categories and a tap opens the home screen on that category.
 */
@RunWith(RobolectricTestRunner.class)
public class LGSpecialActivityTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	static ListView list(Activity screen) throws InterruptedException {
		ListView[] found = new ListView[1];
		SignInActivityTest.waitUntil(() -> (found[0] = filled(screen.getWindow().getDecorView())) != null);
		assertNotNull(screen.getClass().getSimpleName() + " shows no items", found[0]);
		return found[0];
	}

	private static ListView filled(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0)
			return (ListView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = filled(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the list's first item (below any header) and returns what it starts. */
	private static Intent tapFirst(Activity screen) throws InterruptedException {
		return tap(screen, 0);
	}

	/** Taps the list's item at a position (below any header) and returns what it starts. */
	private static Intent tap(Activity screen, int item) throws InterruptedException {
		ListView rows = list(screen);
		rows.performItemClick(null, rows.getHeaderViewsCount() + item, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void opensDetail(Intent started, String id) {
		assertEquals(DetailViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getStringExtra("APPLICATION_ID"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void olderListsShowItemsAndOpenTheDetail() throws Exception {
		// the native graphics' buffer classes load on the main thread before an image thread decodes an icon
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(16));
		StoreServer server = new StoreServer();
		int port = WriteReviewActivityTest.serve(server);
		try {
			SignInActivityTest.signIn(SignInActivityTest.USER, "secret12");
			Intent titled = new Intent().putExtra("META_EVENT_TITLE", "Picks");

			Activity special = open(LGSpecialActivity.class, titled);
			ListView picks = list(special);
			assertTrue(WriteReviewActivityTest.waitFor(special, "Pocket Chess"));
			// each row's category reads on its stripe, the first row's and the second's
			for (int row = 0; row < 2; row++)
				MyAppListPhoneActivityTest.assertReadable(picks.getChildAt(row).findViewById(R.id.SubTitle), picks.getChildAt(row));
			opensDetail(tapFirst(special), "1003");

			Activity local = open(LocalSpecialActivity.class, titled);
			list(local);
			assertTrue(WriteReviewActivityTest.waitFor(local, "Free"));
			opensDetail(tapFirst(local), "1003");

			// Apps for you from the older Settings' menu
			SettingActivity settings = open(SettingActivity.class, new Intent());
			assertTrue(shadowOf(settings).clickMenuItem(3));
			Intent forYou = shadowOf(settings).getNextStartedActivity();
			assertEquals(AppsForYouListActivity.class.getName(), forYou.getComponent().getClassName());
			Activity appsForYou = open(AppsForYouListActivity.class, forYou);
			list(appsForYou);
			assertTrue(WriteReviewActivityTest.waitFor(appsForYou, "$1.99"));
			assertTrue(WriteReviewActivityTest.shows(appsForYou.findViewById(R.id.MainTitleText), "Apps for you"));
			opensDetail(tapFirst(appsForYou), "1001");

			// the brand list's rows show their brands' icons
			Activity brands = open(BrandCategoryListActivity.class, titled);
			ListView rows = list(brands);
			SignInActivityTest.waitUntil(() -> rows.getChildCount() > 0 && ((BitmapDrawable) ((ImageView) rows.getChildAt(0).findViewById(R.id.MainIcon)).getDrawable()).getBitmap() != null);
			assertNotNull(((BitmapDrawable) ((ImageView) rows.getChildAt(0).findViewById(R.id.MainIcon)).getDrawable()).getBitmap());
			Intent brand = tapFirst(brands);
			assertEquals("301", brand.getStringExtra("BRAND_ID"));
			Activity brandApps = open(BrandDetailListActivity.class, brand);
			list(brandApps);
			assertTrue(WriteReviewActivityTest.waitFor(brandApps, "Tiny Racer"));
			// a 3D game's row (Tiny Racer's) shows the 3D badge, an adult game's (Night Poker's) the 18+ one
			ListView games = list(brandApps);
			assertEquals(View.VISIBLE, games.getAdapter().getView(games.getHeaderViewsCount(), null, games).findViewById(R.id.Icon3D).getVisibility());
			assertEquals(View.VISIBLE, games.getAdapter().getView(games.getHeaderViewsCount() + 3, null, games).findViewById(R.id.grade_icon).getVisibility());
			opensDetail(tapFirst(brandApps), "1002");

			Intent promotion = tapFirst(open(PromotionListActivity.class, titled));
			Activity theme = open(ThemeListActivity.class, promotion);
			list(theme);
			assertTrue(WriteReviewActivityTest.waitFor(theme, "Star Notes"));
			opensDetail(tapFirst(theme), "1001");
			// the older-only promotions: BR opens its page in a browser, WV shows its page, AW and OS their products below it
			Activity promotions = open(PromotionListActivity.class, titled);
			Intent browse = tap(promotions, 1);
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertTrue(browse.getDataString(), browse.getDataString().matches("http://.+/store/webview/news.dev"));
			Activity page = open(ThemeListActivity.class, tap(promotions, 2));
			assertEquals(View.VISIBLE, page.findViewById(R.id.webView1).getVisibility());
			assertTrue(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/retrieveMainSellerInfo.dev"));
			for (int row = 3; row <= 4; row++) {
				Activity listed = open(ThemeListActivity.class, tap(promotions, row));
				ListView products = list(listed);
				assertTrue(shadowOf((WebView) products.findViewById(R.id.webView2)).getLastLoadedUrl().endsWith("eventId=7" + (row + 1)));
				assertTrue(WriteReviewActivityTest.waitFor(listed, row == 3 ? "Soft Chime" : "Paper White"));
				// Paper White's row shows its sale price
				if (row == 4) assertTrue(WriteReviewActivityTest.waitFor(listed, "$0.49"));
				opensDetail(tapFirst(listed), row == 3 ? "4001" : "3001");
				// a product pressed on the event's page opens its detail through the page's bridge
				CommonBillingActivityTest.press(port, (WebView) products.findViewById(R.id.webView2), row == 3 ? "Soft Chime" : "Paper White");
				opensDetail(shadowOf(listed).getNextStartedActivity(), row == 3 ? "4002" : "3002");
			}

			for (Class<? extends Activity> zone : new Class[] {HDZoneActivity.class, Zone3dActivity.class}) {
				Activity screen = open(zone, titled);
				assertTrue(WriteReviewActivityTest.waitFor(screen, "Games"));
				Intent category = tapFirst(screen);
				assertEquals(MainActivity.class.getName(), category.getComponent().getClassName());
				assertEquals("301", category.getStringExtra("CATEGORY_ID"));
			}
		} finally {
			server.stop();
		}
	}

	/** A link on a promotion's own page (WV) that leads out of the store opens in the browser. */
	@Test
	public void promotionPageLinkOpensTheBrowser() throws Exception {
		StoreServer server = new StoreServer();
		WriteReviewActivityTest.serve(server);
		try {
			SignInActivityTest.signIn(SignInActivityTest.USER, "secret12");
			Activity promotions = open(PromotionListActivity.class, new Intent().putExtra("META_EVENT_TITLE", "Picks"));
			Activity page = open(ThemeListActivity.class, tap(promotions, 2));
			WebView web = page.findViewById(R.id.webView1);
			// the user taps the link: the web view asks the screen where it leads
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
			Intent browse = shadowOf(page).getNextStartedActivity();
			assertNotNull(browse);
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertEquals("http://elsewhere.example/page", browse.getDataString());
		} finally {
			server.stop();
		}
	}

	/** LG special pages as the store's lastflag says: Show more appends the next page and stays until the last one. */
	@Test
	public void showMorePagesThroughTheList() throws Exception {
		StoreServer server = new StoreServer();
		WriteReviewActivityTest.serve(server);
		try {
			SignInActivityTest.signIn(SignInActivityTest.USER, "secret12");
			ListView rows = list(open(LGSpecialActivity.class, new Intent().putExtra("META_EVENT_TITLE", "Picks")));
			for (int shown = 0, pages = 0; rows.getFooterViewsCount() > 0; pages++) {
				assertTrue("a page past the first", pages < 5);
				shown = items(rows);
				View more = rows.findViewById(R.id.Show25Button);
				assertEquals(View.VISIBLE, more.getVisibility());
				more.performClick();
				int before = shown;
				SignInActivityTest.waitUntil(() -> items(rows) > before);
				assertTrue(items(rows) > before);
			}
			assertFalse(WriteReviewActivityTest.shows(rows, "Show more"));
			// every page came: the catalogue's 24 items, eight a page
			assertEquals(24, items(rows));
		} finally {
			server.stop();
		}
	}

	private static int items(ListView rows) {
		return rows.getAdapter().getCount() - rows.getFooterViewsCount();
	}
}
