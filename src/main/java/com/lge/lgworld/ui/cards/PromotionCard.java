/*
 * Shows a promotion image with an optional HTML title and subtitle. bindData and bindExtras both
 * go through bindPromotion, which loads the card image and then fills the texts from the card.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;

public class PromotionCard extends RecommendCardHolder {
    public ImageView promotionImage;

    public PromotionCard(View view) {
        super(view);
        this.rootView = view;
    }

    @Override
    public void findViews(Context context, ViewGroup viewGroup) {
        rootView.setTag(R.id.resource_tag, this);
        promotionImage = (ImageView) rootView.findViewById(R.id.promotion_img);
    }

    public void fillPromotion(Cards cards, View view) {
        String title = cards.title;
        // Empty texts are skipped and leave their views as they were; non-empty ones are parsed as
        // HTML.
        if(!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) view.findViewById(R.id.promotion_title);
            textView.setText(Html.fromHtml(title));
            // A title colour of 0 keeps the layout's text colour.
            if (cards.iTitleColor != 0) {
                textView.setTextColor(cards.iTitleColor);
            }
        }
        String subtitle = cards.subTitle;
        if(!TextUtils.isEmpty(subtitle)) {
            TextView textView = (TextView) view.findViewById(R.id.promotion_subtitle);
            textView.setText(Html.fromHtml(subtitle));
        }
    }

    @Override
    public void bindData(ImageLoader loader, int position, Context context, Cards cards) {
        bindPromotion(loader, cards);
    }

    @Override
    public void bindExtras(ImageLoader loader, Cards cards) {
        bindPromotion(loader, cards);
    }

    protected void bindPromotion(ImageLoader loader, Cards cards) {
        loadImage(loader, cards.imgUrl, promotionImage);
        fillPromotion(cards, rootView);
    }
}
