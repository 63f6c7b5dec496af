/*
 * Measures an image view so its height follows the drawable's aspect ratio at the full width the
 * parent offers, plus vertical padding, rounded up to whole pixels and capped at the height spec's
 * size unless that spec is UNSPECIFIED. With no drawable it measures as a normal ImageView.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

/**
 * ImageView that takes its height from the aspect ratio of its drawable, limited by the height constraint.
 */
@RemoteViews.RemoteView
public class AspectRatioImageView extends RecyclingImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        if (getDrawable() != null) {
            // Example: a width of 300 with a 400 by 200 drawable gives 300 * 200 / 400 = 150.
            double exactHeight = (float) width
                    * getDrawable().getIntrinsicHeight()
                    / getDrawable().getIntrinsicWidth();
            double floorHeight = Math.floor( exactHeight );
            // Any fractional part rounds up, so 150.2 becomes 151 while 150.0 stays 150.
            if( exactHeight > floorHeight ){
            height = (int) Math.ceil( exactHeight );
            }else{
            height = (int) Math.floor( exactHeight );
            }
            height += getPaddingTop() + getPaddingBottom();
            // Under EXACTLY or AT_MOST a taller result is cut to the spec size, so 500 becomes 400
            // when the spec size is 400.
            if (mode != MeasureSpec.UNSPECIFIED && height > maxHeight) {
                height = maxHeight;
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
