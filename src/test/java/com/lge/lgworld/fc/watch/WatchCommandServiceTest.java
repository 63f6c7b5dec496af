package com.lge.lgworld.fc.watch;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.StartTest;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.MainWatchActivity;
import com.lge.watchstore.command.LunaCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Job 8: the store reaches the paired watch through the watch manager: the watch store learns the watch from it; an app sent to the watch is installed there and counted as installed by the store, a removed one no longer, and one whose file falls short fails. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class WatchCommandServiceTest {

	public static final ComponentName MANAGER = new ComponentName("com.lge.wman", "com.lge.watchstore.watchmanager.WatchCommandService");

	/**
	 * The device side of a phone paired with a watch (README, "Stand-ins"): the watch manager app is installed, its
	 * stand-in answers the bind to its command service, and the app's own command service runs once, as the system
	 * runs it, getting each intent the app starts it with.
	 */
	public static class Watch {
		private final Application app = RuntimeEnvironment.getApplication();
		private final WatchCommandService commands;
		private final Set<Intent> delivered = Collections.newSetFromMap(new IdentityHashMap<>());

		private Watch() {
			PackageInfo manager = new PackageInfo();
			manager.packageName = MANAGER.getPackageName();
			manager.applicationInfo = new ApplicationInfo();
			manager.applicationInfo.packageName = manager.packageName;
			shadowOf(app.getPackageManager()).installPackage(manager);
			Intent bind = new Intent("com.lge.watchstore.START_COMMAND_SERVICE").setComponent(MANAGER);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, MANAGER, Robolectric.buildService(com.lge.watchstore.watchmanager.WatchCommandService.class, bind).create().get().onBind(bind));
			Intent own = new Intent().setClassName(app, WatchCommandService.class.getName());
			commands = Robolectric.buildService(WatchCommandService.class, own).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(own, own.getComponent(), commands.onBind(own));
		}

		/** Hands the app's command service the intents started since, and runs the main thread. */
		public void deliver() {
			List<Intent> all;
			try {
				all = shadowOf(app).getAllStartedServices();
			} catch (ConcurrentModificationException e) {
				// the app's threads start services too: the next round reads the list again
				all = Collections.emptyList();
			}
			for (Intent started : all)
				if (started.getComponent() != null && WatchCommandService.class.getName().equals(started.getComponent().getClassName()) && delivered.add(started))
					commands.onStartCommand(started, 0, delivered.size());
			shadowOf(Looper.getMainLooper()).idle();
		}

		public boolean await(BooleanSupplier done) throws InterruptedException {
			for (int i = 0; i < 100; i++) {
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

	private List<Intent> listen(String action) {
		final List<Intent> results = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent);
			}
		}, new IntentFilter(action));
		return results;
	}

	/** Starts the command service with the intent the app's IPK installer sends for a downloaded watch app, whole or short of the size the store gave. */
	private void sendIpk(boolean whole) throws Exception {
		File ipk = new File(app.getFilesDir(), "2001.ipk");
		String control = "Package: com.example.steps\nVersion: 2\n";
		Files.write(ipk.toPath(), String.format("!<arch>\n%-48s%-10d`\n%s", "control", control.length(), control).getBytes("US-ASCII"));
		app.startService(new Intent().setClassName(app, WatchCommandService.class.getName()).putExtra("WatchManager_Command", LunaCommand.INSTALL_IPK)
				.putExtra("WatchManager_FILEPATH", ipk.getPath()).putExtra("WatchManager_FILESIZE", ipk.length() + (whole ? 0 : 1)).putExtra("WatchManager_APP_TITLE", "Step Counter")
				.putExtra("AppID", "2001").putExtra("APP_PACKAGE_NAME", "com.example.steps").putExtra("APP_VERSIONCODE", "2"));
	}

	@Test
	public void appSentToTheWatchIsInstalledThere() throws Exception {
		StoreServer server = new StoreServer();
		ActivityController<MainWatchActivity> controller = null;
		try {
			serve(server);
			Watch watch = pairWatch();
			controller = Robolectric.buildActivity(MainWatchActivity.class, new Intent("com.lge.lgworld.action.watchstore").setClassName(app, MainWatchActivity.class.getName())).setup();
			MainWatchActivity store = controller.get();
			// the store binds the watch manager, hears the watch is connected, and asks for its properties and apps
			assertTrue(watch.await(() -> "W270".equals(new WatchPrefs(app).getModelName())));
			assertTrue(watch.await(() -> shows(store.getWindow().getDecorView(), "Step Counter")));

			List<Intent> installed = listen("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
			sendIpk(true);
			assertTrue(watch.await(() -> !installed.isEmpty()));
			assertEquals("2001", installed.get(0).getStringExtra("Install_Id"));
			assertTrue(ContentsInstallChecker.isCached(app, "com.example.steps"));

			// the detail's Remove: the watch drops the app and the store no longer counts it
			List<Intent> removed = listen("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
			app.startService(new Intent().setClassName(app, WatchCommandService.class.getName()).putExtra("WatchManager_Command", LunaCommand.REMOVE_IPK)
					.putExtra("AppID", "2001").putExtra("APP_PACKAGE_NAME", "com.example.steps"));
			assertTrue(watch.await(() -> !removed.isEmpty()));
			assertEquals("com.example.steps", removed.get(0).getStringExtra("package"));
			assertFalse(ContentsInstallChecker.isCached(app, "com.example.steps"));

			// an IPK that reached the manager short of its size is not installed: the store reports the failure
			List<Intent> failed = listen("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
			sendIpk(false);
			assertTrue(watch.await(() -> !failed.isEmpty()));
			assertEquals("2001", failed.get(0).getStringExtra("applId"));
			assertFalse(ContentsInstallChecker.isCached(app, "com.example.steps"));
		} finally {
			if (controller != null)
				controller.pause().stop().destroy();
			server.stop();
		}
	}
}
