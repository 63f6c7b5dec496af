package com.lge.lgworld.ui.comp;

import static com.lge.lgworld.freecontent.service.DownloadServiceTest.await;
import static com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest.fromDrawer;
import static com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest.fromHome;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Button;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;

import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * "Set": a ringtone or wallpaper downloaded from its detail is set from the detail's button (a video or a Hi-Fi track is opened from
 * it); a watch ringtone's way to the watch is WatchCommandServiceTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RingtoneSetterTest.Scanner.class, StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class RingtoneSetterTest {

	/** The platform's media store: the rows its scanner added; a LIKE argument matches title or path. */
	public static class Media extends ContentProvider {
		static final List<String[]> rows = new ArrayList<>();
		static final String[] COLUMNS = {"_id", "title", "_display_name", "_data"};

		static Uri add(String kind, String title, String path) {
			synchronized (rows) {
				rows.add(new String[] {String.valueOf(rows.size() + 55), title, new File(path).getName(), path});
				return Uri.parse("content://media/external/" + kind + "/media/" + rows.get(rows.size() - 1)[0]);
			}
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection == null ? COLUMNS : projection;
			MatrixCursor cursor = new MatrixCursor(columns);
			synchronized (rows) {
				for (String[] row : rows) {
					String like = args == null || args.length == 0 ? null : args[0].replace("%", ".*");
					if (like != null && !row[1].matches(like) && !row[3].matches(like))
						continue;
					Object[] values = new Object[columns.length];
					for (int i = 0; i < columns.length; i++)
						values[i] = Arrays.asList(COLUMNS).contains(columns[i]) ? row[Arrays.asList(COLUMNS).indexOf(columns[i])] : null;
					cursor.addRow(values);
				}
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		/** A new image of the app's, in Pictures under its relative path; its file is written through openFile. */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			File pictures = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
			return add("images", values.getAsString(MediaStore.Images.Media.TITLE), new File(pictures, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getPath());
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			synchronized (rows) {
				for (String[] row : rows)
					if (row[0].equals(uri.getLastPathSegment())) {
						new File(row[3]).getParentFile().mkdirs();
						return ParcelFileDescriptor.open(new File(row[3]), ParcelFileDescriptor.parseMode(mode));
					}
			}
			throw new FileNotFoundException(uri.toString());
		}
		/** Deletes the row the selection names by its id (_id = ?); the rows deleted. */
		@Override
		public int delete(Uri uri, String s, String[] a) {
			synchronized (rows) {
				int before = rows.size();
				rows.removeIf(row -> row[0].equals(a[0]));
				return before - rows.size();
			}
		}
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The platform's media scanner: a scanned file becomes a row of the media store, reported back with its uri. */
	@Implements(MediaScannerConnection.class)
	public static class Scanner {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
			for (String path : paths) {
				String name = new File(path).getName();
				Uri uri = Media.add(path.endsWith(".png") ? "images" : "audio", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, path);
				if (callback != null)
					callback.onScanCompleted(path, uri);
			}
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws InterruptedException {
		DownloadServiceTest.freshProcess(app);
		Media.rows.clear();
		Robolectric.setupContentProvider(Media.class, "media");
	}

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

	/**
	 * A signed-in user downloads the product from its detail, reached from the launcher by the home's card and titles (ProductDetailsPhoneActivityTest.fromHome);
	 * once it is in the media store the detail, reached again, offers the action (Set), which is pressed.
	 */
	private void downloadAndSet(String title, String action, String card, String... titles) throws Exception {
		downloadAndSet(title, action, () -> fromHome(card, titles));
	}

	private void downloadAndSet(String title, String action, Callable<Intent> open) throws Exception {
		StoreServer server = new StoreServer();
		try {
			File files = app.getExternalFilesDir(null);
			ShadowEnvironment.setExternalStorageDirectory(files.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, open.call()).setup();
			Activity detail = controller.get();
			assertTrue(waitFor(detail, title));
			Button button = detail.findViewById(R.id.detailRightBtn);
			assertEquals("Download", button.getText().toString());
			button.performClick();
			Intent start = await(i -> i.getComponent() != null && i.getComponent().getClassName().equals(DownloadService.class.getName()));
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			assertTrue(waitFor(detail, action));
			controller.pause().stop().destroy();
			controller = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, open.call()).setup();
			Activity again = controller.get();
			assertTrue(waitFor(again, action));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			again.findViewById(R.id.detailRightBtn).performClick();
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** A downloaded ringtone's Set on its detail opens the system's ringtone picker. */
	@Test
	public void ringtoneSetFromDetail() throws Exception {
		downloadAndSet("Morning Bell", "Set", "B04", "Morning Bell");
		Intent picker = await(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("RingtonePickerActivity"));
		assertEquals(RingtoneManager.TYPE_RINGTONE, picker.getIntExtra("android.intent.extra.ringtone.TYPE", -1));
	}

	/** A downloaded wallpaper's Set on its detail opens the wallpaper setter with the picture. */
	@Test
	public void wallpaperSetFromDetail() throws Exception {
		// on a phone that checks its screens, as the start's does, with the gallery, whose wallpaper screen takes the picture
		StartTest.installBrowserAndPlayer();
		downloadAndSet("Mountain Lake", "Set", () -> {
			shadowOf(app).checkActivities(true);
			return fromHome("T03", "Wallpapers", "Mountain Lake");
		});
		Intent setter = await(i -> Intent.ACTION_SET_WALLPAPER.equals(i.getAction()) || "com.lge.wallpaperpicker.action.SET_WALLPAPER".equals(i.getAction()));
		assertTrue(String.valueOf(setter.getData()), String.valueOf(setter.getData()).startsWith("content://media/external/images"));
	}

	/** A downloaded video's Open on its detail plays it in the phone's player. */
	@Test
	public void videoOpensFromDetail() throws Exception {
		// on a phone that checks its screens, as the start's does, with its player
		StartTest.installBrowserAndPlayer();
		downloadAndSet("Ocean Waves", "Open", () -> {
			shadowOf(app).checkActivities(true);
			return fromHome("T03", "Videos", "Ocean Waves");
		});
		Intent player = await(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("video/mp4", player.getType());
		assertTrue(player.getDataString().startsWith("content://LGWorld/"));
	}

	/** A downloaded Hi-Fi track, from the home's Browse card, offers Open on its detail, which plays it from the media store. */
	@Test
	public void hiFiOpensFromDetail() throws Exception {
		downloadAndSet("Night Strings", "Open", "T03", "Hi-Fi", "Night Strings");
		Intent player = await(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertTrue(player.getDataString().startsWith("content://media/external/audio/media/"));
	}

	/** A downloaded AOD sticker, from its category in the home's drawer, offers Set on its detail, which hands its picture to the always-on display's sticker widget. */
	@Test
	public void aodStickerSetFromDetail() throws Exception {
		downloadAndSet("Paper Moon", "Set", () -> fromDrawer("AOD stickers", "Paper Moon"));
		Intent sticker = await(i -> "com.lge.gallery.aodimagewidget.action.SET_STICKER".equals(i.getAction()));
		assertTrue(sticker.getDataString().startsWith("content://media/external/images/media/"));
	}

	/**
	 * A wallpaper an older version kept (LGWorld/.Wallpapers/15004_Old.png), which a screen's start moves to the media store,
	 * keeps its picture when an AOD sticker whose id is part of its name (Paper Moon, 5004) is downloaded after it.
	 */
	@Test
	public void movedWallpaperKeepsItsPictureAfterADownload() throws Exception {
		File old = new File(app.getExternalFilesDir(null), "LGWorld/.Wallpapers/15004_Old.png");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), "old picture".getBytes(StandardCharsets.UTF_8));
		downloadAndSet("Paper Moon", "Set", () -> fromDrawer("AOD stickers", "Paper Moon"));
		File moved = new File(app.getExternalFilesDir(null), "Pictures/LGWorld/Wallpapers/15004_Old.png");
		assertEquals("old picture", new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8));
	}

	/** A downloaded VR wallpaper, from its category in the home's drawer, offers Set on its detail, which opens it in the VR gallery's wallpaper setter. */
	@Test
	public void vrWallpaperSetFromDetail() throws Exception {
		downloadAndSet("Starfield 360", "Set", () -> fromDrawer("VR wallpapers", "Starfield 360"));
		Intent setter = await(i -> i.getComponent() != null && "com.lge.gallery.vr.wallpaper.VrWallpaperSetter".equals(i.getComponent().getClassName()));
		assertTrue(setter.getDataString().startsWith("content://media/external/images/media/"));
	}

	/** A downloaded VR video, from its category in the home's drawer, offers Set on its detail, which opens it in the VR video wallpaper's setter. */
	@Test
	public void vrVideoSetFromDetail() throws Exception {
		downloadAndSet("Reef 360", "Set", () -> fromDrawer("VR videos", "Reef 360"));
		Intent setter = await(i -> i.getComponent() != null && "com.lge.video.vr.wallpaper.VrWallpaperSetter".equals(i.getComponent().getClassName()));
		assertTrue(setter.getDataString().startsWith("content://media/external/video/media/"));
	}
}
