/*
 * A WebView that takes part in nested scrolling as a child, so an enclosing scrolling parent can
 * consume vertical drag before and after the page scrolls. The NestedScrollingChild methods
 * delegate to a NestedScrollingChildHelper built in the constructor. onTouchEvent tracks the last
 * touch y and the running offset by which the parent has moved this view. It feeds each drag to
 * the parent through the helper and passes a shifted copy of each event to the WebView.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Web View that is Nested Scroll supported
 *
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private int lastTouchY;
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * The sum of window offsets reported by the parent during the current gesture. It is reset on
     * each down event and added to each event copy, so the WebView sees coordinates as if the view
     * had not moved.
     */
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;
    public static final String TAG = "f";

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Work on a copy whose location is shifted by the offset the parent has scrolled
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(trackedEvent);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) trackedEvent.getY();
        trackedEvent.offsetLocation(0.0F, nestedOffsetY);
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                handled = super.onTouchEvent(trackedEvent);
                lastTouchY = eventY;
                // vertical axis
                startNestedScroll(2);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean result = super.onTouchEvent(trackedEvent);
                stopNestedScroll();
                return result;
            }
            case MotionEvent.ACTION_MOVE: {
                // The delta is positive when the finger moves up. Example: lastTouchY 500 and
                // eventY 480 give 20. If the parent consumes 8 and reports an offset of -8, deltaY
                // becomes 12, lastTouchY becomes 488 and nestedOffsetY drops by 8.
                int deltaY = lastTouchY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastTouchY = eventY - scrollOffset[1];
                    trackedEvent.offsetLocation(0.0F, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                handled = super.onTouchEvent(trackedEvent);
                // Whatever drag the parent left unconsumed is offered to it again after the
                // WebView has scrolled. A reported offset shifts the copy, the running offset and
                // the last y, as in the pre-scroll step.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    trackedEvent.offsetLocation(0.0F, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                    return handled;
                }
                break;
            }
            // Other actions, including secondary pointer events, return false without reaching the
            // WebView.
            default:
                return false;
        }
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
    
    @Override
    public void setOverScrollMode(int mode) {

        // Exceptions whose message names a failed WebView provider load are printed and swallowed;
        // any other is rethrown.
        try {
            super.setOverScrollMode(mode);

        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("Failed to load WebView provider")) {
                e.printStackTrace();
            } else {
                throw e;
            }

        }
    }
    
}
