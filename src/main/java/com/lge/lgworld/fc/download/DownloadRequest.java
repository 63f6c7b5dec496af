/*
 * Carries the state of one download job. Identity and package data come from the caller, and the
 * user, country and language are read from AppSettings when the object is built. The remaining
 * fields hold mutable progress state: download state, byte counts, retries and URLs.
 * DownloadNotifier reads request.notifier.notifyFlag, so notifier must be set before those calls.
 */
package com.lge.lgworld.fc.download;

import com.lge.lgworld.fc.api.ApiRequest;
import android.text.TextUtils;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.LogUtil;

public class DownloadRequest {
	
	public boolean isCdn = false;
	
	public String appId;
	public String userId;
	public String connectCountry;	
	public String connectLanguage;	
	
	public RequestParams source;
	public String extraInfo;
	
	public String appName;
	public String packagePath;
	public int packageType; // 패키지 타입
	
	public Contents contents;
	
	public String mimeType;
	public int downloadingApiType;
	public ApiRequest options;
	
	public int totalCount;
	public String authUrl = ""; 	//인증 정보 주소
	public String downloadUrl = "";
	public String fileDownloadInfo = "";
	public String failInfo;
	
	public boolean isDrm; // Drm 여부
	public boolean isDrmRODownload; // Drm 다운로드 여부.. 

	public DeviceType storeType;
	public InstallSource productType;
	
	public long lastReportedBytes = 0;
	public int downloadState;
	public int subState;
	public int failCode;
	public long fileSize = 0;
	public long downloadedBytes;
	public long installedBytes;
	public int retryCount = 0;
	public long cdnFileSize; 

	public String cdnUrl = "";
	public String downloadFileInfo;
	public String statusText;
	
	public DownloadNotifier notifier;
	
	public boolean isWatchDevice = false;
	public String soundTypeCode = "";
	
	public String extraData;

	public String extraData2;
	
	public int installProgress;
	/**
	 * Resets the progress fields to zero or empty. storeType, productType, notifier, subState and
	 * failCode are not set here. When contentsParam is non-null, its apps list must have at least
	 * one entry. fileSize is parsed from the first entry's size string when present, and a
	 * non-numeric size throws NumberFormatException.
	 */
	public DownloadRequest(String packagePathParam, ApiRequest optionsParam, String appNameParam, String appIdParam, RequestParams requestParams, int packageTypeParam, 
			                int downloadingApiTypeParam,
			                Contents contentsParam, boolean isCdnParam, boolean isDrmParam, 
			                String soundType, boolean isWatchDeviceParam, String extraData1Param, String extraData2Param) {
		appId = appIdParam;
		packagePath = packagePathParam;
		options = optionsParam;
		appName = appNameParam;
		source = requestParams;
		packageType = packageTypeParam;
		downloadingApiType = downloadingApiTypeParam;
		downloadState = 0;
		mimeType = "";
		downloadedBytes = 0;
		installedBytes = 0;
		contents = contentsParam;
		
		userId = AppSettings.getInstance().getUserId();
		connectCountry = AppSettings.getInstance().getConnectCountry();
		connectLanguage = AppSettings.getInstance().getConnectLanguage();
		
		isCdn = isCdnParam;
		cdnUrl = "";
		authUrl = "";
		downloadUrl = "";
		
		cdnFileSize = 0;
		isDrm = isDrmParam;
		isDrmRODownload = false;
		totalCount = 0;

		installProgress = 0;
		
		failInfo = "";
		fileDownloadInfo = "";
		retryCount = 0;
		
		if(contentsParam != null){
			if(contentsParam.apps.get(0).file != null && !TextUtils.isEmpty(contentsParam.apps.get(0).file.size)){
				fileSize = Long.parseLong(contentsParam.apps.get(0).file.size);
			}

		}
		
		soundTypeCode = soundType;
		LogUtil.logInfo("LG_WORLD", "* 1111 soundTypeCode : " + soundType);
		
		isWatchDevice = isWatchDeviceParam;
		extraData = extraData1Param;
		extraData2 = extraData2Param;
		
		
	}
	
	
}
