/*
 * Measures free bytes on the internal, external and configured storage paths through StatFs, and
 * derives low-space checks from them. getStorageDirectory picks the volume, getAvailableBytes
 * measures it, and isShortOfSpaceFor compares the result with getReserveBytes. A path StatFs
 * rejects, or one not mounted or not readable, yields -1.
 */
package com.lge.lgworld.lib.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageInfo {

    static long getAvailableBytes(File path) {

        long result = -1;

        StatFs fsStatus = null;
        try {
            fsStatus = new StatFs(path.getPath());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return result;
        }

        long AVAILABLE_BLOCK_SIZE = 0;

        AVAILABLE_BLOCK_SIZE = fsStatus.getBlockSize();

        long amount = 0;

        // The block size is held in a long, so the product is computed in long, e.g. 4096 ×
        // 1,000,000 blocks = 4,096,000,000 with no int overflow.
        amount = AVAILABLE_BLOCK_SIZE * fsStatus.getAvailableBlocks();

        LogUtil.logInfo("LG_WORLD", "MemoryStatus :: getAvailableInternalMemorySize ="
                + amount);
        result = amount;
        return result;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    // True when storing twice the given size would leave less than the reserve.
    public static boolean isShortOfSpaceFor(long a_bytes) {
        long amount = getInternalAvailableBytes();
        // Example: 1,000 MB free and a 400 MB request leave 1,000 − 800 = 200 MB to compare with
        // the reserve; a -1 reading always reports a shortage.
        if (amount - a_bytes * 2 < getReserveBytes()) {
            return true;
        }
        return false;
    }

    public static boolean canReadDataPath() {

        File path = new File(AppConfig.externalStorageRoot);

        if (path.canRead())
            return true;

        return false;
    }

    public static long getInternalAvailableBytes() {
        File path = getStorageDirectory();

        LogUtil.logInfo("LG_WORLD", "MemoryStatus :: getAvailableInternalMemorySize path="
                + path);
        return getAvailableBytes(path);
    }

    public static File getStorageDirectory() {
        // External storage is chosen only when AppConfig.externalSdEnabled and
        // SdkVersion.apiAtLeast14 both hold; otherwise the data partition is measured.
        if (AppConfig.externalSdEnabled && SdkVersion.apiAtLeast14) {
            return Environment.getExternalStorageDirectory();
        } else {
            return Environment.getDataDirectory();
        }
    }

    public static long getExternalAvailableBytes() {

        long result = -1;

        if (isExternalStorageMounted()) {
            result = getAvailableBytes(Environment.getExternalStorageDirectory());
        }
        return result;
    }

    /**
     * Returns -1 when the path in AppConfig.externalStorageRoot cannot be read.
     */
    public static long getConfigPathAvailableBytes() {

        long result = -1;

        if (canReadDataPath()) {
            result = getAvailableBytes(new File(AppConfig.externalStorageRoot));
        }
        return result;
    }

    // Less than 2 MB left.
    public static boolean isLowStorage() {
        // 2097152 is 2 × 1024 × 1024 bytes; a -1 reading also counts as low.
        if (getInternalAvailableBytes() < 2097152L) {
            return true;
        }
        return false;
    }

    // 10% of the total space, at most 500 MB.
    public static long getReserveBytes() {
        // A 64 GB volume gives 6.4 GB, so the 524,288,000-byte cap applies; volumes under about 5
        // GB get their plain 10%.
        return Math.min(getStorageDirectory().getTotalSpace() * 10 / 100,
                500 * 1024 * 1024);
    }
}
