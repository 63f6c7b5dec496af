package com.lge.sui.widget.window;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Not a View itself. It is built from an Activity plus either a layout resource id or a View, and
 * exposes only title text, one command drawable and one click listener.
 */
public class SUICommandTitle {

    /**
     * SUICommandTitle create.
     * @param activity activity context
     * @param layoutResID layout resource id
     */
    public SUICommandTitle(Activity activity, int layoutResID) {
        throw new RuntimeException("Stub!");
    }

    /**
     * SUICommandTitle set View.
     * @param activity activity context
     * @param view View object
     */
    public SUICommandTitle(Activity activity, View view) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set the drawable of the right command button.
     * @param drawable button's icon
     */
    public void setCommandDrawable(Drawable drawable) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set title of header
     * @param text title
     */
    public void setTitle(String text) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Listener of right command button
     * @param l occur event when button is clicked
     */
    public void setOnClickListener(android.view.View.OnClickListener l) {
        // Takes the platform View.OnClickListener, not SUICommandBar.OnCommandListener, so the
        // callback receives only the clicked View.
        throw new RuntimeException("Stub!");
    }

}
