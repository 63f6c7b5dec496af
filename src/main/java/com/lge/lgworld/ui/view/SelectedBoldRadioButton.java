/*
 * Radio button that draws its label bold while checked and in the normal weight otherwise.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SelectedBoldRadioButton extends RadioButton {
    public SelectedBoldRadioButton(Context context) {
        super(context);
    }

    public SelectedBoldRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedBoldRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            // The typeface is chosen on every draw, just before the text is rendered, so the
            // weight follows the checked state without a separate listener.
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        } else {
            setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        super.onDraw(canvas);
    }
}
