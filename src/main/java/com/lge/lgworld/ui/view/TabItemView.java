/*
 * A tab label view that inflates a tab layout holding a title and a badge image, then toggles the
 * badge's visibility and image. setActive shows the badge only while the tab is active.
 * setUpdateImage picks the highlighted image only when the tab is active and the update flag is
 * true.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;

public class TabItemView extends RelativeLayout {

    protected TextView titleView;
    protected Context context;
    private ImageView newImageView;
    private boolean active = false;

    public TabItemView(Context context, String title, int start, int count)
    {
        super(context);
        this.context = context;
        inflateLayout(context, title, start, count);
    }

    private void inflateLayout(Context context, String title, int start, int count)
    {
        try
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The content is inflated without attaching, so it gets layout params from this
            // RelativeLayout, and is then added explicitly; the title also becomes the content
            // description.
            View tabContent = inflater.inflate(R.layout.tab_navigator, this, false);

            titleView = (TextView) tabContent.findViewById(R.id.tabTitleTextView);
            newImageView = (ImageView) tabContent.findViewById(R.id.tabNewImage);
            titleView.setText(title);
            setContentDescription(title);

            addView(tabContent);
        }
        catch (NullPointerException e)
        {
            // A failed lookup here is caught and printed, which can leave both view fields null;
            // the setters check for that.
            e.printStackTrace();
        }
    }

    public void setActive(boolean isActive) {
        active = isActive;
        int visibility = active ? View.VISIBLE : View.GONE;
        if (newImageView != null) {
            newImageView.setVisibility(visibility);
        }
    }

    public void setUpdateImage (boolean isUpdate) {
        if (newImageView == null) {
            return;
        }
        if (active && isUpdate) {
            newImageView.setImageResource(R.drawable.ic_new_on);
        } else {
            newImageView.setImageResource(R.drawable.ic_new);
        }
    }
}
