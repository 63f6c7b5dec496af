/*
 * Measures and places a scrolling view directly below a header view, which the subclass picks out
 * of the CoordinatorLayout dependencies with findFirstDependency. onMeasureChild gives the view
 * the parent's height minus the header's height plus the header's scroll range, so the view fills
 * the space once the header has scrolled away. layoutChild puts the view under the header's
 * bottom, moves it up by the overlay, and records the gap for subclasses. Without a header, both
 * fall back to the default measuring and layout.
 */
package com.lge.lgdynamicactionbarex;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Behavior for a scrolling view laid out below a header. The design library keeps its
 * HeaderScrollingViewBehavior package-private, so AppBarLayout.ScrollingViewBehavior extends this
 * copy.
 */
abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

    /**
     * Scratch rectangles reused by every layout pass; mTempRect1 holds the available area and
     * mTempRect2 the result of applying gravity.
     */
    final Rect mTempRect1 = new Rect();
    final Rect mTempRect2 = new Rect();

    private int mVerticalLayoutGap = 0;
    private int mOverlayTop;

    public HeaderScrollingViewBehavior() {}

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child,
            int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
            int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT and WRAP_CONTENT heights are resized; a fixed height returns false and
        // keeps the parent's default measuring.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {

            final List<View> dependencies = parent.getDependencies(child);
            final View header = findFirstDependency(dependencies);
            if (header != null) {
                // When the header draws under system windows but the child does not, the child is
                // made to fit them too and a new layout is requested instead of measuring now; the
                // second check skips this if the flag did not take.
                if (ViewCompat.getFitsSystemWindows(header)
                        && !ViewCompat.getFitsSystemWindows(child)) {
                    ViewCompat.setFitsSystemWindows(child, true);

                    if (ViewCompat.getFitsSystemWindows(child)) {
                        child.requestLayout();
                        return true;
                    }
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec with no size reports 0, so the parent's current height is used instead.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }

                // A parent of 1000 with a 200-pixel header that scrolls its full height gives
                // 1000; if the header could scroll only 150, the result would be 950.
                final int height = availableHeight - header.getMeasuredHeight()
                        + getScrollRange(header);
                // MATCH_PARENT gets exactly that height, while WRAP_CONTENT may be smaller.
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                        childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                                ? View.MeasureSpec.EXACTLY
                                : View.MeasureSpec.AT_MOST);

                parent.onMeasureChild(child, parentWidthMeasureSpec,
                        widthUsed, heightMeasureSpec, heightUsed);

                return true;
            }
        }
        return false;
    }

    @Override
    protected void layoutChild(final CoordinatorLayout parent, final View child,
            final int layoutDirection) {
        final List<View> dependencies = parent.getDependencies(child);
        final View header = findFirstDependency(dependencies);

        if (header != null) {
            final CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = mTempRect1;
            // The bottom edge is extended by header.getBottom so that a view of the full measured
            // height fits below a header that has not scrolled.
            available.set(parent.getPaddingLeft() + lp.leftMargin,
                    header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            // Left and right system insets are applied here only when the parent fits system
            // windows and the child does not.
            if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                available.left += parentInsets.getSystemWindowInsetLeft();
                available.right -= parentInsets.getSystemWindowInsetRight();
            }

            final Rect out = mTempRect2;
            GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(),
                    child.getMeasuredHeight(), available, out, layoutDirection);

            final int overlap = getOverlapPixelsForOffset(header);

            // Moved up by the overlap so that the view covers the lower part of the header.
            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            // Read through getVerticalLayoutGap; with no top margin and top gravity it is 0.
            mVerticalLayoutGap = out.top - header.getBottom();
        } else {
            super.layoutChild(parent, child, layoutDirection);
            mVerticalLayoutGap = 0;
        }
    }

    float getOverlapRatioForOffset(final View header) {
        // Full overlay by default; subclasses can scale it by the header's state.
        return 1f;
    }

    final int getOverlapPixelsForOffset(final View header) {
        // Overlay 48 with ratio 0.5 gives 24; the clamp keeps any ratio's result between 0 and 48.
        return mOverlayTop == 0 ? 0 : MathUtils.clamp(
                (int) (getOverlapRatioForOffset(header) * mOverlayTop), 0, mOverlayTop);
    }

    private static int resolveGravity(int gravity) {
        // A child with no gravity is placed at the start and top.
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }

    abstract View findFirstDependency(List<View> views);

    int getScrollRange(View v) {
        return v.getMeasuredHeight();
    }

    /**
     * Pixels between the header's bottom and the scrolling view's top, from the last layout.
     */
    final int getVerticalLayoutGap() {
        return mVerticalLayoutGap;
    }

    /**
     * How far, in pixels, the scrolling view overlaps the header.
     */
    public final void setOverlayTop(int overlayTop) {
        mOverlayTop = overlayTop;
    }

    public final int getOverlayTop() {
        return mOverlayTop;
    }
}
