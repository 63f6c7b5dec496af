package com.lge.lgworld.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.MyWishListPhoneActivityTest;
import com.lge.support.noticeui.NoticeUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.List;

/** The first start asks for the permissions through an explanation screen, which starts the app again once they are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartExplainsThenGoesOn() throws Exception {
		assertEquals(NoticeUIActivityForOther.class.getName(), explainAndGrant());
	}

	/** An LG phone built for Korea explains through LG's notice library. */
	@Test
	public void koreanLgPhoneExplainsThroughLgNotice() throws Exception {
		ShadowBuild.setManufacturer("LGE");
		ShadowSystemProperties.override("ro.vendor.lge.build.target_country", "KR");
		assertEquals(NoticeUIActivity.class.getName(), explainAndGrant());
	}

	/** Elsewhere an LG phone without LG's own permission screen falls back to the app's notice. */
	@Test
	public void otherLgPhoneFallsBackToTheAppsNotice() throws Exception {
		ShadowBuild.setManufacturer("LGE");
		ShadowSystemProperties.override("ro.vendor.lge.build.target_country", "US");
		assertEquals(NoticeUIActivityForOther.class.getName(), explainAndGrant());
	}

	/**
	 * A user who refused the permissions for good is shown, on the next start, which ones the app needs and the way to
	 * them in the phone's Settings; Permission settings opens the app's page there, and once they are allowed the app goes on.
	 */
	@Test
	public void refusedForGoodShowsTheWayToSettings() throws Exception {
		// on a phone that checks its screens, set up as the start's is
		definePlatformPermissions();
		StartTest.installBrowserAndPlayer();
		shadowOf(app).checkActivities(true);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, GateActivity.class.getName());
		Intent notice = shadowOf(Robolectric.buildActivity(GateActivity.class, launch).setup().get()).getNextStartedActivity();
		ActivityController<NoticeUIActivityForOther> controller = Robolectric.buildActivity(NoticeUIActivityForOther.class, notice).setup();
		NoticeUIActivityForOther screen = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.button_accept).performClick();
		// the user refuses them in the system dialog, not to be asked again
		screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MyWishListPhoneActivityTest.onScreen(screen, "To allow it, go to Settings > Apps > App Store > Permissions."));
		screen.findViewById(R.id.activity_no_permission_button).performClick();
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:" + app.getPackageName(), settings.getDataString());
		// there the user allows them, and comes back
		shadowOf(app).grantPermissions(PERMISSIONS);
		controller.pause().resume();
		assertEquals(GateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** The host's platform permissions that the app asks for, with their groups, and its Settings app, as a phone defines them (Robolectric's package manager has none). */
	public static void definePlatformPermissions() {
		String[][] groups = {{"android.permission-group.PHONE", "Phone", "perm_group_phone_calls"}, {"android.permission-group.STORAGE", "Storage", "perm_group_storage"}};
		for (String[] group : groups) {
			PermissionGroupInfo info = new PermissionGroupInfo();
			info.name = group[0];
			info.packageName = "android";
			info.nonLocalizedLabel = group[1];
			info.icon = Resources.getSystem().getIdentifier(group[2], "drawable", "android");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(info);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addDrawableResolution("android", info.icon, Resources.getSystem().getDrawable(info.icon, null));
		}
		for (String permission : PERMISSIONS) {
			PermissionInfo info = new PermissionInfo();
			info.name = permission;
			info.packageName = "android";
			info.group = permission.equals(Manifest.permission.READ_PHONE_STATE) ? groups[0][0] : groups[1][0];
			info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
		}
		// the phone's Settings app, whose labels a notice names the way to the app's permissions by
		PackageInfo settings = new PackageInfo();
		settings.packageName = "com.android.settings";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(settings);
		List<String> names = Arrays.asList("settings_label", "applications_settings", "permissions_label");
		String[] labels = {"Settings", "Apps", "Permissions"};
		Resources system = Resources.getSystem();
		ShadowPackageManager.resources.put(settings.packageName, new Resources(system.getAssets(), system.getDisplayMetrics(), system.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String defPackage) {
				return names.indexOf(name) + 1;
			}

			@Override
			public String getString(int id) {
				return labels[id - 1];
			}
		});
	}

	/** Starts the app from the launcher; the user agrees on the notice it opens and grants the permissions; the notice starts the app again. Returns the notice's class. */
	private String explainAndGrant() throws Exception {
		definePlatformPermissions();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, GateActivity.class.getName());
		GateActivity gate = Robolectric.buildActivity(GateActivity.class, launch).setup().get();
		Intent notice = shadowOf(gate).getNextStartedActivity();
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(notice.getStringArrayExtra("com.lge.app.noticeui.permissions")));

		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(notice.getComponent().getClassName()).asSubclass(Activity.class), notice).setup();
		Activity screen = controller.get();
		// its header row shows its text, with no empty subtitle below it
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.findViewById(R.id.list_subtitle).isShown());
		// and a row for each group of the permissions it asks for
		assertTrue(MyWishListPhoneActivityTest.onScreen(screen, "Phone") && MyWishListPhoneActivityTest.onScreen(screen, "Storage"));
		screen.findViewById(R.id.button_accept).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
		// the user allows them in the system dialog
		shadowOf(app).grantPermissions(PERMISSIONS);
		screen.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(screen).getNextStartedActivity();
		assertEquals(GateActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(again.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(screen.isFinishing());
		return notice.getComponent().getClassName();
	}
}
