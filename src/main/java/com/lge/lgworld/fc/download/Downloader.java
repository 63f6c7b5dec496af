/*
 * Sends one HTTP request per call and either returns the body as bytes or streams it into a file
 * for a download. executeDownload opens the connection, applies headers, method and any POST or
 * PUT body, and follows redirects by hand. It then checks Content-Range and Content-Length, and
 * handleResponse chooses by content type between readBytes and the file writers. The connection
 * and the cancelled flag are instance state shared by all these steps and overwritten on each
 * call. File downloads can resume from a byte count kept at the end of failInfo, and CDN downloads
 * arrive in numbered segments whose sizes computeTotalSize works out.
 */
package com.lge.lgworld.fc.download;

import com.lge.lgworld.fc.api.ApiRequest;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.StorageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class Downloader {
    private static final String TAG = "d";

    /**
     * Set by cancel and checked after the response arrives, in checkContentLength and between read
     * chunks; readBytes, writeToFile and downloadToFile reset it to false when they begin.
     */
    private boolean cancelled = false;

    private Context context;
    /**
     * The connection of the current request; it is replaced on each redirect and set to null by
     * disconnect once the request ends.
     */
    private HttpURLConnection connection;

    /**
     * Constructs a downloader using an available context
     * @param context : The context to use
     *
     */
    public Downloader(Context context) {
        // The context supplies request headers, error message strings and the private file output
        // in writeToFile.
        this.context = context;
    }

    /**
     * Executes a request that has no download target
     * @param request : The request to execute
     * @return the Http Response
     */
    public Response execute(ApiRequest request) {
        // With no download target, only readable content types succeed; a downloadable type makes
        // handleResponse throw ErrorInfo 993.
        return executeDownload(request, null);
    }

    /**
     * Failures during the request are caught and stored on the returned HttpResponse rather than
     * thrown. The body is set only for readable types, and file downloads leave it null. Only a
     * failing stream close in disconnect can still escape.
     */
    public Response executeDownload(ApiRequest request, DownloadRequest download) {
        URL url = null;

        boolean chunkedMode = false;

        RequestParams requestParams = request.getParams();
        String contentUrl = request.getRequestUrl();
        Map<String, String> requestHeaders = request.getHeaders(context);
        InputStream inputStream = null;
        HttpResponse response = new HttpResponse();
        try {
            // Only spaces are escaped here; other characters reach the URL constructor unchanged.
            contentUrl = contentUrl.replace(" ", "%20");
            url = new URL(contentUrl);

            URLConnection urlConnection = url.openConnection();
            Callback.openConnection(urlConnection);
            connection = (HttpURLConnection) urlConnection;
            // Request properties must be set before the connection is made, which is why headers
            // come first.
            setRequestHeaders(requestHeaders);

            // Both timeouts are 180000 ms, that is three minutes each.
            connection.setConnectTimeout(180000);
            connection.setReadTimeout(180000);
            connection.setDoInput(true);
            // Automatic redirects are off so the loop below can cap their number and restrict the
            // scheme.
            connection.setInstanceFollowRedirects(false);

            // The body must be written before getResponseCode, because reading the status sends
            // the request.
            prepareRequest(request, requestParams);

            // Follow up to five http/https redirects by hand
            boolean redirect = false;
            int redirectCount = 0;
            do {
                final int status = Callback.getResponseCode(connection);
                // Statuses 300 to 303, 305 and 307 count as redirects. 304, 306 and anything
                // outside 300 to 307, such as 200 or 308, end the loop.
                if (status < 300 || status > 307 || status == 306 || status == 304) {
                    redirect = false;
                } else {
                    redirect = true;

                    final URL base = connection.getURL();
                    final String location = connection.getHeaderField("Location");
                    URL target = null;
                    if (location != null) {
                        // A relative Location such as "/b" is resolved against the current URL,
                        // keeping its scheme and host.
                        target = new URL(base, location);
                    }

                    connection.disconnect();
                    // The request is ended with a SecurityException, handled by the generic catch,
                    // in three cases: a missing Location, a scheme other than http or https, or a
                    // sixth redirect (redirectCount already 5).
                    if (target == null || !target.getProtocol().equals("http")
                            && !target.getProtocol().equals("https") || redirectCount >= 5) {
                        throw new SecurityException("illegal URL redirect");
                    }

                    final URLConnection url2Connection = target.openConnection();
                    Callback.openConnection(url2Connection);
                    connection = (HttpURLConnection) url2Connection;
                    redirectCount++;
                }
            } while (redirect);

            // For error statuses HttpURLConnection throws here, for example FileNotFoundException
            // on 404, which is stored as it is.
            inputStream = Callback.getInputStream(connection);

            if (cancelled) {
                throw new ErrorInfo(1004);
            }
            // This runs before any file is opened, so a cleared failInfo makes writeToFile start
            // the file from scratch.
            checkContentRange(download, connection.getHeaderFields());

            // Throws ErrorInfo 992 when the length is unknown and the transfer is not chunked, so
            // a returned true always means a chunked body.
            chunkedMode = checkContentLength(chunkedMode);

            if (download != null) {
                // This starts as Content-Length, which is -1 in chunked mode; downloadToFile then
                // replaces it and writeToFile may add resumed bytes.
                download.installedBytes = connection.getContentLength();
            }

            // The header type is stripped of parameters, or guessed from the URL name when the
            // header is missing.
            byte[] body = handleResponse(download, chunkedMode, inputStream,
                    connection.getContentEncoding(),
                    getContentType(url, connection.getContentType()));

            response.setBody(body);
        } catch (ErrorInfo | FileNotFoundException e) {
            response.setException(e);
        } catch (MalformedURLException e) {
            ErrorInfo info = new ErrorInfo(994, e.getMessage());
            response.setException(info);
        } catch (SocketTimeoutException e) {
            ErrorInfo info = new ErrorInfo(997, e.getMessage());
            response.setException(info);
        } catch (IOException e) {
            ErrorInfo info = null;
            // A broken-pipe message maps to ErrorInfo 992 and every other IOException to 996.
            if (e.getMessage() != null && e.getMessage().contains("I/O error during system call, Broken pipe")) {
                info = new ErrorInfo(992, e.getMessage());
            } else {
                info = new ErrorInfo(996, e.getMessage());
            }
            response.setException(info);
        } catch (Exception e) {
            response.setException(e);
        } finally {
            // The response reads the connection first, because disconnect sets the field to null;
            // if opening failed the value may already be null.
            response.readConnection(connection);
            disconnect(inputStream);
        }

        return response;
    }

    /**
     * Only sets flags; the running request notices them at the checkpoints in executeDownload,
     * checkContentLength and the read loops.
     */
    public void cancel() {
        cancelled = true;
        context = null;
    }

    /**
     * Only POST and PUT enable output and send a body; other methods just set the method name.
     */
    private void prepareRequest(ApiRequest request, RequestParams requestParams) throws Exception {
        HttpMethod serviceType = request.getHttpMethod();
        connection.setRequestMethod(serviceType.getMethodName());

        LogUtil.logInfo("LG_WORLD", "* METHOD : " + serviceType);
        if (HttpMethod.POST.equals(serviceType) || HttpMethod.PUT.equals(serviceType)) {
            connection.setDoOutput(true);
            writePostBody(requestParams);
        }

    }

    private void writePostBody(RequestParams requestParams) throws Exception {
        if (requestParams == null) {
            return;
        }
        // The parameters' string form is used directly as the request body, trimmed of outer
        // whitespace.
        String paramStr = requestParams.toString().trim();

        // On the dev server a body with exactly two parameters is rebuilt in a fixed order, for
        // example useq and id become "id=..&useq=..", and useq and appid become
        // "useq=..&appid=..".
        if (TestConfig.devServer) {
            if (paramStr.contains("useq=") && paramStr.contains("&id=") && requestParams.getParamCount() == 2) {
                paramStr = "id=" + requestParams.getParam("id") + "&useq=" + requestParams.getParam("useq");
            } else if (paramStr.contains("useq=") && paramStr.contains("appid=") && requestParams.getParamCount() == 2) {
                paramStr = "useq=" + requestParams.getParam("useq") + "&appid=" + requestParams.getParam("appid");
            }
        }

        LogUtil.logInfo("LG_WORLD", "* POST BODY : " + paramStr);

        // writeBytes keeps only the low eight bits of each char, so the body is expected to be
        // ASCII or already URL-encoded.
        DataOutputStream os = new DataOutputStream(Callback.getOutputStream(connection));
        os.writeBytes(paramStr);
        if (os != null) {
            os.flush();
            os.close();
        }
    }

    /**
     * A null map adds no headers; each entry is set with setRequestProperty, which replaces any
     * earlier value for the same key.
     */
    private void setRequestHeaders(Map<String, String> requestHeaders) {
        String key;
        String value;
        Iterator<String> iterator;
        if (requestHeaders != null) {
            iterator = requestHeaders.keySet().iterator();
            while (iterator.hasNext()) {
                key = iterator.next();
                value = requestHeaders.get(key);
                connection.setRequestProperty(key, value);
            }
        }
    }

    /**
     * Reads the whole body into memory in 1 KB chunks, unzipping first when the encoding is gzip.
     * After reading, it rejects a null raw header type or exactly "text/html" with ErrorInfo 993.
     * Because the raw header still has its parameters here, "text/html; charset=UTF-8" passes.
     */
    private byte[] readBytes(InputStream entity, String encoding) throws ErrorInfo, IOException {
        cancelled = false;
        ByteArrayOutputStream bOutputStream = null;
        byte[] result = null;
        byte[] temp = new byte[1024];
        if (isGzip(encoding)) {
            try {
                entity = new GZIPInputStream(entity);
            } catch (Exception e) {
                LogUtil.logError(TAG, "" + e.getMessage());
                throw e;
            }
        }

        try {
            int rData = 0;
            bOutputStream = new ByteArrayOutputStream();
            // The loop ends at end of stream (-1), on a zero-byte read or on cancel; after a
            // cancel the bytes read so far are returned.
            while ((rData = entity.read(temp)) > 0 && !cancelled) {
                bOutputStream.write(temp, 0, rData);
            }
            result = bOutputStream.toByteArray();
            String contentType = connection.getContentType();
            if (contentType == null || contentType.equals("text/html")) {
                throw new ErrorInfo(993,
                        context.getString(R.string.network_errmsg_invalid_contenttype));
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "" + e.getMessage());
            throw e;
        } finally {
            // Closing entity also closes the gzip wrapper's source stream when one was added.
            closeInput(entity);
            closeOutput(bOutputStream);
        }

        return result;
    }

    /**
     * Downloadable types are checked first, so a type "B" app is written to a file even when its
     * content type is also a readable one. Readable types return bytes, and anything else throws
     * ErrorInfo 993.
     */
    private byte[] handleResponse(DownloadRequest download, boolean chunkedMode,
            InputStream contentEntity, String encoding, String contentType)
            throws ErrorInfo, IOException {
        // Only possible when the header was missing and no type could be guessed from the URL
        // name.
        if (contentType == null) {
            throw new ErrorInfo(992,
                    context.getString(R.string.sp_check_network_NORMAL));
        }

        LogUtil.logInfo("LG_WORLD", "ContentType=" + contentType);

        byte[] responseBody = null;
        if (isDownloadableType(contentType, download)) {
            if (download == null) {
                throw new ErrorInfo(993,
                        context.getString(R.string.network_errmsg_invalid_contenttype));
            }
            // The mime type is stored before the file is written, because getFileName uses it to
            // choose the extension.
            download.mimeType = contentType;

            // Chunked bodies have no Content-Length, so downloadToFile first derives the expected
            // size from fileSize.
            if (chunkedMode) {
                downloadToFile(contentEntity, encoding, download);
            } else {
                writeToFile(contentEntity, encoding, download);
            }

        } else if (isSmartWorldType(contentType)) {
            responseBody = readBytes(contentEntity, encoding);
        } else {
            throw new ErrorInfo(993,
                    context.getString(R.string.network_errmsg_invalid_contenttype));
        }

        return responseBody;
    }

    private boolean checkContentLength(boolean chunkedMode) throws ErrorInfo {
        // Only a length of -1 (unknown) is checked; any known length returns the argument
        // unchanged.
        if (connection.getContentLength() == -1) {
            if (cancelled) {
                throw new ErrorInfo(1004);
            }
            String chunkedValue;

            LogUtil.logInfo("LG_WORLD",
                    "mConnection.getContentLength() =" + connection.getContentLength());

            chunkedValue = connection.getHeaderField("TRANSFER-ENCODING");

            if (!TextUtils.isEmpty(chunkedValue)) {
                LogUtil.logInfo("LG_WORLD", "----- CHUNKED MODE -----");
                LogUtil.logInfo("LG_WORLD", "----- value : " + chunkedValue);
                // Matches "chunked" anywhere in the header value regardless of case, e.g.
                // "Chunked" or "gzip, chunked".
                if (chunkedValue.toLowerCase(Locale.US).indexOf("chunked") >= 0) {
                    chunkedMode = true;
                }
            }

            if (!chunkedMode) {
                throw new ErrorInfo(992,
                        context.getString(R.string.sp_check_network_NORMAL));
            }
        }
        return chunkedMode;
    }

    /**
     * Parameters are cut off, so "text/xml; charset=utf-8" gives "text/xml". A ';' at index 0 is
     * not cut because idx must be above 0.
     */
    private String getContentType(URL url, String contentType) {
        if (contentType == null) {
            String oUrl = LgWorldStorageUtil.getMimeTypeFromName(url.toString());
            LogUtil.logInfo("LG_WORLD",
                    "oUrl= " + url + ", Utils.makeURLToContentType(oUrl)=" + oUrl);
            return oUrl;
        } else {
            int idx = contentType.indexOf(';');
            if (idx > 0) {
                return contentType.substring(0, idx).trim();
            }
            return contentType;
        }
    }

    private boolean isSmartWorldType(String contentType) {
        // Substring checks, so a type only needs to contain one of these strings, with or without
        // parameters.
        return contentType.contains("application/vnd.smartworld+json") || contentType
                .contains("application/vnd.smartworld+xml") || contentType.contains("text/xml")
                || contentType.contains("application/xml") || contentType.contains("text/html")
                || contentType.contains("text/plain");
    }

    private boolean isDownloadableType(String contentType, DownloadRequest download) {
        // The first app of type "B" forces a download whatever the content type; a non-null apps
        // list must not be empty here, since get(0) is called on it.
        if (download != null && download.contents != null
                && download.contents.apps != null
                && download.contents.apps.get(0) != null
                && download.contents.apps.get(0).type != null
                && "B".equalsIgnoreCase(download.contents.apps.get(0).type)) {
            return true;
        }
        return contentType.contains("application/vnd.android.package-archive") || contentType
                .contains("application/vnd.oma.drm.dcf") || contentType
                .contains("application/octet-stream") || isVideoType(contentType) || isImageType(
                contentType) || isAudioType(contentType);
    }

    private boolean isAudioType(String contentType) {
        return contentType.contains("audio/mpeg") || contentType.contains("audio/ogg") || contentType
                .contains("audio/x-wav") || contentType.contains("audio/x-flac") || contentType
                .contains("audio/x-dm");
    }

    private boolean isImageType(String contentType) {
        return contentType.contains("image/gif") || contentType.contains("image/jpg") || contentType
                .contains("image/jpeg") || contentType.contains("image/png") || contentType
                .contains("image/bmp") || contentType.contains("image/x-dm");
    }

    private boolean isVideoType(String contentType) {
        return contentType.contains("video/mp4") || contentType.contains("video/x-dm");
    }

    boolean isGzip(String encoding) {
        // Exact, case-sensitive match: "GZIP" or "x-gzip" return false.
        if (encoding != null && encoding.equals("gzip")) {
            return true;
        }
        return false;
    }

    /**
     * Opens one of four destinations: a media store uri, an app-private file, a CDN segment file,
     * or a plain file that is either new or resumed. It then optionally unzips and copies the body
     * through copyStream. Every stream and the descriptor are closed in finally, even on failure.
     */
    private void writeToFile(InputStream pstr, String encoding, DownloadRequest download)
            throws IOException {
        int downedSize = 0;
        cancelled = false;

        boolean isGzip = isGzip(encoding);
        BufferedOutputStream streamE = null;
        InputStream streamI = null;
        BufferedInputStream rData = null;
        ParcelFileDescriptor openFd = null;
        FileOutputStream ostream = null;
        try {
            LogUtil.logInfo("LG_WORLD", "isGzip = " + isGzip + ", isCdn = " + download.isCdn);

            String pakPath = download.packagePath;
            // Keeps the trailing slash, e.g. "/a/b/c.apk" gives "/a/b/"; a path with no slash
            // gives "".
            String path = pakPath.substring(0, pakPath.lastIndexOf("/") + 1);
            // getFileName may append an extension to packagePath, but path was taken from the
            // earlier value and only the file name changes.
            String fName = getFileName(download);

            LogUtil.logInfo("LG_WORLD", "========directory++filename=" + path + fName);
            File destFile = new File(path + fName);
            // True means the target lies outside external storage, despite the variable's name.
            boolean bInternalStorage = isOutsideExternalStorage(destFile);
            // Directories are created only for external paths; internal targets use media store or
            // private storage instead.
            makeDirectories(path, bInternalStorage);

            if (bInternalStorage) {
                if (StorageManager.getInstance().isEnabled() && download.packageType != 2) {
                    // Write through a media store uri instead of a plain file
                    Uri uri = StorageManager.getInstance().findImageUri(context, download.appId);
                    if (uri == null) {
                        uri = StorageManager.getInstance()
                                .saveImage(download.appId, download.contents.title,
                                        download.contents.categoryId,
                                        download.contents.apps.get(0).file.ext.toLowerCase());
                    }
                    // The StorageManager's content resolver is preferred, with the context's
                    // resolver as the fallback; the uri is opened in "w" mode.
                    openFd = (StorageManager.getInstance().getContentResolver() != null
                            ? StorageManager.getInstance().getContentResolver() : context.getContentResolver())
                            .openFileDescriptor(uri, "w", null);
                    ostream = new FileOutputStream(openFd.getFileDescriptor());
                } else {
                    // openFileOutput takes a bare name and writes into the app's private files, so
                    // path is not used here.
                    ostream = context.openFileOutput(fName, Context.MODE_PRIVATE);
                }
            } else if (download.isCdn) {
                ostream = openOutputStream(download, path, fName);
            } else {
                // An empty failInfo means a fresh download and a non-empty one means resume;
                // failInfo must not be null.
                if (download.failInfo.equals("")) {
                    ostream = new FileOutputStream(path + fName);
                } else {
                    // Resume: append to the partial file
                    ostream = new FileOutputStream(path + fName, true);
                    downedSize = getFailedSize(download);
                    // Adds the resumed bytes so installedBytes covers the whole file. copyStream starts
                    // counting from downedSize, so downloadedBytes is on the same scale.
                    download.installedBytes += downedSize;
                }
            }
            if (isGzip) {
                // The gzip wrapper is added after the output is open, so a bad gzip header still
                // leaves a created or truncated file behind.
                pstr = new GZIPInputStream(pstr);
            }

            streamI = pstr;
            rData = new BufferedInputStream(pstr, 1024);
            // The buffered stream is returned only so the finally block can close it.
            streamE = copyStream(download, ostream, rData, downedSize);
        } finally {
            closeInput(streamI);
            closeInput(rData);
            closeOutput(streamE);
            closeOutput(ostream);
            closeDescriptor(openFd);
        }
    }

    /**
     * Chooses the file name in three ways: the app's own name maps to a fixed apk name,
     * "temp_ringtone" keeps that name, and otherwise an extension is ensured and the last path
     * segment taken. For example, packagePath "/x/app" with ext "apk" becomes "/x/app.apk" and
     * gives "app.apk". With a null download the name is "".
     */
    String getFileName(DownloadRequest download) {
        String fName = "";
        if (download != null) {
            if (context.getString(R.string.app_name).equals(download.appName)) {
                // This is For LG World application
                fName = "LGWorld.apk";
            } else if (download.packagePath.equals("temp_ringtone")) {
                fName = "temp_ringtone";
            } else {
                String extName = null;
                if (download.contents != null && download.contents.apps != null
                        && download.contents.apps.get(0) != null
                        && download.contents.apps.get(0).type != null
                        && "B".equalsIgnoreCase(download.contents.apps.get(0).type)
                        && download.contents.apps.get(0).file != null
                        && !TextUtils.isEmpty(download.contents.apps.get(0).file.ext)) {
                    extName = "." + download.contents.apps.get(0).file.ext;
                } else {
                    extName = LgWorldStorageUtil.getExtensionForMime(download.mimeType,
                            download.packageType);
                }
                // This changes download.packagePath itself; the check is a plain substring test,
                // so the extension anywhere in the path counts as present.
                if (!download.packagePath.contains(extName)) {
                    download.packagePath = download.packagePath + extName;
                }

                int slashPosition = download.packagePath.lastIndexOf("/");
                fName = download.packagePath
                        .substring(slashPosition + 1, download.packagePath.length());
            }
        }
        return fName;
    }

    void makeDirectories(String path, boolean bInternalStorage) {
        File newfolder = new File(path);
        if (bInternalStorage == false) {
            if (!newfolder.exists()) {
                boolean makeOK = newfolder.mkdirs();

                LogUtil.logInfo("LG_WORLD", "makeOK : " + makeOK);
            }
        }
    }

    /**
     * With an external SD card enabled the storage util decides; otherwise a path counts as
     * outside when it does not contain the primary external storage directory path.
     */
    boolean isOutsideExternalStorage(File destFile) {
        boolean bInternalStorage = false;
        if (AppConfig.externalSdEnabled) {
            bInternalStorage = LgWorldStorageUtil.isInternalPath(destFile);
        } else {
            bInternalStorage = !destFile.getAbsolutePath()
                    .contains(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return bInternalStorage;
    }

    FileOutputStream openOutputStream(DownloadRequest download, String path, String fName)
            throws FileNotFoundException {
        long Num = 0;
        try {
            // The last three digits of cdnUrl give the segment number, so "123001" gives 1. A
            // key that fails to parse leaves 0, which means append.
            Num = Long.parseLong(download.cdnUrl) % 1000;
        } catch (Exception e) {
        }
        LogUtil.logInfo("LG_WORLD",
                "processEntity FileOutputStream a_oAppinfo.m_sDownloadKey=" + download.cdnUrl);
        // The first segment overwrites, later ones append
        if (Num == 1) {
            LogUtil.logInfo("LG_WORLD", "processEntity FileOutputStream Overwritten");
            return new FileOutputStream(path + fName);
        }
        LogUtil.logInfo("LG_WORLD",
                "processEntity FileOutputStream append tFile size = " + new File(
                        path + fName).length());
        // Later segments append to what earlier ones wrote; the current file size is logged before
        // opening.
        return new FileOutputStream(path + fName, true);
    }

    /**
     * downedSize is the starting count, so downloadedBytes includes resumed bytes, e.g. resuming
     * at 400 and then reading a 100-byte chunk sets 500.
     */
    BufferedOutputStream copyStream(DownloadRequest download, FileOutputStream ostream,
            BufferedInputStream rData, int downedSize) throws IOException {
        BufferedOutputStream streamE = new BufferedOutputStream(ostream, 1024);
        byte[] buf = new byte[1024];
        int nCount = -1;
        // Every chunk is flushed, so the file length follows downloadedBytes. A cancel stops the
        // loop after the current chunk.
        while ((nCount = rData.read(buf)) >= 0 && !cancelled) {
            if (streamE != null) {
                streamE.write(buf, 0, nCount);
                streamE.flush();
            }
            downedSize += nCount;
            if (download != null) {
                download.downloadedBytes = downedSize;
            }
        }
        return streamE;
    }

    private void downloadToFile(InputStream entity, String encoding, DownloadRequest download)
            throws IOException {
        cancelled = false;
        // This runs before writeToFile on purpose. For a non-CDN resume it sets fileSize minus
        // the done bytes, then writeToFile adds them back. Example: 1000 - 400 = 600, then 600 +
        // 400 = 1000.
        computeTotalSize(download);

        writeToFile(entity, encoding, download);
    }

    /**
     * Sets installedBytes to the expected size of this segment or file. Example: fileSize 10000000
     * with totalCount 3 gives 4000000 for segments 1 and 2, and 10000000 - 2 * 4000000 = 2000000
     * for segment 3. When the segment number fails to parse it stays 0, so a multi-segment file
     * falls into the 4000000 branch.
     */
    private void computeTotalSize(DownloadRequest download) {
        long nSegNum = 0;
        long nTmp = 0;
        if (download.isCdn) {
            try {
                long tmpLong = Long.parseLong(download.cdnUrl);
                nSegNum = tmpLong % 1000;
                LogUtil.logInfo("LG_WORLD",
                        "CDN: nSegNum = " + nSegNum + ", m_nTotalCount = " + download.totalCount
                                + ", a_oAppinfo.m_nFilesize = " + download.fileSize);
            } catch (Exception e) {
                LogUtil.logInfo("LG_WORLD", "SegNum parsing error!!");
            }

            // CDN files come in segments of 4000000 bytes; the last one holds the rest
            if (download.totalCount == 1) {
                nTmp = download.fileSize;
                download.installedBytes = nTmp;
            } else if (download.totalCount > nSegNum) {
                nTmp = 4000000;
                download.installedBytes = nTmp;
            } else if (download.totalCount == nSegNum) {
                nTmp = download.fileSize - (nSegNum - 1) * 4000000;
                download.installedBytes = nTmp;
            }

            // writeToFile's CDN branch does not add these bytes back, so for CDN installedBytes
            // stays the remaining count.
            if (!download.failInfo.equals("")) {
                int downedSize = getFailedSize(download);
                download.installedBytes -= downedSize;
                LogUtil.logInfo("LG_WORLD",
                        "CDN: a_oAppinfo.m_sDownFailInfo = " + download.failInfo);
            }
        } else {
            if (download.failInfo.equals("")) {
                download.installedBytes = download.fileSize;
            } else {
                int downedSize = getFailedSize(download);
                download.installedBytes = download.fileSize - downedSize;
                LogUtil.logInfo("LG_WORLD",
                        "Normal: a_oAppinfo.m_sDownFailInfo = " + download.failInfo);
            }
        }
        LogUtil.logInfo("LG_WORLD",
                "a_oAppinfo.m_nTotalSize = " + download.installedBytes);
    }

    // The fail info ends with the downloaded byte count after the last '|'
    int getFailedSize(DownloadRequest download) {
        int downedSize = 0;
        try {
            String temp = download.failInfo
                    .substring(download.failInfo.lastIndexOf("|") + 1, download.failInfo.length());
            downedSize = Integer.parseInt(temp);
        } catch (Exception e) {
        }
        return downedSize;
    }

    /**
     * Close failures are logged and swallowed, so cleanup in finally blocks never throws;
     * closeOutput and closeDescriptor work the same way.
     */
    void closeInput(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                Log.d(TAG, "" + e.getMessage());
            }
        }
    }

    void closeOutput(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Log.d(TAG, "" + e.getMessage());
            }
        }
    }

    void closeDescriptor(ParcelFileDescriptor descriptor) {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                Log.d(TAG, "" + e.getMessage());
            }
        }
    }

    private void disconnect(InputStream inputStream) {
        if (connection != null) {
            // The connection is released before the stream is closed, and the field is cleared so
            // the next call starts without a stale connection.
            connection.disconnect();
            connection = null;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException io) {
                LogUtil.logInfo("LG_WORLD", "request  ioe" + io.getMessage());
                // Rethrown through sneakyThrow, so this IOException can leave executeDownload's
                // finally block although neither method declares it.
                throw sneakyThrow(io);
            }
        }
    }

    /**
     * Only non-CDN downloads are checked. The header name is compared without regard to case.
     */
    private void checkContentRange(DownloadRequest download, Map<String, List<String>> headerFields) {
        if (download != null && download.isCdn == false && headerFields != null
                && headerFields.size() > 0) {
            boolean hasContentRange = false;
            for (String key : headerFields.keySet()) {
                // HttpURLConnection maps the status line to a null key, which is skipped here.
                if (key != null && key.toLowerCase(Locale.US).equals("content-range")) {
                    hasContentRange = true;
                }
            }

            // Without a Content-Range header the server sends the whole file again
            if (hasContentRange == false) {
                download.failInfo = "";
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and the cast is erased, so the
        // checked exception passes through unchanged.
        throw (T) thrown;
    }
}
