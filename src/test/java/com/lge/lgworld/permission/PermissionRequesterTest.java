package com.lge.lgworld.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.os.Looper;

import com.lge.lgworld.R;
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
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;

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

	/** The host's platform permissions that the app asks for, with their groups, as a phone defines them (Robolectric's package manager has none). */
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
		screen.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[] {0, 0, 0});
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(screen).getNextStartedActivity();
		assertEquals(GateActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(again.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(screen.isFinishing());
		return notice.getComponent().getClassName();
	}
}
