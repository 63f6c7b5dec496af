/*
 * Adapts a list of contents into grid cells, each with a background color, an HTML-rendered title
 * and an image, and opens the item's link when a cell is tapped. setItems must be called with the
 * image loader before views are drawn, since getView loads images through it. Cells are reused
 * from convertView, and their color, text, listener and image are set again for each position.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.PromotionListener;

import java.util.List;

public class ThemeItemAdapter extends BaseAdapter {

    private final static String TAG = "ak";
    private List<Contents> items;
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public ThemeItemAdapter(Context context) {
        this.context = context;
        // The inflater is fetched once and reused for every new cell.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void loadImage(ImageLoader imageLoader, String imgUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imgUrl) && imageView != null) {
            imageLoader.load(imgUrl, imageView);
        }
    }

    public void setItems(List<Contents> data, ImageLoader imageLoader) {
        this.items = data;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        // An out-of-range position goes straight to List.get, which throws.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Only a null convertView is inflated; a reused cell keeps its layout and is rebound
        // below.
        if (view == null) {
            view = inflater.inflate(R.layout.t03_theme_item, parent, false);
        }

        final Contents contents = (Contents) getItem(position);
        // getItem returns null only when no list is set, and then the cell is returned unchanged.
        if (contents != null) {
            // RootView는 아이템뷰의 childview이다.
            ((ViewGroup) view).getChildAt(0).setBackgroundColor(contents.iBgColor);
            ImageView itemImageView = (ImageView) view.findViewById(R.id.best_app_image);
            TextView titleTextView = (TextView) view.findViewById(R.id.best_app_title);
            // A null title is shown as empty text. The result is parsed as
            // HTML, so markup in titles is rendered.
            String title = contents.title == null ? "" : contents.title;
            titleTextView.setText(Html.fromHtml(title));

            // Each bind replaces the listener left from the cell's previous position. The flag
            // drops repeated taps; it is set and scheduleRelease is called even when the item has
            // no link.
            view.setOnClickListener(new ReleaseGuardListener() {
                @Override
                public synchronized void onClick(View v) {
                    // guard release
                    if (this.releasing) {
                        return;
                    }
                    releasing = true;
                    LogUtil.logInfo(TAG, "Go To Action : " + position);
                    // The tapped view's Context must implement PromotionListener or the cast
                    // throws ClassCastException.
                    PromotionListener listener = (PromotionListener) v.getContext();
                    if (contents.link != null) {
                        // Every item opens with CardType.T03's name, "T03", as the page type.
                        listener.openWebPage(contents.link.url, contents.title, CardType.T03.getTypeName());
                    }
                    scheduleRelease();
                }

            });

            // The image loads last and is skipped for an empty URL or a missing image view.
            loadImage(imageLoader, contents.imgUrl, itemImageView);
        }
        return view;
    }
}
