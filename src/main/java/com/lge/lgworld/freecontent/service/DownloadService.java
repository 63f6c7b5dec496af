/*
 * Runs a download queue as a foreground IntentService that polls a shared list of requests and
 * moves each one through a numeric state machine. onHandleIntent puts the service in the
 * foreground and enters runQueue, which every 500 ms walks the static downloadQueue under its lock
 * and hands each request to a handler chosen by its downloadState. The static downloadState acts
 * as one global slot: a request claims it to start, and a failure blocks new starts until a cancel
 * frees it. Plain downloads run on one DownloadThread, while DRM and CDN downloads step through
 * sub-states (rights trigger, CDN URL request, wait, progress, thread end, file move), starting a
 * thread for each network step. Progress and errors go out as local broadcasts, notifications and
 * DownloadProvider status rows, and the service stops itself once the queue is empty.
 */
package com.lge.lgworld.freecontent.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.download.AppDownloadRecord;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.download.DownloadNotifier;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.lib.util.StorageManager;

import java.io.File;
import java.util.ArrayList;

public class DownloadService extends IntentService {
	
	private static final String TAG = "DownloadService";
	
	/**
	 * The one worker thread this service tracks. Each start replaces the reference, so every
	 * isAlive check sees only the most recent thread.
	 */
	private DownloadThread downloadThread;
	/**
	 * Public and static, so requests are shared across service instances. runQueue locks on this
	 * list while it dispatches, and it ends the service when the list is empty.
	 */
	public static ArrayList<DownloadRequest> downloadQueue = new ArrayList<DownloadRequest>();
	private boolean running;
	/**
	 * Global slot read by every handler: 0 lets the next request claim it, 1 means a download
	 * holds it, and 2 (set on failure) makes runQueue pass only the first entry to handlePending.
	 */
	public static int downloadState;
	/**
	 * Taken from the SHOW_NOTI extra (default true) and passed to each new DownloadNotifier.
	 */
	boolean showNotification = true;
	/**
	 * Static, so the foreground notification is built once per process and reused by later service
	 * instances.
	 */
	private static Notification notification = null;
	/**
	 * Alternates 1 and 0 across passes, because runQueue increments it and resets it when it
	 * reaches 2. Notification updates happen only on passes where it is 0.
	 */
	private int sleepCount = 0;
	
	/**
	 * The name given to super becomes the name of the IntentService worker thread that runs
	 * onHandleIntent.
	 */
	public DownloadService() {
		this("DownloadService");
	}

	public DownloadService(String name) {
		super(name);
	}
	
	/**
	 * Returns 0..100 for the notification and broadcasts. For a plain download it is
	 * cur*100/total, so 512 of 2048 bytes gives 25. For CDN, each of totalCount parts weighs
	 * 100/totalCount, so part 2 of 4 at 50 of 100 bytes gives 1*25 + 50/4 = 37.
	 */
	private long getProgressPercent(DownloadRequest downloadRequest) {
		long cur = downloadRequest.downloadedBytes;
		long total = downloadRequest.installedBytes;
		long pos = 0;
		if (downloadRequest.isCdn) {
			
			long seq = 1;
			try {
				seq = Long.parseLong(downloadRequest.cdnUrl);
			} catch (Exception e) {
			}
			// Only the last three digits of cdnUrl count as the part number, so 1002 becomes 2.
			// An unparsable cdnUrl counts as part 1.
			seq %= 1000;

			// Both divisors must be non-zero, or pos stays 0. With integer division and three
			// parts, a finished part 3 gives 66 + 33 = 99.
			if (downloadRequest.totalCount != 0 && total != 0) {
				pos = (((seq - 1) * (100 / downloadRequest.totalCount)) + (((cur * 100) / total) / downloadRequest.totalCount));
			}
			LogUtil.logInfo(TAG, "getCurrentPos curr=" + pos
					+ ";seq=" + seq + ";appinfo.m_nTotalCount=" + downloadRequest.totalCount + ";pos=" + cur);
		} else {
			// A zero total, for example before sizes are known, reports 0 instead of dividing by
			// zero.
			if (total == 0)
				return 0;
			pos = (cur * 100) / total;
		}
		return pos;
	}
	
	// Not connected: never. Wi-Fi: always. Otherwise only below 20 MB or when the limit setting is off.
	private boolean isDownloadAllowed(int fileSize) {
		final boolean settingFlag = AppSettings.getInstance().isMobileDataLimitEnabled();
		// fileSize is the byte count parsed from the app's file size. When the size is missing it
		// is 0, which always passes the 20 MB test.
		return NetworkUtils.getConnectState(getBaseContext()) != 0
				&& (1 == NetworkUtils.getConnectState(getBaseContext())
				|| 20971520 > fileSize || !settingFlag);
	}
	
	/**
	 * Runs only for the first queue entry while the global state is 2. A request in state 5 or 6
	 * is cancelled, which usually frees the slot. Otherwise every request still at 0 moves to
	 * ready (1) with a notifier, so it waits instead of starting.
	 */
	private void handlePending(DownloadRequest downloadRequest) {

		if (downloadRequest.downloadState == 5 || downloadRequest.downloadState == 6) {
			cancelDownload(downloadRequest);
		}
		else {
			int size = downloadQueue.size();
			for(int i = 0; i<size; i++){
				DownloadRequest oItem = downloadQueue.get(i);
				if( oItem.downloadState == 0){
					oItem.downloadState = 1;
					oItem.notifier = new DownloadNotifier(this, showNotification);
					oItem.notifier.notifyDownloading(oItem);
				}
			}
			
		}
	}
	
	/**
	 * Handles a new request (state 0). If the network rule blocks it and another download holds
	 * the slot, it waits at 1 with an error broadcast; if the slot is free, the request fails. If
	 * allowed, it waits at 1 while the slot is busy, or claims the slot and moves to state 2.
	 */
	private void startDownload(DownloadRequest downloadRequest) {
		int fileFullSize = 0;
		// The size string comes from the first app entry, and Integer.parseInt throws on a
		// non-numeric value.
		if (null != downloadRequest.contents.apps.get(0).file
				&& !TextUtils.isEmpty(downloadRequest.contents.apps.get(0).file.size)) {
			fileFullSize = Integer.parseInt(downloadRequest.contents.apps.get(0).file.size);
		}

		LogUtil.logInfo(TAG, "fileFullSize= " + fileFullSize);
		if (!isDownloadAllowed(fileFullSize)) {
			
			LogUtil.logInfo(TAG, "CommVars.g_nDownloadState= "+downloadState);
			
			if (downloadState == 1) {
				downloadRequest.downloadState = 1;
				downloadRequest.notifier = new DownloadNotifier(this, showNotification);
				downloadRequest.notifier.notifyDownloading(downloadRequest);
				showServiceException(downloadRequest.appId);
			}
			else if (downloadState == 0) {
				
				failDownload(downloadRequest);
			}

		}
		else{
			LogUtil.logInfo(TAG, "downPk.m_nDownloadState = LGAppStoreApplication.DOWNLOADSTATE_NONE="+downloadState);
			downloadRequest.notifier = new DownloadNotifier(this, showNotification);
			downloadRequest.notifier.notifyDownloading(downloadRequest);
			if(downloadState == 1){
				downloadRequest.downloadState = 1;
			}
			else if( downloadState == 0 ){
				downloadState = 1;
				downloadRequest.downloadState = 2;
				
				LogUtil.logInfo(TAG, "downPk.m_bIsDrm=" + downloadRequest.isDrm
						+ ";downPk.m_bIsCdn=" + downloadRequest.isCdn);
	
				// Only plain downloads get a thread here, at sub-state 5. DRM and CDN requests
				// keep their sub-state, and dispatchSubState drives them on the next pass.
				if (downloadRequest.isDrm == false && downloadRequest.isCdn == false) {
					downloadRequest.subState = 5;
					
					downloadThread = new DownloadThread(DownloadService.this, downloadRequest);
					downloadThread.start();
				}
			}
			
		}
		// Reached on every path, so the provider shows DOWNLOADING even when the request has just
		// failed or only waits.
		DownloadProvider.insertAppStatus(this, downloadRequest.appId, DownloadStatus.DOWNLOADING);
	}
	
	/**
	 * Handles ready requests (state 1). It claims the free slot the same way startDownload does,
	 * but creates no notifier and writes no provider status. While the slot is held, the request
	 * simply stays at 1 and is checked again on the next pass.
	 */
	private void resumeDownload(DownloadRequest downloadRequest) {
		int fileFullSize = 0;
		if (null != downloadRequest.contents.apps.get(0).file
				&& !TextUtils.isEmpty(downloadRequest.contents.apps.get(0).file.size)) {
			fileFullSize = Integer.parseInt(downloadRequest.contents.apps.get(0).file.size);
		}

		// A blocked request fails only when the slot is free. Otherwise it stays ready and is
		// rechecked every 500 ms.
		if (!isDownloadAllowed(fileFullSize)) {
			
			
			if(downloadState == 0 ){
				
				failDownload(downloadRequest);
			}

		}
		else{
			LogUtil.logInfo(TAG, "downPk.m_nDownloadState = DOWNLOADSTATE_READY===LGAppStoreApplication.g_bDownloading=" + downloadState);
			if( downloadState == 0 ){
				downloadState = 1;
				downloadRequest.downloadState = 2;
				
				if (downloadRequest.isDrm == false && downloadRequest.isCdn == false) {
					downloadRequest.subState = 5;
					
					downloadThread = new DownloadThread(DownloadService.this, downloadRequest);
					
					downloadThread.start();
				}
			}
			
			
		}
	}

	private void dispatchSubState(DownloadRequest downloadRequest) {

		LogUtil.logInfo(TAG, "downPk.m_nCurrentSize=" + downloadRequest.downloadedBytes
				+ ";downPk.m_nTitalSize=" + downloadRequest.installedBytes
				+ ";downPk.m_nDownloadState_SubState="
				+ downloadRequest.subState + ";downPk.m_sAuthUrl="
				+ downloadRequest.authUrl);

		// Sub-state 2, or any value without a case, does nothing on this pass.
		switch (downloadRequest.subState) {

		case 0: // begin

			prepareDownload(downloadRequest);
			break;

		case 1: // ROAP trigger needed

			requestRoapTrigger(downloadRequest);
			break;

			
		case 4: // waiting

			handleWaitSubState(downloadRequest);
			break;

		case 3: // CDN URL needed

			requestCdnUrl(downloadRequest);
			break;

		case 5: // in progress

			updateProgress(downloadRequest);
			break;

		case 6: // wait for the thread to end

			checkThreadAlive(downloadRequest);
			break;

		case 7: // move the downloaded file

			verifyStorage(downloadRequest);
			break;
		}
	}

	/**
	 * Restarts a failed or paused request (state 11), but only while the global state is 1.
	 * Otherwise the request stays at 11 untouched.
	 */
	private void loadDownloadInfo(DownloadRequest downloadRequest) {
		if (downloadState == 1) {
			
			downloadRequest.failCode = 0;

			// DRM and CDN requests reload their saved CDN row, using only the first row of the
			// cursor, and then restart the sub-state machine from 0.
			if (downloadRequest.isCdn == true || downloadRequest.isDrm == true) {
				if (AppStoreDbHelper.getInstance(this).isCdnRegistered(downloadRequest.appId)) {
					Cursor cursor = AppStoreDbHelper.getInstance(this).queryCdnById(downloadRequest.appId, true);
					AppDownloadRecord record = null;

					if (cursor != null) {
						if (cursor.getCount() > 0) {
							while (cursor.moveToNext()) {
								record = new AppDownloadRecord(cursor);
								break;
							}
						}
						cursor.close();
					}
					if (record != null) {
						downloadRequest.isDrmRODownload = record.isDrmRODownload;
						downloadRequest.isDrm = record.isDrm;
						downloadRequest.totalCount = record.totalCount;
						downloadRequest.authUrl = record.authUrl;
						downloadRequest.downloadUrl = record.downloadUrl;
						downloadRequest.failInfo = record.downFailInfo;
						downloadRequest.fileDownloadInfo = record.fileDownloadInfo;
					}
				}
				downloadRequest.downloadState = 2;
				downloadRequest.subState = 0;
			} else {
				// Plain downloads start again from zero bytes. Sub-state 7 keeps its place without
				// a thread, so the next dispatch runs verifyStorage on the file already fetched.
				downloadRequest.downloadedBytes = 0;
				downloadRequest.installedBytes = 0;
				downloadRequest.downloadState = 2;

				if (downloadRequest.subState != 7) {
					
					downloadThread = new DownloadThread(DownloadService.this, downloadRequest);
					downloadThread.start();
				}
			}
		}
	}
	
	/**
	 * Records the finished app and reports completion. It neither changes this request's state nor
	 * frees the global slot.
	 */
	private void completeDownload(DownloadRequest downloadRequest){
		
		AppRecord appRecord = new AppRecord(downloadRequest);
		ContentValues values = new ContentValues();
		values.clear();
		
		Cursor _cur = AppStoreDbHelper.getInstance(this).queryUserInstallList(true);
		
		boolean status = false;
		if (_cur != null) {
			
			if(_cur.getCount() > 0) {
				
				// Scans every row of the user install list, so an appId already present is never
				// inserted a second time.
				while (_cur.moveToNext()) {
					AppRecord oPack = new AppRecord(_cur);
					if (oPack.appId.equals(downloadRequest.appId)) {
						status = true;
					}
				}
			}
			
			_cur.close();
		}
		
		if (status == false) {
			appRecord.toContentValues(values);
			LogUtil.logInfo(TAG, "Insert!! Install DB    downPk.m_nDownloadAppType=" + downloadRequest.downloadingApiType
					+ ";downPk.getPackageName=" + downloadRequest.contents.apps.get(0).name
					+ " version : " + downloadRequest.contents.apps.get(0).iVersion);
			
			
			AppStoreDbHelper.getInstance(this).insertInstall(values);			
		}
		
		// The saved CDN row is needed only to resume, so it is removed once the download
		// completes.
		if (downloadRequest.isDrm == true || downloadRequest.isCdn == true) {
			if (AppStoreDbHelper.getInstance(this).isCdnRegistered(downloadRequest.appId) == true) {
				AppStoreDbHelper.getInstance(this).deleteCdnById(downloadRequest.appId);
			}
		}

		if (downloadRequest.notifier != null) {
			downloadRequest.notifier.notifyDownloadComplete(appRecord);
		}
		else {
			LogUtil.logInfo(TAG, "downPk.m_oDownloadNotification = Null!!");
		}
		
		// The analytics event is logged only when the price type is exactly FREE, and the event
		// name is built from the content title.
		if(downloadRequest.contents.price != null 
				&& downloadRequest.contents.price.type != null 
				&& "FREE".equals(downloadRequest.contents.price.type)){
			AppboyHelper.logEvent(DownloadService.this, "무료 다운로드_" + downloadRequest.contents.title, null);
		}
		
		DownloadProvider.updateStatus(this, downloadRequest.appId, DownloadStatus.DOWNLOAD_COMPLETE);
	}

	private void handleCancelState(DownloadRequest downloadRequest) {
		cancelDownload(downloadRequest);
	}

	/**
	 * Sub-state 0 for DRM and CDN requests. Type "I" goes straight to a plain thread whatever its
	 * flags. A DRM request without a rights object first moves to sub-state 1. A request with
	 * neither flag returns without changing anything.
	 */
	private void prepareDownload(DownloadRequest downloadRequest) {
		
		if (TextUtils.equals("I", downloadRequest.contents.apps.get(0).type)) {
			
			
			downloadRequest.subState = 5;
			downloadThread = new DownloadThread(DownloadService.this, downloadRequest);
			downloadThread.start();
			
		} else {
		
			if (downloadRequest.isDrm) {
				if (!downloadRequest.isDrmRODownload) {
					downloadRequest.subState = 1;
					return;
				}
			} else if (!downloadRequest.isCdn) {
				return;
			}
			
			// An empty authUrl, or an empty fileDownloadInfo for DRM, moves to sub-state 3 to
			// fetch the CDN URLs first.
			if (downloadRequest.authUrl.equals("")
					|| (downloadRequest.isDrm && downloadRequest.fileDownloadInfo.equals(""))) {
				downloadRequest.subState = 3;
				return;
			}
			
			// Returns while the tracked thread is still alive, so the same checks repeat on the
			// next pass.
			if (downloadThread != null && (downloadThread == null || downloadThread.isAlive())) {
				return;
			}

			if (downloadRequest.isDrm == true) {
				LogUtil.logInfo( TAG,
						"CommVars.DOWNLOADSTATE_SUBSTATE_NONE downPk.m_sFileDownloadInfo="
								+ downloadRequest.fileDownloadInfo);
				// When fileDownloadInfo has no '0' character, no part is started: sub-state 6 ends
				// the download once no thread is alive.
				if (!downloadRequest.fileDownloadInfo.contains("0")) {
					downloadRequest.subState = 6;
					return;
				}

				// Only the DRM branch applies the network rule here; the CDN branch below starts
				// without it.
				if (!isDownloadAllowed(Integer.parseInt(downloadRequest.contents.apps.get(0).file.size))) {
					
					failDownload(downloadRequest);
					
					return;
				}
				
				downloadRequest.subState = 5;
				downloadThread = new DownloadThread(DownloadService.this, downloadRequest, StoreApi.DOWNLOAD_APP_CDN);
				downloadThread.start();
			} else if (downloadRequest.isCdn) {
				if (!downloadRequest.fileDownloadInfo.contains("0")) {
					downloadRequest.subState = 6;
					return;
				}
				
				downloadRequest.subState = 5;
				downloadThread = new DownloadThread(DownloadService.this, downloadRequest, StoreApi.DOWNLOAD_APP_CDN);
				downloadThread.start();
			}
			
		}
	}

	/**
	 * Sub-state 1. It rebuilds the request parameters from the appId and the user sequence, and
	 * starts the trigger request. It moves to waiting (4) at once, where a DRM request stays idle
	 * until isDrmRODownload is true.
	 */
	private void requestRoapTrigger(DownloadRequest downloadRequest) {
		downloadRequest.source.clearParams();
		downloadRequest.source.setParam("appid", downloadRequest.appId);
		downloadRequest.source.setParam("useq", AppSettings.getInstance().getUserSeq());
		downloadThread = new DownloadThread(DownloadService.this, downloadRequest, StoreApi.REQ_ROAP_TRIGGER);
		downloadThread.start();

		downloadRequest.subState = 4;
	}

	private void requestCdnUrl(DownloadRequest downloadRequest) {
		// The sub-state is not changed here: the thread sets waiting (4) once it has the CDN urls.
		// While it stays 3, each pass that finds no live thread starts another request.
		if (downloadThread == null || (downloadThread != null && !downloadThread.isAlive())) {
			
			if (downloadThread != null)
				LogUtil.logInfo(TAG, "DOWNLOADSTATE_SUBSTATE_REQ_CDNURL mThread="
						+ downloadThread.isAlive());
			
			downloadThread = new DownloadThread(DownloadService.this, downloadRequest, StoreApi.CDN_URL);
			downloadThread.start();
		}
	}
	
	/**
	 * Sub-state 4. A CDN request that is DRM with a rights object, or not DRM at all, starts its
	 * CDN download once no thread is alive. Any other DRM request waits without change.
	 */
	private void handleWaitSubState(DownloadRequest downloadRequest) {
		if( downloadRequest.isDrm == true){
			if(downloadRequest.isDrmRODownload == true){
				// if Authurl is empty, we have to call rerequest CDN url!!!
				if( downloadRequest.isCdn == true){
					LogUtil.logInfo(TAG, "DOWNLOADSTATE_SUBSTATE_WAIT :: downPk.m_bIsCdn="
							+ downloadRequest.isCdn + ";downPk.m_sAuthUr="
							+ downloadRequest.authUrl);
					if( downloadRequest.authUrl.equals("") ){
						downloadRequest.subState = 3;
						return;
					}
					
	
					// The network rule is checked just before the thread starts, and only for the
					// DRM case.
					if(downloadThread == null || (downloadThread != null && downloadThread.isAlive() == false)){
						if (!isDownloadAllowed(Integer.parseInt(downloadRequest.contents.apps.get(0).file.size))) {
							// start Notification and show error Log
							
							failDownload(downloadRequest);
							
							return;
						}
						
						downloadRequest.subState = 5;
						LogUtil.logInfo(TAG, "DOWNLOADSTATE_SUBSTATE_WAIT :: mThread.start();");
						
						downloadThread = new DownloadThread(DownloadService.this, downloadRequest, StoreApi.DOWNLOAD_APP_CDN);
						downloadThread.start();
					}
				}
			}
		} else if (downloadRequest.isCdn == true) {
			
			LogUtil.logInfo(TAG, "DOWNLOADSTATE_SUBSTATE_WAIT :: downPk.m_bIsCdn="
					+ downloadRequest.isCdn + ";downPk.m_sAuthUr="
					+ downloadRequest.authUrl);
			if( downloadRequest.authUrl.equals("") ){
				downloadRequest.subState = 3;
				return;
			}
			
			// A non-DRM CDN request starts without the network rule.
			if(downloadThread == null || (downloadThread != null && downloadThread.isAlive() == false)){
				downloadRequest.subState = 5;
				LogUtil.logInfo(TAG, "DOWNLOADSTATE_SUBSTATE_WAIT :: mThread.start();");
				
				downloadThread = new DownloadThread(DownloadService.this, downloadRequest, StoreApi.DOWNLOAD_APP_CDN);
				downloadThread.start();
			}
		}
	}


	/**
	 * Sub-state 5, which does nothing until the first bytes arrive. When the byte counts match, a
	 * CDN request fetches its next part or moves to sub-state 6, and a plain request moves to
	 * complete (3).
	 */
	private void updateProgress(DownloadRequest downloadRequest) {
		long cur = 0;
		long prev = 0;

		if (downloadRequest.downloadedBytes != 0) {
			LogUtil.logInfo(TAG, "downPk.m_nCurrentSize="+downloadRequest.downloadedBytes+";downPk.m_nTitalSize="+downloadRequest.installedBytes);

			if( downloadRequest.downloadedBytes == downloadRequest.installedBytes){
				if( downloadRequest.isCdn == true )
				{
					DownloadRequest next = null;
					try {
						// An exception while reading the next part's info fails the whole request.
						next = DownloadUtils.getNextFileDownloadInfo(
								DownloadService.this, downloadRequest);
					} catch (Exception e) {
						e.printStackTrace();
						failDownload(downloadRequest);
						return;
					}
					
					if (next != null) {
						next.downloadedBytes = 0;
						downloadRequest.downloadState = 2;
						downloadRequest.subState = 5;
						// The new thread is given downloadRequest itself, not next.
						downloadThread = new DownloadThread(DownloadService.this, downloadRequest, StoreApi.DOWNLOAD_APP_CDN);
						downloadThread.start();
						LogUtil.logInfo(TAG, "DB CDN NEXT Download Start !!");
					}
					else{
						
						downloadRequest.subState = 6;
					}
				}
				else{
					
					downloadRequest.downloadState = 3;
				}
			}

			cur = getProgressPercent(downloadRequest);
			prev = downloadRequest.lastReportedBytes;
			// lastReportedBytes holds the last percent shown, not bytes, so prev becomes the
			// percent gained since then, never below 0. For example, last 10 and now 14 gives 4.
			prev = cur - prev;
			if( prev < 0) prev = 0;
			
			int pos = (int) cur;
			// No progress broadcast is sent at 100; the outcome comes from completion or failure
			// instead.
			if (pos != 100) {
			    Intent i = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOADING");
			    i.putExtra("AppID", downloadRequest.appId);
			    i.putExtra("DownloadPos", pos);
			    i.putExtra("DownloadState", downloadRequest.downloadState);
			    i.putExtra("DownFailCode", 900);
			    
			    LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(i);
			    
			    LogUtil.logInfo(TAG, "cur = "+cur+";downPk.m_nPrevCurrPercent="+downloadRequest.lastReportedBytes);

		    }
		    
			LogUtil.logInfo(TAG, "GC DownloadService sendBroadcast nCountSleep=" + sleepCount);
			
			// update the notification only every 3 percent, on every other loop pass
			if (prev >= 3 && sleepCount == 0 && downloadRequest.notifier != null ) {
				LogUtil.logInfo(TAG, "GC DownloadService updateActiveNotification nCountSleep=" + sleepCount + ";cur = "+cur+";downPk.m_nPrevCurrPercent="+downloadRequest.lastReportedBytes);
				downloadRequest.lastReportedBytes = cur;
				downloadRequest.notifier.showProgress(downloadRequest, cur);
			}
			else{
				LogUtil.logInfo(TAG, "downPk.m_oDownloadNotification = Null!!");
			}
		}
	}

	/**
	 * Sub-state 7. The file goes to internal storage only if free internal space is more than
	 * three times its size, so a 50 MB file needs over 150 MB free. Any exception while measuring
	 * means external storage.
	 */
	private void verifyStorage(DownloadRequest downloadRequest) {

		boolean isInternal = false;
		boolean isFailed = true;

		try {

			long filesize = (new File(downloadRequest.packagePath)).length();

			if (StorageInfo.getInternalAvailableBytes() > (3 * filesize)) {
				isInternal = true;
			}

			LogUtil.logInfo(TAG, "MemoryStatus.getAvailableInternalMemorySize() = "
					+ StorageInfo.getInternalAvailableBytes()+ ";filesize="+filesize + ";internal="+isInternal);

		} catch (Exception e) {
			isInternal = false;
		}

		try {

			// isFailed is cleared only when the copy returns without an exception.
			DownloadUtils.copyDownloadedFile(this, downloadRequest, isInternal);

			isFailed = false;

		} catch (Exception e) {

		}

		// On a failed copy, both the request and the global slot are marked failed, and a
		// broadcast is sent with position -10, state 4 and fail code 989.
		if (isFailed) {
			downloadRequest.downloadState = 11;
			downloadState = 2;

			Intent i = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOADING");
			i.putExtra("AppID", downloadRequest.appId);
			i.putExtra("DownloadPos", -10);
			i.putExtra("DownloadState", 4);
			i.putExtra("DownFailCode", 989);
			i.putExtra("DownFailMsg", "");
			
			LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(i);
			

		} else {

			// A plain download moves to complete. A CDN download goes to sub-state 6 to wait for
			// its thread.
			if (downloadRequest.isCdn == false) {
				downloadRequest.downloadState = 3;
			} else {
				downloadRequest.subState = 6;
			}

			
		}
	}
	
	/**
	 * Sub-state 6. Once no tracked thread is alive, the request becomes complete (3) and
	 * completeDownload runs on the next pass.
	 */
	private void checkThreadAlive(DownloadRequest downloadRequest) {
		if (downloadThread == null || (downloadThread != null && !downloadThread.isAlive())) {
			downloadRequest.subState = 4;
			downloadRequest.downloadState = 3;
		}
	}
	

	/**
	 * Stops and removes one request. It cancels the notification whose id is the numeric appId (a
	 * non-numeric id is ignored), marks the provider row failed, stops the thread unless it
	 * belongs to another live request, deletes the saved CDN row and the partial file, and marks
	 * the request 6.
	 */
	private void cancelDownload(DownloadRequest downloadRequest) {

		LogUtil.logInfo(TAG,
				"ACTION_UST_DOWNLOAD_CANCEL id=" + downloadRequest.appId);
		if (downloadRequest.notifier != null) {
			try {
				downloadRequest.notifier.cancel(Integer
						.parseInt(downloadRequest.appId));
			} catch (Exception e) {
			}
		} else {
			LogUtil.logInfo(TAG, "downPk.m_oDownloadNotification = Null!!");
		}
		
		DownloadProvider.updateStatus(this, downloadRequest.appId, DownloadStatus.DOWNLOAD_FAILED);

		// A live thread of another request is that request's download: it is neither stopped nor
		// its slot freed.
		boolean otherRunning = downloadThread != null && downloadThread.appInfo != downloadRequest && downloadThread.isAlive();
		if (downloadThread != null && !otherRunning) {
			LogUtil.logInfo(TAG, "ACTION_UST_DOWNLOAD_CANCEL mThread STOP");
			downloadThread.cancel();
		}

		if (downloadRequest.isCdn == true || downloadRequest.isDrm == true) {
			if (AppStoreDbHelper.getInstance(this).isCdnRegistered(downloadRequest.appId) == true) {
				AppStoreDbHelper.getInstance(this).deleteCdnById(downloadRequest.appId);
			}
		}

		File file = new File(downloadRequest.packagePath);
		
		// With externalSdEnabled, the storage util decides which paths count as internal. Otherwise,
		// any path outside external storage counts as internal.
		if (AppConfig.externalSdEnabled ? LgWorldStorageUtil.isInternalPath(file)
				: !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			LogUtil.logInfo(TAG, "mAppinfo.m_sPackagePath==" + downloadRequest.packagePath);

			// When StorageManager is enabled, the stored copy is removed by the numeric appId. A
			// path with no '/' is a bare name, deleted through Context.deleteFile in the app's
			// private files directory.
			if (StorageManager.getInstance().isEnabled()) {
				try {
					StorageManager.getInstance().deleteImage(String.valueOf(Integer.parseInt(downloadRequest.appId)));
				} catch (NumberFormatException e) {
					LogUtil.logInfo(TAG, "Delete Fails!!!");
				}
			} else if (downloadRequest.packagePath.contains("/")) {
				file.delete();
			} else {
				deleteFile(downloadRequest.packagePath);
			}
		} else if (file.exists()) {
			if (file.delete()) {
				LogUtil.logInfo(TAG, "Delete DownloadService LGAppStoreApplication.DOWNLOADSTATE_CANCEL:" + downloadRequest.appId);
			}
			else {
				LogUtil.logInfo(TAG, "Delete Fails!!!");
			}
		}
		
		// The slot is freed only when no other request's thread is still running.
		if (!otherRunning) {
			downloadState = 0;
		}
		
		downloadRequest.downloadState = 6;
		
		// Broadcast on every cancel so listeners can drop this appId.
		Intent notifyIntent = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL");
		notifyIntent.putExtra("Cancel_Id", downloadRequest.appId);
		
		LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(notifyIntent);
	}
	
	/**
	 * Marks the global slot failed (2), which makes runQueue stop starting requests. The request
	 * moves to state 11 with fail code 990, and plain downloads reset to sub-state 5.
	 */
	private void failDownload(DownloadRequest downloadRequest) {
		LogUtil.logInfo(TAG, "Global Download state = " + downloadState);
		LogUtil.logInfo(TAG, "downPk.m_nDownloadState_SubState= " + downloadRequest.subState);
		
		downloadState = 2;
		
		downloadRequest.downloadState = 11;
		downloadRequest.failCode = 990;

		if(downloadRequest.isDrm == false && downloadRequest.isCdn == false){
			downloadRequest.subState = 5;
		}
		
		// notifyPaused needs a notifier, so one is created and shown as downloading first.
		if (downloadRequest.notifier == null) {
			
			downloadRequest.notifier = new DownloadNotifier(this, showNotification);
			downloadRequest.notifier.notifyDownloading(downloadRequest);
		}
		
		downloadRequest.notifier.notifyPaused(downloadRequest);
		
		showServiceException(downloadRequest.appId);
	}
	
	/**
	 * Runs on the IntentService worker thread and returns only after the queue empties. Each pass
	 * dispatches entries in list order, and a handler can change the global state for the entries
	 * after it. For example, a failure in entry 0 sends entry 1 to handlePending in the same pass.
	 */
	void runQueue() {
		running = true;
		sleepCount = 0;
		while (true) {
			synchronized (this) {
				if (!running)
					return;
			}
			synchronized (downloadQueue) {
				
				downloadQueue.trimToSize();
				for(int i = 0; i<downloadQueue.size(); i++){
					DownloadRequest downloadRequest = downloadQueue.get(i);
					
					// While the slot is failed, only the first entry is examined, and the pass
					// ends after it.
					if (downloadState == 2) {
						
						handlePending(downloadRequest);
						break;
					}
					

					if (downloadRequest.downloadState == 0) {
						startDownload(downloadRequest);
					} else if( downloadRequest.downloadState == 1 ){ // ready...
						
						resumeDownload(downloadRequest);
						
					} else if (downloadRequest.downloadState == 2) {
						
						dispatchSubState(downloadRequest);
						
					} else if (downloadRequest.downloadState == 11) {
						
						loadDownloadInfo(downloadRequest);
					
					} else if( downloadRequest.downloadState == 3){ // on complete
						
						completeDownload(downloadRequest);
						
					} else if (downloadRequest.downloadState == 5) 
					{	
						handleCancelState(downloadRequest);
					}
				}
				

			}
			
			downloadQueue.trimToSize();
			// After stopSelf, the loop still sleeps once; the next iteration sees running false
			// and returns, ending onHandleIntent.
			if (downloadQueue.size() == 0) {

				LogUtil.logInfo(TAG, "Moo sDownloadInfo Size = 0");
				running = false;
				stopSelf();
			}
			
			try {
				
				sleepCount++;
				
				if(sleepCount % 2 == 0){
					sleepCount = 0;
				}
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Broadcasts state 4 with fail code 1011 for the given appId, without a DownloadPos extra.
	 */
	void showServiceException(String Id) {
		
		LogUtil.logInfo(TAG, "showServiceException");
		
		Intent i =  new Intent("com.lge.lgworld.intent.action.UST_DOWNLOADING");
		
		i.putExtra("AppID", Id);
		i.putExtra("DownloadState", 4);
		i.putExtra("DownFailCode", 1011);
		
		LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(i);
	}
	
	/**
	 * Posts the notification under id 1, the same id onHandleIntent passes to startForeground, so
	 * both refer to one status bar entry.
	 */
	public Notification createNotification() {
		Notification noti = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.polling_icon)
		.setChannelId("download")
		.setContentTitle((CharSequence) getString(R.string.app_name))
		.setContentText((CharSequence) getString(R.string.c2dm_downloading))
		.setAutoCancel(false)
		.build();

		NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, noti);

		return noti;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logInfo(TAG, "onDestory");
		
		// true removes the foreground notification as well as the foreground state.
		stopForeground(true);
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// getActiveNotifications exists only from API 23. It lists this app's posted
		// notifications, and every ongoing one is cancelled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				StatusBarNotification[] activeNotifkeyicaton = notificationManager.getActiveNotifications();
				
				if (activeNotifkeyicaton != null) {
					for (StatusBarNotification snb : activeNotifkeyicaton) {
						if (snb.isOngoing()) {
							notificationManager.cancel(snb.getId());
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logInfo(TAG, "MOS ISSUE");
			}
		}
		
	}

	/**
	 * IntentService handles intents one at a time, so intents that arrive while runQueue is
	 * looping wait until the queue empties. Each one then starts a fresh loop over whatever the
	 * queue holds.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// A null intent, as after a sticky restart, keeps the previous showNotification value.
			showNotification = intent.getBooleanExtra("SHOW_NOTI", true);
		}
		LogUtil.logInfo(TAG, "SHOW_NOTIFICATION : "+showNotification);
		if (notification == null) {
			notification = createNotification();
		}
		startForeground(1, notification);
		runQueue();
		
	}

	/**
	 * Returns START_STICKY instead of the IntentService default, so the system may restart the
	 * service after it is killed and deliver a null intent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return Service.START_STICKY;
	}

}
