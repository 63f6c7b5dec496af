/*
 * Feeds a gallery-style view with square images for a card's contents, presented as an endless
 * loop. setData must be called before views are requested, because getVisibleCount, getItem and
 * getView read the stored cards and image loader. The number of distinct items in the loop is
 * capped by platform flavor and screen orientation, and each position is mapped back into that
 * range by modulo.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.lib.util.DeviceInfo;

public class PremiumPicksAdapter extends BaseAdapter {
    /**
     * flavor is true unless DeviceInfo.getPlatformType() returns "P"; both values are read once
     * when the class loads.
     */
    private static final String isNotPremiumFlavor = DeviceInfo.getPlatformType();
    private static final boolean flavor = !"P".equals(isNotPremiumFlavor);
    private Cards cards;
    private ImageLoader imageLoader;
    private Context context;
    private int imageSize;

    public PremiumPicksAdapter(Context context) {
        this.context = context;
        initImageSize();
    }

    private void loadImage(int position, ImageView imageView) {
        if (!TextUtils.isEmpty(cards.contents.get(position).imgUrl)) {
            imageLoader.load(cards.contents.get(position).imgUrl, imageView);
        }
    }

    /**
     * getDimension returns pixels as a float; the cast drops the fraction, and the result is used
     * as both width and height of each item.
     */
    private void initImageSize() {
        this.imageSize = (int) context.getResources().getDimension(R.dimen.premiumpicks_center_image_size);
    }

    public int getVisibleCount() {
        if (cards == null) {
            return 0;
        }
        // Cap on items in the loop: with flavor true, 7 in portrait and 9 otherwise; with flavor
        // false, 5 and 7. For example 12 contents in portrait with flavor false show 5, while 3
        // contents show 3.
        int maxVisibleCount = flavor ? context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 7
                : 9
                : context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 5
                        : 7;
        return cards.contents.size() > maxVisibleCount ? maxVisibleCount : cards.contents.size();
    }

    public void setData(Cards cards, ImageLoader imageLoader) {
        this.cards = cards;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // The list is effectively endless unless there is nothing to show. Positions wrap modulo
        // the visible count, so with 5 visible, position 12 shows item 2.
        return getVisibleCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped index rather than the content; with nothing visible it returns 0.
        if (getVisibleCount() == 0) {
            return 0;
        }
        return position >= getVisibleCount() ? (position % getVisibleCount()) : position;
    }

    @Override
    public long getItemId(int position) {
        if (getVisibleCount() == 0) {
            return 0;
        }
        return position >= getVisibleCount() ? (position % getVisibleCount()) : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call and convertView is not reused, so each item gets
        // fresh square Gallery layout params.
        ImageView iv = new ImageView(context);
        position = position >= getVisibleCount() ? (position % getVisibleCount()) : position;
        iv.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        loadImage(position, iv);
        return iv;
    }
}
