package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The older search screen lists the XML API's apps matching the word, and a result opens the older detail screen; a word without hits says so. */
@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

	@Test
	public void searchListsMatches() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		StoreServer.pointApp(app, server.start());
		Intent start = new Intent(app, SearchListActivity.class).putExtra("SEARCH_STRING", "chess");
		SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, start).setup().get();
		ListView list = (ListView) ((LinearLayout) activity.findViewById(R.id.searchListLayout)).getChildAt(0);
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// a word without hits says so
		SearchListActivity none = Robolectric.buildActivity(SearchListActivity.class, new Intent(app, SearchListActivity.class).putExtra("SEARCH_STRING", "zzzz")).setup().get();
		TextView noHit = (TextView) none.findViewById(R.id.noHitText);
		for (int i = 0; i < 200 && !noHit.isShown(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		server.stop();
		assertTrue(noHit.isShown());
		assertEquals(none.getString(R.string.sp_no_items_NORMAL), noHit.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("APPLICATION_ID"));
	}
}
