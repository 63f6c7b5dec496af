/*
 * Declares a pinned-header contract: a state query that takes a position and a list count, and a
 * configure call for the header view.
 */
package com.lge.sui.widget.list;

import android.view.View;

public abstract interface SUIPinnedHeaderAdapter
{

	public static final int PINNED_HEADER_GONE = 0;

	public static final int PINNED_HEADER_VISIBLE = 1;

	public static final int PINNED_HEADER_PUSHED_UP = 2;

	public abstract int getPinnedHeaderState (int position, int listCount);

	public abstract void configurePinnedHeader (View pinned, int position, int alpha, int scroll);

}
