/*
 * List item for a cart or wish product. On top of the shared item binding it toggles the delete
 * button, a sold-out overlay and a colored delivery and certification line. When the position
 * argument is 1 it also shows a cart button. That button launches the billing activity with a URL
 * built from the product id, fixed store parameters and the device's SIM operator and phone
 * number.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.DeviceInfo;

import java.util.Locale;

public class CartItemHolder extends ContentsItemHolder
{
    private TextView optionText;
    private ViewGroup soldOutLayout;
    private Button cartButton;

    public CartItemHolder(View rootView, int imageHeight)
    {
        super(rootView, imageHeight);
    }

    private String appendDeviceParams(Context context, String url) {
        RequestParams params = new RequestParams();
        params.setParam("simop", DeviceInfo.getSimOperator(context));
        params.setParam("mdn", DeviceInfo.getPhoneNumber(context));
        // Joins with an ampersand, so url must already carry a query string; openCartPage supplies
        // one.
        return url + "&" + params.toString();
    }

    private void openCartPage(Context context, final Contents contents) {
        if (contents == null) {
            return;
        }

        if (contents.cartListLinkNotMember == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.setParam("productId", contents.id);
        params.setParam("storeGubun", "OM");
        params.setParam("from", "wish");

        // The result is the cart link, a question mark, the product parameters, an ampersand, then
        // the SIM operator and phone number parameters.
        final String url = appendDeviceParams(context, contents.cartListLinkNotMember.url + "?" + params.toString());
        if (url == null) {
            return;
        }

        Intent intent = new Intent();
        // The billing activity is started by class name and receives the built URL and billing
        // type 2 as extras.
        intent.setClassName(context, ActivityName.BILLING_ACTIVITY.getClassName());
        intent.putExtra("INTENT_LOAD_URL", url);
        intent.putExtra("INTENT_BIILING_TYPE", 2);
        context.startActivity(intent);
    }

    private void setDeleteVisible(int size)
    {
        // Hidden first so a recycled holder doesn't keep an earlier row's visible button; only the
        // value 1 shows it, and bindDetails passes the position here.
        deleteButton.setVisibility(View.GONE);
        if(size == 1)
        {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindDeliveryInfo(Context context, Contents contents)
    {
        Boolean freeDeliverShow = false;
        // Only the exact strings "0" and "0.00" count as free delivery; "0.0" or a null price
        // leaves the line empty at this point.
        if (contents.price != null
            && ("0".equals(contents.price.delivery) || "0.00".equals(contents.price.delivery))) {
            freeDeliverShow = true;
            String text = context.getString(R.string.free_shipping);
            Spannable deliveryText = new SpannableString(text);
            int freeDelivertColor = context.getResources().getColor(R.color.detail_free_delivery_text_color);
            deliveryText.setSpan(new ForegroundColorSpan(freeDelivertColor), 0, deliveryText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            optionText.setText(deliveryText);
        } else {
            // Cleared in the else branch because the certification text below is appended, and a
            // recycled view would otherwise keep its old text.
            optionText.setText("");
        }

        // The gray separator is added only when free shipping text is already there; for delivery
        // "0" and type "LC" the line reads free shipping, separator, then the licensed text. Other
        // product types add nothing.
        if (contents.productType != null) {
            Spannable separator = new SpannableString(" | ");
            int grayColor = context.getResources().getColor(R.color.color_cccccc);
            separator.setSpan(new ForegroundColorSpan(grayColor), 0, separator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            if (contents.productType.equalsIgnoreCase("LG")) {
                String text = context.getString(R.string.LG_certified);
                Spannable lgOriginalText = new SpannableString(text);
                int lgOriginalColor = context.getResources().getColor(R.color.detail_lg_original_text_color);
                lgOriginalText.setSpan(new ForegroundColorSpan(lgOriginalColor), 0, lgOriginalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(freeDeliverShow) {
                    optionText.append(separator);
                }
                optionText.append(lgOriginalText);
            } else if (contents.productType.equalsIgnoreCase("LC")) {
                String cntry = AppSettings.getInstance().getCountryCode();

                // Korea gets the for-LG wording, and every other country code gets the licensed
                // wording.
                String text = Locale.KOREA.getCountry().equals(cntry)
                    ? context.getString(R.string.for_LG)
                    : context.getString(R.string.LG_licensed);

                Spannable lgLicenseText = new SpannableString(text);
                int lgLicenseColor = context.getResources().getColor(R.color.detail_lg_license_text_color);
                lgLicenseText.setSpan(new ForegroundColorSpan(lgLicenseColor), 0, lgLicenseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(freeDeliverShow) {
                    optionText.append(separator);
                }
                optionText.append(lgLicenseText);
            }
        }
    }

    private void bindSoldOut(Contents contents)
    {
        // Reset to hidden, then shown when the product status flag is false.
        soldOutLayout.setVisibility(View.GONE);
        if(!contents.isPrdStatusYn) {
            soldOutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindDetails(Context context, int position, Contents data)
    {
        // The position argument acts as a mode flag here: 1 shows the delete button, and in
        // hideBottom it shows the cart button.
        setDeleteVisible(position);
        bindSoldOut(data);
        bindDeliveryInfo(context, data);
    }

    /**
     * Nothing extra to bind; bindContents covers the shared fields of this row.
     */
    @Override
    public void bindItem(ImageLoader imageLoader, int position, Context context, Contents data)
    {

    }

    @Override
    public void initViews()
    {
        optionText = (TextView) rootView.findViewById(R.id.tv_option);
        soldOutLayout = (ViewGroup) rootView.findViewById(R.id.SoldOutLayout);
        cartButton = (Button) rootView.findViewById(R.id.CartBtn);
    }

    @Override
    protected void hideBottom(final Context context, int position, final Contents content)
    {
        super.hideBottom(context, position, content);
        // The parent hides the bottom layout; only position 1 brings it back with the cart button,
        // whose click captures this context and content.
        if (position == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            cartButton.setVisibility(View.VISIBLE);
            cartButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openCartPage(context, content);
                }
            });
        }
    }
}
