/*
 * Lays out a five-item product card: a banner with a background image, three items in the device
 * area and two in the accessory area. bindData sets the header texts. With fewer than five
 * contents it then hides the banner and content background. Otherwise it binds the banner, both
 * groups and the header click. bindExtras and loadItemImages refresh only the background and
 * images, using the same ranges as bindData: contents 0–2 and 3–4.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Contents;

public class ProductCard extends RecommendCardHolder {
    public ViewGroup deviceArea;
    public ViewGroup accArea;
    public ImageView bannerImage;
    public TextView bannerText;
    public RelativeLayout bannerArea;

    public ProductCard(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    /**
     * Binds contents start..end, both inclusive, into the group's children, capped at the smaller
     * count; e.g. a group with 2 children and range 0..2 binds only contents 0 and 1.
     */
    private void bindContentGroup(ImageLoader loader, final Cards cards, ViewGroup viewGroup, int start, int end) {
        final int childCount = viewGroup.getChildCount();
        final int dataSize = end - start + 1;
        final int maxCount = (childCount < dataSize) ? childCount : dataSize;

        for (int i = 0, removeCnt = 0; i < maxCount; ++i) {
            final int itemIndex = start + i;
            final Contents contents = cards.contents.get(itemIndex);
            // removeCnt pushes the child index past skipped children, so child and content indexes
            // can drift apart.
            View itemView = viewGroup.getChildAt(i + removeCnt);
            itemView.setVisibility(View.VISIBLE);

            // Each item opens its own content through openDefault.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductCard.this.openDefault(contents);
                }
            });

            // Trace: children [item, divider, item] with range 3..4 give maxCount 2. At i=0
            // content 3 goes to child 0. At i=1 the divider is skipped and i steps back, so
            // content 4 goes to child 2. A skipped child has already been made visible and given a
            // click listener.
            if(itemView instanceof ViewGroup) {
                bindContentItem(loader, (ViewGroup) itemView, contents);
            } else {
                // Skip a child that is not an item view, keeping the same contents.
                --i;
                ++removeCnt;
            }
        }
    }

    /**
     * Image-only pass: child i gets the image of content start+i, capped the same way as
     * bindContentGroup.
     */
    private void bindImages(ImageLoader loader, Cards cards, ViewGroup viewGroup, int start, int end) {
        int childCount = viewGroup.getChildCount();
        int dataSize = end - start + 1;
        int maxCount = (childCount < dataSize) ? childCount : dataSize;

        for (int i = 0; i < maxCount; ++i) {
            final int itemIndex = start + i;
            final Contents contents = cards.contents.get(itemIndex);

            View viewRoot = viewGroup.getChildAt(i);
            ImageView imageView = (ImageView) viewRoot.findViewById(R.id.image);

            loadImage(loader, contents.imgUrl, imageView);
        }
    }

    @Override
    protected TextView findPriceView(ViewGroup viewRoot, Contents contents) {
        ViewGroup couponLayout = (ViewGroup) viewRoot.findViewById(R.id.couponLayout);
        bindCoupon(couponLayout, contents);

        TextView downloadPrice = (TextView) viewRoot.findViewById(R.id.DownloadPrice);
        TextView originalPrice = (TextView) viewRoot.findViewById(R.id.OriginalPrice);
        TextView discountRate = (TextView) viewRoot.findViewById(R.id.discountRate);
        TextView price = (TextView) viewRoot.findViewById(R.id.price);

        // A three-view price layout gets the discount accessory and returns null. A lone price
        // view gets plain price text and is returned. With neither layout, null is returned.
        if (downloadPrice != null && originalPrice != null && discountRate != null ) {
            setPriceAccessory(contents, originalPrice, downloadPrice, discountRate);
        } else if (price != null) {
            setPriceText(contents, price);
            return price;
        }

        return null;
    }

    @Override
    public void findViews(Context context, ViewGroup viewGroup) {
        rootView.setTag(R.id.resource_tag, this);
        titleText = (TextView) rootView.findViewById(R.id.recommend_area_title_text);
        bannerImage = (ImageView) rootView.findViewById(R.id.banner_img);
        bannerText = (TextView) rootView.findViewById(R.id.banner_text);
        deviceArea = (ViewGroup) rootView.findViewById(R.id.device_area);
        accArea = (ViewGroup) rootView.findViewById(R.id.acc_area);
        bannerArea = (RelativeLayout) rootView.findViewById(R.id.banner_area);
    }

    @Override
    public void bindData(ImageLoader loader, int position, Context context, Cards cards) {
        titleText.setText(cards.title);
        bannerText.setText(cards.subTitle);

        // Support a case of 5 contents.
        if (cards.contents.size() < 5) {
            // Below five contents only the header texts are bound: the banner image and content
            // background are hidden, and both groups are left untouched.
            bannerImage.setVisibility(View.GONE);
            rootView.findViewById(R.id.bg_contents).setVisibility(View.GONE);
            return;
        }

        bindBackground(loader, cards);
        bindContentGroup(loader, cards, deviceArea, 0, 2);
        bindContentGroup(loader, cards, accArea, 3, 4);
        setCardClickListener(rootView.findViewById(R.id.recommend_area_title), cards);
    }

    @Override
    protected void bindContentItem(ImageLoader loader, ViewGroup viewRoot, Contents contents) {
        TextView title = (TextView) viewRoot.findViewById(R.id.title);
        title.setText(contents.title);
        TextView subTitle = (TextView) viewRoot.findViewById(R.id.subTitle);
        if (subTitle != null) {
            subTitle.setText(contents.subTitle);
        }
        ImageView image = (ImageView) viewRoot.findViewById(R.id.image);
        loadImage(loader, contents.imgUrl, image);
        TextView downloadPrice = findPriceView(viewRoot, contents);
        // Items whose layout has no subtitle view get the rating and grade icon instead, using the
        // price view found above.
        if (subTitle == null) {
            bindRating(viewRoot, contents);
            bindGradeIcon(viewRoot, contents, downloadPrice);
        }

        // The bound content is stored as the item view's tag.
        viewRoot.setTag(R.id.resource_tag, contents);
    }

    @Override
    public void bindExtras(ImageLoader loader, Cards cards) {
        super.bindExtras(loader, cards);
        bindBackground(loader, cards);
    }

    protected void bindBackground(ImageLoader loader, Cards cards) {
        int height = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.b06_product_content_height);

        // bannerArea can be absent from the layout, so it is null-checked; a colour of -1 falls
        // back to black.
        if (bannerArea != null) {
            bannerArea.setBackgroundColor((cards.iBgColor != -1) ? cards.iBgColor : Color.BLACK);
        }
        // Shown again here because the short-content path in bindData hides it.
        bannerImage.setVisibility(View.VISIBLE);
        loadImageSized(loader, cards.imgUrl, bannerImage, 0, height);
    }

    @Override
    protected void loadItemImages(ImageLoader imageLoader, Cards newCards) {
        // Same five-content guard as bindData, so the fixed index ranges below stay within the
        // list.
        if (newCards.contents.size() < 5) {
            return;
        }
        bindImages(imageLoader, newCards, deviceArea, 0, 2);
        bindImages(imageLoader, newCards, accArea, 3, 4);
    }
}
