/*
 * Moves files from folders under the shared external storage root's LGWorld folder to newer
 * locations, and saves wallpapers into MediaStore's images collection. A single instance holds the
 * context and the ContentResolver. init or setupMigration must run before saveImage or copyFile's
 * MediaStore path, because those use the resolver stored there. Migration copies Camera files into
 * the app's external files dir and wallpaper files into MediaStore, and deletes each source folder
 * only after its copy finishes without error. The enabled flag set by init picks the root that
 * getStorageRoot reports, and items tracks the saved MediaItems, one per name.
 */
package com.lge.lgworld.lib.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class StorageManager {

    private static final String TAG = "m";
    private static StorageManager instance;
    private Context context;
    private ContentResolver contentResolver;
    /**
     * Holds one entry per name, matched ignoring case; saveImage replaces or appends, and nothing
     * in this class removes entries.
     */
    private List<MediaItem> items = new ArrayList<MediaItem>();
    private boolean enabled;
    private static String CONTENT_SETTING_PACKAGE = "com.lge.lgcontentsetting";
    /**
     * Version number passed to ContentsInstallChecker.isUpdateAvailable when the content setting
     * package is installed.
     */
    private static long minVersion = 91001300;

    /**
     * Created lazily under the class lock; its resolver-based methods need init or setupMigration
     * first.
     */
    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public class MediaItem {
        private String name = null;
        private String title = null;
        private Uri uri = null;

        public MediaItem(String ename, String etitle, Uri euri) {
            this.name = ename;
            this.title = etitle;
            this.uri = euri;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * buildContentValues passes name first, so ("Sky", "01") gives "Sky_01"; an empty first
     * argument returns "" and drops the second.
     */
    private static String joinWithUnderscore(String title, String name) {
        if ("".equals(title)) {
            return title;
        }
        return title + "_" + name;
    }

    /**
     * Expects a directory: for a plain file or an unreadable directory, listFiles gives null, so
     * false comes back and nothing is removed. Nested results are ignored, so the return value
     * reports only the top-level delete.
     */
    private boolean deleteRecursive(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    deleteRecursive(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return file.delete();
    }

    /**
     * Returns the content URI of the first image whose TITLE equals title, or null if none matches
     * or the query fails.
     */
    public Uri findImageUri(Context context, String title) {
        String[] proj = new String[]{MediaStore.Images.Media._ID};
        Uri uri = null;
        Cursor cursor = null;
        // Only an image with exactly this title matches, not one whose title merely contains it.
        String[] titleSqlArg = new String[]{title};

        try {
            // Sets the shared resolver from the given context when init has not run yet.
            if (contentResolver == null) {
                contentResolver = context.getContentResolver();
            }
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.TITLE + " = ?",
                    titleSqlArg, null);
            if (cursor != null) {
                // With no rows, moveToNext fails and getInt throws; the catch absorbs this, so uri
                // stays null.
                cursor.moveToNext();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private ContentValues buildContentValues(String name, String title, String type, String ext) {
        ContentValues values = new ContentValues();

        // Type "112" maps to Pictures/LGWorld/Wallpapers, "134" to WideWallpapers and "145" to
        // Wallpapers/AODs; any other type sets no RELATIVE_PATH.
        if ("112".equals(type)) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "LGWorld" + File.separator + "Wallpapers");
        } else if ("134".equals(type)) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "LGWorld" + File.separator + "WideWallpapers");
        } else if ("145".equals(type)) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "LGWorld" + File.separator + "Wallpapers" + File.separator + "AODs");
        }
        // Name "Sky", title "01" and ext "jpg" give "Sky_01.jpg", while TITLE holds only the name,
        // which is the key deleteImage and findImageUri match on.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, joinWithUnderscore(name, title)+"."+ext);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        // IS_PENDING 0 makes the row visible to other apps from the insert onward.
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        values.put(MediaStore.Images.Media.TITLE, name);

        return values;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public Uri saveImage(String name, String title, String type, String ext) {
        ContentValues values = buildContentValues(name, title, type, ext);
        // An existing image with the title name is removed before inserting, so repeated saves do
        // not pile up copies.
        deleteImage(name);
        ContentResolver resolver = getContentResolver();
        // The insert needs the resolver from init, and it can return null if no row is created.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        MediaItem newItem = new MediaItem(name, title, uri);
        // Replaces the first item whose name matches ignoring case. MediaItem keeps identity
        // equality, so contains below is true only after that replacement; otherwise the item is
        // appended.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equalsIgnoreCase(name)) {
                items.set(i, newItem);
                break;
            }
        }
        if (!items.contains(newItem)) {
            items.add(newItem);
        }

        return uri;
    }

    public void init(Context context) {
        this.context = context;
        // enabled is fixed here from the SDK level and the content setting package, and later
        // decides getStorageRoot.
        this.enabled = isContentSettingEnabled();
        this.contentResolver = this.context.getContentResolver();
    }

    /**
     * Below API 29 this is always false. From API 29 it is true when the package is absent, and
     * otherwise true only if isUpdateAvailable reports false for minVersion.
     */
    private boolean isContentSettingEnabled() {
        if (SdkVersion.apiAtLeast29) {
            if (ContentCleanupUtils.isPackageInstalled(context, CONTENT_SETTING_PACKAGE)) {
                return !ContentsInstallChecker.isUpdateAvailable(context, CONTENT_SETTING_PACKAGE, minVersion);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void copyFile(File src, File dst) throws IOException {
        Uri outputUri = null;
        InputStream in = null;
        OutputStream out = null;
        ParcelFileDescriptor pfd =null;

        try {
            if (dst != null) {
                // A given dst is created or truncated as a plain file.
                out = new FileOutputStream(dst);
            } else {
                // With no target the file goes to MediaStore, and its name must be
                // title_fname.ext. For example "Sky_01.jpg" gives title "Sky", fname "01" and ext
                // "jpg". A name without a dot or underscore throws here; the catch below passes
                // it on as an IOException and nothing is copied.
                String name = src.getName();
                String[] one = name.split("\\.");
                String ext = name.substring(one[0].length() + 1);
                String[] two = one[0].split("_");
                String title = two[0];
                String fname = one[0].substring(title.length() + 1);
                // Files under a path containing AODs are saved as type "145" and all others as
                // "112"; buildContentValues turns the type into the folder.
                String type = "112";
                if (src.getAbsolutePath().contains("AODs")) {
                    type = "145";
                }
                outputUri = saveImage(title, fname, type, ext);
                // Opened in write mode through the same resolver that created the row; finally
                // closes the descriptor last, after the stream built on it.
                pfd = contentResolver.openFileDescriptor(outputUri, "w",null);
                out = new FileOutputStream(pfd.getFileDescriptor());
            }

            in = new FileInputStream(src);
            byte[] buf = new byte[1024];

            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            LogUtil.logInfo(TAG,"copyFile : "+src.getAbsolutePath()+" -> "+(dst != null? dst.getAbsolutePath():outputUri.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a badly formed file name, surfaces as an IOException
            // wrapping the cause, and finally still closes the streams.
            throw new IOException(e);
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if (pfd != null) {
                pfd.close();
            }
        }
    }

    private void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        if (sourceLocation == null) {
            return;
        }

        if (sourceLocation.isDirectory()) {
            // A null target is passed down unchanged, so every file beneath it ends up in
            // copyFile's MediaStore path.
            if (targetLocation != null && !targetLocation.exists()) {
                targetLocation.mkdirs();
                LogUtil.logInfo(TAG, "copyDirectory : "+sourceLocation.getAbsolutePath()+" -> "+targetLocation.getAbsolutePath());
            }

            File[] files = sourceLocation.listFiles();
            if (files != null) {
                // Files are copied oldest first by modification time, so MediaStore rows are
                // inserted in that order.
                if (files.length > 1) {
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File f1, File f2) {
                            return Long.compare(f1.lastModified(), f2.lastModified());
                        }
                    });
                }

                for (int i = 0; i < files.length; ++i) {
                    File src = new File(sourceLocation, files[i].getName());
                    File dst = null;
                    if (targetLocation != null) {
                        dst = new File(targetLocation, files[i].getName());
                    }
                    copyDirectory(src, dst);
                }
            }
        } else {
            // A plain file goes straight to copyFile, where a null targetLocation means
            // MediaStore.
            copyFile(sourceLocation, targetLocation);
        }
    }

    /**
     * Removes every MediaStore image whose TITLE equals title; a missing resolver or a failing
     * delete only leaves a stack trace.
     */
    public void deleteImage(String title) {
        try {
            if (contentResolver != null) {
                String[] sqlArg = new String[]{title};
                int delItemNum = contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.TITLE + " = ?", sqlArg);
                LogUtil.logInfo(TAG, "delItemNum : " + delItemNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ContentResolver getContentResolver() {
        return contentResolver;
    }

    private void moveCameraFiles() {
        try {
            File camera = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LGWorld" + File.separator
                    + "Camera");
            if (!camera.exists()) {
                return;
            }

            // The target is the app-specific external files dir, the same root that getStorageRoot
            // returns when enabled.
            File target = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "LGWorld" + File.separator + "Camera");

            // A failed file makes copyDirectory throw, which jumps to the catch and skips the
            // delete, so the source stays when the copy is incomplete.
            copyDirectory(camera, target);

            deleteRecursive(camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveWallpaperFiles() {
        try {
            File wp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LGWorld" + File.separator
                    + ".Wallpapers");
            if (!wp.exists()) {
                return;
            }

            // A null target routes every wallpaper file into MediaStore through copyFile.
            copyDirectory(wp, null);

            deleteRecursive(wp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupMigration(Context context) {
        // context must be set before the check, which needs it for the package lookup; init then
        // repeats the check and sets the resolver that migration uses.
        this.context = context;
        if (isContentSettingEnabled()) {
            init(context);
            moveCameraFiles();
            moveWallpaperFiles();
        }
    }

    public Uri getMediaStoreUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getStorageRoot() {
        // When enabled, the root is the app's external files dir; otherwise it is the shared
        // external storage root.
        if (enabled && context != null) {
            return context.getExternalFilesDir(null).getPath();
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }
}
