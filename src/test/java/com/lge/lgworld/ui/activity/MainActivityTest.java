package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.cards.CardType;
import com.lge.lgworld.ui.comp.BaseTabFragment;
import com.lge.lgworld.ui.comp.CategoryFragment;
import com.lge.lgworld.ui.comp.HomeAdapter;
import com.lge.lgworld.ui.comp.HomeFragment;
import com.lge.lgworld.ui.comp.CustomizedHomeFragment;
import com.lge.lgworld.ui.comp.SmartWorldWidgetProvider;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.comp.WebFragment;
import com.lge.lgworld.ui.view.CoverFlow;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Pattern;

/**
 * The phone home shows the server's tabs and cards, each tab its own list, a card's header its list, and the server's menu in its drawer;
 * the watch button opens the watch store; a signed-out user opens a product from the home and stays on its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Store store = new Store();

	/** Serves the store stand-in for a test, and closes it and the screen the test opened after it. */
	static class Store extends ExternalResource {
		StoreServer server;
		int port;
		private ActivityController<?> controller;

		@Override
		protected void before() throws Throwable {
			server = new StoreServer();
			port = serve(server);
		}

		@Override
		protected void after() {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
		}

		/** Opens the screen with the intent's extras. */
		<T extends Activity> T open(Class<T> screen, Intent intent) {
			ActivityController<T> opened = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
			controller = opened;
			return opened.get();
		}
	}

	private MainActivity open(Intent intent) {
		return store.open(MainActivity.class, intent);
	}

	/** The home the gate opens, started from the launcher as a user does. */
	private MainActivity launch() throws InterruptedException {
		ActivityController<GateActivity> gate = Robolectric.buildActivity(GateActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		MainActivity home = store.open(MainActivity.class, next(MainActivity.class));
		gate.pause().stop().destroy();
		return home;
	}

	/** The home as a user opens it: the launcher's intent to the gate, whose first screen it starts is the home. */
	public static ActivityController<MainActivity> fromLauncher() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(GateActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		Intent main = DownloadServiceTest.await(i -> i.getComponent() != null && !app.getPackageManager().queryIntentActivities(i, 0).isEmpty());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeShowsTabsCardsAndTheirLists() throws Exception {
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		// a tap on the Best apps card's title, in its header, opens its list: its apps' category, under that category's name
		((View) find(page(home), "Best apps").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment best = home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
		assertTrue(best instanceof CategoryFragment);
		for (int i = 0; i < 100 && !shows(best.getView(), "Quick Scan"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(shows(best.getView(), "Quick Scan"));
		assertEquals("Productivity", home.getSupportActionBar().getTitle().toString());
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		TabHost tabs = (TabHost) home.findViewById(R.id.tabhost2);
		assertTrue(shows(tabs.getTabWidget(), "Accessories"));
		// each card's header shows its title and is the view that takes the tap opening the card's page (the accessory banner opens none)
		RecyclerView cards = (RecyclerView) page(home).findViewById(R.id.recyclerView);
		for (String title : new String[] { "Best apps", "Themes", "Sounds and pictures", "Accessories" }) {
			View text = null;
			for (int i = 1; text == null && i < cards.getAdapter().getItemCount(); i++) {
				cards.scrollToPosition(i);
				shadowOf(Looper.getMainLooper()).idle();
				text = find(cards, title);
			}
			View header = (View) text.getParent();
			assertTrue(title, text.isShown() && text.getHeight() > 0 && header.getId() == R.id.recommend_area_title);
			assertEquals(title, !title.equals("Accessories"), header.hasOnClickListeners());
		}
		// scrolled to its end (the home comes in parts, the footer with the last), the home tab shows the footer with its
		// links, and its video card
		for (int i = 0; i < 100 && !shows(cards, "Terms and conditions"); i++) {
			cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(shows(cards, "Terms and conditions"));
		assertTrue(shows(card(home, "B03"), "Tiny Racer in motion"));

		// each tab loads its own list once the user picks it: Top by downloads, New by date, Accessories the accessories
		assertTrue(shows(firstRow(home, tabs, 1), "Pocket Chess"));
		assertTrue(shows(firstRow(home, tabs, 2), "City Lights"));
		assertTrue(shows(firstRow(home, tabs, 3), "Quick Cover"));
		// an accessory on sale shows its price struck through, its rate and its coupon's label (a reward coupon's, gubun R); a sold-out one says so
		GridView accessories = (GridView) page(home).findViewById(R.id.gridview);
		accessories.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		View sale = row(find(accessories, "Card Case"));
		assertEquals("USD25.00 USD20.00 20%", text(sale, R.id.OriginalPrice) + " " + text(sale, R.id.DownloadPrice) + " " + text(sale, R.id.discountRate));
		assertTrue(sale.findViewById(R.id.couponLayout).isShown());
		assertEquals(R.drawable.img_labelcoupon_large_reward, shadowOf(((ImageView) sale.findViewById(R.id.coupon)).getDrawable()).getCreatedFromResId());
		// its coupon's label adds no line that the row below would cover (a grid's next row starts below a row's last cell)
		View soldOut = row(find(accessories, "Travel Charger"));
		assertTrue(soldOut.getBottom() >= sale.getBottom());
		assertEquals(app.getString(R.string.sold_out), text(soldOut, R.id.DownloadPrice));
		// a tab of another type shows its web page once picked
		tabs.getTabWidget().getChildTabViewAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf((WebView) page(home)).getLastLoadedUrl().contains("/store/webview/store/main.dev"));
		// the store's page lists its accessories; one tapped opens its detail
		CommonBillingActivityTest.press(store.port, (WebView) page(home), "Card Case");
		Intent accessory = ProductDetailsPhoneActivityTest.next();
		assertEquals(AccessoryDetailsPhoneActivity.class.getName(), accessory.getComponent().getClassName());
		assertTrue(waitFor(Robolectric.buildActivity(AccessoryDetailsPhoneActivity.class, accessory).setup().get(), "Card Case"));
		tabs.getTabWidget().getChildTabViewAt(0).performClick();
		assertFalse(shows(page(home), "Pocket Chess"));
		assertFalse(shows(home.getWindow().getDecorView(), "Header"));

		// the drawer holds the server's menu; its Games entry opens that category over the home
		tapDrawerEntry(home, "Games");
		assertTrue(waitFor(home, "Pocket Chess"));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
		// its tags read as words of their own: room between one tag's word and the next
		String[] tags = { "Free", "Paid", "New" };
		for (int i = 1; i < tags.length; i++) {
			TextView tag = (TextView) find(home.findViewById(R.id.recyclerView), tags[i - 1]), next = (TextView) find(home.findViewById(R.id.recyclerView), tags[i]);
			int[] at = new int[2], nextAt = new int[2];
			tag.getLocationInWindow(at);
			next.getLocationInWindow(nextAt);
			assertTrue(tags[i], nextAt[0] + next.getPaddingLeft() - at[0] - tag.getPaddingLeft() - tag.getPaint().measureText(tags[i - 1]) > tag.getPaint().measureText(" "));
		}
		// a look at the page once its pictures have come
		for (int i = 0; i < 40 && unloaded(home.findViewById(R.id.home_content_frame)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		WatchCommandServiceTest.shoot(home, "target/category-tags.png");
		int tagRow = home.findViewById(R.id.category_tag_layout).getHeight();
		home.onBackPressed();
		// a wallpaper category the store guards (134) keeps the screen from screenshots and shows its items in tall rows, as
		// does a wallpaper's detail; another category lets screenshots again
		tapDrawerEntry(home, "Wide wallpapers");
		assertTrue(waitFor(home, "Twin Peaks"));
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
		View image = row(find(home.findViewById(R.id.home_content_frame), "Twin Peaks")).findViewById(R.id.ImageLayout);
		assertTrue(image.getHeight() > 3 * image.getWidth() / 2);
		tap(find(home.findViewById(R.id.home_content_frame), "Twin Peaks"));
		ActivityController<ProductDetailsPhoneActivity> wallpaper = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, next()).setup();
		assertTrue(waitFor(wallpaper.get(), "Two peaks that meet where the screens do."));
		assertTrue((wallpaper.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
		wallpaper.pause().stop().destroy();
		home.onBackPressed();
		tapDrawerEntry(home, "Games");
		assertTrue(waitFor(home, "Pocket Chess"));
		assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
		// the tags' row stands as high as on the first visit, with no band below it
		assertEquals(tagRow, home.findViewById(R.id.category_tag_layout).getHeight());
		home.onBackPressed();

		home.findViewById(R.id.home_watch_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent watch = shadowOf(app).getNextStartedActivity();
		while (watch != null && !MainWatchActivity.class.getName().equals(watch.getComponent().getClassName()))
			watch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainWatchActivity.class.getName(), watch.getComponent().getClassName());
	}

	/** A tab list the server answers without its tabs leaves the home without tabs: its progress goes and the home stays. */
	@Test
	public void homeWithoutTabsStaysOpen() throws Exception {
		blank(store.server, "/products/phone/tabs", "\"tabs\":\\[.*\\]");
		MainActivity home = launch();
		SignInActivityTest.waitUntil(() -> !home.findViewById(R.id.ProgressViewLayout2).isShown());
		assertFalse(home.findViewById(R.id.ProgressViewLayout2).isShown());
		assertFalse(home.isFinishing());
	}

	/** A premium picks card the server sends with no products shows its header on the home, which stays. */
	@Test
	public void emptyPremiumPicksShowTheirHeader() throws Exception {
		blank(store.server, "/products/phone/cards", "(?<=Swipe through the looks\"[^\\[]{0,200}\"contents\":\\[).*?(?=\\]\\}(,\\{\"type\"|\\]))");
		MainActivity home = launch();
		assertTrue(card(home, "T02").findViewById(R.id.recommend_area_title).isShown());
		assertFalse(home.isFinishing());
	}

	/**
	 * A picture picked for a store page from a gallery that gives no path for it (its provider gone, or one without a path
	 * column) is still answered to the page, and the home stays.
	 */
	@Test
	public void pictureWithoutAPathIsAnsweredToThePage() throws Exception {
		Robolectric.setupContentProvider(Documents.class, "documents");
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		for (String target : new String[] { "gone", "documents" }) {
			// the user picks one from that provider
			shadowOf(home).receiveResult(askForPicture(home, target).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + target + "/images/1")));
			WebView web = (WebView) page(home);
			String answer = "javascript:$(\"#" + target + "\")";
			SignInActivityTest.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(answer));
			assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(answer));
		}
		assertFalse(home.isFinishing());
	}

	/** A picture pick the user cancels leaves nothing behind: on the home opened again, the store page's next pick starts. */
	@Test
	public void pickCancelledOnAnEarlierHomeLeavesTheNextOneToStart() throws Exception {
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		shadowOf(home).receiveResult(askForPicture(home, "photo").intent, Activity.RESULT_CANCELED, null);
		store.controller.pause().stop().destroy();
		home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		assertNotNull(askForPicture(home, "photo"));
	}

	/** Opens the home's store page, whose script asks for a picture for its element of that id, as a web view calls its bridge; the chooser it starts, or null. */
	private static ShadowActivity.IntentForResult askForPicture(MainActivity home, String target) throws Exception {
		((TabHost) home.findViewById(R.id.tabhost2)).getTabWidget().getChildTabViewAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebBridge bridge = (WebBridge) shadowOf((WebView) page(home)).getJavascriptInterface("common");
		CommonBillingActivityTest.onBridge(() -> bridge.openFileChoose("photo", target));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivityForResult();
	}

	/** A documents app's provider: a picture's name, and no path column. */
	public static class Documents extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_display_name" });
			cursor.addRow(new Object[] { "beach.png" });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The server's answers to the requests whose address holds that text have what the pattern matches blanked out: spaces in its place, the answer as long. */
	static void blank(StoreServer server, String address, String pattern) {
		HttpServer http = ReflectionHelpers.getField(server, "server");
		http.removeContext("/");
		http.createContext("/", ex -> ReflectionHelpers.callInstanceMethod(server, "handle", ReflectionHelpers.ClassParameter.from(HttpExchange.class, ex))).getFilters().add(new Filter() {
			@Override
			public void doFilter(HttpExchange ex, Chain chain) throws IOException {
				if (!ex.getRequestURI().toString().contains(address)) {
					chain.doFilter(ex);
					return;
				}
				OutputStream answer = ex.getResponseBody();
				ByteArrayOutputStream held = new ByteArrayOutputStream();
				ex.setStreams(null, held);
				chain.doFilter(ex);
				String body = Pattern.compile(pattern).matcher(held.toString(StandardCharsets.ISO_8859_1)).replaceAll(m -> " ".repeat(m.group().length()));
				answer.write(body.getBytes(StandardCharsets.ISO_8859_1));
				answer.close();
			}

			@Override
			public String description() {
				return "blanks part of an answer";
			}
		});
	}

	/** From the launcher, the action bar's drawer button opens the home's drawer with the server's menu, and closes it again, as does Back. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawerButtonOpensAndClosesTheMenu() throws Exception {
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		View menu = home.findViewById(R.id.drawer_linear_layout);
		assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
		assertTrue(shadowOf(home).clickMenuItem(android.R.id.home));
		slide(home);
		assertTrue(drawer.isDrawerOpen(menu) && shows(menu, "Games"));
		WatchCommandServiceTest.shoot(home, "target/home-drawer.png");
		shadowOf(home).clickMenuItem(android.R.id.home);
		slide(home);
		assertFalse(drawer.isDrawerVisible(menu) || home.isFinishing());
		// opened again, the system's Back closes it and leaves the home, with no word of exiting
		shadowOf(home).clickMenuItem(android.R.id.home);
		slide(home);
		home.onBackPressed();
		slide(home);
		assertFalse(drawer.isDrawerVisible(menu) || home.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** Lets the drawer, or a pager, slide to its end: it moves as the screen is drawn, frame by frame. */
	public static void slide(Activity screen) {
		Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWindow().getDecorView().getWidth(), screen.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			screen.getWindow().getDecorView().draw(frame);
		}
	}

	@Test
	public void signedOutUserStaysOnTheDetailOpenedFromHome() throws Exception {
		MainActivity home = launch();
		assertTrue(waitFor(home, "Tiny Racer"));
		View item = find(page(home), "Tiny Racer");
		while (!item.isClickable())
			item = (View) item.getParent();
		item.performClick();
		Intent open = next();
		assertEquals(ProductDetailsPhoneActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<ProductDetailsPhoneActivity> detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, open).setup();
		assertTrue(waitFor(detail.get(), "A small racing game on a big desk."));
		// resumed signed out, the detail stays and sends nobody home
		detail.pause().resume();
		assertEquals(null, next(MainActivity.class));
		assertFalse(detail.get().isFinishing());
		detail.get().onBackPressed();
		assertTrue(detail.get().isFinishing());
		detail.pause().stop().destroy();
	}

	@Test
	public void signOutOnADetailKeepsTheDetail() throws Exception {
		try {
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class,
					ProductDetailsPhoneActivityTest.fromHome("B05", "Tiny Racer")).setup();
			assertTrue(waitFor(detail.get(), "A small racing game on a big desk."));
			assertEquals(null, next(MainActivity.class));
			// the account goes away while the detail is in the background: back in front, the detail stays (its own
			// sign-out check does nothing) and sends nobody home
			detail.pause();
			((ComponentProvider) app).getAppManager().clearLoginInfo();
			detail.resume();
			assertEquals(null, next(MainActivity.class));
			assertFalse(detail.get().isFinishing());
			detail.pause().stop().destroy();
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	@Test
	public void olderZoneTapOpensItsCategory() throws Exception {
		// what the older HD zone sends for its first category, tapped after the older sign-in: the category's id and name, no jump type
		SignInActivityTest.signIn(SignInActivityTest.USER, "secret12");
		try {
			Activity zone = Robolectric.buildActivity(HDZoneActivity.class, new Intent(app, HDZoneActivity.class)).setup().get();
			assertTrue(waitFor(zone, "Games"));
			ListView rows = LGSpecialActivityTest.list(zone);
			rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
			MainActivity home = open(shadowOf(zone).getNextStartedActivity());
			assertTrue(waitFor(home, "Pocket Chess"));
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
		} finally {
			SignInActivityTest.signOut();
		}
	}

	/**
	 * From the launcher, the home holds a card of each type (a picture of each in target/card-TYPE.png), with no blank band,
	 * and each opens what it links to: a product's detail, a category, a page of cards under its promotion, a web page, a video.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachCardOpensItsPage() throws Exception {
		MainActivity home = launch();
		// the home holds a card of each type it knows, each picture it shows come (the video card's behind its play button) and
		// no text it shows empty (a blank band)
		for (CardType type : CardType.values()) {
			View card = card(home, type.getTypeName());
			for (int i = 0; i < 40 && unloaded(card); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertFalse(type.getTypeName(), unloaded(card));
			WatchCommandServiceTest.shoot(card, "target/card-" + type.getTypeName() + ".png");
		}
		// the expanded card's items each show their price; the premium picks' header and cover flow are as high as their title
		// and pictures; the promotion's title reads white over its darkened band
		ViewGroup expanded = (ViewGroup) card(home, "T04").findViewById(R.id.recommend_area_contents_items);
		for (int i = 0; i < expanded.getChildCount(); i++)
			assertTrue(expanded.getChildAt(i).getVisibility() == View.GONE || !text(expanded.getChildAt(i), R.id.DownloadPrice).isEmpty());
		View header = card(home, "T02").findViewById(R.id.recommend_area_title);
		assertEquals(header.findViewById(R.id.recommend_area_title_text).getHeight(), header.getHeight());
		CoverFlow flow = (CoverFlow) card(home, "T02").findViewById(R.id.coverflow);
		assertEquals(flow.getSelectedView().getHeight(), flow.getHeight());
		assertEquals(Color.WHITE, ((TextView) card(home, "B08").findViewById(R.id.promotion_title)).getCurrentTextColor());
		// the video card's play button stands over its picture
		View videoCard = card(home, "B03");
		assertEquals(videoCard.findViewById(R.id.image).getTop(), videoCard.findViewById(R.id.image_click).getTop());
		// an item's title reads on its card's grey, the premium picks' title on their header's green
		MyAppListPhoneActivityTest.assertReadableWhereItStands((TextView) card(home, "C01").findViewById(R.id.title));
		MyAppListPhoneActivityTest.assertReadable((TextView) card(home, "T02").findViewById(R.id.recommend_area_title_text), card(home, "T02").findViewById(R.id.recommend_area_title));
		// the coupon card shows each product's coupon and price, a sale's with its old price and rate, as the item's last line
		View sale = (View) find(card(home, "B05"), "Card Case").getParent();
		TextView price = (TextView) sale.findViewById(R.id.DownloadPrice);
		assertEquals("USD20.00 USD25.00 20%", price.getText() + " " + text(sale, R.id.OriginalPrice) + " " + text(sale, R.id.discountRate));
		assertTrue(sale.findViewById(R.id.couponLayout).isShown());
		Rect line = new Rect();
		price.getDrawingRect(line);
		((ViewGroup) sale).offsetDescendantRectToMyCoords(price, line);
		assertEquals(sale.getHeight(), line.bottom);
		// the sounds card's subtitle stands level with its banner's picture, not in the band's top corner
		View banner = card(home, "B04").findViewById(R.id.banner_img), subtitle = card(home, "B04").findViewById(R.id.banner_text);
		assertEquals(banner.getTop() + banner.getHeight() / 2, subtitle.getTop() + subtitle.getHeight() / 2, 1);
		// the premium picks open their centred product's detail
		CoverFlow picks = (CoverFlow) card(home, "T02").findViewById(R.id.coverflow);
		picks.performItemClick(picks.getSelectedView(), picks.getSelectedItemPosition(), picks.getSelectedItemId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(next(ProductDetailsPhoneActivity.class).getBundleExtra("APP_INFO").getString("URL").endsWith("/id/3002"));
		// the theme picks' items and the full image card open their product's detail
		tap(find(card(home, "C02"), "Paper White"));
		assertTrue(next(ProductDetailsPhoneActivity.class).getBundleExtra("APP_INFO").getString("URL").endsWith("/id/3002"));
		tap(card(home, "B02").findViewById(R.id.image));
		assertTrue(next(ProductDetailsPhoneActivity.class).getBundleExtra("APP_INFO").getString("URL").endsWith("/id/1001"));
		// an item of each other card of products opens its detail, an accessory's its accessory's
		String[][] items = { { "T01", "Midnight Blue", "/id/3001" }, { "T04", "Mountain Trail", "/id/7002" }, { "C01", "Quick Scan", "/id/1004" },
				{ "B01", "Star Notes", "/id/1001" }, { "B04", "Morning Bell", "/id/4001" }, { "B05", "Tiny Racer", "/id/1002" }, { "B06", "Quick Cover", "/accessory/6001" } };
		for (String[] item : items) {
			tap(find(card(home, item[0]), item[1]));
			assertTrue(item[0], next().getBundleExtra("APP_INFO").getString("URL").endsWith(item[2]));
		}
		// the coupon card's header opens its category under its first product's category name
		tap(card(home, "B05").findViewById(R.id.recommend_area_title));
		assertTrue(waitFor(home, "Pocket Chess"));
		assertEquals("Games", home.getSupportActionBar().getTitle().toString());
		back(home);
		// the sounds and pictures card's header opens its list, the ringtones' category
		tap(card(home, "B04").findViewById(R.id.recommend_area_title));
		assertTrue(waitFor(home, "Soft Chime"));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
		assertEquals("Ringtones", home.getSupportActionBar().getTitle().toString());
		// its rows' pictures come before the list is looked at
		SignInActivityTest.waitUntil(() -> !unloaded(home.findViewById(R.id.list_area)));
		assertFalse(unloaded(home.findViewById(R.id.list_area)));
		WatchCommandServiceTest.shoot(home, "target/sounds-and-pictures-list.png");
		// its header stands right below the bar
		int[] bar = new int[2], categoryTop = new int[2];
		home.findViewById(R.id.toolbar).getLocationInWindow(bar);
		home.findViewById(R.id.category_top_layout).getLocationInWindow(categoryTop);
		assertEquals(bar[1] + home.findViewById(R.id.toolbar).getHeight(), categoryTop[1]);
		back(home);
		// the themes', premium picks' and theme picks' headers open the themes' category
		for (String type : new String[] { "T01", "T02", "C02" }) {
			tap(card(home, type).findViewById(R.id.recommend_area_title));
			assertTrue(type, waitFor(home, "Midnight Blue"));
			assertTrue(type, home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
			assertEquals(type, "Themes", home.getSupportActionBar().getTitle().toString());
			back(home);
		}
		// the expanded card's header opens its page of cards under a promotion made from the first
		tap(card(home, "T04").findViewById(R.id.recommend_area_title));
		assertTrue(waitFor(home, "For the long nights"));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CustomizedHomeFragment);
		back(home);
		// a cell of the grid card opens its category
		tap(find(card(home, "T03"), "Wallpapers"));
		assertTrue(waitFor(home, "Mountain Lake"));
		back(home);
		// the event's full image card, and the carousel's event banner, open the event's web page
		tap(card(home, "B07").findViewById(R.id.image));
		assertTrue(loaded(home).contains("eventId=71"));
		back(home);
		ViewPager pager = (ViewPager) card(home, "B01").findViewById(R.id.pager);
		pager.setCurrentItem(pager.getCurrentItem() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++)
			if ("71".equals(((Contents) pager.getChildAt(i).getTag(R.id.resource_tag)).id))
				tap(pager.getChildAt(i));
		assertTrue(loaded(home).contains("eventId=71"));
		back(home);
		// the video card plays its video in the video app, or in the phone's browser where the phone has none (no "No app can do this.")
		StartTest.installBrowserAndPlayer();
		shadowOf(app).checkActivities(true);
		tap(card(home, "B03").findViewById(R.id.image_click));
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().endsWith("/store/webview/videos/1002"));
	}

	/**
	 * Signed in, each drawer entry opens what its type names: an accessory category with its models, the wish list, the coupon
	 * page, the cart, a page of cards, web pages (a group's child too); the cart in the drawer's header puts the cart in the menu.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawerEntriesOpenTheirScreens() throws Exception {
		try {
			LGLicensingServiceTest.signIn();
			MainActivity home = launch();
			tapDrawerEntry(home, "Accessories");
			assertTrue(waitFor(home, "Quick Cover"));
			assertTrue(home.findViewById(R.id.topAccLayout).isShown() && shows(home.findViewById(R.id.topAccLayout), "G6 (8)"));
			// the model reads as a drop-down, its name off the screen's edge
			int[] model = new int[2];
			home.findViewById(R.id.model_name).getLocationInWindow(model);
			assertTrue(model[0] > 0);
			// a sold-out accessory is marked over its image, an LG one as certified
			RecyclerView list = (RecyclerView) home.findViewById(R.id.list_area).findViewById(R.id.recyclerView);
			list.scrollToPosition(3);
			shadowOf(Looper.getMainLooper()).idle();
			View charger = row(find(list, "Travel Charger"));
			assertTrue(charger.findViewById(R.id.SoldOutLayout).isShown());
			assertEquals(app.getString(R.string.LG_certified), text(charger, R.id.tv_option));
			// another model chosen lists the accessories made for it, and those for any model
			tap(home.findViewById(R.id.modelLayout));
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
			assertTrue(waitFor(home, "Watch Style (5)"));
			assertTrue(shows(list, "Wireless Earbuds") && !shows(list, "Quick Cover"));
			back(home);
			tapDrawerEntry(home, "Wish list");
			assertNotNull(next(MyWishListPhoneActivity.class));
			tapDrawerEntry(home, "Coupons");
			Intent coupons = next(CommonBillingActivity.class);
			assertEquals("/store/webview/coupons.dev", coupons.getStringExtra("INTENT_LOAD_URL"));
			// each page, as it loads, names its screen
			assertEquals("Coupons", titleOnLoad(CommonBillingActivity.class, coupons));
			tapDrawerEntry(home, "Cart");
			Intent cart = next(BillingActivity.class);
			assertTrue(cart.getStringExtra("INTENT_LOAD_URL").contains("/store/webview/carts/cartList.dev"));
			assertEquals("Cart", titleOnLoad(BillingActivity.class, cart));
			tapDrawerEntry(home, "Holiday picks");
			assertTrue(waitFor(home, "Holiday games"));
			// an entry opened over a page takes its place: Back returns to the home, under the home's title
			tapDrawerEntry(home, "Games");
			assertTrue(waitFor(home, "Pocket Chess"));
			back(home);
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof HomeFragment);
			assertEquals(app.getString(R.string.app_name), home.getSupportActionBar().getTitle().toString());
			tapDrawerEntry(home, "My questions");
			assertTrue(loaded(home).contains("/store/webview/questions.dev"));
			back(home);
			tapDrawerEntry(home, "Help");
			tapDrawerEntry(home, "FAQ");
			assertTrue(loaded(home).contains("/store/webview/faq.dev"));
			CommonBillingActivityTest.load(store.port, (WebView) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame).getView());
			assertEquals("FAQ", home.getSupportActionBar().getTitle().toString());
			// a link on the page to another site opens in the phone's browser, away from the page's bridge; one to the store's own page stays
			WebView faq = (WebView) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame).getView();
			assertTrue(shadowOf(faq).getWebViewClient().shouldOverrideUrlLoading(faq, "https://www.example.com/"));
			Intent outside = shadowOf(app).getNextStartedActivity();
			while (!Intent.ACTION_VIEW.equals(outside.getAction()))
				outside = shadowOf(app).getNextStartedActivity();
			assertEquals("https://www.example.com/", outside.getDataString());
			assertFalse(shadowOf(faq).getWebViewClient().shouldOverrideUrlLoading(faq, loaded(home)));
			back(home);
			// Ask a question's page, as it loads, names the screen
			tapDrawerEntry(home, "Ask a question");
			assertTrue(loaded(home).contains("/store/webview/question.dev"));
			CommonBillingActivityTest.load(store.port, (WebView) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame).getView());
			assertEquals("Ask a question", home.getSupportActionBar().getTitle().toString());
			back(home);
			assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart_market).isVisible());
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	/** From the launcher, signed out, the user signs in from the Notices page, by its Sign in; the home reloads, and the page's exit returns to it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signInFromAPageThenItsExitReturnsHome() throws Exception {
		try {
			MainActivity home = launch();
			assertTrue(waitFor(home, "Star Notes"));
			tapDrawerEntry(home, "Notices");
			assertTrue(loaded(home).contains("/store/apis/notices?type=all"));
			WebView page = (WebView) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame).getView();
			CommonBillingActivityTest.load(store.port, page);
			assertEquals("Notices", home.getSupportActionBar().getTitle().toString());
			CommonBillingActivityTest.press(store.port, page, "Sign in");
			ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
			Object menu = drawer.getExpandableListAdapter();
			LGLicensingServiceTest.signInAt(home);
			assertTrue(((ComponentProvider) app).getAppManager().isLoggedIn());
			// the home's data reloads for the account (its drawer's menu comes again); the page stays until its exit, which returns to the home
			for (int i = 0; i < 100 && drawer.getExpandableListAdapter() == menu; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(drawer.getExpandableListAdapter() != menu);
			assertTrue(loaded(home).contains("/store/apis/notices?type=all"));
			WatchCommandServiceTest.shoot(home, "target/notices-after-sign-in.png");
			CommonBillingActivityTest.press(store.port, page, "Close");
			assertTrue(waitFor(home, "Star Notes"));
			WatchCommandServiceTest.shoot(home, "target/home-after-page-sign-in.png");
			back(home);
			assertFalse(home.isFinishing());
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	/** The home's Search opens the store's search page, whose box finds the products that hold the word (in a title or a tag), and a result pressed opens its detail. */
	@Test
	public void searchFromTheHomeFindsProducts() throws Exception {
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		assertTrue(shadowOf(home).clickMenuItem(R.id.action_search));
		Intent search = ProductDetailsPhoneActivityTest.next();
		assertEquals(WebViewActivity.class.getName(), search.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, search).setup().get();
		String loaded = shadowOf((WebView) page.findViewById(R.id.commonWebView)).getLastLoadedUrl();
		assertTrue(CommonBillingActivityTest.page(store.port, loaded).contains("<input name=\"keyword\""));
		// the page's box sends the word on the same page
		String chess = CommonBillingActivityTest.page(store.port, loaded + "?keyword=Chess");
		assertTrue(chess, chess.contains("Pocket Chess") && !chess.contains("Star Notes"));
		assertTrue(CommonBillingActivityTest.page(store.port, loaded + "?keyword=stars").contains("Star Notes"));
		// a result pressed opens its product's detail, however long the page has stood (a collection in between)
		System.gc();
		CommonBillingActivityTest.press(store.port, loaded + "?keyword=Chess", (WebView) page.findViewById(R.id.commonWebView), "Pocket Chess");
		Intent detail = DownloadServiceTest.await(i -> i.getComponent() != null && ProductDetailsPhoneActivity.class.getName().equals(i.getComponent().getClassName()));
		assertEquals(ProductDetailsPhoneActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("/store/apis/products/phone/id/1003", detail.getBundleExtra("APP_INFO").getString("URL"));
		// a category the word names opens over the home with its products
		CommonBillingActivityTest.press(store.port, loaded + "?keyword=games", (WebView) page.findViewById(R.id.commonWebView), "Games");
		ActivityController<MainActivity> games = Robolectric.buildActivity(MainActivity.class, DownloadServiceTest.await(i -> i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName()))).setup();
		assertTrue(waitFor(games.get(), "Pocket Chess") && games.get().getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof CategoryFragment);
		assertEquals("Games", String.valueOf(games.get().getSupportActionBar().getTitle()));
		games.pause().stop().destroy();
	}

	/** In Korea the home's footer adds the store's notice, which unfolds its page, and two more links, one opening its page over the home. */
	@Test
	public void koreanFooterShowsTheStoreNotice() throws Exception {
		AppSettings.getInstance().setCountryCode("KR");
		MainActivity home = launch();
		card(home, "B03");
		RecyclerView cards = (RecyclerView) page(home).findViewById(R.id.recyclerView);
		cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
		assertTrue(waitFor(home, "Sellers"));
		View notice = home.findViewById(R.id.footer_notice);
		assertTrue(notice.isShown() && shows(notice, "Sample store"));
		tap(notice);
		assertTrue(shadowOf((WebView) home.findViewById(R.id.notice_detail)).getLastLoadedUrl().endsWith("/store/webview/custom/main/retrieveMainSellerInfo.dev"));
		assertTrue(home.findViewById(R.id.notice_detail).isShown());
		tap(home.findViewById(R.id.footer_button_04));
		assertTrue(loaded(home).contains("/store/webview/news.dev"));
	}

	/** A list row shows a sale's standard price struck through with its percent, and the sale price; an app sold in another store says so, and its tap opens its page there. */
	@Test
	public void listRowsShowSalesAndOtherStores() throws Exception {
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		ListView top = (ListView) firstRow(home, (TabHost) home.findViewById(R.id.tabhost2), 1).getParent();
		View sale = row(top, "Paper White");
		assertEquals("(USD0.99, 50%) USD0.49", text(sale, R.id.OriginalPrice) + " " + text(sale, R.id.DownloadPrice));
		View other = row(top, "Puzzle Island");
		assertEquals(app.getString(R.string.label_google_link), text(other, R.id.listItemGoogleMsg));
		tap(other);
		Intent store = shadowOf(app).getNextStartedActivity();
		while (!Intent.ACTION_VIEW.equals(store.getAction()))
			store = shadowOf(app).getNextStartedActivity();
		assertEquals("http://apps.example/details?id=com.example.puzzleisland", store.getDataString());
	}

	/** In Brazil a list row shows the Brazilian rating of a product rated under it (certified), by its grade. */
	@Test
	public void brazilianRowShowsTheCertifiedRating() throws Exception {
		AppSettings.getInstance().setCountryCode("BR");
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		View badge = row((ListView) firstRow(home, (TabHost) home.findViewById(R.id.tabhost2), 1).getParent(), "Quick Scan").findViewById(R.id.grade_icon);
		assertTrue(badge.isShown());
		assertEquals(R.drawable.simbolo_18, shadowOf(badge.getBackground()).getCreatedFromResId());
	}

	/** The list's row of the product with that title, scrolled to. */
	static View row(ListView list, String title) {
		int at = 0;
		while (!title.equals(((Contents) list.getItemAtPosition(at)).title))
			at++;
		list.setSelection(at);
		shadowOf(Looper.getMainLooper()).idle();
		return row(find(list, title));
	}

	/** An ended service is told over the home, which closes on OK; the home-screen widget is told too. */
	@Test
	public void endedServiceClosesTheStore() throws Exception {
		store.server.provision("US", "ended");
		MainActivity home = launch();
		AlertDialog ended = null;
		for (int i = 0; i < 100 && ended == null; i++, Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			ended = showing(app.getString(R.string.service_has_ended));
		}
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> SmartWorldWidgetProvider.class.getName().equals(i.getComponent().getClassName())));
		ended.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	/**
	 * Signed in, the store's marketing question shows over the home and the answer reaches the store; in Korea an expired
	 * agreement is told with its date.
	 */
	@Test
	public void marketingQuestionShowsOverTheHome() throws Exception {
		try {
			LGLicensingServiceTest.signIn();
			store.server.provision("tester@example.com", "marketing");
			assertTrue(waitFor(launch(), "Star Notes"));
			showing("News and offers").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(SettingsActivityTest.posted(store.port, "PUS_AD", "Y"));

			store.controller.pause().stop().destroy();
			LGLicensingServiceTest.signOut();
			LGLicensingServiceTest.signInInKorea();
			store.server.provision("tester@example.com", "marketingExpired");
			assertTrue(waitFor(launch(), "Star Notes"));
			assertNotNull(showing(app.getString(R.string.marketing_push_agreement_popup, 2024, 3, 1)));
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	/** The store's notice shows over the home; held back for seven days, it stays away at the next start. */
	@Test
	public void storeNoticeShowsOverTheHome() throws Exception {
		store.server.provision("US", "notice");
		MainActivity home = launch();
		assertTrue(waitFor(home, "Star Notes"));
		AlertDialog notice = showing(app.getString(R.string.notice_hide_seven_days));
		assertTrue(shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/store/webview/news.dev"));
		((CheckBox) notice.findViewById(R.id.checkBox1)).setChecked(true);
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());

		store.controller.pause().stop().destroy();
		assertTrue(waitFor(launch(), "Star Notes"));
		assertNull(showing(app.getString(R.string.notice_hide_seven_days)));
	}

	/**
	 * Signed in, new terms and missing user info open their pages over the home: declined terms end the free use (INIT) and
	 * are asked again at the next start; after each page the home loads.
	 */
	@Test
	public void termsAndUserInfoAreAskedOnTheirPages() throws Exception {
		try {
			LGLicensingServiceTest.signIn();
			store.server.provision("tester@example.com", "newTerms");
			MainActivity home = launch();
			answer(home, "AGREE_TERMS", "New terms of use", "&agree=N", "OK");
			assertTrue(SettingsActivityTest.posted(store.port, "INIT", "INIT"));
			assertTrue(waitFor(home, "Star Notes"));

			store.controller.pause().stop().destroy();
			home = launch();
			answer(home, "AGREE_TERMS", "New terms of use", "&agree=Y", "OK");
			assertTrue(waitFor(home, "Star Notes"));

			store.controller.pause().stop().destroy();
			store.server.provision("tester@example.com", "userInfo");
			home = launch();
			answer(home, "ASK_ADDITIONAL_INFO_FOR_USER", "Your details", "&birthDate=19900101", "Done");
			assertTrue(waitFor(home, "Star Notes"));
		} finally {
			LGLicensingServiceTest.signOut();
		}
	}

	/**
	 * Answers the page of that action that the home started for its provisioning, titled as named, as its user does: sends the page's form with
	 * the answer (the query), presses the page's button that hands it back, and gives the home the page's result.
	 */
	private void answer(MainActivity home, String action, String title, String query, String button) throws Exception {
		Intent asked = next(AccountWebViewActivity.class);
		assertEquals(action, asked.getAction());
		AccountWebViewActivity page = Robolectric.buildActivity(AccountWebViewActivity.class, asked).setup().get();
		WebView web = page.findViewById(R.id.regiUserWebview);
		String shown = "";
		for (int i = 0; i < 100 && !shown.contains("/store/webview/"); i++, Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			shown = String.valueOf(shadowOf(web).getLastLoadedUrl());
		}
		// as it loads, the page names the screen's title
		CommonBillingActivityTest.load(store.port, web);
		assertEquals(title, page.getSupportActionBar().getTitle().toString());
		web.loadUrl(shown + query);
		CommonBillingActivityTest.press(store.port, web, button);
		assertTrue(page.isFinishing());
		shadowOf(home).receiveResult(asked, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/** The showing dialog that shows that text, or null. */
	private static AlertDialog showing(String text) {
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown.isShowing() && shows(shown.getWindow().getDecorView(), text))
				return (AlertDialog) shown;
		return null;
	}

	/** Waits for the card of that type on a store's home (the phone's or the watch's), scrolled to the top, and returns it. */
	static View card(FragmentActivity home, String type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			BaseTabFragment shown = (BaseTabFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
			Fragment tab = shown == null ? null : shown.getCurrentTabFragment();
			RecyclerView cards = tab == null || tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
			HomeAdapter<?> adapter = cards == null ? null : (HomeAdapter<?>) cards.getAdapter();
			for (int at = 0; adapter != null && at < adapter.getBasicItemCount(); at++) {
				if (type.equals(adapter.getItem(at).getType())) {
					((LinearLayoutManager) cards.getLayoutManager()).scrollToPositionWithOffset(at, 0);
					shadowOf(Looper.getMainLooper()).idle();
					// the idle may have changed the list (back on the home, its old cards give way to the first page's five and the footer)
					if (cards.findViewHolderForAdapterPosition(at) != null && at < adapter.getBasicItemCount() && type.equals(adapter.getItem(at).getType()))
						return cards.findViewHolderForAdapterPosition(at).itemView;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no card " + type);
	}

	/** Whether the view shows a picture or a text whose place stands empty. */
	static boolean unloaded(View view) {
		if (!view.isShown())
			return false;
		if (view instanceof ImageView)
			return view.getWidth() > 0 && view.getHeight() > 0 && ((ImageView) view).getDrawable() == null;
		if (view instanceof TextView)
			return view.getWidth() > 0 && view.getHeight() > 0 && ((TextView) view).getText().length() == 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (unloaded(((ViewGroup) view).getChildAt(i)))
				return true;
		return false;
	}

	/** The list's row that holds the view. */
	static View row(View view) {
		while (!(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView))
			view = (View) view.getParent();
		return view;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the view, or the clickable view it lies in, as a user would. */
	static void tap(View view) {
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The address of the web page opened over the home. */
	private static String loaded(MainActivity home) {
		shadowOf(Looper.getMainLooper()).idle();
		WebFragment page = (WebFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
		return shadowOf((WebView) page.getView()).getLastLoadedUrl();
	}

	/** The screen's title once the scripts of the page it shows have run. */
	private String titleOnLoad(Class<? extends BaseActivity> screen, Intent intent) throws Exception {
		ActivityController<? extends BaseActivity> page = Robolectric.buildActivity(screen, intent).setup();
		CommonBillingActivityTest.load(store.port, (WebView) page.get().findViewById(R.id.billingWebView));
		String title = String.valueOf(page.get().getSupportActionBar().getTitle());
		page.pause().stop().destroy();
		return title;
	}

	private static void back(MainActivity home) {
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** From the launcher, as a user opens a screen from the home's drawer: taps the entry; the intent of the screen of that class it starts, the home closed. */
	static Intent fromDrawer(String entry, Class<?> screen) throws InterruptedException {
		ActivityController<MainActivity> home = fromLauncher();
		tapDrawerEntry(home.get(), entry);
		Intent opened = DownloadServiceTest.await(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
		home.pause().stop().destroy();
		return opened;
	}

	/** Waits for the drawer's menu from the server and taps its entry of that name (a child shows once its group is tapped). */
	static void tapDrawerEntry(Activity home, String name) throws InterruptedException {
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
		for (int i = 0; i < 100 && drawer.getExpandableListAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		int entry = 0;
		while (!(drawer.getItemAtPosition(entry) instanceof NavigationDrawerItem) || !name.equals(((NavigationDrawerItem) drawer.getItemAtPosition(entry)).getName()))
			if (++entry >= drawer.getCount())
				throw new AssertionError("no drawer entry " + name);
		drawer.performItemClick(null, entry, drawer.getItemIdAtPosition(entry));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The page of the home tab shown now. */
	private static View page(MainActivity home) {
		return ((BaseTabFragment) home.getSupportFragmentManager().findFragmentByTag("phone")).getCurrentTabFragment().getView();
	}

	/** Picks the tab and returns the first row of its list once loaded (accessories show as a grid). */
	private static View firstRow(MainActivity home, TabHost tabs, int tab) throws InterruptedException {
		tabs.getTabWidget().getChildTabViewAt(tab).performClick();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			View list = page(home).findViewById(tab == 3 ? R.id.gridview : android.R.id.list);
			if (list.isShown() && ((ViewGroup) list).getChildCount() > 0)
				return ((ViewGroup) list).getChildAt(0);
			Thread.sleep(50);
		}
		return null;
	}

	private Intent next() throws InterruptedException {
		return next(null);
	}

	/** The next screen of this app started (of the given class, when one is given), or null. */
	private Intent next(Class<?> screen) throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())
					&& (screen == null || screen.getName().equals(next.getComponent().getClassName())))
				return next;
			Thread.sleep(50);
		}
		return null;
	}
}
