package com.lge.lgworld.lib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class CacheDirUtils {

    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Uses the external cache when media is mounted or storage is built in; otherwise it falls
     * back to the internal cache.
     */
    public static File getDiskCacheDir(Context context) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir

        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable() ? getExternalCacheDir(context)
                : null;
        return cacheDir != null ? cacheDir : context.getCacheDir();

    }

    @TargetApi(9)
    public static boolean isExternalStorageRemovable() {
        // Below API 9 the platform cannot report this, so storage is assumed removable.
        if (SdkVersion.apiAtLeast9) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Returns the application's external cache directory.
     */
    @TargetApi(8)
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
