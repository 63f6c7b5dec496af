/*
 * Checks whether a package name appears in the update_app_info table of a content provider.
 * isPackageListed queries that URI for rows whose package_name equals the argument, and returns
 * true when at least one row comes back. A null cursor or any exception yields false, and the
 * cursor is closed in every case.
 */
package com.lge.lgworld.fc.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class UpdateAppInfo {
	public static final Uri	updateAppInfoUri	= Uri.parse("content://com.lge.appbox.contentprovider/update_app_info");
	public static final String	packageNameColumn[]	= {"package_name"};

	public static Boolean isPackageListed(Context context, String packageName) {
		boolean retVal = false;
		Cursor cursor = null;

		String[] argsSearch = new String[] { packageName };
		String strSearch = "package_name = ?";

		try{
			cursor = context.getContentResolver().query(UpdateAppInfo.updateAppInfoUri,
					UpdateAppInfo.packageNameColumn, strSearch, argsSearch, null);
			if(cursor == null) return false;

			if(cursor.moveToFirst()){
				// found package name
				retVal = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null) cursor.close();
		}

		return retVal;
	}
}
