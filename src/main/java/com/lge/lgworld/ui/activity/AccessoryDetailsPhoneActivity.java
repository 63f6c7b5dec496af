/*
 * Shows the detail page for an accessory or bundle product on a phone. requestDetail loads the
 * detail data, and onDetailLoaded binds it into the fragments that setupSubViews created;
 * setupExtraViews then rebuilds the quantity, delivery, coupon and related-product views. A
 * signed-in member buys through startPurchase and addToCart, which posts a cart registration
 * request. The terms dialog and gift packs go through processCartOptions and addToCartNotMember,
 * which open the non-member cart URL with the query appended. Both paths share orderCount,
 * shippingType, pickupStoreId and the inherited indexes cachedState, requestCode and statusCode,
 * while afterWork carries a pending step across sign-in.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.appboy.models.outgoing.AppboyProperties;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.data.json.item.Coupon;
import com.lge.lgworld.fc.data.json.item.Link;
import com.lge.lgworld.fc.data.json.item.RelateProduct;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.comp.DetailDownloadFragment;
import com.lge.lgworld.ui.comp.DetailJsInterface;
import com.lge.lgworld.ui.comp.DetailTopPhoneFragment;
import com.lge.lgworld.ui.comp.OptionFragment;
import com.lge.lgworld.ui.comp.ProductDescriptionFragment;
import com.lge.lgworld.ui.comp.ProductReviewFragment;
import com.lge.lgworld.ui.comp.RelateProductAdapter;
import com.lge.lgworld.ui.comp.RingtonePreviewFragment;
import com.lge.lgworld.ui.comp.SellerInfoFragment;
import com.lge.lgworld.ui.comp.SpacingItemDecoration;
import com.lge.lgworld.ui.comp.TermsPopupDialog;
import com.lge.lgworld.ui.comp.WebPopup;
import com.lge.lgworld.ui.view.LGERecyclerview;

import java.util.ArrayList;
import java.util.List;

public class AccessoryDetailsPhoneActivity extends AbsDetailPhoneActivity implements View.OnClickListener, DetailJsInterface.ActivityProvider {

    /**
     * Delivery choices for the cart request; each constant holds the code placed in the
     * shippingType parameter, so NORMAL sends "01" and PICKUP sends "02".
     */
    protected enum ShippingType {
        NORMAL("01"), PICKUP("02");
        private String code;

        ShippingType(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }
    }

    private static final String TAG = AccessoryDetailsPhoneActivity.class.getSimpleName();

    // fragments
    private OptionFragment couponFragment = null;
    private ProductDescriptionFragment descFragment = null;
    private ProductDescriptionFragment deliveryFragment = null;

    TextView deliveryCoverageText;
    private BroadcastReceiver downloadReceiver;
    private TextView countTextView;
    private Button minusButton, plusButton;
    /**
     * Quantity sent as orderCnt by both cart paths; it starts at 1, the minus button never lowers
     * it below 1 and the plus button has no upper bound.
     */
    private int orderCount = 1;
    private LGERecyclerview relateProductList = null;
    private LinearLayout relateProductLayout = null;
    private LinearLayout relateProductListLayout = null;
    private LinearLayout leftButton = null;
    private LinearLayout rightButton = null;
    /**
     * Handler that takes this activity as its callback; onConfigurationChanged posts message 100
     * to it.
     */
    private Handler handler = new Handler(this);
    private RelateProductAdapter relateProductAdapter;
    /**
     * Backing list reused across loads: bindRelateProducts clears and refills it, and the
     * adapter's click listener reads urls from it by position, so the adapter and this list must
     * hold the same items.
     */
    private List<RelateProduct> relateProducts = new ArrayList<>();
    RadioButton normalShippingButton, storePickupButton;
    TextView pickupStoreText, helpIcon;
    /**
     * Set only by setPickUpLocation when both id and name are non-empty, and sent as pickupStoreId
     * only while shippingType is PICKUP.
     */
    private String pickupStoreId;
    /**
     * Null until a shipping button or a pickup store sets it; both cart paths treat null as NORMAL
     * and store that default back.
     */
    private ShippingType shippingType;
    /**
     * Shared listener for the error dialogs in the purchase paths; it only closes the dialog.
     */
    private DialogInterface.OnClickListener dismissListener2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Shows the related-product strip when the result carries a relatePrd list, and hides both
     * strip layouts otherwise. The adapter is created once and keeps its first click listener.
     * That listener opens another detail page with the item's url as the "URL" argument, and it
     * ignores items without a url.
     */
    private void bindRelateProducts(DetailContentInfo result) {
        if (result != null//
                && result.relatePrd != null) {
            relateProducts.clear();
            relateProducts.addAll(result.relatePrd);
            if (relateProductAdapter == null) {
                relateProductAdapter = new RelateProductAdapter(new RelateProductAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String url = relateProducts.get(position).url;
                        if (url == null)
                            return;
                        Bundle args = new Bundle();
                        args.putString("URL", url);
                        openDetail(args);
                    }
                });
            }
            relateProductAdapter.setItems(relateProducts, serviceHolder);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            relateProductList.setLayoutManager(layoutManager);
            relateProductList.setHasFixedSize(true);
            // The spacing decoration is added only while no adapter is set yet, so only on the
            // first bind; setupExtraViews runs on every load, and adding a decoration each time
            // would stack their offsets and widen the gaps.
            if (relateProductList.getAdapter() == null) {
                relateProductList.addItemDecoration(
                        new SpacingItemDecoration((int) getResources().getDimension(R.dimen.home_tab_child_margin)));
            }
            relateProductList.setAdapter(relateProductAdapter);
            relateProductLayout.setVisibility(View.VISIBLE);
            relateProductListLayout.setVisibility(View.VISIBLE);
            // The arrow buttons page the strip: forward jumps by about one screen of items and
            // backward by one item, as computed by getRelateScrollPosition.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int gotoPosition = getRelateScrollPosition(false);
                    relateProductList.smoothScrollToPosition(gotoPosition);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int gotoPosition = getRelateScrollPosition(true);
                    relateProductList.smoothScrollToPosition(gotoPosition);
                }
            });
        } else {
            relateProductLayout.setVisibility(View.GONE);
            relateProductListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the first app entry has a non-empty appId; onDetailLoaded uses this to mark
     * the product as BUNDLE rather than ACCESSORY.
     */
    private boolean hasAppId() {
        return detailData != null//
                && detailData.contents != null//
                && detailData.contents.apps != null//
                && !detailData.contents.apps.isEmpty()//
                && !TextUtils.isEmpty(detailData.contents.apps.get(0).appId);
    }

    /**
     * Rental gift packs have their whole delivery area hidden in setupExtraViews.
     */
    private boolean isRentalGiftPack() {
        return detailData != null//
                && detailData.giftPack != null//
                && detailData.giftPack.isRental;
    }

    /**
     * Wires the delivery radio buttons and labels, hiding store pickup unless contents.isPickup is
     * set, then labels normal shipping with its price. A price of "0" or "0.00" shows the free
     * label. Any other string is shown as the currency followed by the raw price: currency "$" and
     * price "5.00" give the general shipping label followed by ($5.00).
     */
    private void initDeliveryViews() {
        ViewGroup deliveryArea = (ViewGroup) findViewById(R.id.deliveryArea);
        RadioGroup shippingArea = (RadioGroup) findViewById(R.id.ShippingArea);
        normalShippingButton = (RadioButton) deliveryArea.findViewById(R.id.nomalShippingBtn);
        storePickupButton = (RadioButton) deliveryArea.findViewById(R.id.storePickupBtn);
        deliveryCoverageText = (TextView) deliveryArea.findViewById(R.id.info_delivery_coverage);
        pickupStoreText = (TextView) deliveryArea.findViewById(R.id.pickup_store);
        helpIcon = (TextView) deliveryArea.findViewById(R.id.icon_help);
        if (detailData.contents.isPickup) {
            helpIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_help, 0);
            helpIcon.setOnClickListener(this);
            shippingArea.setContentDescription(getString(R.string.store_pickup));
        } else {
            storePickupButton.setVisibility(View.GONE);
        }
        updateDeliveryGuide();
        normalShippingButton.setOnClickListener(this);
        storePickupButton.setOnClickListener(this);
        // Whenever a delivery price exists, the content description set here replaces the store
        // pickup description set above.
        if (detailData.cs != null && detailData.cs.delivery != null && normalShippingButton != null) {
            if (detailData.cs.delivery.price != null) {
                if ("0".equalsIgnoreCase(detailData.cs.delivery.price)
                        || "0.00".equalsIgnoreCase(detailData.cs.delivery.price)) {
                    normalShippingButton.setText(getString(R.string.general_shipping) + "(" + getString(R.string.sp_Discover_sub_tap_Free_NORMAL) + ")");
                    shippingArea.setContentDescription(getString(R.string.general_shipping) + "(" + getString(R.string.sp_Discover_sub_tap_Free_NORMAL) + ")");
                } else {
                    normalShippingButton.setText(getString(R.string.general_shipping) + "(" + detailData.contents.price.currency + detailData.cs.delivery.price + ")");
                    shippingArea.setContentDescription(getString(R.string.general_shipping) + "(" + detailData.contents.price.currency + detailData.cs.delivery.price + ")");
                }
            }
        }
    }


    /**
     * Chooses the coverage text by country code. KR and AR get a fixed message, and AE gets a
     * header followed by an underlined black read-more link that opens deliveryPriceLink in a web
     * popup. Every other country, and any load without contents, falls through to the last line
     * and hides the text; the early returns keep the three country cases from reaching it.
     */
    private void updateDeliveryGuide() {

        final String countryCode = AppSettings.getInstance().getCountryCode();

        if (detailData.contents != null) {
            if ("KR".equals(countryCode)) {
                deliveryCoverageText.setText(getString(R.string.delivery_guide_message));
                return;
            } else if ("AE".equals(countryCode)) {

                String header = getString(R.string.info_delivery_coverage) + " ";
                deliveryCoverageText.setText(header);
                // LinkMovementMethod lets the ClickableSpan appended below receive taps; without
                // it the link text would show but not respond.
                deliveryCoverageText.setMovementMethod(LinkMovementMethod.getInstance());

                final SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.detailactivity_more));
                // One inclusive flag is used for all three spans, each covering the whole
                // read-more text from 0 to its length.
                int flag = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
                ssBuilder.setSpan(new UnderlineSpan(), 0, ssBuilder.length(), flag);
                // read more
                ssBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openRewardInfo(detailData.contents.deliveryPriceLink.url);
                    }
                },
                        0, // start of span
                        ssBuilder.length(), // end of span
                        flag);
                ssBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssBuilder.length(), flag);
                deliveryCoverageText.append(ssBuilder);
                return;

            } else if ("AR".equals(countryCode)) {
                deliveryCoverageText.setText(getString(R.string.delivery_message_for_ar));
                return;
            }
        }

        deliveryCoverageText.setVisibility(View.GONE);
    }

    /**
     * Shows the terms popup for products that are not gift packs. The login listener goes on only
     * when a non-member cart link exists, and it hands the dialog to processCartOptions so that
     * each branch there can close it. Closing the dialog by any route sets autoPlay again.
     */
    private void showCartDialog() {

        final TermsPopupDialog dialog = new TermsPopupDialog(this);

        dialog.setLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailData != null//
                        && detailData.contents != null//
                        && detailData.contents.cartListLinkNotMember != null) {
                    processCartOptions(dialog);
                }
            }
        });

        // This listener sends the user to sign in. afterWork 11107 makes requestResumeData run
        // startPurchase afterwards.
        dialog.setUnloginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                afterWork = 11107;
                startAuthActivity(afterWork);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                autoPlay = true;
            }
        });
        dialog.show();
    }

    /**
     * Accepts null because the gift-pack path calls processCartOptions without a dialog.
     */
    private void dismissDialog(TermsPopupDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isWishListed() {
        return false;
    }

    @Override
    public void showMarketInstalledDialog() {

    }

    /**
     * Entry point for the purchase button. A user who must sign in is sent there with 11107
     * pending, and requestResumeData later turns that into startPurchase. A gift pack skips the
     * terms dialog and goes straight to processCartOptions with no dialog, provided a non-member
     * cart link exists. Any other product shows the terms dialog first.
     */
    @Override
    public void onDownloadRequested() {
        if (accountManager.requiresLogin()) {
            afterWork = 11107;
            startAuthActivity(afterWork);
        } else {
            if (hasGiftPack()) {
                if (detailData != null//
                        && detailData.contents != null//
                        && detailData.contents.cartListLinkNotMember != null) {
                    processCartOptions(null);
                }
            } else {
                showCartDialog();
            }
        }
    }

    @Override
    public void openFreeUseTerms() {
    }

    /**
     * Assigned after super.bindViews, so this area is the value kept in infoView even if the
     * parent set it.
     */
    @Override
    protected void bindViews() {
        super.bindViews();

        infoView = findViewById(R.id.detailSubBodyArea);
    }


    /**
     * Places one fragment in each detail area under a fixed tag; the top, coupon, purchase and
     * review fragments are built from appInfo. onDetailLoaded and setupExtraViews later bind data
     * into these same instances through the fields set here.
     */
    @Override
    protected void setupSubViews() {
        // Ad.
        adBanner = (DetailTopPhoneFragment) Fragment.instantiate(this, DetailTopPhoneFragment.class.getName(), appInfo);
        replaceFragment(R.id.detailTopArea, adBanner, "fATop");

        // Coupon.
        couponFragment = (OptionFragment) Fragment.instantiate(this, OptionFragment.class.getName(), appInfo);
        replaceFragment(R.id.detailOptionArea, couponFragment, "fCoupon");

        // PurChase.
        downloadFragment = (DetailDownloadFragment) Fragment.instantiate(this, DetailDownloadFragment.class.getName(), appInfo);
        replaceFragment(R.id.detailPurchaseArea, downloadFragment, "fAPurchase");

        // Preview.
        videoPlayer = (RingtonePreviewFragment) createFragment(RingtonePreviewFragment.class.getName());
        replaceFragment(R.id.detailPreviewArea, videoPlayer, "fPre");

        // Desc.
        descFragment = (ProductDescriptionFragment) createFragment(ProductDescriptionFragment.class.getName());
        replaceFragment(R.id.detailDescArea, descFragment, "fADesc");

        // Delivery.
        deliveryFragment = (ProductDescriptionFragment) createFragment(ProductDescriptionFragment.class.getName());
        replaceFragment(R.id.detailDeliveryArea, deliveryFragment, "fDelivery");

        Bundle args21 = new Bundle();
        // productType is captured in the seller fragment's arguments at this point; a later
        // reassignment in onDetailLoaded does not change this bundle.
        args21.putSerializable("PRODUCT_TYPE", productType);

        bannerView = (SellerInfoFragment) createFragmentWithArgs(
                SellerInfoFragment.class.getName(), args21);
        replaceFragment(R.id.detailSellerArea, bannerView, "fSei");

        // detail info.
        detailFragment = (ProductReviewFragment) createFragmentWithArgs(
                ProductReviewFragment.class.getName(),
                appInfo);
        replaceFragment(R.id.detailReviewArea, detailFragment, "fRev");


    }

    /**
     * Binds the detail data into the views that depend on the product kind. Rental gift packs lose
     * the delivery area, and any gift pack also hides quantity and reviews and skips the review
     * bind. It then wires the quantity buttons and the related-product strip, and it shows coupon
     * rows only for coupons that are in use or are reward coupons.
     */
    @Override
    protected void setupExtraViews() {
        if (isRentalGiftPack()) {
            findViewById(R.id.deliveryArea).setVisibility(View.GONE);
        }
        if (hasGiftPack()) {
            findViewById(R.id.quantityArea).setVisibility(View.GONE);
            findViewById(R.id.detailReview).setVisibility(View.GONE);
        } else {
            detailFragment.bind(detailData, storeType.getName());
        }

        descFragment.setDetailContent(detailData, serviceHolder);
        deliveryFragment.setDetailContent(detailData, serviceHolder);

        bannerView.setContent(detailData);

        // Views and listeners are looked up again on each call; orderCount is a field and is not
        // reset, so the chosen quantity survives a reload.
        countTextView = (TextView) findViewById(R.id.countTextView);
        minusButton = (Button) findViewById(R.id.minusBtn);
        plusButton = (Button) findViewById(R.id.plusBtn);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderCount > 1) {
                    orderCount--;
                    countTextView.setText("" + orderCount);
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                orderCount++;
                countTextView.setText("" + orderCount);
            }
        });
        // These must be found before bindRelateProducts below, which uses all five views.
        relateProductList = (LGERecyclerview) findViewById(R.id.recyclerView_relateProduct);
        relateProductLayout = (LinearLayout) findViewById(R.id.ralate_product_layout);
        relateProductListLayout = (LinearLayout) findViewById(R.id.ralate_product_list_layout);
        leftButton = (LinearLayout) findViewById(R.id.left_btn);
        rightButton = (LinearLayout) findViewById(R.id.right_btn);

        findViewById(R.id.delivery_charge_area).setVisibility(View.VISIBLE);
        refreshRelates();
        initDeliveryViews();
        bindRelateProducts(detailData);
        if(detailData.contents.coupons != null && detailData.contents.coupons.size() > 0) {
            ViewGroup couponArea = (ViewGroup) findViewById(R.id.newDetailCouponArea);
            couponArea.removeAllViews();
            // Each coupon's index in contents.coupons is passed, not its position among shown
            // rows, so skipped coupons leave gaps in the passed indexes.
            for(int i = 0; i < detailData.contents.coupons.size(); i++) {
                Coupon coupon = detailData.contents.coupons.get(i);
                if(coupon.isUsingCoupon() ||  coupon.isRewardCoupon())
                    addCouponView(couponArea, false, i);
            }
        }
        setLayoutState((byte) 3);
    }

    @Override
    protected int getPhoneLayoutId() {
        return R.layout.acc_detail_layout;
    }

    @Override
    protected int getTabletLayoutId() {
        return R.layout.acc_detail_layout;
    }

    @Override
    public void onPurchaseStep(int step) {

    }

    @Override
    public void onDownloadFinished(DownloadRequest request) {

    }

    /**
     * Stamps the request with this screen's store type and product type before resuming it, so the
     * request carries the BUNDLE or ACCESSORY choice made in onDetailLoaded.
     */
    @Override
    protected void onDownloadStart(DownloadRequest request, RequestParams params) {

        request.storeType = storeType;
        request.productType = productType;

        resumeDownload(request);
    }

    /**
     * Registers the chosen option through the member cart API, and does nothing once the activity
     * is dead or when no option is given. The request carries the option ids, the quantity, the
     * shipping code and, for gift packs, the promotion fields and SIM operator. Without a gift
     * pack the gift-pack keys are still sent, as empty strings.
     */
    void addToCart(DetailContentInfo.Options option, DetailContentInfo.SecondOptions secondOptions) {

        if (isActivityDead()) {
            return;
        }

        if (option == null) {
            return;
        }

        ApiRequest apiRequest = ApiRequest.fromTemplate(StoreApi.CART_REGISTRATION, applicationId);
        RequestParams params = new RequestParams();
        params.setParam("storeGubun", "OM");
        params.setParam("subContentId", option.id);
        params.setParam("orderCnt", Integer.toString(orderCount));

        // A missing optId is sent as an empty string rather than being left out.
        if (option.optId == null) {
            params.setParam("optId", "");
        } else {
            params.setParam("optId", option.optId);
        }

        if (secondOptions != null) {
            params.setParam("subOptId", secondOptions.id);
        }
        // A buyer who never touched the shipping choices is treated as NORMAL, and this default is
        // stored for later calls.
        if (shippingType == null) {
            shippingType = ShippingType.NORMAL;
        }
        params.setParam("shippingType", shippingType.getCode());
        if (shippingType == ShippingType.PICKUP) {
            params.setParam("pickupStoreId", pickupStoreId);
        }
        String currentSimOp = "";
        if (detailData != null//
                && detailData.giftPack != null//
                ) {

            params.setParam("giftpackYn", detailData.giftPack.isGiftpack ? "Y" : "N");
            params.setParam("rentalYn", detailData.giftPack.isRental ? "Y" : "N");
            params.setParam("promotionId", promotionId);
            params.setParam("promotionSeq", promotionSeq);
            params.setParam("promotionType", promotionType);
            params.setParam("mdn", mdn);

            currentSimOp = simOperator;
        } else {
            params.setParam("giftpackYn", "");
            params.setParam("rentalYn", "");
            params.setParam("promotionId", "");
            params.setParam("promotionSeq", "");
            params.setParam("promotionType", "");
            params.setParam("mdn", "");
        }
        params.setParam("simop", currentSimOp);
        LogUtil.logDebug("LG_WORLD", "query=" + params);
        RequestWrapper wrapper = new RequestWrapper(apiRequest, params);

        apiRequest.setTag(getLogTag());

        requestSender.enqueueWithCallback(wrapper, new ResultCallback<ResponseMessage>() {
            @Override
            public void onResult(ResponseMessage result, Exception exception) {

                // On success the member cart page is opened through openCartPage, and then the
                // cart event is logged. On failure only autoPlay is reset.
                if (!handleException(exception, result)) {

                    openCartPage();

                    AppboyProperties appboyProperties = new AppboyProperties();
                    appboyProperties.addProperty("App ID", applicationId);
                    // detailData is read when the response arrives, so these properties come from
                    // whatever detail was loaded at that moment.
                    appboyProperties.addProperty("Product Name", detailData.contents.title);
                    appboyProperties.addProperty("Category Name", detailData.contents.category);
                    AppboyHelper.logEvent(appContext, "장바구니 추가", appboyProperties);
                } else {
                    autoPlay = true;
                }
            }
        });

    }

    /**
     * Builds the same query as addToCart, plus productId, but calls no API. It closes the dialog
     * and opens the non-member cart URL in a billing page with the query after an '&'. The
     * appended text is exactly what RequestParams.toString returns. The same dead-activity and
     * null-option guards apply, and those early returns leave the dialog open.
     */
    void addToCartNotMember(DetailContentInfo.Options option, DetailContentInfo.SecondOptions secondOptions, TermsPopupDialog dialog) {

        if (isActivityDead()) {
            return;
        }

        if (option == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.setParam("productId", applicationId);
        params.setParam("storeGubun", "OM");
        params.setParam("subContentId", option.id);
        params.setParam("orderCnt", Integer.toString(orderCount));

        if (option.optId == null) {
            params.setParam("optId", "");
        } else {
            params.setParam("optId", option.optId);
        }

        if (secondOptions != null) {
            params.setParam("subOptId", secondOptions.id);
        }
        if (shippingType == null) {
            shippingType = ShippingType.NORMAL;
        }
        params.setParam("shippingType", shippingType.getCode());
        if (shippingType == ShippingType.PICKUP) {
            params.setParam("pickupStoreId", pickupStoreId);
        }
        String currentSimOp = "";
        if (detailData != null//
                && detailData.giftPack != null//
                ) {
            params.setParam("giftpackYn", detailData.giftPack.isGiftpack ? "Y" : "N");
            params.setParam("rentalYn", detailData.giftPack.isRental ? "Y" : "N");
            params.setParam("promotionId", promotionId);
            params.setParam("promotionSeq", promotionSeq);
            params.setParam("promotionType", promotionType);
            params.setParam("mdn", mdn);

            currentSimOp = simOperator;
        } else {
            params.setParam("giftpackYn", "");
            params.setParam("rentalYn", "");
            params.setParam("promotionId", "");
            params.setParam("promotionSeq", "");
            params.setParam("promotionType", "");
            params.setParam("mdn", "");
        }

        params.setParam("simop", currentSimOp);
        LogUtil.logDebug("LG_WORLD", "query=" + params);

        // Closing the dialog here means the success branches of processCartOptions need not close
        // it themselves.
        dismissDialog(dialog);

        openBilling(//
                detailData.contents.cartListLinkNotMember.url + "&" + params.toString(), //
                getString(R.string.shopping_cart));
    }

    @Override
    public void openMoreList(DetailContentInfo.Relates relate) {
        super.openMoreList(relate);
    }

    /**
     * Stores the result and chooses BUNDLE or ACCESSORY. It then pushes the data to the top,
     * coupon and purchase fragments before rebuilding the extra views. A queued download for this
     * same app with downloadingApiType 1 marks the detail as wished, and refreshWishButton then
     * reflects that.
     */
    @Override
    protected void onDetailLoaded(DetailContentInfo result) {
        detailData = result;
        productType = hasAppId() ? InstallSource.BUNDLE : InstallSource.ACCESSORY;

        // Every entry in the static download queue is scanned; duplicate matches only set the same
        // flag again.
        for (DownloadRequest downloadRequest : DownloadService.downloadQueue) {
            if (applicationId.equals(downloadRequest.appId)
                    && downloadRequest.downloadingApiType == 1) {
                detailData.isWish = true;
            }
        }

        showTitle(detailData.contents.category);
        refreshPreview(false);

        adBanner.bindContentInfo(detailData, downloadFlag);
        couponFragment.setDetailContent(detailData);
        downloadFragment.bindContentInfo(detailData, downloadFlag);
        // setupExtraViews runs again on every detail load. It rebinds listeners and views each
        // time, so anything it builds must tolerate being rebuilt.
        setupExtraViews();
        refreshWishButton();
        sendAnalytics(false);
    }

    public void processCartOptions(TermsPopupDialog dialog) {
        // statusCode indexes secondOptions, and a negative value means no second option is chosen.
        // The optType of the first option selects the rule: "01" uses cachedState and
        // requires opStock, "02"/"04" use requestCode and require it to be 0 or more,
        // and any other type uses the first option. Success paths return early. autoPlay is reset
        // only when nothing was added.
        if (detailData.options != null) {

            DetailContentInfo.SecondOptions secondOptions = null;
            if (detailData.secondOptions != null) {
                if (statusCode < 0) {
                    dismissDialog(dialog);
                    DialogUtil.showMessage(AccessoryDetailsPhoneActivity.this, dialogs, getString(R.string.lgsw_mobile_2032),
                            dismissListener2);
                    autoPlay = true;
                    return;
                }
                // statusCode must be a valid index into secondOptions here, since get is called
                // with it directly.
                secondOptions = detailData.secondOptions.get(statusCode);
            }

            // Only the first option's optType is checked, and that type selects the rule for the
            // whole list; for "01" with cachedState 2, options.get(2) is used and added only if
            // its opStock is true, otherwise the sold-out toast is shown.
            if ("01".equals(detailData.options.get(0).optType)) {
                if (detailData.options.get(cachedState) == null) {
                    dismissDialog(dialog);
                    DialogUtil.showMessage(AccessoryDetailsPhoneActivity.this, dialogs, getString(R.string.lgsw_mobile_2032),
                            dismissListener2);
                } else if (detailData.options.get(cachedState).opStock) {
                    addToCartNotMember(detailData.options.get(cachedState), secondOptions, dialog);
                    return;
                } else {
                    dismissDialog(dialog);
                    Toast.makeText(this, R.string.option_sold_out, Toast.LENGTH_SHORT).show();
                }
            } else if ("02".equals(detailData.options.get(0).optType) || "04".equals(detailData.options.get(0).optType)) {
                // For example requestCode 1 with a non-null second entry adds options.get(1),
                // while requestCode -1 shows the error message instead.
                if (requestCode >= 0 && detailData.options.get(requestCode) != null) {
                    addToCartNotMember(detailData.options.get(requestCode), secondOptions, dialog);
                    return;
                } else {
                    dismissDialog(dialog);
                    DialogUtil.showMessage(AccessoryDetailsPhoneActivity.this, dialogs, getString(R.string.lgsw_mobile_2032),
                            dismissListener2);
                }
            } else {
                addToCartNotMember(detailData.options.get(0), secondOptions, dialog);
                return;
            }

            autoPlay = true;
        }
    }

    /**
     * Member counterpart of processCartOptions with the same option rules, except that it has no
     * dialog to close and ends in addToCart; requestResumeData runs it after sign-in when
     * afterWork is 11107.
     */
    @Override
    public void startPurchase() {
        if (detailData.options != null) {

            DetailContentInfo.SecondOptions secondOptions = null;
            if (detailData.secondOptions != null) {
                if (statusCode < 0) {
                    DialogUtil.showMessage(AccessoryDetailsPhoneActivity.this, dialogs, getString(R.string.lgsw_mobile_2032),
                            dismissListener2);
                    autoPlay = true;
                    return;
                }
                secondOptions = detailData.secondOptions.get(statusCode);
            }

            if ("01".equals(detailData.options.get(0).optType)) {
                if (detailData.options.get(cachedState) == null) {
                    DialogUtil.showMessage(AccessoryDetailsPhoneActivity.this, dialogs, getString(R.string.lgsw_mobile_2032),
                            dismissListener2);
                } else if (detailData.options.get(cachedState).opStock) {
                    addToCart(detailData.options.get(cachedState), secondOptions);
                    return;
                } else {
                    Toast.makeText(this, R.string.option_sold_out, Toast.LENGTH_SHORT).show();
                }
            } else if ("02".equals(detailData.options.get(0).optType) || "04".equals(detailData.options.get(0).optType)) {
                if (requestCode >= 0 && detailData.options.get(requestCode) != null) {
                    addToCart(detailData.options.get(requestCode), secondOptions);
                    return;
                } else {
                    DialogUtil.showMessage(AccessoryDetailsPhoneActivity.this, dialogs, getString(R.string.lgsw_mobile_2032),
                            dismissListener2);
                }
            } else {
                addToCart(detailData.options.get(0), secondOptions);
                return;
            }

            autoPlay = true;
        }
    }

    @Override
    public int getSelectedColorIndex() {
        // cachedState is also written by onColorSelected with the chosen colour. The
        // purchase paths read this same field as an option index.
        return cachedState;
    }

    @Override
    public void onRefreshRequired() {
    }

    @Override
    public void onEmptyHook() {
    }

    @Override
    public void onPurchaseNotAllowed() {
    }

    /**
     * Supplies this activity to DetailJsInterface, which openRewardInfo builds with this screen as
     * its provider.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    public boolean isAccessoryPage() {
        return false;
    }


    /**
     * stateRestored works as a one-shot skip. A call made while it is set, or after the activity
     * is dead, only clears it. A call that sends the request sets it until the response arrives,
     * and the response clears it again. The response passes errors to handleException and binds
     * the data. When the requestCode is not -1, it stores that code in afterWork and resumes the
     * work before hiding the progress bar.
     */
    @Override
    protected void requestDetail(final int requestCode) {
        if (!stateRestored && !isActivityDead()) {
            requestSender.enqueueWithCallback(createDetailRequest(), new ResultCallback<DetailContentInfo>() {
                @Override
                public void onResult(DetailContentInfo result, Exception exception) {

                    stateRestored = false;
                    if (handleException(exception, result)) {
                        return;
                    }
                    onDetailLoaded(result);

                    if (requestCode != -1) {
                        afterWork = requestCode;
                        requestResumeData();
                    }

                    findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);

                }
            });
            stateRestored = true;
        } else {
            stateRestored = false;
        }
    }

    /**
     * pendingRequestType is cleared on every call and set only when sign-in is needed, so the
     * request code is kept across sign-in alongside afterWork 11108. A signed-in user goes
     * straight to requestCoupon with the "accessory" kind.
     */
    @Override
    public void requestOrder(int requestCode) {

        pendingRequestType = 0;

        if (detailData == null) {
            LogUtil.logInfo(TAG, "Not Data Binding");
            return;
        }

        if (accountManager.isLoggedIn()) {
            requestCoupon("accessory", requestCode);
        } else {
            afterWork = 11108;
            pendingRequestType = requestCode;
            startAuthActivity(afterWork);
        }
    }

    @Override
    public void requestKoreanOrder(int requestCode) {
    }

    @Override
    public void openYoutube(String url) {
    }

    @Override
    public void downloadRingtone(String url) {
    }

    /**
     * A signed-out user gets the wish control disabled and is sent to sign in with 11101 pending,
     * and the wish state is not changed.
     */
    @Override
    public void refreshWishState(boolean wish) {

        if (accountManager.isLoggedIn()) {
            super.refreshWishState(wish);
        } else {
            disableWish();
            afterWork = 11101;
            startAuthActivity(afterWork);
        }
    }

    /**
     * Opens a url in a web popup with the detail JavaScript interface attached under its own name.
     * This screen uses it for the delivery read-more link, shipping help, pickup store selection
     * and the member cart page. Closing the popup sets autoPlay again.
     */
    public void openRewardInfo(String url) {
        WebPopup webPopup = new WebPopup(this, url);
        DetailJsInterface jsInterface = new DetailJsInterface(this);
        webPopup.addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());
        webPopup.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                autoPlay = true;
            }
        });
        webPopup.show();
    }

    @Override
    public void cancelDownload(String msg) {

    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Stores the value in cachedState, which getSelectedColorIndex returns and the purchase paths
     * use as an option index, then redraws the preview.
     */
    @Override
    public void onColorSelected(int deltaY) {
        cachedState = deltaY;
        refreshPreview(false);
    }

    /**
     * Only 11107 is handled here, and only once signed in. It is reset to 0 before startPurchase,
     * so a later resume does not start another purchase. Any other value, or 11107 while still
     * signed out, goes to the parent.
     */
    @Override
    protected void requestResumeData() {
        LogUtil.logInfo("LG_WORLD", ">>> Detailview requestResumeData mAfterWork: " + afterWork);
        if (afterWork == 11107
                && accountManager != null //
                && accountManager.isLoggedIn()) {
            afterWork = 0;
            startPurchase();
        } else {
            super.requestResumeData();

        }
    }

    /**
     * Finds the child under the point given by the list's own x and y, and estimates how many
     * items fit on screen by rounding list width over that child's width. A 1080 px list with 300
     * px items gives round(3.6) = 4, so forward from position 2 targets 6. Backward from 2 targets
     * 1 and stays at 0 from the first item. It returns 0 when the list or that child is missing.
     */
    public int getRelateScrollPosition(boolean isForward) {
        int nextPosition = 0;
        if (relateProductList == null) {
            return 0;
        }
        View centerView = relateProductList.findChildViewUnder(relateProductList.getX(), relateProductList.getY());
        if (centerView == null) {
            return 0;
        }
        int centerPosition = relateProductList.getChildAdapterPosition(centerView);
        int countPerScreen = (int) Math.round((double) relateProductList.getWidth() / centerView.getWidth());
        if (isForward) {
            nextPosition = centerPosition + countPerScreen;
        } else {
            nextPosition = centerPosition == 0 ? centerPosition : (centerPosition - 1);
        }
        return nextPosition;
    }

    /**
     * The parent sees the result first; a successful result for request 1003 that carries data
     * then leaves 11106 in afterWork.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1003 //
                && resultCode == Activity.RESULT_OK//
                && intent != null) {
            afterWork = 11106;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Handles the help icon and both shipping buttons, and does nothing until detail data exists.
     * Normal shipping shows the coverage text and selects NORMAL at once. Store pickup only swaps
     * the visible text and opens the pickup selection page; shippingType stays as it was until
     * setPickUpLocation receives a store.
     */
    @Override
    public void onClick(View v) {
        if (detailData != null) {
            Link link = null;
            switch (v.getId()) {
                case R.id.icon_help:
                    link = detailData.contents.shippingInfoLink;
                    openRewardInfo(link.url);
                    break;
                case R.id.nomalShippingBtn:
                    deliveryCoverageText.setVisibility(View.VISIBLE);
                    pickupStoreText.setVisibility(View.GONE);
                    shippingType = ShippingType.NORMAL;
                    break;
                case R.id.storePickupBtn:
                    deliveryCoverageText.setVisibility(View.GONE);
                    pickupStoreText.setVisibility(View.VISIBLE);
                    link = detailData.contents.pickUpSelInfoLink;
                    openRewardInfo(link.url);
                    break;
                default:
                    break;

            }

        }

    }

    /**
     * Message 100 is posted after the parent handles the change, so the handler callback runs
     * later from the message queue rather than inside this call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handler.sendEmptyMessage(100);
    }

    /**
     * productType is set before super.onCreate, so anything the parent does during creation sees
     * ACCESSORY. When skipLifecycle is set no receiver is registered, and onDestroy checks the
     * same flag before unregistering.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        productType = InstallSource.ACCESSORY;
        super.onCreate(savedInstanceState);
        if (skipLifecycle) {
            return;
        }

        // A local broadcast with this action starts a download of the first app in the current
        // detail data.
        IntentFilter filter1 = new IntentFilter("com.lge.lgworld.intent.action.REQUEST_DOWNLOAD");
        downloadReceiver = new DownloadRequestReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter1);
    }

    /**
     * The receiver is unregistered only when one was created. In monkey mode the launch count is
     * lowered first, and a destroy while isBackground is set returns before the receiver is
     * unregistered.
     */
    @Override
    protected void onDestroy() {

        if (skipLifecycle) {
            super.onDestroy();
            return;
        }

        if (isMonkey) {
            launchCount--;
            LogUtil.logInfo("Monkey", "detail count : " + launchCount + " force kill : " + isBackground);
            if (isBackground) {
                super.onDestroy();
                return;
            }
        }

        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * autoPlay is set before super.onResume, so the parent's resume handling already sees it set.
     */
    @Override
    public void onResume() {
        autoPlay = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onDetailReady() {
        refreshPreview(false);
    }

    /**
     * With an empty id or name nothing is stored, and the radio buttons and texts are restored to
     * match the current shippingType; with no type yet, both buttons are cleared and both texts
     * hidden. A complete pair selects PICKUP, keeps the id for the cart request and shows the
     * store name through the choose_pickup_place text.
     */
    @Override
    public void setPickUpLocation(String pickupId, String pickupName) {
        if (TextUtils.isEmpty(pickupId) || TextUtils.isEmpty(pickupName)) {
            if (shippingType == ShippingType.NORMAL) {
                normalShippingButton.setChecked(true);
                storePickupButton.setChecked(false);
                deliveryCoverageText.setVisibility(View.VISIBLE);
                pickupStoreText.setVisibility(View.GONE);
            } else if (shippingType == ShippingType.PICKUP) {
                storePickupButton.setChecked(true);
                normalShippingButton.setChecked(false);
                deliveryCoverageText.setVisibility(View.GONE);
                pickupStoreText.setVisibility(View.VISIBLE);
            } else {
                deliveryCoverageText.setVisibility(View.GONE);
                pickupStoreText.setVisibility(View.GONE);
                normalShippingButton.setChecked(false);
                storePickupButton.setChecked(false);
            }
            return;
        }

        shippingType = ShippingType.PICKUP;
        pickupStoreId = pickupId;
        String string = getString(R.string.choose_pickup_place, pickupName);
        pickupStoreText.setText(string);
    }

    /**
     * Runs after a successful member cart registration in addToCart; it opens the member cart link
     * in the web popup and does nothing while detail data or its contents are missing.
     */
    @Override
    protected void openCartPage() {
        if (detailData == null || detailData.contents == null) { // Do nothing
            return;
        } else {
            openRewardInfo(detailData.contents.cartListLink.url);
        }
    }

    /**
     * Registered in onCreate for the local download-request action. It checks the action again and
     * starts the download with the first app's id and 0 as the second argument.
     */
    class DownloadRequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.lge.lgworld.intent.action.REQUEST_DOWNLOAD".equals(intent.getAction())) {
                startDownload(detailData.contents.apps.get(0).appId, 0);
            }
        }
    }
}
