/*
 * Opens the accessory detail screen and drives its data load. onCreate reads the product id, store
 * type and APP_INFO bundle from the intent, chooses the portrait or landscape layout, and shows
 * the loading state. Each onResume goes through requestResumeData. If the user is logged in and a
 * detail is already held, that method replays the step recorded in afterWork. Otherwise it fetches
 * the detail, and the result reaches subclasses through onDetailLoaded. The abstract hooks leave
 * fragments, buttons, wish and purchase handling to subclasses, while the shared fields tie these
 * steps together.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.SearchType;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.ui.comp.ContentsBoxFragment;
import com.lge.lgworld.ui.comp.DetailInfoFragment;
import com.lge.lgworld.ui.comp.DetailSubmenuFragment;
import com.lge.lgworld.ui.comp.ProductReviewFragment;
import com.lge.lgworld.ui.comp.RingtonePreviewFragment;
import com.lge.lgworld.ui.comp.SellerInfoFragment;

/**
 * Base of the accessory detail screen. It reads the product from the intent, lays out the detail
 * areas, loads the detail from the store and replays the step that waited on login.
 */
public abstract class DetailBaseActivity extends BaseActivity {

   // Detail screens opened during Monkey tests; the fifth and later ones finish at once.
   protected static int detailCount = 0;
   protected static boolean forceKill = false;

   /**
    * Set to an empty string, never null, when the intent has no APPLICATION_ID; requestDetail then
    * fills it from the first response.
    */
   protected String contentId = null;
   protected DeviceType storeType = null;
   protected InstallSource productType = null;
   protected Bundle fragmentArguments = null;
   protected DetailContentInfo detailInfo = null;
   /**
    * Holds the request code of a step waiting on login, with 0 meaning nothing is pending;
    * requestResumeData reads it and clears it.
    */
   public int afterWork = 0;
   protected int selectedPosition = 0;
   protected int selectedOptionIndex = -1;
   protected int selectedSecondOptionIndex = -1;
   /**
    * True from enqueue until the callback runs, so a second requestDetail call in that window
    * returns without sending.
    */
   private boolean requestInProgress = false;

   protected View subBodyView = null;
   protected View bestAppsArea = null;
   protected View sellerProductsArea = null;

   DetailSubmenuFragment subFragment = null;
   RingtonePreviewFragment previewFragment = null;
   DetailInfoFragment infoFragment = null;
   SellerInfoFragment sellerFragment = null;
   ProductReviewFragment reviewFragment = null;
   ContentsBoxFragment sellerProductsFragment = null;
   ContentsBoxFragment bestAppsFragment = null;

   protected abstract String getLogTag();

   protected abstract int getLayoutId();

   protected abstract int getLandscapeLayoutId();

   protected abstract void initFragments();

   protected abstract void initRelatedFragments();

   protected abstract void updateDetailViews();

   protected abstract void onDetailLoaded(DetailContentInfo contentData);

   protected abstract void clearData();

   protected abstract void onStoreTypeChanged(String type);

   protected abstract void requestContentDetail(DownloadRequest contentData, RequestParams query);

   public abstract void onContentDataChanged(DownloadRequest contentData);

   public abstract boolean isClickEnabled();

   public abstract void setClickBlocked(boolean flag);

   public abstract boolean isInstalled();

   public abstract void onDownloadClicked();

   public abstract void onUpdateClicked();

   public abstract void onRunClicked();

   public abstract void onDeleteClicked();

   public abstract void onCancelClicked();

   public abstract void onGiftClicked();

   public abstract void onShareClicked();

   public abstract void onReportClicked();

   public abstract void onWishClicked();

   public abstract void onPurchaseClicked();

   public abstract void onPurchase();

   public abstract void startPurchase();

   public abstract void showCartList();

   public abstract void addWish(boolean alone);

   public abstract void deleteWish(boolean alone);

   public abstract void onOptionSelected(int position);

   public abstract void onPageChanged(int page);

   public abstract void onUrlChanged(String url);

   public abstract void onLinkClicked(String url);

   public abstract void onMoreClicked(DetailContentInfo.Relates relates);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (skipLifecycle) {
         return;
      }
      if (isMonkey) {
         // The count goes up before the test, so counts 1 to 4 go ahead and count 5 finishes. The
         // field is static and shared by all instances, and nothing here lowers it.
         detailCount++;
         if (detailCount > 4) {
            forceKill = true;
            finish();
            return;
         }
      }
      Intent intent = getIntent();
      contentId = intent.getStringExtra("APPLICATION_ID");
      if (contentId == null) {
         contentId = "";
      }
      // Falls back to PHONE when the intent carries no store type.
      storeType = (DeviceType) intent.getSerializableExtra("STORE_TYPE");
      if (storeType == null) {
         storeType = DeviceType.PHONE;
      }
      // May be null; requestDetail checks for that, and instantiateFragment hands it to fragments
      // as it is.
      fragmentArguments = intent.getBundleExtra("APP_INFO");

      // Only ORIENTATION_LANDSCAPE picks the landscape layout; portrait and undefined both use
      // getLayoutId.
      boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
      setContentView(landscape ? getLandscapeLayoutId() : getLayoutId());
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      actionBar = getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle((CharSequence) null);

      // initViews runs first so subBodyView and the area fields are set before subclass fragments
      // are created and before setViewState(3) dereferences subBodyView.
      initViews();
      initFragments();
      setViewState((byte) 1);
   }

   @Override
   protected void onResume() {
      super.onResume();
      if (!skipLifecycle) {
         // The first resume after onCreate lands here as well, so the initial detail load starts
         // from onResume rather than onCreate.
         requestResumeData();
      }
   }

   /**
    * Both layouts must contain detailSubBodyArea, because setupSubBody and setViewState(3) call
    * methods on subBodyView without a null check.
    */
   protected void initViews() {
      subBodyView = findViewById(R.id.detailSubBodyArea);
      bestAppsArea = findViewById(R.id.detailCategryProductsArea);
      sellerProductsArea = findViewById(R.id.detailSellerProductsArea);
   }

   // The sub body stays hidden until the detail has been loaded (view state 3).
   protected void setupSubBody() {
      subBodyView.setVisibility(View.GONE);
   }

   // 1 shows the loading progress, 3 the loaded detail.
   protected void setViewState(byte state) {
      // Any other value, such as 2, changes nothing, and state 1 leaves subBodyView as it was.
      switch (state) {
         case 1:
            findViewById(R.id.loadingProgressLinearLayout).setVisibility(View.VISIBLE);
            break;
         case 3:
            findViewById(R.id.loadingProgressLinearLayout).setVisibility(View.GONE);
            subBodyView.setVisibility(View.VISIBLE);
            break;
         default:
            break;
      }
   }

   protected Fragment instantiateFragment(String className) {
      return Fragment.instantiate(this, className, fragmentArguments);
   }

   protected Fragment createFragment(String className, Bundle args) {
      return Fragment.instantiate(this, className, args);
   }

   // A fragment already added under the tag is removed in the same transaction.
   protected void addFragment(int containerId, Fragment fragment, String tag) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Fragment previous = getSupportFragmentManager().findFragmentByTag(tag);
      if (previous != null) {
         transaction.remove(previous);
      }
      transaction.add(containerId, fragment, tag);
      transaction.commit();
      // Runs the commit now, so findFragmentByTag finds the new fragment as soon as this method
      // returns.
      getSupportFragmentManager().executePendingTransactions();
   }

   protected boolean isRequestInProgress() {
      return requestInProgress;
   }

   /**
    * Runs the step that waited on login (11101 like, 11106 cart list, 11108 wish) once logged
    * in; otherwise the detail is loaded again.
    */
   protected void requestResumeData() {
      // afterWork is cleared before the check, so a step runs at most once. For example, 11101
      // while logged out falls through to requestDetail and is lost. 11108 with a logged-in user
      // and a loaded detail calls onWishClicked and skips the reload.
      int work = afterWork;
      afterWork = 0;
      if (work != 0 && detailInfo != null && accountManager != null && accountManager.isLoggedIn()) {
         switch (work) {
            case 11101:
               onLikeClicked(true);
               return;
            case 11106:
               showCartList();
               return;
            case 11108:
               onWishClicked();
               return;
            default:
               break;
         }
      }
      // Reached for codes outside the three cases, for example 11104, and whenever the login or
      // detail check fails.
      requestDetail();
   }

   // Loads the detail from the URL the caller passed in APP_INFO, or by the content id.
   private void requestDetail() {
      // Returns without doing anything while a request is pending or after the activity is gone.
      if (requestInProgress || isActivityDead()) {
         return;
      }
      String url = fragmentArguments == null ? null : fragmentArguments.getString("URL");
      ApiRequest request;
      // Without a URL the accessory detail template is used with contentId, which can be the empty
      // string from onCreate.
      if (url == null) {
         request = ApiRequest.fromTemplate(StoreApi.DETAIL_INFO, storeType, SearchType.ACCESSORY, contentId);
      } else {
         request = ApiRequest.forPath(url, DetailContentInfo.class);
      }
      request.setTag(getLogTag());
      requestInProgress = true;
      requestSender.enqueueWithCallback(new RequestWrapper(request), new ResultCallback<DetailContentInfo>() {
         @Override
         public void onResult(DetailContentInfo result, Exception exception) {
            // The flag is cleared before the error check, so a failed request does not block later
            // reloads.
            requestInProgress = false;
            if (handleException(exception, result)) {
               return;
            }
            // Only an empty id is replaced. A screen opened by URL alone thereby learns its
            // content id, and an id from the intent is kept.
            if (contentId.length() == 0 && result.contents != null) {
               contentId = result.contents.id;
            }
            onDetailLoaded(result);
         }
      });
   }

   // Adds the content to the wish list, or removes it when it is already there.
   public void onLikeClicked(boolean alone) {
      // detailInfo must be non-null here; requestResumeData checks this before replaying 11101.
      if (detailInfo.isWish) {
         deleteWish(alone);
      } else {
         addWish(alone);
      }
   }

   protected void updateWish(String type) {
      onLikeClicked(false);
   }

   protected void onWishDeleted() {
      detailInfo.isWish = false;
      // subFragment is not assigned in this class, so a subclass must set it before a wish is
      // deleted.
      subFragment.setContentInfo(detailInfo, true);
   }

   // workState is also the request code, so the login result comes back under the same value.
   protected void requestLogin(int workState) {
      Bundle extras = new Bundle();
      extras.putBoolean("FROM_DETAIL_ACTIVITY", true);
      accountManager.startLogin(this, workState, extras, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
   }

   protected void setCategoryTitle(String title) {
      actionBar.setTitle(title);
   }
}
