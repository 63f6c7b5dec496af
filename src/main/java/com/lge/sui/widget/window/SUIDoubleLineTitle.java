package com.lge.sui.widget.window;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Like SUICommandTitle, this wraps an Activity rather than extending View. setActivity,
 * setContentView and getInstance are static, so they act on the class and not on any one title.
 */
public class SUIDoubleLineTitle {

    /**
     * SUIDoubleLineTitle create.
     *
     * @param activity activity context
     * @param layoutResID layout resource id
     * @param drawable drawable which is added to screen
     */
    public SUIDoubleLineTitle(Activity activity, int layoutResID,
            Drawable drawable) {
        // Calling new SUIDoubleLineTitle(activity, id, null) does not compile. The null matches
        // both this Drawable form and the View form, and neither type is more specific.
        throw new RuntimeException("Stub!");
    }

    /**
     * SUIDoubleLineTitle set View.
     *
     * @param activity activity context
     * @param view View object
     * @param drawable drawable which is added to screen
     */
    public SUIDoubleLineTitle(Activity activity, View view,
            Drawable drawable) {
        throw new RuntimeException("Stub!");
    }

    /**
     * SUIDoubleLineTitle create.
     *
     * @param activity activity context
     * @param layoutResID layout resource id
     * @param layoutResIDSub sub layout resource id
     */
    public SUIDoubleLineTitle(Activity activity, int layoutResID,
            int layoutResIDSub) {
        throw new RuntimeException("Stub!");
    }

    /**
     * SUIDoubleLineTitle set View.
     *
     * @param activity activity context
     * @param view given View object
     * @param layoutResID layout resource id
     */
    public SUIDoubleLineTitle(Activity activity, View view, int layoutResID) {
        throw new RuntimeException("Stub!");
    }

    /**
     * SUIDoubleLineTitle create.
     *
     * @param activity activity context
     * @param drawable input drawable
     */
    protected SUIDoubleLineTitle(Activity activity, Drawable drawable) {
        // Protected, so only subclasses or this package can use it. It takes the same (Activity,
        // Drawable) pair as postsetting.
        throw new RuntimeException("Stub!");
    }

    /**
     * SUIDoubleLineTitle set View.
     *
     * @param activity activity context
     * @param layoutResID layout resource id
     * @param view given View object
     */
    public SUIDoubleLineTitle(Activity activity, int layoutResID,
            View view) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Attribute for Second Line.
     *
     * @param activity activity context
     * @param drawable input drawable
     */
    protected void postsetting(Activity activity, Drawable drawable) {
        // Protected and not final, so a subclass may override how the second line is set up.
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Buttons Picture.
     *
     * @param drawable set Drawable object to shortcut button image
     */
    public void setCommandDrawable(Drawable drawable) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Buttons Picture.
     *
     * @param drawable set Drawable object to right command button image
     */
    public void setRightCommandDrawable(Drawable drawable) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Buttons Picture.
     *
     * @param layoutResID resource id of right command button image
     */
    public void setRightCommandDrawable(int layoutResID) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Listener of Left Command Button.
     *
     * @param l listener called when the left command button is clicked
     */
    public void setLeftCommandOnClickListener(android.view.View.OnClickListener l) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Listener of Right Command Button.
     *
     * @param l listener called when the right command button is clicked
     */
    public void setRightCommandOnClickListener(android.view.View.OnClickListener l) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set the first line's text.
     *
     * @param text input string
     */
    public void setTitle(String text) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set the second line's text.
     *
     * @param text input string
     */
    public void setSubTitle(String text) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set View.
     *
     * @param layoutResID set layout resource id
     */
    public void setTitleView(int layoutResID) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set View.
     *
     * @param view set View object
     */
    public void setTitleView(View view) {
        throw new RuntimeException("Stub!");
    }


    /**
     * Get View.
     *
     * @return ViewGroup
     */
    public ViewGroup getTitleView() {
        // Returns a ViewGroup, although setTitleView accepts any View.
        throw new RuntimeException("Stub!");
    }


    /**
     * Set SUbIcon .
     *
     * @param layoutResID IconResource ID
     */
    public void setSubIcon(int layoutResID) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set SUbIcon.
     *
     * @param iconDraw Icon Drawable
     */
    public void setSubIcon(Drawable iconDraw) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Activity.
     *
     * @param activity current activity
     */
    public static void setActivity(Activity activity) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set View.
     *
     * @param view content view
     */
    public static void setContentView(View view) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Left Command.
     *
     * @param command left command
     */
    public void setLeftCommand(View command) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set Right Command.
     *
     * @param command right command
     */
    public void setRightCommand(View command) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Get SUIDoubleLineTitle Class instance to apply icon .
     * @param drawable icon Drawable
     * @return SUIDoubleLineTitle instance
     */
    public static SUIDoubleLineTitle getInstance(Drawable drawable) {
        // getInstance(null) resolves here, because the int overload cannot take a reference.
        throw new RuntimeException("Stub!");
    }

    /**
     * Get SUIDoubleLineTitle Class instance to apply icon .
     * @param resId icon drawable resource id
     * @return SUIDoubleLineTitle instance
     */
    public static SUIDoubleLineTitle getInstance(int resId) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Set the first line's text by resource ID.
     *
     * @param id text resource id
     */
    public void setTitle(int id) {
        // setTitle(null) resolves to the String form. A char argument widens to int and picks this
        // resource-id form, so setTitle('A') is treated as id 65.
        throw new RuntimeException("Stub!");
    }
}
