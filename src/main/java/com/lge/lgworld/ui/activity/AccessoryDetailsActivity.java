/*
 * Shows the detail screen of an accessory product and turns a purchase tap into a
 * cart-registration request. onDetailLoaded stores the server data in detailInfo and binds it to
 * the thumbnail, top, option, purchase and submenu fragments. updateDetailViews then fills the
 * description, review, delivery and seller areas and wires the quantity, delivery and coupon
 * controls. Those controls write shared state (orderCount, shippingType, pickupStoreId and the
 * inherited option selections), which onPurchase and addToCart read to build the request.
 * Login-gated actions store an afterWork code, and requestResumeData continues the purchase once
 * login succeeds.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.ListType;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.ui.comp.ContentDetailView;
import com.lge.lgworld.ui.comp.ContentsBoxFragment;
import com.lge.lgworld.ui.comp.DetailDownloadFragment;
import com.lge.lgworld.ui.comp.DetailInfoFragment;
import com.lge.lgworld.ui.comp.DetailJsInterface;
import com.lge.lgworld.ui.comp.DetailSubmenuFragment;
import com.lge.lgworld.ui.comp.DetailThumbnailFragment;
import com.lge.lgworld.ui.comp.DetailTopFragment;
import com.lge.lgworld.ui.comp.OptionFragment;
import com.lge.lgworld.ui.comp.ProductDescriptionFragment;
import com.lge.lgworld.ui.comp.ProductReviewFragment;
import com.lge.lgworld.ui.comp.RingtonePreviewFragment;
import com.lge.lgworld.ui.comp.SellerInfoFragment;
import com.lge.lgworld.ui.comp.WebPopup;
import com.lge.lgworld.ui.view.LandDetailScrollView;
import com.lge.lgworld.ui.activity.AccessoryDetailsPhoneActivity.ShippingType;

import java.util.Locale;

/**
 * Several listener callbacks below have empty bodies, so those events do nothing on this screen.
 */
public class AccessoryDetailsActivity extends DetailBaseActivity implements View.OnClickListener, DetailJsInterface.ActivityProvider {

   private static final String TAG = AccessoryDetailsActivity.class.getSimpleName();

   /**
    * Stays null until the user confirms a delivery choice or addToCart falls back to NORMAL;
    * onClick sets NORMAL directly, but PICKUP is only set by setPickUpLocation once a store is
    * chosen.
    */
   private ShippingType shippingType;
   /**
    * Written only by setPickUpLocation when both store id and name are non-empty, and sent by
    * addToCart only while shippingType is PICKUP.
    */
   private String pickupStoreId;
   /**
    * This and the delivery views below stay null until updateDetailViews and setupDelivery look
    * them up, so onClick and setPickUpLocation rely on the detail data having loaded first.
    */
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

   private OptionFragment couponFragment = null;
   private DetailDownloadFragment purchaseFragment = null;
   private ProductDescriptionFragment descFragment = null;
   private ProductDescriptionFragment deliveryFragment = null;

   /**
    * Quantity sent as orderCnt; it starts at 1, and the minus listener never takes it below 1.
    */
   int orderCount = 1;

   private LandDetailScrollView scrollView = null;
   boolean initialized = false;

   /**
    * Shared by every "select an option" message in onPurchase; it only closes the dialog.
    */
   private DialogInterface.OnClickListener dialogClickListener = new OptionAlertClickListener(this);

   /**
    * Cleared through setClickBlocked and set again on resume, on web page dismissal, on a failed
    * cart request and on each validation stop in onPurchase, so repeat taps can be held off while
    * work is pending.
    */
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
      // Accessories are never reported as installed, whatever the download state.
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
   public Activity getActivity() {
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
   public void onContentDataChanged(DownloadRequest contentData) {
   }

   @Override
   protected void onStoreTypeChanged(String type) {

   }

   /**
    * Only afterWork 11107 with a logged-in account is handled here. It is reset to 0 before
    * onPurchase so a later resume cannot start the purchase a second time; any other value or a
    * logged-out account falls through to the base behaviour.
    */
   @Override
   protected void requestResumeData() {
      LogUtil.logDebug("LG_WORLD", ">>> Detailview requestResumeData mAfterWork: "+afterWork);
      if(afterWork == 11107 && accountManager != null && accountManager.isLoggedIn()){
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

   /**
    * Each fragment goes into its own layout area under a short tag. The top, option and purchase
    * fragments get the shared fragmentArguments; the seller fragment gets a bundle with only the
    * product type.
    */
   @Override
   protected void initFragments() {
      thumbFragment = (DetailThumbnailFragment)instantiateFragment(
            DetailThumbnailFragment.class.getName());
      addFragment(R.id.detailThumbArea, thumbFragment, "fThumb");

      topFragment = (DetailTopFragment)Fragment.instantiate(this,
            DetailTopFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailTopArea, topFragment, "fTop");

      couponFragment = (OptionFragment)Fragment.instantiate(this,
            OptionFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailOptionArea, couponFragment, "fCoupon");

      purchaseFragment = (DetailDownloadFragment)Fragment.instantiate(this,
            DetailDownloadFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailPurchaseArea, purchaseFragment, "fPurchase");

      subFragment = (DetailSubmenuFragment)instantiateFragment(
            DetailSubmenuFragment.class.getName());
      addFragment(R.id.detailSubArea, subFragment, "fSub");

      previewFragment = (RingtonePreviewFragment)instantiateFragment(
            RingtonePreviewFragment.class.getName());
      addFragment(R.id.detailPreviewArea, previewFragment, "fPre");

      infoFragment = (DetailInfoFragment)instantiateFragment(
            DetailInfoFragment.class.getName());
      addFragment(R.id.detailInfoArea, infoFragment, "fInf");

      descFragment = (ProductDescriptionFragment)instantiateFragment(
            ProductDescriptionFragment.class.getName());
      addFragment(R.id.detailDescArea, descFragment, "fDesc");

      deliveryFragment = (ProductDescriptionFragment)instantiateFragment(
            ProductDescriptionFragment.class.getName());
      addFragment(R.id.detailDeliveryArea, deliveryFragment, "fDelivery");

      Bundle args = new Bundle();
      // Captures productType as it is now; onDetailLoaded may later switch the field to BUNDLE,
      // but the reference already put in this bundle does not change.
      args.putSerializable("PRODUCT_TYPE", productType);
      sellerFragment = (SellerInfoFragment)createFragment(
            SellerInfoFragment.class.getName(), args);
      addFragment(R.id.detailSellerArea, sellerFragment, "fSei");

      reviewFragment = (ProductReviewFragment)createFragment(
            ProductReviewFragment.class.getName(), fragmentArguments);
      addFragment(R.id.detailReviewArea, reviewFragment, "fRev");

      // The two related-product boxes are created last, after every fixed area has its fragment.
      initRelatedFragments();
   }

   /**
    * Binds the remaining areas from detailInfo, so it must run after detailInfo is set;
    * onDetailLoaded calls it as its last step.
    */
   @Override
   protected void updateDetailViews() {
      descFragment.setDetailContent(detailInfo, serviceHolder);
      reviewFragment.bind(detailInfo, storeType.getName());
      deliveryFragment.setDetailContent(detailInfo, serviceHolder);
      sellerFragment.setContent(detailInfo);

      // The count views are looked up again and new listeners attached on each call, replacing any
      // set by an earlier call.
      countTextView = (TextView)findViewById(R.id.countTextView);
      minusButton = (Button)findViewById(R.id.minusBtn);
      plusButton = (Button)findViewById(R.id.plusBtn);

      minusButton.setOnClickListener(new MinusCountClickListener(this));

      plusButton.setOnClickListener(new PlusCountClickListener(this));
      
      findViewById(R.id.delivery_charge_area).setVisibility(View.VISIBLE);
      
      // Only relate types "B" and "S" (any case) are handled; other types are ignored. An area is
      // shown only when its entry has at least one content item; if a type is absent from a
      // non-null list, its area keeps its current visibility.
      if(detailInfo.relates == null){
         bestAppsArea.setVisibility(View.GONE);
         sellerProductsArea.setVisibility(View.GONE);
      }else{
         for(DetailContentInfo.Relates relate: detailInfo.relates){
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
      
      // The coupon block is built only if the product has a usable coupon or a reward coupon;
      // otherwise it keeps its layout visibility.
      setupDelivery();
      if(detailInfo.contents.coupon.isUsingCoupon() || detailInfo.contents.coupon.isRewardCoupon()){
         setupCoupon();
      }
      setViewState((byte)3);
   }

   /**
    * Looks up the delivery controls inside deliveryArea, adapts them to the country, and labels
    * the normal shipping button with the delivery price.
    */
   private void setupDelivery(){
      ViewGroup deliveryArea = (ViewGroup)findViewById(R.id.deliveryArea);
      normalShippingButton = (RadioButton)deliveryArea.findViewById(R.id.nomalShippingBtn);
      storePickupButton = (RadioButton)deliveryArea.findViewById(R.id.storePickupBtn);
      deliveryCoverageText = (TextView)deliveryArea.findViewById(R.id.info_delivery_coverage);
      pickupStoreText = (TextView)deliveryArea.findViewById(R.id.pickup_store);
      helpIcon = (TextView)deliveryArea.findViewById(R.id.icon_help);

      // When the app's country code matches Korea's ("KR"), the pickup button is made invisible
      // but keeps its space in the layout; other countries get a help icon drawn at the end of the
      // help text instead.
      if(AppSettings.getInstance().getCountryCode().equalsIgnoreCase(Locale.KOREA.getCountry())){
         storePickupButton.setVisibility(View.INVISIBLE);
      }else{
         helpIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_help, 0);
      }

      setupDeliveryCoverage();
      normalShippingButton.setOnClickListener(this);
      storePickupButton.setOnClickListener(this);
      helpIcon.setOnClickListener(this);

      // The price label is changed only when the cs, delivery and price fields are all present;
      // otherwise the button keeps its layout text.
      if(detailInfo.cs != null && detailInfo.cs.delivery != null && normalShippingButton != null && detailInfo.cs.delivery.price != null){
         // A price of "0" or "0.00" shows the free label; any other value is shown after the
         // product's currency, so currency "$" and price "3.50" give a second line of "($3.50)".
         if("0".equalsIgnoreCase(detailInfo.cs.delivery.price) || "0.00".equalsIgnoreCase(detailInfo.cs.delivery.price)){
            normalShippingButton.setText(getString(R.string.general_shipping) + "\n(" + getString(R.string.app_price_free) + ")");
         }else{
            normalShippingButton.setText(getString(R.string.general_shipping) + "\n(" + detailInfo.contents.price.currency + detailInfo.cs.delivery.price + ")");
         }
      }
   }

   /**
    * Builds the coverage text as the coverage label, a space, then an underlined black "more"
    * link. Nothing is changed when detailInfo.contents is null.
    */
   private void setupDeliveryCoverage(){
      if(detailInfo.contents != null){
         String deliveryCoverageTxt = getString(R.string.info_delivery_coverage) + " ";
         deliveryCoverageText.setText(deliveryCoverageTxt);
         // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan
         // appended below.
         deliveryCoverageText.setMovementMethod(LinkMovementMethod.getInstance());
         SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.detailactivity_more));
         spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         DeliveryCoverageSpan spannableClickListener = new DeliveryCoverageSpan(this);

         spannable.setSpan(spannableClickListener, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         deliveryCoverageText.append(spannable);
      }
   }

   /**
    * Shows the coupon block and fills the normal and reward coupon messages from the coupon type
    * and amount fields.
    */
   private void setupCoupon(){
      ViewGroup newDetailCoupon = (ViewGroup)findViewById(R.id.newDetailCouponArea);
      newDetailCoupon.setVisibility(View.VISIBLE);
      ViewGroup couponDescription = (ViewGroup)newDetailCoupon.findViewById(R.id.coupon_desc_layout);
      ViewGroup rewardDescription = (ViewGroup)newDetailCoupon.findViewById(R.id.reward_coupon_desc_layout);

      // Both descriptions are hidden first, so each one shows only when its own flag is set.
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
      // The amount after discount, with currency, is the second value in the normal coupon message
      // for both coupon types.
      String temp = detailInfo.contents.price.currency + detailInfo.contents.coupon.realAmount;
      // Type "N" leaves the normal message untouched. "A" shows the amount with the currency in
      // front; "R" shows it as a percentage, so an amount of "10" becomes "10%".
      if(!"N".equalsIgnoreCase(detailInfo.contents.coupon.type)){
         if("A".equalsIgnoreCase(detailInfo.contents.coupon.type)){
            bonusCoupon = detailInfo.contents.price.currency + detailInfo.contents.coupon.amount;
            msg = String.format(getString(R.string.normal_coupon_info_msg), bonusCoupon, temp);
         }else if("R".equalsIgnoreCase(detailInfo.contents.coupon.type)){
            bonusCoupon = detailInfo.contents.coupon.amount + "%";
            msg = String.format(getString(R.string.normal_coupon_info_msg), (bonusCoupon), (temp));
         }

         SpannableString spannable = new SpannableString(msg);
         // Colors the text between the first "(" and the first ")" of the formatted message, so
         // the coloring depends on where the string resource puts its parentheses.
         spannable.setSpan(new ForegroundColorSpan(Color.rgb(216, 5, 70)), msg.indexOf("(") + 1, msg.indexOf(")"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         normalCouponInfo.setText(spannable);
      }

      // The reward message follows the same rule from rewardCpnType and rewardCpnAmount; any other
      // reward type leaves the text as it is.
      if("A".equalsIgnoreCase(detailInfo.contents.coupon.rewardCpnType)){
         bonusCoupon = detailInfo.contents.price.currency + detailInfo.contents.coupon.rewardCpnAmount;
         rewardCouponInfo.setText(String.format(getString(R.string.reward_coupon_info_msg), (bonusCoupon)));
      }else if("R".equalsIgnoreCase(detailInfo.contents.coupon.rewardCpnType)){
         bonusCoupon = detailInfo.contents.coupon.rewardCpnAmount + "%";
         rewardCouponInfo.setText(String.format(getString(R.string.reward_coupon_info_msg), (bonusCoupon)));
      }
   }

   private void setupScrollView(){
      scrollView = (LandDetailScrollView)subBodyView.findViewById(R.id.detailScrollView);
      scrollView.setOnScrollChangeListener(new DetailScrollListener(this));
   }

   /**
    * Creates the seller-products box and the best-items box, both flagged as accessory lists; each
    * gets its own bundle with a different title, and this activity as host for the box callbacks.
    */
   @Override
   protected void initRelatedFragments() {
      Bundle args = new Bundle();
      args.putInt("TITLE", R.string.seller_products);
      args.putBoolean("IS_ACCESSORY", true);
      sellerProductsFragment = (ContentsBoxFragment)createFragment(
            ContentsBoxFragment.class.getName(), args);
      sellerProductsFragment.setHost((ContentDetailView)this);
      addFragment(R.id.detailSellerProductsArea, sellerProductsFragment, "fSep");

      args = new Bundle();
      args.putInt("TITLE", R.string.best_apps);
      args.putBoolean("IS_ACCESSORY", true);
      bestAppsFragment = (ContentsBoxFragment)createFragment(
            ContentsBoxFragment.class.getName(), args);
      bestAppsFragment.setHost((ContentDetailView)this);
      addFragment(R.id.detailCategryProductsArea, bestAppsFragment, "fCap");
   }

   @Override
   protected void onDetailLoaded(DetailContentInfo contentData) { 
      detailInfo = contentData;
      // The product counts as a bundle when the first app entry has a non-empty appId; otherwise
      // it is a plain accessory.
      productType = hasAppId() ? InstallSource.BUNDLE : InstallSource.ACCESSORY;
      // The wish flag is only ever set to true here, never cleared. Any queued download with this
      // contentId as appId and downloadingApiType 1 marks it. contentId must be non-null.
      for(DownloadRequest cd : DownloadService.downloadQueue){
         if(contentId.equals(cd.appId) && cd.downloadingApiType == 1){
            detailInfo.isWish = true;
         }
      }

      // The queue scan runs before the thumbnail is bound, so the thumbnail already sees the final
      // isWish value.
      setCategoryTitle(detailInfo.contents.category);
      thumbFragment.setContentInfo(detailInfo, detailInfo.isWish);
      topFragment.bindContentInfo(detailInfo, false);
      couponFragment.setDetailContent(detailInfo);
      purchaseFragment.bindContentInfo(detailInfo, false);
      subFragment.setContentInfo(detailInfo, true);

      updateDetailViews();
   }

   /**
    * Does nothing until the detail data and its contents are loaded.
    */
   @Override
   public void showCartList() {
      if(detailInfo != null && detailInfo.contents != null){
         openWebPage(detailInfo.contents.cartListLink.url);
      }
   }

   /**
    * Opens the url in a web popup whose JavaScript can reach this activity through a
    * DetailJsInterface bridge, registered under the bridge's own interface name. Dismissing the
    * popup turns clicks back on.
    */
   final void openWebPage(String url) {
      WebPopup dialog = new WebPopup(this, url);
      DetailJsInterface bridge = new DetailJsInterface(this);
      dialog.addJavascriptInterface(bridge, bridge.getInterfaceName());
      dialog.setDismissListener(new WebPageDialogListener(this));
      dialog.show();
   }

   /**
    * True only when the first entry of the apps list has a non-empty appId; every link in the
    * chain is null-checked, so a missing detail yields false.
    */
   private boolean hasAppId(){
      return (detailInfo != null && detailInfo.contents != null && detailInfo.contents.apps != null && !detailInfo.contents.apps.isEmpty() && !TextUtils.isEmpty(detailInfo.contents.apps.get(0).appId));
   }

   /**
    * Sends the cart-registration request for the chosen option with the current quantity and
    * delivery choice. Nothing is sent while another request is in progress or when option is null.
    */
   void addToCart(DetailContentInfo.Options option, DetailContentInfo.SecondOptions secondOption){
      if (isRequestInProgress() || option == null){
         return;
      }
      StoreApi serviceCommand = StoreApi.CART_REGISTRATION;
      RequestWrapper serviceMessage = null;
      RequestParams query = null;
      ApiRequest command = ApiRequest.fromTemplate(serviceCommand, contentId);
      query = new RequestParams();
      query.setParam("storeGubun", "OM");
      query.setParam("subContentId", option.id);
      // orderCount is sent as decimal text, so a quantity of 2 is sent as "2".
      query.setParam("orderCnt", Integer.toString(orderCount));
      // A missing option id is sent as an empty string instead of being left out.
      if(option.optId == null){
         query.setParam("optId", "");
      }else{
         query.setParam("optId", option.optId);
      }

      if(secondOption != null){
         query.setParam("subOptId", secondOption.id);
      }

      // The NORMAL default is stored in the field, so later requests and setPickUpLocation also
      // see NORMAL.
      if(shippingType == null){
         shippingType = ShippingType.NORMAL;
      }

      query.setParam("shippingType", shippingType.getCode());

      if(shippingType == ShippingType.PICKUP){
         query.setParam("pickupStoreId", pickupStoreId);
      }

      LogUtil.logInfo("LG_WORLD", "query="+query);
      serviceMessage = new RequestWrapper(command, query);
      // The command is tagged with this screen's log tag before it is sent.
      command.setTag(getLogTag());
      requestSender.send(serviceMessage, new CartRegistrationListener(this));
   }

   /**
    * Checks the option selection and passes the chosen option to addToCart. Each stop that shows a
    * message or a toast sets clickEnabled again, so the button can be pressed once more.
    */
   @Override
   public void onPurchase(){
      DetailContentInfo.SecondOptions secondOpt = null;

      if (detailInfo.options != null) {
         if (detailInfo.secondOptions != null) {
            // When second options exist, one must be chosen (index 0 or higher) before anything
            // else is checked.
            if (selectedSecondOptionIndex >= 0) {
               secondOpt = detailInfo.secondOptions.get(selectedSecondOptionIndex);
            } else {
               DialogUtil.showMessage(this, dialogs,
                     getString(R.string.lgsw_mobile_2032), 
                     dialogClickListener);
               clickEnabled = true;
               return;
            }
         }

         // The option type of the first entry decides the rule. With "01" the entry at
         // selectedPosition (set by onOptionSelected) must be in stock: if position 2 has opStock
         // false, a sold-out toast appears. With "02", selectedOptionIndex must be 0 or more. Any
         // other type uses the first option.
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
               DialogUtil.showMessage(this, dialogs,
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
               DialogUtil.showMessage(this, dialogs,
                     getString(R.string.lgsw_mobile_2032), 
                     dialogClickListener);
               clickEnabled = true;
               return;
            }
         }else{
            addToCart(detailInfo.options.get(0), secondOpt);
         }
      } else {
         DialogUtil.showMessage(this, dialogs,
               getString(R.string.lgsw_mobile_2032), 
               dialogClickListener);
         clickEnabled = true;
      }
   }

   @Override
   protected void onDestroy() {
      // With skipLifecycle set, the receiver was never registered, so only the base teardown runs.
      if (skipLifecycle) {
         super.onDestroy();
      } else {
         // In monkey mode the open-detail counter is decreased, and a forced kill goes straight to
         // the base teardown without unregistering the receiver.
         if(isMonkey){
            detailCount--;
            LogUtil.logDebug("Monkey", "detail count : " + detailCount + " force kill : " + forceKill);
            if(forceKill){
               super.onDestroy();
               return;
            }
         }
         if (requestDownloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(requestDownloadReceiver);
         }
         super.onDestroy();
      }
   }

   @Override
   protected void onResume() {
      // Clicks are enabled again before the base resume runs, so a tap blocked before the screen
      // was left does not stay blocked.
      clickEnabled = true;
      super.onResume();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request 1003 only records afterWork 11106 when it returns RESULT_OK with data; request
      // 1912 is handled by handleActivityResult; other codes get only the base handling.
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
      // Delivery taps are ignored until detail data has loaded.
      if(detailInfo != null){
         switch(v.getId()){
            case R.id.nomalShippingBtn:
               deliveryCoverageText.setVisibility(View.VISIBLE);
               pickupStoreText.setVisibility(View.GONE);
               shippingType = ShippingType.NORMAL;
               break;
            // Choosing pickup only shows the pickup text and opens the store page; shippingType
            // stays as it was until setPickUpLocation receives a store.
            case R.id.storePickupBtn:
               deliveryCoverageText.setVisibility(View.GONE);
               pickupStoreText.setVisibility(View.VISIBLE);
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

   /**
    * Clears afterWork for every result. With RESULT_OK, response 1 calls onRefresh(false) and
    * response 4 calls startPurchase, both empty in this class; other responses do nothing.
    */
   private void handleActivityResult(int resultCode, Intent data){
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

   /**
    * Logged-in users toggle the wish directly; others are sent to login with afterWork 11108.
    */
   @Override
   public void onWishClicked() {
      if (detailInfo == null) {
         LogUtil.logDebug(TAG, "Not Data Binding");
      } else {
         if (accountManager.isLoggedIn()) {
            updateWish("accessory");
         } else {
            afterWork = 11108;
            requestLogin(afterWork);
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // productType is set before the base onCreate so any setup that runs during it already sees
      // ACCESSORY.
      productType = InstallSource.ACCESSORY;
      super.onCreate(savedInstanceState);
      // The receiver is registered only when skipLifecycle is false, which is why onDestroy unregisters
      // it only in that branch.
      if (!skipLifecycle) {
         IntentFilter requestFilter = new IntentFilter("com.lge.lgworld.intent.action.REQUEST_DOWNLOAD");
         requestDownloadReceiver = new RequestDownloadReceiver(this);
         LocalBroadcastManager.getInstance(this).registerReceiver(requestDownloadReceiver, requestFilter);
      }
   }

   @Override
   public void onLikeClicked(boolean alone) {
      // A logged-out user is sent to login with afterWork 11101 instead of sending the like.
      if(accountManager.isLoggedIn()){
         super.onLikeClicked(alone);
      }else{
         afterWork = 11101;
         requestLogin(afterWork);
      }
   }

   @Override
   public void addWish(boolean alone) {
      // The request is sent only when the template produces a command; WishAddListener updates the
      // wish flag when the reply arrives.
      ApiRequest wishAdd = ApiRequest.fromTemplate(StoreApi.WISH_ADD, storeType, contentId);
      if (wishAdd != null) {
         requestSender.send(new RequestWrapper(wishAdd), new WishAddListener(this));
      }
   }

   @Override
   public void deleteWish(boolean alone) {
      // Unlike addWish, the wish is shown as removed right after sending, without waiting for the
      // reply.
      ApiRequest wishDelete = ApiRequest.fromTemplate(StoreApi.WISH_DEL, storeType, contentId);
      if (wishDelete != null) {
         requestSender.send(new RequestWrapper(wishDelete), new WishDeleteListener(this));
         onWishDeleted();
      }
   }

   /**
    * Rebinds the thumbnail with the current wish flag, then records the position that onPurchase
    * uses for option type "01".
    */
   @Override
   public void onOptionSelected(int position) {
      thumbFragment.setContentInfo(detailInfo, detailInfo.isWish);
      selectedPosition = position;
   }

   /**
    * Stores the inverse, so setClickBlocked(true) makes isClickEnabled return false.
    */
   @Override
   public void setClickBlocked(boolean flag) {
      clickEnabled = !flag;
   }

   /**
    * The query is not used; the request is stamped with this screen's store and product type and
    * passed to resumeDownload.
    */
   @Override
   protected void requestContentDetail(DownloadRequest contentData, RequestParams query) {
      contentData.storeType = storeType;
      contentData.productType = productType;
      resumeDownload(contentData);
   }

   /**
    * For "S", the seller name comes from the first content item; for "B", the category comes from
    * it. updateDetailViews shows these areas only when they have content. Any other type starts
    * the list screen with no extras.
    */
   @Override
   public void onMoreClicked(DetailContentInfo.Relates relates) {
      Intent intent = new Intent();
      intent.setClassName(this, ActivityName.MORE_APP_LIST_ACTIVITY.getClassName());
      if("S".equalsIgnoreCase(relates.type)){
         intent.putExtra("URL", relates.link.url);
         intent.putExtra("TITLE", getString(R.string.seller_products));
         intent.putExtra("SELLER_NAME", relates.contents.get(0).seller.name);
         intent.putExtra("STORE_TYPE", storeType);
         intent.putExtra("PRODUCT_TYPE", InstallSource.ACCESSORY);
         intent.putExtra("tag", "FRAGMENT_TAG_SELLER_APP_LIST");
      }else if("B".equalsIgnoreCase(relates.type)){
         Bundle bundle = new Bundle();
         bundle.putString("CATEGORY_ID", relates.contents.get(0).categoryId);
         bundle.putString("TITLE", relates.contents.get(0).category);
         bundle.putString("URL", relates.link.url);
         bundle.putString("ACTION_TYPE", "AL");
         bundle.putSerializable("STORE_TYPE", storeType);
         bundle.putString("GROUP", ListType.CATEGORY.name());
         bundle.putString("TAP_TYPE", SortOrder.ACCESSORY.name());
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

   /**
    * Always goes through login first with afterWork 11107; requestResumeData then calls onPurchase
    * when the screen resumes with a logged-in account.
    */
   @Override
   public void onPurchaseClicked() {
      afterWork = 11107;
      requestLogin(afterWork);
   }

   /**
    * A non-empty store id and name switch delivery to pickup and show the store. Otherwise the
    * radio buttons and texts are reset to match the current shippingType; for example, leaving the
    * store page without a choice while shippingType is NORMAL checks normal shipping again. With
    * no shippingType, both buttons end up unchecked and both texts hidden.
    */
   @Override
   public void setPickUpLocation(String storeId, String storeName){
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

   /**
    * Keeps a reference to the activity but only closes the dialog it is attached to.
    */
   static class OptionAlertClickListener implements DialogInterface.OnClickListener {
      private final AccessoryDetailsActivity activity;

      OptionAlertClickListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
      }
   }

   static class MinusCountClickListener implements View.OnClickListener {
      private final AccessoryDetailsActivity activity;

      MinusCountClickListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onClick(View v) {
         // The count stops at 1: from 2 a tap gives 1, and at 1 nothing changes.
         if (activity.orderCount > 1) {
            activity.orderCount--;
            activity.countTextView.setText("" + activity.orderCount);
         }
      }
   }

   static class PlusCountClickListener implements View.OnClickListener {
      private final AccessoryDetailsActivity activity;

      PlusCountClickListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onClick(View v) {
         // Each tap adds one and shows the new count.
         activity.orderCount++;
         activity.countTextView.setText("" + activity.orderCount);
      }
   }

   // The "more" link of the delivery coverage text opens the delivery price page.
   static class DeliveryCoverageSpan extends ClickableSpan {
      private final AccessoryDetailsActivity activity;

      DeliveryCoverageSpan(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onClick(View widget) {
         // Reads detailInfo at tap time, so the link used is the one from the latest detail data.
         activity.openWebPage(activity.detailInfo.contents.deliveryPriceLink.url);
      }
   }

   static class CouponButtonClickListener implements View.OnClickListener {
      private final AccessoryDetailsActivity activity;

      CouponButtonClickListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onClick(View v) {
         // Opens the coupon page from the current coupon data.
         activity.openWebPage(activity.detailInfo.contents.coupon.link.url);
      }
   }

   static class RewardCouponHelpClickListener implements View.OnClickListener {
      private final AccessoryDetailsActivity activity;

      RewardCouponHelpClickListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onClick(View v) {
         // Opens the reward coupon explanation page.
         activity.openWebPage(activity.detailInfo.contents.coupon.rewardInfoLink.url);
      }
   }

   // The preview stops playing once it has been scrolled out of sight.
   static class DetailScrollListener implements NestedScrollView.OnScrollChangeListener {
      private final AccessoryDetailsActivity activity;

      DetailScrollListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
         // Stops the preview once scrollY passes the bottom of the preview area; with a bottom of
         // 600, a scrollY of 601 stops it.
         View preview = activity.findViewById(R.id.detailPreviewArea);
         if (activity.previewFragment != null && preview != null && scrollY > preview.getBottom()) {
            activity.previewFragment.stopMediaPlayer(false);
         }
      }
   }

   // Closing the web page makes the buttons usable again.
   static class WebPageDialogListener implements DialogInterface.OnDismissListener {
      private final AccessoryDetailsActivity activity;

      WebPageDialogListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onDismiss(DialogInterface dialog) {
         // Re-enables clicks that were blocked while the page was open.
         activity.clickEnabled = true;
      }
   }

   // On success the member cart page opens; otherwise the purchase button works again.
   static class CartRegistrationListener implements ResultCallback<ResponseMessage> {
      private final AccessoryDetailsActivity activity;

      CartRegistrationListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onResult(ResponseMessage result, Exception exception) {
         // A failure that handleException reports re-enables clicks here. On success (code 900),
         // clicks stay as they are until the cart page is closed.
         if (activity.handleException(exception, result)) {
            activity.clickEnabled = true;
            return;
         }
         if (result.code == 900) {
            activity.showCartList();
         } else {
            activity.clickEnabled = true;
            DialogUtil.showMessage(activity, activity.dialogs, result.msg, null);
         }
      }
   }

   static class WishAddListener implements ResultCallback<ResponseMessage> {
      private final AccessoryDetailsActivity activity;

      WishAddListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onResult(ResponseMessage result, Exception exception) {
         // When handleException handles the result, the wish state is not changed.
         if (activity.handleException(exception, result)) {
            return;
         }
         // Code 900 marks the product as wished and rebinds the submenu so it shows the new state;
         // any other code shows the server message.
         if (result.code == 900) {
            activity.detailInfo.isWish = true;
            activity.subFragment.setContentInfo(activity.detailInfo, true);
         } else {
            DialogUtil.showMessage(activity, activity.dialogs, result.msg, null);
         }
      }
   }

   // deleteWish already shows the wish as removed, so only a failure is reported here.
   static class WishDeleteListener implements ResultCallback<ResponseMessage> {
      private final AccessoryDetailsActivity activity;

      WishDeleteListener(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onResult(ResponseMessage result, Exception exception) {
         // A failure that handleException reports is not shown a second time.
         if (activity.handleException(exception, result)) {
            return;
         }
         if (result.code != 900) {
            DialogUtil.showMessage(activity, activity.dialogs, result.msg, null);
         }
      }
   }

   /**
    * Forwards the download request broadcast to onDownloadClicked, which is empty in this class.
    */
   static class RequestDownloadReceiver extends BroadcastReceiver {
      private final AccessoryDetailsActivity activity;

      RequestDownloadReceiver(AccessoryDetailsActivity activity) {
         this.activity = activity;
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         // The action is checked again, so only the action this receiver was registered for
         // reaches the activity.
         if ("com.lge.lgworld.intent.action.REQUEST_DOWNLOAD".equals(intent.getAction())) {
            activity.onDownloadClicked();
         }
      }
   }

}
