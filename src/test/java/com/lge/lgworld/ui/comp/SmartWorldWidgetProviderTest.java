package com.lge.lgworld.ui.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A widget update fills the bulletin from the store: the theme section is titled by its category, and a tap opens that category. */
@RunWith(RobolectricTestRunner.class)
public class SmartWorldWidgetProviderTest {

	@Test
	public void updateFillsTheBulletin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		StoreServer.pointApp(app, server.start());
		AppSettings.getInstance().setCountryCode("US");
		AppSettings.getInstance().setLanguageCode("en");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(SmartWorldWidgetProvider.class, R.layout.smartbulletin_widget_default);

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(app, SmartWorldWidgetProvider.class.getName()));
		TextView title = null;
		for (int i = 0; i < 200 && title == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			title = widgets.getViewFor(id).findViewById(R.id.hometheme_title);
			Thread.sleep(50);
		}
		server.stop();
		assertEquals("Themes", title.getText().toString());
		title.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lge.lgworld.intent.action.VIEW", open.getAction());
		assertEquals("LGSW_INVOKE_CATEGORY", open.getStringExtra("lgworld.receiver"));
		assertEquals("304", open.getStringExtra("CATEGORY_ID"));
	}
}
