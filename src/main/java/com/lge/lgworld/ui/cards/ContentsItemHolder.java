/*
 * Abstract holder for one Contents row in a list. findViews caches the shared views, fixes the
 * image area to the height given at construction and then lets the subclass find its own views.
 * bindCard casts the raw item to Contents and fills image, title, coupon, price, bottom area and
 * subclass details, then makes a tap open the item. updateCard only reloads the image.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.Price;
import com.lge.lgworld.ui.view.DebouncedClickListener;
import com.lge.lgworld.ui.view.RecyclingImageView;

public abstract class ContentsItemHolder extends BaseContentsHolder
{
    public ImageButton deleteButton;
    protected ViewGroup bottomLayout;
    protected TextView titleText;
    protected TextView originalPriceText;
    protected TextView discountRateText;
    protected TextView downloadPriceText;
    protected ViewGroup priceLayout;
    public ImageView couponIcon;
    private RelativeLayout imageLayout;
    private ImageView imageView;
    private int imageHeight;
    /**
     * Fixed request code handed to openContents for every row tap.
     */
    private final int clickTag = 0xddd9;

    public ContentsItemHolder(View rootView, int imageHeight)
    {
        super(rootView);
        this.rootView = rootView;
        this.imageHeight = imageHeight;

    }

    @Override
    public void reset()
    {

    }

    @Override
    public void findViews(Context context, ViewGroup v)
    {
        rootView.setTag(R.id.resource_tag, this);
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.ImageLayout);
        // Overrides the inflated height with the value given to the constructor.
        imageLayout.getLayoutParams().height = imageHeight;
        imageView = (RecyclingImageView)  rootView.findViewById(R.id.image);
        titleText = (TextView) rootView.findViewById(R.id.title);
        couponIcon = (ImageView) rootView.findViewById(R.id.coupon);
        deleteButton = (ImageButton) rootView.findViewById(R.id.delBtn);
        priceLayout = (ViewGroup) rootView.findViewById(R.id.PriceLayout);
        originalPriceText = (TextView) rootView.findViewById(R.id.OriginalPrice);
        downloadPriceText = (TextView) rootView.findViewById(R.id.DownloadPrice);
        discountRateText = (TextView) rootView.findViewById(R.id.discountRate);
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.BottomLayout);
        // Runs after the shared views are found; subclasses look up their extra views here.
        initViews();
    }

    public void showImage(ImageLoader imageLoader, Contents data)
    {
        if(data != null) {
            loadImage(imageLoader, data.imgUrl, imageView);
        }
    }

    protected void showTitle(Contents data)
    {
        // data must be non-null here; bindContents returns on null before calling it.
        if(titleText != null){
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(data.title);
        }
    }

    protected void bindCouponIcon(Contents content)
    {
        // Hidden first, then shown only for a usage or reward coupon; a null coupon keeps it
        // hidden.
        couponIcon.setVisibility(View.GONE);
        if (content.coupon == null)
            return;

        boolean show = content.coupon.isUsingCoupon()
            || content.coupon.isRewardCoupon();

        if (show)
            couponIcon.setVisibility(View.VISIBLE);
    }

    protected void bindPriceText(Context context, int position, Contents content)
    {
        // Skips price binding when the layout lacks any of the three price views.
        if (downloadPriceText == null || originalPriceText == null || discountRateText == null)
            return;

        Price.setPriceListItem(context, position, content, originalPriceText, downloadPriceText, discountRateText);
    }

    protected void hideBottom(Context context, int position, Contents content)
    {
        bottomLayout.setVisibility(View.GONE);
    }

    public abstract void initViews();

    public abstract void bindDetails(Context context, int position, Contents data);

    @Override
    public void bindCard(ImageLoader imageLoader, int position, Context context, Object data)
    {
        // The holder extends the raw BaseContentsHolder type, so data arrives as Object, and
        // anything that is not a Contents throws ClassCastException.
        bindContents(imageLoader, position, context, (Contents) data);
    }

    public abstract void bindItem(ImageLoader imageLoader, int position, Context context, Contents data);

    @Override
    public void updateCard(ImageLoader imageLoader, Object object)
    {
        showImage(imageLoader, (Contents) object);
    }

    public void bindContents(ImageLoader loader, int position, final Context context, final Contents contents)
    {
        if (contents == null) {
            return;
        }

        // Subclass binding runs first; hideBottom comes before bindDetails, so subclass detail
        // code sees the bottom area already hidden or reshown.
        bindItem(loader, position, context, contents);

        loadImage(loader, contents.imgUrl, imageView);

        showTitle(contents);

        bindCouponIcon(contents);

        bindPriceText(context, position, contents);

        hideBottom(context, position, contents);

        bindDetails(context, position, contents);

        // The listener is rebuilt on each bind, so a recycled row opens the contents it currently
        // shows.
        rootView.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                openContents(contents, clickTag);
            }
        });
        // deleteButton is set in findViews, so findViews must run before any bind.
        deleteButton.setContentDescription(context.getString(R.string.downloaddetailactivity_delete));
    }
}
