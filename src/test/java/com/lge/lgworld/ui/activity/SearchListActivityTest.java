package com.lge.lgworld.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The older search screen, opened from an older screen's menu, lists the XML API's apps matching the word the user enters, and a
 * result opens the older detail screen; a word without hits says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class SearchListActivityTest {

	@Test
	public void searchListsMatches() throws Exception {
		StoreServer server = new StoreServer();
		// the older detail's menu opens the search, where the user types a word and presses Enter
		SearchListActivity activity = fromOlderDetail(server);
		EditText box = (EditText) ((ViewGroup) activity.findViewById(R.id.searchEditText)).getChildAt(0);
		box.setText("chess");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView list = (ListView) ((LinearLayout) activity.findViewById(R.id.searchListLayout)).getChildAt(0);
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals(1, list.getAdapter().getCount());
		// its row names the app
		assertTrue(WriteReviewActivityTest.shows(list, "Pocket Chess"));
		// the suggestions the typing asked for, a second after it, don't take the results' place
		Thread.sleep(1500);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(list.isShown());
		// below the search box, whose button shows
		assertTrue(activity.findViewById(R.id.searchInputLayout).getBottom() <= activity.findViewById(R.id.searchListLayout).getTop());
		assertTrue(((ImageView) activity.findViewById(R.id.searchButton)).getDrawable() != null);
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("APPLICATION_ID"));

		// a word without hits says so
		box.setText("zzzz");
		activity.findViewById(R.id.searchButton).performClick();
		TextView noHit = (TextView) activity.findViewById(R.id.noHitText);
		for (int i = 0; i < 200 && !noHit.isShown(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		server.stop();
		assertTrue(noHit.isShown());
		assertEquals(activity.getString(R.string.sp_no_items_NORMAL), noHit.getText().toString());
	}

	@Test
	public void typingSuggestsTitlesOneALine() throws Exception {
		StoreServer server = new StoreServer();
		SearchListActivity activity = fromOlderDetail(server);
		// a second after the user types, the titles holding the word are suggested
		((EditText) ((ViewGroup) activity.findViewById(R.id.searchEditText)).getChildAt(0)).setText("chess");
		ListView list = (ListView) ((LinearLayout) activity.findViewById(R.id.searchListLayout)).getChildAt(0);
		for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		server.stop();
		// each row is its title alone, with no blank band below it
		TextView title = (TextView) list.getChildAt(0).findViewById(R.id.MainTitle);
		assertEquals("Pocket Chess", title.getText().toString());
		assertEquals(list.getChildAt(0).getHeight(), title.getHeight());
	}

	/** The search the menu opens of the older detail that the Games brand list's second row opens, on the stand-in. */
	private static SearchListActivity fromOlderDetail(StoreServer server) throws Exception {
		StoreServer.pointApp(RuntimeEnvironment.getApplication(), server.start());
		DetailViewActivity from = DetailViewActivityTest.fromBrandList("Games", 1, "Play chess against a friend or the phone.");
		assertTrue(shadowOf(from).clickMenuItem(4));
		return Robolectric.buildActivity(SearchListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}
}
