package com.lge.watch.androidwear.files;

import android.os.Environment;

/**
 * Shared by the file jobs: received files go below the external storage directory.
 */
public interface FileConstants {
	public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getPath();
}
