package com.lge.lgworld.fc.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * LG Backup asks for a restore while the phone's watch is out of range: the service reports back that nothing was restored and which
 * apps failed. With a watch paired, each backed-up watch app is downloaded and sent to the watch once, and the report
 * names the one the store doesn't have. Signed out, it has the user sign in first and then starts again with the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchBackupServiceTest {

	@Test
	public void restoreWithoutWatchReportsFailures() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the phone's watch is paired, and goes out of range: the phone's Bluetooth link to it drops
		WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
		shadowOf(Looper.getMainLooper()).idle();
		final List<Intent> reports = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reports.add(intent);
			}
		}, new IntentFilter("com.lge.service.backup.intent.action.COMPLETED_APP_RESTORE"), Context.RECEIVER_EXPORTED);

		Intent restore = new Intent("com.lge.service.backup.intent.action.REQUEST_APP_RESTORE").setClassName(app, WatchBackupService.class.getName())
				.putStringArrayListExtra("BACKUP_APP_LIST", new ArrayList<>(Arrays.asList("com.example.steps", "com.example.rainwatch")));
		ServiceController<WatchBackupService> service = Robolectric.buildService(WatchBackupService.class, restore).create().startCommand(0, 1);
		// the app's command service binds the watch manager, which answers that no watch is connected
		assertTrue(watch.await(() -> !reports.isEmpty()));
		assertEquals(0, reports.get(0).getIntExtra("key_restore_app_complete_count", -1));
		assertEquals(2, reports.get(0).getStringArrayListExtra("key_failed_app_list").size());
		// it stopped itself: the system ends it, and its install receiver goes
		service.destroy();

		// an empty list ends at once with nothing failed
		service = Robolectric.buildService(WatchBackupService.class, new Intent(restore.getAction()).setClassName(app, WatchBackupService.class.getName())).create().startCommand(0, 2);
		for (int i = 0; i < 100 && reports.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(0, reports.get(1).getIntExtra("key_restore_app_complete_count", -1));
		assertNull(reports.get(1).getStringArrayListExtra("key_failed_app_list"));
		service.destroy();
	}

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	@Test
	public void restoreSendsEachBackedUpAppToTheWatchOnce() throws Exception {
		StoreServer server = new StoreServer();
		try {
			List<Intent> reports = new ArrayList<>();
			List<String> sent = new ArrayList<>();
			ServiceController<WatchBackupService> service = restore(server, reports, sent, () -> {});
			assertEquals(Arrays.asList("2001", "2003"), sent);
			assertEquals(1, reports.size());
			assertEquals(2, reports.get(0).getIntExtra("key_restore_app_complete_count", -1));
			assertEquals(Arrays.asList("com.example.gone"), reports.get(0).getStringArrayListExtra("key_failed_app_list"));
			service.destroy();
		} finally {
			server.stop();
		}
	}

	/** A phone app the store installs while a restore downloads doesn't end the restore: LG Backup hears once both watch apps are on the watch. */
	@Test
	public void phoneAppInstalledDuringTheRestoreDoesNotEndItEarly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			List<Intent> reports = new ArrayList<>();
			List<String> sent = new ArrayList<>();
			// while the first one downloads, the phone finishes installing a phone app from the store
			ServiceController<WatchBackupService> service = restore(server, reports, sent, () -> LocalBroadcastManager.getInstance(app)
					.sendBroadcast(new Intent("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE").putExtra("Install_Id", "1003")));
			// the report comes once both apps are on the watch
			assertEquals(Arrays.asList("1003", "2001", "2003"), sent);
			assertEquals(2, reports.get(0).getIntExtra("key_restore_app_complete_count", -1));
			service.destroy();
		} finally {
			server.stop();
		}
	}

	/**
	 * LG Backup asks a signed-in phone with its watch paired, just after a fresh start of the app's process, for two of the
	 * watch's default apps it saved and one the store doesn't have. The downloads run in the app's download service, as the
	 * system starts it, and firstDownload runs as the first one starts. Once LG Backup has its first report in reports,
	 * sent gets the installs the watch completed; the running service is returned, for the test to end.
	 */
	private static ServiceController<WatchBackupService> restore(StoreServer server, final List<Intent> reports, List<String> sent, Runnable firstDownload) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a phone's external storage holds the app's own files, mounted, with room to spare
		ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WriteReviewActivityTest.serve(server);
		LGLicensingServiceTest.signIn();
		WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
		// a fresh start of the app's process: no download running and no one observing the watch
		DownloadServiceTest.freshProcess(app);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reports.add(intent);
			}
		}, new IntentFilter("com.lge.service.backup.intent.action.COMPLETED_APP_RESTORE"), Context.RECEIVER_EXPORTED);
		final List<String> installs = WatchCommandServiceTest.installsCompleted();

		Intent restore = new Intent("com.lge.service.backup.intent.action.REQUEST_APP_RESTORE").setClassName(app, WatchBackupService.class.getName())
				.putStringArrayListExtra("BACKUP_APP_LIST", new ArrayList<>(Arrays.asList("com.example.steps", "com.example.face.bignumbers", "com.example.gone")));
		ServiceController<WatchBackupService> service = Robolectric.buildService(WatchBackupService.class, restore).create().startCommand(0, 1);
		final Set<Intent> downloads = Collections.newSetFromMap(new IdentityHashMap<>());
		assertTrue(watch.await(() -> {
			for (Intent started : new ArrayList<>(shadowOf(app).getAllStartedServices()))
				if (DownloadService.class.getName().equals(started.getComponent().getClassName()) && downloads.add(started)) {
					if (downloads.size() == 1)
						firstDownload.run();
					Robolectric.buildService(DownloadService.class, started).create().startCommand(0, downloads.size());
				}
			return !reports.isEmpty();
		}));
		watch.deliver();
		sent.addAll(installs);
		return service;
	}

	@Test
	public void signedOutRestoreSignsInFirst() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			WriteReviewActivityTest.serve(server);
			WatchCommandServiceTest.Watch watch = WatchCommandServiceTest.pairWatch();
			DownloadServiceTest.freshProcess(app);
			// nobody is signed in: the service opens its sign-in screen with the list and stops
			Intent restore = new Intent("com.lge.service.backup.intent.action.REQUEST_APP_RESTORE").setClassName(app, WatchBackupService.class.getName())
					.putStringArrayListExtra("BACKUP_APP_LIST", new ArrayList<>(Arrays.asList("com.example.steps")));
			ServiceController<WatchBackupService> service = Robolectric.buildService(WatchBackupService.class, restore).create().startCommand(0, 1);
			Intent[] login = new Intent[1];
			assertTrue(watch.await(() -> (login[0] = shadowOf(app).getNextStartedActivity()) != null));
			service.destroy();
			// the user signs in at the LG account app it opens, and the restore starts again with the list
			BackupLoginActivity screen = Robolectric.buildActivity(BackupLoginActivity.class, login[0]).setup().get();
			LGLicensingServiceTest.signInAt(screen);
			assertTrue(screen.isFinishing());
			Intent again = shadowOf(app).getNextStartedService();
			while (!WatchBackupService.class.getName().equals(again.getComponent().getClassName()))
				again = shadowOf(app).getNextStartedService();
			assertEquals(restore.getStringArrayListExtra("BACKUP_APP_LIST"), again.getStringArrayListExtra("BACKUP_APP_LIST"));
		} finally {
			server.stop();
		}
	}
}
