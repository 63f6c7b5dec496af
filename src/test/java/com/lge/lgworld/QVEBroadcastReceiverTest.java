package com.lge.lgworld;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.lge.lgworld.coconut.service.LGLicensingServiceTest;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadServiceTest;
import com.lge.lgworld.stubserver.StoreServer;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;
import com.lge.videostudio.LibraryReceiver;
import com.lge.videostudio.VEMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Video Studio's library results reach the open screens as local broadcasts; a failed install removes the asset's files; an asset downloaded or deleted on its detail syncs with Video Studio's library; a camera sticker pack goes to the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class QVEBroadcastReceiverTest {

	@After
	public void tearDown() {
		LGLicensingServiceTest.signOut();
	}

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

	/** LG's Video Studio on the phone: its package installed with its main screen, its library taking the store app's broadcasts. */
	public static void installVideoStudio() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo studio = new PackageInfo();
		studio.packageName = "com.lge.videostudio";
		shadowOf(app.getPackageManager()).installPackage(studio);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(studio.packageName, VEMainActivity.class.getName()));
		app.registerReceiver(new LibraryReceiver(), LibraryReceiver.filter(), Context.RECEIVER_EXPORTED);
	}

	/**
	 * A Video Studio theme downloaded on its detail goes to the camera's theme folder; Video Studio, not yet allowed the
	 * storage, asks for it on its own screen, and once the user allows it the asset joins its library and the detail
	 * offers Delete; Delete asks Video Studio to take it out, which removes its file, and the detail offers Download again.
	 */
	@Test
	public void downloadedAssetSyncsWithVideoStudio() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			File files = DownloadServiceTest.mountedStorage(app);
			serve(server);
			LGLicensingServiceTest.signIn();
			installVideoStudio();
			ActivityController<ProductDetailsPhoneActivity> detail = downloadOnDetail("Video Studio themes", "Snow Day");
			TextView download = detail.get().findViewById(R.id.detailRightBtn), delete = detail.get().findViewById(R.id.detailLeftBtn);
			File asset = new File(files, "LGWorld/Camera/Theme/asset12_snowday_8001.zip");
			assertTrue(until(() -> delete.isShown() && asset.isFile()));
			// Video Studio, not yet allowed the storage, answers that it needs the permission: the detail opens its screen, where the user allows it
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ShadowActivity.IntentForResult ask;
			do {
				ask = shadowOf(detail.get()).getNextStartedActivityForResult();
			} while (!"com.lge.videostudio".equals(ask.intent.getComponent().getPackageName()));
			assertEquals("FOR_CHECK_PERMISSION", ask.intent.getAction());
			VEMainActivity studio = Robolectric.buildActivity(VEMainActivity.class, ask.intent).setup().get();
			WriteReviewActivityTest.find(studio.getWindow().getDecorView(), "Allow").performClick();
			shadowOf(detail.get()).receiveResult(ask.intent, shadowOf(studio).getResultCode(), null);
			assertTrue(until(() -> delete.isShown() && asset.isFile()));
			// a moment later the user taps Delete (a second tap within 300 ms counts for none)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			delete.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(until(() -> !asset.exists() && !delete.isShown() && "Download".contentEquals(download.getText())));
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** From the launcher, a camera sticker pack downloaded on its detail goes to the camera's sticker folder and is handed to the camera app. */
	@Test
	public void downloadedStickerPackGoesToTheCamera() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			File files = DownloadServiceTest.mountedStorage(app);
			serve(server);
			LGLicensingServiceTest.signIn();
			ActivityController<ProductDetailsPhoneActivity> detail = downloadOnDetail("Camera stickers", "Party Hats");
			File pack = new File(files, "LGWorld/Camera/Sticker/party_hats_8002.zip");
			assertTrue(until(() -> pack.isFile() && camera(app) != null));
			Intent camera = camera(app);
			assertEquals("143", camera.getStringExtra("categoryID"));
			assertEquals("application/zip", camera.getType());
			assertEquals(pack.getName(), camera.getData().getLastPathSegment());
			detail.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** From the launcher, opens the asset's detail by its category's cell on the home's grid card, which offers Download and no Delete, taps Download and runs the download service it starts. */
	private static ActivityController<ProductDetailsPhoneActivity> downloadOnDetail(String category, String title) throws Exception {
		ActivityController<ProductDetailsPhoneActivity> detail = Robolectric.buildActivity(ProductDetailsPhoneActivity.class, ProductDetailsPhoneActivityTest.fromHome("T03", category, title)).setup();
		TextView download = detail.get().findViewById(R.id.detailRightBtn);
		assertTrue(waitFor(detail.get(), "Download") && download.isShown() && !detail.get().findViewById(R.id.detailLeftBtn).isShown());
		download.performClick();
		Robolectric.buildService(DownloadService.class, DownloadServiceTest.await(i -> i.getComponent() != null && i.getComponent().getClassName().equals(DownloadService.class.getName()))).create().startCommand(0, 1);
		return detail;
	}

	private static Intent camera(Application app) {
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if ("com.lge.camera.sticker.CONTENT_DOWNLOAD_COMPLETE".equals(sent.getAction()) && "com.lge.camera".equals(sent.getComponent().getPackageName())) return sent;
		return null;
	}

	private static boolean until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return done.getAsBoolean();
	}

	private static void send(Context context, Intent intent) {
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
