/*
 * Lists the user's apps that have updates and lets the user update all of them or cancel all of
 * them from a header button. requestPage fetches up to 200 items and marks them purchased.
 * handleResponse passes them to prefetchImages, which on the UI thread applies purchase state,
 * keeps only isUpdate items through setItems, and refreshes the list, the header count and the
 * LoadingStateListener host. The update-all path builds a download list, checks storage per item
 * with checkMemory, builds a file path and a DownloadRequest, and enqueues it on the activity's
 * network queue. updateDownloadProgress, markAsDownloading and resetDownloadState update items as
 * downloads and installs progress.
 */
package com.lge.lgworld.ui.comp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadSizeHelper;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.ui.cards.AppItemHolder;
import com.lge.lgworld.ui.cards.ContentItemHolder;
import com.lge.lgworld.ui.cards.SellerWatchItemHolder;

import java.util.ArrayList;
import java.util.List;

public class UpdateListFragment extends BaseContentFragment {

	/**
	 * Network queue from the hosting ComponentProvider, set in onCreateView; download requests go
	 * here, while list requests go to dataManager.
	 */
	private RequestQueue downloadManager;
	/**
	 * True while an update-all is running; updateHeaderButton reads it to offer Cancel instead of
	 * Update all.
	 */
	private boolean downloading = false;
	private ViewGroup headerContainer;

    protected LoadingStateListener host;
    
	/**
	 * Row holders: SellerWatchItemHolder for the watch store, AppItemHolder otherwise.
	 */
	class UpdateListAdapter extends ProductListAdapter {
		public UpdateListAdapter( final Context context, final List<Contents> items, final ImageLoader imageLoader,
				final DeviceType storeType, final InstallSource productType) {
			super(context, items, imageLoader, storeType, productType);
		}

		@Override
		protected ContentItemHolder createViewHolder(Context context, View root, DeviceType storeType, InstallSource productType) {
			if (DeviceType.WATCH == storeType) {
				return new SellerWatchItemHolder(context, root);
			} else {
				return new AppItemHolder(context, root);
			}
		}
	}

	/**
	 * When externalSdEnabled is set and the type is not A or D, a config-path check that holds shows a
	 * dialog and returns 2. Every other path shows a memory dialog and returns -1.
	 */
	private int checkStorageSpace( final long availableSize, final String type, final int retVal ){ 
		// memoryFull stays true only when the external-SD branch ran and its check did not hold,
		// which selects the full-memory text; otherwise the no-internal-memory text is shown.
		boolean memoryFull = true;

		if ( AppConfig.externalSdEnabled && !type.equals("A") && !type.equals("D") ){
			// isSpaceInsufficient returns true when the available bytes exceed the needed margin,
			// so this branch is the case where the config path has room.
			if ( true == isSpaceInsufficient( availableSize, type, StorageInfo.getConfigPathAvailableBytes() ) ){
				new DialogHelper( activity, dialogs ).showDialog(
						android.R.drawable.ic_dialog_alert,
						getString(R.string.sp_full_memory_title_NORMAL),
						getString(R.string.sp_full_popup_ics_2_not_in_storage_to_sd_NORMAL),
						getString(R.string.button_string_ok_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) { }
						});
				return 2;
			}
		}
		else{
			memoryFull = false;
		}
		
		String locationStr = "";
		if ( memoryFull ){
			locationStr = getString(R.string.sp_mem_full_NORMAL);
		}
		else{
			locationStr = getString(R.string.no_internal_memory);
		}
		
		new DialogHelper( activity, dialogs ).showDialog(android.R.drawable.ic_dialog_alert,
		            getString(R.string.sp_full_memory_title_NORMAL),
		            locationStr,
		            getString(R.string.button_string_ok_confirm),
		            new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(final DialogInterface dialog, final int which) {
		                	// Only this dialog forwards retVal; the config-path dialog above
		                	// closes without any action.
		                	handleDialogResult(retVal);
		                }
		            });
		return -1;
	}
	
	/**
	 * Returns -1 when no SD card is mounted (after showing a dialog), 1 when external storage has
	 * room, and otherwise whatever checkStorageSpace returns (2 or -1); the fragment argument only
	 * supplies strings, and internal bytes are logged but never compared.
	 */
	private int checkMemory(final Fragment fragment, final long availableSize, final String type, final int retVal) {
		final long internalAvailableBytes = StorageInfo.getInternalAvailableBytes();
		final long externalAvailableBytes = StorageInfo.getExternalAvailableBytes();
		String message = "";
		String title = "";

		LogUtil.logInfo("LG_WORLD", "chkMemory = internal=" + internalAvailableBytes + ";external=" + externalAvailableBytes);

		if (!StorageInfo.isExternalStorageMounted()) {
			LogUtil.logInfo("LG_WORLD", "chkMemory POP!!!!!");

			title = "";
			message = fragment.getString(R.string.util_chkmemory_not_exit_sd);
			new DialogHelper( activity, dialogs ).showOkDialog(title, message, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							handleDialogResult(retVal);
						}
					});
			return -1;
		}

		// External storage is checked first, so room there returns 1 without looking at the config
		// path.
		if( true == isSpaceInsufficient( availableSize, type, externalAvailableBytes) ){
			return 1;
		}

		return checkStorageSpace( availableSize, type, retVal );
	}
	
	private DownloadRequest createDownloadTask(final Contents element, final String filePath, final RequestParams params, final int typeIndex) {
		return createDownloadTaskWithMode(element, filePath, params, typeIndex, 2);
	}

	private DownloadRequest createDownloadTaskWithMode(final Contents element, final String filePath, final RequestParams params, final int typeIndex,
			final int downloadMode) {
		final String title = element.title;
		// Only the first app entry is read, so apps must not be empty; a missing drm object means
		// DRM is off, and a missing file object gives a null codec, signSha and usedSalt.
		final boolean isDrmMode = (element.apps.get(0).drm!=null)? element.apps.get(0).drm.isUse: false;
		final String soundCodec = (element.apps.get(0).file!=null)?element.apps.get(0).file.soundCodec:null;

		return new DownloadRequest(filePath, StoreApi.DOWNLOAD_APP, title, element.id, params,
                typeIndex, downloadMode, element, element.apps.get(0).isCdn, isDrmMode, soundCodec, element.apps.get(0).isPreload, (element.apps.get(0).file!=null)?element.apps.get(0).file.signSha:null, (element.apps.get(0).file!=null)?element.apps.get(0).file.usedSalt:null);
	}

	private String buildFilePath(final ArrayList<Contents> downloadList, final int index, final int storageMode, final String id, final String type){
		String result = "";
		
        // Types A and D get the basic path with .tmp appended; other types get a path that also
        // uses the item's categoryId and title.
        if ( (!type.equals("A")) && (!"D".equals(type)) ) {
            result = LgWorldStorageUtil.getContentPathWithSuffix(storageMode, id, type, downloadList.get(index).categoryId, downloadList.get(index).title);
        } else {
        	result = LgWorldStorageUtil.getContentPathBasic(storageMode, id, type) + ".tmp";
        }
        
        return result;
	}
	
	// apply Download list
	private void startDownloads(final int downloadMode, final List<Contents> contentsList) {
		if (contentsList == null) {
			return;
		}
	
		final boolean isExtStorageMounted = StorageInfo.isExternalStorageMounted();
		final ArrayList<Contents> downloadList = new ArrayList<Contents>();
	
		/* Make download list */
		for (int i=0; i<contentsList.size(); i++) {
			final String fileType = contentsList.get(i).apps.get(0).type;
			final String contentId = contentsList.get(i).id;
			
			// Returning here starts no download at all, so a single id already in the download
			// queue stops the whole batch.
			if (DownloadUtils.getDownloadStateById(contentId) != -1) {
				downloading = false;
				refreshList(contentsList);
				return;
			}
			
			addIfDownloadable(contentsList, isExtStorageMounted, downloadList, i, fileType);
		}
		
		// DownloadSizeHelper judges the whole batch first; each item is checked and enqueued only
		// if the batch passes.
		if (DownloadSizeHelper.canDownloadAll(downloadList)) {
			// if enough storage available than update
            for (int i = 0; i < downloadList.size(); i++) {
                long size = 0;
                // A missing file object or an unparseable size throws inside the try and leaves
                // size at 0.
                try {
                    size = Long.parseLong(downloadList.get(i).apps.get(0).file.size);
                } catch (Exception e) {
                }
                // retVal 0 is passed, so OK on a storage dialog does nothing in
                // handleDialogResult; an item for which checkMemory returns -1 is skipped, and the
                // loop goes on with the rest.
                int ret = checkMemory(UpdateListFragment.this, size, downloadList.get(i).apps.get(0).type, 0);
                if ((ret != 0) && (ret != 1) && (ret != 2)) {
                    continue;
                }

                final String contentsId = downloadList.get(i).id;
                updateDownloadProgress(contentsId, 0, false);

                final String fileType = downloadList.get(i).apps.get(0).type;
                // ret, which is 1 or 2 at this point, serves as the storage mode for the path.
                final String filePath = buildFilePath(downloadList, i, ret, contentsId, fileType);

                // prepare
                final int typeIndex = LgWorldStorageUtil.getTypeIndex(fileType);
                // The request carries the user's useq, the content id and type r.
                final RequestParams params = new RequestParams();
                final String useq = AppSettings.getInstance().getUseq();
                params.setParam("useq", useq);
                params.setParam("id", "" + contentsId);
                params.setParam("type", "r");

                // download task
                final DownloadRequest task = createDownloadTask(downloadList.get(i), filePath, params, typeIndex);
                updateDownloadProgress(contentsId, 0, false);
                enqueueDownload(task);
            }
			
		} else { // Not enough storage
			// The batch is dropped: the flag is cleared so the header goes back to Update all, and
			// the user is offered the app-management settings.
			downloading = false;
			refreshList(contentsList);
			showNotEnoughMemoryDialog();
		}
	}

	private void addIfDownloadable(final List<Contents> contentsInfoList, final boolean isExtStorageMounted, final ArrayList<Contents> downloadList, final int i, final String fileType) {
		// Types T, W, V and B are added only when external storage is mounted; any other type is
		// always added.
		if (fileType.equals("T") || fileType.equals("W") || fileType.equals("V") || fileType.equals("B")) { // these types need external storage
			if (isExtStorageMounted) {
				downloadList.add(contentsInfoList.get(i));
			}
		} else {
			downloadList.add(contentsInfoList.get(i));
		}
	}
	
	private void updateHeaderCount(int numApp) {
		if (headerContainer != null) {
			// A count of zero hides the header; otherwise the count text and its content
			// description are set, and the button is refreshed for the current downloading flag.
			if (numApp == 0) {
				headerContainer.setVisibility(View.GONE);
			} else {
				TextView countView = (TextView) headerContainer.findViewById(R.id.headerTotalText);
				String text = String.format(getString(R.string.my_apps_count), "" + numApp);
				countView.setText(text);
				countView.setContentDescription(text);
				updateHeaderButton();
				headerContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initHeader() {
		headerContainer = (ViewGroup) rootView.findViewById(R.id.header);
		// The header layout is inflated only into an empty container, so repeated bindViews calls
		// do not stack copies; the RTL variant is used when RTL is enabled.
		if (headerContainer.getChildCount() == 0) {
			final LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = vi.inflate(DeviceInfo.isRtlEnabled()?R.layout.list_header_button_rtol:R.layout.list_header_button, null);
			headerContainer.addView(view);
		}
		
		updateHeaderButton();
	}
	
	private void updateHeaderButton() {
        Button button = (Button) headerContainer.findViewById(R.id.headerButton);
        button.setSelected(true);
		// A new listener is attached on each call, switching between UpdateAllClickListener and
		// CancelAllClickListener with matching text, background and style.
		if (!downloading) {
            button.setText(R.string.sp_update_all_NORMAL);
            button.setContentDescription(button.getText());
            button.setOnClickListener(new UpdateAllClickListener());
            button.setBackgroundResource(R.drawable.list_update_button_selector);
            button.setTextAppearance(getContext(), R.style.general_title_bar_sub_title);
        } else {
            button.setText(R.string.sp_CANCEL_NORMAL);
            button.setContentDescription(button.getText());
            button.setOnClickListener(new CancelAllClickListener());
            button.setBackgroundResource(R.drawable.list_cancel_button_selector);
            button.setTextAppearance(getContext(), R.style.general_btn_small_red);
        }
    }
	
	private void showNotEnoughMemoryDialog() {
		new DialogHelper(activity, dialogs).showTwoButtonDialog("",
						getString(R.string.util_chkmemory_not_enough_memory),
						getString(R.string.button_string_ok_confirm),
						getString(R.string.button_string_cancel_cancellation),
						// ok
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								try {
									// OK opens the system app-management settings; if no activity
									// handles that intent, a not-found dialog is shown instead.
									startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
								} catch (ActivityNotFoundException e) {
									DialogUtil.showActivityNotFound(activity);
								}
							}
						},
						// cancel
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// Do nothing. It will just close a dialog.
							}
						});
	}
	
	@Override
	protected RequestParams createParams(int page) {
		RequestParams params = super.createParams(page);
		addTabParam(params);
		return params;
	}
	
	@Override
	protected void bindViews(View root) {
		super.bindViews(root);
		initHeader();
		// setNestedScrollingEnabled exists only from API 21, hence the version check.
		if (SdkVersion.apiAtLeast21) {
			listView2.setNestedScrollingEnabled(true);
		}
	}

	protected void enqueueDownload(final DownloadRequest request) {
		// The fragment's store and product type are stamped onto the request before it is queued.
		request.storeType = storeType;
		request.productType = productType;
		downloadManager.enqueue(request);
	}

	@Override
	protected void handleResponse(ProductListInfo response, Boolean isReset, int page) {
		// The base implementation is not called; items are filled later by prefetchImages on the
		// UI thread, not here.
		prefetchImages(response.contents);
		pageLoader.onPageLoaded(null, true, 0);
	}
	
	@Override
	protected void requestPage(final Boolean isReset, final int page) {
		// pageSize is set before the params are built, so the request asks for 200 items.
		pageSize = 200; // getting 200 items
		ApiRequest req = buildRequest();
		RequestParams params = createParams(page);
		RequestWrapper request = new RequestWrapper(req, params);
		ResultCallback<ProductListInfo> callback = new ResultCallback<ProductListInfo>() {
			@Override
			public void onResult(ProductListInfo response, Exception error) {
				LogUtil.logInfo("LG_WORLD", "onResponse - APPLIST");
				if (handleError(error, response)) {
					return;
				}
				// hasMore is set to true on every successful response.
				hasMore = true;
				if (countListener != null) {
					countListener.onTotalCount(response.totCount > 0 ? response.totCount : 0);
				}
				List<Contents> contentsList = response.contents;
				if (contentsList != null && contentsList.size() != 0) {
					for (Contents data : contentsList) {
						data.isPurchased = true;
					}
					
					handleResponse(response, isReset, page);
				} else {
					updateEmptyState();
				}
			}
		};
		dataManager.enqueueWithCallback(request, callback);
	}
	
	public void markAsDownloading(String contentId) {
		// Sets downloadState 17 on the first item with that id and refreshes the list; an unknown
		// id changes nothing.
		for (Contents contentInfo : items) {
			if (contentId.equals(contentInfo.id)) {
				contentInfo.downloadState = 17;
				refreshList(items);
				break;
			}
		}
	}
	
	public void resetDownloadState(String contentId, int state) {
		if (items == null) {
			return;
		}
		for (Contents contentInfo : items) {
			if (TextUtils.equals(contentInfo.id, contentId)) {
				// State 0 marks the item as not installed and state 5 resets its downloadState to
				// 0; any other state returns without a refresh.
				switch (state) {
				case 0:
					contentInfo.isInstalled = false;
					break;
				case 5:
					contentInfo.downloadState = 0;
					break;
				default:
					return;
				}
				refreshList(items);
				break; // for loop
			}
		}
	}
	
	public void updateDownloadProgress(String downloadingId, int progress, boolean isInstalled) {
		if( items != null){
			Contents content = null;
			for( Contents info : items){
				if ( TextUtils.equals(info.id, downloadingId) ){
					if ( isInstalled == false){
						// Progress 0 gives downloadState 1, 100 gives 3, and anything in between
						// gives 2; for example, progress 45 gives state 2 with downloadProgress
						// 45.
						if ( progress == 0 ){
							info.downloadState = 1;
						}
						else {
							info.downloadState = (progress==100)?3:2;
						}	
						info.downloadProgress = progress;
					}
					else {
						// An installed item is removed after the loop rather than inside it, so
						// the list is never changed while it is being iterated.
						content = info;
					}
					break;
				}
			}
			if( content != null){
					// remove the installed item from the list
					synchronized (this) {
						items.remove(content);
					}
					if( items.isEmpty() ){
						updateEmptyState();
					}
			}
		}
		
		// The host, the header and the adapter are updated on every call, even when no item
		// matched.
		host.onLoadingChanged( items.size()>0?true:false );
		
		updateHeaderCount(items.size());
		
		if (listAdapter != null &&
				(listAdapter.getCount() > 0)) {
				listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setItems(final List<Contents> contentsList) {
		// Only items with isUpdate are appended, and items is never cleared here, so callers must
		// clear it first, as reload does.
		for (Contents contentsInfo : contentsList) {
			if (contentsInfo.isUpdate) {
				items.add(contentsInfo);
			}
		}
	}

	public class UpdateAllClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Callback.onClick_ENTER(v);
			LogUtil.logInfo(UiConstants.LOG_TAG, "Update All");
			// The flag is set before refreshList, so the header rebuilt through updateHeaderCount
			// already shows Cancel.
			downloading = true;
			refreshList(items);
			startDownloads(2, items);
			Callback.onClick_EXIT();
		}
	}

	public class CancelAllClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Callback.onClick_ENTER(v);
			LogUtil.logInfo(UiConstants.LOG_TAG, "Cancel All");
			downloading = false;

			// States are reset before cancelling so the rows show as idle at once; then every
			// dataManager request and each item's download are cancelled.
			for (Contents item : items) {
				item.downloadState = 0;
				item.downloadProgress = 0;
			}

			refreshList(items);

			// cancel all.
			dataManager.cancel("ALL");
			for (Contents item : items) {
				downloadManager.cancel(item.id);
			}
			Callback.onClick_EXIT();
		}
	}

	protected boolean isSpaceInsufficient(final long filesize, final String type, final long storageAvailable) {
		// An unknown size of -1 gives false. Types A and D need more than three times the file
		// size, so 10 MB needs over 30 MB; other types need more than the size plus 10%, so
		// 10,000,000 bytes needs over 11,000,000.
		if (storageAvailable == -1) {
			return false;
		}
		
		if (type.equals("A") || type.equals("D")) {
			if (storageAvailable > filesize * 3) {
				return true; 
			} else {
				return false;
			}
		} else {
			if (storageAvailable > filesize + filesize * 0.100) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	protected void handleDialogResult(final int dialogResult) {
		// Only 1 finishes the activity; 0 and 2 do nothing, and any other value returns.
		switch (dialogResult) {
		case 0:
		case 2:
			break;
		case 1:
			activity.finish();
			break;
		default:
			return;
		}
	}

    @Override
    protected void prefetchImages(final List<Contents> contentsList) {
        if (listView2 != null && !contentsList.isEmpty()) {
            // The work is posted to listView2 so it runs on the UI thread, and it is skipped if
            // the activity is no longer available; an empty list posts nothing, so hideProgress is
            // not reached.
            listView2.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityUnavailable()) {
                        return;
                    }

                    // Purchase state is applied with the user's useq before the items are filtered
                    // and shown.
                    ContentsInstallChecker.applyPurchaseState(getActivity(), contentsList, dataSource.getUseq());
                    setItems(contentsList);
                    updateEmptyState();
                    hideProgress();
                    refreshList(items);
                    host.onLoadingChanged(items.isEmpty() ? false : true);
                    updateHeaderCount(items.size());
                }
            });
        }
    }

    @Override
    protected void updateAdapter() {
        // An adapter that already shows items is only notified; otherwise a new one is built over
        // items and attached to the grid for accessories or tablets, else to the list.
        if (listAdapter != null &&
                (listAdapter.getCount() > 0)) {
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter = new UpdateListAdapter(activity, items, dataHelper, storeType, productType);
            if (productType == InstallSource.ACCESSORY
                    || DeviceInfo.isTablet()) {
                gridView.setAdapter(listAdapter);
            } else {
                listView.setAdapter(listAdapter);
            }
        }
        listView2.setVisibility(View.VISIBLE);
    }

    protected void refreshList(List<Contents> contentsList) {
		// Does nothing without an adapter or a list; otherwise it replaces the adapter's items and
		// updates the header count and the footer.
		if (listAdapter != null && contentsList != null) {
            listAdapter.setItems(contentsList);
            updateHeaderCount(contentsList.size());
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            updateFooter();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity must implement both LoadingStateListener and ComponentProvider, because
		// these casts throw otherwise.
		host = (LoadingStateListener)activity;
		downloadManager = ((ComponentProvider)getActivity()).getNetworkQueue();

        return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void reload() {
    	showProgress();
    	if( items != null ){
    		// items is cleared before page 1 is requested because setItems only appends.
    		items.clear();    		
    	}
    	requestPage(true,1); // first page
    }

}
