package com.lge.lgworld.ui.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.service.WidgetNetworkService;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.CommonBillingActivityTest;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.SignInActivityTest;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.widget.WidgetMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

/**
 * A widget update fills the bulletin from the store: the theme and font sections are titled by their category, a tap on one opens that
 * category and a tap on a preview that product, the promotion's title lies over its banner and each promotion opens what its type
 * names; with the store unreachable the widget is a panel, named, that opens the store; with the bulletin's service ended it says so.
 * The older widget, its logo named, lists the XML API's apps and a row tap opens that product; for a free store its options list the top and
 * the featured apps, for a store that sells paid apps the top paid and the top free apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartWorldWidgetProviderTest.Host.class)
public class SmartWorldWidgetProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	public static View laidOut(View widget) {
		widget.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
		widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
		return widget;
	}

	/** The home screen: an update for the provider reaches each of its widgets (Robolectric's manager records only updates by id). */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	public void updateFillsTheBulletin() throws Exception {
		StoreServer server = new StoreServer();
		int port = WriteReviewActivityTest.serve(server);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(SmartWorldWidgetProvider.class, R.layout.smartbulletin_widget_default);

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(app, SmartWorldWidgetProvider.class.getName()));
		TextView title = null;
		for (int i = 0; i < 200 && title == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			title = widgets.getViewFor(id).findViewById(R.id.hometheme_title);
			Thread.sleep(50);
		}
		assertEquals("Themes", title.getText().toString());
		// the promotion row's title lies over its banner
		TextView promotion = null;
		for (int i = 0; i < 200 && promotion == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			promotion = laidOut(widgets.getViewFor(id)).findViewById(R.id.pager_text);
			Thread.sleep(50);
		}
		View banner = ((View) promotion.getParent()).findViewById(R.id.pager_image);
		assertEquals("Winter picks", promotion.getText().toString());
		assertTrue(promotion.getHeight() > 0 && promotion.getTop() >= banner.getTop() && promotion.getBottom() <= banner.getBottom());
		title.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lge.lgworld.intent.action.VIEW", open.getAction());
		assertEquals("LGSW_INVOKE_CATEGORY", open.getStringExtra("lgworld.receiver"));
		assertEquals("135", open.getStringExtra("CATEGORY_ID"));
		// a theme's preview opens its detail: the PID segment of its image path names the product
		widgets.getViewFor(id).findViewById(R.id.theme_preview1).performClick();
		open = shadowOf(app).getNextStartedActivity();
		assertEquals("LGSW_INVOKE_DETAIL", open.getStringExtra("lgworld.receiver"));
		assertEquals("PID3001", open.getStringExtra("APP_PID"));
		assertEquals("/store/apis/products/phone/id/3001", gate(open).getBundleExtra("APP_INFO").getString("URL"));
		// the font section is titled by its category and opens it
		TextView fonts = widgets.getViewFor(id).findViewById(R.id.font_title);
		assertEquals("Fonts", fonts.getText().toString());
		fonts.performClick();
		assertEquals("118", shadowOf(app).getNextStartedActivity().getStringExtra("CATEGORY_ID"));
		// each promotion opens what its type names: the event's page, a web page in the browser, the advertised product. The host
		// builds a row off its main thread, where the row's banner loads (Robolectric builds it on the main thread, where the load fails)
		AdapterViewFlipper flipper = laidOut(widgets.getViewFor(id)).findViewById(R.id.view_flipper);
		RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetViewService.class)
				.onGetViewFactory(((RemoteViewsAdapter) flipper.getAdapter()).getRemoteViewsServiceIntent());
		List<String> opens = new ArrayList<String>();
		List<Intent> taps = new ArrayList<Intent>();
		for (int i = 0; i < flipper.getAdapter().getCount(); i++) {
			final int at = i;
			Future<RemoteViews> row = Executors.newSingleThreadExecutor().submit(() -> rows.getViewAt(at));
			while (!row.isDone())
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			flipper.setDisplayedChild(i);
			shadowOf(Looper.getMainLooper()).idle();
			row.get().addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
			row.get().reapply(app, ((ViewGroup) flipper.getCurrentView()).getChildAt(0));
			flipper.getCurrentView().findViewById(R.id.pager_image).performClick();
			Intent opened = shadowOf(app).getNextStartedActivity();
			taps.add(opened);
			opens.add(opened.getStringExtra("lgworld.receiver") + " " + opened.getStringExtra("URL") + opened.getStringExtra("APP_PID"));
		}
		assertEquals(Arrays.asList("LGSW_INVOKE_EVENT /store/webview/events/retrieveEvent.dev?eventId=71null", "LGSW_INVOKE_WEB_BROWSER http://localhost:" + port + "/store/webview/news.devnull",
				"LGSW_INVOKE_DETAIL null1001"), opens);
		// through the store's front door the web page opens in the phone's browser, the ad its product's detail
		StartTest.installBrowserAndPlayer();
		shadowOf(app).checkActivities(true);
		Intent browser = gate(taps.get(1));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:" + port + "/store/webview/news.dev", browser.getDataString());
		assertEquals("/store/apis/products/phone/id/1001", gate(taps.get(2)).getBundleExtra("APP_INFO").getString("URL"));
		shadowOf(app).checkActivities(false);

		// the store can't be reached: the widget is a panel that opens the store, and the app's next start is a first run again (its first
		// run put behind it here by the call that ends it, which nothing in the app makes: without it a first run reads true unreset)
		AppSettings.getInstance().isFirstRun();
		server.stop();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(app, SmartWorldWidgetProvider.class.getName()));
		View panel = null;
		for (int i = 0; i < 200 && panel == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			panel = widgets.getViewFor(id).findViewById(R.id.widget_default);
			Thread.sleep(50);
		}
		assertTrue(laidOut(panel).getHeight() > 0);
		assertEquals(app.getString(R.string.app_name), ((TextView) panel.findViewById(R.id.widget_default_text)).getText().toString());
		panel.performClick();
		assertEquals("com.lge.lgworld.intent.action.VIEW", shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(AppSettings.getInstance().isFirstRun());

		// a store whose bulletin service has ended: the widget says so
		server = new StoreServer();
		WriteReviewActivityTest.serve(server);
		server.endBulletin();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(app, SmartWorldWidgetProvider.class.getName()));
		TextView ended = null;
		for (int i = 0; i < 200 && (ended == null || !ended.getText().toString().equals(app.getString(R.string.service_has_ended))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ended = widgets.getViewFor(id).findViewById(R.id.widget_default_text);
			Thread.sleep(50);
		}
		assertEquals(app.getString(R.string.service_has_ended), ended.getText().toString());
		server.stop();
	}

	/** Hands the widget's tap to the store's front door, as the host does, and returns the screen it starts. */
	private Intent gate(Intent tap) throws InterruptedException {
		GateActivity gate = Robolectric.buildActivity(GateActivity.class, tap.setClassName(app, GateActivity.class.getName())).setup().get();
		Intent started = null;
		for (int i = 0; i < 200 && started == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(gate).getNextStartedActivity();
			Thread.sleep(50);
		}
		return started;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void olderWidgetRowOpensTheProductAndOptionsListPaidAndFreeApps() throws Exception {
		StoreServer server = new StoreServer();
		int port = WriteReviewActivityTest.serve(server);
		// a country and language chosen before the store's meta info came, whose kind the widget would read: no screen leaves that
		// state (the sign-in and the registration store the country after the meta info, which names this store paid), so it is written
		LGPreference.getInstance().initSharedPreferences(app);
		LGPreference.getInstance().setUserCountryCode("US");
		LGPreference.getInstance().setUserLanguageCode("en");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(WidgetMain.class, R.layout.app_widget_main_ics_wvga);

		try {
			olderWidget(widgets, id, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), "Pocket Chess");
			View widget = laidOut(widgets.getViewFor(id));
			// its logo, which opens the store, reads the store's name
			assertEquals(app.getString(R.string.app_name), ((TextView) widget.findViewById(R.id.logoLayout)).getText().toString());
			View row = widget.findViewById(R.id.appLayout01);
			assertTrue(row.getVisibility() == View.VISIBLE && row.getHeight() > 0);
			row.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent detail = shadowOf(app).getNextStartedActivity();
			assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
			assertTrue(detail.getStringExtra("APPLICATION_ID").length() > 0);
			// signed out, the store's detail of the row's product (Pocket Chess, which the catalogue's user bought) is nobody's: not bought
			String answer = CommonBillingActivityTest.page(port, "/mobile/APIs/LGWC/AppsInformation/getAppDetailInfo?id=" + detail.getStringExtra("APPLICATION_ID"));
			assertTrue(answer, answer.contains("<orderflag>N</orderflag>") && answer.contains("<download>N</download>"));

			// before the store's meta info names its kind the widget takes it for a free store, whose options list the top and the featured apps
			assertEquals(331, option(widgets, id, R.id.optionBtn1, "Pocket Chess"));
			assertEquals(332, option(widgets, id, R.id.optionBtn2, "Star Notes"));
			assertFalse(WriteReviewActivityTest.shows(widgets.getViewFor(id), "Pocket Chess"));

			// once the older sign-in has loaded the store's meta info, a store that sells paid apps has the options top paid and top free
			SignInActivityTest.signIn(SignInActivityTest.USER, "secret12");
			assertEquals(333, option(widgets, id, R.id.optionBtn1, "Paper White"));
			assertFalse(WriteReviewActivityTest.shows(widgets.getViewFor(id), "Star Notes"));
			List<String> paid = titles();
			assertEquals(334, option(widgets, id, R.id.optionBtn2, "Pocket Chess"));
			assertFalse(WriteReviewActivityTest.shows(widgets.getViewFor(id), "Tiny Racer"));
			// the free option's rows hold none of the paid option's
			assertTrue(titles().toString(), Collections.disjoint(paid, titles()));
			// looked at once the rows' icons have come
			for (int i = 0; i < 40 && LGApplication.g_alWidgetList.stream().limit(3).anyMatch(shown -> shown.getImgBitmap() == null); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			WatchCommandServiceTest.shoot(laidOut(widgets.getViewFor(id)), "target/older-widget-free.png");
		} finally {
			server.stop();
		}
	}

	/** The older widget, put on the home screen twice and taken off, leaves no receiver of the screen's turning on and off behind. */
	@Test
	public void olderWidgetTakenOffLeavesNoScreenReceiver() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// the host updates each widget it puts on
		for (int i = 0; i < 2; i++)
			widgets.createWidget(WidgetMain.class, R.layout.app_widget_main_ics_wvga);
		new WidgetMain().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, WidgetMain.class));
		assertEquals(0, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)).count());
	}

	/** The older widget, put on the home screen by a test, is taken off: its rows go with it. */
	@After
	public void takeOffOlderWidget() {
		new WidgetMain().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, WidgetMain.class));
	}

	/** The titles of the older widget's rows, as the store's last answer gave them. */
	private static List<String> titles() {
		return LGApplication.g_alWidgetList.stream().map(DBAvailableData::getTitle).collect(Collectors.toList());
	}

	/** A new user's older widget (no country chosen in the older version yet), put on the home screen, shows its start panel's word. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newUsersOlderWidgetShowsItsStartPanel() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(WidgetMain.class, R.layout.app_widget_cappuccino);
		olderWidget(widgets, id, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), "Start");
		View start = laidOut(widgets.getViewFor(id)).findViewById(R.id.startAppLayout);
		assertTrue(start.getVisibility() == View.VISIBLE && start.getHeight() > 0);
		WatchCommandServiceTest.shoot(laidOut(widgets.getViewFor(id)), "target/older-widget-start.png");
	}

	/**
	 * Hands the older widget a tap or the host's update, to this provider alone (Robolectric hands a broadcast to every receiver
	 * of its action), runs the fetch it starts and returns its request type once a row shows the title.
	 */
	public static int olderWidget(ShadowAppWidgetManager widgets, int id, Intent action, String title) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new WidgetMain().onReceive(app, action.setClassName(app, WidgetMain.class.getName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		return answered(widgets, id, title);
	}

	/**
	 * Taps the older widget's Option and then the option's button (optionBtn1, the first option; optionBtn2, the second), as a
	 * user does, and returns as olderWidget does.
	 */
	public static int option(ShadowAppWidgetManager widgets, int id, int button, String title) throws Exception {
		laidOut(widgets.getViewFor(id)).findViewById(R.id.btn_option_closed).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// a widget without rows (a new one, or one whose rows the sign-in cleared) loads them at the tap, its options closed: the user taps again
		if (LGApplication.g_alWidgetList == null) {
			answered(widgets, id, null);
			return option(widgets, id, button, title);
		}
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.option_open_view).getVisibility());
		laidOut(widgets.getViewFor(id)).findViewById(button).performClick();
		return answered(widgets, id, title);
	}

	/** Runs the widget's last started fetch and waits for its rows to show the title (any rows: null); returns the fetch's request type. */
	private static int answered(ShadowAppWidgetManager widgets, int id, String title) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		// the fetch it started last
		Intent fetch = null;
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
			fetch = started;
		assertEquals(WidgetNetworkService.class.getName(), fetch.getComponent().getClassName());
		List<DBAvailableData> rows = LGApplication.g_alWidgetList;
		Robolectric.buildService(WidgetNetworkService.class, fetch).create().startCommand(0, 1);
		// the store's answer replaces the widget's rows and shows their first page, before the 5 s paging timer pages on (a widget
		// with no rows and no country to ask for shows its start panel at once)
		for (int i = 0; i < 200 && LGApplication.g_alWidgetList == rows && !(rows == null && title != null && WriteReviewActivityTest.shows(widgets.getViewFor(id), title)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(title, title == null || WriteReviewActivityTest.shows(widgets.getViewFor(id), title));
		return fetch.getIntExtra("requestType", 0);
	}
}
