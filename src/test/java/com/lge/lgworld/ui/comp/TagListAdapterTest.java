package com.lge.lgworld.ui.comp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TagListAdapterTest {

	@Test
	public void bindsTagStripAndReportsTappedTag() {
		Context context = RuntimeEnvironment.getApplication();
		final int[] tapped = {-1};
		TagListAdapter adapter = new TagListAdapter(true, new TagListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				tapped[0] = position;
			}
		});
		adapter.setTags(Arrays.asList(new Tag("1", "Games", "/tags/1"), new Tag("2", "Music", "/tags/2")));

		RecyclerView list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context));
		list.setAdapter(adapter);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		assertEquals(2, list.getChildCount());
		View second = list.getChildAt(1);
		assertEquals("Music", ((TextView) second.findViewById(R.id.tagName)).getText().toString());
		second.performClick();
		assertEquals(1, tapped[0]);
	}
}
