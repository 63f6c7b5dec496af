/*
 * Holder base that keeps the context and root view, tags the root view with the holder, and opens
 * a tapped item either at its external link or on the detail screen.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;

abstract class BaseItemHolder<T> extends BaseCardBinding<T>
{
    protected Context context;
    protected View rootView;

    public BaseItemHolder(Context context, View itemView)
    {
        this.context = context;
        this.rootView = itemView;
        // The tag lets code that only has the view get this holder back.
        rootView.setTag(R.id.resource_tag, this);
    }

    public void openItem(Contents contents)
    {
        if (contents == null || contents.apps == null) {
            return;
        }

        if (contents.link == null) {
            return;
        }

        if ("G".equalsIgnoreCase(contents.apps.get(0).type)
            || "L".equalsIgnoreCase(contents.apps.get(0).type)
           ){
            ActivityView activity = (ActivityView) rootView.getContext();
            activity.openExternalUrl(contents.link.url);
            return;
        }

        // Unlike openContents, this path has no phone-support check and no request code; items
        // other than G or L go straight to openDetail.
        ActivityView activity = (ActivityView) rootView.getContext();
        activity.openDetail(contents.makeBundleWithSimpleInfo());
    }

    protected void loadImage(ImageLoader loader, String url, ImageView ivResource)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (ivResource == null) {
            return;
        }

        loader.load(url, ivResource);
    }
}
