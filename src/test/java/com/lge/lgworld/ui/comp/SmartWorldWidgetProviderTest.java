package com.lge.lgworld.ui.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.WriteReviewActivityTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A widget update fills the bulletin from the store: the theme section is titled by its category, a tap opens that category, and a theme's preview its detail. */
@RunWith(RobolectricTestRunner.class)
public class SmartWorldWidgetProviderTest {

	@Test
	public void updateFillsTheBulletin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		WriteReviewActivityTest.serve(server);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(SmartWorldWidgetProvider.class, R.layout.smartbulletin_widget_default);

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(app, SmartWorldWidgetProvider.class.getName()));
		TextView title = null;
		for (int i = 0; i < 200 && title == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			title = widgets.getViewFor(id).findViewById(R.id.hometheme_title);
			Thread.sleep(50);
		}
		assertEquals("Themes", title.getText().toString());
		title.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lge.lgworld.intent.action.VIEW", open.getAction());
		assertEquals("LGSW_INVOKE_CATEGORY", open.getStringExtra("lgworld.receiver"));
		assertEquals("304", open.getStringExtra("CATEGORY_ID"));

		// a theme's preview opens its detail: the PID segment of its image path names the product
		widgets.getViewFor(id).findViewById(R.id.theme_preview1).performClick();
		Intent theme = shadowOf(app).getNextStartedActivity();
		assertEquals("PID3001", theme.getStringExtra("APP_PID"));
		GateActivity gate = Robolectric.buildActivity(GateActivity.class, theme.setClassName(app, GateActivity.class.getName())).setup().get();
		Intent detail = null;
		for (int i = 0; i < 200 && detail == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			detail = shadowOf(gate).getNextStartedActivity();
			Thread.sleep(50);
		}
		server.stop();
		assertEquals("/store/apis/products/phone/id/3001", detail.getBundleExtra("APP_INFO").getString("URL"));
	}
}
