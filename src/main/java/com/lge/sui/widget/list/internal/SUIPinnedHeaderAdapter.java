/*
 * Has the same methods and constant values as the public SUIPinnedHeaderAdapter. Its unmodified
 * interface fields are implicitly public static final.
 */
package com.lge.sui.widget.list.internal;

import android.view.View;

public abstract interface SUIPinnedHeaderAdapter {
    int PINNED_HEADER_GONE = 0;
    int PINNED_HEADER_VISIBLE = 1;
    int PINNED_HEADER_PUSHED_UP = 2;

    int getPinnedHeaderState(int position, int listCount);

    void configurePinnedHeader(View pinned, int position, int alpha, int scroll);
}
