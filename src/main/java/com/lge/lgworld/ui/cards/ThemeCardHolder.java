/*
 * Shows a theme card: a colored background with an image, a title, and a row of content items
 * inflated into the card. findViews inflates the item row, choosing an RTL layout when enabled,
 * and adds it to the background area; bind then fills the title, colors, images and item slots,
 * and refresh reloads only the images. Items fill slots from the last slot backward, and leftover
 * slots are hidden while keeping their space.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.DeviceInfo;

public class ThemeCardHolder extends RecommendCardHolder {

    private ViewGroup bgColorView;
    private ImageView backgroundImage;
    private TextView titleView;
    private ViewGroup contentsContainer;

    public ThemeCardHolder(View view) {
        super(view);
        this.rootView = view;
    }

    private void bindContents(ImageLoader imageLoader, Cards cards) {
        titleView.setText(cards.title);
        bgColorView.setBackgroundColor(cards.iBgColor);
        Context context = this.rootView.getContext();
        int height = context.getResources().getDimensionPixelSize(R.dimen.t01_card_bg_image_height);
        // Passes width 0 and the t01 background height in pixels to the inherited loadImageSized.
        loadImageSized(imageLoader, cards.imgUrl, this.backgroundImage, 0, height);

        // a full container (5 slots on tablets, 3 on phones) shows at most 3 or 2 items
        int displayCount = DeviceInfo.isTablet() ? 5 : 3;
        int itemCount = DeviceInfo.isTablet() ? 3 : 2;
        ViewGroup container = this.itemsContainer;
        int childCount = container.getChildCount();

        int contentsCount = cards.contents.size();
        // The cap applies only when the container has exactly the full slot count; otherwise every
        // content may reach a slot.
        if (childCount == displayCount && contentsCount > itemCount) {
            contentsCount = itemCount;
        }

        // Walks slots and contents from the end together. Phone, 3 slots, 5 contents: capped to 2,
        // so slot 2 gets content 1, slot 1 gets content 0 and slot 0 is hidden. Tablet, 3 slots, 4
        // contents: no cap, slots 2 to 0 get contents 3 to 1 and content 0 is not shown.
        for (int i = childCount - 1, j = contentsCount - 1; i >= 0; i--) {
            View childView = container.getChildAt(i);
            if (j >= 0) {
                final Contents contents = cards.contents.get(j);
                childView.setVisibility(View.VISIBLE);
                bindContentItem(imageLoader, (ViewGroup) childView, contents);
                childView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openDefault(contents);
                    }
                });
                j--;

            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so filled items stay in
                // place.
                childView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void findViews(Context context, ViewGroup container) {
        final ViewGroup rootContainer = (ViewGroup) this.rootView;
        // The root must be a ViewGroup; its first child gets the bg_shape background.
        rootContainer.getChildAt(0).setBackgroundResource(R.drawable.bg_shape);
        rootView.setTag(R.id.resource_tag, this);
        titleView = (TextView) this.rootView.findViewById(R.id.recommend_area_title_text);

        int resId = DeviceInfo.isRtlEnabled() ? R.layout.c01_category_best_items_rtol
                : R.layout.c01_category_best_items;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ViewGroup contentArea = (ViewGroup) inflater.inflate(resId, container, false);
        ThemeCardHolder.this.contentsContainer = contentArea;

        // itemsContainer is inherited; bind and refresh walk its children as slots, so it must be
        // set before either runs.
        itemsContainer = (ViewGroup) contentsContainer.findViewById(R.id.recommend_area_contents_items);
        bgColorView = (ViewGroup) this.rootView.findViewById(R.id.t01_bg_color);
        backgroundImage = (ImageView) this.rootView.findViewById(R.id.bg_full_img);
        recommendRoot = (ViewGroup) this.rootView.findViewById(R.id.bg_contents);
        // The item row is attached to bg_contents, which also becomes the inherited recommendRoot.
        recommendRoot.addView(contentsContainer);
    }

    @Override
    public void bind(ImageLoader imageLoader, int layoutId, Context context, final Cards cards) {
        bindContents(imageLoader, cards);

        View titleArea = this.rootView.findViewById(R.id.recommend_area_title);
        setCardClickListener(titleArea, cards);
    }

    @Override
    public void refresh(ImageLoader imageLoader, Cards cards) {
        // Reloads only the background and item images; title, color, visibility and click
        // listeners from the last bind stay, and hidden slots are left untouched. The background
        // goes through loadImage rather than the sized load bind uses.
        loadImage(imageLoader, cards.imgUrl, backgroundImage);
        int displayCount = DeviceInfo.isTablet() ? 5 : 3;
        int itemCount = DeviceInfo.isTablet() ? 3 : 2;
        ViewGroup container = this.itemsContainer;
        int childCount = container.getChildCount();

        int contentsCount = cards.contents.size();
        if (childCount == displayCount && contentsCount > itemCount) {
            contentsCount = itemCount;
        }

        for (int i = childCount - 1, j = contentsCount - 1; i >= 0; i--) {
            View childView = container.getChildAt(i);
            if (j >= 0) {
                Contents contents = cards.contents.get(j);
                ImageView imageView = (ImageView) childView.findViewById(R.id.image);
                loadImage(imageLoader, contents.imgUrl, imageView);
                j--;
            }
        }
    }

}
