package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.ProductDetailsPhoneActivityTest.next;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lge.lgworld.R;
import com.lge.lgworld.StartTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A detail's "more" buttons open the seller's and the category's lists, for the phone and the watch store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartTest.PlatformTabHost.class, StartTest.PlatformTabSpec.class })
public class MoreAppListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the product's detail from its package, as a link to it does, and the list of its section's more button. */
	private Activity more(String pkg, String title, int section) throws Exception {
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		return more(GateActivityTest.open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lgworld.com/store?applicationId=" + pkg))), title, section);
	}

	/** Opens the detail the intent starts, waits for the text, presses the more button of a section (a watch detail's first) and opens the list it starts. */
	@SuppressWarnings("unchecked")
	private Activity more(Intent intent, String title, int section) throws Exception {
		ActivityController<Activity> detail = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		assertTrue(waitFor(detail.get(), title));
		if (section != 0)
			detail.get().findViewById(section).findViewById(R.id.sublist_image).performClick();
		else {
			// the watch detail's more button says what it does
			assertTrue(WriteReviewActivityTest.shows(detail.get().findViewById(R.id.more_info), app.getString(R.string.see_more)));
			detail.get().findViewById(R.id.more_info).performClick();
		}
		Intent list = next();
		assertEquals(MoreAppListActivity.class.getName(), list.getComponent().getClassName());
		detail.pause().stop().destroy();
		return Robolectric.buildActivity(MoreAppListActivity.class, list).setup().get();
	}

	@Test
	public void moreButtonsOpenTheirLists() throws Exception {
		StoreServer server = new StoreServer();
		try {
			serve(server);
			// the phone store: the seller's products (a theme of the app's seller too), then the category's best
			Activity seller = more("com.example.starnotes", "Star Notes", R.id.seller_layout);
			assertTrue(waitFor(seller, "Midnight Blue") && waitFor(seller, "Sample Studio"));
			Activity best = more("com.example.starnotes", "Star Notes", R.id.best_layout);
			assertTrue(waitFor(best, "Quick Scan"));
			// from the launcher, an app's detail shows the store's related contents, and its more list them under that title; the goods
			// custom-made for an accessory are listed under theirs
			Activity related = more(ProductDetailsPhoneActivityTest.fromHome("C01", "Star Notes"), app.getString(R.string.related_content), R.id.related_layout);
			assertTrue(waitFor(related, "Round Hand") && waitFor(related, app.getString(R.string.related_content)));
			Activity goods = more("quick_cover", "Quick Cover", R.id.custom_layout);
			assertTrue(waitFor(goods, "Car Mount") && waitFor(goods, app.getString(R.string.customized_goods)));
			// the watch store: the seller's watch apps
			Activity watch = more("com.example.steps", "Step Counter", 0);
			assertTrue(waitFor(watch, "Rain Watch"));
		} finally {
			server.stop();
		}
	}
}
