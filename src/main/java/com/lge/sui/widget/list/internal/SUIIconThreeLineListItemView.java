/*
 * Declares a SUIListItemView subtype whose getItemView builds the item view for a parent.
 */
package com.lge.sui.widget.list.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lge.sui.widget.list.item.SUIListItemView;

public class SUIIconThreeLineListItemView extends SUIListItemView {
    /**
     * The superclass receives null and 0, not these arguments, and this constructor then throws
     * RuntimeException.
     */
    public SUIIconThreeLineListItemView(Context context, ViewGroup parent, int[] ids, int style) {
        super((Context)null, (ViewGroup)null, (int[])null, 0);
        throw new RuntimeException("Stub!");
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        throw new RuntimeException("Stub!");
    }
}
