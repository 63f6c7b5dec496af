package com.lge.sui.widget.window;

import android.app.Activity;
import android.view.View;

/**
 * Wraps an Activity rather than extending View. The title text, the progress value, the maximum
 * and the bar's visibility are each set through their own method.
 */
public class SUIProgressTitle {

    /**
     * Set Title, Progress, ProgressBar
     * @param activity activity context
     * @param resId layout resource id
     */
    public SUIProgressTitle(Activity activity, int resId) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Title, Progress, ProgressBar
     * @param activity activity context
     * @param resId text resource id
     * @param maxProgress max progress
     */
    public SUIProgressTitle(Activity activity, int resId, int maxProgress) {
        // The int overloads differ only by maxProgress. Nothing in the type tells a layout id from
        // a text id.
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Title, Progress, ProgressBar
     * @param activity activity context
     * @param resId set view
     */
    public SUIProgressTitle(Activity activity, View resId) {
        // Despite its name, resId here is a View, not a resource id.
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Title, Progress, ProgressBar
     * @param activity activity context
     * @param resId set view
     * @param maxProgress max progress
     */
    public SUIProgressTitle(Activity activity, View resId, int maxProgress) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set progress's max
     * @param max setting max progress
     */
    public void setMaxProgress(int max) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set current progress status
     * @param current input current progress value
     */
    public void setProgress(int current) {
        throw new RuntimeException("Stub!");
    }
    
    /**
     * Set ProgressBar Visible or Invisible
     * @param visible if true ProgressBar will be Visible
     * otherwise ProgressBar will be Invisible
     */
    public void setProgressBarVisiblity(boolean visible) {
        throw new RuntimeException("Stub!");
    }
    
    /**
     * Set the title's text
     * @param text input string
     */
    public void setTitle(String text) {
        throw new RuntimeException("Stub!");
    }

}
