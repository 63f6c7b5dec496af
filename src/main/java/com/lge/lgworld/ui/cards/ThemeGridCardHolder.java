/*
 * Shows a card's contents in an expandable-height grid whose cells come from ThemeItemAdapter.
 * findViews creates the adapter once and attaches it to the grid; bind hands it the card's
 * contents and image loader and notifies it so the grid redraws.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.ui.view.ExpandableHeightGridView;

public class ThemeGridCardHolder extends BaseContentsHolder<Cards> {

    private ThemeItemAdapter adapter;
    private ExpandableHeightGridView gridView;

    public ThemeGridCardHolder(View view) {
        super(view);
        this.rootView = view;
    }

    @Override
    public void reset() {
    }

    @Override
    public void findViews(Context context, ViewGroup container) {
        this.gridView = (ExpandableHeightGridView) this.rootView.findViewById(R.id.t03_gridView);
        this.adapter = new ThemeItemAdapter(context);
        gridView.setAdapter(adapter);
    }

    @Override
    public void bind(ImageLoader imageLoader, int layoutId, Context context, Cards data) {
        // The list is stored by reference, so the adapter reads whatever the contents list holds
        // when cells are drawn.
        adapter.setItems(data.contents, imageLoader);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh(ImageLoader imageLoader, Cards data) {
    }
}
