/*
 * Runs a product detail screen for phones and tablets. onCreate picks the layout and toolbar setup
 * from RTL and platform, binds the views, then handles the intent; subclasses supply the layout
 * ids and extra sub-views. The inherited detailData feeds a looping screenshot pager with a dot
 * indicator, coupon cards, four product sections built from its relates, and a tag strip. The
 * sections are rebuilt when handler message 100 arrives. Wish changes go to the store API, and the
 * result is shown in the options menu or, in RTL, on a custom top button. Results from account
 * screens set afterWork codes and reload account data.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.DetailContentInfo.Relates;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.Coupon;
import com.lge.lgworld.fc.data.json.item.Tag;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.ListType;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.comp.DetailTopPhoneFragment;
import com.lge.lgworld.ui.comp.ListPagingCallback;
import com.lge.lgworld.ui.comp.ProductDescriptionFragment;
import com.lge.lgworld.ui.comp.ProductRecyclerAdapter;
import com.lge.lgworld.ui.comp.RingtonePreviewFragment;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;
import com.lge.lgworld.ui.comp.SellerInfoFragment;
import com.lge.lgworld.ui.comp.SpacingItemDecoration;
import com.lge.lgworld.ui.comp.TagListAdapter;
import com.lge.lgworld.ui.view.DebouncedClickListener;
import com.lge.lgworld.ui.view.LGERecyclerview;
import com.lge.lgworld.ui.view.PageIndicator;
import com.lge.lgworld.ui.view.PreViewViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDetailPhoneActivity extends AbsDetailActivity implements ListPagingCallback, android.os.Handler.Callback {

	protected PreViewViewPager previewPager = null;
	protected PageIndicator pageIndicator = null;

	protected LinearLayout previewArea = null;

	/**
	 * Not assigned in the code shown; the subclass is expected to set it.
	 */
	DetailTopPhoneFragment adBanner = null;

	/**
	 * Ringtone preview player that the call, resume, more-list and download hooks talk to; it is
	 * null until something assigns it.
	 */
	RingtonePreviewFragment videoPlayer = null;

	ProductDescriptionFragment infoPanel = null;

	SellerInfoFragment bannerView = null;

	/**
	 * Read by onPrepareOptionsMenu: false dims the wish item to alpha 70 and disables it. Set only
	 * through enableWish and disableWish.
	 */
	boolean wishEnabled = true;

	/**
	 * True when DeviceInfo reports platform type "T"; set in onCreate. It picks three-column
	 * related grids and tablet-sized coupons.
	 */
	public boolean isTablet = false;

	/**
	 * When true, onCreate skips setting the default layout state 1.
	 */
	boolean stateRestored = false;

	/**
	 * Grid span and item cap for each related section on tablets; phoneColumnCount plays the same
	 * role on phones.
	 */
	private final int tabletColumnCount = 3;
	private final int phoneColumnCount = 2;

	/**
	 * Returned by isPurchaseAvailable and cleared by setPurchaseRequested(true), so a purchase
	 * request turns availability off until it is set back.
	 */
	public boolean autoPlay = true;

	protected abstract int getTabletLayoutId();

	protected abstract int getPhoneLayoutId();

	private static final String logTag = "c";

	/**
	 * Backing lists for the four related sections. bindRelatesSection clears and refills each one
	 * in place, so any adapter already built on a list sees the new items.
	 */
	private List<Contents> relatedContents = new ArrayList<Contents>();
	private ProductRecyclerAdapter<Contents> relatedAdapter;
	private LinearLayout relatedLayout = null;

	private List<Contents> bestContents = new ArrayList<Contents>();
	private ProductRecyclerAdapter<Contents> bestAdapter;
	private LinearLayout bestLayout = null;

	private List<Contents> sellerContents = new ArrayList<Contents>();
	private ProductRecyclerAdapter<Contents> sellerAdapter;
	private LinearLayout sellerLayout = null;

	private List<Contents> customContents = new ArrayList<Contents>();
	private ProductRecyclerAdapter<Contents> customAdapter;
	private LinearLayout customLayout = null;

	private ThumbnailPagerAdapter thumbnailAdapter;

	private ViewPager.OnPageChangeListener pageChangeListener;

	private OnGlobalLayoutListener indicatorLayoutListener;

	/**
	 * Page reported by the pager, possibly a huge looping index. updateIndicator reduces it to the
	 * real screenshot index; setupPager resets it to 0.
	 */
	private int currentPage = 0;

	private LGERecyclerview tagRecyclerView = null;
	private TagListAdapter tagAdapter;
	private SpacingItemDecoration tagDecoration;
	private LinearLayout tagLayout = null;

	/**
	 * Static, so it counts detail screens created in the process across all instances; onCreate
	 * uses it only when isMonkey is set.
	 */
	protected static int launchCount = 0;

	/**
	 * Shows a coupon card for coupons[position] inside parent. The parent is made visible before
	 * any check, so it stays visible even when no card is added. The card is inflated without
	 * being attached and is added only for a coupon that isUsingCoupon or isRewardCoupon. position
	 * must be a valid index once the list is non-empty.
	 */
	protected void addCouponView(ViewGroup parent, boolean isProduct, int position) {

		LayoutInflater layoutInflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		parent.setVisibility(View.VISIBLE);
		LinearLayout couponsLayout = (LinearLayout) layoutInflator.inflate(R.layout.coupon_layout, parent, false);

		if (detailData.contents.coupons == null || detailData.contents.coupons.size() <= 0) {
			return;
		}
		Coupon coupon = detailData.contents.coupons.get(position);

		if (coupon == null) {
			return;
		}
		if (coupon.isUsingCoupon() || coupon.isRewardCoupon()) {
			couponsLayout.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		setupCouponView(couponsLayout, isProduct, position);
		parent.addView(couponsLayout);

	}

	@Override
	protected void refreshWishButton() {
		// In RTL there is no options menu, so the heart drawable on the top button is switched
		// directly. Outside RTL, guests get the wish item disabled and everyone else gets it
		// enabled.
		if (DeviceInfo.isRtlEnabled()) {
			if (detailData.isWish) {
				findViewById(R.id.topWishButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_hart_on));
			} else {
				findViewById(R.id.topWishButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_hart));
			}
		} else if (accountManager.isGuest()) {
			disableWish();

		} else {
			enableWish();
		}
	}

	/**
	 * Builds the fragment by class name through the support library's instantiate, with bundle as
	 * its arguments.
	 */
	protected Fragment createFragmentWithArgs(String fragName, Bundle bundle) {
		return android.support.v4.app.Fragment.instantiate(this, fragName, bundle);
	}

	/**
	 * Any fragment already under this tag is removed in the same transaction, so a tag never maps
	 * to two fragments. executePendingTransactions runs the commit right away, so the new fragment
	 * is attached by the time this returns.
	 */
	protected void replaceFragment(int container, Fragment fragment, String tag) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (null != prevFragment) {
			trans.remove(prevFragment);
		}

		trans.add(container, fragment, tag);
		trans.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Sets the dot count and the spacing, read from a dimension resource, before marking the
	 * starting dot as active.
	 */
	private void setupIndicator(int dotCount, int initialActivePosition) {
		pageIndicator.setTotalNoOfDots(dotCount);
		int space = (int) getResources().getDimension(R.dimen.premiumpicks_indicator_spacing);
		pageIndicator.setDotSpacing(space);
		pageIndicator.setActiveDot(initialActivePosition);
	}

	/**
	 * Called only on tablets through setupCouponView. It forces the card to fixed pixel sizes from
	 * dimension resources.
	 */
	private void resizeCouponLayout(ViewGroup parent) {
		LinearLayout couponsLayout = (LinearLayout) parent.findViewById(R.id.coupon_layout);

		int h = appContext.getResources().getDimensionPixelOffset(R.dimen.coupon_height);
		int w = appContext.getResources().getDimensionPixelOffset(R.dimen.coupon_width);

		ViewGroup.LayoutParams p = couponsLayout.getLayoutParams();
		p.height = h;
		p.width = w;
		couponsLayout.setLayoutParams(p);
	}

	/**
	 * Chooses one of three looks. The reward check comes first, so a reward coupon never takes the
	 * isCpnMethod look, and any other coupon gets the basic look. The setTextAppearance(int)
	 * overload exists only from API 23, so older devices get a fixed colour per look instead. RTL
	 * languages get mirrored background drawables.
	 */
	private void styleCoupon(ViewGroup view, Coupon coupon) {

		LinearLayout couponBackgroundLayout = (LinearLayout) view.findViewById(R.id.coupon_bg);
		LinearLayout coupon_download_bg = (LinearLayout) view.findViewById(R.id.coupon_download_bg);

		TextView price = (TextView) view.findViewById(R.id.coupon_price);
		TextView priceInfo = (TextView) view.findViewById(R.id.coupon_price_info);
		TextView title = (TextView) view.findViewById(R.id.coupon_title);

		ImageView download = (ImageView) view.findViewById(R.id.coupon_download);

		if (coupon.isRewardCoupon()) {
			if (SdkVersion.apiAtLeast23) {
				price.setTextAppearance(R.style.reward_coupon_price_text_style);
				priceInfo.setTextAppearance(R.style.reward_coupon_price_info_text_style);
				title.setTextAppearance(R.style.reward_coupon_title_text_style);
			} else {
				price.setTextColor(Color.parseColor("#0086CB"));
				priceInfo.setTextColor(Color.parseColor("#0086CB"));
				title.setTextColor(Color.parseColor("#0086CB"));
			}

			if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage())) {
				coupon_download_bg.setBackgroundResource(R.drawable.coupon_reward_rtl);
				couponBackgroundLayout.setBackgroundResource(R.drawable.coupon_bg_rtl);
			} else {
				coupon_download_bg.setBackgroundResource(R.drawable.coupon_reward);
				couponBackgroundLayout.setBackgroundResource(R.drawable.coupon_bg);
			}

			download.setBackgroundResource(R.drawable.coupon_mark);

		} else if (coupon.isCpnMethod) {
			if (SdkVersion.apiAtLeast23) {
				price.setTextAppearance(R.style.cpnmethod_coupon_price_text_style);
				priceInfo.setTextAppearance(R.style.cpnmethod_coupon_price_info_text_style);
				title.setTextAppearance(R.style.cpnmethod_coupon_title_text_style);
			} else {
				price.setTextColor(Color.parseColor("#6DC9AC"));
				priceInfo.setTextColor(Color.parseColor("#6DC9AC"));
				title.setTextColor(Color.parseColor("#6DC9AC"));
			}
			if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage())) {
				coupon_download_bg.setBackgroundResource(R.drawable.coupon_bg_rtl);
				couponBackgroundLayout.setBackgroundResource(R.drawable.coupon_giftpack_rtl);
			} else {
				coupon_download_bg.setBackgroundResource(R.drawable.coupon_bg);
				couponBackgroundLayout.setBackgroundResource(R.drawable.coupon_giftpack);
			}

			download.setBackgroundResource(R.drawable.coupon_down);

		} else {
			if (SdkVersion.apiAtLeast23) {
				price.setTextAppearance(R.style.basic_coupon_price_text_style);
				priceInfo.setTextAppearance(R.style.basic_coupon_price_info_text_style);
				title.setTextAppearance(R.style.basic_coupon_title_text_style);
			} else {
				price.setTextColor(Color.parseColor("#DA3F7A"));
				priceInfo.setTextColor(Color.parseColor("#DA3F7A"));
				title.setTextColor(Color.parseColor("#DA3F7A"));
			}

			if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage())) {
				coupon_download_bg.setBackgroundResource(R.drawable.coupon_bg_rtl);
				couponBackgroundLayout.setBackgroundResource(R.drawable.coupon_basic_rtl);
			} else {
				coupon_download_bg.setBackgroundResource(R.drawable.coupon_bg);
				couponBackgroundLayout.setBackgroundResource(R.drawable.coupon_basic);
			}

			download.setBackgroundResource(R.drawable.coupon_down);

		}

	}

	/**
	 * Fills the card and wires the download icon. A reward coupon opens its reward link through
	 * the subclass chosen by isProduct. Other coupons call requestOrder with the same position.
	 * Amount, type, name and dates come from the regular fields when isUsingCoupon is true and
	 * from the reward fields otherwise.
	 */
	private void bindCoupon(ViewGroup view, Coupon coupon, boolean isProduct, final int position) {

		TextView price = (TextView) view.findViewById(R.id.coupon_price);
		TextView priceInfo = (TextView) view.findViewById(R.id.coupon_price_info);
		TextView title = (TextView) view.findViewById(R.id.coupon_title);

		TextView coupon_data = (TextView) view.findViewById(R.id.coupon_date);
		TextView coupon_count = (TextView) view.findViewById(R.id.coupon_count);
		TextView coupon_remaining = (TextView) view.findViewById(R.id.coupon_remaining);

		ImageView download = (ImageView) view.findViewById(R.id.coupon_download);
		if (coupon.isRewardCoupon()) {

			coupon_remaining.setText(R.string.lgsw_web_2001);

			download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isProduct) {
						((ProductDetailsPhoneActivity) AbsDetailPhoneActivity.this).openRewardInfo(coupon.rewardInfoLink.url);
					} else {
						((AccessoryDetailsPhoneActivity) AbsDetailPhoneActivity.this).openRewardInfo(coupon.rewardInfoLink.url);
					}
				}
			});

		} else {
			coupon_remaining.setText(coupon.isCpnMethod ? R.string.lgpay_coupon_name : R.string.remaining_coupon);
			download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					requestOrder(position);
				}
			});
		}
		download.setContentDescription(getString(R.string.coupons) + getString(R.string.download));
		// These start empty so a coupon with neither kind of data still reaches the checks below
		// without nulls from this method.
		String amount = "";
		String type = "";
		String title_name = "";
		String validFrom = "";
		String validTo = "";
		if (coupon.isUsingCoupon()) {
			amount = coupon.realAmount;
			type = coupon.type;
			title_name = coupon.name;
			validFrom = coupon.validFrom;
			validTo = coupon.validTo;
		} else {
			amount = coupon.rewardCpnAmount;
			type = coupon.rewardCpnType;
			title_name = coupon.rewardCpnNm;
			validFrom = coupon.rewardValidFrom;
			validTo = coupon.rewardValidTo;
		}
		// With currency "$" and amount "5", temp is "($5)". Rate type "R" then shows coupon.amount
		// as the price and "% ($5)" as the info line.
		String temp = "(" + detailData.contents.price.currency + amount + ")";
		String info = "";
		// Type "N" leaves the price, info, count, title and date views as inflated. An unknown
		// type clears the info line but fills the rest.
		if (!"N".equalsIgnoreCase(type)) {
			if ("A".equalsIgnoreCase(type)) {
				info = String.format(getString(R.string.normal_coupon_info_msg), "", detailData.contents.price.currency + amount);
				// The price shows coupon.amount, while the info message uses the chosen amount;
				// the two can differ for reward data.
				price.setText(detailData.contents.price.currency + coupon.amount);
			} else if ("R".equalsIgnoreCase(type)) {
				price.setText(coupon.amount);
				info = "% " + temp;
			}

			priceInfo.setText(info);

			if (!TextUtils.isEmpty(coupon.count)) {
				coupon_count.setText(coupon.count);
			}

			if (title_name != null && !"".equals(title_name)) {
				title.setText(title_name);
			}

			// date startdate - end date

			if (validFrom != null && !"".equals(validFrom) && validTo != null && !"".equals(validTo)) {
				coupon_data.setText(validFrom + " ~ " + validTo);
			}
		}

	}

	/**
	 * Fills one product section from a relates block, or hides it when it has no contents. The
	 * adapter argument only decides whether a new adapter is built: if it is null or has no items,
	 * a new one is created over the list and set on the RecyclerView. Otherwise the existing one
	 * is notified.
	 */
	private void bindRelatesSection(final Relates relates, List<Contents> relatedContents, ProductRecyclerAdapter relatedAdapter, LinearLayout relatedLayout, String title) {
		LGERecyclerview listView = (LGERecyclerview) relatedLayout.findViewById(R.id.sublist_recycleview);
		ImageView listMoreImage = (ImageView) relatedLayout.findViewById(R.id.sublist_image);
		listMoreImage.setContentDescription(getString(R.string.see_more));

		TextView listTitle = (TextView) relatedLayout.findViewById(R.id.sublist_title);
		if (relates.contents != null && relates.contents.size() > 0) {

			relatedContents.clear();

			boolean more = relates.isMore;

			int maxRelatedApps = 0;
			if (isTablet) {
				listView.setLayoutManager(new GridLayoutManager(AbsDetailPhoneActivity.this, tabletColumnCount));
				maxRelatedApps = 3;
			} else {
				// show 2 items for phone in detail page.
				listView.setLayoutManager(new GridLayoutManager(AbsDetailPhoneActivity.this, phoneColumnCount));
				maxRelatedApps = 2;
			}

			// Copies at most maxRelatedApps items. With five contents on a phone, indexes 0 and 1
			// are added and the loop breaks at 2.
			for (int i = 0; i < relates.contents.size(); i++) {
				if (i != maxRelatedApps)
					relatedContents.add(relates.contents.get(i));
				else
					break;
			}
			if (relatedAdapter != null && relatedAdapter.getItemCount() > 0) {
				relatedAdapter.notifyDataSetChanged();
			} else {
				relatedAdapter = new ProductRecyclerAdapter<Contents>(AbsDetailPhoneActivity.this, serviceHolder, 0, relatedContents, listView.getLayoutManager(),
						isAccessoryActivity(getLogTag()), maxRelatedApps);
				listView.setAdapter(relatedAdapter);
				relatedAdapter.notifyDataSetChanged();
			}

			// The "more" icon appears only when the server flags more items. Its click stops the
			// preview player before leaving for the full list.
			if (more) {
				listMoreImage.setVisibility(View.VISIBLE);

				listMoreImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						onMoreInfoClick();
						openMoreList(relates);
					}
				});
			} else {
				listMoreImage.setVisibility(View.GONE);
			}

			// set title string
			listTitle.setText(title);
			relatedLayout.setVisibility(View.VISIBLE);

		} else {
			relatedLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void openMoreList(Relates relates) {

		String tag = "";
		Intent intent = new Intent();
		intent.setClassName(this, ActivityName.MORE_APP_LIST_ACTIVITY.getClassName());

		intent.putExtra("URL", relates.link.url);
		intent.putExtra("STORE_TYPE", storeType);

		intent.putExtra("ACTION_TYPE", isAccessoryActivity(getLogTag()) ? "AL" : "CA");

		if ("S".equalsIgnoreCase(relates.type)) {
			tag = "FRAGMENT_TAG_SELLER_APP_LIST";
			intent.putExtra("TITLE", getString(R.string.seller_products));
			intent.putExtra("SELLER_NAME", relates.contents.get(0).seller.name);
			intent.putExtra("PRODUCT_TYPE", productType);
			intent.putExtra("tag", tag);
		} else if ("B".equalsIgnoreCase(relates.type)) {
			tag = "FRAGMENT_TAG_CATEGORY_MORE_APP_LIST";
			// The best list gets its extras as a bundle and is marked CATEGORY_BEST. The accessory
			// screen also adds the category group and accessory tab type.
			Bundle b = new Bundle();
			b.putString("CATEGORY_ID", relates.contents.get(0).categoryId);
			b.putString("TITLE", relates.contents.get(0).category);
			b.putSerializable("STORE_TYPE", storeType);
			b.putString("tag", tag);
			if (isAccessoryActivity(getLogTag())) {
				b.putString("GROUP", ListType.CATEGORY.name());
				b.putString("TAP_TYPE", SortOrder.ACCESSORY.name());
			}
			b.putBoolean("CATEGORY_BEST", true);
			intent.putExtras(b);
		} else if ("R".equalsIgnoreCase(relates.type)) {
			tag = "FRAGMENT_TAG_RELATES_CONTENT_APP_LIST";
			intent.putExtra("TITLE", getString(R.string.related_content));
			intent.putExtra("PRODUCT_TYPE", productType);
			intent.putExtra("tag", tag);
		} else if ("C".equalsIgnoreCase(relates.type)) {
			tag = "FRAGMENT_TAG_CUSTOM_APP_LIST";
			intent.putExtra("TITLE", getString(R.string.customized_goods));
			intent.putExtra("PRODUCT_TYPE", productType);
			intent.putExtra("tag", tag);
		}

		startActivity(intent);
	}

	@Override
	public void loadImage(String url, ImageView view) {
		serviceHolder.load(url, view);
	}

	/**
	 * True when there is no detail data or isDp is not set. onPrepareOptionsMenu then hides the
	 * wish and share items.
	 */
	private boolean isNotDpContent() {
		if (detailData == null) {
			return true;
		}

		if (detailData.isDp == true) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the coupon again by position, resizes the card on tablets, then styles it before
	 * binding its text and clicks.
	 */
	private void setupCouponView(ViewGroup parent, boolean isProduct, int position) {
		Coupon coupon = detailData.contents.coupons.get(position);
		if (isTablet) {
			resizeCouponLayout(parent);
		}

		styleCoupon(parent, coupon);

		bindCoupon(parent, coupon, isProduct, position);

	}

	/**
	 * True only when the given name equals AccessoryDetailsPhoneActivity's simple class name.
	 * Callers pass getLogTag().
	 */
	private boolean isAccessoryActivity(String activityName) {
		return AccessoryDetailsPhoneActivity.class.getSimpleName().equals(activityName);
	}

	/**
	 * Wires the custom RTL action bar buttons set up in onCreate: the logo goes back, the heart
	 * toggles the wish state, and the share button shares.
	 */
	void setupTopButtons() {
		findViewById(R.id.topLogoLinearLayout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		findViewById(R.id.topWishButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refreshWishState(true);
			}
		});
		findViewById(R.id.topShareButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareApp();
			}
		});
	}

	/**
	 * Must run after setContentView, since every view comes from the inflated layout. setupPager
	 * needs previewPager, so the lookups come first, and the subclass hook setupSubViews runs
	 * last, once the shared views exist.
	 */
	protected void bindViews() {
		previewPager = (PreViewViewPager) findViewById(R.id.pager);
		pageIndicator = (PageIndicator) findViewById(R.id.item_position);
		infoView = findViewById(R.id.detailBodyArea);
		progressView = findViewById(R.id.detailSubBodyArea);
		headerLayout = (LinearLayout) findViewById(R.id.detailTopInfoLayout);
		previewArea = (LinearLayout) findViewById(R.id.detailPreviewArea);
		contentLayout = (LinearLayout) findViewById(R.id.loadingProgressLinearLayout);
		footerLayout = (LinearLayout) findViewById(R.id.detailNonBillingArea);

		relatedLayout = (LinearLayout) findViewById(R.id.related_layout);
		bestLayout = (LinearLayout) findViewById(R.id.best_layout);
		sellerLayout = (LinearLayout) findViewById(R.id.seller_layout);
		customLayout = (LinearLayout) findViewById(R.id.custom_layout);

		tagRecyclerView = (LGERecyclerview) findViewById(R.id.recyclerView_Tag);
		tagLayout = (LinearLayout) findViewById(R.id.tag_layout);

		setupPager();

		setupSubViews();
	}

	protected abstract void setupSubViews();

	protected abstract void setupExtraViews();

	@Override
	protected void onDownloadStart(DownloadRequest request, RequestParams task) {
		// The request is resumed first. The button state and a 0 progress with the downloading
		// message are then shown.
		resumeDownload(request);
		downloadFragment.setDownloadButton(2);
		downloadFragment.updateProgressMessage(true, 0, getString(R.string.c2dm_downloading));
	}

	/**
	 * Maps relates types to sections: "R" related, "C" customised, "B" best, "S" seller; other
	 * types are ignored. A type that does not come back leaves its section as it was. With no
	 * data, no relates, or a gift pack, all four sections are hidden.
	 */
	protected void refreshRelates() {
		if (detailData != null && detailData.relates != null && !hasGiftPack()) {
			for (Relates relate : detailData.relates) {
				if ("R".equalsIgnoreCase(relate.type)) {
					bindRelatesSection(relate, relatedContents, relatedAdapter, relatedLayout, getString(R.string.related_content));
				} else if ("C".equalsIgnoreCase(relate.type)) {
					bindRelatesSection(relate, customContents, customAdapter, customLayout, getString(R.string.customized_goods));
				} else if ("B".equalsIgnoreCase(relate.type)) {
					bindRelatesSection(relate, bestContents, bestAdapter, bestLayout, getString(R.string.best_apps));
				} else if ("S".equalsIgnoreCase(relate.type)) {
					bindRelatesSection(relate, sellerContents, sellerAdapter, sellerLayout, getString(R.string.seller_products));
				} else {
					// silently ignore
				}
			}
		} else {
			relatedLayout.setVisibility(View.GONE);
			customLayout.setVisibility(View.GONE);
			bestLayout.setVisibility(View.GONE);
			sellerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Installs a fresh, empty adapter and resets currentPage to 0, so refreshPreview always starts
	 * from the first screenshot. The old page listener is removed before the new one is added, so
	 * repeated calls never stack listeners.
	 */
	protected void setupPager() {
		currentPage = 0;
		thumbnailAdapter = new ThumbnailPagerAdapter();
		previewPager.setAdapter(thumbnailAdapter);

		if (pageChangeListener != null) {
			previewPager.removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// 1: the user started dragging
				if (state == 1) {
					previewPager.requestDisallowInterceptTouchEvent(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float paramFloat, int paramInt2) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}
		};
		previewPager.addOnPageChangeListener(pageChangeListener);
		previewPager.setCurrentItem(currentPage);
	}

	/**
	 * Feeds the preview pager with one view per screenshot URL. setData must be called before
	 * views are made, because both thumbUrls and imageLoader start out null. More than one URL
	 * gives a looping pager; views made so far are kept in viewCache under their real index.
	 */
	public class ThumbnailPagerAdapter extends PagerAdapter {

		ImageLoader imageLoader;
		List<String> thumbUrls;

		ImageView centerImage;
		ImageView backgroundImage;
		LinearLayout youtubeLayout;

		SparseArray<View> viewCache = new SparseArray<View>();

		ThumbnailPagerAdapter() {
		}

		View getItemView(int position) {
			String url = thumbUrls.get(position);
			return createThumbnailView(url, position);
		}

		/**
		 * The image path depends on fitFlag. On API 17 and up with the flag set, the image is
		 * stretched with a centred placeholder view; otherwise it is fitted inside with no
		 * placeholder.
		 */
		ViewGroup createThumbnailView(String url, final int position) {
			ViewGroup root = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.detail_thumbnail_view, null, false);
			root.setSoundEffectsEnabled(false);
			backgroundImage = (ImageView) root.findViewById(R.id.image_background);
			backgroundImage.setContentDescription(detailData.contents.title + getString(R.string.lgsw_server_2015309));
			centerImage = (ImageView) root.findViewById(R.id.image_center);
			if (SdkVersion.apiAtLeast17 && fitFlag) {
				centerImage.setVisibility(View.VISIBLE);
				backgroundImage.setScaleType(ScaleType.FIT_XY);
				imageLoader.loadWithPlaceholder(url, backgroundImage, centerImage);
			} else {
				centerImage.setVisibility(View.GONE);
				backgroundImage.setScaleType(ScaleType.FIT_CENTER);
				imageLoader.load(url, backgroundImage);
			}
			backgroundImage.invalidate();

			youtubeLayout = (LinearLayout) root.findViewById(R.id.youtubeLayout);
			youtubeLayout.setContentDescription(detailData.contents.title + getString(R.string.type_video));

			// Only page 0 gets the video overlay, and only for a non-empty YouTube preview URL
			// outside country code CN. Every other page opens the screenshot viewer at its own
			// index.
			if (!TextUtil.isEmpty(detailData.preview.type) && "YOUTUBE".equalsIgnoreCase(detailData.preview.type) && !(AppSettings.getInstance().getCountryCode().equalsIgnoreCase("CN")) && !TextUtil.isEmpty(detailData.preview.url)
					&& position == 0) {
				youtubeLayout.setVisibility(View.VISIBLE);
				youtubeLayout.setOnClickListener(new DebouncedClickListener() {

					@Override
					public void onSingleClick(View v) {
						showDataWarning();
					}

				});

			} else {
				youtubeLayout.setVisibility(View.GONE);
				backgroundImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ScreenshotViewParcelable data = new ScreenshotViewParcelable((ArrayList<String>) thumbUrls, position);
						openScreenshots(data);
					}
				});
			}

			return root;
		}

		/**
		 * Asks before playing the video. Yes opens the preview URL in YouTube; no just dismisses
		 * the dialog.
		 */
		private void showDataWarning() {

			new DialogHelper(appContext, dialogs).showDialog(0, getString(R.string.note),
					getString(R.string.warn_data_charge_modified_1), getString(android.R.string.yes), getString(android.R.string.no), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String url = detailData.preview.url;
							openYoutube(url);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps the looping position back to a URL index: with 3 URLs, position 7 becomes 1.
			// Several pager positions can share one cache key, and the later view replaces the
			// earlier one.
			position = position % thumbUrls.size();
			final View view = getItemView(position);
			container.addView(view);
			viewCache.put(position, view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cache entry is found by view identity, not by position, because positions are
			// looped. A view already replaced in the cache is simply not found.
			container.removeView((View) object);
			int index = viewCache.indexOfValue((View) object);
			if (index >= 0) {
				viewCache.removeAt(index);
			}
		}

		private boolean fitFlag = false;

		public void setData(boolean fit, List<String> thumbUrls, ImageLoader imageLoader) {
			this.thumbUrls = thumbUrls;
			this.imageLoader = imageLoader;
			fitFlag = fit;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Empty or null gives 0 pages and one URL gives a single fixed page. More URLs give
			// Integer.MAX_VALUE, so the user can keep swiping in either direction.
			return thumbUrls == null || thumbUrls.isEmpty() ? 0 : thumbUrls.size() == 1 ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public void notifyDataSetChanged() {

			// Reloads the images in the views already made, so a change of URLs or of fitFlag
			// shows without waiting for the pager to rebuild them.
			for (int i = 0; i < viewCache.size(); i++) {
				int pos = viewCache.keyAt(i);
				View view = viewCache.get(pos);
				ImageView bg = (ImageView) view.findViewById(R.id.image_background);
				ImageView center = (ImageView) view.findViewById(R.id.image_center);
				if (SdkVersion.apiAtLeast17 && fitFlag) {
					center.setVisibility(View.VISIBLE);
					imageLoader.loadWithPlaceholder(thumbUrls.get(pos), bg, center);
				} else {
					center.setVisibility(View.GONE);
					imageLoader.load(thumbUrls.get(pos), bg);
				}
			}

			super.notifyDataSetChanged();
		}

		public int getRealCount() {
			return thumbUrls == null ? 0 : thumbUrls.size();
		}

		int getNonEmptyCount() {
			return thumbUrls == null || thumbUrls.isEmpty() ? 0 : thumbUrls.size();
		}
	}

	/**
	 * Reduces a looping page index to the real dot. With 4 screenshots, index 10 lights dot 2.
	 * With no screenshots it stays at 0 and avoids a division by zero.
	 */
	private void updateIndicator(int index) {

		int realPosition = thumbnailAdapter.getNonEmptyCount() == 0 ? 0 : index % thumbnailAdapter.getNonEmptyCount();
		currentPage = realPosition;

		pageIndicator.setActiveDot(realPosition);
		pageIndicator.refresh();

	}

	protected Fragment createFragment(String fragName) {
		return Fragment.instantiate(this, fragName, new Bundle());
	}

	@Override
	protected ProvisionCallback createRequestCallback() {
		// The caller name is always AbsDetailPhoneActivity's simple name, whatever subclass is
		// running.
		return new RequestErrorHandler(this, getIntent(), AbsDetailPhoneActivity.class.getSimpleName());

	}

	class RequestErrorHandler extends RequestCallback {

		public RequestErrorHandler(Context context, Intent intent, String who) {
			super(context, intent, who);
		}

		/**
		 * Ignored once the activity is dead. Otherwise it shows account alert 402 with the server
		 * message and stores the code in afterWork.
		 */
		@Override
		public void onAddUserInfo(int code, String message) {
			if (isActivityDead())
				return;

			if (accountManager != null) {
				accountManager.showAlert(AbsDetailPhoneActivity.this, 402, message);
				afterWork = code;
			}

		}
	}

	@Override
	protected void onRequestFailed(int errorCode) {
		requestDetail(errorCode);
	}

	@Override
	public int getFirstOptionIndex() {
		return requestCode;
	}

	@Override
	public int getSecondOptionIndex() {
		return statusCode;
	}

	@Override
	public void onFirstOptionSelected(int mode) {
		requestCode = mode;
	}

	@Override
	public void onSecondOptionSelected(int mode) {
		statusCode = mode;
	}

	/**
	 * A phone item is bought through billing, as afterWork 11102 does after a sign-in.
	 */
	@Override
	public void startPurchase() {
		checkRootedDevice();
	}

	@Override
	public boolean isPurchaseAvailable() {
		// Mirrors setPurchaseRequested below, which stores the inverse of its flag.
		return autoPlay;
	}

	@Override
	public void onEmptyHook() {

	}

	@Override
	public void onColorSelected(int pos) {

	}

	@Override
	public void setPlayFlag(boolean flag) {
		downloadFlag = flag;
	}

	@Override
	public int getSelectedColorIndex() {
		return 0;
	}

	@Override
	public void disableWish() {
		wishEnabled = false;
		invalidateOptionsMenu();
	}

	@Override
	public void enableWish() {
		wishEnabled = true;
		invalidateOptionsMenu();
	}

	@Override
	protected void runAfterWork() {
		requestResumeData();
	}

	/**
	 * With refresh true, the preview source is the thumbnails when the blur flag is set and the
	 * screenshots otherwise, and the flag is passed on as the fit mode. With refresh false, it is
	 * the screenshots of option cachedState, or the thumbnails when there are no options, without
	 * the fit mode. setupPager runs first, so currentPage is 0 when the indicator is set up.
	 */
	protected void refreshPreview(boolean refresh) {
		setupPager();

		if (refresh) {

			if (detailData.preview.isBlurFlag) {
				thumbnailAdapter.setData(detailData.preview.isBlurFlag, detailData.thumbnails, serviceHolder);
			} else {
				thumbnailAdapter.setData(detailData.preview.isBlurFlag, detailData.screenshots, serviceHolder);
			}
		} else {
			if (detailData.options != null) {
				thumbnailAdapter.setData(false, detailData.options.get(cachedState).screenshots, serviceHolder);
			} else {
				thumbnailAdapter.setData(false, detailData.thumbnails, serviceHolder);
			}
		}

		thumbnailAdapter.notifyDataSetChanged();

		// The dots are rebuilt only when there is at least one page, using the real count rather
		// than the looping count.
		if (thumbnailAdapter.getCount() != 0) {
			pageIndicator.setVisibility(View.GONE);
			setupIndicator(thumbnailAdapter.getNonEmptyCount(), currentPage);
			pageIndicator.setVisibility(View.VISIBLE);
		}
		// The previous layout listener is removed first, so only one listener keeps realigning the
		// active dot after each layout pass.
		if (indicatorLayoutListener != null) {
			previewPager.getViewTreeObserver().removeGlobalOnLayoutListener(indicatorLayoutListener);
		}
		indicatorLayoutListener = new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				updateIndicator(currentPage);
			}
		};
		previewPager.getViewTreeObserver().addOnGlobalLayoutListener(indicatorLayoutListener);
	}

	/**
	 * Picks up the play and stop buttons from the player's root view once it exists. Otherwise the
	 * fields keep what they held.
	 */
	protected void dismissHost() {
		if (videoPlayer != null && videoPlayer.rootView != null) {
			playButton = (ImageButton) videoPlayer.rootView.findViewById(R.id.playImageButton);
			stopButton = (ImageButton) videoPlayer.rootView.findViewById(R.id.stopImageButton);
		}
	}

	@Override
	public void setPurchaseRequested(boolean off) {
		autoPlay = !off;
	}

	/**
	 * A list's "more" leaves the detail: the ringtone preview stops, as on the watch detail.
	 */
	@Override
	public void onMoreInfoClick() {
		videoPlayer.stopPlayback();
	}

	/**
	 * A ringtone's preview file has come: the player plays it, or lets it go when the user stopped
	 * it while it came.
	 */
	@Override
	protected void setDownloadButtons(boolean isDownloading) {
		super.setDownloadButtons(isDownloading);
		// The player is not toggled when the flag is false or the activity is finishing.
		if (isDownloading && !isFinishing()) {
			videoPlayer.toggleRingtone();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The first group of codes marks afterWork 11104 and reloads account data. A logged-in
		// user then goes on to agreement and country handling, and a guest whose country changed
		// gets home data request 800. Code 1005 with RESULT_OK sets afterWork 11102 without
		// calling super. Code 104 restarts downloads when not limited to Wi-Fi and the download
		// service state is 2.
		switch (requestCode) {
			case 11100:
			case 11101:
			case 11105:
			case 11107:
			case 11108:
			case 11109:
			case 56789: {
				afterWork = 11104;
				// The country and language are captured before refresh(), because refresh may
				// replace them and clearAgreementAndHandleCountryChange compares old against new.
				String prevCountry = accountManager.getCountry();
				String prevLanguage = accountManager.getLanguage();
				LogUtil.logDebug("LG_WORLD", "AbsDetailsPhoneActivity : onActivityResult");
				LogUtil.logDebug("LG_WORLD", "BeforeCountry=" + prevCountry);
				LogUtil.logDebug("LG_WORLD", "BeforeLanguage=" + prevLanguage);
				accountManager.refresh();
				if (accountManager.isLoggedIn()) {
					clearAgreementAndHandleCountryChange(prevCountry, prevLanguage, requestCode);
				} else if (accountManager.isCountryChanged()) {
					requestHomeData(800, false);
				}
				break;
			}
			case 1005: {
				if (resultCode == android.app.Activity.RESULT_OK) {
					afterWork = 11102;
				} else {
					super.onActivityResult(requestCode, resultCode, data);
				}
				break;
			}
			case 104: {
				if (!AppSettings.getInstance().isWifiOnly() && DownloadService.downloadState == 2) {
					ContentCleanupUtils.resumeDownloads(appContext);
				}
				break;
			}
			default: {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Any pending request flag is cleared first. From layout state 4, back only switches to
		// state 3 and stays on this screen.
		pendingRequest = false;
		if (layoutState == 4) {
			setLayoutState((byte) 3);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing below runs when the parent asks to skip the lifecycle, so views and intent
		// handling are not touched.
		if (skipLifecycle)
			return;
		// finish detail screens opened repeatedly during Monkey tests
		if (isMonkey) {
			launchCount++;
			// The first four creations go on as usual; the fifth and later ones finish at once.
			if (launchCount > 4) {
				isBackground = true;
				LogUtil.logInfo("Monkey", "detail count : " + launchCount + " force kill : " + isBackground);
				finish();
				return;
			}
		}
		connectWatchService();

		isTablet = "T".equals(DeviceInfo.getPlatformType());

		// RTL uses a custom action bar layout with its own top buttons instead of the options
		// menu. onCreateOptionsMenu inflates nothing there, and refreshWishButton swaps the heart
		// drawable directly.
		if (DeviceInfo.isRtlEnabled()) {
			if (isTablet)
				setContentView(getPhoneLayoutId());
			else
				setContentView(getTabletLayoutId());
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));

			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.actionbar_with_detail_rtl);

			setupTopButtons();

		} else {
			setContentView(getPhoneLayoutId());
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setTitle((CharSequence) null);
		}

		// handleIntent comes last, so the views it fills are already bound and the default layout
		// state is already set.
		bindViews();
		// Set the default contents state
		if (!stateRestored) {
			setLayoutState((byte) 1);
		}
		handleIntent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!DeviceInfo.isRtlEnabled()) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.activity_actions_for_detail_use, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == R.id.action_wish) {
			refreshWishState(true);
			return true;
		} else if (itemId == R.id.action_share) {
			shareApp();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// In RTL no menu is inflated, so both items are null and neither branch runs. Both items
		// are hidden for gift packs and for content that is not DP; the heart shows
		// detailData.isWish.
		MenuItem wItem = menu.findItem(R.id.action_wish);
		MenuItem shareItem = menu.findItem(R.id.action_share);

		if (wItem != null && !hasGiftPack() && !isNotDpContent()) {
			wItem.setIcon(detailData != null && detailData.isWish ? R.drawable.actionbar_hart_on : R.drawable.actionbar_hart);
			if (wishEnabled) {
				wItem.setEnabled(true);
				wItem.getIcon().setAlpha(255);
			} else {
				wItem.getIcon().setAlpha(70);
				wItem.setEnabled(false);
			}
		} else if (wItem != null) {
			wItem.setVisible(false);
		}

		if (shareItem != null && !hasGiftPack() && !isNotDpContent()) {
			shareItem.setVisible(true);
		} else if (shareItem != null) {
			shareItem.setVisible(false);
		}
		return true;
	}

	@Override
	protected void onCallStarted() {
		// The player is paused only when a ringtone path is set and a media player exists.
		if (videoPlayer != null && videoPlayer.ringtonePath != null && !"".equals(videoPlayer.ringtonePath)) {
			if (videoPlayer.mediaPlayer != null) {
				videoPlayer.pausePlayer();
			}
		}
	}

	@Override
	public void onResumeRequired() {
		// Reads the first app's type, so contents.apps must hold at least one entry. Type "A"
		// shows the player's content area only when the download state is 0, no init is pending
		// and the activity is not finishing. Type "T" resets the player instead.
		if (detailData != null && "A".equalsIgnoreCase(detailData.contents.apps.get(0).type)) {
			int state = checkDownloadState();
			if (!pendingInit && state == 0 && !isFinishing()) {
				if (videoPlayer.contentArea != null)
					videoPlayer.contentArea.setVisibility(View.VISIBLE);

			}
		} else if (detailData != null && "T".equalsIgnoreCase(detailData.contents.apps.get(0).type)) {
			videoPlayer.resetState();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 100) {

			refreshRelates();
		}
		// Returning false lets the Handler's own handleMessage run too, as the Handler.Callback
		// contract allows.
		return false;
	}

	/**
	 * Hides the tag strip when there are no tags. Otherwise it copies them into relateTags, which
	 * the adapter and the click handler both read. The adapter is built once and reused; a tap
	 * opens a keyword search for the tag at that position.
	 */
	protected void bindRelateTags(DetailContentInfo contents) {
		if (contents == null || contents.relateTags == null) {
			tagLayout.setVisibility(View.GONE);
			tagRecyclerView.setVisibility(View.GONE);
		} else {
			relateTags.clear();
			relateTags.addAll(contents.relateTags);
			if (tagAdapter == null) {
				tagAdapter = new TagListAdapter(false, new TagListAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View v, int position) {
						Intent intent = IntentUtil.createSearchKeywordIntent(getApplicationContext(), relateTags.get(position).name);
						startActivity(intent);
					}
				});
			}
			tagAdapter.setTags(relateTags);

			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			tagRecyclerView.setLayoutManager(layoutManager);
			tagRecyclerView.setHasFixedSize(true);
			// The old spacing decoration is removed first, because each call adds one and the
			// spacing would grow on every rebind.
			if (tagDecoration != null) {
				tagRecyclerView.removeItemDecoration(tagDecoration);
			}
			tagDecoration = new SpacingItemDecoration((int) getResources().getDimension(R.dimen.home_tab_child_margin));
			tagRecyclerView.addItemDecoration(tagDecoration);
			tagRecyclerView.setAdapter(tagAdapter);
			tagLayout.setVisibility(View.VISIBLE);
			tagRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	private List<Tag> relateTags = new ArrayList<Tag>();

	@Override
	protected void onWishChanged(final boolean doToast) {
		// A null template returns before showLoading is called.
		ApiRequest request = ApiRequest.fromTemplate(StoreApi.WISH_DEL, storeType, applicationId);

		if (request == null) {
			return;
		}

		// Only result code 900 changes state here: the heart is cleared and listeners of the wish
		// list change broadcast are told. Other codes are dropped without a message.
		requestSender.enqueueWithCallback(new RequestWrapper(request), new ResultCallback<ResponseMessage>() {

			@Override
			public void onResult(ResponseMessage resData, Exception error) {

				if (handleException(error, resData)) {
					return;
				}

				int resultCode = resData.code;

				if (resultCode == 900) {
					detailData.isWish = false;
					refreshWishButton();
					if (doToast) {
						ViewUtil.showToast(appContext, getString(R.string.delete_wishlist_toast));
					}
					Intent intentRefresh = new Intent("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE");
					LocalBroadcastManager.getInstance(appContext).sendBroadcast(intentRefresh);
				}
			}
		});
		// showLoading runs as soon as the request is sent, not after the result arrives.
		showLoading();
	}

	@Override
	protected void showWishState(final boolean doToast) {
		// Sends the add request. Code 900 marks the item as wished, shows an optional toast,
		// broadcasts the change and logs an analytics event. Code 102 shows the full wish list
		// dialog, and any other code goes to showErrorToast. A null template returns at once.
		ApiRequest request = ApiRequest.fromTemplate(StoreApi.WISH_ADD, storeType, applicationId);

		if (request == null) {
			return;
		}

		requestSender.enqueueWithCallback(new RequestWrapper(request), new ResultCallback<ResponseMessage>() {

			@Override
			public void onResult(ResponseMessage resData, Exception error) {

				if (handleException(error, resData)) {
					return;
				}

				int code = resData.code;

				if (code == 900) {
					detailData.isWish = true;
					refreshWishButton();
					if (doToast) {

						ViewUtil.showToast(appContext, getString(R.string.add_wishlist_message));
					}
					Intent intentRefresh = new Intent("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE");
					LocalBroadcastManager.getInstance(appContext).sendBroadcast(intentRefresh);
					// analytics event for adding to the wishlist
					String eventName = "찜하기" + "_" + detailData.contents.title;
					AppboyHelper.logEvent(appContext, eventName, null);
				} else if (code == 102) {
					showWishListFullDialog();
				} else {
					showErrorToast(code, resData.msg, doToast);
				}
			}
		});
	}

}
