/*
 * Renders a recommendation card in a coupon layout. findViews inflates a left-to-right or
 * right-to-left body into the root. bindData runs the parent's binding, then the per-content
 * clicks, then the header click. The parent calls back into the overrides here for titles and
 * prices. The empty grade-icon and rating overrides leave those parts unbound.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.PromotionListener;

public class CouponCard extends RecommendCardHolder {
    public CouponCard(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    @Override
    protected TextView findPriceView(ViewGroup viewRoot, Contents contents) {
        // The coupon block is bound for every content item before any price view is looked up.
        ViewGroup couponLayout = (ViewGroup) viewRoot.findViewById(R.id.couponLayout);
        bindCoupon(couponLayout, contents);

        TextView downloadPrice = (TextView) viewRoot.findViewById(R.id.DownloadPrice);
        TextView originalPrice = (TextView) viewRoot.findViewById(R.id.OriginalPrice);
        TextView discountRate = (TextView) viewRoot.findViewById(R.id.discountRate);

        // When the layout has all three price views they are filled together and null is returned,
        // so the caller gets no single price view. Otherwise the download price view is returned,
        // which may itself be null.
        if (downloadPrice != null && originalPrice != null && discountRate != null ) {
            setPriceAccessory(contents, originalPrice, downloadPrice, discountRate);
            return null;
        }

        return downloadPrice;
    }

    @Override
    public void findViews(Context context, ViewGroup viewGroup) {
        rootView.setTag(R.id.resource_tag, this);

        titleText = (TextView) rootView.findViewById(R.id.recommend_area_title_text);

        int layout = R.layout.b05_card_layout;
        if (DeviceInfo.isRtlEnabled()) {
            layout = R.layout.b05_card_layout_rtol;
        }
        // Inflated without attaching so that it can be added to the root explicitly on the next
        // line.
        recommendRoot = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        ((ViewGroup) rootView).addView(recommendRoot);

        recommendRoot.setBackgroundColor(context.getResources().getColor(R.color.color_eceeef));
    }

    @Override
    protected void setCardClickListener(View titleView, final Cards cards) {
        titleView.setOnClickListener(new ReleaseGuardListener() {
            @Override
            public synchronized void onClick(View v) {
                // A click that arrives while a release is pending is ignored; scheduleRelease at
                // the end clears the guard.
                if(releasing) return; releasing = true;

                try {
                    // The first content's category titles the page. With no contents or a null
                    // field, the catch opens the same link under the card title. The root view's
                    // context must implement PromotionListener, or the cast fails.
                    String title = cards.contents.get(0).category;
                    ((PromotionListener) rootView.getContext()).openWebPage(cards.link, title, cards.getType());
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    ((PromotionListener) rootView.getContext()).openWebPage(cards.link, cards.title, cards.getType());
                }

                scheduleRelease();
            }
        });
    }

    @Override
    protected void bindGradeIcon(ViewGroup viewRoot, Contents contents, TextView downloadPrice) {}

    @Override
    public void bindData(ImageLoader loader, int position, Context context, Cards cards) {
        super.bindData(loader, position, context, cards);
        bindContentClicks(cards);
        setCardClickListener(rootView.findViewById(R.id.recommend_area_title), cards);
    }

    @Override
    protected void bindTitle(ViewGroup viewRoot, Contents contents) {
        TextView title = (TextView) viewRoot.findViewById(R.id.title);
        title.setText(contents.title);
        TextView subTitle = (TextView) viewRoot.findViewById(R.id.subTitle);
        subTitle.setText(contents.subTitle);
    }

    @Override
    protected void bindRating(ViewGroup viewRoot, Contents contents) {}
}
