/*
 * Wraps another ListAdapter and delegates each ListAdapter call to it, changing only getView,
 * which gives every row view a background drawable cached per adapter position. Positions in the
 * exclude list keep their own background, or get a transparent one. All other positions get a
 * ripple over a solid item color, built by getRippleDrawable. The exclude list is the same
 * instance that the owning list view clears and refills in place. setOverScrollItemColor empties
 * the cache, so the next bind rebuilds each row with the new color.
 */
package com.lge.lgdynamicactionbarex.bandingscroll;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class OverScrollAdapter implements ListAdapter {

    private int mItemColor;

    private ListAdapter mAdapter;

    private ListView mListView;

    /**
     * Maps an adapter position to the background given to its view. Entries persist until the
     * color changes, so a position gets the same drawable back each time it is rebound, whatever
     * convertView carries it.
     */
    private HashMap<Integer, Drawable> mDrawableHashMap = new HashMap<>();


    private ArrayList<Integer> mTotalExcludeInfo;

    /**
     * Emptying the cache and notifying the wrapped adapter makes the list rebind its rows, and
     * getView then builds fresh ripples in the new color. The cast means the wrapped adapter must
     * be a BaseAdapter.
     */
    public void setOverScrollItemColor(int color) {
        mItemColor = color;
        if (mDrawableHashMap != null) {
            mDrawableHashMap.clear();
        } else {
            mDrawableHashMap = new HashMap<>();
        }

        ((BaseAdapter) mAdapter).notifyDataSetChanged();

    }

    public OverScrollAdapter(Context context, ListView listView, ListAdapter adapter, ArrayList<Integer> totalExcludeInfo, int color) {

        mAdapter = adapter;
        mListView = listView;
        mTotalExcludeInfo = totalExcludeInfo;

        // A color of -1, which is the list view's initial mItemColor, selects a color resource
        // instead of a literal value.
        mItemColor = color == -1 ? context.getResources().getColor(34078980) : color;

    }

    public boolean areAllItemsEnabled() {

        return mAdapter.areAllItemsEnabled();
    }

    public int getCount() {

        return mAdapter.getCount();
    }

    public Object getItem(int position) {

        return mAdapter.getItem(position);
    }

    public long getItemId(int position) {

        return mAdapter.getItemId(position);
    }

    public int getItemViewType(int position) {

        return mAdapter.getItemViewType(position);
    }

    /**
     * Each call builds a new drawable, so no two positions share one instance. The ripple color is
     * the theme's colorControlHighlight resolved through the list's context, the content layer is
     * the item color, and there is no mask layer.
     */
    public RippleDrawable getRippleDrawable() {

        TypedArray typedArray = mListView.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorControlHighlight});
        ColorStateList rippleColor = typedArray.getColorStateList(0);
        typedArray.recycle();
        RippleDrawable drawable = new RippleDrawable(rippleColor,
                new ColorDrawable(mItemColor), null);

        return drawable;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View tempView = mAdapter.getView(position, convertView, parent);

        if (mDrawableHashMap != null) {

            // Only the first bind of a position chooses its drawable; every later bind reuses the
            // cached one.
            if (mDrawableHashMap.get(position) == null) {

                if (mTotalExcludeInfo != null && mTotalExcludeInfo.contains(position)) {
                    // Excluded positions keep the background their view had on first bind, or
                    // transparent if it had none or it was another position's cached drawable.
                    Drawable background = tempView.getBackground();
                    // A recycled convertView can still hold the drawable cached for a different
                    // position, and containsValue keeps that drawable from being claimed twice.
                    Drawable drawable = background != null && !mDrawableHashMap.containsValue(background) ? background : new ColorDrawable(Color.TRANSPARENT);
                    mDrawableHashMap.put(position, drawable);

                } else {
                    mDrawableHashMap.put(position, getRippleDrawable());
                }

            }

            tempView.setBackground(mDrawableHashMap.get(position));
        }

        return tempView;
    }

    public int getViewTypeCount() {

        return mAdapter.getViewTypeCount();
    }

    public boolean hasStableIds() {

        return mAdapter.hasStableIds();
    }

    public boolean isEmpty() {

        return mAdapter.isEmpty();
    }

    public boolean isEnabled(int position) {

        return mAdapter.isEnabled(position);
    }

    public void registerDataSetObserver(DataSetObserver observer) {

        mAdapter.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {

        mAdapter.unregisterDataSetObserver(observer);
    }

}
