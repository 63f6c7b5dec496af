package com.lge.lgworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Video Studio's library results reach the open screens as local broadcasts; a failed install removes the asset's files. */
@RunWith(RobolectricTestRunner.class)
public class QVEBroadcastReceiverTest {

	private static final String STUDIO = "com.lge.videostudio.intent.action.library_";

	@Test
	public void studioResultsReachTheScreens() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final List<Intent> heard = new ArrayList<>();
		IntentFilter filter = new IntentFilter("com.lge.lgworld.intent.action.UST_REFRESH");
		filter.addAction("com.lge.lgworld.intent.action.UST_QVE_EQUEST_PERMISSION");
		filter.addAction("com.lge.lgworld.intent.action.UST_QVE_CHECK_INSTALL");
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				heard.add(intent);
			}
		}, filter);
		File theme = new File(Environment.getExternalStorageDirectory(), "LGWorld/Camera/Theme");
		theme.mkdirs();
		File asset = new File(theme, "asset7.zip");
		File other = new File(theme, "asset8.zip");
		asset.createNewFile();
		other.createNewFile();

		send(context, new Intent(STUDIO + "install_result").putExtra("result", "pass"));
		send(context, new Intent(STUDIO + "install_result").putExtra("result", "need_permission"));
		send(context, new Intent(STUDIO + "install_check_result").putExtra("result", "installed").putExtra("asset_index", 8));
		assertEquals("com.lge.lgworld.intent.action.UST_REFRESH", heard.get(0).getAction());
		assertEquals("com.lge.lgworld.intent.action.UST_QVE_EQUEST_PERMISSION", heard.get(1).getAction());
		assertEquals(8, heard.get(2).getIntExtra("asset_index", -1));
		assertTrue(asset.exists());

		send(context, new Intent(STUDIO + "install_result").putExtra("result", "fail").putExtra("asset_index", 7));
		assertFalse(asset.exists());
		assertTrue(other.exists());
		send(context, new Intent(STUDIO + "delete_request_result").putExtra("result", "fail").putExtra("asset_index", 8));
		assertTrue(other.exists());
		send(context, new Intent(STUDIO + "deleted_on_editor").putExtra("asset_index", 8));
		assertFalse(other.exists());
		assertEquals(5, heard.size());
	}

	private static void send(Context context, Intent intent) {
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
