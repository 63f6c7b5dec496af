/*
 * Shows the first content of a card as one clickable full-size image. bindData sets the background
 * colour, loads the image at a fixed height and wires the click. bindExtras reloads the same image
 * without the size. Only contents index 0 is read, so a card must carry at least one content.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.UrlParser;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.PromotionListener;

public class FullImageCard extends BaseContentsHolder<Cards> {
    private static final String TAG = "c";

    private ImageView image;
    private RelativeLayout fullImageArea;

    public FullImageCard(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    @Override
    public void reset() {}

    @Override
    public void findViews(Context context, ViewGroup viewGroup) {
        fullImageArea = (RelativeLayout) rootView.findViewById(R.id.full_image_area);
        image = (ImageView) rootView.findViewById(R.id.image);
    }

    @Override
    public void bindData(ImageLoader loader, int position, Context context, final Cards cards) {
        // The colour is applied as is, with no -1 fallback.
        fullImageArea.setBackgroundColor(cards.iBgColor);

        if (!TextUtils.isEmpty(cards.contents.get(0).imgUrl)) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.b02_card_height);
            loadImageSized(loader, cards.contents.get(0).imgUrl, image, 0, height);
        }

        image.setOnClickListener(new ReleaseGuardListener() {
            @Override
            public synchronized void onClick(View v) {
                // A click that arrives while a release is pending is ignored.
                if(releasing) return; releasing = true;

                LogUtil.logInfo(TAG, "Go To Special...");
                final Contents contents = cards.contents.get(0);
                try {
                    UrlParser parser = new UrlParser(contents.link.url);
                    // Category and web-view links go up to the hosting PromotionListener as a web
                    // page, titled with the content title and typed B02. Any other link opens a
                    // detail screen through ActivityView.
                    if (parser.isCategoriesPath() || parser.isWebViewPath()) { // Deliver to upper level.
                        ((PromotionListener)v.getContext()).openWebPage(contents.link.url, contents.title,
                                CardType.B02.getTypeName());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", contents.link.url);
                        // The detail bundle carries the link under "URL", with "FREE" set to true.
                        bundle.putBoolean("FREE", true);
                        ((ActivityView)v.getContext()).openDetail(bundle);
                    }

                    scheduleRelease();
                } catch (IllegalArgumentException e) {
                    // If UrlParser rejects the link, the click opens nothing.
                    return;
                }
            }
        });
        // Title and subtitle are joined with no separator to form the accessibility label.
        image.setContentDescription(cards.title + cards.subTitle);
    }

    @Override
    public void bindExtras(ImageLoader loader, Cards cards) {
        loadImage(loader, cards.contents.get(0).imgUrl, image);
    }
}
