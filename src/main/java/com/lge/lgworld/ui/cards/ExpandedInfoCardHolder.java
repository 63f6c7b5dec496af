/*
 * Shows a full-banner card with its more-info view made visible, and opens the card's link when
 * the card is tapped. findViews binds only the title, background image and root in place of the
 * inherited lookups, and the click listener drops repeated taps through the inherited releasing
 * flag.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.ui.PromotionListener;

public class ExpandedInfoCardHolder extends FullBannerCard {

    public ExpandedInfoCardHolder(View view) {
        super(view);
        this.rootView = view;
    }

    @Override
    public void findViews(Context context, ViewGroup container) {
        rootView.setTag(R.id.resource_tag, this);
        titleText = (TextView) rootView.findViewById(R.id.recommend_area_title_text);
        recommendRoot = (ViewGroup) rootView;
        bgImage = (ImageView) rootView.findViewById(R.id.bg_full_img);
        rootView.findViewById(R.id.more_info).setVisibility(View.VISIBLE);
    }

    @Override
    protected void setCardClickListener(View view, final Cards cards) {
        view.setOnClickListener(new ReleaseGuardListener() {

            @Override
            public synchronized void onClick(View v) {
                // guard release
                if (this.releasing) {
                    return;
                }
                // The flag is set before the page opens so a second tap meanwhile returns early,
                // and scheduleRelease is called afterwards. The host Context must implement
                // PromotionListener or the cast throws.
                releasing = true;
                ((PromotionListener) rootView.getContext()).openWebPage(cards.link, cards.title, cards.getType());
                scheduleRelease();
            }
        });
    }

}
