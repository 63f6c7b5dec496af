/*
 * Extends ContentItemHolder with a seller subtitle and phone and watch device icons. The layout
 * must hold the SubTitle, phoneImage and watchImage ids that the constructor looks up.
 * contents.seller must be non-null when bind runs.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.SdkVersion;

public class SellerItemHolder
extends ContentItemHolder {
    private View phoneImageView;
    private TextView subTitleView;
    private View watchImageView;

    public SellerItemHolder(Context context, View view) {
        super(context, view);
        this.subTitleView = (TextView)view.findViewById(R.id.SubTitle);
        this.phoneImageView = view.findViewById(R.id.phoneImage);
        this.watchImageView = view.findViewById(R.id.watchImage);
    }

    /**
     * Both icons are hidden first. DIO shows the phone only, WDI shows both, and any
     * other value, even null, shows the watch.
     */
    private void updateDeviceIcons(Contents contents) {
        View view;
        this.phoneImageView.setVisibility(View.GONE);
        this.watchImageView.setVisibility(View.GONE);
        // Example: WDI makes the phone visible inside the else branch and then the watch below it,
        // so both show.
        if (TextUtils.equals(contents.iconType, "DIO")) {
            view = this.phoneImageView;
        } else {
            if (TextUtils.equals(contents.iconType, "WDI")) {
                this.phoneImageView.setVisibility(View.VISIBLE);
            }
            view = this.watchImageView;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(ImageLoader imageLoader, InstallSource installSource, Context context, Contents contents) {
        super.bind(imageLoader, installSource, context, contents);
        this.subTitleView.setText(contents.seller.name);
        this.updateDeviceIcons(contents);
        if (SdkVersion.apiAtLeast14) {
            // For installed content, the spoken description is the seller name, a space and the
            // installed label; otherwise it is the name alone.
            String description = contents.isInstalled ? contents.seller.name + " " + this.context.getString(R.string.sp_installed_NORMAL) : contents.seller.name;
            this.subTitleView.setContentDescription(description);
        }
    }
}
