/*
 * A RecyclerView subclass with no behaviour of its own: its three constructors pass context,
 * attributes and style straight to RecyclerView, so it acts exactly like the base class.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LGERecyclerview extends RecyclerView {

    public LGERecyclerview(final Context context) {
        super(context);
    }

    public LGERecyclerview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LGERecyclerview(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }
}
