/*
 * Turns a product price received as JSON into text on list-row TextViews. The constructor stores
 * the six JSON fields as strings, unchanged. The two static helpers read a Contents object's price
 * and get a regular and a discounted string from getPriceInfo. They then fill an old-price view, a
 * new-price view and an optional percent view. A discount shows the regular price struck through
 * beside the settled price; other cases show one string and blank the rest.
 */
package com.lge.lgworld.fc.data.json.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

import java.util.Locale;

public class Price implements JsonData {
	public static final String STANDARD = "STANDARD";
	public static final String DISCOUNT = "DISCOUNT";
	public static final String FREE = "FREE";

	public final String type;
	public final String currency;
	public final String settle;
	public final String standard;
	public final String percent;
	public final String delivery;

	/**
	 * Returns a two-slot array: slot 0 holds the regular price and slot 1 the discounted price or
	 * null. The type is compared ignoring case, and any type other than STANDARD or DISCOUNT, FREE
	 * included, leaves both slots null. Example: DISCOUNT with currency "$", standard "3.00" and
	 * settle "1.50" gives ["$3.00", "$1.50"].
	 */
	private static String[] getPriceInfo(String type, String currency, String standard, String settle) {
		String[] priceInfo = new String[2];
		priceInfo[0] = null;
		priceInfo[1] = null;

		if (STANDARD.equalsIgnoreCase(type)) {
			priceInfo[0] = currency + standard;
		} else if (DISCOUNT.equalsIgnoreCase(type)) {
			priceInfo[0] = currency + standard;
			priceInfo[1] = currency + settle;
		}
		return priceInfo;
	}

	public static TextView setPriceListItem(Context context, int type, Contents contents, TextView oldPrice, TextView newPrice, TextView percent) {

		final String strOldPrice;
		final CharSequence strNewPrice;
		final String strPercent;

		String[] priceInfo = getPriceInfo(contents.price.type, contents.price.currency, contents.price.standard, contents.price.settle);

		// Prices show only when type is 2 or the product status flag is set; every other case
		// falls through to the sold-out text below.
		if (type == 2 || contents.isPrdStatusYn) {
			if (priceInfo[1] == null) {
				strPercent = "";
				if (priceInfo[0] != null) {
					strOldPrice = "";
					strNewPrice = priceInfo[0];
				} else {
					strOldPrice = "";
					// Reached when both slots are null. An app whose first entry has type "G" gets
					// the link label and returns before the percent view is touched.
					if ("G".equals(contents.apps.get(0).type)) {
						newPrice.setText(context.getResources().getText(R.string.label_google_link));
						oldPrice.setText("");
						return newPrice;
					}

					// A type that is not STANDARD, DISCOUNT or FREE returns without writing to any
					// of the three views, so they keep their earlier text.
					if (!FREE.equalsIgnoreCase(contents.price.type)) {
						return newPrice;
					} else {
						// The in-app label needs an in-use inApp block and a stored country code
						// of "KR", which is what Locale.KOREA.getCountry() returns.
						if(contents.inApp != null && contents.inApp.isUse && Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode())) {
							strNewPrice = context.getResources().getText(R.string.label_in_app);
						} else {
							if(contents.isRen) strNewPrice = context.getResources().getString(R.string.giftpack_status_request_consultation);
							else strNewPrice = context.getResources().getString(R.string.sp_Discover_sub_tap_Free_NORMAL);
						}
					}
				}
			} else {
				// The regular price is struck through, bold and gray (107, 120, 135) over its
				// whole length; setPriceAccessaryListItem applies the same styling.
				final SpannableString spannableString = new SpannableString(priceInfo[0]);
				spannableString.setSpan(new StrikethroughSpan(), 0, priceInfo[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, priceInfo[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.rgb(107, 120, 135)), 0, priceInfo[0].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				oldPrice.setText(spannableString);
				newPrice.setText(priceInfo[1]);

				if (percent == null)
					return newPrice;
				// The percent string is shown as sent with "%" appended, so "30" becomes "30%".
				percent.setText(contents.price.percent + "%");
				return newPrice;
			}
		} else {
			strOldPrice = "";
			strNewPrice = context.getString(R.string.sold_out);
			strPercent = "";
		}

		newPrice.setText(strNewPrice);
		oldPrice.setText(strOldPrice);
		if (percent != null)
			percent.setText(strPercent);

		return newPrice;
	}

	public static TextView setPriceAccessaryListItem(Contents contents, TextView oldPrice, TextView newPrice, TextView percent) {

		String strOldPrice = "";
		String strNewPrice = "";
		String strPercent = "";

		String[] priceInfo = getPriceInfo(contents.price.type, contents.price.currency, contents.price.standard, contents.price.settle);

		// Unlike setPriceListItem, this shows the server's status message for an unavailable
		// product and has no free or in-app label.
		if (!contents.isPrdStatusYn) {
			strNewPrice = contents.prdStatusMsg;
		} else if (priceInfo[1] != null) {
			final SpannableString spannableString = new SpannableString(priceInfo[0]);
			spannableString.setSpan(new StrikethroughSpan(), 0, priceInfo[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, priceInfo[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.rgb(107, 120, 135)), 0, priceInfo[0].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			oldPrice.setText(spannableString);
			newPrice.setText(priceInfo[1]);

			if (percent == null)
				return newPrice;
			percent.setText(contents.price.percent + "%");
			return newPrice;
		} else {
			// Slot 0 is null for any type but STANDARD, so that null is what newPrice receives.
			strNewPrice = priceInfo[0];
		}

		newPrice.setText(strNewPrice);
		oldPrice.setText(strOldPrice);
		if (percent != null)
			percent.setText(strPercent);

		return newPrice;
	}

	public Price(@JsonProperty("type") String type, @JsonProperty("currency") String currency, @JsonProperty("settle") String settle,
			@JsonProperty("standard") String standard, @JsonProperty("percent") String percent,
			@JsonProperty("delivery") String delivery) {
		this.type = type;
		this.currency = currency;
		this.settle = settle;
		this.standard = standard;
		this.percent = percent;
		this.delivery = delivery;
	}
}
