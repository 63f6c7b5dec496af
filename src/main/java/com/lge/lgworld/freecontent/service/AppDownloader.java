/*
 * Picks a storage location for a store item, or for this app's own update package, checks that
 * there is room for it, and queues a download request on the shared network queue.
 * startAppDownload and startUpdateDownload both call resolveModeWithNetwork. It tries external
 * storage first and then falls back to resolveMode for the config path. The chosen mode is kept in
 * the downloadMode field. buildAppTask reads that field together with the contents and deviceType
 * fields, so those must be set before a task is built, and each call overwrites what the previous
 * call left there.
 */
package com.lge.lgworld.freecontent.service;

import android.content.Context;
import android.os.Environment;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.item.Apps;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.File;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.StorageInfo;

import java.util.ArrayList;
import java.util.List;

public class AppDownloader {

	private RequestQueue downloadManager;
	private DeviceType deviceType;
	
	private Context context;
	
	private Contents contents;
	
	
	/**
	 * Headroom for item types other than A, D and I: free space must exceed the item size by more
	 * than 10 percent.
	 */
	private final double sizeTolerance = 0.10;
	private final int sizeRatio = 3;
	
	private final int unsetCode = -1;
	
	
	
	public AppDownloader(Context context){
        this.context = context;
        
        // The application context must implement ComponentProvider, or this cast throws
        // ClassCastException.
        downloadManager = ((ComponentProvider) context.getApplicationContext()).getNetworkQueue();
        
	}
	
	
	/**
	 * Latest result of resolveModeWithNetwork: 1 for external storage, 2 for the config path and
	 * -1 when no location fits; buildAppTask passes it to the path helpers.
	 */
	private int downloadMode = -1;
	
	
	// Returns 2 when the config path has enough room, -1 otherwise
	private int resolveMode(long itemSize, String itemType){
		if (!AppConfig.externalSdEnabled) return unsetCode;
		if ("A".equals(itemType) || "D".equals(itemType) || "I".equals(itemType)) return unsetCode;

		long configPathAvailableBytes = StorageInfo.getConfigPathAvailableBytes();
		if (!isSizeAllowed(itemSize, itemType, configPathAvailableBytes)) return unsetCode;

		return 2;
	}
	
	// Returns 1 when external storage has enough room, else falls back to resolveMode
	private int resolveModeWithNetwork(long itemSize, String itemType, int networkAware){
    	long sdcardAvailBytes = StorageInfo.getExternalAvailableBytes();
    	
    	// Unmounted external storage ends the search with -1 without trying the config path.
    	if(!StorageInfo.isExternalStorageMounted()) return unsetCode;
    	if (isSizeAllowed(itemSize, itemType, sdcardAvailBytes)) return 1;
    	return resolveMode(itemSize, itemType);
	}
	
	private DownloadRequest buildAppTask(){
		String contentsId = contents.id;
		String contentsType = contents.apps.get(0).type;

		// A and D packages (matched ignoring case) go to a basic path with a .tmp suffix; other
		// types get a path built from category and title.
		String uriPath = !"A".equalsIgnoreCase(contentsType) && !"D".equalsIgnoreCase(contentsType) ? LgWorldStorageUtil.getContentPathWithSuffix(downloadMode, contentsId, contentsType, contents.categoryId, contents.title) : LgWorldStorageUtil.getContentPathBasic(downloadMode, contentsId, contentsType) + ".tmp";

		int type = LgWorldStorageUtil.getTypeIndex(contentsType);
		
		
		RequestParams params = new RequestParams();
		params.setParam("useq", AppSettings.getInstance().getUserSeq());
		params.setParam("id", "" + contentsId);
		params.setParam("type", (toPriceType(contents.price.type)));

		DownloadRequest downloadRequest = new DownloadRequest(uriPath, StoreApi.DOWNLOAD_APP, contents.title, contents.id, params, type, 0, contents, contents.apps.get(0).isCdn, contents.apps.get(0).drm.isUse, contents.apps.get(0).file.soundCodec, contents.apps.get(0).isPreload, contents.apps.get(0).file.signSha,  contents.apps.get(0).file.usedSalt);
		downloadRequest.storeType = deviceType;
        downloadRequest.productType = InstallSource.APP;

		return downloadRequest;
	}
	
	/**
	 * Maps STANDARD or DISCOUNT to P and FREE or any other value to F, including null, because
	 * equalsIgnoreCase(null) is false.
	 */
	private String toPriceType(String type){
		//STANDARD, DISCOUNT, FREE
		String priceType = "F";
		if("STANDARD".equalsIgnoreCase(type) || "DISCOUNT".equalsIgnoreCase(type)){
			priceType = "P";
		} else if("FREE".equalsIgnoreCase(type)){
			priceType = "F";
		}
		
		return priceType;
	}
	
	
	/**
	 * The type test is case sensitive, so a lowercase a falls under the 10 percent rule. Example
	 * for a 7 MiB A item: 7,340,032 times 3 is 22,020,096, so free space must be above that. A
	 * 1,000,000 byte T item needs more than 1,100,000 bytes. A free-space reading of -1 always
	 * fails.
	 */
	private boolean isSizeAllowed(long itemSize, String itemType, long availStorageBytes) {
		if (-1 == availStorageBytes) return false;
		boolean allowed = false;

		if ("A".equals(itemType) || "D".equals(itemType) || "I".equals(itemType)) {
			if(availStorageBytes<=(sizeRatio*itemSize)){ 
				return false; 
			}
			allowed=true;
		} else if (availStorageBytes > (itemSize + (sizeTolerance * itemSize))) {
			allowed = true;
		}
		
		return allowed;
	}
	
	

	public void startAppDownload(Contents item, DeviceType storeType){
		this.contents = item;
		this.deviceType = storeType;
		
		// A missing apps list, price, file or drm entry drops the request silently; only the first
		// Apps entry is ever used.
		if(this.contents.apps==null || this.contents.price==null || this.contents.apps.get(0).file==null || this.contents.apps.get(0).drm==null){ return; }

		String type = contents.apps.get(0).type;
		String size = contents.apps.get(0).file.size;
		
		long _size = 0;
		// A null or unparsable size leaves _size at 0, so the space check then only asks for more
		// than zero free bytes.
		try{
			_size = Long.parseLong(size);
		} catch(Exception e){
			
		}
		
		downloadMode = resolveModeWithNetwork(_size, type, 0);

		// resolveModeWithNetwork yields -1, 1 or 2 here, so this rejects only the case where no
		// storage fits.
		if (downloadMode != 0 && downloadMode != 1 && downloadMode != 2) {
			return;
		}
		
        // buildAppTask reads contents, deviceType and downloadMode, which the lines above have
        // just set.
        DownloadRequest downloadRequest = buildAppTask();
        downloadManager.enqueue(downloadRequest);
		
	}

	
	

	public void startUpdateDownload(String versionId, String iVersion) {

		RequestParams params = new RequestParams();

		// versionId and iVersion must not be null; an empty string leaves that parameter out of
		// the request.
		if(!versionId.equals("")){
			params.setParam("versionId", versionId);
		}

		if(!iVersion.equals("")){
			params.setParam("versionNo", iVersion);
		}


		// Sized as a fixed 7 MiB A item, so the update needs mounted external storage with more
		// than 22,020,096 free bytes, and type A never falls back to the config path.
		downloadMode = resolveModeWithNetwork(7L*1024L*1024L, "A", 1);
        if(downloadMode != 0 && downloadMode != 1 && downloadMode != 2){ 
        	return;
        }
        
        String path = "";
        if(downloadMode == 0) {
        	path = "/data/" + "LGWorld/.Temp/LGWorld.apk";
        } else {
        	// With mode 1 the APK lands in LGWorld/.Temp under the external storage root.
        	path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld/.Temp/LGWorld.apk";
        }
        
        // DownloadRequest takes a Contents, so a minimal record describing this app itself is
        // built: type A, this package name, id -1 and the app name as title. Its size string is
        // not the one used by the space check above.
        File fileObj = new File("", "5000000", "", "", "", "", null, null);
        Apps appsObj = new Apps("", "", "A", "", "", "", "", "", null, context.getPackageName(), "", "", "", "", null, "", null, fileObj, "");
        
        List<Apps> appsArray = new ArrayList<Apps>();
        appsArray.add(appsObj);
        
        Contents contentObj = new Contents("-1", "", "", "", "", "", 
        		context.getString(R.string.app_name)
        		, "", "", appsArray, null, null, null, null, 
        		"", "", null, null, null, null, 
        		null, null, null, null, null, null, 
        		null, null, "", null, null, 
        		null, null, null, null, "", null, "", 
        		null, "", null, "", null);
        
        
        // Update requests use the UPDATE_CLIENT endpoint and type index 0, with CDN, DRM and
        // preload off and a null signature hash and salt.
        DownloadRequest downloadRequest = new DownloadRequest(path, StoreApi.UPDATE_CLIENT, context.getString(R.string.app_name), "-1", params, 0, 0, contentObj, false, false, "", false, null, null);
        downloadManager.enqueue(downloadRequest);
        
	}
}
