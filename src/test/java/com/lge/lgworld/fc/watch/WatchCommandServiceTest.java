package com.lge.lgworld.fc.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.lge.watchstore.command.LunaCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: without the watch manager bound, a watch command is dropped; a connect command starts and binds it. */
@RunWith(RobolectricTestRunner.class)
public class WatchCommandServiceTest {

	@Test
	public void commandsWaitForTheWatchManager() {
		Application app = RuntimeEnvironment.getApplication();
		Intent property = new Intent().setClassName(app, WatchCommandService.class.getName()).putExtra("WatchManager_Command", LunaCommand.ALL_SYSTEM_PROPERTY);
		WatchCommandService service = Robolectric.buildService(WatchCommandService.class, property).create().get();
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(property, 0, 1));
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

		service.onStartCommand(new Intent(property).putExtra("WatchManager_Command", LunaCommand.NONE), 0, 2);
		assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> i.getComponent() != null && "com.lge.wman".equals(i.getComponent().getPackageName())));
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}
}
