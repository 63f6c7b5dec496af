package com.lge.lgdynamicactionbarex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of the app bar's Toolbar and title views inside AppBarLayout. It keeps the id of its
 * Toolbar (a framework Toolbar, which the design library's CollapsingToolbarLayout does not take),
 * from the toolbarId attribute.
 */
public class CollapsingToolbarLayout extends FrameLayout {

    private int mToolbarId;

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                android.support.design.R.styleable.CollapsingToolbarLayout);
        mToolbarId = a.getResourceId(
                android.support.design.R.styleable.CollapsingToolbarLayout_toolbarId, -1);
        a.recycle();
    }

    public int getToolbarId() {
        return mToolbarId;
    }
}
