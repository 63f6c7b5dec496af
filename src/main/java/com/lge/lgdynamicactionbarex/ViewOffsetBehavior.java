package com.lge.lgdynamicactionbarex;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that keeps a vertical offset on its view across layouts. The design library's own
 * ViewOffsetBehavior is package-private, so the fork's behaviors build on this copy.
 */
class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private V mView;
    private int mLayoutTop;
    private int mOffsetTop;

    // An offset set before the first layout, applied once the view is laid out.
    private int mTempTopBottomOffset = 0;

    public ViewOffsetBehavior() {}

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);

        mView = child;
        mLayoutTop = child.getTop();
        updateOffsets();

        if (mTempTopBottomOffset != 0) {
            setTopAndBottomOffset(mTempTopBottomOffset);
            mTempTopBottomOffset = 0;
        }
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (mView == null) {
            mTempTopBottomOffset = offset;
            return false;
        }
        if (mOffsetTop != offset) {
            mOffsetTop = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return mView != null ? mOffsetTop : 0;
    }

    private void updateOffsets() {
        ViewCompat.offsetTopAndBottom(mView, mOffsetTop - (mView.getTop() - mLayoutTop));
    }
}
