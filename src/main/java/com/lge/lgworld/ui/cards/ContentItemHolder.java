/*
 * Binds one content item into a card row. bind wires the row click, then fills the title,
 * age-grade icon, rating, coupon label, price texts and icon image from the Contents fields,
 * mostly reading the first entry of contents.apps. Price strings come from buildPriceTexts and are
 * styled in bindPrice. originalPriceView is shared between the coupon label and the original
 * price, so the order of calls in bind decides its final text. bindDownloadState and
 * updateDownloadProgress switch the row between the detail area and a progress area; bind does not
 * call them, so the caller or a subclass must. A click either sends a launch command to a service
 * or opens the item.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.freecontent.service.DownloadSizeHelper;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.watchstore.command.LunaCommand;

import java.util.Locale;

public class ContentItemHolder extends BaseItemHolder<Contents> {

	private static final String TAG = "y";
	private TextView titleView;
	private ImageView gradeIcon;
	private RatingBar ratingBar;
	private TextView googleMessageView;
	private ImageView mainIcon;
	protected View priceLayout;
	protected TextView originalPriceView;
	protected TextView downloadPriceView;
	private View contentDetailArea;
	private View downloadArea;
	private View downloadProgressStatus;
	private View downloadProgressInfo;
	private ProgressBar progressBar;
	private TextView downloadPercentView;
	private TextView downloadKbView;

	public ContentItemHolder(Context context, View view) {
		super(context, view);
		this.context = context;
		titleView = (TextView) view.findViewById(R.id.MainTitle);
		gradeIcon = (ImageView) view.findViewById(R.id.grade_icon);
		ratingBar = (RatingBar) view.findViewById(R.id.listItemRating);
		googleMessageView = (TextView) view.findViewById(R.id.listItemGoogleMsg);
		mainIcon = (ImageView) view.findViewById(R.id.MainIcon);
		priceLayout = view.findViewById(R.id.PriceLayout);
		originalPriceView = (TextView) view.findViewById(R.id.OriginalPrice);
		downloadPriceView = (TextView) view.findViewById(R.id.DownloadPrice);
		contentDetailArea = view.findViewById(R.id.contentDetailArea);
		downloadArea = view.findViewById(R.id.downloadArea);
		downloadProgressStatus = view.findViewById(R.id.downloadProgressStatus);
		downloadProgressInfo = view.findViewById(R.id.downloadProgressInfo);
		progressBar = (ProgressBar) view.findViewById(R.id.downloadProgressBar);
		downloadPercentView = (TextView) view.findViewById(R.id.downloadPercentTextView);
		downloadKbView = (TextView) view.findViewById(R.id.downloadKBTextView);
	}

	/**
	 * Reuses originalPriceView as the coupon label, showing "(discount coupon)" only when a coupon
	 * is in use, its type is set and the source is not ACCESSORY. bindPrice, run right after this
	 * in bind, also writes this view's text and visibility.
	 */
	private void setCouponVisibility(final Contents contents, boolean useCoupon,
			InstallSource installSource) {
		TextView couponPriceText = originalPriceView;
		if (useCoupon && (contents.coupon.type != null)
				&& !InstallSource.ACCESSORY.equals(installSource)) {
			couponPriceText.setText("(" + context.getResources().getString(R.string.discount_coupon)
					+ ")");
			couponPriceText.setVisibility(View.VISIBLE);
		} else {
			couponPriceText.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds an explicit intent for the watch command service carrying the command and the item's
	 * id, title, size, a file name made of id plus extension, the package name and the category,
	 * all taken from the first app entry. On API 26 and up the service must be started as a
	 * foreground service, because background service starts are restricted there.
	 */
	private void sendWatchCommand(LunaCommand command, Contents contents) {
		Intent intent = new Intent();
		intent.setClassName(context, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
		intent.putExtra("WatchManager_Command", command);
		intent.putExtra("AppID", contents.id);
		intent.putExtra("WatchManager_APP_TITLE", contents.title);
		// A missing or non-numeric size is caught so the intent is still sent; the fallback stores
		// an int 0 where a parsed size is stored as a long.
		try {
			intent.putExtra("WatchManager_FILESIZE", Long.parseLong(contents.apps.get(0).file.size));
		} catch (Exception e) {
			e.printStackTrace();
			intent.putExtra("WatchManager_FILESIZE", 0);
		}
		intent.putExtra("Ringtone File Name", contents.id + "." + contents.apps.get(0).file.ext);
		intent.putExtra("APP_PACKAGE_NAME", contents.apps.get(0).name);
		intent.putExtra("categoryID", contents.categoryId);
		if (SdkVersion.apiAtLeast26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/**
	 * The icon starts hidden, so every early return leaves it hidden. For country BR, certified
	 * items map the first app's grade through ViewUtil.getSimboloDrawable, where -1 means no icon.
	 * Uncertified items show icon_level only for grade "18". Elsewhere the drawable is img31 for
	 * the Korean country code and img28 otherwise, and it is shown only when the grade parses to
	 * 18 or more. For example, "15" hides it, "19" shows it, and an unparsable grade leaves level
	 * at -1 and hides it.
	 */
	private void updateGradeIcon(Contents contents) {
		gradeIcon.setVisibility(View.GONE);
		int gradeResId = 0;

		if ("BR".equals(AppSettings.getInstance().getCountry())) {
			if (contents.isCertified) {
				gradeResId = ViewUtil.getSimboloDrawable(contents.apps.get(0).grade);
				if (gradeResId == -1) {
					return;
				}
			} else {
				if (!"18".equals(contents.apps
						.get(0).grade)) {
					// grades other than "18" show nothing
					return;
				}
				gradeResId = R.drawable.icon_level;
			}
			gradeIcon.setBackgroundResource(gradeResId);
		} else {
			gradeResId = Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountry()) ? R.drawable.img31
					: R.drawable.img28;

			int level = -1;
			try {
				level = Integer.parseInt(contents.apps.get(0).grade);
			} catch (NumberFormatException e) {
			}
			gradeIcon.setBackgroundResource(gradeResId);
			if (18 > level) {
				gradeIcon.setVisibility(View.GONE);
				return;
			}
		}
		gradeIcon.setVisibility(View.VISIBLE);
	}


	/**
	 * Items of type "G" replace the rating bar with a link label. Otherwise the bar is INVISIBLE
	 * when the app manager disables ratings, so it keeps its space. When ratings are enabled it
	 * shows rating.fAverage, or 0 when there is no rating object.
	 */
	private void updateRating(Contents contents) {
		if ("G".equals(contents.apps.get(0).type)) {
			ratingBar.setVisibility(View.GONE);
			googleMessageView.setVisibility(View.VISIBLE);
			googleMessageView.setText(context.getText(R.string.label_google_link));
		} else {
			if (((ComponentProvider) context.getApplicationContext()).getAppManager()
					.isRatingDisabled()) {
				ratingBar.setVisibility(View.INVISIBLE);
			} else {
				ratingBar.setVisibility(View.VISIBLE);
				if (contents.rating != null) {
					ratingBar.setRating(contents.rating.fAverage);
				} else {
					ratingBar.setRating(0.0f);
				}
			}
			googleMessageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The listener captures contents and installSource at bind time, and setting it again on
	 * rebind replaces the earlier one. PRELOAD items are launched through the watch command
	 * service; every other source goes to openItem.
	 */
	protected void bindClick(final Contents contents, final InstallSource installSource) {
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contents == null) {
					return;
				}

				if (installSource == InstallSource.PRELOAD) {
					sendWatchCommand(LunaCommand.LAUNCH_IPK, contents);
				} else {
					openItem(contents);
				}
			}
		});
	}

	/**
	 * setCouponVisibility must run before bindPrice, which rewrites originalPriceView.
	 * contents.coupon and contents.apps are dereferenced here, so both must be non-null.
	 */
	@Override
	public void bind(ImageLoader imageLoader, InstallSource installSource, Context context,
			final Contents contents) {
		bindClick(contents, installSource);

		titleView.setText(contents.title);
		updateGradeIcon(contents);
		updateRating(contents);
		setCouponVisibility(contents, contents.coupon.isUsingCoupon(), installSource);
		bindPrice(contents);
		loadImage(imageLoader, contents.imgUrl, mainIcon);
	}

	/**
	 * While progressing, a progress of 0 makes the bar indeterminate and blanks the percent text;
	 * any other value is shown as a formatted percent. When not progressing, the max is reset to
	 * 100 before the views are hidden. downloadProgressStatus is null-checked because findViewById
	 * returns null when the layout lacks that id.
	 */
	protected void updateDownloadProgress(boolean progressing, int progress,
			String progressTextSecondLine) {
		if (progressing) {
			if (progress == 0) {
				downloadPercentView.setText("");
				progressBar.setIndeterminate(true);
			} else {
				downloadPercentView.setText(LgWorldStorageUtil.formatPercent(progress));
				progressBar.setIndeterminate(false);
			}

			downloadKbView.setText(progressTextSecondLine);
			downloadKbView.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
			progressBar.setVisibility(View.VISIBLE);
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setVisibility(View.VISIBLE);
			}
			downloadProgressInfo.setVisibility(View.VISIBLE);
		} else {
			progressBar.setProgress(progress);
			progressBar.setMax(100);
			progressBar.setVisibility(View.GONE);
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setVisibility(View.GONE);
			}
			downloadProgressInfo.setVisibility(View.GONE);
		}
		// On API 14 and up the status view is given the downloading label as its content
		// description, in both states.
		if (SdkVersion.apiAtLeast14) {
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setContentDescription(context
						.getString(R.string.c2dm_downloading));
			}
		}
	}

	/**
	 * Returns {first line, second line}. STANDARD gives {unit+standard, null}. For DISCOUNT, unit
	 * "$", standard "3.00", settle "1.50" and percent "50" give {"($3.00, 50%)", "$1.50"}; without
	 * a percent the result is {"$3.00", "$1.50"}. Any other type, including null, gives the free
	 * label, or the in-app label when isInapp is true and the country is Korea. The type match
	 * ignores case.
	 */
	protected String[] buildPriceTexts(Context context, String type, String unit, String standard,
			String settle, String percent, boolean isInapp) {
		String[] priceText = { null, null };

		if ("STANDARD".equalsIgnoreCase(type)) {
			priceText[0] = unit + standard;
		} else if ("DISCOUNT".equalsIgnoreCase(type)) {
			if (percent == null) {
				priceText[0] = unit + standard;
			} else {
				priceText[0] = "(" + unit + standard + ", " + percent + "%)";
			}
			priceText[1] = unit + settle;
		} else {
			if (isInapp) {
				if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountry())) {
					priceText[0] = context.getResources().getString(R.string.label_in_app);
				} else {
					priceText[0] = context.getResources().getString(
							R.string.sp_Discover_sub_tap_Free_NORMAL);
				}
			} else {
				priceText[0] = context.getResources().getString(
						R.string.sp_Discover_sub_tap_Free_NORMAL);
			}
		}

		return priceText;
	}

	/**
	 * Installed items show the update or installed text instead of a price and hide the original
	 * price. Otherwise a null first line makes the price layout INVISIBLE, so it keeps its space.
	 * A null second line makes the first line the only price. With two lines, the first goes to
	 * originalPriceView and the settle price to downloadPriceView.
	 */
	protected void bindPrice(final Contents contents) {
		LogUtil.logInfo(TAG, "[" + contents.title + "]" + " Purchased : " + contents.isPurchased
				+ " / Installed : " + contents.isInstalled + " / Updated : " + contents.isUpdate);

		if (contents.isInstalled) {
			if (contents.isUpdate) {
				downloadPriceView.setText(R.string.button_string_update);
				downloadPriceView.setTextAppearance(context, R.style.general_list_price);
			} else {
				downloadPriceView.setText(R.string.sp_installed_NORMAL);
				downloadPriceView.setTextAppearance(context,
						R.style.general_list2_light_normal);
			}

			originalPriceView.setVisibility(View.GONE);
		} else {
			priceLayout.setVisibility(View.VISIBLE);
			String[] priceText = buildPriceTexts(context, contents.price.type, contents.price.currency,
					contents.price.standard, contents.price.settle, contents.price.percent,
					contents.inApp.isUse);
			if (priceText[0] == null) {
				priceLayout.setVisibility(View.INVISIBLE);
			}
			if (priceText[1] == null) {
				originalPriceView.setVisibility(View.GONE);
				downloadPriceView.setText(priceText[0]);
			} else {
				SpannableString spannableString = new SpannableString(priceText[0]);
				// only the "(price, percent%)" form carries the styled parts
				if (priceText[0].lastIndexOf(",") > 0
						&& priceText[0].lastIndexOf(")") > priceText[0].lastIndexOf(",")) {
					// The strike runs from index 1, just past "(", up to the last comma. In
					// "($3.00, 50%)" that strikes "$3.00", and the text from after the comma up to
					// ")", " 50%", is made bold and gray.
					spannableString.setSpan(new StrikethroughSpan(), 1,
							priceText[0].lastIndexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new StyleSpan(Typeface.BOLD),
							priceText[0].lastIndexOf(",") + 1, priceText[0].lastIndexOf(")"),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(Color.rgb(107, 120, 135)),
							priceText[0].lastIndexOf(",") + 1, priceText[0].lastIndexOf(")"),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				originalPriceView.setText(spannableString);
				originalPriceView.setVisibility(View.VISIBLE);
				downloadPriceView.setText(priceText[1]);
			}
			downloadPriceView.setTextAppearance(context, R.style.general_list_price);
		}
		downloadPriceView.setVisibility(View.VISIBLE);
	}


	/**
	 * State 1 shows the progress area in indeterminate mode with the downloading text. State 2
	 * updates the percent text, size text and bar from downloadProgress without touching area
	 * visibility. States 3 and 20 show the installing message, and 17 shows the progress area with
	 * the wifi-only paused message. Any other value returns the row to the detail area.
	 */
	protected void bindDownloadState(final Contents contents) {
		if (contents.downloadState == 1) {
			contentDetailArea.setVisibility(View.GONE);
			downloadArea.setVisibility(View.VISIBLE);
			updateDownloadProgress(true, 0, context.getString(R.string.c2dm_downloading));
		} else if (contents.downloadState == 2) {
			if (contents.downloadProgress == 0) {
				downloadPercentView.setText("");
				progressBar.setIndeterminate(true);
			} else {
				downloadPercentView.setText(LgWorldStorageUtil
						.formatPercent(contents.downloadProgress));
				progressBar.setIndeterminate(false);
			}
			downloadKbView.setText(DownloadSizeHelper.getDownloadSizeText(
					contents.downloadProgress, contents));
			downloadKbView.setVisibility(View.VISIBLE);
			progressBar.setProgress(contents.downloadProgress);
		} else if (contents.downloadState == 3
				|| contents.downloadState == 20) {
			progressBar.setIndeterminate(true);
			downloadPercentView.setText(R.string.notification_installing);
			downloadKbView.setVisibility(View.GONE);
			// Rewriting 3 to 20 on the Contents object means later binds see 20, which takes this
			// same branch.
			contents.downloadState = 20;
		} else if (contents.downloadState == 17) {
			contentDetailArea.setVisibility(View.GONE);
			downloadArea.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			downloadPercentView.setText(R.string.msg_download_condition_paused_wifionly);
			downloadKbView.setVisibility(View.GONE);
			contents.downloadState = 17;
		} else {
			contentDetailArea.setVisibility(View.VISIBLE);
			downloadArea.setVisibility(View.GONE);
		}
	}
}
