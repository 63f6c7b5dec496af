/*
 * Replaces ListView's built-in overscroll with an elastic effect. While a finger drags past the
 * top or bottom edge, the view's own scroll offset moves with damping. When the finger lifts or a
 * fling reaches an edge, a Scroller drives the offset back to zero, and computeScroll applies each
 * step. onScrollChanged then translates the visible rows in proportion to the offset so that the
 * rows spread apart, either row by row or in blocks set by the group and divider index lists. The
 * adapter is wrapped in OverScrollAdapter, which shares the exclude list so that excluded rows
 * keep their own backgrounds.
 */
package com.lge.lgdynamicactionbarex.bandingscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

public class OverScrollListView extends ListView {


    /**
     * Moves the scroll offset toward the Scroller's current Y by way of scrollDown or scrollUp,
     * and those only act while the list sits at an edge.
     */
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int oldY = getScrollY();
            int y = mScroller.getCurrY();
            int deltaY = y - oldY;

            if (deltaY != 0) {
                if (deltaY < 0) {
                    scrollDown(-deltaY);
                } else {
                    scrollUp(-deltaY);
                }
            } else if(mCancellingRefreshing && oldY == 0 && mHideHeaderViewWithoutAnimation){
                mHideHeaderViewWithoutAnimation = false;
                requestLayout();
            }
            postInvalidate();
        } else if (!mIsTouching && getScrollY() != 0) {
            springBack();
        }
        super.computeScroll();
    }


    private static final int DEFAULT_MAX_OVER_SCROLL_DURATION = 200;                    // Spring-back animation duration (ms)

    private Scroller mScroller;

    private boolean mHideHeaderViewWithoutAnimation;

    /**
     * When this is false, both edge checks report false whenever children exist, which turns off
     * the touch damping and the row translations.
     */
    private boolean mOverScrollEnable = true;

    /**
     * Scales the time unit used for fling velocity in overScrollBy.
     */
    private float mScreenDensity;

    private int mTouchSlop;

    private int mMinimumVelocity;

    private int mMaximumVelocity;

    private VelocityTracker mVelocityTracker;

    /**
     * Raw screen Y of the last consumed touch position. Raw coordinates are used so that shifting
     * the view's own scroll offset does not feed back into the next delta.
     */
    private float mLastPosY;

    /**
     * Reset on every ACTION_DOWN; while it is true, springBack does nothing.
     */
    private boolean mCancellingRefreshing;

    private int mItemColor = -1;

    private ArrayList<Integer> mDividerGroupIndexInfo;

    private ArrayList<Integer> mDividerViewIndexInfo;

    private ArrayList<Integer> mExcludeColorViewIndexInfo;

    /**
     * Sorted union of the group indices and, for each divider view index other than 0, the
     * position just before that divider. Rows up to and including an entry share a translation
     * block.
     */
    private ArrayList<Integer> mTotalGroupInfo;

    /**
     * Sorted union of the divider view indices and the exclude-color indices. It is the same list
     * instance that is handed to OverScrollAdapter, so it is always updated in place.
     */
    private ArrayList<Integer> mTotalExcludeInfo;

    private OverScrollAdapter mOverScrollAdapter;

    /**
     * Set once a drag exceeds the touch slop; until then, moves do not shift the offset.
     */
    private boolean mIsBeingTouchScrolled;

    private boolean mIsTouching;


    /**
     * The share of scrollY_ given to index curIndex_ out of listsize_. For example, scrollY_ -120
     * with index 2 of 4 gives -60.
     */
    private float getAddScroll(float scrollY_, float curIndex_, float listsize_) {

        return scrollY_ / listsize_ * curIndex_;
    }

    /**
     * Acts only at an edge, and a zero result leaves normal scrolling to super.onTouchEvent.
     * Damping shrinks with distance: with a height of 1000 and a scrollY of -200, rate is 0.8, and
     * a delta of 10 becomes round(10 × 0.32) = 3.
     */
    private void handleTouchScroll(int deltaY) {
        boolean isOverScroll = false;
        boolean isTop = reachTopEdge();
        boolean isBottom = reachBottomEdge();

        if (isTop || isBottom) {
            int scrollY = getScrollY();
            float rate = ((float) getHeight() - (float) Math.abs(scrollY)) / (float) getHeight();
            // keep the raw delta when damping would round it to zero
            int dampedDeltaY = Math.round(deltaY * (rate * 0.4f));
            if (dampedDeltaY != 0) {
                deltaY = dampedDeltaY;
            }
            isOverScroll = true;
        }

        if (isOverScroll) {
            if (isTop) {
                if (deltaY > 0) {
                    scrollDown(deltaY);
                } else {
                    scrollUp(deltaY);
                }
            } else {
                // At the bottom the offset is positive, so a downward drag is capped at scrollY
                // and cannot cross zero. For example, scrollY 5 with a delta of 8 scrolls by 5 and
                // ends at 0.
                if (deltaY > 0) {
                    int scrollY = getScrollY();
                    if (scrollY <= 0) {
                        return;
                    }
                    deltaY = Math.min(deltaY, scrollY);
                    scrollDown(deltaY);
                } else {
                    scrollUp(deltaY);
                }
            }
        }
    }

    /**
     * OVER_SCROLL_NEVER turns off the platform edge effect, which this class replaces. The
     * background uses the theme's colorForeground, or 0 if it is missing.
     */
    private void init(Context context) {
        mScreenDensity = context.getResources().getDisplayMetrics().density;

        mScroller = new Scroller(context, new LinearInterpolator());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mVelocityTracker = VelocityTracker.obtain();

        mTotalGroupInfo = new ArrayList<>();
        mTotalExcludeInfo = new ArrayList<>();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.colorForeground});

        int colorForeground = a.getColor(0, 0);

        a.recycle();

        setBackgroundColor(colorForeground);

    }

    /**
     * Returns true with no children. Otherwise the adapter's last position must be visible and the
     * last child's bottom must fit within the height.
     */
    private boolean reachBottomEdge() {
        boolean ret = true;
        if (getChildCount() > 0) {
            ret = false;
            if (mOverScrollEnable && getLastVisiblePosition() == getCount() - 1) {
                View lastView = getChildAt(getChildCount() - 1);
                int bottom = lastView.getBottom();
                int height = getHeight();
                if (bottom <= height) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Child tops are layout positions and do not move with scrollBy, so the edge state holds while
     * the overscroll offset changes.
     */
    private boolean reachTopEdge() {
        boolean ret = true;
        View topView;

        if (getChildCount() > 0) {
            ret = false;
            if (mOverScrollEnable && getFirstVisiblePosition() == 0) {
                topView = getChildAt(0);
                int top = topView.getTop();
                if (top == 0) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * A positive deltaY makes scrollY more negative, which pulls the content down.
     */
    private void scrollDown(int deltaY) {
        scrollBy(0, -deltaY);
    }

    /**
     * Called with a negative deltaY. At the top, the step is applied whole if the pulled offset is
     * deeper than the step. Otherwise the offset snaps to 0 and the remainder is passed on. For
     * example, scrollY -2 with deltaY -5 snaps to 0 and leaves -3, which is applied only if the
     * bottom edge is also reached.
     */
    private void scrollUp(int deltaY) {
        int scrollY = getScrollY();
        if (reachTopEdge()) {
            if (scrollY < deltaY) {
                scrollBy(0, -deltaY);
                return;
            } else {
                scrollTo(0, 0);
                deltaY -= scrollY;
                if (deltaY == 0) {
                    return;
                }
            }
        }
        if (reachBottomEdge()) {
            scrollBy(0, -deltaY);
        }
    }

    private void springBack() {
        final int scrollY = getScrollY();
        if (scrollY != 0 && !mCancellingRefreshing) {
            springBack(scrollY);
        }
    }

    /**
     * Animates from scrollY to 0 in DEFAULT_MAX_OVER_SCROLL_DURATION ms; computeScroll consumes
     * each frame.
     */
    private void springBack(int scrollY) {
        mScroller.startScroll(0, scrollY, 0, -scrollY, DEFAULT_MAX_OVER_SCROLL_DURATION);
        postInvalidate();
    }

    /**
     * ACTION_DOWN is caught here because interception sees it before any child does. This stops a
     * running fling or spring-back, starts the drag from the press point and restarts velocity
     * tracking.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastPosY = event.getRawY();
                mIsTouching = true;
                mCancellingRefreshing = false;
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The whole list fits on screen, so no child is translated.
        if (reachTopEdge() && reachBottomEdge()) {
            return;
        }

        // In the ungrouped case at the top, child i is translated by scrollY × (1 − i/last), so
        // the first child cancels the offset and stays still while later rows drift further. With
        // scrollY -100 and last visible 4, the values are -100, -75, -50, -25 and 0. The bottom
        // case mirrors this, pinning the last child.
        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();

        if (mTotalGroupInfo == null || mTotalGroupInfo.isEmpty()) {

            if (reachTopEdge()) {

                for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
                    getChildAt(i).setTranslationY(getScrollY() - getAddScroll(getScrollY(), i, lastVisibleItem));
                }

            } else if (reachBottomEdge()) {

                for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
                    getChildAt(i).setTranslationY(getScrollY() - getAddScroll(getScrollY(), (lastVisibleItem - firstVisibleItem) - i, (lastVisibleItem - firstVisibleItem)));
                }

            }
            return;
        }

        if (reachTopEdge() && reachBottomEdge()) {
            // whole list visible, nothing to translate

        } else if (reachTopEdge() && t <= 0) {

            // Counts the group boundaries above lastVisibleItem. Rows move in blocks: with
            // boundaries [2,5], last visible 6 and scrollY -100, rows 0–2 get -100 and rows 3–6
            // get -50, because groupIndex stops at the last entry.
            int listsizeIndex = 0;
            for (int k = 0; k < mTotalGroupInfo.size() && (mTotalGroupInfo.get(k) < lastVisibleItem); k++) {
                listsizeIndex += 1;
            }

            int groupIndex = 0;

            for (int j = 0; j <= lastVisibleItem - firstVisibleItem; j++) {

                if (groupIndex >= 0 && groupIndex < mTotalGroupInfo.size() - 1 && j > mTotalGroupInfo.get(groupIndex)) {
                    groupIndex += 1;
                }

                getChildAt(j).setTranslationY(getScrollY() - (listsizeIndex == 0 ? 0 : getAddScroll(getScrollY(), groupIndex, listsizeIndex)));
            }


        } else if (reachBottomEdge() && t >= 0) {
            // Walks the rows bottom-up and increments count each time a row falls at or before the
            // next boundary, which pins the bottom block. With boundaries [2,5], rows 3–8 visible
            // and scrollY 100, listsizeIndex is 1, rows 6–8 get 100 and rows 3–5 get 0. Entry 0 is
            // never stepped past.
            int listsizeIndex = 0;
            int count = 0;
            for (int k = mTotalGroupInfo.size() - 1; k >= 0 && (mTotalGroupInfo.get(k) > firstVisibleItem); k--) {
                listsizeIndex += 1;
            }

            int groupIndex = mTotalGroupInfo.size() - 1;

            for (int j = lastVisibleItem - firstVisibleItem; j >= 0; j--) {

                if (groupIndex > 0 && groupIndex < mTotalGroupInfo.size() && (j + firstVisibleItem) <= mTotalGroupInfo.get(groupIndex)) {
                    count = count + 1;
                    groupIndex -= 1;
                }

                getChildAt(j).setTranslationY(getScrollY() - getAddScroll(getScrollY(), count, listsizeIndex));
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mVelocityTracker.addMovement(event);
        final float y = event.getRawY();
        // The delta is measured from the last consumed position, so below the slop it keeps
        // growing across moves until it passes mTouchSlop. The move that crosses the slop only
        // sets the flag.
        int deltaY = (int) (y - mLastPosY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (deltaY == 0) {
                    return true;
                }
                if (mIsBeingTouchScrolled) {
                    if (getChildCount() > 0) {
                        handleTouchScroll(deltaY);
                    }
                } else {
                    if (Math.abs(deltaY) > mTouchSlop) {
                        mIsBeingTouchScrolled = true;
                    } else {
                        break;
                    }
                }
                mLastPosY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                mIsBeingTouchScrolled = false;
                // Consuming the up event once an offset exists keeps super from treating it as a
                // fling or a click.
                if (getScrollY() != 0) {
                    springBack();
                    return true;
                }
                break;
        }

        // While an offset is showing, the selection is held at the first or last row so that
        // super's scrolling does not move the rows underneath.
        int scrolY_ = getScrollY();

        if(scrolY_ < 0){
            setSelection(0);
        }else if(scrolY_ > 0){
            setSelection(getCount() -1);
        }

        try {
            return super.onTouchEvent(event);
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            return false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ListAdapter adapter = getAdapter();
            // When the list wraps the adapter for headers or footers, the rethrown message names
            // the inner adapter's class.
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter)adapter;
                ListAdapter wrappedAdapter = headerViewListAdapter.getWrappedAdapter();
                throw new IllegalStateException(e.getMessage() + ", adapter=[" + wrappedAdapter.getClass() + "]", e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Always returns true without calling super, so the list's own overscroll never moves the
     * view. A non-touch overscroll, which is a fling reaching an edge, starts a Scroller fling
     * from the current offset if none is running. Velocity is in pixels per (5 × density) ms; at a
     * density of 2 that is per 10 ms.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        if (!isTouchEvent) {
            if (mScroller.isFinished()) {

                int velocity = 0;

                mVelocityTracker.computeCurrentVelocity((int) (5 * mScreenDensity), mMaximumVelocity);


                velocity = (int) mVelocityTracker.getYVelocity(0);

                if ((Math.abs(velocity) > mMinimumVelocity)) {
                    mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, -mMaximumVelocity, mMaximumVelocity);
                    postInvalidate();
                }
            }
        }

        return true;
    }

    /**
     * A non-null adapter is wrapped with the shared exclude list and the current item color. A
     * null adapter passes straight through and leaves mOverScrollAdapter unchanged.
     */
    public void setAdapter(ListAdapter adapter) {
        ListAdapter finalAdapter = null;
        if (adapter == null) {
            finalAdapter = null;
        } else {
            mOverScrollAdapter = new OverScrollAdapter(getContext(), this, adapter, mTotalExcludeInfo, mItemColor);
            finalAdapter = mOverScrollAdapter;
        }
        super.setAdapter(finalAdapter);
    }

    /**
     * The view's background shows through the gaps opened between translated rows.
     */
    public void setOverScrollBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Rebuilds mTotalGroupInfo from both stored inputs, so the two setters can be called in either
     * order.
     */
    public void setOverScrollDividerGroupIndexInfo(ArrayList<Integer> groupIndexInfo) {

        mDividerGroupIndexInfo = groupIndexInfo;
        if (mTotalGroupInfo != null) {
            mTotalGroupInfo.clear();
        } else {
            mTotalGroupInfo = new ArrayList();
        }

        mTotalGroupInfo.addAll(groupIndexInfo);

        if (mDividerViewIndexInfo != null) {
            for (int j = 0; j < mDividerViewIndexInfo.size(); j++) {
                // A divider at position 0 has no row before it, so it would give -1.
                if (mDividerViewIndexInfo.get(j) != 0) {
                    mTotalGroupInfo.add(mDividerViewIndexInfo.get(j) - 1);
                }
            }
        }

        Collections.sort(mTotalGroupInfo);
    }

    public void setOverScrollDividerViewIndexInfo(ArrayList<Integer> viewIndexInfo) {
        mDividerViewIndexInfo = viewIndexInfo;

        if (mTotalGroupInfo != null) {
            mTotalGroupInfo.clear();
        } else {
            mTotalGroupInfo = new ArrayList();
        }


        //to make itemView count array (if other item includes between group and next gourp)
        for (int i = 0; i < viewIndexInfo.size(); i++) {
            if (viewIndexInfo.get(i) != 0) {
                mTotalGroupInfo.add((viewIndexInfo.get(i)) - 1);
            }
        }

        if (mDividerGroupIndexInfo != null) {
            mTotalGroupInfo.addAll(mDividerGroupIndexInfo);
        }

        Collections.sort(mTotalGroupInfo);

        // The exclude list is cleared rather than replaced because the adapter holds this same
        // instance.
        if (mTotalExcludeInfo != null) {
            mTotalExcludeInfo.clear();
        } else {
            mTotalExcludeInfo = new ArrayList();
        }

        mTotalExcludeInfo.addAll(viewIndexInfo);

        if (mExcludeColorViewIndexInfo != null) {
            mTotalExcludeInfo.addAll(mExcludeColorViewIndexInfo);
        }

        Collections.sort(mTotalExcludeInfo);

    }

    public void setOverScrollEnable(boolean enable) {
        this.mOverScrollEnable = enable;
    }

    public void setOverScrollExcludeColorViewIndexInfo(ArrayList<Integer> excludeIndexInfo) {
        mExcludeColorViewIndexInfo = excludeIndexInfo;

        if (mTotalExcludeInfo != null) {
            mTotalExcludeInfo.clear();
        } else {
            mTotalExcludeInfo = new ArrayList();
        }

        mTotalExcludeInfo.addAll(excludeIndexInfo);
        if (mDividerViewIndexInfo != null) {
            mTotalExcludeInfo.addAll(mDividerViewIndexInfo);
        }
        Collections.sort(mTotalExcludeInfo);

    }

    /**
     * Stored for future setAdapter calls and forwarded to the current wrapper, which rebuilds its
     * row backgrounds.
     */
    public void setOverScrollItemColor(int color) {
        mItemColor = color;

        if (mOverScrollAdapter != null) {
            mOverScrollAdapter.setOverScrollItemColor(color);
        }
    }

    /**
     * Every constructor runs init after super, so the Scroller, velocity tracker and index lists
     * exist before any touch or adapter call.
     */
    public OverScrollListView(Context context) {
        super(context);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }


}
