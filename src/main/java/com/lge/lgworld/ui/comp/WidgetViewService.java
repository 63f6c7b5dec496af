/*
 * Supplies the rows of the widget's promotion flipper. The system binds this service through the
 * adapter intent set by SmartWorldWidgetProvider. onGetViewFactory wraps that intent in a factory
 * that copies the parallel arrays out of its extras once. Each getViewAt then builds a row with a
 * title, a colour, a click fill-in chosen by item type and a rounded image fetched synchronously.
 */
package com.lge.lgworld.ui.comp;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lge.lgworld.R;
import com.lge.lgworld.glide.GlideApp;

import java.util.concurrent.ExecutionException;

public class WidgetViewService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new PromotionViewsFactory(intent);
	}

	private class PromotionViewsFactory implements RemoteViewsService.RemoteViewsFactory {
		/**
		 * Type codes match without regard to case. "NE" opens a browser URL, "AD" opens a detail
		 * page by pid, and any other type opens an event URL.
		 */
		String TYPE_NEW_EVENT = "NE";
		String TYPE_AD        = "AD";

		private int count;
		private String[] imageUrls;
		private String[] linkUrls;
		private String[] types;
		private String[] pids;
		private String[] titles;
		private int[] colors;

		public PromotionViewsFactory(Intent intent) {
			imageUrls = intent.getStringArrayExtra("image");
			linkUrls = intent.getStringArrayExtra("url");
			types = intent.getStringArrayExtra("type");
			pids = intent.getStringArrayExtra("pid");
			titles = intent.getStringArrayExtra("title");
			colors = intent.getIntArrayExtra("color");

			// When "size" is absent, the count defaults to 0 and the flipper shows no rows.
			count = intent.getIntExtra("size", 0);
		}

		@Override
		public void onCreate() {
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, which hasStableIds allows because the arrays are
			// fixed for the factory's lifetime.
			return position;
		}

		@Override
		public RemoteViews getLoadingView() {
			// This placeholder stands in for a row while its getViewAt call blocks on the image
			// download.
			return new RemoteViews(getPackageName(), R.layout.loading);
		}

		@Override
		public RemoteViews getViewAt(final int position) {
			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.promotion_row);

			try {
				// An exception anywhere in this block is caught below, and the row is returned
				// with whatever was set before it.
				rv.setContentDescription(R.id.pager_image, getString(R.string.promotion) + getString(R.string.lgsw_server_2015309));
				rv.setTextColor(R.id.pager_text, colors[position]);
				rv.setTextViewText(R.id.pager_text, titles[position]);

				// Extras set here are merged into the click template that SmartWorldWidgetProvider
				// attached to the flipper.
				Intent fillInIntent = new Intent();

				String type = types[position];
				String key = "";
				String value = "";

				if (TYPE_NEW_EVENT.equalsIgnoreCase(type)) {
					fillInIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_WEB_BROWSER");
					key = "URL";
					value = linkUrls[position];
				} else if (TYPE_AD.equalsIgnoreCase(type)) {
					fillInIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL");
					key = "APP_PID";
					value = pids[position];
				} else {
					fillInIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_EVENT");
					key = "URL";
					value = linkUrls[position];
				}

				// Exactly one key and value are added. For example, type "ad" at position 2 puts
				// APP_PID with pids[2].
				fillInIntent.putExtra(key, value);

				rv.setOnClickFillInIntent(R.id.pager_image, fillInIntent);

		        // the image is loaded synchronously and set as a bitmap
		        rv.setImageViewBitmap(R.id.pager_image, GlideApp.getRequests(getApplicationContext())
		        .asBitmap()
		        .load(imageUrls[position])
		        .apply(new RequestOptions()
		                .transforms(new Transformation[]{new RoundedCorners(getApplicationContext().getResources().getDimensionPixelSize(R.dimen.wiget_promotion_round_corner))})
		                 )
		        .diskCacheStrategy(DiskCacheStrategy.ALL)
                // 400 x 216 promotion size
                 .submit(400, 216).get()
		        );

			} catch (InterruptedException e) {
				// Restores the thread's interrupt flag, which catching InterruptedException
				// clears.
				Thread.currentThread().interrupt();
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rv;
		}

		@Override
		public int getViewTypeCount() {
			return count;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public void onDataSetChanged() {
		}

		@Override
		public void onDestroy() {
		}
	}
}
