package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.freecontent.service.InstallStartService;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.comp.RingtoneSetterTest;
import com.lge.lgworld.ui.comp.SmartWorldWidgetProviderTest;
import com.lge.lgworld.ui.comp.widget.WidgetMain;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

/**
 * The older detail screen, opened from the older widget or a brand list, shows the product and its download reaches the download service;
 * its Report problem sends a report of the type the user picks to the store; buying a paid app asks a US user without a zip
 * code for one in their state before the payment page; a 3D video comes under DRM, whose licence the rights server refuses;
 * a paid video shows its notice and its screenshots, and a screenshot opens full screen on that shot; after a start from the
 * launcher the older detail shares the newer screens' database; a free HD video and a free 3D game download through the store's CDN;
 * the detail's Cancel stops a download while its file is being written, and the older sign-out cancels the downloads queued;
 * an app uninstalled, or a ringtone or wallpaper deleted, downloads again from its reopened detail, and a Download tapped while
 * the item's file is being written queues no second download of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class, SmartWorldWidgetProviderTest.Host.class })
public class DetailViewActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StoreServer server;
	private String storage;

	/** A phone with an SD card that allows apps from this source, its user signed in on the older sign-in. */
	@Before
	public void setUp() throws Exception {
		// the native graphics' buffer classes load on the main thread before an image thread decodes an icon
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(16));
		server = new StoreServer();
		WriteReviewActivityTest.serve(server);
		storage = Environment.getExternalStorageState();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putInt(app.getContentResolver(), "install_non_market_apps", 1);
		SignInActivityTest.signIn(SignInActivityTest.USER, "secret12");
	}

	@After
	public void tearDown() throws Exception {
		// the download queues (the service's and the older screens') and the database are the process's: the next test starts a fresh one
		DownloadServiceTest.freshProcess(app);
		// the older widget, put on the home screen by a test, is taken off: its rows go with it, and the option picked on it with the process
		new WidgetMain().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, WidgetMain.class));
		ReflectionHelpers.setStaticField(WidgetMain.class, "requestType", 33);
		ShadowEnvironment.setExternalStorageState(storage);
		server.stop();
	}

	/** The overview's value rows: the category, the artist or seller, the size and the version. */
	private static final int[] ROWS = {R.id.categoryText, R.id.developerTextView, R.id.sizeTextView, R.id.versionTextView};

	/** The older detail of the product, as the older lists open it, once it shows the text. */
	private static DetailViewActivity open(Intent start, String text) throws Exception {
		DetailViewActivity detail = Robolectric.buildActivity(DetailViewActivity.class, start.setClass(RuntimeEnvironment.getApplication(), DetailViewActivity.class)).setup().get();
		SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), text));
		assertTrue(text, WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), text));
		return detail;
	}

	/** The older detail of a row of the brand's list, opened from the brand list as a user does, once it shows the text. */
	static DetailViewActivity fromBrandList(String brand, int row, String text) throws Exception {
		Activity brands = Robolectric.buildActivity(BrandCategoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrandCategoryListActivity.class)).setup().get();
		ListView rows = LGSpecialActivityTest.list(brands);
		int at = 0;
		while (!brand.equals(LGApplication.g_alBrandCategoryData.get(at).getName()))
			at++;
		rows.performItemClick(null, at, 0);
		Activity list = Robolectric.buildActivity(BrandDetailListActivity.class, shadowOf(brands).getNextStartedActivity()).setup().get();
		LGSpecialActivityTest.list(list).performItemClick(null, row, 0);
		return open(shadowOf(list).getNextStartedActivity(), text);
	}

	/**
	 * The older detail that a tap on the product's row in the older widget opens, once it shows the text; the user picks the
	 * widget's option (UP: the top paid, DOWN: the top free) and the widget stops paging as the screen goes off.
	 */
	private DetailViewActivity fromOlderWidget(String option, String title, String text) throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(WidgetMain.class, R.layout.app_widget_main_ics_wvga);
		SmartWorldWidgetProviderTest.option(widgets, id, option.equals("UP") ? R.id.optionBtn1 : R.id.optionBtn2, title);
		((View) WriteReviewActivityTest.find(SmartWorldWidgetProviderTest.laidOut(widgets.getViewFor(id)), title).getParent()).performClick();
		new WidgetMain().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		return open(shadowOf(app).getNextStartedActivity(), text);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsTheProductAndDownloadsIt() throws Exception {
		// the older widget's row of the top free app
		DetailViewActivity detail = fromOlderWidget("DOWN", "Pocket Chess", "Play chess against a friend or the phone.");
		assertTrue(WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), "Pocket Chess"));
		// its size in whole KB, the stand-in's file being smaller than one
		for (String text : new String[] {"Example Games", "Play chess against a friend or the phone.", "3.1", "Games", "1 KB"})
			assertTrue(text, WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), text));
		MyAppListPhoneActivityTest.assertReadable((TextView) detail.findViewById(R.id.sizeLabel), detail.getWindow().getDecorView());

		DownloadService.downloadQueue.clear();
		detail.findViewById(R.id.rightImageButton).performClick();
		SignInActivityTest.waitUntil(() -> !DownloadService.downloadQueue.isEmpty());
		assertEquals("1003", DownloadService.downloadQueue.get(0).appId);
		Intent service = shadowOf(app).getNextStartedService();
		while (service != null && service.getComponent() != null && !service.getComponent().getClassName().equals(DownloadService.class.getName()))
			service = shadowOf(app).getNextStartedService();
		assertEquals("1003", service.getStringExtra("applId"));
		// its Related tab lists the products the store relates to it: none
		((TabHost) detail.findViewById(R.id.mainTabHost)).setCurrentTab(2);
		View related = (View) detail.findViewById(R.id.relatedListView).getParent();
		SignInActivityTest.waitUntil(() -> !related.findViewById(R.id.loadingProgressLinearLayout).isShown());
		assertFalse(WriteReviewActivityTest.shows(related, "Pocket Chess"));
		// the open tab's title reads in another colour than the others'
		TabHost tabs = detail.findViewById(R.id.mainTabHost);
		assertTrue(((TextView) tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tabTitleTextView)).getCurrentTextColor() != ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tabTitleTextView)).getCurrentTextColor());
		// its No items stands under the tabs, not under the empty list's box
		assertEquals(0, related.findViewById(R.id.noHitLinearLayout).getTop());
		// a product the store relates others to lists them, with no "No items" under the rows
		DetailViewActivity notes = fromBrandList("Productivity", 0, "Write notes and mark the best with a star.");
		((TabHost) notes.findViewById(R.id.mainTabHost)).setCurrentTab(2);
		SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(notes.getWindow().getDecorView(), "Quick Scan"));
		assertTrue(WriteReviewActivityTest.shows(notes.getWindow().getDecorView(), "Round Hand"));
		assertFalse(notes.findViewById(R.id.noHitLinearLayout).isShown());
		// its Reviews tab shows both reviews in its list, each with its date, writer and text, under the rating and Write a review
		((TabHost) notes.findViewById(R.id.mainTabHost)).setCurrentTab(1);
		SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(notes.getWindow().getDecorView(), "Simple and quick."));
		for (String text : new String[] {"11/22/26 ", "ann", "Simple and quick.", "Good, wants folders."})
			assertTrue(text, WriteReviewActivityTest.shows(notes.findViewById(R.id.reviewListView), text));
		assertFalse(notes.findViewById(R.id.noReviewLayout).isShown());
		// an app another store sells, the Games list's third row, is an app to the older detail, which shows its facts (its size)
		assertTrue(WriteReviewActivityTest.shows(fromBrandList("Games", 2, "Islands of sliding puzzles.").getWindow().getDecorView(), "1 KB"));
	}

	/** The Reviews tab, left for Related before its reviews came, shows them once the user is back on it. */
	@Test
	public void reviewsTabLeftBeforeItsReviewsCameShowsThem() throws Exception {
		DetailViewActivity notes = fromBrandList("Productivity", 0, "Write notes and mark the best with a star.");
		TabHost tabs = notes.findViewById(R.id.mainTabHost);
		tabs.setCurrentTab(1);
		tabs.setCurrentTab(2);
		SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(notes.getWindow().getDecorView(), "Quick Scan"));
		tabs.setCurrentTab(1);
		SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(notes.getWindow().getDecorView(), "Simple and quick."));
		assertTrue(WriteReviewActivityTest.shows(notes.findViewById(R.id.reviewListView), "Simple and quick."));
	}

	@Test
	public void themeFromTheOlderWidgetShowsItsOverviewAndDownloads() throws Exception {
		// the older widget's row of a theme, an APK the older store sells as an app
		DetailViewActivity detail = fromOlderWidget("DOWN", "Midnight Blue", "Dark blue icons and wallpaper.");
		assertTrue(WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), "Themes"));
		detail.findViewById(R.id.detailPriceBtn).performClick();
		SignInActivityTest.waitUntil(() -> !DownloadService.downloadQueue.isEmpty());
		assertEquals("3001", DownloadService.downloadQueue.get(0).appId);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void reportsAProblem() throws Exception {
		String label = app.getString(R.string.detailviewactivity_report_problem);
		DetailViewActivity detail = fromBrandList("Games", 1, label);
		SignInActivityTest.button(detail.getWindow().getDecorView(), label).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		ReportProblemActivity report = Robolectric.buildActivity(ReportProblemActivity.class, next).setup().get();
		assertTrue(WriteReviewActivityTest.shows(report.getWindow().getDecorView(), "Pocket Chess"));
		// Send stands below the form
		int[] send = new int[2], message = new int[2];
		report.findViewById(R.id.actionTextView).getLocationInWindow(send);
		report.findViewById(R.id.messageEditText).getLocationInWindow(message);
		assertTrue(send[1] > message[1]);

		// the problem types arrive; the user picks one and describes the problem
		pickFirstType(report);
		((EditText) report.findViewById(R.id.messageEditText)).setText("It closes at once.");
		MyAppListPhoneActivityTest.assertReadable((TextView) report.findViewById(R.id.actionTextView));
		report.findViewById(R.id.actionTextView).performClick();
		// the store's answer: the report is sent, and OK closes the screen
		String sent = app.getString(R.string.reportproblemactivity_msg_success_title);
		SignInActivityTest.waitUntil(() -> sent.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(report.isFinishing());

		Map<String, String> problem = server.problems().get(0);
		assertEquals("1003", problem.get("id"));
		assertEquals("Crash", problem.get("title"));
		assertEquals("It closes at once.", problem.get("content"));
	}

	/** The report's problem types arrive; the user picks the first one. */
	private static void pickFirstType(ReportProblemActivity report) throws Exception {
		SignInActivityTest.waitUntil(() -> {
			report.findViewById(R.id.selectTitleTextview).performClick();
			return ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null;
		});
		AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(types).clickOnItem(0);
		types.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user who typed a message and cleared it again, then picks a type and types it anew, sends the report with a tap on Send. */
	@Test
	public void reportIsSentAfterTheMessageWasCleared() throws Exception {
		String label = app.getString(R.string.detailviewactivity_report_problem);
		DetailViewActivity detail = fromBrandList("Games", 1, label);
		SignInActivityTest.button(detail.getWindow().getDecorView(), label).performClick();
		ReportProblemActivity report = Robolectric.buildActivity(ReportProblemActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		EditText message = report.findViewById(R.id.messageEditText);
		message.setText("It");
		message.setText("");
		pickFirstType(report);
		message.setText("It closes at once.");
		// a finger's tap on Send, which a button that takes no taps ignores
		View send = report.findViewById(R.id.actionTextView);
		long now = SystemClock.uptimeMillis();
		send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		String sent = app.getString(R.string.reportproblemactivity_msg_success_title);
		SignInActivityTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& sent.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
		assertEquals("It closes at once.", server.problems().get(0).get("content"));
	}

	@Test
	public void buyingAsksAUserWithoutAZipCodeForOne() throws Exception {
		// the catalogue's user, in the US, has given no zip code yet; the price is the buy button
		DetailViewActivity detail = fromOlderWidget("UP", "Tiny Racer", "A small racing game on a big desk.");
		detail.findViewById(R.id.detailPriceBtn).performClick();
		Intent asked = shadowOf(detail).getNextStartedActivity();
		ZipCodeActivity zip = Robolectric.buildActivity(ZipCodeActivity.class, asked).setup().get();
		EditText field = zip.findViewById(R.id.setting_zipcode_edittext);

		// a zip code outside the user's state is refused, one inside it saved
		field.setText("10001");
		zip.findViewById(R.id.doActionTextView).performClick();
		SignInActivityTest.waitUntil(() -> zip.findViewById(R.id.setting_zipcode_error_view).getVisibility() == View.VISIBLE);
		assertFalse(zip.isFinishing());
		field.setText("90001");
		zip.findViewById(R.id.doActionTextView).performClick();
		SignInActivityTest.waitUntil(zip::isFinishing);
		assertEquals("90001", server.account(SignInActivityTest.USER).get("zipCode"));

		// back on the detail, the purchase goes on to the store's payment page
		shadowOf(detail).receiveResult(asked, shadowOf(zip).getResultCode(), null);
		WebView payment = (WebView) ((ViewGroup) detail.findViewById(R.id.detailMainLayout)).getChildAt(0);
		assertTrue(shadowOf(payment).getLastLoadedUrl(), shadowOf(payment).getLastLoadedUrl().contains(LGApplication._TESTSERVER_PORT_));
	}

	/**
	 * Two ringtones and two wallpapers from the brand list, the second of each under a right-to-left language (its overview's
	 * _rtol twin): each detail shows its rows (a picture of each, once its header's picture has come, in
	 * target/older-detail-ID.png) and downloads, and, opened again from the list, a ringtone's Set as ringtone makes it the
	 * phone's ringtone and a wallpaper's Set as wallpaper opens the phone's picker, on a phone that checks its screens.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RingtoneSetterTest.Scanner.class)
	public void ringtonesAndWallpapersAreDownloadedAndSet() throws Exception {
		Locale language = Locale.getDefault();
		// on a phone that checks its screens, as the start's does
		StartTest.installBrowserAndPlayer();
		shadowOf(app).checkActivities(true);
		sdCard();
		Robolectric.setupContentProvider(RingtoneSetterTest.Media.class, "media");
		// each kind's category, artist or seller, size (and a ringtone's version) and its action once downloaded
		String[][] kinds = {{"Ringtones", "Demo Sounds", "16 KB", "1.0"}, {"Wallpapers", "Sample Studio", "1 KB"}};
		int[] actions = {R.string.downloaddetailactivity_set_as_ringtone, R.string.downloaddetailactivity_set_as_wallpaper};
		for (int kind = 0; kind < 2; kind++) {
			for (int row = 0; row < 2; row++) {
				Locale.setDefault(row == 0 ? language : new Locale("ar"));
				DetailViewActivity detail = fromBrandList(kinds[kind][0], row, kinds[kind][2]);
				SignInActivityTest.waitUntil(() -> pictured(detail.getWindow().getDecorView()));
				WatchCommandServiceTest.shoot(detail, "target/older-detail-" + detail.getIntent().getStringExtra("APPLICATION_ID") + ".png");
				for (int at = 0; at < kinds[kind].length; at++)
					assertEquals(kinds[kind][at], ((TextView) detail.findViewById(ROWS[at])).getText().toString());
				// with no error
				assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
				View download = detail.findViewById(R.id.rightImageButton);
				Intent start = download(download.isShown() ? download : detail.findViewById(R.id.detailPriceBtn));
				Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
				String action = app.getString(actions[kind]);
				SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), action));
				assertTrue(WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), action));

				DetailViewActivity again = fromBrandList(kinds[kind][0], row, action);
				// the action reads on its button, and so does Content information
				TextView set = (TextView) SignInActivityTest.button(again.getWindow().getDecorView(), action);
				MyAppListPhoneActivityTest.assertReadable(set);
				MyAppListPhoneActivityTest.assertReadable((TextView) SignInActivityTest.button(again.getWindow().getDecorView(), app.getString(R.string.detailviewactivity_view_content_info)));
				MyAppListPhoneActivityTest.assertReadable((TextView) again.findViewById(R.id.writeReviewLinearLayout).findViewById(R.id.buttonTextView), again.findViewById(R.id.writeReviewLinearLayout));
				WatchCommandServiceTest.shoot(again, "target/older-installed-" + kind + row + ".png");
				set.performClick();
				if (kind == 0) {
					String ringtone = String.valueOf(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
					assertTrue(ringtone.contains("media/external/audio/media/"));
					// the product's own file, named by its id
					try (Cursor files = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
						while (files.moveToNext() && !ringtone.endsWith("/" + files.getString(files.getColumnIndex("_id"))));
						assertTrue(files.getString(files.getColumnIndex("_display_name")).startsWith(again.getIntent().getStringExtra("APPLICATION_ID")));
					}
				} else
					assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(again).getNextStartedActivity().getAction());
				Locale.setDefault(language);
			}
		}
	}

	/**
	 * A ringtone and a wallpaper, downloaded from the brand list's detail and deleted through the reopened detail's
	 * Delete, download again from the detail reopened once more: its Download asks the server for the file again, which is
	 * written whole, and the detail offers Set as ringtone again, which makes it the phone's ringtone (Set as wallpaper
	 * opens the phone's picker; a picture of the ringtone's in target/older-again-4001.png).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RingtoneSetterTest.Scanner.class)
	public void deletedRingtoneAndWallpaperDownloadAgain() throws Exception {
		File files = sdCard();
		Robolectric.setupContentProvider(RingtoneSetterTest.Media.class, "media");
		// the file requests the server answers, none held
		List<String> asked = hold(new CountDownLatch(0), "/apps/files ");
		String[][] kinds = {{"Ringtones", "16 KB", "LGWorld/Ringtones/4001.mp3"}, {"Wallpapers", "1 KB", "LGWorld/Wallpapers/5001.png"}};
		int[] actions = {R.string.downloaddetailactivity_set_as_ringtone, R.string.downloaddetailactivity_set_as_wallpaper};
		for (int kind = 0; kind < 2; kind++) {
			String action = app.getString(actions[kind]);
			File file = new File(files, kinds[kind][2]);
			DetailViewActivity detail = fromBrandList(kinds[kind][0], 0, kinds[kind][1]);
			View download = detail.findViewById(R.id.rightImageButton);
			Robolectric.buildService(DownloadService.class, download(download.isShown() ? download : detail.findViewById(R.id.detailPriceBtn))).create().startCommand(0, 1);
			SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), action));
			byte[] whole = Files.readAllBytes(file.toPath());
			detail.onBackPressed();
			destroyed(detail);
			// another item's file, whose id ends in this one's (14001, 15001), is on the card too
			File other = new File(file.getParentFile(), "1" + file.getName());
			Files.write(other.toPath(), whole);
			// the user deletes it on its reopened detail, and confirms
			DetailViewActivity installed = fromBrandList(kinds[kind][0], 0, action);
			SignInActivityTest.button(installed.getWindow().getDecorView(), app.getString(R.string.downloaddetailactivity_delete)).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			destroyed(installed);
			assertFalse(file.exists());
			assertTrue(other.exists());

			// reopened, the detail offers Download, which downloads it whole again
			DetailViewActivity again = fromBrandList(kinds[kind][0], 0, kinds[kind][1]);
			download = again.findViewById(R.id.rightImageButton).isShown() ? again.findViewById(R.id.rightImageButton) : again.findViewById(R.id.detailPriceBtn);
			assertTrue(download.isShown() && !WriteReviewActivityTest.shows(again.getWindow().getDecorView(), action));
			Robolectric.buildService(DownloadService.class, download(download)).create().startCommand(0, 1);
			SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(again.getWindow().getDecorView(), action));
			assertEquals(2 * kind + 2, asked.size());
			assertTrue(asked.get(2 * kind + 1).contains("id=" + again.getIntent().getStringExtra("APPLICATION_ID") + "&"));
			assertTrue(whole.length > 0 && Arrays.equals(whole, Files.readAllBytes(file.toPath())));
			if (kind == 0)
				WatchCommandServiceTest.shoot(again, "target/older-again-4001.png");
			SignInActivityTest.button(again.getWindow().getDecorView(), action).performClick();
			if (kind == 0)
				assertTrue(String.valueOf(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE)).contains("media/external/audio/media/"));
			else
				assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(again).getNextStartedActivity().getAction());
		}
	}

	/** The phone destroys the finished screen, its receivers going with it. */
	private static void destroyed(Activity screen) {
		assertTrue(screen.isFinishing());
		Instrumentation phone = InstrumentationRegistry.getInstrumentation();
		phone.callActivityOnPause(screen);
		phone.callActivityOnStop(screen);
		phone.callActivityOnDestroy(screen);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void protectedVideoIsRefusedItsLicence() throws Exception {
		DownloadServiceTest.freshProcess(app);
		// the video's rows, from the brand list: its play time and the date its rights run to
		DetailViewActivity detail = fromBrandList("Videos", 0, "1:00");
		Gallery gallery = detail.findViewById(R.id.gallery);
		SignInActivityTest.waitUntil(() -> pictured(detail.getWindow().getDecorView()) && shows(gallery, 0) && shows(gallery, 1) && shows(gallery, 2));
		WatchCommandServiceTest.shoot(detail, "target/older-detail-7001.png");
		String[] values = {"Videos", "Demo Sounds", "1 KB", "7/15/27"};
		for (int at = 0; at < values.length; at++)
			assertEquals(values[at], ((TextView) detail.findViewById(at < 3 ? ROWS[at] : R.id.validTextView)).getText().toString());

		// its download asks the rights server for the licence first, which refuses it: the video is not downloaded, and the
		// download queued behind it (Pocket Chess) goes on
		Intent start = download(detail.findViewById(R.id.detailPriceBtn));
		fromOlderWidget("DOWN", "Pocket Chess", "Play chess against a friend or the phone.").findViewById(R.id.rightImageButton).performClick();
		SignInActivityTest.waitUntil(() -> DownloadService.downloadQueue.size() == 2);
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		SignInActivityTest.waitUntil(DownloadService.downloadQueue::isEmpty);
		String[][] ends = {{"7001", "DOWNLOAD_FAILED"}, {"1003", "DOWNLOAD_COMPLETE"}};
		for (String[] end : ends)
			assertEquals(end[0], DownloadStatus.valueOf(end[1]).ordinal(), status(end[0]));
		// and the detail offers it again, no longer waiting
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detailPriceBtn).getVisibility());
		assertFalse(detail.findViewById(R.id.downloadProgressInfo).isShown());

		// a video of no genre (Reef 360, a VR video) shows its play time and its rights' date too
		DetailViewActivity vr = fromBrandList("VR videos", 0, "0:45");
		Gallery shots = vr.findViewById(R.id.gallery);
		SignInActivityTest.waitUntil(() -> pictured(vr.getWindow().getDecorView()) && shows(shots, 0) && shows(shots, 1) && shows(shots, 2));
		WatchCommandServiceTest.shoot(vr, "target/older-detail-7003.png");
		assertEquals("8/20/27", ((TextView) vr.findViewById(R.id.validTextView)).getText().toString());
	}

	/**
	 * The usual order: a start from the launcher, whose home opens the database, then the older widget's row opens the older
	 * detail, which shows the product's facts, and its download is kept in the download records.
	 */
	@Test
	public void olderDetailAfterAStartFromTheLauncherDownloads() throws Exception {
		DownloadServiceTest.freshProcess(app);
		Activity home = MainActivityTest.fromLauncher().get();
		assertTrue(WriteReviewActivityTest.waitFor(home, "Star Notes"));

		DetailViewActivity detail = fromOlderWidget("DOWN", "Pocket Chess", "Play chess against a friend or the phone.");
		assertTrue(WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), "1 KB"));
		Intent start = download(detail.findViewById(R.id.rightImageButton));
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		SignInActivityTest.waitUntil(DownloadService.downloadQueue::isEmpty);
		assertEquals(DownloadStatus.DOWNLOAD_COMPLETE.ordinal(), status("1003"));
	}

	/**
	 * A free HD video (Harbour Lights, H01), from the Videos brand list, downloads through the store's CDN: its three
	 * parts, each fetched with the key and hash the store issued, make its file whole, and the detail then shows it
	 * installed; the download queued behind it (Pocket Chess) completes.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void hdVideoDownloadsThroughTheCdn() throws Exception {
		File files = sdCard();
		DetailViewActivity detail = fromBrandList("Videos", 2, "3:00");
		Intent start = download(detail.findViewById(R.id.detailPriceBtn));
		fromBrandList("Games", 1, "Play chess against a friend or the phone.").findViewById(R.id.rightImageButton).performClick();
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		String play = app.getString(R.string.downloaddetailactivity_play);
		SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), play));
		// then the download queued behind it
		SignInActivityTest.waitUntil(() -> status("1003") == DownloadStatus.DOWNLOAD_COMPLETE.ordinal());
		// its three parts, appended in turn, make the whole file
		assertEquals(9000000, new File(files, "LGWorld/3DVideos/7004.mp4").length());
		assertEquals(DownloadStatus.INSTALL_COMPLETE.ordinal(), status("7004"));
		// installed: the detail offers Play
		assertTrue(WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), play));
		assertEquals(DownloadStatus.DOWNLOAD_COMPLETE.ordinal(), status("1003"));
		WatchCommandServiceTest.shoot(detail, "target/older-cdn-7004.png");
	}

	/**
	 * The detail's Cancel of the HD video (Harbour Lights), tapped while its first CDN part is being written: no later
	 * part is asked for and nothing is installed, the detail offers its Download again, the download queued behind it
	 * (Pocket Chess) completes, and a second Download downloads the video whole and installs it.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void hdVideoCancelledWhileItsFirstPartIsWritten() throws Exception {
		File files = sdCard();
		CountDownLatch go = new CountDownLatch(1);
		List<String> parts = hold(go, "reqFreeAppCdnDownload?id=7004&");
		try {
			DetailViewActivity detail = fromBrandList("Videos", 2, "3:00");
			Intent start = download(detail.findViewById(R.id.detailPriceBtn));
			fromBrandList("Games", 1, "Play chess against a friend or the phone.").findViewById(R.id.rightImageButton).performClick();
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			File video = new File(files, "LGWorld/3DVideos/7004.mp4");
			View cancel = detail.findViewById(R.id.cancelLinearLayout).findViewById(R.id.actionTextView);
			// the server holds the first part's answer after its first 100 bytes: the part is being written as Cancel is tapped
			SignInActivityTest.waitUntil(() -> video.length() > 0 && cancel.isShown());
			assertTrue(cancel.isShown());
			cancel.performClick();
			View again = detail.findViewById(R.id.detailPriceBtn);
			SignInActivityTest.waitUntil(() -> again.isShown() && !cancel.isShown());
			// the server answers on
			go.countDown();
			SignInActivityTest.waitUntil(() -> status("1003") == DownloadStatus.DOWNLOAD_COMPLETE.ordinal() && DownloadService.downloadQueue.isEmpty());
			assertEquals(DownloadStatus.DOWNLOAD_COMPLETE.ordinal(), status("1003"));
			// only its first part was asked for, and nothing of it is kept or installed
			assertEquals(1, parts.size());
			assertFalse(video.exists());
			assertEquals(DownloadStatus.DOWNLOAD_FAILED.ordinal(), status("7004"));
			String play = app.getString(R.string.downloaddetailactivity_play);
			assertFalse(WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), play));
			// the detail offers its Download again
			assertFalse(cancel.isShown());
			assertTrue(again.isShown());
			WatchCommandServiceTest.shoot(detail, "target/older-cdn-7004-cancelled.png");

			// a second Download downloads it whole, its three parts, and installs it
			Robolectric.buildService(DownloadService.class, download(again)).create().startCommand(0, 1);
			SignInActivityTest.waitUntil(() -> WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), play));
			assertEquals(4, parts.size());
			assertEquals(9000000, video.length());
			assertEquals(DownloadStatus.INSTALL_COMPLETE.ordinal(), status("7004"));
		} finally {
			go.countDown();
		}
	}

	/**
	 * The older sign-out, confirmed in Settings while the HD video (Harbour Lights) is being written through the CDN
	 * and Pocket Chess waits behind it, cancels both: no further part of the video is fetched, neither completes, the
	 * download queue ends empty, and after the next sign-in the video's Download queues it again.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void signOutCancelsTheQueuedDownloads() throws Exception {
		File files = sdCard();
		CountDownLatch go = new CountDownLatch(1);
		List<String> parts = hold(go, "reqFreeAppCdnDownload?id=7004&");
		try {
			Intent start = download(fromBrandList("Videos", 2, "3:00").findViewById(R.id.detailPriceBtn));
			fromBrandList("Games", 1, "Play chess against a friend or the phone.").findViewById(R.id.rightImageButton).performClick();
			SettingActivity settings = SignInActivityTest.settings();
			File video = new File(files, "LGWorld/3DVideos/7004.mp4");
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			// the server holds the first part's answer after its first 100 bytes: the video is being written
			SignInActivityTest.waitUntil(() -> video.length() > 0);
			assertTrue(shadowOf(settings).clickMenuItem(9));
			assertTrue(SignInActivityTest.dialogShows(app.getString(R.string.availablelistactivity_dialog_delete_signout_exit)));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			SignInActivityTest.waitUntil(() -> DownloadService.downloadQueue.isEmpty());
			// the server answers on: the sign-out goes through, and no further part is asked for
			go.countDown();
			SignInActivityTest.waitUntil(() -> !LGPreference.getInstance().getLoginStatus());
			assertTrue(DownloadService.downloadQueue.isEmpty());
			assertEquals(0, DownloadService.downloadState);
			assertEquals(1, parts.size());
			assertFalse(video.exists());
			for (String id : new String[] {"7004", "1003"})
				assertEquals(id, DownloadStatus.DOWNLOAD_FAILED.ordinal(), status(id));
			WatchCommandServiceTest.shoot(settings, "target/older-signout.png");
		} finally {
			go.countDown();
		}
		SignInActivityTest.signIn(SignInActivityTest.USER, "secret12");
		// the video, now the user's (its first part was fetched), is offered by the detail's Download
		fromBrandList("Videos", 2, "3:00").findViewById(R.id.rightImageButton).performClick();
		SignInActivityTest.waitUntil(() -> !DownloadService.downloadQueue.isEmpty());
		assertEquals("7004", DownloadService.downloadQueue.get(0).appId);
	}

	/**
	 * The server holds its answer to the first request whose address and form name all the texts after its first 100 bytes
	 * until go opens; the requests naming them (address, then form) go to the list returned.
	 */
	private List<String> hold(CountDownLatch go, String... texts) {
		List<String> asked = new CopyOnWriteArrayList<>();
		HttpServer http = ReflectionHelpers.getField(server, "server");
		http.removeContext("/");
		http.createContext("/", ex -> ReflectionHelpers.callInstanceMethod(server, "handle", ReflectionHelpers.ClassParameter.from(HttpExchange.class, ex))).getFilters().add(new Filter() {
			@Override
			public void doFilter(HttpExchange ex, Chain chain) throws IOException {
				byte[] form = ex.getRequestBody().readAllBytes();
				String request = ex.getRequestURI() + " " + new String(form, StandardCharsets.UTF_8);
				OutputStream answer = ex.getResponseBody();
				ByteArrayOutputStream held = new ByteArrayOutputStream();
				boolean hold = Arrays.stream(texts).allMatch(request::contains) && asked.add(request) && asked.size() == 1;
				ex.setStreams(new ByteArrayInputStream(form), hold ? held : answer);
				chain.doFilter(ex);
				// written once the stand-in's handler is done, so that it answers the others meanwhile, as a server does
				if (hold) {
					int first = Math.min(held.size(), 100);
					answer.write(held.toByteArray(), 0, first);
					answer.flush();
					try {
						go.await();
					} catch (InterruptedException e) {
						throw new InterruptedIOException();
					}
					answer.write(held.toByteArray(), first, held.size() - first);
					answer.close();
				}
			}

			@Override
			public String description() {
				return "holds an answer";
			}
		});
		return asked;
	}

	/** A free 3D game (Canyon Flyer, Z01), from the Games brand list, downloads through the store's CDN whole and goes to LG's installer, which installs it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void gameDownloadsThroughTheCdnToTheInstaller() throws Exception {
		File files = sdCard();
		DownloadServiceTest.installLgInstaller();
		File apk = readsAs(new File(files, "LGWorld/Temp/1008.tmp"), "com.example.canyonflyer");
		DetailViewActivity detail = fromBrandList("Games", 4, "A 3D flight through red canyons.");
		Intent start = download(detail.findViewById(R.id.detailPriceBtn));
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		Intent install = DownloadServiceTest.await(INSTALLER);
		assertEquals("1008", install.getStringExtra("mID"));
		assertTrue(manifest(apk).contains("Package: com.example.canyonflyer"));
		Robolectric.buildService(InstallStartService.class, install).create().startCommand(0, 1);
		SignInActivityTest.waitUntil(() -> status("1008") == DownloadStatus.INSTALL_COMPLETE.ordinal());
		assertEquals(DownloadStatus.INSTALL_COMPLETE.ordinal(), status("1008"));
		// the detail hears of it: its button reads Installed
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.btn_installed_normal, shadowOf(detail.findViewById(R.id.rightImageButton).getBackground()).getCreatedFromResId());
		WatchCommandServiceTest.shoot(detail, "target/older-cdn-1008.png");
	}

	/**
	 * The older detail's Cancel, tapped while an app's file (Pocket Chess) is being written, stops its download: the rest
	 * of the file is not written, nothing goes to LG's installer and the part written is gone; the detail offers Download
	 * again, the download queued behind it (Star Notes) completes, and a second Download downloads the app whole.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void cancelStopsTheAppBeingWritten() throws Exception {
		File files = sdCard();
		DownloadServiceTest.installLgInstaller();
		File chess = readsAs(new File(files, "LGWorld/Temp/1003.tmp"), "com.example.pocketchess");
		readsAs(new File(files, "LGWorld/Temp/1001.tmp"), "com.example.starnotes");
		CountDownLatch release = new CountDownLatch(1);
		hold(release, "/apps/files ", "id=1003&");
		DetailViewActivity detail = fromBrandList("Games", 1, "Play chess against a friend or the phone.");
		Intent start = download(detail.findViewById(R.id.rightImageButton));
		fromBrandList("Productivity", 0, "Write notes and mark the best with a star.").findViewById(R.id.detailPriceBtn).performClick();
		SignInActivityTest.waitUntil(() -> DownloadService.downloadQueue.size() == 2);
		DownloadRequest written = DownloadService.downloadQueue.get(0);
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
		service.onStartCommand(start, 0, 1);
		// its file's first 100 bytes are written, the rest held back
		SignInActivityTest.waitUntil(() -> chess.length() == 100);
		View cancel = detail.findViewById(R.id.cancelLinearLayout);
		assertTrue(cancel.isShown());
		cancel.findViewById(R.id.actionTextView).performClick();
		// the detail offers Download again, no longer downloading
		View button = detail.findViewById(R.id.rightImageButton);
		SignInActivityTest.waitUntil(() -> !cancel.isShown());
		assertEquals(R.drawable.btn_download_selector, shadowOf(button.getBackground()).getCreatedFromResId());
		assertTrue(button.isShown() && button.isClickable());
		assertFalse(detail.findViewById(R.id.downloadProgressInfo).isShown());
		WatchCommandServiceTest.shoot(detail, "target/older-cancel-1003.png");

		// the rest of the file comes; what goes to LG's installer first is the app queued behind
		release.countDown();
		Intent install = DownloadServiceTest.await(INSTALLER);
		assertEquals("1001", install.getStringExtra("mID"));
		assertFalse(chess.exists());
		assertEquals(DownloadStatus.DOWNLOAD_FAILED.ordinal(), status("1003"));
		assertEquals(DownloadStatus.DOWNLOAD_COMPLETE.ordinal(), status("1001"));

		// a second Download, once the queue is done, downloads it whole and hands it to LG's installer (the running service
		// takes the start, as the phone hands it on)
		SignInActivityTest.waitUntil(DownloadService.downloadQueue::isEmpty);
		service.onStartCommand(download(button), 0, 2);
		install = DownloadServiceTest.await(INSTALLER);
		assertEquals("1003", install.getStringExtra("mID"));
		assertTrue(manifest(chess).contains("Package: com.example.pocketchess"));
		// the cancelled download, its answer's rest come long since, wrote none of it
		assertEquals(100, written.downloadedBytes);
	}

	/**
	 * Download tapped for an app (Pocket Chess) while its file is being written, on its older detail opened again from the
	 * Games list, which offers Download then, queues no second download of it: the server is asked for its file once, and the
	 * file, written whole, goes to LG's installer once.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void downloadTappedWhileBeingWrittenQueuesNoSecond() throws Exception {
		File files = sdCard();
		DownloadServiceTest.installLgInstaller();
		File chess = readsAs(new File(files, "LGWorld/Temp/1003.tmp"), "com.example.pocketchess");
		CountDownLatch release = new CountDownLatch(1);
		List<String> asked = hold(release, "/apps/files ", "id=1003&");
		try {
			Intent start = download(fromOlderWidget("DOWN", "Pocket Chess", "Play chess against a friend or the phone.").findViewById(R.id.rightImageButton));
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			// its file's first 100 bytes are written, the rest held back
			SignInActivityTest.waitUntil(() -> chess.length() == 100);
			// its detail, opened again from the Games list meanwhile, offers Download until the service's next half-second pass
			// tells it of the download: the test holds the service's queue, which each pass takes, as the user taps it
			synchronized (DownloadService.downloadQueue) {
				DetailViewActivity again = fromBrandList("Games", 1, "Play chess against a friend or the phone.");
				View button = again.findViewById(R.id.rightImageButton);
				assertEquals(R.drawable.btn_download_selector, shadowOf(button.getBackground()).getCreatedFromResId());
				assertTrue(button.isShown() && button.isClickable());
				WatchCommandServiceTest.shoot(again, "target/older-writing-1003.png");
				button.performClick();
				// the tap shows the download waiting, and queues no second one nor starts the download service for one
				assertTrue(again.findViewById(R.id.cancelLinearLayout).isShown());
				assertEquals(1, DownloadService.downloadQueue.size());
				assertEquals("1003", DownloadService.downloadQueue.get(0).appId);
				assertFalse(shadowOf(app).getAllStartedServices().stream().anyMatch(DOWNLOAD_SERVICE));
			}
		} finally {
			release.countDown();
		}
		// the rest of the file comes: the file, asked for once, is whole and goes to LG's installer once
		Intent install = DownloadServiceTest.await(INSTALLER);
		assertEquals("1003", install.getStringExtra("mID"));
		assertTrue(manifest(chess).contains("Package: com.example.pocketchess"));
		SignInActivityTest.waitUntil(DownloadService.downloadQueue::isEmpty);
		assertFalse(shadowOf(app).getAllStartedServices().stream().anyMatch(INSTALLER));
		assertEquals(1, asked.size());
	}

	/** A mounted SD card with room for the downloads; its files' folder. */
	private File sdCard() throws InterruptedException {
		File files = DownloadServiceTest.mountedStorage(app);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		return files;
	}

	/** Robolectric's package parser reads no unsigned archive: it answers for the file as a device reads it, as the package's. */
	private File readsAs(File apk, String packageName) {
		PackageInfo archive = new PackageInfo();
		archive.applicationInfo = new ApplicationInfo();
		archive.packageName = archive.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		return apk;
	}

	/** A start of the download service. */
	private static final Predicate<Intent> DOWNLOAD_SERVICE = i -> i.getComponent() != null && i.getComponent().getClassName().equals(DownloadService.class.getName());

	/** A start of LG's installer. */
	private static final Predicate<Intent> INSTALLER = i -> i.getComponent() != null && i.getComponent().getClassName().equals(InstallStartService.class.getName());

	/** The manifest an archive holds, as its text. */
	private static String manifest(File apk) throws IOException {
		try (ZipFile zip = new ZipFile(apk)) {
			return new String(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readAllBytes());
		}
	}

	/** Taps the detail's download button; the download service's start that it queues the download with. */
	private static Intent download(View button) throws InterruptedException {
		button.performClick();
		return DownloadServiceTest.await(DOWNLOAD_SERVICE);
	}

	/** The download state other apps read of the product (a DownloadStatus ordinal), -1 before its download. */
	private int status(String id) {
		try (Cursor state = app.getContentResolver().query(Uri.parse("content://com.lge.lgworld.provider/download/" + id), null, null, null, null)) {
			return state.moveToFirst() ? state.getInt(state.getColumnIndex("status")) : -1;
		}
	}

	/** Whether the detail's header shows the product's picture, which comes after its text. */
	private static boolean pictured(View view) {
		if (view.getId() == R.id.leftImageView && view.isShown())
			return ((ImageView) view).getDrawable() != null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (pictured(((ViewGroup) view).getChildAt(i)))
				return true;
		return false;
	}

	/** Whether the gallery's screenshot at the position shows its picture. */
	private static boolean shows(Gallery gallery, int position) {
		return ((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(position, null, gallery).findViewById(R.id.screenshotImageView)).getDrawable()).getBitmap() != null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void showsTheNoticeAndScreenshotsAndOpensOneFullScreen() throws Exception {
		// a paid video's notice, and its three screenshots in the gallery, side by side with no error picture under them
		DetailViewActivity detail = fromOlderWidget("UP", "Mountain Trail", "Before you buy");
		assertTrue(WriteReviewActivityTest.shows(detail.getWindow().getDecorView(), "Plays on this phone only.\nOne purchase serves one account.\nNo refund once it is downloaded."));
		Gallery gallery = detail.findViewById(R.id.gallery);
		SignInActivityTest.waitUntil(() -> shows(gallery, 0) && shows(gallery, 1) && shows(gallery, 2));
		assertTrue(shows(gallery, 0) && shows(gallery, 1) && shows(gallery, 2));
		assertTrue(gallery.getChildAt(1).getLeft() >= gallery.getChildAt(0).getRight());
		assertFalse(gallery.getChildAt(0).findViewById(R.id.screenshotDefaultImageView).isShown());
		WatchCommandServiceTest.shoot(detail, "target/older-detail-7002.png");

		// the second one opens full screen on that shot
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		DetailScreenshotActivity screen = Robolectric.buildActivity(DetailScreenshotActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ViewPager pager = screen.findViewById(R.id.pager);
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		assertTrue(page.getArguments().getString("ImageUrl").endsWith("/img/shot-7002-2.png"));
		assertEquals("2/3", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());
		ImageView shot = page.getView().findViewById(R.id.screenshot);
		SignInActivityTest.waitUntil(() -> shot.getDrawable() != null);
		assertTrue(shot.getDrawable() != null);
		shadowOf(Looper.getMainLooper()).idle();
		WatchCommandServiceTest.shoot(screen, "target/older-screenshot-7002.png");
	}

	/** The user's installed app's older detail offers Uninstall; confirmed, it opens the phone's uninstaller for the app, on a phone that checks its screens. */
	@Test
	public void installedAppUninstallsThroughThePhone() throws Exception {
		StartTest.installBrowserAndPlayer();
		shadowOf(app).checkActivities(true);
		android.content.pm.PackageInfo chess = new android.content.pm.PackageInfo();
		chess.packageName = "com.example.pocketchess";
		chess.versionCode = 12;
		shadowOf(app.getPackageManager()).installPackage(chess);
		String uninstall = app.getString(R.string.downloaddetailactivity_uninstall);
		DetailViewActivity detail = fromOlderWidget("DOWN", "Pocket Chess", uninstall);
		SignInActivityTest.button(detail.getWindow().getDecorView(), uninstall).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("package:com.example.pocketchess", DownloadServiceTest.await(i -> Intent.ACTION_DELETE.equals(i.getAction())).getDataString());
	}

	/**
	 * An app (Pocket Chess) downloaded on the older detail, installed and then uninstalled through the phone, is offered
	 * for download again on its reopened detail, whose Download asks the server for its file again, writes it whole and
	 * hands it to LG's installer again.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void uninstalledAppDownloadsAgain() throws Exception {
		File chess = readsAs(new File(sdCard(), "LGWorld/Temp/1003.tmp"), "com.example.pocketchess");
		DownloadServiceTest.installLgInstaller();
		StartTest.installBrowserAndPlayer();
		shadowOf(app).checkActivities(true);
		List<String> asked = hold(new CountDownLatch(0), "/apps/files ", "id=1003&");
		String about = "Play chess against a friend or the phone.";
		DetailViewActivity first = fromBrandList("Games", 1, about);
		Intent start = download(first.findViewById(R.id.rightImageButton));
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		assertEquals("1003", DownloadServiceTest.await(INSTALLER).getStringExtra("mID"));
		// the package is installed, as LG's installer leaves it, and the phone says so
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.pocketchess";
		installed.versionCode = 12;
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.pocketchess")));
		// the user leaves the detail by Back, and the phone destroys it
		first.onBackPressed();
		destroyed(first);
		String uninstall = app.getString(R.string.downloaddetailactivity_uninstall);
		DetailViewActivity installedDetail = fromBrandList("Games", 1, uninstall);
		SignInActivityTest.button(installedDetail.getWindow().getDecorView(), uninstall).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("package:com.example.pocketchess", DownloadServiceTest.await(i -> Intent.ACTION_DELETE.equals(i.getAction())).getDataString());
		// the detail, finished as the uninstaller opens, is destroyed too
		destroyed(installedDetail);
		// the phone's uninstaller removes the package and says so
		shadowOf(app.getPackageManager()).deletePackage("com.example.pocketchess");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.pocketchess")));
		shadowOf(Looper.getMainLooper()).idle();

		// the reopened detail offers Download, which downloads the app whole again and hands it to LG's installer
		DetailViewActivity again = fromBrandList("Games", 1, about);
		View button = again.findViewById(R.id.rightImageButton);
		assertEquals(R.drawable.btn_download_selector, shadowOf(button.getBackground()).getCreatedFromResId());
		Robolectric.buildService(DownloadService.class, download(button)).create().startCommand(0, 1);
		assertEquals("1003", DownloadServiceTest.await(INSTALLER).getStringExtra("mID"));
		assertEquals(2, asked.size());
		assertTrue(manifest(chess).contains("Package: com.example.pocketchess"));
		shadowOf(Looper.getMainLooper()).idle();
		WatchCommandServiceTest.shoot(again, "target/older-again-1003.png");
	}

	/** The detail's Wish list button reads as one and saves the product to the user's wish list, which the store then offers to show. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void wishListButtonSavesTheProduct() throws Exception {
		DetailViewActivity detail = fromBrandList("Games", 2, "Islands of sliding puzzles.");
		TextView wish = (TextView) WriteReviewActivityTest.find(detail.getWindow().getDecorView(), app.getString(R.string.myappslistactivity_subtitle_wishlist));
		assertEquals(detail.findViewById(R.id.addToWishListTextView), wish.getParent());
		// looked at once its picture and screenshots have come
		Gallery gallery = detail.findViewById(R.id.gallery);
		SignInActivityTest.waitUntil(() -> pictured(detail.getWindow().getDecorView()) && shows(gallery, 0) && shows(gallery, 1) && shows(gallery, 2));
		WatchCommandServiceTest.shoot(detail, "target/older-detail-wish.png");
		((View) wish.getParent()).performClick();
		String saved = app.getString(R.string.dlg_msg_save_wish_list);
		SignInActivityTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && WriteReviewActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), saved));
		assertTrue(WriteReviewActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), saved));
		assertFalse(detail.findViewById(R.id.addToWishListTextView).isEnabled());
		// the store holds it: the product's detail, opened again, has it on the wish list already
		DetailViewActivity again = fromBrandList("Games", 2, "Islands of sliding puzzles.");
		assertFalse(again.findViewById(R.id.addToWishListTextView).isEnabled());
	}
}
