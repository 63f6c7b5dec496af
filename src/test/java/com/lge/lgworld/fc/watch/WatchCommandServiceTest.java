package com.lge.lgworld.fc.watch;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TabWidget;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.MainActivityTest;
import com.lge.lgworld.ui.activity.MainWatchActivity;
import com.lge.lgworld.ui.activity.MainWatchActivityTest;
import com.lge.lgworld.ui.activity.MyAppsListActivity;
import com.lge.lgworld.ui.activity.ProductDetailsActivity;
import com.lge.lgworld.ui.comp.RingtoneFragment;
import com.lge.lgworld.ui.comp.RingtoneSetterTest;
import com.lge.watchstore.command.LunaCommand;
import com.lge.watchstore.watchmanager.WmanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * A watch app installed from its detail in the watch store reaches the paired watch through the watch manager,
 * and the detail shows it installed; a newer version in the store is offered as an update on the detail opened again
 * and in My apps, and installed; opened again the detail still shows it installed, and its Delete removes it from the
 * watch. An IPK that reaches the manager short of its size is reported failed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class WatchCommandServiceTest {

	public static final ComponentName MANAGER = new ComponentName("com.lge.wman", "com.lge.watchstore.watchmanager.WatchCommandService");

	/**
	 * The device side of a phone paired with a watch (README, "Stand-ins"): the watch manager app is installed, its
	 * stand-in answers the bind to its command service, and the app's own command service runs once, as the system
	 * runs it, getting each intent the app starts it with. It reads the started intents without taking them: an
	 * intent a test takes (getNextStartedService) before it looks is not delivered.
	 */
	public static class Watch {
		private final Application app = RuntimeEnvironment.getApplication();
		private final WatchCommandService commands;
		private final WmanService peer;
		private final Set<Intent> delivered = Collections.newSetFromMap(new IdentityHashMap<>());

		private Watch() {
			// the app's record of the watch starts with this pairing, not with the last test's
			ReflectionHelpers.setStaticField(WatchManager.class, "instance", null);
			PackageInfo manager = new PackageInfo();
			manager.packageName = MANAGER.getPackageName();
			manager.applicationInfo = new ApplicationInfo();
			manager.applicationInfo.packageName = manager.packageName;
			shadowOf(app.getPackageManager()).installPackage(manager);
			Intent bind = new Intent("com.lge.watchstore.START_COMMAND_SERVICE").setComponent(MANAGER);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, MANAGER, Robolectric.buildService(com.lge.watchstore.watchmanager.WatchCommandService.class, bind).create().get().onBind(bind));
			// its peer service, which the f/wman client binds to send files and calls to the watch; the client hands it
			// this app's signature, which an installed app has (Robolectric's package has none)
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0a0b0c") };
			Intent peer = new Intent("com.lge.wman.api.r1.WmanService").setPackage(MANAGER.getPackageName());
			this.peer = Robolectric.buildService(WmanService.class, peer).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(peer, new ComponentName(MANAGER.getPackageName(), WmanService.class.getName()), this.peer.onBind(peer));
			Intent own = new Intent().setClassName(app, WatchCommandService.class.getName());
			commands = Robolectric.buildService(WatchCommandService.class, own).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(own, own.getComponent(), commands.onBind(own));
		}

		/** The intents the app started services with so far. */
		private List<Intent> startedServices() {
			try {
				return shadowOf(app).getAllStartedServices();
			} catch (ConcurrentModificationException e) {
				// the app's threads start services too: the next round reads the list again
				return Collections.emptyList();
			}
		}

		/** The first intent the app started the service of the given class with, without taking it. */
		public Intent started(Class<?> service) {
			for (Intent intent : startedServices())
				if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName()))
					return intent;
			return null;
		}

		/** Hands the app's command service the intents started since, and runs the main thread. */
		public void deliver() {
			for (Intent started : startedServices())
				if (started.getComponent() != null && WatchCommandService.class.getName().equals(started.getComponent().getClassName()) && delivered.add(started))
					commands.onStartCommand(started, 0, delivered.size());
			shadowOf(Looper.getMainLooper()).idle();
		}

		public boolean await(BooleanSupplier done) throws InterruptedException {
			for (int i = 0; i < 200; i++) {
				deliver();
				if (done.getAsBoolean())
					return true;
				Thread.sleep(50);
			}
			return false;
		}
	}

	public static Watch pairWatch() {
		return new Watch();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void watchAppInstalledFromItsDetailAndDeleted() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> store = null;
		ActivityController<ProductDetailsActivity> detail = null;
		ActivityController<MyAppsListActivity> apps = null;
		try {
			DownloadServiceTest.freshProcess(app);
			// a phone's external storage holds the app's own files (Robolectric keeps the two apart), mounted
			ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			serve(server);
			LGLicensingServiceTest.signIn();
			Watch watch = pairWatch();
			store = Robolectric.buildActivity(MainWatchActivity.class, new Intent("com.lge.lgworld.action.watchstore").setClassName(app, MainWatchActivity.class.getName())).setup();
			Activity home = store.get();
			// the store binds the watch manager, hears the watch is connected, and asks for its properties and apps
			assertTrue(watch.await(() -> "W270".equals(new WatchPrefs(app).getModelName())));
			detail = Robolectric.buildActivity(ProductDetailsActivity.class, tap(watch, home, "Step Counter")).setup();
			Activity screen = detail.get();
			assertTrue(watch.await(() -> shows(screen.getWindow().getDecorView(), "Counts steps on the wrist.")));
			Button install = screen.findViewById(R.id.detailRightBtn);
			assertEquals("Download", install.getText().toString());
			install.performClick();

			// the download service gets the IPK from the server, and the installer sends it through the watch manager
			assertTrue(watch.await(() -> watch.started(DownloadService.class) != null));
			Robolectric.buildService(DownloadService.class, watch.started(DownloadService.class)).create().startCommand(0, 1);
			assertTrue(watch.await(() -> install.isShown() && "Open".contentEquals(install.getText())));
			assertTrue(ContentsInstallChecker.isCached(app, "com.example.steps"));
			shoot(screen, "target/watch-app-installed.png");
			// a watch's screenshots are square, as is their slot: no blank band above and below them
			View shot = screen.findViewById(R.id.screenshotImageView);
			assertEquals(shot.getWidth(), shot.getHeight());

			// the seller releases a newer version: the detail, left and opened again from its item, and My apps' updates offer it
			server.release("2001", "3", "1.1");
			detail.pause().stop().destroy();
			detail = Robolectric.buildActivity(ProductDetailsActivity.class, tap(watch, home, "Step Counter")).setup();
			Activity newer = detail.get();
			Button update = newer.findViewById(R.id.detailRightBtn);
			assertTrue(watch.await(() -> update.isShown() && "Update".contentEquals(update.getText())));
			shoot(newer, "target/watch-app-update.png");
			MainWatchActivityTest.tap((MainWatchActivity) home, "My apps");
			apps = Robolectric.buildActivity(MyAppsListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
			Activity mine = apps.get();
			View updates = find(mine.getWindow().getDecorView(), "Update");
			while (!(updates.getParent() instanceof TabWidget))
				updates = (View) updates.getParent();
			updates.performClick();
			// the pager slides to the tab as the screen is drawn: the page in view, not Purchase history beside it, lists the update
			ViewPager pager = mine.findViewById(R.id.pager);
			assertTrue(watch.await(() -> {
				MainActivityTest.slide(mine);
				View row = inView(pager, "Step Counter");
				return row != null && row.isShown() && row.getHeight() > 0;
			}));
			shoot(mine, "target/watch-my-apps-update.png");

			// Update sends the newer IPK to the watch (the download service runs its queue for any start)
			update.performClick();
			Robolectric.buildService(DownloadService.class, watch.started(DownloadService.class)).create().startCommand(0, 1);
			assertTrue(watch.await(() -> update.isShown() && "Open".contentEquals(update.getText())));

			// left and opened again from its item, the detail finds the app among the watch's: Delete and Open
			detail.pause().stop().destroy();
			detail = Robolectric.buildActivity(ProductDetailsActivity.class, tap(watch, home, "Step Counter")).setup();
			Activity again = detail.get();
			Button opens = again.findViewById(R.id.detailRightBtn);
			assertTrue(watch.await(() -> opens.isShown() && "Open".contentEquals(opens.getText())));
			shoot(again, "target/watch-app-reopened.png");

			// Delete, once confirmed, has the watch drop the app
			Button delete = again.findViewById(R.id.detailLeftBtn);
			assertEquals("Delete", delete.getText().toString());
			// its label scrolls when too long, as the phone detail's Delete does
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(TextUtils.TruncateAt.MARQUEE, delete.getEllipsize());
			delete.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(watch.await(() -> !ContentsInstallChecker.isCached(app, "com.example.steps")));
			assertTrue(watch.await(() -> "Download".contentEquals(opens.getText())));
		} finally {
			if (apps != null)
				apps.pause().stop().destroy();
			if (detail != null)
				detail.pause().stop().destroy();
			if (store != null)
				store.pause().stop().destroy();
			server.stop();
		}
	}

	/** The view that shows the text on the page the pager holds in view, or null. */
	public static View inView(ViewPager pager, String text) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return find(pager.getChildAt(i), text);
		return null;
	}

	/** Saves a picture of the screen as a PNG. */
	public static void shoot(Activity screen, String path) throws Exception {
		shoot(screen.getWindow().getDecorView(), path);
	}

	/** Saves a picture of a view as a PNG. */
	public static void shoot(View view, String path) throws Exception {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(path)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void shortIpkIsReportedFailed() throws Exception {
		Watch watch = pairWatch();
		// the start every screen makes: the command service binds the watch manager and asks whether the watch is connected
		app.startService(new Intent().setClassName(app, WatchCommandService.class.getName()).putExtra("WatchManager_Command", LunaCommand.NONE));
		assertTrue(watch.await(() -> WatchManager.getInstance(app).isConnected()));
		List<Intent> failed = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				failed.add(intent);
			}
		}, new IntentFilter("com.lge.lgworld.intent.action.UST_INSTALL_FAIL"));
		// the installer's intent for a downloaded IPK, whose file is a byte short of the size the store gave
		File ipk = new File(app.getFilesDir(), "2001.ipk");
		String control = "Package: com.example.steps\nVersion: 2\n";
		Files.write(ipk.toPath(), String.format("!<arch>\n%-48s%-10d`\n%s", "control", control.length(), control).getBytes("US-ASCII"));
		app.startService(new Intent().setClassName(app, WatchCommandService.class.getName()).putExtra("WatchManager_Command", LunaCommand.INSTALL_IPK)
				.putExtra("WatchManager_FILEPATH", ipk.getPath()).putExtra("WatchManager_FILESIZE", ipk.length() + 1).putExtra("WatchManager_APP_TITLE", "Step Counter")
				.putExtra("AppID", "2001").putExtra("APP_PACKAGE_NAME", "com.example.steps").putExtra("APP_VERSIONCODE", "2"));
		assertTrue(watch.await(() -> !failed.isEmpty()));
		assertEquals("2001", failed.get(0).getStringExtra("applId"));
		assertFalse(ContentsInstallChecker.isCached(app, "com.example.steps"));
	}

	/**
	 * A signed-in user's phone, its external storage mounted, paired with a watch, in a fresh process of the app; the
	 * first screen the app opens starts its command service, which hears the watch is connected.
	 */
	private Watch signedInWithWatch(StoreServer server) throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadServiceTest.freshProcess(app);
		serve(server);
		LGLicensingServiceTest.signIn();
		return pairWatch();
	}

	/** Taps the item of that title on the watch store's home, as a user does; returns the intent of the detail it opens. */
	public static Intent tap(Watch watch, Activity home, String title) throws InterruptedException {
		assertTrue(watch.await(() -> shows(home.getWindow().getDecorView(), title)));
		View item = find(home.getWindow().getDecorView(), title);
		while (!item.hasOnClickListeners())
			item = (View) item.getParent();
		item.performClick();
		return detailStarted(watch);
	}

	/** The intent of the detail the app started. */
	private static Intent detailStarted(Watch watch) throws InterruptedException {
		Intent[] open = new Intent[1];
		assertTrue(watch.await(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && open[0].getComponent() != null
				&& ProductDetailsActivity.class.getName().equals(open[0].getComponent().getClassName())));
		return open[0];
	}

	/**
	 * Downloads the watch item from its detail, which the intent opens, and waits until the detail offers the action
	 * the download makes ready; returns the detail.
	 */
	private ActivityController<ProductDetailsActivity> download(Watch watch, Intent open, String action) throws Exception {
		ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup();
		Button button = detail.get().findViewById(R.id.detailRightBtn);
		assertTrue(watch.await(() -> button.isShown() && "Download".contentEquals(button.getText())));
		button.performClick();
		// the download service runs its queue for any start
		assertTrue(watch.await(() -> watch.started(DownloadService.class) != null));
		Robolectric.buildService(DownloadService.class, watch.started(DownloadService.class)).create().startCommand(0, 1);
		assertTrue(watch.await(() -> button.isShown() && action.contentEquals(button.getText())));
		// the device has been up a while: a tap within 300 ms of its start is taken for a second tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return detail;
	}

	/** The detail, left and opened again from its item on the store's home, offers the action of an installed item. */
	private void reopened(Watch watch, ActivityController<ProductDetailsActivity> detail, Activity home, String title, String action) throws Exception {
		detail.pause().stop().destroy();
		Intent open = tap(watch, home, title);
		detail = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup();
		Activity screen = detail.get();
		Button button = screen.findViewById(R.id.detailRightBtn);
		assertTrue(watch.await(() -> button.isShown() && action.contentEquals(button.getText())));
		shoot(screen, "target/watch-" + open.getBundleExtra("APP_INFO").getString("URL").replaceAll(".*/", "") + "-reopened.png");
		detail.pause().stop().destroy();
	}

	/**
	 * From the watch store's home a user sends to the paired watch a clock face (Apply sets it), a ringtone (its
	 * preview plays; Apply copies it through the watch manager's peer service, which sets it as the watch's ringtone)
	 * and a wallpaper (sent by Bluetooth file transfer); each detail opened again shows the item installed.
	 */
	@Test
	@Config(shadows = RingtoneSetterTest.Scanner.class)
	public void clockFaceRingtoneAndWallpaperReachTheWatch() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> store = null;
		try {
			Robolectric.setupContentProvider(RingtoneSetterTest.Media.class, "media");
			Watch watch = signedInWithWatch(server);
			store = Robolectric.buildActivity(MainWatchActivity.class, new Intent("com.lge.lgworld.action.watchstore").setClassName(app, MainWatchActivity.class.getName())).setup();
			Activity home = store.get();

			Intent open = tap(watch, home, "Big Numbers");
			ActivityController<ProductDetailsActivity> detail = download(watch, open, "Apply");
			detail.get().findViewById(R.id.detailRightBtn).performClick();
			assertTrue(watch.await(() -> app.getString(R.string.complete_to_set_clock_theme).equals(ShadowToast.getTextOfLatestToast())));
			reopened(watch, detail, home, "Big Numbers", "Apply");

			open = tap(watch, home, "Wrist Chime");
			detail = download(watch, open, "Apply");
			// its preview plays on the phone first
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
			detail.get().findViewById(R.id.playImageButton).performClick();
			RingtoneFragment player = (RingtoneFragment) detail.get().getSupportFragmentManager().findFragmentByTag("fPre");
			assertTrue(watch.await(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying()));
			detail.get().findViewById(R.id.detailRightBtn).performClick();
			assertTrue(watch.await(() -> app.getString(R.string.msg_changed_ringtone).equals(ShadowToast.getTextOfLatestToast())));
			// the watch received the file and rings with it
			Map<String, Object> settings = ReflectionHelpers.getField(watch.peer, "settings");
			assertEquals("/media/internal/watchmanager/com.lge.wman/ringtones/ws_2004.mp3", settings.get("ringTonePath"));
			assertTrue(ReflectionHelpers.<Map<String, Long>>getField(watch.peer, "files").containsKey("system://ringtones/ws_2004.mp3"));
			reopened(watch, detail, home, "Wrist Chime", "Apply");

			open = tap(watch, home, "Night Sky");
			detail = download(watch, open, app.getString(R.string.bluetooth_profile_opp));
			List<String> sent = installsCompleted();
			detail.get().findViewById(R.id.detailRightBtn).performClick();
			assertTrue(watch.await(() -> sent.contains("2005")));
			reopened(watch, detail, home, "Night Sky", app.getString(R.string.bluetooth_profile_opp));
		} finally {
			if (store != null)
				store.pause().stop().destroy();
			server.stop();
		}
	}

	/** The ids of the contents the app tells itself are installed (UST_INSTALL_COMPLETE), as they come. */
	public static List<String> installsCompleted() {
		List<String> sent = new ArrayList<>();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent.getStringExtra("Install_Id"));
			}
		}, new IntentFilter("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE"));
		return sent;
	}

	/** A watch music track, opened by a link to it and downloaded, is sent through the watch manager, which copies it to the watch. */
	@Test
	@Config(shadows = RingtoneSetterTest.Scanner.class)
	public void musicReachesTheWatch() throws Exception {
		StoreServer server = new StoreServer();
		try {
			Robolectric.setupContentProvider(RingtoneSetterTest.Media.class, "media");
			Watch watch = signedInWithWatch(server);
			Robolectric.buildActivity(GateActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=wrist_waltz"))).setup();
			ActivityController<ProductDetailsActivity> detail = download(watch, detailStarted(watch), "Apply");
			List<String> sent = installsCompleted();
			detail.get().findViewById(R.id.detailRightBtn).performClick();
			assertTrue(watch.await(() -> {
				watch.deliver();
				return sent.contains("2007");
			}));
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A watch app under DRM, opened by a link to it, downloads, but the licence server refuses its licence: the watch doesn't get it, and the detail offers to install it again. */
	@Test
	public void protectedWatchAppIsRefusedItsLicence() throws Exception {
		StoreServer server = new StoreServer();
		try {
			Watch watch = signedInWithWatch(server);
			Robolectric.buildActivity(GateActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=com.example.safenotes"))).setup();
			ActivityController<ProductDetailsActivity> detail = download(watch, detailStarted(watch), "Install");
			assertFalse(ContentsInstallChecker.isCached(app, "com.example.safenotes"));
			// its detail tells the date its rights run to
			assertTrue(shows(detail.get().getWindow().getDecorView(), ": 2027.04.01"));
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A watch default app the user downloads again from its detail is told installed by a notice that opens the watch's default apps, as the store marks it one. */
	@Test
	public void defaultAppInstalledOpensTheDefaultAppsFromItsNotice() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> store = null;
		try {
			Watch watch = signedInWithWatch(server);
			store = Robolectric.buildActivity(MainWatchActivity.class, new Intent("com.lge.lgworld.action.watchstore").setClassName(app, MainWatchActivity.class.getName())).setup();
			download(watch, tap(watch, store.get(), "Step Counter"), "Open").pause().stop().destroy();
			ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			// the installed notice stands beside the download's (its id, one up)
			assertTrue(watch.await(() -> notices.getNotification(2002) != null));
			Intent open = shadowOf(notices.getNotification(2002).contentIntent).getSavedIntent();
			assertEquals("LGSW_INVOKE_WATCH_DEFAULT", open.getStringExtra("lgworld.receiver"));
		} finally {
			if (store != null)
				store.pause().stop().destroy();
			server.stop();
		}
	}

	/** A watch download the network left paused (an app the watch came without), opened from its notification, shows the pause with one Cancel. */
	@Test
	public void pausedWatchDownloadOpensFromItsNotification() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> store = null;
		try {
			DownloadServiceTest.mountedStorage(app);
			serve(server);
			LGLicensingServiceTest.signIn();
			Watch watch = pairWatch();
			store = Robolectric.buildActivity(MainWatchActivity.class, new Intent("com.lge.lgworld.action.watchstore").setClassName(app, MainWatchActivity.class.getName())).setup();
			assertTrue(watch.await(() -> "W270".equals(new WatchPrefs(app).getModelName())));
			ActivityController<ProductDetailsActivity> first = Robolectric.buildActivity(ProductDetailsActivity.class, tap(watch, store.get(), "Rain Watch")).setup();
			Button install = first.get().findViewById(R.id.detailRightBtn);
			assertTrue(watch.await(() -> install.isShown() && "Download".contentEquals(install.getText())));
			install.performClick();
			assertTrue(watch.await(() -> watch.started(DownloadService.class) != null));
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			Robolectric.buildService(DownloadService.class, watch.started(DownloadService.class)).create().startCommand(0, 1);
			ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			assertTrue(watch.await(() -> notices.getNotification(2002) != null));
			first.pause().stop().destroy();
			notices.getNotification(2002).contentIntent.send();
			ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, DownloadServiceTest.await(i -> i.getComponent() != null
					&& ProductDetailsActivity.class.getName().equals(i.getComponent().getClassName()))).setup();
			Activity screen = detail.get();
			assertTrue(watch.await(() -> shows(screen.getWindow().getDecorView(), app.getString(R.string.msg_download_condition_paused_wifionly))));
			assertFalse(screen.findViewById(R.id.detailProgressBtn).isShown());
			detail.pause().stop().destroy();
		} finally {
			if (store != null)
				store.pause().stop().destroy();
			server.stop();
		}
	}

	/** An IPK the installer sends to the app's command service just started, before it bound the watch manager, still reaches the watch. */
	@Test
	public void ipkSentBeforeTheManagerIsBoundIsInstalled() throws Exception {
		Watch watch = pairWatch();
		List<String> sent = installsCompleted();
		File ipk = new File(app.getFilesDir(), "2001.ipk");
		String control = "Package: com.example.steps\nVersion: 2\n";
		Files.write(ipk.toPath(), String.format("!<arch>\n%-48s%-10d`\n%s", "control", control.length(), control).getBytes("US-ASCII"));
		app.startService(new Intent().setClassName(app, WatchCommandService.class.getName()).putExtra("WatchManager_Command", LunaCommand.INSTALL_IPK)
				.putExtra("WatchManager_FILEPATH", ipk.getPath()).putExtra("WatchManager_FILESIZE", ipk.length()).putExtra("WatchManager_APP_TITLE", "Step Counter")
				.putExtra("AppID", "2001").putExtra("APP_PACKAGE_NAME", "com.example.steps").putExtra("APP_VERSIONCODE", "2"));
		assertTrue(watch.await(() -> sent.contains("2001")));
	}

	/**
	 * The app's command service, started to ask the watch's properties before it bound the watch manager, then stopped, ends
	 * without unbinding a connection it never made, which the platform refuses.
	 */
	@Test
	public void serviceStoppedBeforeItBoundEnds() {
		pairWatch();
		shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
		Intent start = new Intent().setClassName(app, WatchCommandService.class.getName()).putExtra("WatchManager_Command", LunaCommand.ALL_SYSTEM_PROPERTY);
		Robolectric.buildService(WatchCommandService.class, start).create().startCommand(0, 1).destroy();
	}
}
