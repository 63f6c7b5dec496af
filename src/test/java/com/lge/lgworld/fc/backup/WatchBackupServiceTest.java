package com.lge.lgworld.fc.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lge.lgworld.fc.watch.WatchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** LG Backup asks for a restore on a phone with no watch: the service reports back that nothing was restored and which apps failed. */
@RunWith(RobolectricTestRunner.class)
public class WatchBackupServiceTest {

	@Test
	public void restoreWithoutWatchReportsFailures() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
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
		WatchManager watch = WatchManager.getInstance(app);
		for (int i = 0; i < 100 && watch.countObservers() == 0; i++) {
			Thread.sleep(50);
		}
		// the service reads its list right after it starts to observe
		Thread.sleep(200);
		// the watch service reports that no watch is connected
		watch.setConnected(false);
		shadowOf(Looper.getMainLooper()).idle();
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
}
