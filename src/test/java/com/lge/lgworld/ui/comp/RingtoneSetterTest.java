package com.lge.lgworld.ui.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.StorageManager;
import com.owlike.genson.GensonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** "Set as ringtone": a downloaded phone ringtone opens the system's ringtone picker; a watch ringtone is copied and sent to the watch manager. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneSetterTest {

	/** The platform's media store holding the downloaded ringtone. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"55", "Morning Bell", "4001.mp3", StorageManager.getInstance().getStorageRoot() + "/LGWorld/Ringtones/4001.mp3"});
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static Contents ringtone(String device) {
		return new GensonBuilder().useRuntimeType(true).failOnMissingProperty(false).create().deserialize("{\"id\":\"4001\",\"categoryId\":\"305\",\"title\":\"Morning Bell\","
				+ "\"apps\":[{\"deviceType\":\"" + device + "\",\"name\":\"morning_bell\",\"file\":{\"ext\":\"mp3\",\"size\":\"8044\"}}]}", Contents.class);
	}

	@Test
	public void setsPhoneAndWatchRingtones() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(Media.class, "media");
		// the detail screen that holds the button
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		View button = new View(screen);
		// the device has been up for a while (a click within 300 ms of boot is taken as a double tap)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		new RingtoneSetter(screen, ringtone("P")).onClick(button);
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.settings.Settings$RingtonePickerActivity", picker.getComponent().getClassName());
		assertEquals(1, picker.getIntExtra("android.intent.extra.ringtone.TYPE", -1));

		// a watch ringtone is copied beside the phone's and sent to the watch manager app
		File ringtones = new File(StorageManager.getInstance().getStorageRoot(), "LGWorld/Ringtones");
		ringtones.mkdirs();
		Files.write(new File(ringtones, "4001.mp3").toPath(), new byte[] {1, 2, 3});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		new RingtoneSetter(screen, ringtone("W")).onClick(button);
		assertEquals(3, new File(ringtones, "ws_4001.mp3").length());
		assertEquals("com.lge.wman", shadowOf(app).getNextStartedService().getPackage());
	}
}
