/*
 * Holds a related-item row, looking up its icon and title once in the constructor so later binds
 * reuse them.
 */
package com.lge.lgworld.ui.cards;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;

public class RelateViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final ImageView icon;
    public final TextView title;

    public RelateViewHolder(View itemView) {
        super(itemView);

        this.view = itemView;
        this.icon = (ImageView) this.view.findViewById(R.id.RelateIcon);
        this.title = (TextView) this.view.findViewById(R.id.RelateTitle);
    }

    /**
     * Loads imageUrl into the given view through the loader, skipping an empty or null URL or a
     * null view; the target need not be this holder's icon.
     */
    public void bindImage(ImageLoader imageLoader, String imageUrl, ImageView view) {
        if (!TextUtils.isEmpty(imageUrl) && null != view) {
            imageLoader.load(imageUrl, view);
        }
    }

}
