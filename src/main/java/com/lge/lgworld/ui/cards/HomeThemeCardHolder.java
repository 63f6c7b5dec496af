/*
 * Recommend card for a home theme: it inflates the theme layout, mirrored for right-to-left, into
 * the root view. It handles title taps like the best-items card, opening a web page named after
 * the first item's category. Item taps open a detail screen by the item's link URL instead of
 * going through the shared openContents path.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.PromotionListener;

public class HomeThemeCardHolder extends RecommendCardHolder
{
    public HomeThemeCardHolder(View v)
    {
        super(v);
        rootView = v;
    }

    @Override
    public void findViews(Context context, ViewGroup v)
    {
        rootView.setTag(R.id.resource_tag, this);
        // itemView and rootView are the same view here, both taken from v.
        titleText = (TextView) itemView.findViewById(R.id.recommend_area_title_text);

        int layout = R.layout.c02_home_theme_card_layout;
        if (DeviceInfo.isRtlEnabled()) {
            layout = R.layout.c02_home_theme_card_layout_rtol;
        }
        recommendRoot = (ViewGroup) LayoutInflater.from(v.getContext()).inflate(layout, v, false);
        ((ViewGroup)rootView).addView(recommendRoot);
        recommendRoot.setBackgroundColor(context.getResources().getColor(R.color.color_eceeef));
    }

    @Override
    protected void setCardClickListener(View titleArea, final Cards card) {
        titleArea.setOnClickListener(new ReleaseGuardListener() {
            @Override
            synchronized public void onClick(View view)
            {
                if(releasing) {
                    return;
                }

                releasing = true;
                // A missing first item, or a null contents list, throws here, and the card title
                // is used as the page name instead.
                try {
                    ((PromotionListener) rootView.getContext()).openWebPage(card.link, card.contents.get(0).category, card.getType());
                } catch(IndexOutOfBoundsException | NullPointerException e) {
                    ((PromotionListener) rootView.getContext()).openWebPage(card.link, card.title, card.getType());
                }
                scheduleRelease();
            }
        });
    }

    @Override
    public void bindCard(ImageLoader imageLoader, int position, Context context, Cards cardVO)
    {
        // super.bindCard sets itemsContainer, which bindContentClicks needs.
        super.bindCard(imageLoader, position, context, cardVO);
        bindContentClicks(cardVO);
        setCardClickListener(rootView.findViewById(R.id.recommend_area_title), cardVO);
    }

    @Override
    protected void openDefault(Contents data) {
        // There are no app, link-type or phone-support checks here; data.link must be non-null,
        // and the bundle carries only the URL and FREE set to true.
        Bundle bundle = new Bundle();
        bundle.putString("URL", data.link.url);
        bundle.putBoolean("FREE", true);
        ((ActivityView) rootView.getContext()).openDetail(bundle);
    }
}
