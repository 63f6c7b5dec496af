/*
 * Implements a vertical app bar inside a CoordinatorLayout whose children scroll away by a
 * vertical offset owned by the nested Behavior, while a collapsed one-line title and an expanded
 * two-line title, with optional summaries, cross-fade as that offset changes. setExpanded and the
 * expand-enable setters only record state: a pending-action bit set, a snap action or a
 * re-evaluation flag. Behavior.onLayoutChild later sizes the bar to action bar height or expanded
 * height, applies that state and dispatches the offset. Scroll ranges are cached and cleared on
 * measure, layout and inset changes. LayoutParams carries per-child scroll flags, and
 * ScrollingViewBehavior keeps the scrolling sibling below the bar.
 */
package com.lge.lgdynamicactionbarex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.ClassLoaderCreator;
import android.os.SystemProperties;
import android.support.design.animation.AnimationUtils;
import android.support.design.internal.ThemeEnforcement;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.util.ObjectsCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.TintTypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ActionMenuView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.lge.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation makes CoordinatorLayout attach Behavior by default. The helpers here rely on that
 * when they cast getLayoutParams to CoordinatorLayout.LayoutParams and look for an
 * AppBarLayout.Behavior.
 */
@CoordinatorLayout.DefaultBehavior(AppBarLayout.Behavior.class)
public class AppBarLayout extends LinearLayout {
    /**
     * Upper bound on font scaling used by calculateTextSize, so title and summary sizes follow the
     * system font scale only up to this factor.
     */
    static final float DEFAULT_FONT_MAX_SCALE = 1.1f;

    /**
     * Sentinel for the three cached scroll ranges. Every computed range is clamped to at least 0,
     * so -1 can only mean "recompute on next read".
     */
    private static final int INVALID_SCROLL_RANGE = -1;

    /**
     * Bit values for mPendingAction. One of EXPANDED or COLLAPSED is combined with the optional
     * ANIMATE and FORCE bits; expanded with animation and force is 0x1 | 0x4 | 0x8 = 0xD. EXPANDED
     * and COLLAPSED (1 and 2) are also the values Behavior stores as its latest snap action, so
     * that number can be passed straight to runPendingAction.
     */
    static final int PENDING_ACTION_NONE = 0x0;
    static final int PENDING_ACTION_EXPANDED = 0x1;
    static final int PENDING_ACTION_COLLAPSED = 0x2;
    static final int PENDING_ACTION_ANIMATE_ENABLED = 0x4;
    static final int PENDING_ACTION_FORCE = 0x8;

    /**
     * Title-area views, looked up lazily by platform ids either in this layout or inside a custom
     * view, and null until found. text1 gets the collapsed appearance and a single line, text2 the
     * expanded appearance and up to two lines, and the summary pair follows the same split.
     */
    private RelativeLayout mTitle1_Layout;
    private RelativeLayout mTitle2_Layout;
    private TextView mSummaryText1;
    private TextView mSummaryText2;
    private TextView mTitleText1;
    private TextView mTitleText2;
    /**
     * True when at least one child's LayoutParams carries a scroll interpolator. It is recomputed
     * in onLayout and read by Behavior before it interpolates offsets.
     */
    private boolean mHaveChildWithInterpolator;

    /**
     * Found by calculateTitlePadding through mColToolbarLayoutId. The two counts record what the
     * title margins were computed against, so a change in toolbar children or in action menu items
     * makes actionBarTwoLineDisplay recompute them.
     */
    private CollapsingToolbarLayout mCollapsingtoolbar;
    private Toolbar mToolbar;
    private ActionMenuView mActionMenuView;
    private int mToolbarChildCount;
    private int mActionMenuCount;

    /**
     * Cached results of getTotalScrollRange, getDownNestedPreScrollRange and
     * getDownNestedScrollRange, reset together by invalidateScrollRanges.
     */
    private int mTotalScrollRange = INVALID_SCROLL_RANGE;
    private int mDownPreScrollRange = INVALID_SCROLL_RANGE;
    private int mDownScrollRange = INVALID_SCROLL_RANGE;

    /**
     * Set by setAppBarCustomView and cleared by removeAppBarCustomView. mIsCustomView selects
     * which alpha routine dispatchOffsetUpdates runs.
     */
    private View mAppBarCustomView;
    private boolean mIsCustomView;

    /**
     * mUserExpanded is the last state requested through the public setExpanded methods and is the
     * fallback answer of isAppBarExpanded. mUserExpandEnable decides whether
     * Behavior.onLayoutChild may use the expanded height.
     */
    private boolean mUserExpanded;
    private boolean mUserExpandEnable;

    /**
     * The first field holds a resource id from the styled attributes, -1 when absent, used to find
     * the CollapsingToolbarLayout child. mUserExpandEnableForceState is 0, 1 or 2: the
     * two-argument setAppBarExpandEnable sets it, the next snap to the top copies it, and Behavior
     * resets it to 0 after a fling or a nested scroll stop.
     */
    private int mColToolbarLayoutId;
    private int mUserExpandEnableForceState;

    /**
     * Heights read lazily from the theme; 0 means not read yet.
     */
    private int mActionBarSize;
    private int mExpandActionBarSize;

    /**
     * Colors and pixel sizes of the title and summary text, filled by the text appearance methods
     * after the font scale cap.
     */
    private ColorStateList mCollapsedTextColor;
    private ColorStateList mExpandedTextColor;
    private ColorStateList mSummaryTextColor;
    private float mCollapsedTextSize;
    private float mExpandedTextSize;
    private float mCollapsedSummaryTextSize;
    private float mExpandedSummaryTextSize;

    /**
     * Drawable-state inputs for onCreateDrawableState. mCollapsible says some child can collapse,
     * and mCollapsed is set by Behavior from the current offset. mTmpStatesArray is reused on each
     * state refresh.
     */
    private boolean mCollapsible;
    private boolean mCollapsed;
    private int[] mTmpStatesArray;

    /**
     * Kept only while fitsSystemWindows is on, so getTopInset reads 0 otherwise.
     */
    private WindowInsetsCompat mLastInsets;

    /**
     * Created on the first add; each listener gets offset and title-padding callbacks.
     */
    private List<OnOffsetChangedListener> mListeners;

    /**
     * Written by setExpanded and setPendingAction; read and then cleared by
     * Behavior.onLayoutChild.
     */
    private int mPendingAction = PENDING_ACTION_NONE;

    /**
     * -1 until setAppBarSubTitleVisible is called. Only View.GONE hides the summaries, so the
     * initial value shows them.
     */
    private int mSummaryTitleVisible;
    /**
     * Title margins in pixels taken from the toolbar's aligning child. Both being 0 means they are
     * not known yet, which makes actionBarTwoLineDisplay try again.
     */
    private int mTitlePaddingLeft;
    private int mTitlePaddingRight;

    /**
     * When true, ScrollingViewBehavior's rectangle request no longer collapses the bar.
     * mRequestLayoutUpdate asks Behavior.onLayoutChild to re-evaluate the bar height even when the
     * orientation has not changed.
     */
    private boolean mRequestChildUpdateIgnore = false;
    private boolean mRequestLayoutUpdate;

    /**
     * When true, the next height re-evaluation in Behavior.onLayoutChild sets the bar height to 0.
     */
    private boolean mAppBarGone;

    /**
     * Behavior cached on first success by the unconsumed-scroll pass-through methods.
     */
    private Behavior mAblBehavior;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActionBarSize = 0;
        mExpandActionBarSize = 0;
        mUserExpandEnable = true;
        mUserExpandEnableForceState = 0;
        mSummaryTitleVisible = -1;
        mTitlePaddingLeft = 0;
        mTitlePaddingRight = 0;
        mToolbarChildCount = 0;
        mActionMenuCount = 0;
        mAppBarCustomView = null;
        mIsCustomView = false;
        mUserExpanded = true;

        mCollapsedTextSize = 0;
        mExpandedTextSize = 0;
        mCollapsedSummaryTextSize = 0;
        mExpandedSummaryTextSize = 0;

        mRequestLayoutUpdate = false;
        mAppBarGone = false;

        mAblBehavior = null;

        // Goes through the overriding setOrientation, which throws for anything but VERTICAL.
        setOrientation(VERTICAL);
        // Throws when the context theme is not an AppCompat theme, so inflation fails early.
        ThemeEnforcement.checkAppCompatTheme(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the outline follows the view bounds and a state list animator
            // is read from the attributes with the default style resource given here.
            ViewUtilsLollipop.setBoundsViewOutlineProvider(this);
            ViewUtilsLollipop.setStateListAnimatorFromAttrs(this, attrs, 0,
                    34210577);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.AppBarLayout,
                0, 34210577);
        // The drawable at index 0 of the styleable becomes the background.
        ViewCompat.setBackground(this, ta.getDrawable(0));

        // When index 4 is present, its boolean becomes the initial pending action, expanded or
        // collapsed, with neither the animate bit nor the force bit. Behavior applies it on the
        // first layout.
        if (ta.hasValue(4)) {
            setExpanded(ta.getBoolean(4, false), false, false);
        }

        // A dimension at index 3 becomes the elevation of the default state list animator, on
        // Lollipop and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                ta.hasValue(3)) {
            ViewUtilsLollipop.setDefaultAppBarLayoutStateListAnimator(this,
                    ta.getDimensionPixelSize(3, 0));
        }

        // The keyboard cluster and touchscreen focus setters exist only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ta.hasValue(2)) {
                setKeyboardNavigationCluster(ta.getBoolean(2, false));
            }
            if (ta.hasValue(1)) {
                setTouchscreenBlocksFocus(ta.getBoolean(1, false));
            }
        }

        // With the default -1, findViewById returns null, so the title padding and custom-view
        // code find no collapsing toolbar.
        mColToolbarLayoutId = ta.getResourceId(5, -1);
        ta.recycle();

        // Insets are routed to onWindowInsetChanged, which stores them for getTopInset and passes
        // them on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(
                    View v, WindowInsetsCompat insets) {
                return onWindowInsetChanged(insets);
            }
        });
    }

    /**
     * Caps the effect of the system font scale at DEFAULT_FONT_MAX_SCALE. Above that scale, the
     * size is divided by the scale and multiplied by 1.1: at fontScale 1.3, a source of 26px
     * becomes 26 / 1.3 * 1.1 = 22px. At a scale of 1.1 or less, the source is returned unchanged.
     */
    private float calculateTextSize(float src) {
        float factor, dest;
        factor = getContext().getResources().getConfiguration().fontScale;
        if (factor > DEFAULT_FONT_MAX_SCALE) {
            dest = (src / factor) * DEFAULT_FONT_MAX_SCALE;
        } else {
            dest = src;
        }
        return dest;
    }

    /**
     * Finds the collapsing toolbar and its toolbar, counts their children for later change checks,
     * and derives the title margins from the toolbar's aligning child. Returns false when either
     * view is missing or no aligning child exists, and the margins then keep their previous
     * values.
     */
    private boolean calculateTitlePadding() {
        mCollapsingtoolbar = (CollapsingToolbarLayout) findViewById(mColToolbarLayoutId);
        if (mCollapsingtoolbar != null) {
            mToolbar = (Toolbar) findViewById(mCollapsingtoolbar.getToolbarId());
            if (mToolbar != null) {
                boolean getLeftRight = false;

                mToolbarChildCount = mToolbar.getChildCount();
                mActionMenuCount = 0;

                // Navigation image buttons, the action menu and title text views are skipped; any
                // other child is the one the titles align with. When there are several such
                // children, the last one in child order wins.
                for (int i = 0; i < mToolbarChildCount; i++) {
                    View localView = mToolbar.getChildAt(i);
                    if (localView instanceof ImageButton) {
                        continue;
                    } else if (localView instanceof ActionMenuView) {
                        mActionMenuView = (ActionMenuView) localView;
                        mActionMenuCount = mActionMenuView.getChildCount();
                        continue;
                    } else if (localView instanceof TextView) {
                        continue;
                    } else {
                        // The left margin is the child's left edge inside the toolbar. The right
                        // margin is measured from the child's right edge to this layout's width.
                        mTitlePaddingLeft = localView.getLeft();
                        mTitlePaddingRight = getWidth() - localView.getRight();
                        getLeftRight = true;
                    }
                }
                return getLeftRight;
            }
        }
        return false;
    }

    private boolean getRequestChildUpdateIgnore() {
        return mRequestChildUpdateIgnore;
    }

    /**
     * Must run whenever child heights or insets change; the range getters then recompute on their
     * next call.
     */
    private void invalidateScrollRanges() {
        mTotalScrollRange = INVALID_SCROLL_RANGE;
        mDownPreScrollRange = INVALID_SCROLL_RANGE;
        mDownScrollRange = INVALID_SCROLL_RANGE;
    }

    /**
     * Reads only the text color, index 3 of the CollapsingTextHelper styleable, from the given
     * style. The size comes from a separate dimension resource capped by calculateTextSize. Every
     * caller checks that mTitleText1 is non-null before calling.
     */
    private void setCollapsedTextAppearance(int resId) {
        Context context = getContext();
        Resources res = context.getResources();

        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, resId,
                R.styleable.CollapsingTextHelper);

        if (ta.hasValue(3)) {
            mCollapsedTextColor = ta.getColorStateList(3);
        }
        ta.recycle();

        mCollapsedTextSize = res.getDimension(34341161);
        mCollapsedTextSize = calculateTextSize(mCollapsedTextSize);
        mTitleText1.setTextColor(mCollapsedTextColor);
        mTitleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCollapsedTextSize);
    }

    /**
     * Returns true only on a change, and only then refreshes drawable state so that
     * onCreateDrawableState reports the new value.
     */
    private boolean setCollapsibleState(boolean state) {
        if (mCollapsible != state) {
            mCollapsible = state;
            refreshDrawableState();
            return true;
        }
        return false;
    }

    /**
     * Records the request as the user's expanded state, which isAppBarExpanded falls back to. It
     * then schedules the request through setExpanded with the force bit set, so a pending
     * saved-offset restore in onLayoutChild is skipped.
     */
    private void setExpandUserCheck(boolean expanded, boolean animate, boolean force) {
        mUserExpanded = expanded;
        setExpanded(expanded, animate, true);
    }

    /**
     * Only records the request. Nothing moves until Behavior.onLayoutChild reads mPendingAction on
     * the layout that requestLayout triggers, and a second call before that layout replaces the
     * first.
     */
    private void setExpanded(boolean expanded, boolean animate, boolean force) {
        mPendingAction = (expanded ? PENDING_ACTION_EXPANDED : PENDING_ACTION_COLLAPSED)
                | (animate ? PENDING_ACTION_ANIMATE_ENABLED : 0)
                | (force ? PENDING_ACTION_FORCE : 0);
        requestLayout();
    }

    /**
     * Same steps as setCollapsedTextAppearance, applied to the expanded title text2 with its own
     * dimension resource. Callers check that mTitleText2 is non-null.
     */
    private void setExpandedTextAppearance(int resId) {
        Context context = getContext();
        Resources res = context.getResources();

        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, resId,
                R.styleable.CollapsingTextHelper);

        if (ta.hasValue(3)) {
            mExpandedTextColor = ta.getColorStateList(3);
        }
        ta.recycle();

        mExpandedTextSize = res.getDimension(34341312);
        mExpandedTextSize = calculateTextSize(mExpandedTextSize);
        mTitleText2.setTextColor(mExpandedTextColor);
        mTitleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandedTextSize);
    }

    /**
     * Reads one color for both summaries and two sizes: the collapsed size for summary1 and the
     * expanded size for summary2. The sizes are stored even when the summary views are missing,
     * but applied only when both exist.
     */
    private void setSummaryTextAppearance(int resId) {
        Context context = getContext();
        Resources res = context.getResources();

        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, resId,
                R.styleable.CollapsingTextHelper);

        if (ta.hasValue(3)) {
            mSummaryTextColor = ta.getColorStateList(3);
        }
        ta.recycle();

        mCollapsedSummaryTextSize = res.getDimension(34341151);
        mExpandedSummaryTextSize = res.getDimension(34341155);
        mCollapsedSummaryTextSize = calculateTextSize(mCollapsedSummaryTextSize);
        mExpandedSummaryTextSize = calculateTextSize(mExpandedSummaryTextSize);
        if (mSummaryText1 != null && mSummaryText2 != null) {
            mSummaryText1.setTextColor(mSummaryTextColor);
            mSummaryText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCollapsedSummaryTextSize);
            mSummaryText2.setTextColor(mSummaryTextColor);
            mSummaryText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandedSummaryTextSize);
        }
    }

    /**
     * Sets mCollapsible when any child's LayoutParams report isCollapsible; the loop stops at the
     * first such child.
     */
    private void updateCollapsible() {
        boolean haveCollapsibleChild = false;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams childLp = (LayoutParams) child.getLayoutParams();
            if (childLp != null && childLp.isCollapsible()) {
                haveCollapsibleChild = true;
                break;
            }
        }
        setCollapsibleState(haveCollapsibleChild);
    }

    /**
     * Fades the custom view's title texts by scroll progress. Progress is 1 at offset 0 (fully
     * expanded) and 0 at minus the total range. The collapsed texts show only once progress falls
     * below 0.5, and the expanded texts only above 0.4.
     */
    void actionBarCustomDisplay(int verticalOffset) {
        if (!mIsCustomView) {
            return;
        }

        if(mTitleText1 != null && mTitleText2 != null) {
            float progress;
            // Example with a range of 200: offset -50 gives progress 0.75, so title1 alpha is 1 -
            // 1 = 0 and title2 alpha is (0.75 - 0.4) * 2 = 0.7. Offset -140 gives progress 0.3, so
            // title1 is 1 - 0.6 = 0.4 and title2 is 0.
            progress = 1.0f + (float) verticalOffset / getTotalScrollRange();
            // With no scroll range the bar cannot expand, so the collapsed texts are fully shown
            // and the expanded texts hidden.
            if (getTotalScrollRange() <= 0) {
                mTitleText1.setAlpha(1.0f);
                mTitleText2.setAlpha(0.0f);
                if (mSummaryText1 != null && mSummaryText2 != null) {
                    mSummaryText1.setAlpha(1.0f);
                    mSummaryText2.setAlpha(0.0f);
                }
                return;
            }

            mTitleText1.setAlpha(1.0f - ((progress < 0.6f) ? (progress * 2f) : 1.0f));
            mTitleText2.setAlpha((progress < 0.4f) ? 0.0f : ((progress - 0.4f) * 2f));
            if (mSummaryText1 != null && mSummaryText2 != null) {
                mSummaryText1.setAlpha(1.0f - ((progress < 0.6f) ? (progress * 2f) : 1.0f));
                mSummaryText2.setAlpha((progress < 0.4f) ? 0.0f : ((progress - 0.4f) * 2f));
            }
        } else {
            Log.e("", "[c] ERROR: actionBarTwoLineDisplay: android.R.id.text1 or android.R.id.text2 null!");
        }
    }

    /**
     * Called on each offset dispatch when no custom view is set. It looks up the default title
     * views lazily, re-lays out the title area when its inputs changed, and then applies the same
     * alpha fade as actionBarCustomDisplay.
     */
    void actionBarTwoLineDisplay(int verticalOffset) {
        if (mTitle1_Layout == null) {
            mTitle1_Layout = (RelativeLayout)findViewById(android.R.id.textAssist);
        }
        if (mTitle2_Layout == null) {
            mTitle2_Layout = (RelativeLayout)findViewById(android.R.id.replaceText);
        }

        if (mTitleText1 == null ) {
            mTitleText1 = (TextView) findViewById(android.R.id.text1);
            if (mTitleText1 != null) {
                mTitleText1.setEllipsize(TextUtils.TruncateAt.END);
                mTitleText1.setSingleLine();
                mTitleText1.setTypeface(mTitleText1.getTypeface(), Typeface.BOLD);
                setCollapsedTextAppearance(34210583);
            }
        }

        if (mTitleText2 == null) {
            mTitleText2 = (TextView) findViewById(android.R.id.text2);
            if (mTitleText2 != null) {
                mTitleText2.setEllipsize(TextUtils.TruncateAt.END);
                mTitleText2.setMaxLines(2);
                mTitleText2.setTypeface(mTitleText2.getTypeface(), Typeface.BOLD);
                setExpandedTextAppearance(34210584);
            }
        }

        if (mTitle1_Layout != null && mTitle2_Layout != null && mTitleText1 != null && mTitleText2 != null) {
            // Margins are recomputed while they are still both 0, when the toolbar gained or lost
            // children, or when the action menu's item count changed since calculateTitlePadding
            // last counted them.
            if ((mTitlePaddingLeft == 0) && (mTitlePaddingRight == 0)
                    || ((mToolbar != null) && mToolbar.getChildCount() != mToolbarChildCount) || ((mActionMenuView != null) && (mActionMenuView.getChildCount() != mActionMenuCount))) {
                // Keeps the collapsed title row exactly one action bar high; the params are
                // written back only when the height differs.
                int abTitleSize = getActionBarSize();
                RelativeLayout.LayoutParams abParams = (RelativeLayout.LayoutParams)mTitle1_Layout.getLayoutParams();
                if (abParams != null) {
                    if (abParams.height != abTitleSize) {
                        abParams.height = abTitleSize;
                        mTitle1_Layout.setLayoutParams(abParams);
                    }
                }

                // The expanded title area gets its bottom padding from a dimension resource.
                int padding = getResources().getDimensionPixelSize(34341537);
                mTitle2_Layout.setPadding(0, 0, 0, padding);

                if (mSummaryText1 != null && mSummaryText2 != null) {
                    // Only GONE hides the summaries here, so the initial -1 shows them.
                    mSummaryText1.setVisibility(mSummaryTitleVisible == View.GONE ? View.GONE : View.VISIBLE);
                    mSummaryText2.setVisibility(mSummaryTitleVisible == View.GONE ? View.GONE : View.VISIBLE);
                }

                // Margins move only when the toolbar has a child that is not an image button, a
                // text view or the action menu to align with.
                if (calculateTitlePadding()) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mTitleText1.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.setMargins(mTitlePaddingLeft, 0, mTitlePaddingRight, 0);
                        mTitleText1.setLayoutParams(layoutParams1);
                    }

                    Configuration config =getContext().getResources().getConfiguration();
                    if (mSummaryText1 != null && mSummaryText2 != null) {
                        // In right-to-left layouts the expanded title's left margin, and otherwise
                        // its right margin, is at least the dimension resource read here. That
                        // keeps a minimum gap on the title's end side even when the toolbar margin
                        // is smaller.
                        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            int rtlPadding = Math.max (mTitlePaddingLeft, getResources().getDimensionPixelSize(34341534));
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mTitleText2.getLayoutParams();
                            if (layoutParams2 != null) {
                                layoutParams2.setMargins(rtlPadding, 0, mTitlePaddingRight, 0);
                                mTitleText2.setLayoutParams(layoutParams2);
                            }
                        } else {
                            int rtlPadding = Math.max (mTitlePaddingRight, getResources().getDimensionPixelSize(34341534));
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mTitleText2.getLayoutParams();
                            if (layoutParams2 != null) {
                                layoutParams2.setMargins(mTitlePaddingLeft, 0, rtlPadding, 0);
                                mTitleText2.setLayoutParams(layoutParams2);
                            }
                        }

                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)mSummaryText1.getLayoutParams();
                        if (layoutParams3 != null) {
                            layoutParams3.setMargins(mTitlePaddingLeft, 0, mTitlePaddingRight, 0);
                            mSummaryText1.setLayoutParams(layoutParams3);
                        }

                        // summary2 also gets top and bottom margins from two dimension resources.
                        int subTitlePaddingTop = getResources().getDimensionPixelSize(34341539);
                        int subTitlePaddingBottom = getResources().getDimensionPixelSize(34341538);
                        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)mSummaryText2.getLayoutParams();
                        if (layoutParams4 != null) {
                            layoutParams4.setMargins(mTitlePaddingLeft, subTitlePaddingTop, mTitlePaddingRight, subTitlePaddingBottom);
                            mSummaryText2.setLayoutParams(layoutParams4);
                        }
                    } else {
                        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            int rtlPadding = Math.max (mTitlePaddingLeft, getResources().getDimensionPixelSize(34341534));
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mTitleText2.getLayoutParams();
                            if (layoutParams2 != null) {
                                layoutParams2.setMargins(rtlPadding, 0, mTitlePaddingRight, 0);
                                mTitleText2.setLayoutParams(layoutParams2);
                            }
                        } else {
                            int rtlPadding = Math.max (mTitlePaddingRight, getResources().getDimensionPixelSize(34341534));
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mTitleText2.getLayoutParams();
                            if (layoutParams2 != null) {
                                layoutParams2.setMargins(mTitlePaddingLeft, 0, rtlPadding, 0);
                                mTitleText2.setLayoutParams(layoutParams2);
                            }
                        }
                    }

                    // Listeners learn the new margins only after they have been applied to the
                    // title views.
                    dispatchPaddingUpdates(mTitlePaddingLeft, mTitlePaddingRight);
                }
            }

            // Same fade as actionBarCustomDisplay; see the worked numbers there.
            float progress = 1.0f + (float) verticalOffset / getTotalScrollRange();
            if (getTotalScrollRange() <= 0) {
                mTitleText1.setAlpha(1.0f);
                mTitleText2.setAlpha(0.0f);
                if (mSummaryText1 != null && mSummaryText2 != null) {
                    mSummaryText1.setAlpha(1.0f);
                    mSummaryText2.setAlpha(0.0f);
                }
                return;
            }
            mTitleText1.setAlpha(1.0f - ((progress < 0.6f) ? (progress * 2f) : 1.0f));
            mTitleText2.setAlpha((progress < 0.4f) ? 0.0f : ((progress - 0.4f) * 2f));
            if (mSummaryText1 != null && mSummaryText2 != null) {
                mSummaryText1.setAlpha(1.0f - ((progress < 0.6f) ? (progress * 2f) : 1.0f));
                mSummaryText2.setAlpha((progress < 0.4f) ? 0.0f : ((progress - 0.4f) * 2f));
            }
        } else {
            Log.e("", "[c] ERROR: actionBarTwoLineDisplay: android.R.id.text1 or android.R.id.text2 null!");
        }
    }

    /**
     * Null listeners and listeners already registered are ignored, so each listener is called at
     * most once per dispatch.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Children whose params fail this check are converted by
     * generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Behavior calls this with the bar's top-and-bottom offset: 0 when fully expanded, negative as
     * the bar scrolls up. Listeners run before the title alphas are updated.
     */
    void dispatchOffsetUpdates(int offset) {
        if (mListeners != null) {
            for (int i = 0, z = mListeners.size(); i < z; i++) {
                final OnOffsetChangedListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onOffsetChanged(this, offset);
                }
            }
        }
        if (mIsCustomView) {
            actionBarCustomDisplay(offset);
        } else {
            actionBarTwoLineDisplay(offset);
        }
    }

    /**
     * Called from actionBarTwoLineDisplay after the title margins changed.
     */
    void dispatchPaddingUpdates(int left, int right) {
        if (mListeners != null) {
            for (int i = 0, z = mListeners.size(); i < z; i++) {
                final OnOffsetChangedListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onTitlePaddingChanged(this, left, right);
                }
            }
        }
    }

    /**
     * Default children fill the width and wrap their height; their scroll flags start as
     * SCROLL_FLAG_SCROLL from the field initializer.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Keeps size and margins, and on KitKat and later the LinearLayout weight. Scroll flags are
     * not copied, so the result starts with SCROLL_FLAG_SCROLL.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && p instanceof LinearLayout.LayoutParams) {
            return new LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    /**
     * Reads the theme's android:actionBarSize once and caches it; a result of 0 is read again on
     * every call.
     */
    public int getActionBarSize() {
        if (mActionBarSize == 0) {
            TypedArray actionbarSizeTypedArray = getContext().obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });

            mActionBarSize = (int) actionbarSizeTypedArray.getDimension(0, 0);
            actionbarSizeTypedArray.recycle();
        }
        return mActionBarSize;
    }

    /**
     * In landscape the height is the action bar size. Otherwise it is the expanded size plus the
     * non-positive offset, e.g. 200 + (-80) = 120. Returns 0 without an AppBarLayout.Behavior, and
     * the params must be CoordinatorLayout params because they are cast before the null check.
     */
    public int getAppBarCurrentHeight() {
        int currentHeight=0;
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
        if (lp != null) {
            CoordinatorLayout.Behavior behavior = lp.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior ablBehavior = (AppBarLayout.Behavior)behavior;
                if (ablBehavior.mCurOrientationMode == Configuration.ORIENTATION_LANDSCAPE) {
                    return getActionBarSize();
                } else {
                    currentHeight = getExpandActionBarSize() + ablBehavior.getTopAndBottomOffset();
                }
            }
        }
        return currentHeight;
    }

    public boolean getAppBarExpandEnable() {
        return mUserExpandEnable;
    }

    public boolean getAppBarGone() {
        return mAppBarGone;
    }

    /**
     * Returns 1 at offset 0 and -1 when the offset equals action bar size minus expanded size;
     * with sizes 56 and 200, an offset of -144 gives -1. Returns 0 in between and when no
     * AppBarLayout.Behavior is attached.
     */
    public int getAppBarTopAndBottomOffsetStatus() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
        if (lp != null) {
            CoordinatorLayout.Behavior behavior = lp.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior ablBehavior = (AppBarLayout.Behavior)behavior;
                if (ablBehavior.getTopAndBottomOffset() == 0) {
                    return 1;
                } else if (getActionBarSize() - getExpandActionBarSize() == ablBehavior.getTopAndBottomOffset()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Walks children from the bottom up and sums only quick-return children, those with both
     * SCROLL and ENTER_ALWAYS. A 56px quick-return child with no margins and no top inset gives
     * 56. With ENTER_ALWAYS_COLLAPSED, only its margins and minimum height count.
     */
    int getDownNestedPreScrollRange() {
        if (mDownPreScrollRange != INVALID_SCROLL_RANGE) {
            return mDownPreScrollRange;
        }

        int range = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight();

            if (lp == null) {
                continue;
            }

            int flags = lp.mScrollFlags;

            if ((flags & LayoutParams.FLAG_QUICK_RETURN)
                    == LayoutParams.FLAG_QUICK_RETURN) {
                // First take the margin into account
                range += lp.topMargin + lp.bottomMargin;

                if ((flags & LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED) != 0) {
                    // If the collapsed ENTER_ALWAYS_COLLAPSED flag is set, we only want to add to the
                    // range the pinned height as that's what we want to reach
                    range += ViewCompat.getMinimumHeight(child);
                } else {
                    if ((flags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                        range += (childHeight - ViewCompat.getMinimumHeight(child));
                    } else {
                        // Otherwise subtract the top inset from the child's height
                        range += (childHeight - getTopInset());
                    }
                }
            } else if (range > 0) {
                break;
            }
        }
        mDownPreScrollRange = Math.max(0, range);
        return mDownPreScrollRange;
    }

    /**
     * Sums, from the top, the heights plus margins of scrolling children and stops at the first
     * non-scrolling child. An EXIT_UNTIL_COLLAPSED child subtracts its minimum height and the top
     * inset and ends the sum. A 300px child with minimum height 100 and inset 24 gives 300 - 124 =
     * 176.
     */
    int getDownNestedScrollRange() {
        if (mDownScrollRange != INVALID_SCROLL_RANGE) {
            return mDownScrollRange;
        }

        int range = 0;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp == null) {
                continue;
            }
            int childHeight = child.getMeasuredHeight();
            childHeight += lp.topMargin + lp.bottomMargin;

            final int flags = lp.mScrollFlags;
            if ((flags & LayoutParams.SCROLL_FLAG_SCROLL) != 0) {
                range += childHeight;
                if ((flags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                    // If the view is set only exit until it is collapsed, we'll abort the iteration
                    // here as any children above cannot scroll
                    range -= (ViewCompat.getMinimumHeight(child) + getTopInset());
                    break;
                }
            } else {
                // As soon as a view doesn't have the scroll flag, we end the range calculation.
                // This is because views below can not scroll under a fixed view.
                break;
            }
        }
        mDownScrollRange = Math.max(0, range);
        return mDownScrollRange;
    }

    /**
     * Same caching as getActionBarSize, but for a theme attribute given as a raw id.
     */
    public int getExpandActionBarSize() {
        if (mExpandActionBarSize == 0) {
            TypedArray expandActionbarSizeTypedArray = getContext().obtainStyledAttributes(
                    new int[] { 33620018 });

            mExpandActionBarSize = (int) expandActionbarSizeTypedArray.getDimension(0, 0);
            expandActionbarSizeTypedArray.recycle();
        }
        return mExpandActionBarSize;
    }

    public boolean getExpanded() {
        return mUserExpanded;
    }

    /**
     * Examples: a minimum height of 56 with inset 24 gives 136. With no minimum height on the bar
     * or on its last child, a 300px bar gives 100.
     */
    final int getMinimumHeightForVisibleOverlappingContent() {
        final int topInset = getTopInset();
        final int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight != 0) {
            // If this layout has a min height, use it (doubled due to the scroll + cont.
            // layout)
            return (minHeight * 2) + topInset;
        }

        final int childCount = getChildCount();
        final int lastChildMinHeight = childCount >= 1
                ? ViewCompat.getMinimumHeight(getChildAt(childCount - 1))
                : 0;
        if (lastChildMinHeight != 0) {
            // If the last child has a min height, use it (doubled due to the scroll + cont.
            // layout)
            return (lastChildMinHeight * 2) + topInset;
        }
        // Otherwise, we'll use a third of our height
        return getHeight() / 3;
    }

    int getPendingAction() {
        return mPendingAction;
    }

    public boolean getRequestLayoutUpdate() {
        return mRequestLayoutUpdate;
    }

    @Deprecated
    public float getTargetElevation() {
        return 0.0F;
    }

    public int getTitlePaddingLeft() {
        return mTitlePaddingLeft;
    }

    public int getTitlePaddingRight() {
        return mTitlePaddingRight;
    }

    /**
     * 0 whenever fitsSystemWindows is off, because onWindowInsetChanged then stores null.
     */
    final int getTopInset() {
        return mLastInsets != null ? mLastInsets.getSystemWindowInsetTop() : 0;
    }

    /**
     * Sums scrolling children from the top and stops at the first non-scrolling one. An
     * EXIT_UNTIL_COLLAPSED child keeps its minimum height out of the sum and ends it, and the top
     * inset comes off at the end. One 300px SCROLL | EXIT_UNTIL_COLLAPSED child with minimum
     * height 100, no margins and inset 24 gives 300 - 100 - 24 = 176. onLayoutChild clamps the
     * offset to [-range, 0].
     */
    public final int getTotalScrollRange() {
        if (mTotalScrollRange != INVALID_SCROLL_RANGE) {
            return mTotalScrollRange;
        }

        int range = 0;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight();
            if (lp == null) {
                continue;
            }
            final int flags = lp.mScrollFlags;

            if ((flags & LayoutParams.SCROLL_FLAG_SCROLL) != 0) {
                // We're set to scroll so add the child's height
                range += childHeight + lp.topMargin + lp.bottomMargin;

                if ((flags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                    // For a collapsing scroll, we to take the collapsed height into account.
                    // We also break straight away since later views can't scroll beneath
                    // us
                    range -= ViewCompat.getMinimumHeight(child);
                    break;
                }
            } else {
                // As soon as a view doesn't have the scroll flag, we end the range
                // calculation.
                // This is because views below can not scroll under a fixed view.
                break;
            }
        }
        mTotalScrollRange = Math.max(0, range - getTopInset());
        return mTotalScrollRange;
    }

    /**
     * Scrolling up may collapse across the whole range.
     */
    int getUpNestedPreScrollRange() {
        return getTotalScrollRange();
    }

    public int getUserExpandEnableForceState() {
        return mUserExpandEnableForceState;
    }

    boolean hasChildWithInterpolator() {
        return mHaveChildWithInterpolator;
    }

    /**
     * False makes onStartNestedScroll refuse vertical nested scrolls while in portrait.
     */
    boolean hasScrollableChildren() {
        return getTotalScrollRange() != 0;
    }

    public boolean isAppBarCustomView() {
        return mIsCustomView;
    }

    /**
     * False in landscape and while expanding is disabled. Otherwise the answer follows the
     * behavior's latest snap action: 0 falls back to the user's setExpanded state, 1 means
     * expanded and 2 collapsed. Without any behavior the result is false; with a behavior of
     * another type it is getExpanded.
     */
    public boolean isAppBarExpanded() {
        int currentOrientationMode = getContext().getResources().getConfiguration().orientation;
        boolean expanded = false;

        if (currentOrientationMode == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (!getAppBarExpandEnable()) {
            return false;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp != null ? lp.getBehavior() : null;
        if (behavior != null) {
            AppBarLayout.Behavior ablBehavior = (behavior instanceof AppBarLayout.Behavior)
                    ? (AppBarLayout.Behavior)behavior : null;
            if ((ablBehavior == null) || ((ablBehavior != null) && (ablBehavior.getLatestSnapAction() == 0))) {
                expanded = getExpanded();
            } else if ((ablBehavior != null) && (ablBehavior.getLatestSnapAction() == 1)) {
                expanded = true;
            } else if ((ablBehavior != null) && (ablBehavior.getLatestSnapAction() == 2)) {
                return false;
            }
        }
        return expanded;
    }

    /**
     * Like isAppBarExpanded but ignores the current orientation. A snap action held over from
     * landscape wins over the current one, and 0 in both falls back to getExpanded. False when no
     * behavior is attached.
     */
    public boolean isAppBarExpandedOnlyPortrait() {
        if (!getAppBarExpandEnable()) {
            return false;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp != null ? lp.getBehavior() : null;
        if (behavior != null) {
            AppBarLayout.Behavior ablBehavior = (behavior instanceof AppBarLayout.Behavior)
                    ? (AppBarLayout.Behavior)behavior : null;
            if (ablBehavior != null) {
                if (ablBehavior.mLandscapeTempLatestSnapAction != 0) {
                    return ablBehavior.mLandscapeTempLatestSnapAction == 1;
                } else if (ablBehavior.mLatestSnapAction != 0) {
                    return ablBehavior.mLatestSnapAction == 1;
                }
            }
            return getExpanded();
        } else {
            return false;
        }
    }

    /**
     * Appends two entries to the parent's states. Each holds a state attribute id when its
     * condition is true and the negated id otherwise, so the second is positive only when the bar
     * is both collapsible and collapsed.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (mTmpStatesArray == null) {
            mTmpStatesArray = new int[2];
        }
        final int[] extraStates = mTmpStatesArray;
        final int[] states = super.onCreateDrawableState(extraSpace + extraStates.length);

        extraStates[0] = mCollapsible ? 33620050 : -33620050;
        extraStates[1] = mCollapsible && mCollapsed
                ? 33620049
                : -33620049;

        return mergeDrawableStates(states, extraStates);
    }

    /**
     * Scroll ranges are cleared after super has positioned the children, because they read child
     * heights. The interpolator check and the collapsible check also run on every layout, since
     * child params can change between layouts.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        invalidateScrollRanges();
        mHaveChildWithInterpolator = false;

        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams childLp = (LayoutParams) child.getLayoutParams();
            final Interpolator interpolator = childLp != null ? childLp.getScrollInterpolator() : null;

            if (interpolator != null) {
                mHaveChildWithInterpolator = true;
                break;
            }
        }

        updateCollapsible();
    }

    /**
     * Cleared after measuring because the ranges use measured heights.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        invalidateScrollRanges();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Insets are returned unconsumed so siblings still receive them. A change in the stored value
     * clears the cached ranges, since they subtract the top inset.
     */
    WindowInsetsCompat onWindowInsetChanged(
            final WindowInsetsCompat insets) {
        WindowInsetsCompat newInsets = null;
        if (ViewCompat.getFitsSystemWindows(this)) {
            // If we're set to fit system windows, keep the insets
            newInsets = insets;
        }

        // If our insets have changed, keep them and invalidate the scroll ranges...
        if (!ObjectsCompat.equals(mLastInsets, newInsets)) {
            mLastInsets = newInsets;
            invalidateScrollRanges();
        }
        return insets;
    }

    /**
     * Does nothing unless a custom view is set. It removes the view from the collapsing toolbar,
     * rebinds all six title fields to views found in this layout by the default ids, and reapplies
     * the title styling; summary fields may end up null.
     */
    public void removeAppBarCustomView() {
        if (mIsCustomView) {
            if (mCollapsingtoolbar == null) {
                mCollapsingtoolbar = (CollapsingToolbarLayout) findViewById(mColToolbarLayoutId);
            }

            if (mCollapsingtoolbar != null) {
                mCollapsingtoolbar.removeView(mAppBarCustomView);
            }

            mTitle1_Layout = (RelativeLayout) findViewById(android.R.id.textAssist);
            mTitle2_Layout = (RelativeLayout) findViewById(android.R.id.replaceText);
            mTitleText1 = (TextView) findViewById(android.R.id.text1);
            mTitleText2 = (TextView) findViewById(android.R.id.text2);
            mSummaryText1 = (TextView) findViewById(android.R.id.summary);
            mSummaryText2 = (TextView) findViewById(android.R.id.shareText);

            if (mTitleText1 != null) {
                mTitleText1.setEllipsize(TextUtils.TruncateAt.END);
                mTitleText1.setSingleLine();
                mTitleText1.setTypeface(mTitleText1.getTypeface(), Typeface.BOLD);
                setCollapsedTextAppearance(34210583);
            }

            if (mTitleText2 != null) {
                mTitleText2.setEllipsize(TextUtils.TruncateAt.END);
                mTitleText2.setMaxLines(2);
                mTitleText2.setTypeface(mTitleText2.getTypeface(), Typeface.BOLD);
                setExpandedTextAppearance(34210584);
            }

            mIsCustomView = false;
        }
    }

    /**
     * Null is ignored, and removing an unregistered listener leaves the list unchanged.
     */
    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (mListeners != null && listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Called by Behavior.onLayoutChild after the action was applied, so each request takes effect
     * once.
     */
    void resetPendingAction() {
        mPendingAction = PENDING_ACTION_NONE;
    }

    /**
     * Forwards to the Behavior found in the CoordinatorLayout params, cached on first success.
     * Returns 0 when no AppBarLayout.Behavior is attached.
     */
    public int scrollUnconsumed (CoordinatorLayout coordinatorLayout, AppBarLayout child,
            int consumed) {
        if (mAblBehavior == null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
            if (lp != null) {
                CoordinatorLayout.Behavior behavior = lp.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    mAblBehavior = (AppBarLayout.Behavior)behavior;
                }
            }
        }

        if (mAblBehavior != null) {
            return mAblBehavior.scrollUnconsumed(coordinatorLayout, child, consumed);
        }
        return 0;
    }

    /**
     * Adds the view into the collapsing toolbar and binds the title fields to views inside it.
     * Throws IllegalArgumentException when the collapsing toolbar is missing, or when the view
     * lacks either title layout or either title text; summaries are optional. From then on, offset
     * dispatches only fade these views through actionBarCustomDisplay and recompute no margins.
     */
    public void setAppBarCustomView(View customView) {
        if (mCollapsingtoolbar == null) {
            mCollapsingtoolbar = (CollapsingToolbarLayout) findViewById(mColToolbarLayoutId);
        }

        if (mCollapsingtoolbar != null) {
            mCollapsingtoolbar.addView(customView);
        } else {
                throw new IllegalArgumentException("[ERROR] android.R.id.toolbar_layout must be exited!");
        }

        mTitle1_Layout = (RelativeLayout) customView.findViewById(android.R.id.textAssist);
        mTitle2_Layout = (RelativeLayout) customView.findViewById(android.R.id.replaceText);
        mTitleText1 = (TextView) customView.findViewById(android.R.id.text1);
        mTitleText2 = (TextView) customView.findViewById(android.R.id.text2);
        mSummaryText1 = (TextView) customView.findViewById(android.R.id.summary);
        mSummaryText2 = (TextView) customView.findViewById(android.R.id.shareText);

        if (mTitle1_Layout != null && mTitle2_Layout != null
                && mTitleText1 != null && mTitleText2 != null) {
            mTitleText1.setEllipsize(TextUtils.TruncateAt.END);
            mTitleText2.setEllipsize(TextUtils.TruncateAt.END);
            mTitleText1.setSingleLine();
            mTitleText2.setMaxLines(2);
            mTitleText1.setTypeface(mTitleText1.getTypeface(), Typeface.BOLD);
            mTitleText2.setTypeface(mTitleText2.getTypeface(), Typeface.BOLD);
            setCollapsedTextAppearance(34210583);
            setExpandedTextAppearance(34210584);

            if (mSummaryText1 != null && mSummaryText2 != null) {
                mSummaryText1.setSingleLine();
                mSummaryText1.setEllipsize(TextUtils.TruncateAt.END);
                mSummaryText2.setMaxLines(2);
                mSummaryText2.setEllipsize(TextUtils.TruncateAt.END);
                setSummaryTextAppearance(34210587);
            }
        } else {
            throw new IllegalArgumentException("[ERROR] android.R.id.textAssist, android.R.id.replaceText,"
                    + " android.R.id.text1, android.R.id.text2 must be exited!");
        }

        mAppBarCustomView = customView;
        mIsCustomView = true;
    }

    /**
     * Disabling also sets the behavior's snap action to 2 (collapsed), so isAppBarExpanded reports
     * false. The re-evaluation flag makes the next onLayoutChild pick the height again; nothing
     * here requests a layout, so the change waits for the next layout pass.
     */
    public void setAppBarExpandEnable(boolean enable) {
        if (enable == false) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
            CoordinatorLayout.Behavior behavior = lp != null ? lp.getBehavior() : null;
            if (behavior != null && behavior instanceof Behavior) {
                AppBarLayout.Behavior ablBehavior = (AppBarLayout.Behavior)behavior;
                ablBehavior.setLatestSnapAction(2);
            }
        }
        mUserExpandEnable = enable;
        setRequestLayoutUpdate(true);
        Log.i("AppBarLayout", "[c] setAppBarExpandEnable : " + mUserExpandEnable);
    }

    /**
     * With enable true, expand selects snap action 1 or 2, and the same value becomes
     * mUserExpandEnableForceState. A snap to the top copies that state instead of 1, so while it
     * is 2 the recorded action stays collapsed until a fling or nested scroll stop resets it.
     */
    public void setAppBarExpandEnable(boolean enable, boolean expand) {
        if (enable == false) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
            CoordinatorLayout.Behavior behavior = lp != null ? lp.getBehavior() : null;
            if (behavior != null && behavior instanceof Behavior) {
                AppBarLayout.Behavior ablBehavior = (AppBarLayout.Behavior)behavior;
                ablBehavior.setLatestSnapAction(2);
            }
        } else {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
            CoordinatorLayout.Behavior behavior = lp != null ? lp.getBehavior() : null;
            if (behavior != null && behavior instanceof Behavior) {
                AppBarLayout.Behavior ablBehavior = (AppBarLayout.Behavior)behavior;
                if (expand == true) {
                    ablBehavior.setLatestSnapAction(1);
                    mUserExpandEnableForceState = 1;
                } else {
                    ablBehavior.setLatestSnapAction(2);
                    mUserExpandEnableForceState = 2;
                }
            }
        }
        mUserExpandEnable = enable;
        setRequestLayoutUpdate(true);
        Log.i("AppBarLayout", "[c] setAppBarExpandEnable : " + mUserExpandEnable + ", " + expand);
    }

    /**
     * The next onLayoutChild re-evaluates the height and sets it to 0 while gone is true.
     */
    public void setAppBarGone(boolean gone) {
        mAppBarGone = gone;
        setRequestLayoutUpdate(true);
    }

    /**
     * Puts the same text on both summaries and applies their styling each time. Logs and returns
     * when either view is missing.
     */
    public void setAppBarSubTitle(String subTitle) {
        if (mSummaryText1 == null) {
            mSummaryText1 = (TextView) findViewById(android.R.id.summary);
        }
        if (mSummaryText2 == null) {
            mSummaryText2 = (TextView) findViewById(android.R.id.shareText);
        }

        if (mSummaryText1 != null && mSummaryText2 != null) {
            mSummaryText1.setVisibility(mSummaryTitleVisible == View.GONE ? View.GONE : View.VISIBLE);
            mSummaryText1.setSingleLine();
            mSummaryText1.setEllipsize(TextUtils.TruncateAt.END);

            mSummaryText2.setVisibility(mSummaryTitleVisible == View.GONE ? View.GONE : View.VISIBLE);
            mSummaryText2.setMaxLines(2);
            mSummaryText2.setEllipsize(TextUtils.TruncateAt.END);
            setSummaryTextAppearance(34210587);

            mSummaryText1.setText(subTitle);
            mSummaryText2.setText(subTitle);
        } else {
            Log.e("", "[c] ERROR: setAppBarSubTitle: android.R.id.summary && android.R.id.shareText null!");
        }
    }

    /**
     * Stored before the lookup, so views found later by actionBarTwoLineDisplay or
     * setAppBarSubTitle still get this visibility.
     */
    public void setAppBarSubTitleVisible(boolean visible) {
        mSummaryTitleVisible = visible ? View.VISIBLE : View.GONE;

        if (mSummaryText1 == null) {
            mSummaryText1 = (TextView) findViewById(android.R.id.summary);
        }
        if (mSummaryText2 == null) {
            mSummaryText2 = (TextView) findViewById(android.R.id.shareText);
        }

        if (mSummaryText1 == null || mSummaryText2 == null) {
            return;
        }

        if (visible) {
            mSummaryText1.setVisibility(View.VISIBLE);
            mSummaryText2.setVisibility(View.VISIBLE);
        } else {
            mSummaryText1.setVisibility(View.GONE);
            mSummaryText2.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the same text on both titles. Views looked up here receive their ellipsis, line limits
     * and bold typeface only on that first lookup.
     */
    public void setAppBarTitle(String title) {
        if (mTitle1_Layout == null) {
            mTitle1_Layout = (RelativeLayout)findViewById(android.R.id.textAssist);
        }
        if (mTitle2_Layout == null) {
            mTitle2_Layout = (RelativeLayout)findViewById(android.R.id.replaceText);
        }

        if (mTitleText1 == null) {
            mTitleText1 = (TextView) findViewById(android.R.id.text1);
            if (mTitleText1 != null) {
                mTitleText1.setEllipsize(TextUtils.TruncateAt.END);
                mTitleText1.setSingleLine();
                mTitleText1.setTypeface(mTitleText1.getTypeface(), Typeface.BOLD);
                setCollapsedTextAppearance(34210583);
            }
        }

        if (mTitleText2 == null) {
            mTitleText2 = (TextView) findViewById(android.R.id.text2);
            if (mTitleText2 != null) {
                mTitleText2.setEllipsize(TextUtils.TruncateAt.END);
                mTitleText2.setMaxLines(2);
                mTitleText2.setTypeface(mTitleText2.getTypeface(), Typeface.BOLD);
                setExpandedTextAppearance(34210584);
            }
        }

        if (mTitleText1 != null && mTitleText2 != null) {
            mTitleText1.setText(title);
            mTitleText2.setText(title);
        } else {
            Log.e("", "[c] ERROR: setAppBarTitle: android.R.id.text1 or android.R.id.text2 null!");
        }
    }

    /**
     * Called by Behavior from the current offset. It returns true only on a change, so the caller
     * can decide whether to jump drawable animations.
     */
    boolean setCollapsedState(boolean state) {
        if (mCollapsed != state) {
            mCollapsed = state;
            refreshDrawableState();
            return true;
        }
        return false;
    }

    /**
     * Animates only when the view has been laid out at least once; before that, the first layout
     * applies the request without animation.
     */
    public void setExpanded(boolean expanded) {
        setExpandUserCheck(expanded, ViewCompat.isLaidOut(this), true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        setExpandUserCheck(expanded, animate, true);
    }

    /**
     * The constructor calls this with VERTICAL; any other value throws.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("AppBarLayout is always vertical and does" +
                    " not support horizontal orientation");
        }
        super.setOrientation(orientation);
    }

    /**
     * Overwrites the whole bit set; setAppBarLayout uses it to reinstate a remembered action.
     */
    public void setPendingAction(int action) {
        mPendingAction = action;
    }

    public void setRequestChildUpdateIgnore(boolean update) {
        mRequestChildUpdateIgnore = update;
    }

    public void setRequestLayoutUpdate(boolean update) {
        mRequestLayoutUpdate = update;
    }

    /**
     * Replaces the state list animator with a default one at the given elevation on Lollipop and
     * later, and does nothing earlier. getTargetElevation does not reflect the value.
     */
    @Deprecated
    public void setTargetElevation(float elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewUtilsLollipop.setDefaultAppBarLayoutStateListAnimator(this,
                    elevation);
        }
    }

    /**
     * Forwards to Behavior.startUnconsumed. While started, the behavior ignores nested pre-scroll
     * and scroll callbacks, so the caller moves the bar with scrollUnconsumed and finishes with
     * stopUnconsumed.
     */
    public void startUnconsumed (boolean start) {
        if (mAblBehavior == null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
            if (lp != null) {
                CoordinatorLayout.Behavior behavior = lp.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    mAblBehavior = (AppBarLayout.Behavior)behavior;
                }
            }
        }

        if (mAblBehavior != null) {
            mAblBehavior.startUnconsumed(start);
        }
    }

    /**
     * Forwards to Behavior.stopUnconsumed, which snaps like the end of a touch scroll. The ignore
     * flag stays set until startUnconsumed(false) is called.
     */
    public void stopUnconsumed (CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        if (mAblBehavior == null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
            if (lp != null) {
                CoordinatorLayout.Behavior behavior = lp.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    mAblBehavior = (AppBarLayout.Behavior)behavior;
                }
            }
        }

        if (mAblBehavior != null) {
            mAblBehavior.stopUnconsumed(coordinatorLayout, child, target);
        }
    }

    /**
     * Drives the bar's offset. Nested scrolls, drags handled by HeaderBehavior and animations all
     * reach setHeaderTopBottomOffset, which clamps, interpolates and dispatches the offset.
     * onStopNestedScroll and onFlingFinished snap, and onLayoutChild resizes the bar, applies
     * pending or remembered actions and restores saved offsets. The latest snap action (0 none, 1
     * expanded, 2 collapsed) is what AppBarLayout queries and what instance state keeps.
     */
    public static class Behavior extends HeaderBehavior<AppBarLayout> {

        /**
         * The parcel order is int, float, byte, int in both the reading constructor and
         * writeToParcel; changing one without the other corrupts restored state.
         */
        protected static class SavedState extends AbsSavedState {

            /**
             * A ClassLoaderCreator, so the superclass state can be read with the caller's loader;
             * the plain variant passes null.
             */
            public static final Parcelable.Creator<Behavior.SavedState> CREATOR =
                    new ClassLoaderCreator<Behavior.SavedState>() {
                @Override
                public Behavior.SavedState createFromParcel(Parcel source,
                        ClassLoader loader) {
                    return new Behavior.SavedState(source, loader);
                }

                @Override
                public Behavior.SavedState createFromParcel(Parcel source) {
                    return new Behavior.SavedState(source, null);
                }

                @Override
                public Behavior.SavedState[] newArray(int size) {
                    return new Behavior.SavedState[size];
                }
            };

            /**
             * The index of the child holding the top edge, the fraction of its height visible,
             * whether it sits exactly at its minimum height plus inset, and the snap action for
             * the orientation at save time.
             */
            int firstVisibleChildIndex;
            float firstVisibleChildPercentageShown;
            boolean firstVisibleChildAtMinimumHeight;

            int latestSnapAction;

            public SavedState(Parcel source, ClassLoader loader) {
                super(source, loader);
                firstVisibleChildIndex = source.readInt();
                firstVisibleChildPercentageShown = source.readFloat();
                firstVisibleChildAtMinimumHeight = (source.readByte() != 0);
                latestSnapAction = source.readInt();
            }

            public SavedState(Parcelable superState) {
                super(superState);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeInt(firstVisibleChildIndex);
                dest.writeFloat(firstVisibleChildPercentageShown);
                dest.writeByte((byte) (firstVisibleChildAtMinimumHeight ? 1 : 0));
                dest.writeInt(latestSnapAction);
            }
        }

        private static final int INVALID_POSITION = -1;

        /**
         * Upper bound in milliseconds for every offset animation.
         */
        private static final int MAX_OFFSET_ANIMATION_DURATION = 600;

        /**
         * Weak, so a detached scrolling view can be collected; canDragView and
         * startNestedScrollIfNeeded handle a cleared reference.
         */
        private WeakReference<View> mLastNestedScrollingChildRef;
        private ValueAnimator mOffsetAnimator;

        /**
         * Requested offset minus applied offset from the last setHeaderTopBottomOffset; it is
         * nonzero only when an interpolator bent the applied value. Adding it back lets siblings
         * follow the uninterpolated position.
         */
        private int mOffsetDelta;
        /**
         * Filled from SavedState and consumed by the next onLayoutChild, which resets it to
         * INVALID_POSITION.
         */
        private int mOffsetToChildIndexOnLayout = INVALID_POSITION;
        private boolean mOffsetToChildIndexOnLayoutIsMinHeight;
        private float mOffsetToChildIndexOnLayoutPerc;

        private Behavior.DragCallback mOnDragCallback;

        /**
         * 0 until the first onLayoutChild, and an orientation different from it makes
         * onLayoutChild re-evaluate the height. mCurPendingAction keeps the last non-NONE pending
         * action so setAppBarLayout can reinstate it when the height is already right.
         */
        private int mCurOrientationMode = 0;
        private int mCurPendingAction = PENDING_ACTION_NONE;
        private int mLatestSnapAction = 0; // 0 - none, 1 - pending action expand, 2 - pending action collapsed.
        private int mLandscapeTempLatestSnapAction = 0; /* for onsaveinstance state */
        /**
         * Orientation seen at the last restore, 0 before any restore. onSaveInstanceState prefers
         * it over mCurOrientationMode when choosing which snap action to save.
         */
        private int mRestoreInstanceStateRotation = 0;

        /**
         * Which end stopNestedScrollIfNeeded stopped at; they are set in pairs, so both are never
         * true together.
         */
        private boolean mStopNestedScrolledExpanded = false;
        private boolean mStopNestedScrolledCollapsed = false;
        /**
         * Set through startUnconsumed; makes onNestedPreScroll and onNestedScroll return at once.
         */
        private boolean mIsCustomUnconsumed = false;

        /**
         * Captured in onStartNestedScroll for callers of scrollUnconsumed and stopUnconsumed that
         * pass null.
         */
        private CoordinatorLayout mCoordinatorLayout;

        public Behavior() {}

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * With a velocity, the duration is three times the travel time in milliseconds: 100px at
         * 2000px/s gives 3 * round(1000 * 0.05) = 150ms. With no velocity it grows with distance
         * over bar height: 100px of a 300px bar gives (int) (1.333 * 150) = 199ms.
         * animateOffsetWithDuration caps both at 600ms.
         */
        private void animateOffsetTo(final CoordinatorLayout coordinatorLayout,
                final AppBarLayout child, final int offset, float velocity) {
            final int distance = Math.abs(getTopBottomOffsetForScrollingSibling() - offset);

            final int duration;
            velocity = Math.abs(velocity);
            if (velocity > 0) {
                duration = 3 * Math.round(1000 * (distance / velocity));
            } else {
                final float distanceRatio = (float) distance / child.getHeight();
                duration = (int) ((distanceRatio + 1) * 150);
            }

            animateOffsetWithDuration(coordinatorLayout, child, offset, duration);
        }

        /**
         * When the bar is already at the target, a running animation is stopped and nothing
         * starts. Otherwise the single animator is created once with a decelerate interpolator and
         * reused, and a running animation is cancelled before restarting from the current offset.
         * Each frame is applied through setHeaderTopBottomOffset with the parent and bar captured
         * when the animator was created.
         */
        private void animateOffsetWithDuration(final CoordinatorLayout coordinatorLayout,
                final AppBarLayout child, final int offset, final int duration) {
            final int currentOffset = getTopBottomOffsetForScrollingSibling();
            if (currentOffset == offset) {
                if (mOffsetAnimator != null && mOffsetAnimator.isRunning()) {
                    mOffsetAnimator.cancel();
                }
                return;
            }

            if (mOffsetAnimator == null) {
                mOffsetAnimator = new ValueAnimator();
                mOffsetAnimator.setInterpolator(AnimationUtils.DECELERATE_INTERPOLATOR);
                mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        setHeaderTopBottomOffset(coordinatorLayout, child,
                                (int) animator.getAnimatedValue());
                    }
                });
            } else {
                mOffsetAnimator.cancel();
            }

            mOffsetAnimator.setDuration(Math.min(duration, MAX_OFFSET_ANIMATION_DURATION));
            mOffsetAnimator.setIntValues(currentOffset, offset);
            mOffsetAnimator.start();
        }

        /**
         * True only when every bit of check is set; flags 0x3 checked against 0x5 gives false.
         */
        private static boolean checkFlag(final int flags, final int check) {
            return (flags & check) == check;
        }

        /**
         * Returns the first child whose top-to-bottom span contains the absolute offset. A shared
         * edge matches the upper child: with children spanning 0-100 and 100-200, offset -100
         * returns the first. Returns null past all children.
         */
        private static View getAppBarChildOnOffset(final AppBarLayout abl, final int offset) {
            final int absOffset = Math.abs(offset);
            for (int i = 0, z = abl.getChildCount(); i < z; i++) {
                final View child = abl.getChildAt(i);
                if (absOffset >= child.getTop() && absOffset <= child.getBottom()) {
                    return child;
                }
            }
            return null;
        }

        /**
         * Like getAppBarChildOnOffset but returns the index, widens a child's span by its margins
         * when SCROLL_FLAG_SNAP_MARGINS is set, and skips children without params. Returns -1 when
         * no span contains -offset.
         */
        private int getChildIndexOnOffset(final AppBarLayout abl, final int offset) {
            for (int i = 0, count = abl.getChildCount(); i < count; i++) {
                final View child = abl.getChildAt(i);
                int top = child.getTop();
                int bottom = child.getBottom();

                final AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) child.getLayoutParams();
                if (lp != null) {
                    if (checkFlag(lp.getScrollFlags(),
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP_MARGINS)) {
                        top -= lp.topMargin;
                        bottom += lp.bottomMargin;
                    }

                    if (top <= -offset && bottom >= -offset) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Looks up the platform dimension by name at runtime and returns 0 when it is not found.
         */
        private int getStatusBarHeight(Context context) {
            int height = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
            return height;
        }

        /**
         * Only the child whose span contains the absolute offset is considered. Its interpolator
         * reshapes the offset within that child's scrollable height. Without an interpolator or a
         * positive scrollable height, the offset comes back unchanged.
         */
        private int interpolateOffset(final AppBarLayout layout, final int offset) {
            final int absOffset = Math.abs(offset);

            for (int i = 0, z = layout.getChildCount(); i < z; i++) {
                final View child = layout.getChildAt(i);
                final LayoutParams childLp = (LayoutParams) child.getLayoutParams();
                if (childLp == null) {
                    Log.d("AppBarLayout", "interpolateOffset() - child.getLayoutParams is null");
                    continue;
                }
                final Interpolator interpolator = childLp.getScrollInterpolator();

                if (absOffset >= child.getTop() && absOffset <= child.getBottom()) {
                    if (interpolator != null) {
                        int childScrollableHeight = 0;
                        final int flags = childLp.getScrollFlags();
                        if ((flags & LayoutParams.SCROLL_FLAG_SCROLL) != 0) {
                            childScrollableHeight += child.getHeight() + childLp.topMargin
                                    + childLp.bottomMargin;
                            if ((flags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                                childScrollableHeight -= ViewCompat.getMinimumHeight(child);
                            }
                        }

                        if (ViewCompat.getFitsSystemWindows(child)) {
                            childScrollableHeight -= layout.getTopInset();
                        }

                        // Example: child top 0, scrollable height 200 and offset -100 give an
                        // input of 0.5. An interpolator returning 0.8 gives round(160), so the
                        // result is -(0 + 160) = -160.
                        if (childScrollableHeight > 0) {
                            float offsetForView = absOffset - child.getTop();
                            int interpolatedDiff = Math.round(childScrollableHeight *
                                    interpolator.getInterpolation(
                                            offsetForView / childScrollableHeight));

                            return Integer.signum(offset) * (child.getTop() + interpolatedDiff);
                        }
                    }

                    // If we get to here then the view on the offset isn't suitable for interpolated
                    // scrolling. So break out of the loop
                    break;
                }
            }

            return offset;
        }

        /**
         * Collapsed is checked first, so a value with both bits collapses. Collapse targets minus
         * the full upward range and expand targets 0; the animated variants start with zero
         * velocity.
         */
        private void runPendingAction(CoordinatorLayout parent, AppBarLayout abl, int pendingAction) {
            boolean isAnimated = (pendingAction & PENDING_ACTION_ANIMATE_ENABLED) != 0;

            if ((pendingAction & PENDING_ACTION_COLLAPSED) != 0) {
                final int offset = -abl.getUpNestedPreScrollRange();
                if (isAnimated) {
                    animateOffsetTo(parent, abl, offset, 0);
                } else {
                    setHeaderTopBottomOffset(parent, abl, offset);
                }
            } else if ((pendingAction & PENDING_ACTION_EXPANDED) != 0) {
                if (isAnimated) {
                    animateOffsetTo(parent, abl, 0, 0);
                } else {
                    setHeaderTopBottomOffset(parent, abl, 0);
                }
            }
        }

        /**
         * Writes the bar height into its CoordinatorLayout params. A changed height keeps the
         * re-evaluation flag on, so the next onLayoutChild runs this again and finds the height
         * equal. An unchanged height clears the flag and, when nothing is queued, reinstates the
         * last remembered pending action.
         */
        private void setAppBarLayout(int abTitleSize, AppBarLayout abl) {
            CoordinatorLayout.LayoutParams abParams = (CoordinatorLayout.LayoutParams)abl.getLayoutParams();
            if (abParams != null) {
                if (abParams.height != abTitleSize) {
                    abParams.height = abTitleSize;
                    abl.setLayoutParams(abParams);
                    abl.setRequestLayoutUpdate(true);
                } else {
                    abl.setRequestLayoutUpdate(false);
                    if (abl.getPendingAction() == PENDING_ACTION_NONE) {
                        abl.setPendingAction(mCurPendingAction);
                    }
                }
            } else
                Log.e("AppBarLayout", "setAppBarLayout() - abl.getLayoutParams is null");
        }

        /**
         * Only the first dependent with a ScrollingViewBehavior decides: the state jumps when that
         * behavior has a nonzero overlay top.
         */
        private boolean shouldJumpElevationState(CoordinatorLayout parent, AppBarLayout layout) {
            final List<View> dependencies = parent.getDependents(layout);
            for (int i = 0, size = dependencies.size(); i < size; i++) {
                final View dependency = dependencies.get(i);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dependency.
                        getLayoutParams();
                if (lp != null) {
                    final CoordinatorLayout.Behavior behavior = lp.getBehavior();
                    if (behavior instanceof AppBarLayout.ScrollingViewBehavior) {
                        return ((AppBarLayout.ScrollingViewBehavior) behavior).
                                getOverlayTop() != 0;
                    }
                }
            }
            return false;
        }

        /**
         * Snaps only when the child at the offset has both SCROLL and SNAP, moving to whichever of
         * its edges the offset is nearer. Example: a last child from 0 to 300,
         * EXIT_UNTIL_COLLAPSED, minimum height 100, inset 0 gives snapTop 0 and snapBottom -200.
         * Offset -120 lies past the midpoint -100, so the bar animates to -200 and records
         * collapsed; offset -80 goes to 0 and records expanded or the forced state.
         */
        private void snapToChildIfNeeded(CoordinatorLayout coordinatorLayout, AppBarLayout abl) {
            final int offset = getTopBottomOffsetForScrollingSibling();
            final int offsetChildIndex = getChildIndexOnOffset(abl, offset);
            if (offsetChildIndex >= 0) {
                final View offsetChild = abl.getChildAt(offsetChildIndex);
                final AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) offsetChild.getLayoutParams();
                if (lp != null) {
                    final int flags = lp.getScrollFlags();
                    if ((flags & AppBarLayout.LayoutParams.FLAG_SNAP) ==
                            AppBarLayout.LayoutParams.FLAG_SNAP) {
                        int snapTop = -offsetChild.getTop();
                        int snapBottom = -offsetChild.getBottom();

                        if (offsetChildIndex == abl.getChildCount() - 1) {
                            // If this is the last child, we need to take the top inset into account
                            snapBottom += abl.getTopInset();
                        }

                        if (checkFlag(flags, AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)) {
                            // If the view is set only exit until it is collapsed, we'll abort
                            // any snap which will cause the view to be exit collapsed completely
                            snapBottom += ViewCompat.getMinimumHeight(offsetChild);
                        } else if (checkFlag(flags,
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)) {
                            // If it is an enter always view, we'll use the collapsed
                            // height as the snap point
                            final int collapsedHeight = snapBottom + ViewCompat.getMinimumHeight(offsetChild);
                            // For an enter-always child, its collapsed position splits the range:
                            // an offset past that position snaps between it and the bottom, and
                            // any other offset snaps between the top and it.
                            if (offset < collapsedHeight) {
                                snapTop = collapsedHeight;
                            } else {
                                snapBottom = collapsedHeight;
                            }
                        }

                        if (checkFlag(flags,
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP_MARGINS)) {
                            // Update the snap top and bottom with the relevant margins
                            snapTop += lp.topMargin;
                            snapBottom -= lp.bottomMargin;
                        }

                        final boolean snapToBottom = offset < (snapBottom + snapTop) / 2;
                        final int newOffset = snapToBottom
                                ? snapBottom
                                : snapTop;

                        // In landscape the bar still snaps, but the recorded snap action is left
                        // unchanged.
                        if (mCurOrientationMode != Configuration.ORIENTATION_LANDSCAPE) {
                            if (snapToBottom) {
                                mLatestSnapAction = PENDING_ACTION_COLLAPSED;
                            } else {
                                if (abl.getUserExpandEnableForceState() != 0) {
                                    mLatestSnapAction = abl.getUserExpandEnableForceState();
                                } else {
                                    mLatestSnapAction = PENDING_ACTION_EXPANDED;
                                }
                            }
                        }
                        Log.d("AppBarLayout", "[c] snapToChildIfNeeded charming - " + mCurOrientationMode + ", " + mLatestSnapAction);

                        // The target is clamped to [-total range, 0], so the animation never
                        // leaves the scroll range.
                        animateOffsetTo(coordinatorLayout, abl,
                                MathUtils.clamp(newOffset, -abl.getTotalScrollRange(), 0), 0);
                    }
                } else {
                    Log.e("AppBarLayout", "offsetChild.getLayoutParams is null");
                }
            }
        }

        /**
         * Stops the touch nested scroll when content scrolls down while the bar is fully expanded,
         * or up while it is fully collapsed. It records which end was reached for the
         * isStopNestedScrolled getters.
         */
        private void stopNestedScrollIfNeeded(int dy, AppBarLayout abl, View target) {
            final int currentOffset = getTopAndBottomOffset();
            if ((dy < 0 && currentOffset == 0)
                    || (dy > 0 && currentOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_TOUCH);
                if (currentOffset == 0) {
                    mStopNestedScrolledCollapsed = false;
                    mStopNestedScrolledExpanded = true;
                } else {
                    mStopNestedScrolledExpanded = false;
                    mStopNestedScrolledCollapsed = true;
                }
            }
        }

        /**
         * The child at the offset decides. It counts as collapsed once the scrolled distance
         * reaches its bottom minus its minimum height and the top inset; a bottom of 300, minimum
         * height 100 and inset 24 give collapsed from offset -176 on. The enter-always rule
         * applies only for a positive type, so types 0 and -1 use the exit-until-collapsed check.
         * A child without SCROLL is never collapsed.
         */
        private void updateAppBarLayoutDrawableState(final CoordinatorLayout parent,
                final AppBarLayout layout, final int offset, final int type, final boolean forceJump) {
            final View child = getAppBarChildOnOffset(layout, offset);
            if (child != null) {
                final AppBarLayout.LayoutParams childLp = (AppBarLayout.LayoutParams) child.getLayoutParams();
                if (childLp != null) {
                    final int flags = childLp.getScrollFlags();
                    boolean collapsed = false;

                    if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) != 0) {
                        final int minHeight = ViewCompat.getMinimumHeight(child);
                        if (type > 0 && (flags & (AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)) != 0) {
                            // Only set scrimmed/collapsed state when there's movement up
                            collapsed = -offset >= child.getBottom() - minHeight - layout.getTopInset();
                        } else if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                            // Only set scrimmed/collapsed state when the minimum height is reached while
                            // in pin (or exit until collapsed) mode
                            collapsed = -offset >= child.getBottom() - minHeight - layout.getTopInset();
                        }
                    }

                    final boolean changed = layout.setCollapsedState(collapsed);

                    // onLayoutChild passes forceJump true, so drawable changes caused by layout
                    // never animate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                            && (forceJump || (changed && shouldJumpElevationState(parent, layout)))) {
                        // If the collapsed state changed, we may need to
                        // jump to the current state if we have an overlapping view
                        layout.jumpDrawablesToCurrentState();
                    }
                }
            }
        }

        /**
         * A drag callback, when set, decides alone. Otherwise a drag on the bar is allowed before
         * any nested scroll has happened, or when the last scrolling view is shown and cannot
         * scroll further up. A cleared weak reference refuses the drag.
         */
        @Override
        boolean canDragView(AppBarLayout view) {
            if (mOnDragCallback != null) {
                return mOnDragCallback.canDrag(view);
            }

            if (mLastNestedScrollingChildRef != null) {
                final View scrollingView = mLastNestedScrollingChildRef.get();
                if (scrollingView != null && scrollingView.isShown()
                        && !scrollingView.canScrollVertically(-1)) {
                    return true;
                } else {
                    // It's scrolling so don't allow the drag.
                    return false;
                }
            }
            return true;
        }

        public int getLatestSnapAction () {
            return mLatestSnapAction;
        }

        /**
         * Reported to HeaderBehavior as the negative down nested scroll range.
         */
        @Override
        int getMaxDragOffset(AppBarLayout view) {
            return -view.getDownNestedScrollRange();
        }

        @Override
        int getScrollRangeForDragFling(AppBarLayout view) {
            return view.getTotalScrollRange();
        }

        /**
         * Siblings see the uninterpolated offset, so with an interpolator they can move at a
         * different rate from the bar itself.
         */
        @Override
        int getTopBottomOffsetForScrollingSibling() {
            return getTopAndBottomOffset() + mOffsetDelta;
        }

        boolean isOffsetAnimatorRunning() {
            return mOffsetAnimator != null && mOffsetAnimator.isRunning();
        }

        public boolean isStopNestedScrolledCollapsed() {
            return mStopNestedScrolledCollapsed;
        }

        public boolean isStopNestedScrolledExpanded() {
            return mStopNestedScrolledExpanded;
        }

        /**
         * Snaps, then clears the forced state so later snaps to the top record 1 again.
         */
        @Override
        void onFlingFinished(CoordinatorLayout parent, AppBarLayout layout) {
            snapToChildIfNeeded(parent, layout);
            layout.mUserExpandEnableForceState = 0;
        }

        /**
         * Re-evaluates the bar height when the orientation changed or a re-evaluation was
         * requested. The height is 0 when gone; the expanded size in portrait when expanding is
         * enabled and the system property read here is not "true"; otherwise the action bar size.
         * Then at most one of these runs: restore a saved offset (skipped when the pending action
         * carries the force bit), apply the remembered snap action (possible only in the expanded
         * branch), or apply the pending action. Last, the offset is clamped, drawable state jumped
         * and listeners told.
         */
        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl,
                int layoutDirection) {
            boolean handled = super.onLayoutChild(parent, abl, layoutDirection);

            int currentOrientationMode = abl.getContext().getResources().getConfiguration().orientation;

            int latestPendingAction = 0;
            Log.d("AppBarLayout", "[c] onLayoutChild : " + currentOrientationMode + ", " + abl.getRequestLayoutUpdate());
            if ((currentOrientationMode != mCurOrientationMode) || abl.getRequestLayoutUpdate()) {
                String hideBar = SystemProperties.get("ro.product.lge.hidedynamicactionbar", "false");
                Log.d("AppBarLayout", "[c] onLayoutChild change : " + currentOrientationMode);
                Log.d("AppBarLayout", "[c] onLayoutChild PENDING_ACTION : " + abl.getPendingAction() + ", cur :" + mCurPendingAction + ", " + abl.getRequestLayoutUpdate());
                Log.d("AppBarLayout", "[c] onLayoutChild abl.height : " + abl.getExpandActionBarSize());
                if (abl.getAppBarGone()) {
                    setAppBarLayout(0, abl);
                } else if (!hideBar.equals("true") && abl.getAppBarExpandEnable()
                        && currentOrientationMode != Configuration.ORIENTATION_LANDSCAPE) {
                    setAppBarLayout(abl.getExpandActionBarSize(), abl);
                    // The remembered snap action outranks any pending request below. Its values 1
                    // and 2 equal EXPANDED and COLLAPSED without the animate bit, so it runs
                    // without animation.
                    latestPendingAction = mLatestSnapAction;
                } else {
                    Log.d("AppBarLayout", "[c] onLayoutChild getAppBarExpandEnable : " + abl.getAppBarExpandEnable());
                    setAppBarLayout(abl.getActionBarSize(), abl);
                }
            }
            mCurOrientationMode = currentOrientationMode;

            // Read after setAppBarLayout, which may have reinstated mCurPendingAction when nothing
            // was queued.
            int pendingAction = abl.getPendingAction();
            if (pendingAction != PENDING_ACTION_NONE) {
                mCurPendingAction = pendingAction;
            }

            if (mOffsetToChildIndexOnLayout >= 0 && (pendingAction & PENDING_ACTION_FORCE) == 0) {
                Log.d("AppBarLayout", "[c] onLayoutChild : 1.PENDING_ACTION_FORCE");
                final View child = abl.getChildAt(mOffsetToChildIndexOnLayout);
                // Rebuilds the offset that onSaveInstanceState stored. Example: the child's bottom
                // is 200, its height is 200 and the saved fraction is 0.6. That gives -200 +
                // round(200 * 0.6) = -80, the offset that was saved. In the min-height case the
                // offset is -bottom plus ViewCompat.getMinimumHeight(child) plus the top inset.
                final int offset = -child.getBottom()
                        + (mOffsetToChildIndexOnLayoutIsMinHeight
                                ? ViewCompat.getMinimumHeight(child) + abl.getTopInset()
                                : Math.round(child.getHeight() * mOffsetToChildIndexOnLayoutPerc));
                setHeaderTopBottomOffset(parent, abl, offset);
            } else if (latestPendingAction != PENDING_ACTION_NONE) {
                // If we have some pending action specified, handle it.
                Log.d("AppBarLayout", "[c] onLayoutChild : latestPendingAction != PENDING_ACTION_NONE - " + latestPendingAction);
                runPendingAction(parent, abl, latestPendingAction);
            } else if (pendingAction != PENDING_ACTION_NONE) {
                // If we have some pending action specified, handle it.
                Log.d("AppBarLayout", "[c] onLayoutChild : pendingAction != PENDING_ACTION_NONE - " + pendingAction);
                runPendingAction(parent, abl, pendingAction);
            }

            // Both the pending request and the restored position are one-shot, cleared even when
            // neither was used.
            abl.resetPendingAction();
            mOffsetToChildIndexOnLayout = INVALID_POSITION;

            // Finally make sure we clamp the current offset
            setTopAndBottomOffset(
                    MathUtils.clamp(getTopAndBottomOffset(), -abl.getTotalScrollRange(), 0));

            // Update the AppBarLayout's drawable state (for any elevation changes)
            updateAppBarLayoutDrawableState(parent, abl, getTopAndBottomOffset(), 0, true);

            // Dispatch the updates to any listeners
            abl.dispatchOffsetUpdates(getTopAndBottomOffset());

            return handled;
        }

        /**
         * A WRAP_CONTENT bar gets an unspecified height so it can be as tall as its content. Other
         * heights, such as the pixel heights setAppBarLayout writes, use the default measurement.
         */
        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child,
                int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
                int heightUsed) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (lp != null) {
                if (lp.height == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
                    // Wrap content: measure with an unspecified height
                    final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED);

                    parent.onMeasureChild(child, parentWidthMeasureSpec,
                            widthUsed, heightMeasureSpec, heightUsed);
                    return true;
                }
            } else {
                Log.e("AppBarLayout", "onMeasureChild - child.getLayoutParams is null");
            }
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                    parentHeightMeasureSpec, heightUsed);
        }

        /**
         * Example with a total range of 200 and a 56px quick-return range: scrolling down moves
         * the bar only within [-200, -144], and scrolling up within [-200, 0]. The consumed y goes
         * back to the scrolling view, which gets the rest.
         */
        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                View target, int dx, int dy, int[] consumed, int type) {
            if (mIsCustomUnconsumed) {
                return;
            }

            if (dy != 0) {
                int min, max;
                if (dy < 0) {
                    // We're scrolling down
                    min = -child.getTotalScrollRange();
                    max = min + child.getDownNestedPreScrollRange();
                } else {
                    // We're scrolling up
                    min = -child.getUpNestedPreScrollRange();
                    max = 0;
                }

                if (min != max) {
                    consumed[1] = scroll(coordinatorLayout, child, dy, min, max);
                }
            }

            // Only ListView targets are stopped at the ends here, while onNestedScroll checks
            // every target.
            if (target instanceof ListView) {
                stopNestedScrollIfNeeded(dy, child, target);
            }
        }

        /**
         * Only leftover downward scroll moves the bar here, expanding it toward 0; upward
         * leftovers are ignored.
         */
        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                int type) {
            if (mIsCustomUnconsumed) {
                return;
            }

            if (dyUnconsumed < 0) {
                // If the scrolling view is scrolling down but not consuming, it's probably be at
                // the top of it's content
                scroll(coordinatorLayout, child, dyUnconsumed,
                        -child.getDownNestedScrollRange(), 0);
            }

            stopNestedScrollIfNeeded(dyUnconsumed, child, target);
        }

        /**
         * The saved snap action goes to the portrait field or the landscape holder, depending on
         * the orientation now. Requesting a layout with the re-evaluation flag makes onLayoutChild
         * resize the bar and apply the restored offset. State of another type clears any pending
         * restore.
         */
        @Override
        public void onRestoreInstanceState(CoordinatorLayout parent, AppBarLayout abl,
                Parcelable state) {
            if (state instanceof Behavior.SavedState) {
                final Behavior.SavedState ss = (Behavior.SavedState) state;
                super.onRestoreInstanceState(parent, abl, ss.getSuperState());

                // Restore the fields that we need from the saved state
                mOffsetToChildIndexOnLayout = ss.firstVisibleChildIndex;
                mOffsetToChildIndexOnLayoutPerc = ss.firstVisibleChildPercentageShown;
                mOffsetToChildIndexOnLayoutIsMinHeight = ss.firstVisibleChildAtMinimumHeight;

                int currentOrientationMode = abl.getContext().getResources().getConfiguration().orientation;
                mRestoreInstanceStateRotation = currentOrientationMode;
                if (currentOrientationMode == Configuration.ORIENTATION_PORTRAIT) {
                    Log.i("AppBarLayout", "[c] onRestoreInstanceState() - ORIENTATION_PORTRAIT " + ss.latestSnapAction);
                    mLatestSnapAction = ss.latestSnapAction;
                } else {
                    Log.i("AppBarLayout", "[c] onRestoreInstanceState() - ORIENTATION_LANDSCAPE " + ss.latestSnapAction);
                    mLandscapeTempLatestSnapAction = ss.latestSnapAction;
                }

                abl.setRequestLayoutUpdate(true);
                abl.requestLayout();
            } else {
                super.onRestoreInstanceState(parent, abl, state);
                mOffsetToChildIndexOnLayout = INVALID_POSITION;
            }
        }

        /**
         * Saves the first child that spans the top edge. With offset -80 and a first child from 0
         * to 200, visBottom is 120, giving index 0 and fraction 0.6. The saved snap action follows
         * the orientation seen at restore if there was one, else the current one. With no child
         * spanning the edge, only the super state is returned.
         */
        @Override
        public Parcelable onSaveInstanceState(CoordinatorLayout parent, AppBarLayout abl) {
            final Parcelable superState = super.onSaveInstanceState(parent, abl);
            final int offset = getTopAndBottomOffset();

            for (int i = 0, count = abl.getChildCount(); i < count; i++) {
                final View child = abl.getChildAt(i);
                final int visBottom = child.getBottom() + offset;

                if (child.getTop() + offset <= 0 && visBottom >= 0) {
                    // This view either contains the top edge of the app bar or the top inset.
                    // Save it's state
                    Behavior.SavedState ss = new Behavior.SavedState(superState);
                    ss.firstVisibleChildIndex = i;
                    ss.firstVisibleChildAtMinimumHeight =
                            visBottom == ViewCompat.getMinimumHeight(child) + abl.getTopInset();
                    ss.firstVisibleChildPercentageShown = visBottom / (float) child.getHeight();

                    int currentOrientationMode = (mRestoreInstanceStateRotation != 0)?mRestoreInstanceStateRotation:mCurOrientationMode;
                    Log.i("AppBarLayout", "[c] onSaveInstanceState() - mRestoreInstanceStateRotation : " + mRestoreInstanceStateRotation + ", mCurOrientationMode : " + mCurOrientationMode);
                    if (currentOrientationMode == Configuration.ORIENTATION_PORTRAIT) {
                        ss.latestSnapAction = mLatestSnapAction;
                        Log.i("AppBarLayout", "[c] onSaveInstanceState() - mCurOrientationMode : ORIENTATION_PORTRAIT SAVE : " + mLatestSnapAction);
                    } else {
                        ss.latestSnapAction = mLandscapeTempLatestSnapAction;
                        Log.i("AppBarLayout", "[c] onSaveInstanceState() - mCurOrientationMode : ORIENTATION_LANDSCAPE SAVE : " + mLandscapeTempLatestSnapAction);
                    }
                    return ss;
                }
            }

            return superState;
        }

        /**
         * Accepts only vertical scrolls: bit 2 is ViewCompat.SCROLL_AXIS_VERTICAL. In portrait it
         * also requires a scroll range, and the target child and this bar together must at least
         * fill the parent, so short content does not move the bar. Before the first layout the
         * orientation is 0 and takes the non-portrait branch.
         */
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child,
                View directTargetChild, View target, int nestedScrollAxes, int type) {
            boolean started;
            if (mCurOrientationMode != Configuration.ORIENTATION_PORTRAIT) {
                started = ((nestedScrollAxes & 2)!= 0);
            } else {
                // checking if measured height is larget than coordinator layout height.
                // this intends to allow drag on view if the contents are not scrollable.
                started = ((nestedScrollAxes & 2) != 0)
                        && child.hasScrollableChildren()
                        && (parent.getHeight() - directTargetChild.getHeight() <= child.getHeight());
            }

            if (started && mOffsetAnimator != null) {
                // Cancel any offset animation
                mOffsetAnimator.cancel();
            }

            // A new nested scroll has started so clear out the previous ref
            mLastNestedScrollingChildRef = null;

            mCoordinatorLayout = parent;

            return started;
        }

        /**
         * Types 0 and 1 are ViewCompat.TYPE_TOUCH and TYPE_NON_TOUCH; both snap and clear the
         * forced state. The target is remembered for canDragView and startNestedScrollIfNeeded.
         */
        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl,
                View target, int type) {
            if (type == 0 || type == 1) {
                // Check if we need to snap
                snapToChildIfNeeded(coordinatorLayout, abl);
                abl.mUserExpandEnableForceState = 0;
            }
            // Keep a reference to the previous nested scrolling child
            mLastNestedScrollingChildRef = new WeakReference<>(target);

        }

        /**
         * Scrolls by dyUnconsumed in either direction within [-down nested scroll range, 0] and
         * returns the consumed pixels. Returns 0 when no coordinator is passed or captured.
         */
        public int scrollUnconsumed (CoordinatorLayout coordinatorLayout, AppBarLayout child, int dyUnconsumed) {
            if (coordinatorLayout == null) {
                if (mCoordinatorLayout != null) {
                    coordinatorLayout = mCoordinatorLayout;
                } else {
                    return 0;
                }
            }
            return scroll(coordinatorLayout, child, dyUnconsumed, -child.getDownNestedScrollRange(), 0);
        }

        public void setDragCallback(Behavior.DragCallback callback) {
            mOnDragCallback = callback;
        }

        /**
         * Moves only when there is a range (minOffset not 0) and the current offset lies inside
         * it. Example: current -50, range [-200, 0], request -80 gives consumed 30, and without an
         * interpolator mOffsetDelta stays 0. Otherwise nothing moves, consumed stays 0 and the
         * delta resets.
         */
        @Override
        int setHeaderTopBottomOffset(CoordinatorLayout parent, AppBarLayout header,
                int newOffset, int minOffset, int maxOffset) {
            final int curOffset = getTopBottomOffsetForScrollingSibling();
            int consumed = 0;

            if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
                // If we have some scrolling range, and we're currently within the min and max
                // offsets, calculate a new offset
                newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
                // Listeners receive the applied, possibly interpolated offset, while drawable
                // state uses the requested one, with direction -1 when the offset decreases.
                if (curOffset != newOffset) {
                    // If the anchor view has an interpolator, we'll check to see if there's
                    // an interpolated scroll happening
                    final int interpolatedOffset = header.hasChildWithInterpolator()
                            ? interpolateOffset(header, newOffset)
                            : newOffset;

                    final boolean offsetChanged = setTopAndBottomOffset(interpolatedOffset);

                    // Update how much dy we have consumed
                    consumed = curOffset - newOffset;
                    // Update the stored sibling offset
                    mOffsetDelta = newOffset - interpolatedOffset;

                    if (!offsetChanged && header.hasChildWithInterpolator()) {
                        // If the offset hasn't changed and we're using an interpolated scroll
                        // then we need to keep any dependent views updated. CoL will do this for
                        // us when we move, but we need to do it manually when we don't (as an
                        // interpolated scroll may finish early).
                        parent.dispatchDependentViewsChanged(header);
                    }

                    // Dispatch the updates to any listeners
                    header.dispatchOffsetUpdates(getTopAndBottomOffset());

                    // Update the AppBarLayout's drawable state for any elevation changes. This is
                    // needed so that the shadow can be updated before dispatchDraw().
                    updateAppBarLayoutDrawableState(parent, header, newOffset,
                            newOffset < curOffset ? -1 : 1, false);
                }
            } else {
                // Reset the offset delta
                mOffsetDelta = 0;
            }

            return consumed;
        }


        /**
         * Takes 0, 1 or 2 as described for mLatestSnapAction; AppBarLayout's expand-enable setters
         * write it directly.
         */
        public void setLatestSnapAction(int action) {
            mLatestSnapAction = action;
        }

        /**
         * Restarts a touch nested scroll on the last target if it still exists, for example after
         * stopNestedScrollIfNeeded stopped it.
         */
        public void startNestedScrollIfNeeded() {
            if (mLastNestedScrollingChildRef != null && mLastNestedScrollingChildRef.get() != null) {
                final View view = mLastNestedScrollingChildRef.get();
                ViewCompat.startNestedScroll(view, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
            }
        }

        /**
         * Turns ignoring of nested scroll callbacks on or off; see AppBarLayout.startUnconsumed.
         */
        public void startUnconsumed(boolean start) {
            mIsCustomUnconsumed = start;
        }

        /**
         * Runs the touch stop path, which snaps and clears the forced state. Returns silently when
         * no coordinator is passed or captured.
         */
        public void stopUnconsumed (CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
            if (coordinatorLayout == null) {
                if (mCoordinatorLayout != null) {
                    coordinatorLayout = mCoordinatorLayout;
                } else {
                    return;
                }
            }

            onStopNestedScroll(coordinatorLayout, abl, target, 0);
        }

        /**
         * When set through setDragCallback, decides alone whether a drag on the bar may start.
         */
        public static abstract class DragCallback {

            public abstract boolean canDrag(AppBarLayout appBarLayout);
        }
    }

    /**
     * Per-child scroll flags and an optional interpolator, read by every range, snap and collapse
     * calculation above.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        @Retention(RetentionPolicy.SOURCE)
        public @interface ScrollFlags {}

        /**
         * SCROLL lets a child take part in scrolling at all. Most other flags are read only
         * together with it; SNAP_MARGINS is the exception, and getChildIndexOnOffset reads it
         * alone.
         */
        public static final int SCROLL_FLAG_SCROLL = 0x1;

        public static final int SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 0x1 << 1;

        public static final int SCROLL_FLAG_ENTER_ALWAYS = 0x1 << 2;

        public static final int SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED = 0x1 << 3;

        public static final int SCROLL_FLAG_SNAP = 0x1 << 4;

        public static final int SCROLL_FLAG_SNAP_MARGINS = 0x1 << 5;

        /**
         * Composite masks, FLAG_QUICK_RETURN = 0x5 and FLAG_SNAP = 0x11, tested for equality so
         * both bits must be set.
         */
        static final int FLAG_QUICK_RETURN = SCROLL_FLAG_SCROLL | SCROLL_FLAG_ENTER_ALWAYS;
        static final int FLAG_SNAP = SCROLL_FLAG_SCROLL | SCROLL_FLAG_SNAP;

        /**
         * isCollapsible needs SCROLL plus either of these two flags.
         */
        static final int COLLAPSIBLE_FLAGS = SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                | SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED;

        /**
         * Params built in code default to scrolling; the XML constructor overwrites this with 0
         * when no flags are given.
         */
        int mScrollFlags = SCROLL_FLAG_SCROLL;
        Interpolator mScrollInterpolator;

        /**
         * Reads the flags at index 0, default 0, and when index 1 is present loads an interpolator
         * from its resource id.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.AppBarLayout_Layout);
            mScrollFlags = ta.getInt(0, 0);
            if (ta.hasValue(1)) {
                mScrollInterpolator = android.view.animation.AnimationUtils
                        .loadInterpolator(c, ta.getResourceId(1, 0));
            }
            ta.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * The only constructor that copies the scroll flags and the interpolator.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            mScrollFlags = source.mScrollFlags;
            mScrollInterpolator = source.mScrollInterpolator;
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }

        public int getScrollFlags() {
            return mScrollFlags;
        }

        public Interpolator getScrollInterpolator() {
            return mScrollInterpolator;
        }

        /**
         * Examples: 0x3 (SCROLL | EXIT_UNTIL_COLLAPSED) gives true; 0x2 alone gives false.
         */
        boolean isCollapsible() {
            return (mScrollFlags & SCROLL_FLAG_SCROLL) == SCROLL_FLAG_SCROLL &&
                    (mScrollFlags & COLLAPSIBLE_FLAGS) != 0;
        }

        public void setScrollFlags(@ScrollFlags int flags) {
            mScrollFlags = flags;
        }

        public void setScrollInterpolator(Interpolator interpolator) {
            mScrollInterpolator = interpolator;
        }
    }

    /**
     * Positions a scrolling sibling directly below the first AppBarLayout it depends on and moves
     * it with the bar's offset plus delta. It also supplies the bar's scroll range and overlap
     * ratio to HeaderScrollingViewBehavior.
     */
    public static class ScrollingViewBehavior extends HeaderScrollingViewBehavior {

        public ScrollingViewBehavior() {}

        /**
         * The overlay top comes from index 0 in pixels, default 0. A nonzero value also makes the
         * bar jump drawable state when its collapsed state changes, through
         * shouldJumpElevationState.
         */
        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);

            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollingViewBehavior_Layout);
            setOverlayTop(ta.getDimensionPixelSize(0, 0));
            ta.recycle();
        }

        /**
         * The offset siblings follow, including mOffsetDelta; 0 when the bar has no
         * AppBarLayout.Behavior.
         */
        private static int getAppBarLayoutOffset(final AppBarLayout abl) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)abl.getLayoutParams();
            if (lp != null) {
                final CoordinatorLayout.Behavior clBehavior = lp.getBehavior();
                if (clBehavior != null && clBehavior instanceof AppBarLayout.Behavior) {
                    return ((Behavior) clBehavior).getTopBottomOffsetForScrollingSibling();
                }
            }
            return 0;
        }

        /**
         * Moves the child by the gap between its top and the bar's bottom, plus the behavior's
         * delta and the vertical layout gap, minus the overlap for the current offset.
         */
        private void offsetChildAsNeeded(
                final CoordinatorLayout parent,
                final View child, final View dependency) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)dependency.getLayoutParams();
            if (lp != null) {
                final CoordinatorLayout.Behavior behavior = lp.getBehavior();
                if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
                    // Offset the child so that it is below the app-bar (with any overlap)
                    final AppBarLayout.Behavior ablBehavior = (AppBarLayout.Behavior) behavior;
                    ViewCompat.offsetTopAndBottom(child, (dependency.getBottom() - child.getTop())
                            + ablBehavior.mOffsetDelta
                            + getVerticalLayoutGap()
                            - getOverlapPixelsForOffset(dependency));
                }
            }
        }

        @Override
        AppBarLayout findFirstDependency(List<View> views) {
            final int z = views.size();
            for (int i = 0; i < z; i++) {
                final View view = views.get(i);
                if (view instanceof AppBarLayout)
                    return (AppBarLayout) view;
            }
            return null;
        }

        /**
         * Fraction of the overlay to apply. It is 0 during a pre-scroll down; otherwise 1 at
         * offset 0, falling to 0 at the end of the range left after the pre-scroll part. With a
         * range of 200, no pre-scroll and offset -50, it is 1 + (-50 / 200) = 0.75.
         */
        @Override
        float getOverlapRatioForOffset(final View header) {
            if (header instanceof AppBarLayout) {
                final AppBarLayout abl = (AppBarLayout) header;
                final int totalScrollRange = abl.getTotalScrollRange();
                final int preScrollDown = abl.getDownNestedPreScrollRange();
                final int offset = getAppBarLayoutOffset(abl);

                if (preScrollDown != 0 && (totalScrollRange + offset) <= preScrollDown) {
                    // If we're in a pre-scroll down. Don't use the offset at all.
                    return 0;
                } else {
                    final int availScrollRange = totalScrollRange - preScrollDown;
                    if (availScrollRange != 0) {
                        // Else we'll use a interpolated ratio of the overlap, depending on offset
                        return 1f + (offset / (float) availScrollRange);
                    }
                }
            }
            return 0f;
        }

        @Override
        int getScrollRange(View v) {
            if (v instanceof AppBarLayout) {
                return ((AppBarLayout) v).getTotalScrollRange();
            } else {
                return super.getScrollRange(v);
            }
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            // We depend on any AppBarLayouts
            return dependency instanceof AppBarLayout;
        }

        /**
         * The child is repositioned here directly, on each change of the bar.
         */
        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                View dependency) {
            offsetChildAsNeeded(parent, child, dependency);
            return false;
        }

        /**
         * When the requested rectangle is not fully inside the CoordinatorLayout, collapses the
         * bar, animated unless immediate, and returns true. It also returns true when the ignore
         * flag suppresses the collapse.
         */
        @Override
        public boolean onRequestChildRectangleOnScreen(CoordinatorLayout coordinatorLayout,
                View child, Rect rectangle, boolean immediate) {
            final AppBarLayout header = findFirstDependency(coordinatorLayout.getDependencies(child));
            if (header != null) {
                // Offset the rect given that it's relative to the child
                rectangle.offset(child.getLeft(), child.getTop());

                final Rect parentRect = mTempRect1;
                parentRect.set(0, 0, coordinatorLayout.getWidth(), coordinatorLayout.getHeight());

                if (!parentRect.contains(rectangle)) {
                    // If the given rect isn't fully contained by the CoordinatorLayout's
                    // bounds, we force the
                    // AppBarLayout to collapse
                    if (!header.getRequestChildUpdateIgnore())
                        header.setExpandUserCheck(false, !immediate, false);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * onOffsetChanged receives 0 when fully expanded and negative values as the bar scrolls away,
     * on each applied offset and on each Behavior layout. onTitlePaddingChanged receives the title
     * margins in pixels after they change.
     */
    public interface OnOffsetChangedListener {

        void onOffsetChanged(AppBarLayout layout, int verticalOffset);

        void onTitlePaddingChanged(AppBarLayout layout, int left, int right);
    }

}
