/*
 * Turns vertical touch drags and flings on a header into changes of the vertical offset that
 * ViewOffsetBehavior keeps. onInterceptTouchEvent watches a touch that lands on the header and
 * claims the gesture once it moves past the touch slop. onTouchEvent then moves the header by each
 * finger delta through scroll and setHeaderTopBottomOffset, and on release passes the measured
 * velocity to fling. The fling is driven by a shared OverScroller and a FlingRunnable posted once
 * per animation frame, which applies the scroller's position until it stops and then calls
 * onFlingFinished. Subclasses enable dragging and set the ranges by overriding canDragView,
 * getMaxDragOffset and getScrollRangeForDragFling.
 */
package com.lge.lgdynamicactionbarex;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Behavior for a header that is dragged and flung vertically by touch. The design library keeps
 * its HeaderBehavior package-private, so AppBarLayout.Behavior extends this copy.
 */
abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {

    /**
     * Marks that no pointer is tracked; findPointerIndex also returns -1 for an id it does not
     * know, which both MOVE branches test for.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * The pending per-frame fling step, kept so that a new fling can first remove the old one from
     * the view's queue.
     */
    private Runnable mFlingRunnable;
    /**
     * Shared by fling and FlingRunnable; created on the first fling and reused for every later
     * one.
     */
    OverScroller mScroller;

    private boolean mIsBeingDragged;
    private int mActivePointerId = INVALID_POINTER;
    /**
     * Y of the tracked pointer where movement was last consumed; each drag delta is measured from
     * here.
     */
    private int mLastMotionY;
    /**
     * -1 means not read yet; both touch handlers fill it on first use, because a Context is only
     * reachable through the parent.
     */
    private int mTouchSlop = -1;
    private VelocityTracker mVelocityTracker;

    public HeaderBehavior() {}

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // A drag already in progress keeps the gesture without checking the slop again.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mIsBeingDragged = false;
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // Tracking starts only for a touch inside the header that canDragView allows;
                // otherwise mActivePointerId stays invalid and later MOVE events are ignored.
                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    mLastMotionY = y;
                    mActivePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y - mLastMotionY);
                // With a slop of 8, a move from y 100 to 109 (difference 9) starts the drag, while
                // a move to 108 does not.
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }

        // Every event of a tracked gesture goes into the tracker so that the release velocity
        // covers the whole movement.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                // Returning false for a down outside the header, or one canDragView refuses, tells
                // the parent not to send the rest of this gesture here.
                if (parent.isPointInChildBounds(child, x, y) && canDragView(child)) {
                    mLastMotionY = y;
                    mActivePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                } else {
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(activePointerIndex);
                // Positive dy means the finger moved up; scroll subtracts it from the offset, so
                // the header moves up with the finger.
                int dy = mLastMotionY - y;

                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mIsBeingDragged = true;
                    // Takes the slop out of the first step so the header does not jump: with a
                    // slop of 8 and dy of 20 the header moves 12 pixels.
                    if (dy > 0) {
                        dy -= mTouchSlop;
                    } else {
                        dy += mTouchSlop;
                    }
                }

                if (mIsBeingDragged) {
                    mLastMotionY = y;
                    // The drag stays between getMaxDragOffset (by default minus the header height)
                    // and 0, so the header can be pushed at most fully off the top and never below
                    // its laid-out place.
                    scroll(parent, child, dy, getMaxDragOffset(child), 0);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // A unit of 1000 gives the velocity in pixels per second, the unit
                    // OverScroller.fling expects.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float yvel = mVelocityTracker.getYVelocity(mActivePointerId);
                    // The ACTION_UP case falls through into ACTION_CANCEL, so the drag state and
                    // tracker are reset after the fling starts.
                    fling(parent, child, -getScrollRangeForDragFling(child), 0, yvel);
                }
                // falls through to reset the drag
            case MotionEvent.ACTION_CANCEL: {
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        return true;
    }

    int setHeaderTopBottomOffset(CoordinatorLayout parent, V header, int newOffset) {
        // The full int range never clamps, and minOffset is non-zero, so this form always applies
        // the new offset; FlingRunnable uses it because the scroller already keeps its position
        // within the fling bounds.
        return setHeaderTopBottomOffset(parent, header, newOffset,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    int setHeaderTopBottomOffset(CoordinatorLayout parent, V header, int newOffset,
            int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        int consumed = 0;

        // Moves only when minOffset is non-zero and the current offset is inside the range; e.g.
        // current -20, requested -150, range -100..0 sets -100 and returns 80, the pixels consumed
        // (positive when the header moved up).
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);

            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                consumed = curOffset - newOffset;
            }
        }

        return consumed;
    }

    /**
     * Starting point for scroll; subclasses may report a different offset than the one stored.
     */
    int getTopBottomOffsetForScrollingSibling() {
        return getTopAndBottomOffset();
    }

    final int scroll(CoordinatorLayout coordinatorLayout, V header,
            int dy, int minOffset, int maxOffset) {
        return setHeaderTopBottomOffset(coordinatorLayout, header,
                getTopBottomOffsetForScrollingSibling() - dy, minOffset, maxOffset);
    }

    final boolean fling(CoordinatorLayout coordinatorLayout, V layout, int minOffset,
            int maxOffset, float velocityY) {
        // Cancels any running fling so that two runnables never drive the shared scroller.
        if (mFlingRunnable != null) {
            layout.removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = new OverScroller(layout.getContext());
        }

        // Only y is animated: it starts at the current offset and the scroller keeps the end
        // position between minOffset and maxOffset.
        mScroller.fling(
                0, getTopAndBottomOffset(),
                0, Math.round(velocityY),
                0, 0,
                minOffset, maxOffset);

        // If the scroller finishes at once there is nothing to animate, and onFlingFinished is
        // called right away.
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable(coordinatorLayout, layout);
            ViewCompat.postOnAnimation(layout, mFlingRunnable);
            return true;
        } else {
            onFlingFinished(coordinatorLayout, layout);
            return false;
        }
    }

    /**
     * Called once a fling ends, or at once when it had too little velocity to start.
     */
    void onFlingFinished(CoordinatorLayout parent, V layout) {
    }

    /**
     * By default no drag is allowed, so touches are ignored until a subclass overrides this.
     */
    boolean canDragView(V view) {
        return false;
    }

    int getMaxDragOffset(V view) {
        return -view.getHeight();
    }

    int getScrollRangeForDragFling(V view) {
        return view.getHeight();
    }

    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private class FlingRunnable implements Runnable {
        private final CoordinatorLayout mParent;
        private final V mLayout;

        FlingRunnable(CoordinatorLayout parent, V layout) {
            mParent = parent;
            mLayout = layout;
        }

        @Override
        public void run() {
            // Reposts itself each frame while the scroller is still running and calls
            // onFlingFinished on the first frame after it stops.
            if (mLayout != null && mScroller != null) {
                if (mScroller.computeScrollOffset()) {
                    setHeaderTopBottomOffset(mParent, mLayout, mScroller.getCurrY());
                    ViewCompat.postOnAnimation(mLayout, this);
                } else {
                    onFlingFinished(mParent, mLayout);
                }
            }
        }
    }
}
