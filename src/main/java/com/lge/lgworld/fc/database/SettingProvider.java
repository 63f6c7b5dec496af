package com.lge.lgworld.fc.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.HashMap;

public class SettingProvider extends ContentProvider {

  /**
   * A single pattern, code 1, matches the setting path; every other URI gives NO_MATCH (-1).
   */
  private static final UriMatcher uriMatcher = 
    new UriMatcher(UriMatcher.NO_MATCH);
  
  private static final HashMap<Integer, String> mimeTypes = 
    new HashMap<Integer, String>();
  
  private Context context = null;
  
  static {
    uriMatcher.addURI("com.lge.lgworld.setting", 
            "setting",1);
  }
  static {
    mimeTypes.put(1, "vnd.android.cursor.dir/vnd.lge.lgworld.content");
  }
  
  /**
   * Builds the same URI the matcher recognizes as code 1, so helper calls reach the code 1
   * branches below.
   */
  public static Uri settingUri() {
    Uri settingUri = 
    	new Uri.Builder()
    	.scheme(ContentResolver.SCHEME_CONTENT)
    	.authority("com.lge.lgworld.setting")
    	.path("setting").build();
    return settingUri;
  }
  
  public static Uri updateCountryCode(Context context, String uniqueId) {
    Uri uri = SettingProvider.settingUri();
    ContentValues values = new ContentValues();
    // A change is written as an insert of a new name/value row rather than an update; whether an
    // existing row with the same name is replaced depends on insertSetting.
    values.put("name", "country_code");
    values.put("value", uniqueId);
    LogUtil.logInfo("LG_WORLD", "SettingProvider::updateCountryCode - value="+uniqueId);
    
    try {
        return context.getContentResolver().insert(uri, values);
    } catch(Exception e) {
        return null;
    }
  }
  
  public static Uri updateLanguageCode(Context context, String uniqueId) {
	  Uri uri = SettingProvider.settingUri();
	  ContentValues values = new ContentValues();
	  values.put("name", "language_code");
	  values.put("value", uniqueId);
	  LogUtil.logInfo("LG_WORLD", "SettingProvider::updateLanguageCode - value="+uniqueId);

	  try {
		  return context.getContentResolver().insert(uri, values);
	  } catch(Exception e) {
		  return null;
	  }
  }
  
  public static Uri updateModelName(Context context, String uniqueId) {
	  // The in-memory AppSettings value is set first and stays changed even if the provider insert
	  // below fails or throws.
	  AppSettings.getInstance().setModelName(uniqueId);
	  Uri uri = SettingProvider.settingUri();
	  ContentValues values = new ContentValues();
	  values.put("name", "model_name");
	  values.put("value", uniqueId);
	  LogUtil.logInfo("LG_WORLD", "SettingProvider::Model_name - value="+uniqueId);

	  try {
		  return context.getContentResolver().insert(uri, values);
	  } catch(Exception e) {
		  return null;
	  }
  }
  
  @Override
  public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = 0;
    
    int match = uriMatcher.match(uri);
    
    // Deletes only on the setting URI, using the caller's selection; observers are notified only
    // when at least one row was removed.
    if (1 == match) {      
      LogUtil.logDebug("LG_WORLD", "delete() : selection="+selection + ", selectionArgs="+selectionArgs);
      count = AppStoreDbHelper.getInstance(context).deleteSetting(selection, selectionArgs);
      
      if (count > 0) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(uri, null);
      }
      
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
    // The URI is not checked; a positive row id counts as success, and the caller's URI is
    // returned.
    rowId = AppStoreDbHelper.getInstance(context).insertSetting(values);
    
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
    context = getContext();
  
    return true;
  }
  
  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    
    LogUtil.logDebug("LG_WORLD","query() : uri=" + uri);
    
    int match = uriMatcher.match(uri);
    
    // On the setting URI a null projection is replaced by SettingColumns.settingColumns; any other
    // URI passes every argument through unchanged.
    if (1 == match) {
      LogUtil.logDebug("LG_WORLD","query() : select all");
      return AppStoreDbHelper.getInstance(context)
      .querySetting(projection != null ? projection : SettingColumns.settingColumns, selection, selectionArgs, null, null, sortOrder);
    } else {
      return AppStoreDbHelper.getInstance(context).querySetting(projection, selection, selectionArgs, null, null, sortOrder);
    }
  }

  @Override
  public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count;
    // The URI's match code is ignored here; the selection alone picks the rows.
    count = AppStoreDbHelper.getInstance(context).updateSetting(values, selection, selectionArgs);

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
