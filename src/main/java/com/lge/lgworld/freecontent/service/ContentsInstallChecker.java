package com.lge.lgworld.freecontent.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.LicenseStore;
import com.lge.lgworld.fc.data.json.item.Apps;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.StorageManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ContentsInstallChecker {
	private static final String TAG = "h";
	/**
	 * Wallpaper check. isPurchased is evaluated first, so an unpurchased item is set to not
	 * installed without any storage query. The URI is only fetched for installed items and stays
	 * unchanged otherwise.
	 */
	public static void updateInstallState(Context context, Contents contents) {
        // NOTE : isPurchased 가 false 일 경우라도 isInstalleded 값을 false 로 업데이트 해야한다 -_-;
        contents.isInstalled = contents.isPurchased && hasMediaImage(context, contents.id, contents.categoryId);

		if(contents.isInstalled) {
			contents.uri = getContentUri(context, contents.id, contents.categoryId);
		}
    }
	
    /**
     * Purchase-gated audio check by contents id; like updateInstallState it always overwrites
     * isInstalled.
     */
    public static void checkInstalledState(Context context, Contents contents) {
        // NOTE : isPurchased 가 false 일 경우라도 isInstalleded 값을 false 로 업데이트 해야한다 -_-;
        contents.isInstalled = contents.isPurchased && hasAudioFile(context, contents.id);
    }



	/**
	 * Returns the installed versionCode of package s, or -1 when the package is not installed.
	 */
	public static int getVersionCode(Context context, String s) {
		int code = -1;

		try {

			PackageInfo oPackageInfo = context.getPackageManager().getPackageInfo(s, 0);
			code = oPackageInfo.versionCode;

		} catch (NameNotFoundException e) {
			
		}

		return code;
	}
	
	
	public static int classifyContentsTypes(Contents item){
		int retVal = 3;
		
		if(item==null) return retVal;
		
		boolean hasApk = false;
		boolean hasPlugin = false;
		boolean hasGame = false;
		
		for(Apps app : item.apps){
			if("A".equalsIgnoreCase(app.type)){
				hasApk = true;
				continue;
			}

			if("I".equalsIgnoreCase(app.type)){
				hasPlugin = true;
				continue;
			}
			
			if("G".equalsIgnoreCase(app.type)){
				hasGame = true;
				continue;
			}
		}

		if(hasApk && hasPlugin) {
            return 1;
        }
		if(hasPlugin && hasGame) {
            return 2;
        }

		return retVal;
	}
	
	
	
	/**
	 * Depth-first collection of regular files: directories are expanded and entries that no longer
	 * exist are skipped. Example: a Camera folder holding a.jpg and sub/b.jpg yields both files
	 * and never the directories themselves.
	 */
	public static ArrayList<File> listFilesRecursive(File[] files) {
		ArrayList<File> list = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			if (files[i].exists() && files[i].isDirectory()) {
				list.addAll(listFilesRecursive(files[i].listFiles()));
			} else {
				if (files[i].exists() && files[i].isFile()) {

					list.add(files[i]);
				}
			}
		}

		return list;
	}

    public static void refreshInstallStates(Context context, List<Contents> list) {
        for (Contents contents : list) {
            if ((contents.apps != null) && (contents.apps.get(0) != null)) {
                String uriPath = contents.apps.get(0).type;
                boolean isInstalled = false;
                if ("T".equalsIgnoreCase(uriPath)) {
                    isInstalled = hasAudioFile(context, contents.id);
                } else if ("W".equalsIgnoreCase(uriPath)) {
                    isInstalled = hasMediaImage(context, contents.id, contents.categoryId);
                } else if ("V".equalsIgnoreCase(uriPath)) {
                    isInstalled = hasVideoFile(context, contents.id);
                } else if ("A".equalsIgnoreCase(uriPath) || "D".equalsIgnoreCase(uriPath)) {
                    // For A and D the package name is the first app's name. Flags are only set to
                    // true here and never cleared, so a removed app keeps its old isInstalled and
                    // isUpdate.
                    int currentVersion = getVersionCode(context, contents.apps.get(0).name);
                    if (currentVersion > -1) {
                        contents.isInstalled = true;
                        // Example: server iVersion 12 against installed versionCode 10 marks an
                        // update; equal versions do not.
                        if (contents.apps.get(0).iVersion > currentVersion) {
                            contents.isUpdate = true;
                        }
                    }
                    continue;
                } else if ("I".equalsIgnoreCase(uriPath)) {
                    checkRegisteredVersion(context, contents);
                    continue;
				} else if ("B".equalsIgnoreCase(uriPath)) {
					isInstalled = hasCameraFile(context, contents.id);
				} else {
					continue;
				}

                // Reached only for T, W, V and B, whose checks return a result that overwrites the
                // old flag.
                contents.isInstalled = isInstalled;
            }
        }
    }
    
    // Marks contents matching the package name or contents id as not installed
    public static void notifyLgWorldAppUnInstalled(Context context, List<Contents> list, String packagename, String contentsId) {
    	
    	
    	// Clears isInstalled on every item whose first app name equals packagename or whose id
    	// equals contentsId. A null or empty argument never matches, and isUpdate is left as it
    	// is.
    	for (Contents contents : list) {
            if ((contents.apps != null) && (contents.apps.get(0) != null)) {
               
            	
            	if ((!TextUtils.isEmpty(packagename) && packagename.equals(contents.apps.get(0).name))
            			|| (!TextUtils.isEmpty(contentsId) && contentsId.equals(contents.id))) {
            		contents.isInstalled = false;
            		
            	}
            }
    	}
    	
    }

    
    
    
    

	public static void applyPurchaseState(Context context, List<Contents> list, boolean isBlock) {
        for (Contents contents : list) {

        	
        	// FREE is compared case sensitively. Price is only read when isBlock is true, so with
        	// isBlock false a null price does not throw, and the else branch keeps the existing
        	// value.
        	if ( true == isBlock && "FREE".equals(contents.price.type) ) {
        		contents.isPurchased = true;
        	} else {
        		contents.isPurchased = contents.isPurchased;
        	}
            
            if ((contents.apps != null) && (contents.apps.get(0) != null)) {
                String contentsType = contents.apps.get(0).type;
                if ("O".equalsIgnoreCase(contentsType)) {
                    checkInstalledState(context, contents);
                    continue;
                }
                if ("W".equalsIgnoreCase(contentsType)) {
                    updateInstallState(context, contents);
                    continue;
                }
                if ("V".equalsIgnoreCase(contentsType)) {
                    checkInstalledByAppName(context, contents);
                    continue;
                }
                if ("A".equalsIgnoreCase(contentsType) || "D".equalsIgnoreCase(contentsType)) {
                    checkInstalledVersion(context, contents);
                    continue;
                }
                if ("I".equalsIgnoreCase(contentsType)) {
                    checkRegisteredVersion(context, contents);
                    continue;
                }
            }
        }
    }

    /**
     * True only when the package is installed and versionCode is strictly greater than the
     * installed one; a missing package gives false.
     */
    public static boolean isUpdateAvailable(Context context, String packageName, long versionCode) {
        boolean updateAvailable = false;

        try {
            PackageInfo oPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            LogUtil.logInfo("LG_WORLD", "chkUpdateYN() => serverCode = " + versionCode + ", oPackageInfo.versionCode = " + oPackageInfo.versionCode);
            if (versionCode > oPackageInfo.versionCode) {
                updateAvailable = true;
            }
        } catch (NameNotFoundException e) {

        }

        return updateAvailable;
    }

    /**
     * Columns read by the media store queries: row id, title, display name and file path.
     */
    static final String[] PROJECTION = new String[] {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA
    };

	public static boolean hasMediaImage(Context context, String contentsId, String categoryId) {
		boolean ret = false;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;

		// When content settings are enabled, the category is not 137 and StorageManager is
		// disabled, the lookup goes through findFileContaining on the wallpaper path instead of
		// the media store. A non-null, existing file counts as installed.
		if(AppConfig.contentSettingEnabled && !categoryId.equals("137") && !StorageManager.getInstance().isEnabled()){
			// Look for the wallpaper file directly in storage
			File cPath = LgWorldStorageUtil.findFileContaining(LgWorldStorageUtil.getContentPathChecked(1,"","","W",categoryId,"",false), contentsId);
			if(cPath!=null && cPath.exists()) {
				ret = true;
			}

			return ret;
		}

		try{
			// TITLE LIKE %id% is a substring match, so id 12 also matches a title containing 123.
			// A query that throws IllegalStateException leaves cursor null, and the method returns
			// false.
			cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.MediaColumns.TITLE + " LIKE ?", new String[] {"%" + contentsId + "%"}, null);
		}catch(IllegalStateException e){
			e.printStackTrace();
		}

		if (cursor == null)
            return ret;

        try {
            ret = cursor.getCount() > 0;
            // With StorageManager enabled, rows whose file is missing are deleted from the media
            // store. Any such row turns the result false, even when other matching rows still have
            // files.
            if (ret && StorageManager.getInstance().isEnabled()) {
                // Drop media entries whose files are gone
                while (cursor.moveToNext()) {
                    String dataString = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    if (!new File(dataString).exists()) {
                        String id = cursor.getString(cursor.getColumnIndex(Media._ID));
                        context.getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, Media._ID + "=?", new String[] {
                                id
                        });
                        ret = false;
                    }
                }
            }
        }
        finally {
            cursor.close();
        }

		return ret;
	}
	public static boolean isContentInstalled(Context context, String type, String itemId, String title, String categoryId) {
		boolean isInstalled = false;

		if ("T".equalsIgnoreCase(type)) {
			isInstalled = hasAudioFile(context, title);
		} else if ("W".equalsIgnoreCase(type)) {
			isInstalled = hasMediaImage(context, title, categoryId);
		} else if ("V".equalsIgnoreCase(type)) {
			isInstalled = hasVideoFile(context, title);
		} else if ("A".equalsIgnoreCase(type) || "D".equalsIgnoreCase(type)) {
			isInstalled = isPackageEnabled(context, itemId);
		} else if ("I".equalsIgnoreCase(type)) {
			isInstalled = isCached(context, itemId);
		} else if ("B".equalsIgnoreCase(type)) {
			isInstalled = hasCameraFile(context, title);
		} else {
			throw new IllegalArgumentException("Unknown content type : " + type);
		}

		return isInstalled;
	}

    /**
     * A null signSha skips the check and passes. Otherwise the salt bytes and then the first
     * signing certificate are hashed with SHA-256, Base64-encoded with line breaks removed and
     * compared ignoring case. Any exception, such as one from a null or malformed salt, yields
     * false.
     */
    private static boolean verifySignature(PackageInfo oInfo, String signSha, String usedSalt)
    {
        if (signSha == null) {
            return true;
        }

        try {
            Signature sig = oInfo.signatures[0];
            MessageDigest sha256 = MessageDigest.getInstance("SHA256");
            byte[] saltBytes = parseSignatureBytes(usedSalt);
            byte[] sigBytes = sig.toByteArray();

            sha256.update(saltBytes);
            sha256.update(sigBytes);
            byte[] digestBytes = sha256.digest();
            String str = new String(android.util.Base64.encode(digestBytes, 0));
            String realSignSha = str;
            if (realSignSha != null)
                realSignSha = realSignSha.replaceAll("\n", "");

            return signSha.equalsIgnoreCase(realSignSha);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Drops the first and last characters and parses the comma-separated rest as signed bytes.
     * Example: "[12, -5, 127]" becomes {12, -5, 127}. A value outside -128..127 or an empty
     * element throws NumberFormatException.
     */
    private static byte[] parseSignatureBytes(String signature) {
        signature = signature.substring(1, signature.length() - 1);
        String[] strArr = signature.split(",");
        byte[] ret = new byte[strArr.length];
        for (int i = 0, ilen = ret.length; i < ilen; i++) {
            ret[i] = Byte.parseByte(strArr[i].trim());
        }
        return ret;
    }

	    /**
	     * Uses the same storage branch as hasMediaImage; the URI of the found file comes from
	     * FileProvider with authority LGWorld.
	     */
	    public static Uri getContentUri(Context context, String contentsId, String categoryId) {
		Uri uri = null;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;

        if(AppConfig.contentSettingEnabled && !categoryId.equals("137") && !StorageManager.getInstance().isEnabled()){
            // Share the wallpaper file found directly in storage
            File cPath = LgWorldStorageUtil.findFileContaining(LgWorldStorageUtil.getContentPathChecked(1,"","","W",categoryId,"",false), contentsId);
            uri = FileProvider.getUriForFile(context,  "LGWorld", cPath);

            return uri;
        }

		try{
			cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.MediaColumns.TITLE + " LIKE ?", new String[] {"%" + contentsId + "%"}, null);
		}catch(IllegalStateException e){
			e.printStackTrace();
		}

		if (cursor == null)
            return uri;

        try {
            if (cursor != null && cursor.moveToFirst()) {
				// Every matching row overwrites uri, so with several matches the URI of the last
				// row returned is kept; no match leaves null.
				do {
					uri = Uri.parse(Media.EXTERNAL_CONTENT_URI.toString() + "/" + cursor.getInt(cursor.getColumnIndex(Media._ID)));
					LogUtil.logInfo(TAG, uri.toString());
				} while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
        }

		return uri;
	}

    /**
     * Matches videos by the first app's name rather than the contents id, and only for purchased
     * items.
     */
    public static void checkInstalledByAppName(Context context, Contents contents) {

        boolean isInstalled = false;
        if (contents.apps != null && contents.apps.get(0) != null) {
            isInstalled = contents.isPurchased && hasVideoFile(context, contents.apps.get(0).name);
            contents.isInstalled = isInstalled;
        }
    }

	/**
	 * True only when the package is installed and its application is enabled, so a disabled
	 * package reads as not installed.
	 */
	public static boolean isPackageEnabled(Context context, String packageName) {
		boolean isInstalled = false;

		try {
			PackageInfo contentPkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);

			ApplicationInfo appInfo = contentPkgInfo.applicationInfo;
			isInstalled = appInfo.enabled;
		} catch (NameNotFoundException e) {
		}

		return isInstalled;
	}

    /**
     * Rejects null or empty arguments and unreadable archives. The archive's package name must
     * equal itemId exactly before its signature is checked, and a null signSha means only the
     * package name is compared.
     */
    public static boolean verifyApkArchive(Context context, String path, String itemId, String signSha, String usedSalt) {
        if (path == null || "".equals(path) || itemId == null || "".equals(itemId)) {
            return false;
        }

        PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.applicationInfo == null )
            return false;

        if (itemId.equals(archiveInfo.applicationInfo.packageName)) {
            return verifySignature(archiveInfo, signSha, usedSalt);
        }
        else {
            return false;
        }
    }

	/**
	 * Casts the given context itself to ComponentProvider, unlike checkRegisteredVersion, which
	 * uses the application context; callers must pass a context that implements it.
	 */
	public static boolean isCached(Context context, String itemId) {
		ComponentProvider componentProvider = (ComponentProvider) context;
		boolean isInstalled = componentProvider.getLicenseStore().getAll().containsKey(itemId);
		return isInstalled;
	}

    /**
     * Same version logic as the A and D branch of refreshInstallStates, but only for purchased
     * items, and it never clears flags.
     */
    public static void checkInstalledVersion(Context context, Contents contents) {
        if (contents.apps != null && contents.apps.get(0) != null) {
            int currentVersion = getVersionCode(context, contents.apps.get(0).name);
            if (currentVersion > -1 && contents.isPurchased) {
                contents.isInstalled = true;
                if (contents.apps.get(0).iVersion > currentVersion) {
                    contents.isUpdate = true;
                }
            }
        }
    }

	public static boolean hasAudioFile(Context context, String contentsId) {
		boolean ret = false;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;

        try{
            // Matches the file path column, not the title, against %id%.
            cursor = contentResolver.query(Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, Media.DATA + " LIKE ?", new String[] {"%" + contentsId + "%"}, null);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }

		if (cursor == null)
            return false;

        try {
            ret = cursor.getCount() > 0;
        }
        finally {
            cursor.close();
        }

		return ret;
	}

	public static void checkRegisteredVersion(Context context, Contents contents) {
		ComponentProvider componentProvider = (ComponentProvider) context.getApplicationContext();
        LicenseStore licenseStore = componentProvider.getLicenseStore();
        if (contents.apps != null && contents.apps.get(0) != null) {
            if (licenseStore.hasKey(contents.apps.get(0).name) && contents.isPurchased) {
                contents.isInstalled = true;
                if (licenseStore.putValue(contents.apps.get(0).name, contents.apps.get(0).iVersion)) {
                    contents.isUpdate = true;
                }
            }
        }
	}

	public static boolean hasVideoFile(Context context, String contentsId) {
		boolean ret = false;

		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;


        try{
            cursor = contentResolver.query(Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, Media.DATA + " LIKE ?", new String[] {"%" + contentsId + "%"}, null);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }

		if (cursor == null)
            return ret;

        try {
            ret = cursor.getCount() > 0;
        }
        finally {
            cursor.close();
        }

		return ret;
	}
	
	/**
	 * Returns the first matching row's file path only when it is non-empty and the file still
	 * exists; otherwise it returns null.
	 */
	public static String findVideoPath(Context context, String subcontentsId) {
		String ret = null;

		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;


        try{
            cursor = contentResolver.query(Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, Media.DATA
            		+ " LIKE ?", new String[] {"%" + subcontentsId + "%"}, null);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }

		if (cursor == null)
            return ret;
        boolean _result = false;
        if(cursor.moveToFirst()){
        	ret = cursor.getString(cursor.getColumnIndex(Media.DATA));
        }
        cursor.close();
        if(!TextUtils.isEmpty(ret))
        {
        	if(new File(ret).exists()){
        		_result = true;
        	}
        }
		return _result ? ret : null;
	}

	/**
	 * Scans LGWorld/Camera under StorageManager's root recursively and matches any file whose
	 * absolute path contains the id. Every visited path is logged, and any exception counts as not
	 * found.
	 */
	public static boolean hasCameraFile(Context context, String contentsId) {

        boolean isExist = false;
        try {
            String path = StorageManager.getInstance().getStorageRoot() + "/";
            String addPath = "LGWorld/Camera";


            File osubDir = new File(path + addPath);
            if(osubDir.exists()) {
                File[] files = new File[1];
                files[0] = osubDir;
                ArrayList<File> list = listFilesRecursive(files);
                for (File f : list) {
                    LogUtil.logError("LG_WORLD", f.getAbsolutePath());
                    if(f.getAbsolutePath().contains(contentsId)){
                        isExist = true;
                        break;
                    }
                }
            }
        } catch (Exception ee) {
        	isExist = false;
            LogUtil.logError("LG_WORLD", "existsData error");
        }

        return isExist;
	}
	/**
	 * path is used as the LIKE pattern as given, with no wildcards added, so it matches one exact
	 * path unless it contains % or _. The first row's _ID forms the video content URI.
	 */
	public static Uri findVideoUri(Context context, String path) {
		Uri ret = null;

		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;


        try{
            cursor = contentResolver.query(Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, Media.DATA + " LIKE ?", new String[] {path }, null);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }

		if (cursor == null)
            return ret;

        try {
            if (cursor.moveToFirst()) {
			String uri = Video.Media.EXTERNAL_CONTENT_URI.toString() + "/" + cursor.getInt(cursor.getColumnIndex(PROJECTION[0]));
			ret = Uri.parse(uri);
            }
        }
        finally {
            cursor.close();
        }

		return ret;
	}
	
	/**
	 * Compares class names against the running services list; from Android 8.0 that list only
	 * covers the caller's own services.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				isServiceRunning = true;
				break;
			}
		}
		return isServiceRunning;
	}
	
}
