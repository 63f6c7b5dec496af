package com.lge.support.noticeui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

	@Test
	public void deniedPermissionsOpenTheNoticeScreenWithTheProvider() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		String[] permissions = {Manifest.permission.READ_PHONE_STATE};

		assertTrue(PermissionUtils.requestPermissions(activity, permissions, new DefaultNoticeUIConfig()));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoticeUIActivity.class.getName(), started.getComponent().getClassName());
		assertArrayEquals(permissions, started.getStringArrayExtra("com.lge.app.noticeui.permissions"));
		assertTrue(started.getSerializableExtra("com.lge.app.noticeui.ui_provider") instanceof DefaultNoticeUIConfig);
	}
}
