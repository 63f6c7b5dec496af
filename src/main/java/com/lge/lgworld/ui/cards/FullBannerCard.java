/*
 * A coupon card variant that uses the card root itself as the content area instead of inflating a
 * body, and paints a full background image behind it. bindData and bindExtras both repaint the
 * background after the coupon binding. The inherited bindData still calls setCardClickListener,
 * but the empty override here leaves the header unclickable.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Contents;

public class FullBannerCard extends CouponCard {
    public ImageView bgImage;

    public FullBannerCard(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    @Override
    public void findViews(Context context, ViewGroup viewGroup) {
        rootView.setTag(R.id.resource_tag, this);
        titleText = (TextView) rootView.findViewById(R.id.recommend_area_title_text);

        // No layout is inflated here, so recommendRoot and the background colour target the root
        // view itself.
        recommendRoot = (ViewGroup) rootView;
        bgImage = (ImageView) rootView.findViewById(R.id.bg_full_img);
    }

    @Override
    protected void setCardClickListener(View titleView, final Cards cards) {}

    @Override
    protected void bindGradeIcon(ViewGroup viewRoot, Contents contents, TextView downloadPrice) {}

    @Override
    public void bindData(ImageLoader loader, int position, Context context, Cards cards) {
        super.bindData(loader, position, context, cards);
        bindBackground(loader, cards);
    }

    @Override
    public void bindExtras(ImageLoader loader, Cards cards) {
        super.bindExtras(loader, cards);
        bindBackground(loader, cards);
    }

    @Override
    protected void bindTitle(ViewGroup viewRoot, Contents contents) {
        TextView title = (TextView) viewRoot.findViewById(R.id.title);
        title.setText(contents.title);
        TextView subTitle = (TextView) viewRoot.findViewById(R.id.subTitle);
        subTitle.setText(contents.subTitle);
    }

    protected void bindBackground(ImageLoader loader, Cards cards) {
        int height = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.b06_product_content_height);
        // A colour of -1 means unset and falls back to black.
        recommendRoot.setBackgroundColor((cards.iBgColor != -1) ? cards.iBgColor : Color.BLACK);
        // Requested with width 0 and a fixed height taken from the product card's banner
        // dimension.
        loadImageSized(loader, cards.imgUrl, bgImage, 0, height);
    }

    @Override
    protected void bindRating(ViewGroup viewRoot, Contents contents) {}
}
