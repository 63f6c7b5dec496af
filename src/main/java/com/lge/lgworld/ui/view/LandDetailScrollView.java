/*
 * A NestedScrollView whose constructors and overridden touch, scroll-change and scrollTo methods
 * all pass straight to NestedScrollView, so it behaves exactly like the base class.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LandDetailScrollView extends NestedScrollView{

    public LandDetailScrollView(Context context) {
        super(context);
    }

    public LandDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Interception is decided by NestedScrollView.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // NestedScrollView's interception logic decides whether
        // children lose the gesture.
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Touch handling is left entirely to NestedScrollView, including its nested-scroll dispatch to
     * parents that support it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * scrollTo is unchanged, so the base class's handling of out-of-range targets applies.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

}
