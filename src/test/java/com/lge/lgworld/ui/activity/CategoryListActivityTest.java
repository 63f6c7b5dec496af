package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: a phone category opened from a store page shows the server's tags for it and lists the first tag's products only. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

	@Test
	public void categoryListsItsFirstTag() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			Intent intent = new Intent().setClassName(app, CategoryListActivity.class.getName()).putExtra("CATEGORY_ID", "301")
					.putExtra("TITLE", "Games").putExtra("URL", "/store/apis/products/phone/categories?id=301");
			Activity category = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
			assertTrue(waitFor(category, "Works offline"));
			assertTrue(waitFor(category, "Pocket Chess"));
			assertFalse(shows(category.getWindow().getDecorView(), "Tiny Racer"));
		} finally {
			server.stop();
		}
	}
}
