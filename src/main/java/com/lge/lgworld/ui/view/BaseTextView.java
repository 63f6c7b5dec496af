/*
 * An abstract TextView base with the three usual view constructors, each passing its arguments
 * unchanged to TextView, so subclasses can be built from code or inflated from layout XML.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class BaseTextView extends TextView {

    public BaseTextView(Context context)
    {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public BaseTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
