package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.find;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.serve;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.shows;
import static com.lge.lgworld.ui.activity.WriteReviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.watch.WatchCommandServiceTest;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A phone category opened from a store page shows its own lists as tags under its own title, each listing that category's products only, over the rest of the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryListActivityTest {

	@Test
	public void categoryListsItsOwnApps() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		try {
			serve(server);
			Intent intent = new Intent().setClassName(app, CategoryListActivity.class.getName()).putExtra("CATEGORY_ID", "301")
					.putExtra("TITLE", "Games").putExtra("URL", "/store/apis/products/phone/categories?id=301");
			CategoryListActivity category = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
			// the first tag, Free, lists the free game and nothing of another category
			assertTrue(waitFor(category, "Pocket Chess"));
			assertFalse(shows(category.getWindow().getDecorView(), "Midnight Blue"));
			assertFalse(shows(category.getWindow().getDecorView(), "Star Notes"));
			// the category's header stands right below the title bar
			int[] bar = new int[2], header = new int[2];
			category.findViewById(R.id.action_bar).getLocationInWindow(bar);
			category.findViewById(R.id.category_top_layout).getLocationInWindow(header);
			assertEquals(bar[1] + category.findViewById(R.id.action_bar).getHeight(), header[1]);
			SignInActivityTest.waitUntil(() -> !MainActivityTest.unloaded(category.findViewById(R.id.list_area)));
			WatchCommandServiceTest.shoot(category, "target/category-list.png");
			// the category's name stands level with its picture, beside it, not in the banner's top corner
			TextView name = category.findViewById(R.id.category_banner_text);
			View picture = category.findViewById(R.id.category_banner_img);
			int[] line = new int[2], art = new int[2];
			name.getLocationInWindow(line);
			picture.getLocationInWindow(art);
			assertEquals(art[1] + picture.getHeight() / 2, line[1] + name.getTotalPaddingTop() + name.getLayout().getHeight() / 2, 2);
			assertTrue(line[0] + name.getTotalPaddingLeft() > art[0] + picture.getWidth());
			// the list takes the page down to the window's bottom; the empty no-data area stays hidden
			View list = category.findViewById(R.id.list_area);
			int[] at = new int[2];
			list.getLocationInWindow(at);
			assertEquals(category.getWindow().getDecorView().getHeight(), at[1] + list.getHeight());
			assertFalse(category.findViewById(R.id.no_data_scrollview).isShown());
			// the Paid tag lists the paid one, the page still under the category's title
			View paid = find(category.getWindow().getDecorView(), "Paid");
			while (!paid.isClickable())
				paid = (View) paid.getParent();
			paid.performClick();
			assertTrue(waitFor(category, "Tiny Racer"));
			assertEquals("Games", category.getSupportActionBar().getTitle().toString());
		} finally {
			server.stop();
		}
	}
}
