package com.lge.sui.widget.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that is also a View.OnFocusChangeListener. Tab changes are reported through
 * OnTabSelectionChanged as an int index and a clicked flag.
 */
public class SUITabWidget extends LinearLayout implements View.OnFocusChangeListener {

    /**
     * SUITabWidget
     * @param context context
     * @param attrs Attribute
     */
    public SUITabWidget(Context context, AttributeSet attrs) {
        super(null, null);
        throw new RuntimeException("Stub!");
    }

    /**
     * SUITabWidget
     * @param context context
     */
    public SUITabWidget(Context context) {
        super(null, null);
        throw new RuntimeException("Stub!");
    }

    /**
     * childDrawableStateChanged
     * @param child view
     */
    public void childDrawableStateChanged(View child) {
        // Overrides ViewGroup.childDrawableStateChanged, so the framework calls it when a child's
        // drawable state changes.
        throw new RuntimeException("Stub!");
    }

    /**
     * setCurrentTab
     * @param index select Tab index
     */
    public void setCurrentTab(int index) {
        throw new RuntimeException("Stub!");
    }

    /**
    *<p>Move focus to the Tab at the given index.</p>
    * @param index select Tab index
    */
    public void focusCurrentTab(int index) {
        // Unlike setCurrentTab, this moves input focus to the tab at index. Both take the same int
        // index.
        throw new RuntimeException("Stub!");
    }

    /**
     *<p>Sets the enabled state of this widget.</p>
     * @param enable true to enable
     */
    public void setEnabled(boolean enable) {
        // Overrides View.setEnabled, so a caller holding this widget as a plain View still reaches
        // this version.
        throw new RuntimeException("Stub!");
    }

    /*
     * addView Method
     * < android.widget.LinearLayout >
     * @see android.widget.LinearLayout#addView(android.view.View)
     */
    public void addView(View child) {
        // Only the single-argument addView is declared here. Calls with an index or LayoutParams
        // go to the inherited ViewGroup versions.
        throw new RuntimeException("Stub!");
    }

    /*
     * onFocusChange
     */
    public void onFocusChange(View v, boolean hasFocus) {
        // Must be public to satisfy View.OnFocusChangeListener. hasFocus is false when v loses
        // focus.
        throw new RuntimeException("Stub!");
    }

    /**
     * TabSelectionChanged
     */
    public interface OnTabSelectionChanged {

        /**
         *<p>change the status of TabWidget.</p>
         * @param tabIndex the index of TabWidget
         * @param clicked true if the ClickState is true
         */
        void onTabSelectionChanged(int tabIndex, boolean clicked);
    }
}
