package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.fc.config.AppConfig;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.network.ServiceCommand;
import com.lge.lgworld.fc.network.ServiceMessage;
import com.lge.lgworld.fc.service.ContentData;
import com.lge.lgworld.fc.service.ServiceRequest;
import com.lge.lgworld.fc.service.type.GroupType;
import com.lge.lgworld.fc.service.type.ProductType;
import com.lge.lgworld.fc.service.type.TabType;
import com.lge.lgworld.ui.comp.AccessoryCouponFragment;
import com.lge.lgworld.ui.comp.AccessoryDetailCallback;
import com.lge.lgworld.ui.comp.AccessoryPurchaseFragment;
import com.lge.lgworld.ui.comp.DescriptionFragment;
import com.lge.lgworld.ui.comp.DetailInfoFragment;
import com.lge.lgworld.ui.comp.DetailPreviewFragment;
import com.lge.lgworld.ui.comp.DetailSellerFragment;
import com.lge.lgworld.ui.comp.DetailSubmenuFragment;
import com.lge.lgworld.ui.comp.DetailThumbnailFragment;
import com.lge.lgworld.ui.comp.DetailTopFragment;
import com.lge.lgworld.ui.comp.RelatedProductsFragment;
import com.lge.lgworld.ui.comp.RelatedProductsListener;
import com.lge.lgworld.ui.comp.ReviewAreaFragment;
import com.lge.lgworld.ui.comp.WebPageDialog;
import com.lge.lgworld.ui.comp.WebPageJavascriptBridge;
import com.lge.lgworld.ui.view.StickyScrollView;

import java.util.Locale;

/**
 * Detail screen for accessory products. It builds the detail fragments and handles the
 * normal-shipping or store-pickup choice, coupon info, cart registration and wishes. The
 * app-related callbacks do nothing here.
 */
public class AccessoryDetailsActivity extends DetailBaseActivity implements View.OnClickListener, AccessoryDetailCallback {

   private static final String TAG = AccessoryDetailsActivity.class.getSimpleName();

   private ShippingType shippingType;
   private String pickupStoreId;
   TextView countTextView;
   RadioButton normalShippingButton;
   RadioButton storePickupButton;
   TextView deliveryCoverageText;
   TextView pickupStoreText;
   TextView helpIcon;

   private Button minusButton;
   private Button plusButton;
   private BroadcastReceiver requestDownloadReceiver;

   private DetailThumbnailFragment thumbFragment = null;
   DetailTopFragment topFragment = null;

   private AccessoryCouponFragment couponFragment = null;
   private AccessoryPurchaseFragment purchaseFragment = null;
   private DescriptionFragment descFragment = null;
   private DescriptionFragment deliveryFragment = null;

   int orderCount = 1;

   private StickyScrollView scrollView = null;
   boolean initialized = false;

   private DialogInterface.OnClickListener dialogClickListener = new OptionAlertClickListener(this);

   boolean clickEnabled = true;

   @Override
   public boolean isClickEnabled() {
      return clickEnabled;
   }

   @Override
   public void onDownloadClicked() {
   }

   @Override
   public void onUpdateClicked() {
   }

   @Override
   public void onRunClicked() {
   }

   @Override
   public void onDeleteClicked() {

   }

   @Override
   public void onCancelClicked() {
   }

   @Override
   public boolean isInstalled() {
      return false;
   }

   @Override
   public void onGiftClicked() {
   }

   @Override
   public void onShareClicked() {
   }

   @Override
   public void onReportClicked() {
   }

   @Override
   public void startPurchase() {
   }

   @Override
   public Activity getHostActivity() {
      return this;
   }

   @Override
   protected String getLogTag() {
      return TAG;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.acc_detail_layout;
   }

   @Override
   protected int getLandscapeLayoutId() {
      return R.layout.acc_detail_layout;
   }

   @Override
   public void onContentDataChanged(ContentData contentData) {
   }

   @Override
   protected void onStoreTypeChanged(String type) {

   }

   @Override
   protected void requestResumeData() {
      LogUtil.logDebug("LG_WORLD", ">>> Detailview requestResumeData mAfterWork: "+afterWork);
      // onPurchaseClicked sets afterWork to 11107 and then asks for login. When the user comes
      // back logged in, the pending purchase runs here instead of a normal reload. afterWork is
      // cleared first so a later resume does not repeat the purchase.
      if(afterWork == 11107 && loginManager != null && loginManager.isLoggedIn()){
         afterWork = 0;
         onPurchase();
      }else{
         super.requestResumeData();
      }
   }

   @Override
   protected void clearData() {
   }

   @Override
   protected void initViews() {
      super.initViews();
      this.setupScrollView();
      subBodyView = findViewById(R.id.detailSubBodyArea);

      setupSubBody();
   }

   @Override
   protected void initFragments() {
      thumbFragment = (DetailThumbnailFragment)instantiateFragment(
            DetailThumbnailFragment.class.getName());
      addFragment(R.id.detailThumbArea, thumbFragment, "fThumb");

      topFragment = (DetailTopFragment)Fragment.instantiate(this,
            DetailTopFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailTopArea, topFragment, "fTop");

      couponFragment = (AccessoryCouponFragment)Fragment.instantiate(this,
            AccessoryCouponFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailOptionArea, couponFragment, "fCoupon");

      purchaseFragment = (AccessoryPurchaseFragment)Fragment.instantiate(this,
            AccessoryPurchaseFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailPurchaseArea, purchaseFragment, "fPurchase");

      subFragment = (DetailSubmenuFragment)instantiateFragment(
            DetailSubmenuFragment.class.getName());
      addFragment(R.id.detailSubArea, subFragment, "fSub");

      previewFragment = (DetailPreviewFragment)instantiateFragment(
            DetailPreviewFragment.class.getName());
      addFragment(R.id.detailPreviewArea, previewFragment, "fPre");

      infoFragment = (DetailInfoFragment)instantiateFragment(
            DetailInfoFragment.class.getName());
      addFragment(R.id.detailInfoArea, infoFragment, "fInf");

      descFragment = (DescriptionFragment)instantiateFragment(
            DescriptionFragment.class.getName());
      addFragment(R.id.detailDescArea, descFragment, "fDesc");

      deliveryFragment = (DescriptionFragment)instantiateFragment(
            DescriptionFragment.class.getName());
      addFragment(R.id.detailDeliveryArea, deliveryFragment, "fDelivery");

      Bundle args = new Bundle();
      args.putSerializable("PRODUCT_TYPE", productType);
      sellerFragment = (DetailSellerFragment)createFragment(
            DetailSellerFragment.class.getName(), args);
      addFragment(R.id.detailSellerArea, sellerFragment, "fSei");

      reviewFragment = (ReviewAreaFragment)createFragment(
            ReviewAreaFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailReviewArea, reviewFragment, "fRev");

      initRelatedFragments();
   }

   @Override
   protected void updateDetailViews() {
      descFragment.bind(detailInfo, imageFetcher);
      reviewFragment.bind(detailInfo, storeType.getCode());
      deliveryFragment.bind(detailInfo, imageFetcher);
      sellerFragment.bind(detailInfo);

      countTextView = (TextView)findViewById(R.id.countTextView);
      minusButton = (Button)findViewById(R.id.minusBtn);
      plusButton = (Button)findViewById(R.id.plusBtn);

      // New listeners are attached on every updateDetailViews call, replacing the previous ones.
      minusButton.setOnClickListener(new MinusCountClickListener(this));

      plusButton.setOnClickListener(new PlusCountClickListener(this));
      
      findViewById(R.id.delivery_charge_area).setVisibility(View.VISIBLE);
      
      if(detailInfo.relates == null){
         bestAppsArea.setVisibility(View.GONE);
         sellerProductsArea.setVisibility(View.GONE);
      }else{
         for(DetailContentInfo.Relates relate: detailInfo.relates){
            // "B" fills the best-apps area and "S" the seller-products area, each hidden when its
            // list is empty. A type missing from relates leaves its area at its previous
            // visibility.
            if("B".equalsIgnoreCase(relate.type)){
               if(relate.contents != null && relate.contents.size() > 0){
                  bestAppsArea.setVisibility(View.VISIBLE);
                  bestAppsFragment.setRelates(relate);
               }else{
                  bestAppsArea.setVisibility(View.GONE);
               }
            }else if("S".equalsIgnoreCase(relate.type)){
               if(relate.contents != null && relate.contents.size() > 0){
                  sellerProductsArea.setVisibility(View.VISIBLE);
                  sellerProductsFragment.setRelates(relate);
               }else{
                  sellerProductsArea.setVisibility(View.GONE);
               }
            }
         }
      }
      
      setupDelivery();
      // The coupon area is built only when at least one coupon kind applies. Otherwise
      // newDetailCouponArea keeps the visibility it has in the layout.
      if(detailInfo.contents.coupon.isUsingCoupon() || detailInfo.contents.coupon.isRewardCoupon()){
         setupCoupon();
      }
      setViewState((byte)3);
   }

   private void setupDelivery(){
      ViewGroup deliveryArea = (ViewGroup)findViewById(R.id.deliveryArea);
      normalShippingButton = (RadioButton)deliveryArea.findViewById(R.id.nomalShippingBtn);
      storePickupButton = (RadioButton)deliveryArea.findViewById(R.id.storePickupBtn);
      deliveryCoverageText = (TextView)deliveryArea.findViewById(R.id.info_delivery_coverage);
      pickupStoreText = (TextView)deliveryArea.findViewById(R.id.pickup_store);
      helpIcon = (TextView)deliveryArea.findViewById(R.id.icon_help);

      // In Korea the pickup button is hidden with INVISIBLE, so it still keeps its space.
      // Elsewhere the help text gets the ic_help drawable on its right.
      if(AppConfig.getInstance().getCountryCode().equalsIgnoreCase(Locale.KOREA.getCountry())){
         storePickupButton.setVisibility(View.INVISIBLE);
      }else{
         helpIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_help, 0);
      }

      setupDeliveryCoverage();
      normalShippingButton.setOnClickListener(this);
      storePickupButton.setOnClickListener(this);
      helpIcon.setOnClickListener(this);

      // The shipping label changes only when a delivery price is present. Otherwise it keeps the
      // text from the layout.
      if(detailInfo.cs != null && detailInfo.cs.delivery != null && normalShippingButton != null && detailInfo.cs.delivery.price != null){
         // Free shipping is recognised only by the exact strings "0" or "0.00". Any other price is
         // shown as currency plus the raw string, e.g. "$" and "2.50" give the second line
         // "($2.50)".
         if("0".equalsIgnoreCase(detailInfo.cs.delivery.price) || "0.00".equalsIgnoreCase(detailInfo.cs.delivery.price)){
            normalShippingButton.setText(getString(R.string.general_shipping) + "\n(" + getString(R.string.app_price_free) + ")");
         }else{
            normalShippingButton.setText(getString(R.string.general_shipping) + "\n(" + detailInfo.contents.price.currency + detailInfo.cs.delivery.price + ")");
         }
      }
   }

   private void setupDeliveryCoverage(){
      if(detailInfo.contents != null){
         String deliveryCoverageTxt = getString(R.string.info_delivery_coverage) + " ";
         deliveryCoverageText.setText(deliveryCoverageTxt);
         // The movement method lets a clickable span in this text react to touches.
         deliveryCoverageText.setMovementMethod(LinkMovementMethod.getInstance());
         SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.detailactivity_more));
         // The spans cover only the appended "more" text, not the coverage sentence before it.
         spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         DeliveryCoverageSpan spannableClickListener = new DeliveryCoverageSpan(this);

         spannable.setSpan(spannableClickListener, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         deliveryCoverageText.append(spannable);
      }
   }

   private void setupCoupon(){
      ViewGroup newDetailCoupon = (ViewGroup)findViewById(R.id.newDetailCouponArea);
      newDetailCoupon.setVisibility(View.VISIBLE);
      ViewGroup couponDescription = (ViewGroup)newDetailCoupon.findViewById(R.id.coupon_desc_layout);
      ViewGroup rewardDescription = (ViewGroup)newDetailCoupon.findViewById(R.id.reward_coupon_desc_layout);

      couponDescription.setVisibility(View.GONE);
      rewardDescription.setVisibility(View.GONE);

      if(detailInfo.contents.coupon.isUsingCoupon()){
         couponDescription.setVisibility(View.VISIBLE);
      }

      if(detailInfo.contents.coupon.isRewardCoupon()){
         rewardDescription.setVisibility(View.VISIBLE);
      }

      ViewGroup couponButton = (ViewGroup)newDetailCoupon.findViewById(R.id.coupon_button);
      couponButton.setOnClickListener(new CouponButtonClickListener(this));

      ImageView rewardHelp = (ImageView)newDetailCoupon.findViewById(R.id.reward_cpn_help);
      rewardHelp.setOnClickListener(new RewardCouponHelpClickListener(this));

      TextView normalCouponInfo = (TextView)newDetailCoupon.findViewById(R.id.normal_coupon_info);
      TextView rewardCouponInfo = (TextView)newDetailCoupon.findViewById(R.id.reward_coupon_info);

      String bonusCoupon = "";
      String msg = "";
      String temp = detailInfo.contents.price.currency + detailInfo.contents.coupon.realAmount;
      // Type "N" leaves the normal-coupon line unset. "A" shows the amount with the currency, e.g.
      // "$" and "10" give "$10". "R" shows it as a percentage, e.g. "10%". realAmount always
      // carries the currency.
      if(!"N".equalsIgnoreCase(detailInfo.contents.coupon.type)){
         if("A".equalsIgnoreCase(detailInfo.contents.coupon.type)){
            bonusCoupon = detailInfo.contents.price.currency + detailInfo.contents.coupon.amount;
            msg = String.format(getString(R.string.normal_coupon_info_msg), bonusCoupon, temp);
         }else if("R".equalsIgnoreCase(detailInfo.contents.coupon.type)){
            bonusCoupon = detailInfo.contents.coupon.amount + "%";
            msg = String.format(getString(R.string.normal_coupon_info_msg), (bonusCoupon), (temp));
         }

         SpannableString spannable = new SpannableString(msg);
         // The message template must contain a "(" followed by a ")". The colour span covers only
         // the text between them, for example the amount inside "(…$8…)".
         spannable.setSpan(new ForegroundColorSpan(Color.rgb(216, 5, 70)), msg.indexOf("(") + 1, msg.indexOf(")"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         normalCouponInfo.setText(spannable);
      }

      // Reward coupons follow the same A/R formatting. Any other rewardCpnType leaves
      // reward_coupon_info as it is.
      if("A".equalsIgnoreCase(detailInfo.contents.coupon.rewardCpnType)){
         bonusCoupon = detailInfo.contents.price.currency + detailInfo.contents.coupon.rewardCpnAmount;
         rewardCouponInfo.setText(String.format(getString(R.string.reward_coupon_info_msg), (bonusCoupon)));
      }else if("R".equalsIgnoreCase(detailInfo.contents.coupon.rewardCpnType)){
         bonusCoupon = detailInfo.contents.coupon.rewardCpnAmount + "%";
         rewardCouponInfo.setText(String.format(getString(R.string.reward_coupon_info_msg), (bonusCoupon)));
      }
   }

   private void setupScrollView(){
      scrollView = (StickyScrollView)subBodyView.findViewById(R.id.detailScrollView);
      scrollView.setScrollViewListener(new DetailScrollListener(this));
   }

   @Override
   protected void initRelatedFragments() {
      Bundle args = new Bundle();
      args.putInt("TITLE", R.string.seller_products);
      args.putBoolean("IS_ACCESSORY", true);
      sellerProductsFragment = (RelatedProductsFragment)createFragment(
            RelatedProductsFragment.class.getName(), args);
      sellerProductsFragment.setListener((RelatedProductsListener)this);
      addFragment(R.id.detailSellerProductsArea, sellerProductsFragment, "fSep");

      args = new Bundle();
      args.putInt("TITLE", R.string.best_apps);
      args.putBoolean("IS_ACCESSORY", true);
      bestAppsFragment = (RelatedProductsFragment)createFragment(
            RelatedProductsFragment.class.getName(), args);
      bestAppsFragment.setListener((RelatedProductsListener)this);
      addFragment(R.id.detailCategryProductsArea, bestAppsFragment, "fCap");
   }

   @Override
   protected void onDetailLoaded(DetailContentInfo contentData) { 
      detailInfo = contentData;
      // BUNDLE only when the first app entry has a non-empty appId, otherwise ACCESSORY.
      productType = hasAppId() ? ProductType.BUNDLE : ProductType.ACCESSORY;
      // The wish flag is only ever set to true here, never cleared. Any cached entry with the same
      // contentId and wishState 1 marks it. contentId must be non-null.
      for(ContentData cd : ContentData.contentList){
         if(contentId.equals(cd.contentId) && cd.wishState == 1){
            detailInfo.isWish = true;
         }
      }

      setCategoryTitle(detailInfo.contents.category);
      thumbFragment.bind(detailInfo, selectedPosition, imageFetcher);
      topFragment.bind(detailInfo, detailListener);
      couponFragment.bind(detailInfo);
      purchaseFragment.bind(detailInfo, detailListener);
      subFragment.bind(detailInfo, detailListener);

      updateDetailViews();
   }

   @Override
   public void showCartList() {
      if(detailInfo != null && detailInfo.contents != null){
         // cartListLink must be non-null whenever contents is.
         openWebPage(detailInfo.contents.cartListLink.url);
      }
   }

   final void openWebPage(String url) {
      WebPageDialog dialog = new WebPageDialog(this, url);
      WebPageJavascriptBridge bridge = new WebPageJavascriptBridge(this);
      // The JavaScript bridge is added under its own interface name before the dialog is shown.
      dialog.addJavascriptInterface(bridge, bridge.getInterfaceName());
      dialog.setDialogListener(new WebPageDialogListener(this));
      dialog.show();
   }

   private boolean hasAppId(){
      return (detailInfo != null && detailInfo.contents != null && detailInfo.contents.apps != null && !detailInfo.contents.apps.isEmpty() && !TextUtils.isEmpty(detailInfo.contents.apps.get(0).appId));
   }

   void addToCart(DetailContentInfo.Options option, DetailContentInfo.SecondOptions secondOption){
      // Nothing is sent while another request is in flight or when no option is given, which keeps
      // cart registrations from doubling up.
      if (isRequestInProgress() || option == null){
         return;
      }
      ServiceCommand serviceCommand = ServiceCommand.CART_REGISTRATION;
      ServiceMessage serviceMessage = null;
      ServiceRequest query = null;
      ApiRequest command = ApiRequest.create(serviceCommand, contentId);
      query = new ServiceRequest();
      query.put("storeGubun", "OM");
      query.put("subContentId", option.id);
      // orderCount starts at 1.
      query.put("orderCnt", Integer.toString(orderCount));
      // A null optId is sent as an empty string so the key is always present.
      if(option.optId == null){
         query.put("optId", "");
      }else{
         query.put("optId", option.optId);
      }

      if(secondOption != null){
         query.put("subOptId", secondOption.id);
      }

      // An untouched delivery choice is sent as NORMAL. pickupStoreId goes out only for PICKUP,
      // and setPickUpLocation sets that type together with a non-empty store id.
      if(shippingType == null){
         shippingType = ShippingType.NORMAL;
      }

      query.put("shippingType", shippingType.getCode());

      if(shippingType == ShippingType.PICKUP){
         query.put("pickupStoreId", pickupStoreId);
      }

      LogUtil.logInfo("LG_WORLD", "query="+query);
      serviceMessage = new ServiceMessage(command, query);
      command.setTag(getLogTag());
      requestSender.send(serviceMessage, new CartRegistrationListener(this));
   }

   @Override
   public void onPurchase(){
      DetailContentInfo.SecondOptions secondOpt = null;

      // If secondOptions exist, one must be chosen first. Each path that sends no request shows an
      // alert or a toast and sets clickEnabled back to true, so the button works again.
      if (detailInfo.options != null) {
         if (detailInfo.secondOptions != null) {
            if (selectedSecondOptionIndex >= 0) {
               secondOpt = detailInfo.secondOptions.get(selectedSecondOptionIndex);
            } else {
               DialogUtil.showAlert(this, alertTitle,
                     getString(R.string.lgsw_mobile_2032), 
                     dialogClickListener);
               clickEnabled = true;
               return;
            }
         }

         // The first option's optType picks the index. "01" uses selectedPosition, which
         // onOptionSelected updates, and is the only branch that checks stock. "02" uses
         // selectedOptionIndex. Any other type takes the first option.
         if ("01".equals(detailInfo.options.get(0).optType)) {
            if (detailInfo.options.get(selectedPosition) != null) {
               if (detailInfo.options.get(selectedPosition).opStock) {
                  addToCart(detailInfo.options.get(selectedPosition), secondOpt);
                  return;
               }else{

                  Toast.makeText(this, R.string.option_sold_out, Toast.LENGTH_SHORT).show();

                  clickEnabled = true;
                  return;
               }
            } else {
               DialogUtil.showAlert(this, alertTitle,
                     getString(R.string.lgsw_mobile_2032), 
                     dialogClickListener);
               clickEnabled = true;
               return;
            }
         } else if ("02".equals(detailInfo.options.get(0).optType)) {
            if(selectedOptionIndex >= 0 && detailInfo.options.get(selectedOptionIndex) != null){
               addToCart(detailInfo.options.get(selectedOptionIndex), secondOpt);
               return;
            }else{
               DialogUtil.showAlert(this, alertTitle,
                     getString(R.string.lgsw_mobile_2032), 
                     dialogClickListener);
               clickEnabled = true;
               return;
            }
         }else{
            addToCart(detailInfo.options.get(0), secondOpt);
         }
      }
   }

   @Override
   protected void onDestroy() {
      if (skipInit) {
         super.onDestroy();
      } else {
         if(monkeyTest){
            detailCount--;
            LogUtil.logDebug("Monkey", "detail count : " + detailCount + " force kill : " + forceKill);
            if(forceKill){
               super.onDestroy();
               return;
            }
         }
         if (requestDownloadReceiver != null) {
            // Unregisters the receiver from onCreate so LocalBroadcastManager drops its reference
            // to this activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(requestDownloadReceiver);
         }
         super.onDestroy();
      }
   }

   @Override
   protected void onResume() {
      // Clicks are re-enabled on every resume so a block set through setClickBlocked does not
      // outlive a trip to another screen.
      clickEnabled = true;
      super.onResume();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // With 1003, afterWork is set to 11106 only when the result is OK and carries data. 1912
      // results go to handleActivityResult.
      if(requestCode == 1003) {
         if(resultCode == Activity.RESULT_OK && data != null){
            afterWork = 11106;
         }
      }else if(requestCode == 1912){
         handleActivityResult(resultCode, data);
      }
   }

   @Override
   public void onClick(View v) {
      if(detailInfo != null){
         switch(v.getId()){
            case R.id.nomalShippingBtn:
               deliveryCoverageText.setVisibility(View.VISIBLE);
               pickupStoreText.setVisibility(View.GONE);
               shippingType = ShippingType.NORMAL;
               break;
            case R.id.storePickupBtn:
               deliveryCoverageText.setVisibility(View.GONE);
               pickupStoreText.setVisibility(View.VISIBLE);
               // Tapping pickup only opens the selection page. shippingType stays as it was until
               // setPickUpLocation receives a store id and name.
               openWebPage(detailInfo.contents.pickUpSelInfoLink.url);
               break;
            case R.id.icon_help:
               openWebPage(detailInfo.contents.shippingInfoLink.url);
               break;  
            default:
               break;
         }
      }
   }

   private void handleActivityResult(int resultCode, Intent data){
      // afterWork is cleared whatever the result. A RESULT_OK here must come with a non-null
      // Intent. INTENT_RESPONSE 1 refreshes, 4 starts a purchase, and any other value is ignored.
      afterWork = 0;
      switch(resultCode){
         case Activity.RESULT_OK:
            int response = data.getIntExtra("INTENT_RESPONSE", 0);
            switch(response){
               case 1:
                  onRefresh(false);
                  break;
               case 4:
                  startPurchase();
                  break;
               default:
                  break;
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void onUrlChanged(String url) {
   }

   @Override
   public void onLinkClicked(String url) {
   }

   @Override
   public void onWishClicked() {
      if (detailInfo == null) {
         LogUtil.logDebug(TAG, "Not Data Binding");
      } else {
         // Without login, afterWork records the action before requestLogin so it can be picked up
         // once the user is logged in.
         if (loginManager.isLoggedIn()) {
            updateWish("accessory");
         } else {
            afterWork = 11108;
            requestLogin(afterWork);
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Set before super.onCreate so that code run during base creation already sees ACCESSORY.
      productType = ProductType.ACCESSORY;
      super.onCreate(savedInstanceState);
      // The receiver is registered only when skipInit is false, which is why onDestroy unregisters
      // it only in that branch.
      if (!skipInit) {
         IntentFilter requestFilter = new IntentFilter("com.lge.lgworld.intent.action.REQUEST_DOWNLOAD");
         requestDownloadReceiver = new RequestDownloadReceiver(this);
         LocalBroadcastManager.getInstance(this).registerReceiver(requestDownloadReceiver, requestFilter);
      }
   }

   @Override
   public void onLikeClicked(boolean alone) {
      // Same login gate as onWishClicked, with its own afterWork value.
      if(loginManager.isLoggedIn()){
         super.onLikeClicked(alone);
      }else{
         afterWork = 11101;
         requestLogin(afterWork);
      }
   }

   @Override
   public void addWish(boolean alone) {
      ApiRequest wishAdd = ApiRequest.createWithStore(ServiceCommand.WISH_ADD, storeType, contentId);
      if (wishAdd != null) {
         requestSender.send(new ServiceMessage(wishAdd), new WishAddListener(this));
      }
   }

   @Override
   public void deleteWish(boolean alone) {
      ApiRequest wishDelete = ApiRequest.createWithStore(ServiceCommand.WISH_DEL, storeType, contentId);
      if (wishDelete != null) {
         requestSender.send(new ServiceMessage(wishDelete), new WishDeleteListener(this));
         // The wish is shown as removed as soon as the request is sent, without waiting for the
         // reply.
         onWishDeleted();
      }
   }

   @Override
   public void onOptionSelected(int position) {
      thumbFragment.bind(detailInfo, position, imageFetcher);
      selectedPosition = position;
   }

   @Override
   public void setClickBlocked(boolean flag) {
      clickEnabled = !flag;
   }

   @Override
   protected void requestContentDetail(ContentData contentData, ServiceRequest query) {
      contentData.storeType = storeType;
      contentData.productType = productType;
      requestContentData(contentData);
   }

   @Override
   public void onMoreClicked(DetailContentInfo.Relates relates) {
      Intent intent = new Intent();
      intent.setClassName(this, ActivityName.MORE_APP_LIST_ACTIVITY.getClassName());
      if("S".equalsIgnoreCase(relates.type)){
         // Reading contents.get(0) relies on updateDetailViews, which shows a related area only
         // when its contents list is non-empty.
         intent.putExtra("URL", relates.link.url);
         intent.putExtra("TITLE", getString(R.string.seller_products));
         intent.putExtra("SELLER_NAME", relates.contents.get(0).seller.name);
         intent.putExtra("STORE_TYPE", storeType);
         intent.putExtra("PRODUCT_TYPE", ProductType.ACCESSORY);
         intent.putExtra("tag", "FRAGMENT_TAG_SELLER_APP_LIST");
      }else if("B".equalsIgnoreCase(relates.type)){
         Bundle bundle = new Bundle();
         bundle.putString("CATEGORY_ID", relates.contents.get(0).categoryId);
         bundle.putString("TITLE", relates.contents.get(0).category);
         bundle.putString("URL", relates.link.url);
         bundle.putString("ACTION_TYPE", "AL");
         bundle.putSerializable("STORE_TYPE", storeType);
         bundle.putString("GROUP", GroupType.CATEGORY.name());
         bundle.putString("TAP_TYPE", TabType.ACCESSORY.name());
         bundle.putString("tag", "FRAGMENT_TAG_CATEGORY_MORE_APP_LIST");
         intent.putExtras(bundle);
      }
      startActivity(intent);
   }

   public void onRefresh(boolean flag) {
   }

   @Override
   public void onPageChanged(int page) {
   }

   @Override
   public void onPurchaseClicked() {
      // Purchase always goes through the login request first. The purchase itself continues in
      // requestResumeData.
      afterWork = 11107;
      requestLogin(afterWork);
   }

   @Override
   public void setPickUpLocation(String storeId, String storeName){
      // A non-empty id and name mean a store was picked, which switches to PICKUP. Any other call
      // puts the radio buttons and texts back to match the current shippingType, so leaving the
      // page without a choice undoes the tapped pickup button. If nothing was chosen yet, both
      // buttons are cleared and both texts hidden.
      if(!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(storeName)){
         shippingType = ShippingType.PICKUP;
         pickupStoreId = storeId;
         String text = getString(R.string.choose_pickup_place, storeName);
         pickupStoreText.setText(text);
      }else if(shippingType == ShippingType.NORMAL){
         normalShippingButton.setChecked(true);
         storePickupButton.setChecked(false);
         deliveryCoverageText.setVisibility(View.VISIBLE);
         pickupStoreText.setVisibility(View.GONE);
      }else if(shippingType == ShippingType.PICKUP){
         storePickupButton.setChecked(true);
         normalShippingButton.setChecked(false);
         deliveryCoverageText.setVisibility(View.GONE);
         pickupStoreText.setVisibility(View.VISIBLE);
      }else{
         deliveryCoverageText.setVisibility(View.GONE);
         pickupStoreText.setVisibility(View.GONE);
         normalShippingButton.setChecked(false);
         storePickupButton.setChecked(false);
      }
   }

}
