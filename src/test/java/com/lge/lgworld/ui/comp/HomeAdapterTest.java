package com.lge.lgworld.ui.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.framework.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class HomeAdapterTest {

	@Test
	public void bindsHomeCardsThroughTheirHolders() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Object> loaded = new ArrayList<Object>();
		ImageLoader loader = new ImageLoader() {
			public void clearCache() {}
			public void load(Object obj, ImageView imageView) { loaded.add(obj); }
			public void loadThumbnail(Object obj, ImageView imageView) {}
			public void loadWithPlaceholder(Object obj, ImageView imageView, ImageView imageView2) {}
			public void loadWithSize(Object obj, ImageView imageView, int i, int i2) {}
			public void setPauseWork(boolean pause) {}
		};
		HomeAdapter<Cards> adapter = new HomeAdapter<Cards>(context, loader, false, false);
		adapter.setCards(new ArrayList<Cards>(Arrays.asList(new Cards("B08", "Spring sale", "Up to 50%", "/img/spring.png", 0))));

		RecyclerView list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context));
		list.setAdapter(adapter);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);

		View card = list.getChildAt(0);
		assertEquals("Spring sale", ((TextView) card.findViewById(R.id.promotion_title)).getText().toString());
		assertEquals("Up to 50%", ((TextView) card.findViewById(R.id.promotion_subtitle)).getText().toString());
		assertTrue(loaded.get(0).toString().endsWith("/img/spring.png"));
	}
}
