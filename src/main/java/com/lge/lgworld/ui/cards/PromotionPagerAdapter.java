/*
 * Feeds a pager carousel of promotion banners built from a list of Contents. setItems must supply
 * the list and the ImageLoader before any page is created, since page creation reads both. With
 * two or more items the count is Integer.MAX_VALUE and positions wrap by modulo, giving endless
 * scrolling, while getItemCount reports the real size. Each page carries its Contents under the
 * resource_tag key, which loadImage and the click handler read back.
 */
package com.lge.lgworld.ui.cards;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.UrlParser;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.PromotionListener;

import java.util.List;

public class PromotionPagerAdapter extends PagerAdapter {

  /**
   * Reloads a page's image from its tagged Contents, trying the promotion layout's promotion_img
   * first and then the card layout's image; nothing loads if the view, the tag or the image view
   * is missing.
   */
  public void loadImage(ImageLoader imageLoader, View view) {
    if (view == null) {
      return;
    }

    Contents contents = (Contents) view.getTag(R.id.resource_tag);

    ImageView bg = (ImageView) view
      .findViewById(R.id.promotion_img);
    if (null == bg) {
      bg = (ImageView) view
        .findViewById(R.id.image);
    }

    if (bg != null && contents != null) {
      imageLoader.load(contents.imgUrl, bg);
    }

  }

  private static final String TAG = "a";
  private List<Contents> items;
  private ViewGroup parent;
  private ImageLoader imageLoader;

  public PromotionPagerAdapter(ViewGroup container) {
    this.parent = container;
  }

  private View createPage(int position) {
    // Example: with 3 items, position 7 maps to item 1. getCount returns 0 for an empty list, so
    // the pager never reaches this modulo with a zero size.
    ViewGroup view = createView(items.get(position % items.size()));

    view.setOnClickListener(new ReleaseGuardListener() {

      @Override
      public synchronized void onClick(View v) {
        // Clicks that arrive while releasing is set are dropped; the normal exit and the
        // IllegalArgumentException exit both call scheduleRelease afterwards.
        if (releasing) {
          return;
        }
        releasing = true;

        Object object = v.getTag(R.id.resource_tag);
        if (object instanceof Contents) {
          LogUtil.logInfo(TAG, "Go To Special...");
          Contents contents = (Contents) object;
          try {
            UrlParser parser = new UrlParser(contents.link.url);
            // Category and web-view links open through the PromotionListener host with the B01
            // type name; any other link opens a detail view through the ActivityView host, with
            // its URL and FREE set to true. Either way, the view's context must implement that
            // interface.
            if (parser.isCategoriesPath() || parser.isWebViewPath()) {

                ((PromotionListener) v.getContext()).openWebPage(contents.link.url, contents.title, CardType.B01.getTypeName());
            } else {

              Bundle args = new Bundle();
              args.putString("URL", contents.link.url);
              args.putBoolean("FREE", true);

              ActivityView activityView = (ActivityView) v.getContext();
              activityView.openDetail(args);
            }

          } catch (IllegalArgumentException ie) {
            // A link that UrlParser rejects with IllegalArgumentException opens nothing.
            scheduleRelease();
            return;
          }
        }
        scheduleRelease();
      }
    });
    return view;
  }

  /**
   * Full-image banners use the card layout, the others the promotion layout.
   */
  private ViewGroup createView(Contents entry) {
    if (entry.isFullImgBanner) {
      return createCardItem(entry);
    }
    return createPromotionItem(entry);
  }

  private void bindTexts(Contents entry, ViewGroup container) {
    // The container fills its parent; the title and subtitle are set as HTML, each with its own
    // color, only when non-empty.
    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(params);

    if (!TextUtils.isEmpty(entry.title)) {
      TextView titleView = (TextView) container
        .findViewById(R.id.promotion_title);
      titleView.setText(Html.fromHtml(entry.title));
      titleView.setTextColor(entry.iTitleColor);
    }
    if (!TextUtils.isEmpty(entry.subTitle)) {
      TextView subTitleView = (TextView) container
        .findViewById(R.id.promotion_subtitle);
      subTitleView.setText(Html.fromHtml(entry.subTitle));
      subTitleView.setTextColor(entry.iSubTitleColor);
    }
  }

  private ViewGroup createPromotionItem(Contents entry) {
    ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.b01_promotion_item, parent, false);
    bindTexts(entry, container);
    ImageView imgView = (ImageView) container
      .findViewById(R.id.promotion_img);
    container.setBackgroundColor(entry.iBgColor);
    container.setTag(R.id.resource_tag, entry);
    container.setContentDescription(entry.title + entry.subTitle);
    imageLoader.load(entry.imgUrl,
      imgView);
    return container;
  }

  private ViewGroup createCardItem(Contents entry) {
    ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.b02_card_layout, parent, false);

    container.setBackgroundColor(entry.iBgColor);
    container.setTag(R.id.resource_tag, entry);
    container.setContentDescription(entry.title + entry.subTitle);
    ImageView imgView = (ImageView) container
      .findViewById(R.id.image);
    /* The image URL may be empty. */
    if (!TextUtils.isEmpty(entry.imgUrl)) {
      imageLoader.load(entry.imgUrl,
        imgView);
    }
    return container;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = createPage(position);
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the view that instantiateItem added.
    container.removeView((View) object);
  }

  public void setItems(List<Contents> items, ImageLoader imageLoader) {
    this.items = items;
    this.imageLoader = imageLoader;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page's key object is its own view, as instantiateItem returns it.
    return (view == object);
  }

  @Override
  public int getCount() {
    if (items == null || items.isEmpty()) {
      return 0;
    }

    if (items.size() == 1) {
      return 1;
    }
    // Integer.MAX_VALUE lets the pager scroll endlessly over two or more items, and a single item
    // returns 1 so it does not wrap.
    return Integer.MAX_VALUE;
  }

  public int getItemCount() {
    if (items == null || items.isEmpty()) {
      return 0;
    }
    return items.size();
  }
}
