/*
 * Downloads one image URL into a file in the app's disk cache directory and hands the file path,
 * or null, to a callback. download creates an instance and runs execute. execute returns at once
 * with the path if the file already exists. Otherwise it swaps the shared single-thread executor
 * for a new one, submits downloadFile, and blocks on the future, so the caller waits for the whole
 * download and the callback runs on the caller's thread. downloadFile opens the file, wraps it in
 * LoggingOutputStream and streams the HTTP body through fetchToStream. A failed fetch or write
 * deletes the partial file.
 */
package com.lge.lgworld.fc.image;

import android.content.Context;
import android.util.Log;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.lib.util.CacheDirUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageDownloader {

    private static final String TAG = "b";

    private String url;
    private Context context;
    /**
     * Shared by all instances and replaced inside execute. A freshly created executor is not
     * terminated, so each download that is not already on disk shuts the current one down and
     * makes a new one.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private DownloadCallback callback;



    /**
     * Write, flush and close failures are logged. They never stop the copy loop or change
     * what fetchToStream returns. Write failures are also recorded in failed.
     */
    private static class LoggingOutputStream extends FilterOutputStream {

        /**
         * Set only by the two write overrides. downloadFile reads it after fetchToStream returns.
         */
        private boolean failed;

        private LoggingOutputStream(OutputStream out) {
            super(out);
        }

        /**
         * This is reached when fetchToStream closes its BufferedOutputStream, and that close also
         * closes the FileOutputStream underneath.
         */
        @Override
        public void close() {
            try {
                out.close();
            } catch (IOException ioe) {
                Log.d(TAG, "" + ioe.getMessage());
            }
        }

        @Override
        public void flush() {
            try {
                out.flush();
            } catch (IOException ioe) {
                Log.d(TAG, "" + ioe.getMessage());
            }
        }

        @Override
        public void write(int oneByte) {
            try {
                out.write(oneByte);
            } catch (IOException ioe) {
                failed = true;
                Log.d(TAG, "" + ioe.getMessage());
            }
        }

        /**
         * BufferedOutputStream drains its 8 KiB buffer through this overload, so most write
         * failures surface here rather than in write(int).
         */
        @Override
        public void write(byte[] buffer, int offset, int length) {
            try {
                out.write(buffer, offset, length);
            } catch (IOException ioe) {
                failed = true;
                Log.d(TAG, "" + ioe.getMessage());
            }
        }
    }

    /**
     * Private, so instances come only from download, and each is used for a single execute.
     */
    private ImageDownloader(Context context, String url, DownloadCallback downloadCallback) {
        this.context = context;
        this.url = url;
        this.callback = downloadCallback;
    }

    /**
     * Blocks until the file is present or the attempt has failed. The callback has already run by
     * the time this returns.
     */
    public static void download(Context context, String url, DownloadCallback downloadCallback) {
        new ImageDownloader(context, url, downloadCallback).execute();
    }

    private boolean fetchToStream(String url, OutputStream outputStream) {
        HttpURLConnection connection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {

            // Any URL that contains an http or https prefix anywhere is used as is. Otherwise it
            // is treated as a path on the image host: "/img/a.png" becomes UrlScheme.HTTP's string
            // form, then the host, then "/img/a.png".
            URLConnection urlConnection = (url.contains(UrlScheme.HTTP.getPrefix()) || url.contains(UrlScheme.HTTPS.getPrefix()) ? new URL(url) : new URL(UrlScheme.HTTP + ServerUrl.getImageHost() + url)).openConnection();
            // Both the connection and its input stream are obtained through Callback rather than
            // directly.
            Callback.openConnection(urlConnection);
            connection = (HttpURLConnection) urlConnection;
            in = new BufferedInputStream(Callback.getInputStream(connection), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int data;

            // Bytes are copied one at a time, but both ends are buffered at 8 KiB, so the
            // underlying reads and writes still move in blocks.
            while ((data = in.read()) != -1) {
                out.write(data);
            }

            // True only means the read loop reached EOF. Write failures are swallowed by
            // LoggingOutputStream, so downloadFile also checks failed.
            return true;

        } catch (IOException e) {
            Log.e(TAG, "Error in downloadBitmap - " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            // Closing out flushes the last buffered bytes to the file. A write failure here sets
            // failed after this method has picked true, and downloadFile still sees it because it
            // reads failed afterwards.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.d(TAG, "" + e.getMessage());
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.d(TAG, "" + e.getMessage());
                }
            }
        }

        // Reached only after a caught IOException. Runtime exceptions are not caught here and
        // travel out through downloadFile into the future.
        return false;
    }

    /**
     * Returns null when the file cannot be created. downloadFile then returns null without
     * fetching.
     */
    private FileOutputStream openOutputStream(String filePath) {

        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(new File(filePath));
        } catch (FileNotFoundException e) {
            Log.d(TAG, "" + e.getMessage());
        }

        return outputStream;
    }


    private String buildFilePath(String url) {
        String imageFileName = url.replace("/", "_");
        imageFileName = imageFileName.substring(imageFileName.indexOf("_") + 1, imageFileName.length());

        String imageCacheDirectory = CacheDirUtils.getDiskCacheDir(context).toString();

        return imageCacheDirectory + File.separator + imageFileName;
    }

    private void execute() {

        final String filePath = buildFilePath(url);

        // Any existing file counts as a hit, whatever its content. This depends on downloadFile
        // deleting files from failed attempts.
        if (new File(filePath).exists()) {
            Log.d(TAG, "The image file exists already : " + filePath);
            callback.onDownloaded(filePath);
            return;
        }

        if (!executor.isTerminated()) {
            Log.d(TAG, "SimpleDownloader ShutDown");
            executor.shutdown();
            executor = Executors.newSingleThreadExecutor(); // re-create
        }

        Future future = executor.submit(new Callable() {
            public String runDownload() throws Exception {
                return ImageDownloader.this.downloadFile(filePath);
            }

            public Object call() throws Exception {
                return this.runDownload();
            }
        });


        try {
            // get blocks this thread until downloadFile finishes. Its result, the path or null,
            // goes straight to the callback.
            String result = (String) future.get();
            callback.onDownloaded(result);
            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Reached on interruption or when downloadFile threw, so the callback always fires exactly
        // once per execute.
        callback.onDownloaded(null);
    }



    /**
     * Returns the path only when fetchToStream and the file writes succeeded, otherwise null and
     * the file is deleted. This includes when the file cannot be opened.
     */
    private String downloadFile(String file) throws Exception {

        FileOutputStream outputStream = openOutputStream(file);

        if (outputStream != null) {

            LoggingOutputStream loggingStream = new LoggingOutputStream(outputStream);
            // The failed check comes after fetchToStream has returned, so it also covers the final
            // flush in fetchToStream's finally block.
            boolean success = fetchToStream(this.url, loggingStream) && !loggingStream.failed;

            if (!success) {
                new File(file).delete();
            }

            try {
                // The stream was already closed through the wrapper chain in fetchToStream, and a
                // second close of a FileOutputStream has no effect.
                outputStream.close();
                return success ? file : null;

            } catch (IOException e) {
                e.printStackTrace();
                return success ? file : null;
            }
        } else {
            return null;
        }
    }

    /**
     * Receives the local file path, or null when the download or file write failed.
     */
    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }
}
