/*
 * A BaseTextView that turns on marquee scrolling through TextUtil in its one- and two-argument
 * constructors. In the two-argument constructor it also recolors its text when
 * DeviceInfo.isP940Model returns true.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.TextUtil;

public class LGLoadingText extends BaseTextView {

    Context context = null;

    public LGLoadingText(Context context) {
        super(context);
        this.context = context;
        TextUtil.enableMarquee(this);
    }

    public LGLoadingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(DeviceInfo.isP940Model()){
            // The lookup starts at this view itself, so it needs this view to carry the id
            // loadingText.
            TextView textView = (TextView) findViewById(R.id.loadingText);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
        }
        this.context = context;
        TextUtil.enableMarquee(this);
    }

    public LGLoadingText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

}
