package com.lge.sui.widget.window;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lge.sui.widget.control.SUIImageButton;

/**
 * A LinearLayout that is its own View.OnClickListener. Both of its buttons are returned as
 * SUIImageButton.
 */
public class SUISearchBar extends LinearLayout implements View.OnClickListener {

    /**
     * Set SearchBar.
     * @param context context
     * @param attrs Attribute
     */
    public SUISearchBar(Context context, AttributeSet attrs) {
        super(null, null);
        throw new RuntimeException("Stub!");
    }

    /**
     * Set SearchBar.
     * @param context context
     */
    public SUISearchBar(Context context) {
        super(null, null);
        throw new RuntimeException("Stub!");
    }

    /**
     * Called when the voice search button or the search button is pressed.
     * @param v view
     */
    public void onClick(View v) {
        // Must be public to satisfy View.OnClickListener, so any caller can invoke it directly.
        throw new RuntimeException("Stub!");
    }

    /**
     *  Set default voice search button.
     */
    public void setVoiceSearchBtn() {
        throw new RuntimeException("Stub!");
    }

    /**
     *  Set default search button.
     */
    public void setSearchBtn() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Return voice search button.
     * @return image button
     */
    public SUIImageButton getVoiceSearchBtn() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Return search button.
     * @return image button
     */
    public SUIImageButton getSearchBtn() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Takes a String, but getSearchText returns an Editable. Reading the text back gives a mutable
     * CharSequence, and toString() is needed to compare it with a String.
     */
    public void setSearchText(String string) {
        throw new RuntimeException("Stub!");
    }

    public Editable getSearchText() {
        throw new RuntimeException("Stub!");
    }
}
