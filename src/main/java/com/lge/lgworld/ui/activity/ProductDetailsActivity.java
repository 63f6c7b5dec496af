/*
 * Shows an app's product detail screen on top of AbsDetailWatchActivity. onViewsInitialized places
 * the thumbnail, top/download, submenu, preview, info, description, seller and optional review
 * fragments, then the two related-list boxes. requestDetail fetches DetailContentInfo
 * asynchronously and passes it to setDetailData, and loadDetailContent pushes that data into the
 * fragments, the related lists and the download button. A DetailInstallReceiver is registered
 * locally in onCreate and unregistered in onDestroy. Its pending ids are saved under "bdIDList" so
 * a recreated activity can restore them. The loaded flag keeps detail requests from overlapping.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.lgworld.ui.comp.ContentsBoxFragment;
import com.lge.lgworld.ui.comp.DescriptionFragment;
import com.lge.lgworld.ui.comp.DetailInfoFragment;
import com.lge.lgworld.ui.comp.DetailSubmenuFragment;
import com.lge.lgworld.ui.comp.DetailThumbnailFragment;
import com.lge.lgworld.ui.comp.DetailTopFragment;
import com.lge.lgworld.ui.comp.ProductReviewFragment;
import com.lge.lgworld.ui.comp.ScreenshotPreviewFragment;
import com.lge.lgworld.ui.comp.SellerInfoFragment;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailsActivity extends AbsDetailWatchActivity {

	private static final String TAG = ProductDetailsActivity.class
			.getSimpleName();

	private DetailInstallReceiver detailReceiver = null;

	/**
	 * Message 0 clears the download fragment's downloadBtnFlag when that fragment exists. It is
	 * passed to the DialogHelper in onPurchaseNotAllowed, and other message codes are ignored.
	 */
	private static final class DetailHandler extends
			WeakHandler<ProductDetailsActivity> {

		public DetailHandler(ProductDetailsActivity activity) {
			super(activity);
		}

		@Override
		protected void onMessage(ProductDetailsActivity activity,
				Message msg) {
			if (msg.what == 0 && activity.downloadFragment != null) {
				activity.downloadFragment.downloadBtnFlag = false;
			}
		}
	}

	private final Handler detailHandler = new DetailHandler(this);

	/**
	 * Stores the new orientation and reports whether it changed. For example, stored 1 and config
	 * 2 returns true; calling again with 2 returns false.
	 */
	private boolean updateOrientation(Configuration config) {
		int currOrientation = this.orientation;
		this.orientation = config.orientation;
		if (currOrientation != this.orientation)
			return true;

		return false;
	}

	/**
	 * Handler(Callback) makes this activity the handler's callback, so message 100 from
	 * onConfigurationChanged is handled by the activity itself.
	 */
	private Handler uiHandler = new Handler(this);

	@Override
	protected int getPhoneLayoutId() {
		return R.layout.detailview_activity_rtol;
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected int getTabletLayoutId() {
		return R.layout.detailview_activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Other configuration changes, such as locale or keyboard, do not post 100; only a real
		// orientation change does.
		if (this.updateOrientation(config)) {
			this.uiHandler.sendEmptyMessage(100);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);

		// Set before the skipLifecycle exit, so productType is APP even when the rest of setup is
		// skipped.
		productType = InstallSource.APP;

		if (skipLifecycle)
			return;
		ArrayList<String> pendingIds = null;
		if (savedInstanceState != null) {
			pendingIds = savedInstanceState.getStringArrayList("bdIDList");
		}

		this.detailReceiver = new DetailInstallReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.detailReceiver, this.detailReceiver.createIntentFilter());

		// Ids restored from a recreated activity are handed to the freshly registered receiver, so
		// installs still in progress keep being tracked.
		if (pendingIds != null && pendingIds.size() > 0) {
			this.detailReceiver.setPendingIds(pendingIds);
		}

		listenForCallState();

	}

	@Override
	protected void onDestroy() {
		if (skipLifecycle) {
			Callback.onDestroy(this);
			super.onDestroy();
			return;
		}
		// With isBackground the rest of the cleanup is skipped, including unregistering the receiver.
		if (isMonkey) {
			// instanceCount tracks live detail screens in monkey test runs. It is decremented here
			// whether or not the full cleanup below runs.
			instanceCount--;
			LogUtil.logInfo("Monkey", "detail count : " + instanceCount
					+ " force kill : " + isBackground);
			if (isBackground) {
				super.onDestroy();
				return;
			}
		}

		this.downloadFlag = false;
		// Only a non-empty ringtone path is considered, and only an internal one is deleted
		// through appContext. A file on external storage is left in place.
		if (this.topInfoView != null && this.topInfoView.ringtonePath != null
				&& !"".equals(this.topInfoView.ringtonePath)) {
			File file = new File(this.topInfoView.ringtonePath);
			boolean isInternal = false;

			if (AppConfig.enabled) {
				isInternal = LgWorldStorageUtil.isInternalPath(file);
			} else if (file.getAbsolutePath().contains(
					Environment.getExternalStorageDirectory().getAbsolutePath())) {
				isInternal = false;
			} else {
				isInternal = true;
			}

			if (isInternal) {
				this.appContext.deleteFile(this.topInfoView.ringtonePath);
			}
		}

		// Reset so a later requestDetail on a reused state is not blocked.
		this.loaded = false;

		if (this.detailReceiver != null) {
			this.detailReceiver.clearPendingIds();
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					this.detailReceiver);
			this.detailReceiver = null;
		}

		// LISTEN_NONE stops call-state callbacks before the references are dropped, so the
		// listener no longer fires into a destroyed activity.
		if (this.telephonyManager != null) {
			if (this.phoneStateListener != null) {
				this.telephonyManager.listen(this.phoneStateListener,
						PhoneStateListener.LISTEN_NONE);
			}
		}

		this.telephonyManager = null;
		this.phoneStateListener = null;

		hideProgress();

		// recycle

		ViewUtil.recycleViewById(this, R.layout.detailview_activity);
		super.onDestroy();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		Callback.onPostCreate(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		Callback.onPostResume(this);
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (detailReceiver != null) {
			// Uses the same key that onCreate reads back, and writes nothing when the receiver is
			// already gone.
			outState.putStringArrayList("bdIDList",
					detailReceiver.pendingIds);
		}
	}

	@Override
	public void onStart() {
		Callback.onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		Callback.onStop(this);
		super.onStop();
	}

	public void pauseSubFragment() {
		this.dialogFragment.disableButtons();
	}

	@Override
	protected void requestDetail(final int message) {

		// Sends the detail request unless one is already running or the activity is gone
		boolean requested;
		// loaded is set true once a request is queued, and the callback sets it back to false on
		// any outcome. When skipped, loaded keeps its current value.
		if (!this.loaded && !this.isActivityDead()) {
			this.requestSender.enqueueWithCallback(this.createDetailRequest(),
					new ResultCallback<DetailContentInfo>() {

						@Override
						public void onResult(DetailContentInfo result,
								Exception exception) {
							ProductDetailsActivity.this.loaded = false;
							if (handleException(exception, result)) {
								return;
							}

							// Empty content or a missing app list shows error 1001, and
							// onDetailLoaded and afterWork are not run.
							if (result.contents == null
									|| result.contents.apps == null) {
								DialogUtil
										.showErrorDialog(
												ProductDetailsActivity.this,
												ProductDetailsActivity.this.dialogs,
												new ErrorInfo(1001));
								return;
							}
							onDetailLoaded(result);
							// -1 means no follow-up action. Any other value is stored in afterWork
							// and replayed right after the data is shown.
							if (message != -1) {
								afterWork = message;
								runAfterWork();
							}

						}

					});
			requested = true;
		} else {
			requested = this.loaded;
		}
		this.loaded = requested;

	}

	@Override
	protected void onDetailLoaded(DetailContentInfo result) {
		setDetailData(result);

	}

	@Override
	public void onPurchaseNotAllowed() {
		// The OK button resets the download button to state 0. detailHandler receives the dialog's
		// messages, and a message 0 also clears downloadBtnFlag.
		DialogHelper h = new DialogHelper(this, dialogs, this.detailHandler,
				true);
		h.showDialogWithCancelable(R.drawable.expander_ic_minimized,
				getString(R.string.note),
				getString(R.string.sp_check_network_on_watch),
				getString(R.string.button_string_ok_confirm),
				null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProductDetailsActivity.this.downloadFragment
								.setDownloadButton(0);
					}

				}, null, false);

	}

	@Override
	protected void onRefreshRequired() {
		requestKoreanOrder(2);
	}

	@Override
	public void onPurchaseStep(int message) {
		downloadFragment.setDownloadButton(message);
	}

	@Override
	public boolean isPayProtected() {
		// Payment is treated as protected while a finish is pending.
		return this.pendingFinish;
	}

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();

	}

	@Override
	public void onResume() {
		Callback.onResume(this);
		super.onResume();
	}

	/**
	 * The review fragment is created only when reviews are enabled, so detailFragment may stay
	 * null.
	 */
	@Override
	protected void onViewsInitialized() {
		// Field names don't follow the fragment types. topInfoView holds the screenshot preview,
		// which onDestroy and startPreview use. actionView holds the description, and scrollHelper
		// holds the seller info. Each fragment goes into its own layout area under a short tag.
		this.bodyInfoView = (DetailThumbnailFragment) this
				.createFragmentNoArgs(DetailThumbnailFragment.class.getName());
		this.replaceFragment(R.id.detailThumbArea, this.bodyInfoView, "fThumb");

		this.downloadFragment = (DetailTopFragment) this.createFragment(
				DetailTopFragment.class.getName(), this.appInfo);
		this.replaceFragment(R.id.detailTopArea, this.downloadFragment, "fTop");
		this.dialogFragment = (DetailSubmenuFragment) this
				.createFragmentNoArgs(DetailSubmenuFragment.class.getName());
		this.replaceFragment(R.id.detailSubArea, this.dialogFragment, "fSub");
		this.topInfoView = (ScreenshotPreviewFragment) this
				.createFragmentNoArgs(ScreenshotPreviewFragment.class.getName());
		this.replaceFragment(R.id.detailPreviewArea, this.topInfoView, "fPre");
		this.infoFragment = (DetailInfoFragment) this
				.createFragmentNoArgs(DetailInfoFragment.class.getName());
		this.replaceFragment(R.id.detailInfoArea, this.infoFragment, "fInf");
		this.actionView = (DescriptionFragment) this
				.createFragmentNoArgs(DescriptionFragment.class.getName());
		this.replaceFragment(R.id.detailDescArea, this.actionView, "fDesc");
		this.scrollHelper = (SellerInfoFragment) this
				.createFragmentNoArgs(SellerInfoFragment.class.getName());
		this.replaceFragment(R.id.detailSellerArea, this.scrollHelper, "fSei");
		if (!this.accountManager.isReviewDisabled()) {
			this.detailFragment = (ProductReviewFragment) this.createFragment(
					ProductReviewFragment.class.getName(), this.appInfo);
			this.replaceFragment(R.id.detailReviewArea, this.detailFragment,
					"fRev");
		}
		// Must run here, because loadDetailContent writes into brandRelatesView and
		// sellerRelatesView, which are created in this call.
		updateRelatedLists();

	}

	private void refreshState() {
		// Only state 1 changes the button: 16 when DownloadUtils reports 2, otherwise 10, and the
		// progress message is cleared. State 0 and any other value leave the download fragment as
		// it is.
		int state = this.checkDownloadState();
		LogUtil.logInfo("LG_WORLD", "DetailView]nState: " + state);
		switch (state) {
		case 0:
			break;
		case 1:
			int downloadState = DownloadUtils.getDownloadButtonState(
					this.appContext, true, detailData);

			if (downloadState == 2) {
				this.downloadFragment
						.setDownloadButton(16);
			} else {
				this.downloadFragment
						.setDownloadButton(10);
			}
			this.downloadFragment.updateProgressMessage(false,
					0, "");
			break;

		default:
			break;
		}
	}

	public void refreshPreview() {
		this.startPreview();
	}

	public void startPreview() {
		if (this.topInfoView != null) {
			// reloadRequested is set before clearing, so loadPreview fetches the preview again
			// rather than reusing what was shown.
			this.topInfoView.reloadRequested = true;
			this.topInfoView.clearPreview();
			this.topInfoView.loadPreview();
		}
	}

	@Override
	public void refreshWishState(boolean wishFlag) {
		// Without login or authorization, the sub-menu buttons are disabled and 11101 is kept in
		// afterWork for the auth activity; signed in (the wish replayed after it), they work again.
		if (this.accountManager.isLoggedIn() || this.accountManager.isAuthorized()) {
			this.resumeSubFragment();
			super.refreshWishState(wishFlag);
		} else {
			this.pauseSubFragment();
			this.afterWork = 11101;
			this.startAuthActivity(this.afterWork);
		}
	}

	@Override
	protected void loadDetailContent() {
		this.infoFragment.setContentInfo(detailData);
		this.actionView.setDetailContent(detailData);
		// detailFragment is null when reviews are disabled, so the review binding is skipped.
		if (this.detailFragment != null) {
			this.detailFragment.bind(detailData,
					this.storeType.getName());
		}
		this.scrollHelper.setContent(detailData);

		// With no relates list both boxes are hidden. Otherwise each entry is matched
		// case-insensitively: "B" drives the category box and "S" the seller box. An empty entry
		// hides its box, and other types are ignored. A box whose type never appears keeps its
		// previous visibility.
		if (detailData.relates == null) {
			this.categoryProductsLayout.setVisibility(View.GONE);
			this.sellerProductsLayout.setVisibility(View.GONE);
		} else {
			for (DetailContentInfo.Relates relates : detailData.relates) {
				if ("B".equalsIgnoreCase(relates.type)) {
					if (relates.contents == null || relates.contents.size() <= 0) {
						this.categoryProductsLayout.setVisibility(View.GONE);
					} else {
						this.categoryProductsLayout.setVisibility(View.VISIBLE);
						this.brandRelatesView.setRelates(relates);
					}

				} else if ("S"
						.equalsIgnoreCase(relates.type)) {
					if (relates.contents == null || relates.contents.size() <= 0) {
						this.sellerProductsLayout.setVisibility(View.GONE);
					} else {
						this.sellerProductsLayout.setVisibility(View.VISIBLE);
						this.sellerRelatesView.setRelates(relates);
					}

				}

			}
		}
		// Runs after the content is bound so the download button reflects the new detailData.
		// Layout state 3 is applied before the download policy is passed to the top fragment.
		this.refreshState();
		this.setLayoutState((byte) 3);
		this.downloadFragment.onDownloadPolicyChanged(this.downloadFlag);

	}

	@Override
	protected void updateRelatedLists() {
		// Creates fresh seller and best-apps boxes titled by string resource ids. setHost lets
		// each box call back into this activity.
		Bundle args = new Bundle();
		args.putInt("TITLE", R.string.seller_products);
		this.sellerRelatesView = (ContentsBoxFragment) this.createFragment(
				ContentsBoxFragment.class.getName(), args);
		this.sellerRelatesView.setHost(this);
		this.replaceFragment(R.id.detailSellerProductsArea,
				this.sellerRelatesView, "fSep");

		Bundle args2 = new Bundle();
		args2.putInt("TITLE", R.string.best_apps);
		this.brandRelatesView = (ContentsBoxFragment) this.createFragment(
				ContentsBoxFragment.class.getName(), args2);
		this.brandRelatesView.setHost(this);
		this.replaceFragment(R.id.detailCategryProductsArea,
				this.brandRelatesView, "fCap");

	}

	public void resumeSubFragment() {
		this.dialogFragment.enableButtons();

	}

	/**
	 * Expects relates.contents to have at least one entry, which loadDetailContent guarantees by
	 * showing a box only then. "S" opens the seller list with SELLER_NAME and PRODUCT_TYPE. "B"
	 * opens the category list with CATEGORY_ID and ACTION_TYPE "CA". Any other type starts the
	 * list activity with no extras.
	 */
	@Override
	public void openMoreList(DetailContentInfo.Relates relates) {
		String sTitle;
		Intent intent = new Intent();
		intent.setClassName(this, ActivityName.MORE_APP_LIST_ACTIVITY.getClassName());

		if ("S".equalsIgnoreCase(relates.type)) {
			intent.putExtra("URL", relates.link.url);
			sTitle = getString(R.string.seller_products);
			intent.putExtra("TITLE", sTitle);
			intent.putExtra("SELLER_NAME",
					relates.contents.get(0).seller.name);
			intent.putExtra("STORE_TYPE", this.storeType);
			intent.putExtra("PRODUCT_TYPE", this.productType);
			intent.putExtra("tag", "FRAGMENT_TAG_SELLER_APP_LIST");

		} else if ("B"
				.equalsIgnoreCase(relates.type)) {
			Bundle bundle = new Bundle();
			bundle.putString("CATEGORY_ID",
					relates.contents.get(0).categoryId);
			bundle.putString("TITLE",
					relates.contents.get(0).category);
			bundle.putString("URL", relates.link.url);
			bundle.putString("ACTION_TYPE", "CA");
			bundle.putSerializable("STORE_TYPE",
					this.storeType);
			bundle.putString("tag", "FRAGMENT_TAG_CATEGORY_MORE_APP_LIST");

			intent.putExtras(bundle);
		}

		this.startActivity(intent);
	}

}
