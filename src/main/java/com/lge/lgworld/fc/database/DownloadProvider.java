/*
 * Exposes download records through a ContentProvider and offers static helpers that build its URIs
 * and call it through a ContentResolver. The write helpers store an app id, a DownloadStatus saved
 * as its ordinal and, optionally, a package name. The provider maps each URI to a match code and
 * passes the work to the AppStoreDbHelper singleton, using the Context captured in onCreate. The
 * synchronized overrides run one at a time per provider instance.
 */
package com.lge.lgworld.fc.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.lgworld.lib.util.LogUtil;

import java.util.HashMap;

// content://com.lge.lgworld.provider/download/{appId}으로 조회됨 

public class DownloadProvider extends ContentProvider {

  /**
   * Match codes: 1 for download (every row), 2 for download/ plus a number (one app id), and 3 for
   * download/package_name/ plus any segment.
   */
  private static final UriMatcher uriMatcher = 
    new UriMatcher(UriMatcher.NO_MATCH);
  
  /**
   * Only codes 1 and 2 have a MIME type, so getType returns null for code 3 and for an unmatched
   * URI.
   */
  private static final HashMap<Integer, String> mimeTypes = 
    new HashMap<Integer, String>();
  
  private Context context = null;
  
  static {
    uriMatcher.addURI("com.lge.lgworld.provider", 
            "download",1);
    uriMatcher.addURI("com.lge.lgworld.provider", 
        "download/#",2);
    uriMatcher.addURI("com.lge.lgworld.provider", 
        "download/package_name/*",3);
  }
  static {
    mimeTypes.put(1, "vnd.android.cursor.dir/vnd.lge.lgworld.contents");
    mimeTypes.put(2, "vnd.android.cursor.item/vnd.lge.lgworld.contents");
  }
  
	/**
	 * An empty or null package name returns 0 without calling the resolver; a thrown exception
	 * also yields 0.
	 */
	public static int removeApp(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return 0;
		}
		Uri uri = buildAppUri(packageName);
		LogUtil.logInfo("LG_WORLD", "DownloadProvider::delete - package name=" + packageName);

		try {
			return context.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			return 0;
		}
	}
	
	  public static int updateAppStatus(Context context, String appId, DownloadStatus status, String packageName) {
			Uri uri = buildAppUri(appId);
		    ContentValues values = new ContentValues();
		    values.put("id", appId);
		    // The status is saved as its ordinal, so reordering the DownloadStatus constants
		    // changes what stored rows mean.
		    values.put("status", status.ordinal());
		    
		    if (!TextUtils.isEmpty(packageName)) {
		    	values.put("package_name", packageName);
		    }
		    
			LogUtil.logInfo("LG_WORLD", "DownloadProvider::update - appId=" + appId + ", status=" + status + ", package name=" + packageName);

			// The "id=?" selection picks the row, because the provider's update applies the
			// selection as passed and uses the URI only for the change notification.
			String[] selectionArgs = { appId };
			try {
				return context.getContentResolver().update(uri, values, "id=?", selectionArgs);
			} catch (Exception e) {
				return 0;
			}
		}
		
		public static Uri insertAppStatus(Context context, String appId, DownloadStatus status) {
			Uri uri = buildAppUri(appId);
		    ContentValues values = new ContentValues();
		    values.put("id", appId);
		    values.put("status", status.ordinal());
		    
			LogUtil.logInfo("LG_WORLD", "DownloadProvider::insert - appId=" + appId + ", status=" + status);

			try {
				// Returns the same URI when the helper reports a positive row id, and null on
				// failure or exception.
				return context.getContentResolver().insert(uri, values);
			} catch (Exception e) {
				return null;
			}
		}
		
		public static int updateStatus(Context context, String appId, DownloadStatus status) {
			return updateAppStatus(context, appId, status, null);
		}
		
		public static int updateByPackageName(Context context, String packagName, DownloadStatus status) {
			Uri uri = buildPackageUri(packagName);
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(uri, null, null, null, null);
			} catch (Exception e) {
				LogUtil.logInfo("LG_WORLD", "updateByPackageName() - query error : " + e.getMessage());
				return 0;
			}

			// An empty package name would build the plain download URI and select every row, so it
			// is rejected here. The cursor is closed on both paths.
			if (!TextUtils.isEmpty(packagName) && cursor != null && cursor.moveToFirst()) {
				// Only the first matching row's id is used, and the update goes through
				// updateAppStatus with the package name kept.
				String id = cursor.getString(cursor.getColumnIndex("id"));
				cursor.close();
				return updateAppStatus(context, id, status, packagName);
			}

			if (cursor != null) {
				cursor.close();
			}

			return 0;
		}
		
		public static Uri buildAppUri(String appId) {

			Uri.Builder builder = new Uri.Builder();
			builder.scheme(ContentResolver.SCHEME_CONTENT).authority("com.lge.lgworld.provider");
			builder.path(TextUtils.isEmpty(appId) ? "download" : "download/" + appId);
			return builder.build();
		}
		
		public static Uri buildPackageUri(String packageName) {

			Uri.Builder builder = new Uri.Builder();
			builder.scheme(ContentResolver.SCHEME_CONTENT).authority("com.lge.lgworld.provider");
			builder.path(TextUtils.isEmpty(packageName) ? "download" : "download/package_name/" + packageName);
			return builder.build();
		}
  
  @Override
  public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = 0;
    
    int match = uriMatcher.match(uri);
    
    // Code 2 deletes by the numeric last segment, code 1 deletes everything and code 3 deletes by
    // package name. Any other URI deletes nothing and returns 0, and this method sends no change
    // notification.
    if (2 == match) {
      String appId = uri.getLastPathSegment();
      count = AppStoreDbHelper.getInstance(context).deleteDownloadById(appId);
      LogUtil.logDebug("LG_WORLD", "delete() : appID = " + appId + ", rowNum = " + count);
    } else if (1 == match) {
      LogUtil.logDebug("LG_WORLD", "delete() : delete all");
      count = AppStoreDbHelper.getInstance(context).deleteAllDownloads();
    } else if (3 == match) {
      String packageName = uri.getLastPathSegment();
      count = AppStoreDbHelper.getInstance(context).deleteDownloadRecord(packageName);
      LogUtil.logDebug("LG_WORLD", "delete() : packageName = " + packageName + ", rowNum = " + count);
    } else {
      LogUtil.logDebug("LG_WORLD", "delete() : invalid URI");
    }
    
    return count;
  }

  @Override
  public String getType(Uri uri) {
    int match = uriMatcher.match(uri);
    
    return mimeTypes.get(match);
  }

  @Override
  public synchronized Uri insert(Uri uri, ContentValues values) {
    long rowId;
    // The URI is not inspected: every insert goes to the download table, and on success the
    // caller's URI is returned unchanged.
    rowId = AppStoreDbHelper.getInstance(context).insertDownload(values);
    
    if (rowId > 0) {
      ContentResolver resolver = context.getContentResolver();
      resolver.notifyChange(uri, null);
      LogUtil.logDebug("LG_WORLD", "insert() : " + uri);
      return uri;
    } else {
      LogUtil.logDebug("LG_WORLD", "insert() : failed to insert");
      return null;
    }
  }

  @Override
  public boolean onCreate() {
    // Every other method relies on this Context.
    context = getContext();
  
    return true;
  }
  
  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String where = null;
    
    LogUtil.logDebug("LG_WORLD","query() : uri=" + uri);
    
    int match = uriMatcher.match(uri);
    
    // For codes 1 to 3, the caller's projection, selection and sort order are replaced by
    // DownloadStatus.PROJECTION and a fixed filter. Only an unmatched URI uses the caller's
    // arguments as passed.
    if (2 == match) {      
      String appId = uri.getLastPathSegment();
      where = "(id= ?)";
      LogUtil.logDebug("LG_WORLD","query() : appId=" + appId);
      return AppStoreDbHelper.getInstance(context).queryDownloads(DownloadStatus.PROJECTION, where, new String[] { appId }, null, null, null);
    } else if (1 == match) {
      LogUtil.logDebug("LG_WORLD","query() : select all");
      return AppStoreDbHelper.getInstance(context).queryDownloads(DownloadStatus.PROJECTION, null, null, null, null, null);
    } else if (3 == match) {
      String packageName = uri.getLastPathSegment();
      // the package name comes from the URI, so it is bound as an argument
      where = "(package_name= ?)";
      LogUtil.logDebug("LG_WORLD","query() : package name = " + packageName);
      return AppStoreDbHelper.getInstance(context).queryDownloads(DownloadStatus.PROJECTION, where, new String[] { packageName }, null, null, null);
    }

    return AppStoreDbHelper.getInstance(context).queryDownloads(projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count;
    // The selection and selectionArgs alone decide which rows change; the URI only decides which
    // observers are notified.
    count = AppStoreDbHelper.getInstance(context).updateDownload(values, selection, selectionArgs);
    
    if (count > 0) {
      ContentResolver resolver = context.getContentResolver();
      resolver.notifyChange(uri, null);
      LogUtil.logDebug("LG_WORLD", "update() : " + uri);
    } else {
      LogUtil.logDebug("LG_WORLD", "update() : failed to update");
    }
    
    return count;
  }
}
