/*
 * Download and install lifecycle states, ordinals 0 to 6, plus a four-column status query
 * projection.
 */
package com.lge.lgworld.fc.database;

/**
 * Download status states for content data values
 */

public enum DownloadStatus {

    DOWNLOADING, // 0
    DOWNLOAD_COMPLETE, // 1
    DOWNLOAD_FAILED, // 2
    INSTALLING, // 3
    INSTALL_COMPLETE, // 4
    INSTALL_FAILED, // 5
    DELETED; // 6

    public final static String[] PROJECTION = new String[]{
            "_id",
            "id",
            "status",
            "package_name",};
}
