/*
 * Renders a coupon card. The constructor looks up the title, subtitle, image, discount and
 * coupon-label views. bind wires the click, fills the text, picks a label background from the
 * coupon type and formats prices. downloadPriceView and originalPriceView are inherited from
 * ContentItemHolder, so prices are drawn only when the layout provides all three price views.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.Price;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.ui.view.RecyclingImageView;

public class CouponHolder extends ContentItemHolder {

    private TextView        titleView;
    private TextView        subTitleView;
    private RecyclingImageView imageView;
    private TextView        discountRateView;
    private ViewGroup couponLayout;

    public CouponHolder(Context context, View rootView) {
        super(context, rootView);

        couponLayout = (ViewGroup) rootView.findViewById(R.id.couponLayout);
        titleView = (TextView) rootView.findViewById(R.id.title);
        subTitleView = (TextView) rootView.findViewById(R.id.subTitle);
        imageView = (RecyclingImageView) rootView.findViewById(R.id.image);
        this.discountRateView = (TextView) rootView.findViewById(R.id.discountRate);
    }

    /**
     * Hides the label first, then shows it only for coupon types "D", "G" or "R", each with its
     * own drawable. A missing layout, a null coupon or any other type leaves it hidden.
     */
    private void updateCouponLabel(Contents item) {
        if (couponLayout != null) {
            couponLayout.setVisibility(View.GONE);
        }
        if (couponLayout == null || item.coupon == null) {
            return;
        }
        ImageView coupoBG = (ImageView) couponLayout.findViewById(R.id.coupon);
        if ("D".equals(item.coupon.cpnGubun)) {
            coupoBG.setImageResource(R.drawable.img_labelcoupon_large_rewardcoupon);
        } else if ("G".equals(item.coupon.cpnGubun)) {
            coupoBG.setImageResource(R.drawable.img_labelcoupon_large_normal);
        } else if ("R".equals(item.coupon.cpnGubun)) {
            coupoBG.setImageResource(R.drawable.img_labelcoupon_large_reward);
        } else {
            return;
        }
        couponLayout.setVisibility(View.VISIBLE);
    }

    private void updatePrices(Contents item) {

        // All three views must be present because Price.setPriceAccessaryListItem writes to each
        // one. A layout lacking any of them shows no prices at all.
        if (downloadPriceView != null && originalPriceView != null && discountRateView != null) {
            Price.setPriceAccessaryListItem(item, originalPriceView, downloadPriceView, discountRateView);
        }
    }

    @Override
    public void bind(ImageLoader imageLoader, InstallSource installSource, Context context, Contents item) {
        // The click is wired with the installSource before any view is filled.
        bindClick(item, installSource);
        titleView.setText(item.title);
        subTitleView.setText(item.subTitle);
        updateCouponLabel(item);
        updatePrices(item);
        loadImage(imageLoader, item.imgUrl, imageView);
    }
}
