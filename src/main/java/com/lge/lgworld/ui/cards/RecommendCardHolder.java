/*
 * Abstract card holder that shows a card's title and its first items in child views already inside
 * the items container. Subclasses inflate recommendRoot and find titleText in findViews before
 * bindCard runs. bindCard then resolves the container and title area and fills each used child
 * with title, price, rating, image and grade icon. updateCard and bindContentClicks reuse the
 * container bindCard found, either loading images again or wiring item taps to openDefault, which
 * subclasses may override.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.Price;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.PromotionListener;

import java.util.Locale;

public abstract class RecommendCardHolder extends BaseContentsHolder<Cards>
{
    /**
     * Inflated by each subclass in findViews; bindCard looks the items container up inside it.
     */
    protected ViewGroup recommendRoot;
    protected TextView titleText;
    protected ViewGroup itemsContainer;
    protected ViewGroup titleArea;

    public RecommendCardHolder(View v)
    {
        super(v);
        rootView = v;
    }

    @Override
    public void bindCard(ImageLoader imageLoader, int position, Context context, Cards cardVO)
    {
        titleText.setText(cardVO.title);
        itemsContainer = (ViewGroup) recommendRoot.findViewById(R.id.recommend_area_contents_items);
        titleArea = ((ViewGroup) rootView.findViewById(R.id.recommend_area_title));
        // Cards marked as custom hide the title area.
        if(cardVO.isFromCustom && titleArea != null) {
        	titleArea.setVisibility(View.GONE);
        }
        // Binds min(children, items): four children and six items bind four, four children and two
        // items bind two, and the extra children are left as they were.
        int childCount = itemsContainer.getChildCount();
        int itemCount = cardVO.contents.size();
        if (childCount >= itemCount)
        {
            childCount = itemCount;
        }
        for (int i = 0; i < childCount; i++)
        {
            Contents content = cardVO.contents.get(i);
            ViewGroup item = (ViewGroup) itemsContainer.getChildAt(i);
            item.setVisibility(View.VISIBLE);
            bindContentItem(imageLoader, item, content);
        }
    }

    protected void bindContentItem(ImageLoader imageLoader, ViewGroup item, Contents content) {
        // The price view is found before the grade icon because bindGradeIcon may hide it.
        bindTitle(item, content);
        TextView priceView = findPriceView(item, content);

        bindRating(item, content);

        ImageView imageView = (ImageView) item.findViewById(R.id.image);
        loadImage(imageLoader, content.imgUrl, imageView);

        bindGradeIcon(item, content, priceView);

        // Tags the item view with its Contents so it can be read back from the view.
        item.setTag(R.id.resource_tag, content);
    }

    @Override
    public void updateCard(ImageLoader imageLoader, Cards object) {
        loadItemImages(imageLoader, object);
    }

    @Override
    public void reset()
    {

    }

    protected void bindTitle(ViewGroup group, Contents content) {
        TextView title = (TextView) group.findViewById(R.id.title);
        title.setText(content.title);
    }

    protected void bindRating(ViewGroup group, Contents content) {
        // Rating
        if (content.apps == null) {
            return;
        }

        RatingBar rating = (RatingBar) group.findViewById(R.id.rating);
        // for gms content
        TextView googleMsg = (TextView) group.findViewById(R.id.homeItemGoogleMsg);
        // Matched case-sensitively, unlike openContents: an app of type "G" shows the Google
        // message in place of stars and returns.
        if ("G".equals(content.apps.get(0).type)) {
            rating.setVisibility(View.GONE);
            googleMsg.setVisibility(View.VISIBLE);
            googleMsg.setText(group.getResources().getText(R.string.label_google_link));
            return;
        } else {
            rating.setVisibility(View.VISIBLE);
        }

        // Without a rating object the bar shows zero stars.
        rating.setRating(content.rating != null ? content.rating.fAverage : 0f);

        googleMsg.setVisibility(View.GONE);
    }

    protected void loadItemImages(ImageLoader imageLoader, Cards object) {
        // itemsContainer is null until bindCard runs, so an earlier call loads nothing.
        if (itemsContainer != null) {
            int childCount = itemsContainer.getChildCount();
            int itemCount = object.contents.size();
            if (childCount >= itemCount) {
                childCount = itemCount;
            }
            for (int i = 0; i < childCount; i++) {
                Contents content = object.contents.get(i);
                View item = itemsContainer.getChildAt(i);
                ImageView imageView = (ImageView) item.findViewById(R.id.image);
                loadImage(imageLoader, content.imgUrl, imageView);
            }
        }
    }

    protected TextView findPriceView(ViewGroup group, Contents content) {
        TextView price = (TextView) group.findViewById(R.id.price);
        return setPriceText(content, price);
    }

    protected TextView setPriceText(Contents content, TextView price) {
        // A null price leaves whatever text the view already had.
        if (content.price == null)
            return price;

        if ("FREE".equals(content.price.type)) {
            int priceText;
            // Free items show the in-app label only when in-app is in use and the country code is
            // Korea; otherwise they show the free label.
            if (content.inApp != null && content.inApp.isUse
                && Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode()))
            {
                priceText = R.string.label_in_app;

            } else {
                priceText = R.string.sp_Discover_sub_tap_Free_NORMAL;
            }

            price.setText(priceText);
            return price;
        }

        if ("DISCOUNT".equals(content.price.type)) {
            // Discounted items show the settle amount and others the standard amount, each right
            // after the currency with no space; currency "$" and settle "0.99" give "$0.99".
            price.setText(content.price.currency + content.price.settle);
        } else {
            price.setText(content.price.currency + content.price.standard);
        }

        return price;
    }

    protected TextView setPriceAccessory(Contents content, TextView priceText,
                                         TextView origPriceText, TextView discRateText) {
        TextView price = Price.setPriceAccessaryListItem(content, priceText, origPriceText,
            discRateText);
        return price;
    }

    protected void setCardClickListener(View titleArea, final Cards card) {
        titleArea.setOnClickListener(new ReleaseGuardListener() {
            @Override
            synchronized public void onClick(View view)
            {
                // Taps are ignored while releasing is set; it is set before opening, and
                // scheduleRelease is called afterwards.
                if(releasing) {
                    return;
                }

                releasing = true;
                ((PromotionListener) rootView.getContext()).openWebPage(card.link, card.title, card.getType());
                scheduleRelease();
            }
        });
    }

    protected void bindGradeIcon(ViewGroup content, Contents contents, TextView priceView) {
        String cntry = AppSettings.getInstance().getCountryCode();
        // Everything below applies only for country code BR, where platform type "P" also hides
        // the price; other countries leave the price and grade views untouched.
        if ("BR".equals(cntry)) {
            /* only in brasil */
            if (priceView != null && "P".equals(DeviceInfo.getPlatformType())) {
                priceView.setVisibility(View.GONE);
            }

            ImageView grade = (ImageView) content.findViewById(R.id.grade_icon);
            // Hidden first so that only a found icon is shown.
            grade.setVisibility(View.GONE);

            if (contents.apps == null) {
                return;
            }

            // Certified items map the first app's grade through ViewUtil, where -1 means no icon;
            // uncertified items show icon_level only for grade "18".
            int iconId = -1;

            // check to show grade icon.
            if (contents.isCertified) {
                iconId = ViewUtil.getSimboloDrawable(contents.apps.get(0).grade);
                if(iconId == -1) {
                    return;
                }
            } else {
                if ("18".equals(contents.apps.get(0).grade)) {
                    iconId = R.drawable.icon_level;
                } else {
                    return;
                }
            }

            grade.setBackgroundResource(iconId);
            grade.setVisibility(View.VISIBLE);
        }
    }

    protected void bindCoupon(final ViewGroup content, Contents contents) {
        if (content == null) {
            return;
        }

        if (contents.coupon == null) {
            return;
        }

        boolean show = contents.coupon.isUsingCoupon();
        // Visibility follows isUsingCoupon alone; a null coupon or a null group leaves it
        // unchanged.
        content.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void bindContentClicks(Cards card) {
        // Uses the same item count limit as bindCard and needs the itemsContainer that bindCard
        // set.
        int childCount = itemsContainer.getChildCount();
        int itemCount = card.contents.size();
        if (childCount >= itemCount) {
            childCount = itemCount;
        }
        for (int i = 0; i < childCount; i++) {
            final Contents contents = card.contents.get(i);
            View item = itemsContainer.getChildAt(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // openDefault is overridable, so HomeThemeCardHolder items open by URL while
                    // the others use openContents with request code -1.
                    openDefault(contents);
                }
            });
        }
    }
}
