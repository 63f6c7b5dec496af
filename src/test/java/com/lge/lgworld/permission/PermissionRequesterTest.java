package com.lge.lgworld.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.activity.GateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The first start asks for the permissions through the explanation screen, which starts the app again once they are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	@Test
	public void firstStartExplainsThenGoesOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, GateActivity.class.getName());
		GateActivity gate = Robolectric.buildActivity(GateActivity.class, launch).setup().get();
		Intent notice = shadowOf(gate).getNextStartedActivity();
		assertEquals(NoticeUIActivityForOther.class.getName(), notice.getComponent().getClassName());
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(notice.getStringArrayExtra("com.lge.app.noticeui.permissions")));

		ActivityController<NoticeUIActivityForOther> controller = Robolectric.buildActivity(NoticeUIActivityForOther.class, notice).setup();
		NoticeUIActivityForOther screen = controller.get();
		screen.findViewById(R.id.button_accept).performClick();
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
		// the user allows them in the system dialog
		shadowOf(app).grantPermissions(PERMISSIONS);
		screen.onRequestPermissionsResult(1, PERMISSIONS, new int[] {0, 0, 0});
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(screen).getNextStartedActivity();
		assertEquals(GateActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(again.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(screen.isFinishing());
	}
}
