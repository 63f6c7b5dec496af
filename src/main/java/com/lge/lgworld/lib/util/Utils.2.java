package com.lge.lgworld.lib.util;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.InstallPackageInfo;
import com.lge.lgworld.ui.comp.data.DBCRData;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.list.DBMyAppsData;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Utility 클래스
 */

public class Utils {

    /*
     * TNC Data 가져오기
     */ 
    public static void showPrivacyPolicy(Context a_oContext, String a_sCountryCode, String a_sLanguageCode) {
    	String protocol = "http://";
        String domain = ".lgworld.com";
        String api = "/mobile/APIs/LGWC/Business/getPrivacyPolicy?";
        String language = "lc=" + a_sLanguageCode;
        String country = "&cc=" + a_sCountryCode;

        // On the test server only the part from "-dev." or "-prod." onward is kept, so the host
        // becomes the country code followed by that suffix and port. The "-prod." trim runs on
        // whatever the "-dev." trim left.
        if (LGApplication._TEST_DEVSERVER_) {
            domain = LGApplication._TESTSERVER_DOMAIN_ + ":" + LGApplication._TESTSERVER_PORT_;
            if (domain.contains("-dev.")) {
            	int dev = domain.indexOf("-dev.");
            	domain = domain.substring(dev, domain.length());
            }
            if (domain.contains("-prod.")) {
            	int prod = domain.indexOf("-prod.");
            	domain = domain.substring(prod, domain.length());
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(protocol).append(a_sCountryCode.toLowerCase(Locale.US)).append(domain).append(api);
        buffer.append(language).append(country);

        DebugPrint.print("LG_WORLD", "TNC URL IS " + buffer.toString());

        Intent aIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buffer.toString()));
        a_oContext.startActivity(aIntent);
    }


    /**
     * @Description 
     * 키패드 보여주는 함수
     * 
     * @param Context a_oContext
     * @return void
     */
    public static void showKeypad(Context a_oContext) {
        InputMethodManager mInputManager = (InputMethodManager) a_oContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so calling it while the keyboard is already shown hides it.
        mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * @Description 
     * ImageView 의 drawable에 대해 reflect 이미지를 구성해야 하는 경우 사용 
     * 
     * @param Drawable a_oDrawable
     *            Reflect Drawable 구축해야 하는 Drawable 정보의 이미지 
     * @return BitmapDrawable
     *            Reflect Drawable 정보 반환
     */
    public static BitmapDrawable setReflectImageDrawable(Context a_oContext, Drawable a_oDrawable) {
        Matrix reflect = new Matrix();
        Paint paint = new Paint();
        Bitmap reflectBitmap = null;
        Bitmap targetBitmap = null;
        Bitmap ori = null;

        int nWidth = 0;
        int nHeight = 0;
        int nReflectImgHeight = 48;

        final int REFLECTION_GAP = 0;

        // Only a BitmapDrawable with a non-null bitmap can be reflected; anything else returns
        // null.
        if (a_oDrawable instanceof BitmapDrawable) {
            ori = ((BitmapDrawable) a_oDrawable).getBitmap();
            if (ori != null) {
                DebugPrint.print("LG_WORLD", "original is not null");
            } else {
                return null;
            }
        } else {
            return null;
        }


        nWidth = ori.getWidth();
        nHeight = ori.getHeight();
        reflect.reset();
        reflect.postScale(1, -1);
        // Takes the bottom 48 rows and flips them vertically with scale(1, -1). For a 100x200
        // source, rows 152 to 199 become a 100x48 bitmap, with row 199 on top. A source shorter
        // than 48 pixels gives a negative y, and createBitmap throws.
        reflectBitmap = Bitmap.createBitmap(ori, 0, nHeight - nReflectImgHeight, nWidth, nReflectImgHeight, reflect, false);
        targetBitmap = Bitmap.createBitmap(nWidth, nReflectImgHeight + REFLECTION_GAP, ori.getConfig());

        Canvas canvas = new Canvas(targetBitmap);
        // A default Paint is opaque black, so the strip is filled black first. Transparent pixels
        // in the reflection then show black rather than staying clear.
        canvas.drawRect(0, 0, nWidth, nReflectImgHeight + REFLECTION_GAP, paint);
        canvas.drawBitmap(reflectBitmap, 0, REFLECTION_GAP, null);

        BitmapDrawable oBitmapDrawable = new BitmapDrawable(a_oContext.getResources(), targetBitmap);
        return oBitmapDrawable;
    }


    /**
     * Inserts a row and returns its Uri, or null on any failure.
     */
    public static Uri insertContentResolver(Context a_oContext, Uri a_oUri, ContentValues a_oValue, InstallPackageInfo a_oPackageInfo) {
    	DebugPrint.print("LG_WORLD", "insertContentResolver() a_oUri : "+a_oUri);
    	Uri nResult = null;
    	
    	// 실패 시 요청을 보관하고 미디어 스캔을 한 번만 요청
    	try {
    		nResult = a_oContext.getContentResolver().insert(a_oUri, a_oValue);
    		// A null Uri counts as a failure. Only the first failure while g_bIsMediaScan is false
    		// is queued for retry and triggers one storage-mounted broadcast. Later failures are
    		// not queued until the flag is reset, and the caller just gets null.
    		if( nResult==null ){
    			if (LGApplication.g_bIsMediaScan == false) {
        			LGApplication.g_bIsMediaScan = true;
        			
        			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_oPackageInfo));
        			
        			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        		}
    		}
    	} catch (Exception e) {
    		// Exceptions are swallowed and handled like a null result, so callers see only null,
    		// never the exception.
    		if (LGApplication.g_bIsMediaScan == false) {
    			LGApplication.g_bIsMediaScan = true;
    			
    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_oPackageInfo));
    			
    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    		}
    	}

    	return nResult;
    }

    /**
     * Returns the number of rows updated, or 0 on any failure.
     */
    public static int updateContentResolver(Context a_oContext, Uri a_oUri, ContentValues a_oValue, String a_sWhere, String[] a_sSelectionArgs, InstallPackageInfo a_oPackageInfo) {
    	DebugPrint.print("LG_WORLD", "updateContentResolver() a_oUri : "+a_oUri);
    	
    	int nResult = 0;
    	
    	try {
			nResult = a_oContext.getContentResolver().update(a_oUri, a_oValue, a_sWhere, a_sSelectionArgs);
			// 1개도 반영되지 않았을 경우
			if (nResult < 1) {
				// Zero rows matched is treated the same as an error. The retry record keeps the
				// where clause and arguments so the same update can be repeated.
				if (LGApplication.g_bIsMediaScan == false) {
	    			LGApplication.g_bIsMediaScan = true;
	    			
	    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_sWhere, a_sSelectionArgs, a_oPackageInfo));
	    			
	    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	    		}
			}
		}  catch (Exception a_oException) {
			DebugPrint.print("LG_WORLD", "updateContentResolver() a_oException : "+a_oException.getMessage());
			if (LGApplication.g_bIsMediaScan == false) {
    			LGApplication.g_bIsMediaScan = true;
    			
    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_oValue, a_sWhere, a_sSelectionArgs, a_oPackageInfo));
    			
    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    		}
		}
    	
    	return nResult;
    }

	/**
	 * Returns the number of rows deleted, or 0 on any failure.
	 */
	public static int deleteContentResolver(Context a_oContext, Uri a_oUri, String a_sWhere, String[] a_sSelectionArgs, String a_sFilename, String a_nTypePath) {
		int nResult = 0;
		
		try {
			nResult = a_oContext.getContentResolver().delete(a_oUri, a_sWhere, a_sSelectionArgs);
			// 1개도 반영되지 않았을 경우
			if (nResult < 1) {
				// Zero rows deleted is queued like an exception. The file name and type label,
				// such as "Ringtones", "3DVideos" or "Wallpapers", are kept in the retry record.
				if (LGApplication.g_bIsMediaScan == false) {
	    			LGApplication.g_bIsMediaScan = true;
	    			
	    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_sWhere, a_sSelectionArgs, a_sFilename, a_nTypePath));
	    			
	    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	    		}
			}
    	} catch (Exception e) {
    		if (LGApplication.g_bIsMediaScan == false) {
    			LGApplication.g_bIsMediaScan = true;
    			
    			LGApplication.g_alCRErrorList.add(new DBCRData(a_oContext, a_oUri, a_sWhere, a_sSelectionArgs, a_sFilename, a_nTypePath));
    			
    			a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    		}
    	}
		
		return nResult;
	}



    public static boolean insertImageContentProvider(Context a_oContext, InstallPackageInfo a_oPackageInfo) {

		String a_sFilePath 	= a_oPackageInfo.m_sPackagePath;
		String a_sMimeType 	= a_oPackageInfo.m_sMimeType;

        String filename = getFilenameWithoutExt(a_sFilePath);

        File fFullPath = new File(a_sFilePath);
        Uri oUri = Uri.fromFile(fFullPath);
        ContentValues values = new ContentValues();
        long current = System.currentTimeMillis();

        DebugPrint.print("LG_WORLD", "=====================================");    
        DebugPrint.print("LG_WORLD", "insertImageContentProvider TITLE= " + filename);
        values.put(MediaStore.Images.ImageColumns.TITLE, filename);
        // DATE_ADDED is stored in seconds, so 1700000000123 ms is stored as 1700000000.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, (int) (current / 1000));
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, a_sMimeType);


        if (a_sFilePath != null) {
            DebugPrint.print("LG_WORLD", "insertImageContentProvider fFullPath=" + fFullPath);
            values.put(MediaStore.Images.ImageColumns.DATA, fFullPath.getAbsolutePath());
        }

		ArrayList<HashMap<String, String>> oInstallWallPaper = getWallPaperInfoList(a_oContext);
		
		String a_sSelection = MediaStore.Images.Media.TITLE + " = ?";
		
		ArrayList<HashMap<String, String>> oSameWallPaper = new ArrayList<HashMap<String, String>>();
		
		// The first installed wallpaper whose title equals the extensionless file name decides the
		// path. If there is a match, every row with that TITLE is updated; otherwise a new row is
		// inserted.
		for (int j = 0; j < oInstallWallPaper.size(); j++) {
			if (oInstallWallPaper.get(j).get("WALLPAPER_TITLE") != null 
					&& oInstallWallPaper.get(j).get("WALLPAPER_TITLE").equals(filename)) {
				oSameWallPaper.add(oInstallWallPaper.get(j));
			    break;
			}
		}
		Uri oImageUri = null;
		boolean retVal = true;
		if (oSameWallPaper.size() > 0) {
			int nResult = updateContentResolver(a_oContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, a_sSelection, new String[] { filename }, a_oPackageInfo);
			if (nResult > 0) {
				retVal = true;
			} else {
				retVal = false;
			}
		} else {
			oImageUri = insertContentResolver(a_oContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, a_oPackageInfo);
			if (oImageUri == null) {
				retVal = false;
			} else {
				retVal = true;
			}
		}
		
		// The scan broadcast is sent whether or not the update or insert succeeded.
		a_oContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, oUri));

		return retVal;
	}
    
    public static boolean insertAudioContentProvider(Context a_oContext, InstallPackageInfo a_oPackageInfo) {
    	
    	String a_sFilePath 	= a_oPackageInfo.m_sPackagePath;
		String a_sTitle 	= a_oPackageInfo.m_sAppName;
		String a_sMimeType 	= a_oPackageInfo.m_sMimeType;
		
		DebugPrint.print("LG_WORLD", "=============================");
		DebugPrint.print("LG_WORLD", "a_sFilePath="+a_sFilePath);
		DebugPrint.print("LG_WORLD", "=============================");
		
		// The audio name keeps its extension. For "a/b/tone.ogg" it is "tone.ogg". It is used both
		// to match RINGTONE_FILENAME and as the DISPLAY_NAME pattern.
		String filename = a_sFilePath.substring(a_sFilePath.lastIndexOf("/")+1, a_sFilePath.length());
		DebugPrint.print("LG_WORLD", "filename="+filename);
		DebugPrint.print("LG_WORLD", "=============================");

        File fFullPath = new File(a_sFilePath);
        DebugPrint.print("LG_WORLD", "insertAudioContentProvider  DISPLAY_NAME:" + filename);
        ContentValues values = new ContentValues();
        // The title comes from the app name, not the file name. The file is flagged as ringtone,
        // notification and alarm, and not as music.
        values.put(MediaStore.Audio.AudioColumns.TITLE, a_sTitle);
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, a_sMimeType);
        values.put(MediaStore.Audio.AudioColumns.ALBUM, a_oContext.getString(R.string.app_name));
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        if (a_sFilePath != null) {
            values.put(MediaStore.Audio.AudioColumns.DATA, fFullPath.getAbsolutePath());
        }

		ArrayList<HashMap<String, String>> oInstallRingtone = getRingtoneInfoList(a_oContext);
		
		// LIKE is given no wildcards of its own, so the name is matched as a pattern. A '_' or '%'
		// in the file name matches any character or run of characters.
		String a_sSelection = MediaStore.Audio.Media.DISPLAY_NAME + " like ?";
		
		ArrayList<HashMap<String, String>> oSameRingtone = new ArrayList<HashMap<String, String>>();
		
		for (int j = 0; j < oInstallRingtone.size(); j++) {
			DebugPrint.print("LG_WORLD", "oInstallRingtone ="+oInstallRingtone.get(j).get("RINGTONE_FILENAME")+";"+oInstallRingtone.get(j).get("RINGTONE_MEMORY"));
			if (oInstallRingtone.get(j).get("RINGTONE_FILENAME") != null 
					&& oInstallRingtone.get(j).get("RINGTONE_FILENAME").equals(filename)) {
				oSameRingtone.add(oInstallRingtone.get(j));
			    break;
			}
		}
		Uri oRingtoneUri = null;
		boolean retVal = true;
		if (oSameRingtone.size() > 0) {
			int nResult = updateContentResolver(a_oContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, a_sSelection, new String[]{ filename }, a_oPackageInfo);
			if (nResult > 0) {
				retVal = true;
			} else {
				retVal = false;
			}
		} else {
			oRingtoneUri = insertContentResolver(a_oContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, a_oPackageInfo);
			if (oRingtoneUri == null) {
				retVal = false;
			} else {
				retVal = true;
			}
		}
		
		// No scan broadcast is sent for audio, unlike images.
		return retVal;
	}

	public static boolean insertVideoContentProvider(Context a_oContext, InstallPackageInfo a_oPackageInfo) {
		String a_sFilePath 	= a_oPackageInfo.m_sPackagePath;
		String a_sMimeType 	= a_oPackageInfo.m_sMimeType;
		
		DebugPrint.print("LG_WORLD", "=============================");
		DebugPrint.print("LG_WORLD", "a_sFilePath="+a_sFilePath);
		DebugPrint.print("LG_WORLD", "=============================");
		
		// The video name drops both the directory and the extension. For "a/b/clip.mp4" it is
		// "clip". A path with no '.' after the last '/' makes substring throw.
		String filename = a_sFilePath.substring(a_sFilePath.lastIndexOf("/")+1, a_sFilePath.lastIndexOf("."));
		DebugPrint.print("LG_WORLD", "filename="+filename);
		DebugPrint.print("LG_WORLD", "=============================");

        File fFullPath = new File(a_sFilePath);
        DebugPrint.print("LG_WORLD", "insertVideoContentProvider  a_sMimeType" + a_sMimeType);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, filename);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, a_sMimeType);
        values.put(MediaStore.Video.VideoColumns.ALBUM, a_oContext.getString(R.string.app_name));

        if (a_sFilePath != null) {
            values.put(MediaStore.Video.VideoColumns.DATA, fFullPath.getAbsolutePath());
        }

		ArrayList<HashMap<String, String>> oInstallVideo = getVideoInfoList(a_oContext);
		
		String a_sSelection = MediaStore.Video.Media.DISPLAY_NAME + " like ?";
		
		ArrayList<HashMap<String, String>> oSameVideo = new ArrayList<HashMap<String, String>>();
		
		Uri oVideoUri = null;

        boolean retVal = true;
		for (int j = 0; j < oInstallVideo.size(); j++) {
			DebugPrint.print("LG_WORLD", "oInstallVideo ="+oInstallVideo.get(j).get("VIDEO_FILENAME")+";"+oInstallVideo.get(j).get("VIDEO_MEMORY"));
			if (oInstallVideo.get(j).get("VIDEO_FILENAME") != null 
					&& oInstallVideo.get(j).get("VIDEO_FILENAME").equals(filename)) {
				oSameVideo.add(oInstallVideo.get(j));
			    break;
			}
		}

		if (oSameVideo.size() > 0) {
			int nResult = updateContentResolver(a_oContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, a_sSelection, new String[]{ filename }, a_oPackageInfo);
			if (nResult > 0) {
				retVal = true;
			} else {
				retVal = false;
			}
		} else {
			oVideoUri = insertContentResolver(a_oContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, a_oPackageInfo);
			if (oVideoUri == null) {
				retVal = false;
			} else {
				retVal = true;
			}
		}
		DebugPrint.print("LG_WORLD", "=========insertVideoContentProvider retVal ===="+retVal+";oVideoUri="+oVideoUri);
		
		return retVal;
	}
    
	/**
	 * Looks the ringtone up by file name and deletes it by its _ID. Returns false when no record
	 * is found or no row is deleted.
	 */
	public static boolean deleteAudioContentProvider(Context a_oContext, String a_sFilename) {
		
		HashMap<String, String> ringtoneMap = getRingtoneInfo(a_oContext, a_sFilename);
		
		if (ringtoneMap == null || ringtoneMap.size() == 0) {
			return false;
		}
		String filename =  ringtoneMap.get("RINGTONE_FILENAME");
		String sRingToneId = ringtoneMap.get("RINGTONE_ID");
		DebugPrint.print("LG_WORLD", "######## DELETE ringtone filename : " + filename);
		String selection = MediaStore.MediaColumns._ID +" = ?";
        String[] selectionArgs = new String[] { sRingToneId };
        int deleteRowCount = deleteContentResolver(a_oContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, a_sFilename, "Ringtones");
		DebugPrint.print("LG_WORLD", "deleteAudioContentProvider  1 =" + deleteRowCount);
		return (deleteRowCount > 0) ? true : false;
	}

	/**
	 * Deletes the video row by the _ID found for this file name. Returns false when there is no
	 * record or nothing is deleted.
	 */
	public static boolean deleteVideoContentProvider(Context a_oContext, String a_sFilename) {
		
		HashMap<String, String> videoMap = getVideoInfo(a_oContext, a_sFilename);
		
		if (videoMap == null || videoMap.size() == 0) {
			return false;
		}
		
		String sVideoId = videoMap.get("VIDEO_ID");
		
		String selection = MediaStore.MediaColumns._ID +" = ?";
		String[] selectionArgs = new String[] { sVideoId };

		boolean bRet = deleteContentResolver(a_oContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, a_sFilename, "3DVideos") > 0;
		return bRet;
	}
	
	/**
	 * Deletes the wallpaper row by the _ID found for this file name. Returns true only when at
	 * least one row is removed.
	 */
	public static boolean deleteImageContentProvider(Context a_oContext, String a_sFilename) {
		DebugPrint.print("LG_WORLD", "deleteImageContentProvider a_sFilename="+a_sFilename);
		HashMap<String, String> wallpaperMap = getWallPaperInfo(a_oContext, a_sFilename);
		
		if (wallpaperMap == null) {
			return false;
		}
		
		if (wallpaperMap == null || wallpaperMap.size() == 0) {
			return false;
		}
		
		String sWallPaperId = wallpaperMap.get("WALLPAPER_ID");
		DebugPrint.print("LG_WORLD", "######## DELETE filename : " + a_sFilename);
		String selection = MediaStore.MediaColumns._ID +" = ?";
		String[] selectionArgs = new String[] { sWallPaperId};
		DebugPrint.print("LG_WORLD", "deleteImageContentProvider try sWallPaperId="+sWallPaperId);

		int nResult = 0;

        nResult = deleteContentResolver(a_oContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, a_sFilename, "Wallpapers");

		if (nResult <= 0){
			DebugPrint.print("LG_WORLD", "deleteImageContentProvider = Fail");
			return false;
		}
		else{
			DebugPrint.print("LG_WORLD", "deleteImageContentProvider = Success");
			return true;
		}
	}
	

	/*******************************************************************
	 * Unit 	 	 : DBDetailData --> DBMyAppsData
	 * Description 	 : App Detail DataModel(DBDetailData)를 DBMyAppsData 로 변환
	 * @param a_oDetailData 	: DBDetailData
	 * @return retDBMyAppsData 	: DBMyAppsData
	 *******************************************************************/
	public static DBMyAppsData parseDetailDataToDBMyAppsData( DBDetailData a_oDetailData ){
		// Fields with no counterpart in the detail data get fixed defaults: app number 0, empty
		// dates and names, no bitmap, state 1 and unchecked. A null detail object throws on the
		// first field read.
		DBMyAppsData retDBMyAppsData 	= new DBMyAppsData();
		retDBMyAppsData.setAppNumber( 0 );
		retDBMyAppsData.setCategoryName( a_oDetailData.m_sCategory );
		retDBMyAppsData.setCorpInfo( a_oDetailData.m_sCo );
		retDBMyAppsData.setDowndate( "" );
		retDBMyAppsData.setExecpath( a_oDetailData.m_sExecpath );
		retDBMyAppsData.setId( a_oDetailData.m_sAppid );
		retDBMyAppsData.setImgBitmap( null );
		retDBMyAppsData.setImgurl( a_oDetailData.m_sImgurl1 );
		retDBMyAppsData.setMainActivityName( "" );
		retDBMyAppsData.setPackageName( a_oDetailData.m_sRegPackagename );
		retDBMyAppsData.setProgress( 0 );
		retDBMyAppsData.setReqname( a_oDetailData.m_sRegname );
		retDBMyAppsData.setState( 1 );
		retDBMyAppsData.setTitle( a_oDetailData.m_sTitle );
		retDBMyAppsData.setTotalCount( 0 );
		retDBMyAppsData.setUpdate( a_oDetailData.m_sUpdatedate );
		retDBMyAppsData.setUserid( "" );
		retDBMyAppsData.setRating( a_oDetailData.m_sRating );
		retDBMyAppsData.setGrade( a_oDetailData.m_sGrade );
		retDBMyAppsData.setCheck( false );
		retDBMyAppsData.setFileSize( a_oDetailData.m_sFilesize );
		retDBMyAppsData.setAppType( a_oDetailData.m_sApptype );
		retDBMyAppsData.setVersionCode( a_oDetailData.m_sVersionCode );
		retDBMyAppsData.setGenre(a_oDetailData.m_sGenre);
		retDBMyAppsData.setYearGrade(a_oDetailData.m_sYearGrade);

		retDBMyAppsData.setOrderflagFromDetail(a_oDetailData.m_sOrderflag);
		retDBMyAppsData.setViewPrice(a_oDetailData.m_sViewPrice);
		retDBMyAppsData.setMaxStandardPrice(a_oDetailData.m_sMaxStandardPrice);
		retDBMyAppsData.setMinStandardPrice(a_oDetailData.m_sMinStandardPrice);
		retDBMyAppsData.setMaxSettlePrice(a_oDetailData.m_sMaxSettlePrice);
		retDBMyAppsData.setMinSettlePrice(a_oDetailData.m_sMinSettlePrice);

		return retDBMyAppsData;
	}
		public static boolean isSIMcardReady(Context context)
		{
			// Only SIM_STATE_READY counts as ready. An absent, locked or unknown SIM returns
			// false.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			boolean isSimPresence = false;
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY)
				isSimPresence = true;
			return isSimPresence;
		}
}
/* vim :set ts=4 tw=4 sw=4 noet expandtab : */
