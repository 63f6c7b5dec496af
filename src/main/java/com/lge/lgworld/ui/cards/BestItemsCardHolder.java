/*
 * Recommend card for best items: it inflates its own item layout, mirrored when right-to-left is
 * on, into the root view, and binds items through the parent. It then wires item taps and a title
 * tap that opens a web page named after the first item's category.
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
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.PromotionListener;

public class BestItemsCardHolder extends RecommendCardHolder
{
    public BestItemsCardHolder(View v)
    {
        super(v);
        rootView = v;
    }

    @Override
    public void findViews(Context context, ViewGroup v)
    {
        rootView.setTag(R.id.resource_tag, this);
        titleText = (TextView) rootView.findViewById(R.id.recommend_area_title_text);

        int layout = R.layout.c01_category_best_items;
        if (DeviceInfo.isRtlEnabled()) {
            layout = R.layout.c01_category_best_items_rtol;
        }

        // Inflated without attaching, using v only for layout params, then added to rootView
        // explicitly.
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
                // A null or empty contents list, or a null first entry, throws here, and the card
                // title is used as the page name instead.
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
        // Parent binding runs first because it sets itemsContainer, which bindContentClicks reads.
        super.bindCard(imageLoader, position, context, cardVO);
        bindContentClicks(cardVO);
        setCardClickListener(rootView.findViewById(R.id.recommend_area_title), cardVO);
    }
}
