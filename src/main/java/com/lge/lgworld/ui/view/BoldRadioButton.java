/*
 * A radio button whose text is drawn bold while checked and normal otherwise.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class BoldRadioButton extends RadioButton {

    public BoldRadioButton(Context context) {
        super(context);
    }

    public BoldRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoldRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The typeface is reapplied on every draw from the current checked state, so toggling the
     * button changes the weight without any listener; the style flag matches the chosen default
     * typeface.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (isChecked())
        {
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }
        else
        {
            setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        super.onDraw(canvas);
    }
}
