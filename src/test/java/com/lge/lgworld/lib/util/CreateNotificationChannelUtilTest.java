package com.lge.lgworld.lib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the phone's language changes, the system's broadcast has the app name its notification channels again in the language's words. */
@RunWith(RobolectricTestRunner.class)
public class CreateNotificationChannelUtilTest {

	@Test
	public void localeChangeNamesTheChannelsAgain() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the download channel as the language before named it
		notices.createNotificationChannel(new NotificationChannel("download", "Téléchargements", NotificationManager.IMPORTANCE_HIGH));
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Downloads", notices.getNotificationChannel("download").getName().toString());
	}
}
