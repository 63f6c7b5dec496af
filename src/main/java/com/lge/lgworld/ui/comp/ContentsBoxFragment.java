/*
 * Shows a titled row of related-content cards and, when there are enough items, a "more" entry
 * that opens the full list. onCreate reads the title and accessory flag from the arguments.
 * onCreateView inflates one of four layouts and calls bindViews, which collects the card slots for
 * the device and orientation. updateContents then shows, hides or removes the fragment and fills
 * one slot per item. setRelates swaps in new data and runs updateContents again, and clicks are
 * passed to the hosting ContentDetailView.
 */
package com.lge.lgworld.ui.comp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.Price;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ContentsBoxFragment extends Fragment {
	
	/**
	 * Data source for the cards; null hides the fragment, while a non-null value with no contents
	 * removes it.
	 */
	private DetailContentInfo.Relates relates = null;
	private LinearLayout recommendContainer = null;
	private ViewGroup moreInfoLayout = null, moreTextLayout = null;
	/**
	 * Card slots in display order, rebuilt by bindViews; slot i shows relates.contents item i, so
	 * the number of cards shown is capped by this list's size.
	 */
	private ArrayList<ViewGroup> contentViews = null;
	private ImageLoader imageLoader;
	private ContentDetailView host;
	/**
	 * Read from the TITLE argument and passed to setText in bindViews, so it must be a valid
	 * string resource id before the view is inflated.
	 */
	private int titleResId = 0;
	private boolean isAccessory = false;

	/**
	 * Each branch commits its own transaction, so exactly one show, remove or hide is issued per
	 * call.
	 */
	private void updateContents() {

		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

		if (relates != null) {
			if (relates.contents != null && relates.contents.size() != 0) {
				ft.show(this).commit();
				setupMoreInfo();

				// Null until onCreateView has run, so data set earlier only toggles visibility and
				// is bound later when onCreateView calls this method again.
				if (contentViews != null) {
					for (int i = 0; i < contentViews.size(); i++) {
						// Example: six landscape slots with four items fill slots 0 to 3 and make
						// slots 4 and 5 INVISIBLE, not GONE, so the cards keep their widths.
						if (relates.contents.size() > i) {
							if (contentViews.get(i).getVisibility() == View.INVISIBLE)
								contentViews.get(i).setVisibility(View.VISIBLE);
							// bindViews hides each card body, so it is made visible only once a
							// slot gets data.
							contentViews.get(i).getChildAt(0).setVisibility(View.VISIBLE);
							final Contents contents = relates.contents.get(i);
							setupClick(i, contents);
						}else{
							contentViews.get(i).setVisibility(View.INVISIBLE);
						}
						
					}
				}
			} else {
				// The remove is committed only while the fragment is resumed; otherwise it stays
				// attached but unfilled.
				if (isResumed())
					ft.remove(this).commit();
			}
		} else {
			ft.hide(this).commit();
		}

	}

	/**
	 * Binds the item's data into its card, then makes the whole card open that item through the
	 * host.
	 */
	private void setupClick(int index, final Contents contents) {
		View rootView = bindContentView(index, contents);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Callback.onClick_ENTER(v);
				host.onContentsLoaded(contents);
				Callback.onClick_EXIT();
			}
		});
	}

	/**
	 * Must run before updateContents, because slot lookups by index depend on the list built here.
	 */
	private void bindViews(final View v) {
		recommendContainer = (LinearLayout) v.findViewById(R.id.recommend_app_container);
		moreInfoLayout = (ViewGroup) v.findViewById(R.id.more_info);
		moreTextLayout = (ViewGroup) v.findViewById(R.id.more_text_layout);
		((TextView) v.findViewById(R.id.recommend_title_text)).setText(titleResId);
		if (contentViews == null) {
			contentViews = new ArrayList<ViewGroup>();
		} else {
			contentViews.clear();
		}
		// Accessory slot count: two on phone portrait, three on phone landscape, four on tablet.
		// Non-accessory: three in portrait, six in landscape.
		if (isAccessory) {
			contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_1));
			contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_2));
			if (DeviceInfo.isTablet()) {
				contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_3));
				contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_4));
				// On tablets the fourth slot stays in the list in both orientations; only its
				// visibility changes, and onConfigurationChanged repeats the same toggle.
				if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					recommendContainer.findViewById(R.id.content_4).setVisibility(View.VISIBLE);
				}else{
					recommendContainer.findViewById(R.id.content_4).setVisibility(View.GONE);
				}
			} else if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_3));
				
			}
			
		} else {
			contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_1));
			contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_2));
			contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_3));

			if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_4));
				contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_5));
				contentViews.add((ViewGroup) recommendContainer.findViewById(R.id.content_6));
			}
		}
		for (ViewGroup view : contentViews) {
			view.getChildAt(0).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Binds into the slot's first child, the card body, not into the slot container.
	 */
	private View bindContentView(final int index, Contents contents) {
		View rootView = contentViews.get(index).getChildAt(0);
		((TextView) rootView.findViewById(R.id.title)).setText(contents.title);

		TextView subTitle = (TextView) rootView.findViewById(R.id.subTitle);
		if (subTitle != null) {
			subTitle.setText(contents.subTitle);
		}
		TextView price = bindPrice(rootView, contents);

		// A layout with no subTitle view is the variant that carries rating and grade icon views,
		// so those are filled only then.
		if (subTitle == null) {
			setRating(rootView, contents);
			setGradeIcon(rootView, contents, price);
		}
		setCouponVisibility((ViewGroup) rootView.findViewById(R.id.couponLayout), contents);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
		imageLoader.load(contents.imgUrl, imageView);
		return rootView;
	}

	/**
	 * Clicking the "more" area notifies the host and then opens the full list with the current
	 * relates.
	 */
	private void setupMoreInfo() {
		if (moreInfoLayout != null) {
			moreInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Callback.onClick_ENTER(v);
					host.onMoreInfoClick();
					host.openMoreList(relates);
					Callback.onClick_EXIT();
				}
			});
			// Minimum item count for the "more" entry in accessory mode: 3 on tablets, 2 on
			// phones. Non-accessory mode always needs 3.
			int howMuchLSizeConInZ = 3;
			if (DeviceInfo.isTablet()) {
				howMuchLSizeConInZ = 3;
			}else{
				howMuchLSizeConInZ = 2;
			}
			// Example: an accessory phone row with one item has 1 < 2, so the "more" text is
			// hidden and the area is disabled.
			if(isAccessory && relates.contents.size() < howMuchLSizeConInZ || !isAccessory && relates.contents.size() < 3){
				moreTextLayout.setVisibility(View.GONE);
				moreInfoLayout.setEnabled(false);
			}
		}

	}

	private int getOrientation() {
		Configuration config = getActivity().getResources().getConfiguration();
		return config.orientation;
	}

	/**
	 * Leaves the text unchanged when there is no price. Otherwise the text is the currency joined
	 * to the settle amount for DISCOUNT, or to the standard amount for any other type.
	 */
	protected TextView setPriceText(Contents aContents, TextView price) {

		if (aContents.price == null)
			return price;

		if ("FREE".equals(aContents.price.type)) {
			// The in-app label is used only when in-app is in use and the stored country code
			// equals Korea's country code.
			if (aContents.inApp != null && aContents.inApp.isUse && Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode())) {
				price.setText(R.string.label_in_app);
			} else {
				price.setText(R.string.sp_Discover_sub_tap_Free_NORMAL);
			}
		} else if ("DISCOUNT".equals(aContents.price.type)) {
			price.setText(aContents.price.currency + aContents.price.settle);
		} else {
			price.setText(aContents.price.currency + aContents.price.standard);
		}

		return price;
	}

	/**
	 * Reads only the first app entry, so apps must be non-empty when non-null. A missing rating
	 * object shows zero stars.
	 */
	protected void setRating(View item, Contents contents) {

		if (contents.apps == null)
			return;

		RatingBar rating = (RatingBar) item.findViewById(R.id.rating);
		TextView homeItemGoogleMsg = (TextView) item.findViewById(R.id.homeItemGoogleMsg);
		if ("G".equals(contents.apps.get(0).type)) {
			rating.setVisibility(View.GONE);
			homeItemGoogleMsg.setVisibility(View.VISIBLE);
			homeItemGoogleMsg.setText(item.getResources().getText(R.string.label_google_link));
		} else {
			rating.setVisibility(View.VISIBLE);
			rating.setRating(contents.rating != null ? contents.rating.fAverage : 0);
			homeItemGoogleMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Active only for country code BR; all other countries leave the price and icon untouched.
	 */
	protected void setGradeIcon(View item, Contents contents, TextView price) {

		if ("BR".equals(AppSettings.getInstance().getCountryCode())) {
			if("P".equals(DeviceInfo.getPlatformType()) && isAccessory != true){
				price.setVisibility(View.GONE);
			}
			ImageView icon = (ImageView) item.findViewById(R.id.grade_icon);
			icon.setVisibility(View.GONE);
			if (contents.apps == null)
				return;

			int resId = 0;
			// Certified items take their icon from the first app's grade, and -1 means none.
			// Uncertified items show an icon only for grade 18.
			if (contents.isCertified) {
				resId = ViewUtil.getSimboloDrawable(contents.apps.get(0).grade);
				if (resId == -1)
					return;
			} else if ("18".equals(contents.apps.get(0).grade)) {
				resId = R.drawable.icon_level;
			} else
				return;

			icon.setBackgroundResource(resId);
			icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With no coupon data the layout keeps its current visibility.
	 */
	protected void setCouponVisibility(ViewGroup layout, Contents contents) {
		if (layout == null || contents.coupon == null) {
			return;
		}
		int visibility = contents.coupon.isUsingCoupon() ? View.VISIBLE : View.GONE;
		layout.setVisibility(visibility);

	}

	/**
	 * May be called before or after the view exists; see the contentViews check in updateContents.
	 */
	public void setRelates(DetailContentInfo.Relates relates) {
		this.relates = relates;
		updateContents();
	}
	public void setHost(ContentDetailView host) {
		this.host = host;
	}
	/**
	 * Accessory cards use a helper that fills download, original and discount price views. Both
	 * paths return the view that setGradeIcon may later hide.
	 */
	protected TextView bindPrice(View rootView, Contents contents) {
		if(isAccessory){
			TextView dprice = (TextView) rootView.findViewById(R.id.DownloadPrice);
			TextView dprice_origin = (TextView) rootView.findViewById(R.id.OriginalPrice);
			TextView dprice_discount = (TextView) rootView.findViewById(R.id.discountRate);
			return Price.setPriceAccessaryListItem(contents, dprice_origin, dprice, dprice_discount);
		}else{
			TextView price = (TextView) rootView.findViewById(R.id.price);
			return setPriceText(contents, price);
		}
	}
	/**
	 * Only the tablet fourth-slot visibility is updated here; the slot list from bindViews is not
	 * rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(DeviceInfo.isTablet()){
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				recommendContainer.findViewById(R.id.content_4).setVisibility(View.VISIBLE);
			}else{
				recommendContainer.findViewById(R.id.content_4).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			titleResId = args.getInt("TITLE");
			isAccessory = args.getBoolean("IS_ACCESSORY", false);
		}
	}

	/**
	 * The hosting activity must implement both ContentDetailView and ComponentProvider, or the
	 * casts throw ClassCastException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		host = (ContentDetailView) getActivity();
		imageLoader = ((ComponentProvider) getActivity()).getImageLoader();
		// Layout choice: accessory flag first, then right-to-left direction, giving one of four
		// layouts.
		View v = inflater.inflate(isAccessory ? DeviceInfo.isRightToLeft() ? R.layout.acc_contents_box_fragment_rtol : R.layout.acc_contents_box_fragment : DeviceInfo.isRightToLeft() ? R.layout.contents_box_fragment_rtol : R.layout.contents_box_fragment, container, false);
		bindViews(v);
		updateContents();

		return v;
	}

	/**
	 * Drops the activity-backed references so a retained instance does not hold the activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		host = null;
		imageLoader = null;
	}

}
