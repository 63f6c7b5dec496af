/*
 * Sends one HTTP or HTTPS request and handles the response according to its content type. XML and
 * HTML bodies are parsed into an XMLData, which request returns. Package, audio and image bodies
 * are streamed into a file described by a DownloadInfo, and request then returns null. request
 * opens the connection, adds any resume Range header, writes a POST body and checks the length and
 * content type. It then passes the stream to processEntity, or to processChunkEntity when the
 * response has no length and uses chunked transfer encoding. Each request call resets the
 * connection and the cancel flag, which it shares through instance fields with getResponseHeader,
 * setDisconnect and the copy loops.
 */
package com.lge.lgworld.fc.net;

import android.content.Context;
import android.os.Environment;

import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Callers invoke request, may read getResponseHeader once it returns, and may call setDisconnect
 * from another thread to stop a running request; the cancel flag is volatile so that other
 * thread's write is seen by the copy loops.
 */
public class LGHttpURLConnection implements INetworkConnection {

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // HTTP URL CONNECTION
    HttpURLConnection m_oHttpURLConnection = null;

    /**
     * Used to load error strings, open app-private output files and check connectivity, so it must
     * be set before request is called.
     */
    Context m_oContext = null;
    /**
     * Header map of the most recent response that got as far as reading headers. It is not cleared
     * at the start of request, so after a call that fails before the headers arrive it still holds
     * the previous response's headers, and it is null until the first response.
     */
    private Map<String, List<String>> m_oResponseHeader = null;
    /**
     * Volatile so a setDisconnect call on another thread is seen by the copy loops. request resets
     * it to false on entry, so a cancel issued before a call starts has no effect on that call.
     */
    private volatile boolean m_bDownloadCancel = false;
    // When set, the raw response is first saved to a temporary file and then read back from it
    private boolean m_bChunkFilesWrite = false;

    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    /** Constructor */
    public LGHttpURLConnection(Context a_oContext) {
        m_oContext = a_oContext;
    }

    /**
     * Method codes for request. Only GET and POST have cases in the switch; PUT, DELETE or any
     * other value leave whatever method the connection already has.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    /**
     * 3 × 60 × 1000 = 180000 ms, three minutes, applied as the connect timeout; READ_TIMEOUT is
     * the same value applied to each blocking read. Exceeding either surfaces as a
     * SocketTimeoutException, which request maps to error 997.
     */
    public static final int SOCKET_TIMEOUT = 3 * 60 * 1000;
    public static final int READ_TIMEOUT = 3 * 60 * 1000;

    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public Object request(int a_nRequestApi, DownloadInfo a_oAppinfo, int method, String a_sUrl, Map<String, String> a_oHeader, QueryString a_oBody)
            throws LGException, Exception {
        // Clears per-call state so that a connection or a cancel left from an earlier call does
        // not leak into this one.
        m_oHttpURLConnection = null;
        m_bDownloadCancel = false;
        InputStream oIs = null;
        XMLData aXMLData = null;
        try {
            boolean isChunkedMode = false;
            // Only spaces are encoded before URL parsing, so "a b.xml" becomes "a%20b.xml"; other
            // reserved or non-ASCII characters must already be encoded by the caller.
            a_sUrl = a_sUrl.replace(" ", "%20"); // String Modification
            URL url = new URL(a_sUrl);
            // Locale.US keeps the lowercasing independent of the device language, for example a
            // Turkish locale, where "HTTPS".toLowerCase() would not equal "https".
            if (url.getProtocol().toLowerCase(Locale.US).equals("https")) {
                // Must run before openConnection so that the new connection picks up the default
                // socket factory this installs; the factory is process-wide and also applies to
                // later HTTPS connections.
                trustAllHosts();
                // Create connection
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                // Placeholder method: the switch below replaces it for GET and POST. With any
                // other method code an HTTPS request stays POST, while an HTTP one keeps the
                // platform default, GET.
                https.setRequestMethod("POST");
                m_oHttpURLConnection = https;
            } else {
                // http
                m_oHttpURLConnection = (HttpURLConnection) url.openConnection();
            }

            // Resume a failed download from the last received byte
            if (a_oAppinfo != null) {
                // A non-empty m_sDownFailInfo marks an earlier partial download, and the text
                // after its last "|" is the byte offset already saved; for "x|2048" the header
                // becomes "Range: bytes=2048-". a_oHeader must be non-null in this case because
                // put runs before the null check below.
                if (!a_oAppinfo.m_sDownFailInfo.equals("")) {
                    DebugPrint.print("LG_WORLD",
                            "bytes=" + a_oAppinfo.m_sDownFailInfo.substring(a_oAppinfo.m_sDownFailInfo.lastIndexOf("|") + 1, a_oAppinfo.m_sDownFailInfo.length()) + "-");
                    a_oHeader.put("Range", "bytes="
                            + a_oAppinfo.m_sDownFailInfo.substring(a_oAppinfo.m_sDownFailInfo.lastIndexOf("|") + 1, a_oAppinfo.m_sDownFailInfo.length()) + "-");
                }
            }

            // Copies the caller's headers onto the connection. Because this happens after the
            // resume step, the Range header added above goes out too; a caller-supplied Range
            // entry would have been overwritten by that step.
            if (a_oHeader != null) {
                Iterator<String> keyIter = a_oHeader.keySet().iterator();
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    String val = a_oHeader.get(key);
                    m_oHttpURLConnection.setRequestProperty(key, val);
                }
            }

            // Both timeouts must be set before getInputStream at the connect step, since that call
            // opens the socket and waits for the response.
            m_oHttpURLConnection.setConnectTimeout(SOCKET_TIMEOUT);
            m_oHttpURLConnection.setReadTimeout(READ_TIMEOUT);

            // Output is enabled only for POST. getOutputStream below requires this flag, and
            // leaving it off for GET keeps the request body empty.
            m_oHttpURLConnection.setDoOutput(method == LGHttpURLConnection.POST);
            m_oHttpURLConnection.setDoInput(true);

            // SET REQUEST METHOD
            switch (method) {
            // GET sends no body, so the request goes out when getInputStream is called after the
            // switch.
            case LGHttpURLConnection.GET:
                m_oHttpURLConnection.setRequestMethod("GET");
                DebugPrint.print("LG_WORLD", "* METHOD : GET");
                break;
            case LGHttpURLConnection.POST:
                m_oHttpURLConnection.setRequestMethod("POST");
                DebugPrint.print("LG_WORLD", "* METHOD : POST");
                // With a null body a POST is still sent, but with an empty body, because
                // getOutputStream is never called.
                if (a_oBody != null) {
                    // ** SEND TO SERVER
                    DataOutputStream ostream = new DataOutputStream(m_oHttpURLConnection.getOutputStream());
                    // Trimming drops any leading or trailing whitespace that QueryString.toString
                    // adds, so no whitespace reaches the encoded form body.
                    String sPostBody = a_oBody.toString().trim();
                    // Dev-server builds only: when the body holds exactly two entries and they are
                    // useq and id, the order is rewritten to "id=<id>&useq=<useq>"; useq with
                    // appid becomes "useq=<useq>&appid=<appid>". Any other body is sent as built.
                    if (LGApplication._TEST_DEVSERVER_) {
                        if (sPostBody.contains("useq=") && sPostBody.contains("&id=") && a_oBody.size() == 2) {
                            sPostBody = "id=" + a_oBody.get("id") + "&useq=" + a_oBody.get("useq");
                        } else if (sPostBody.contains("useq=") && sPostBody.contains("appid=") && a_oBody.size() == 2) {
                            sPostBody = "useq=" + a_oBody.get("useq") + "&appid=" + a_oBody.get("appid");
                        }
                    }
                    DebugPrint.print("LG_WORLD", "* POST BODY : " + sPostBody);
                    // writeBytes sends only the low eight bits of each char, so the body must
                    // already be ASCII, for example percent-encoded. Closing the stream ends the
                    // body before the response is read.
                    ostream.writeBytes(sPostBody);
                    if (ostream != null) {
                        ostream.flush();
                        ostream.close();
                    }
                }
                break;
            default:
                break;
            }
            // connect
            try {
                // getInputStream sends the request, or finishes a POST, and blocks until the
                // status line and headers arrive. Cancel is checked right after it, so a
                // setDisconnect issued while connecting aborts here with 1004.
                oIs = m_oHttpURLConnection.getInputStream();
                if (m_bDownloadCancel) {
                    throw new LGException(1004);
                }
            } catch (IOException e) {
                // Only a broken-pipe message is turned into error 992. Every other IOException,
                // including FileNotFoundException for an error status and SocketTimeoutException,
                // is rethrown to the outer catch clauses, which map it by type.
                if (e.getMessage() != null && e.getMessage().contains("I/O error during system call, Broken pipe")) {
                    DebugPrint.print("LG_WORLD", "Broken   IOException!!=" + e.getMessage());
                    throw new LGException(992, e.getMessage());
                }
                throw e;
            }
            // The encoding is kept and passed on so the entity readers can decide whether to wrap
            // the stream in GZIPInputStream.
            String enc = m_oHttpURLConnection.getContentEncoding();
            DebugPrint.print("LG_WORLD", "enc ===" + enc);
            m_oResponseHeader = m_oHttpURLConnection.getHeaderFields();

            // Without a Content-Range header the server sends the whole file, so the resume info is dropped
            if (a_oAppinfo != null) {
                // Only for non-CDN downloads with a non-empty header map. HttpURLConnection stores
                // the status line under a null key, so keys are null-checked before the
                // case-insensitive comparison.
                if (!a_oAppinfo.m_bIsCdn && m_oResponseHeader != null && m_oResponseHeader.size() > 0) {
                    boolean bFindHeader = false;
                    for (String key : m_oResponseHeader.keySet()) {
                        if (key != null && key.toLowerCase(Locale.US).equals("content-range")) {
                            bFindHeader = true;
                        }
                    }
                    if (!bFindHeader) {
                        a_oAppinfo.m_sDownFailInfo = "";
                    }
                }
            }

            // -1 means the response did not declare a length. Such a response is accepted only
            // when a Transfer-Encoding header contains "chunked"; otherwise the call fails with
            // 992.
            if (m_oHttpURLConnection.getContentLength() == -1) {
                if (m_bDownloadCancel) {
                    throw new LGException(1004);
                }
                DebugPrint.print("LG_WORLD", "m_oHttpURLConnection.getContentLength() =" + m_oHttpURLConnection.getContentLength());
                if (m_oResponseHeader != null) {
                    // Print Headers
                    DebugPrint.printMap("LG_WORLD", "RSP HEADER", m_oResponseHeader);

                    Iterator<String> keyList = m_oResponseHeader.keySet().iterator();
                    String sKey, value;
                    while (keyList.hasNext()) {
                        sKey = keyList.next();
                        if (sKey.equalsIgnoreCase("TRANSFER-ENCODING")) {
                            DebugPrint.print("LG_WORLD", "----- CHUNKED MODE -----");
                            value = m_oResponseHeader.get(sKey).get(0);
                            DebugPrint.print("LG_WORLD", "----- value : " + value);
                            // Only the first Transfer-Encoding value is checked,
                            // case-insensitively, and the search stops at the first match.
                            if (value.toLowerCase(Locale.US).indexOf("chunked") >= 0) {
                                isChunkedMode = true;
                                break;
                            }
                        }
                    }
                }
                if (!isChunkedMode) {
                    throw new LGException(992, m_oContext.getString(R.string.network_errmsg_nulltype));
                }
            }

            // resume download
            if (a_oAppinfo != null) {
                // Records the declared length, which is -1 in chunked mode. processChunkEntity
                // replaces it with a value computed from the DownloadInfo, and processEntity adds
                // the resume offset on external non-CDN resumes.
                a_oAppinfo.m_nTotalSize = m_oHttpURLConnection.getContentLength();
            }

            DebugPrint.print("LG_WORLD", "***********************************************************************************");
            DebugPrint.print("LG_WORLD", "* RECV API : " + a_sUrl);
            DebugPrint.print("LG_WORLD", "* RECV http.getContentLength() = " + m_oHttpURLConnection.getContentLength());
            DebugPrint.print("LG_WORLD", "* RECV http.getContentType() = " + m_oHttpURLConnection.getContentType());
            DebugPrint.print("LG_WORLD", "***********************************************************************************");

            String sContentType = null;

            // When the server omits Content-Type, Utils derives one from the URL. An empty result
            // is treated the same as null, so both end in error 992 below.
            if (m_oHttpURLConnection.getContentType() == null) {
                sContentType = Utils.makeURLToContentType(url);
            } else {
                sContentType = m_oHttpURLConnection.getContentType();
            }
            if (sContentType != null && sContentType.equals("")) {
                sContentType = null;
            }

            if (sContentType == null) {
                throw new LGException(992, m_oContext.getString(R.string.network_errmsg_nulltype));
            }
            DebugPrint.print("LG_WORLD", "http.getContentType()= " + m_oHttpURLConnection.getContentType());

            // Substring matching also accepts parameters, so "image/png; name=x" counts as
            // image/png. These types are always written to a file, so a DownloadInfo is required;
            // without one the call fails with 993.
            if (sContentType.contains("application/vnd.android.package-archive") || sContentType.contains("audio/mpeg") || sContentType.contains("application/vnd.oma.drm.dcf")
                    || sContentType.contains("audio/ogg") || sContentType.contains("audio/x-wav") || sContentType.contains("image/gif") || sContentType.contains("image/jpg")
                    || sContentType.contains("image/jpeg") || sContentType.contains("image/png") || sContentType.contains("image/bmp")) {
                if (a_oAppinfo == null) {
                    throw new LGException(993, m_oContext.getString(R.string.network_errmsg_invalid_contenttype));
                }
                a_oAppinfo.m_sMimeType = sContentType;

                // Records on the DownloadInfo whether this body was chunked, and chooses the
                // reader that computes the expected size itself.
                a_oAppinfo.m_bChunkMode = false;

                if (isChunkedMode) {
                    a_oAppinfo.m_bChunkMode = true;
                    processChunkEntity(oIs, enc, a_oAppinfo);
                } else
                    processEntity(oIs, enc, a_oAppinfo);
                // ///////////////////////////////////////////////////////////////////////
            } else if (sContentType.contains("text/xml") || sContentType.contains("application/xml")) {
                // XML is parsed fully inside processEntity, and request returns the parsed XMLData
                // to the caller.
                aXMLData = processEntity(oIs, enc);
                // ///////////////////////////////////////////////////////////////////////
            } else if (sContentType.contains("text/html")) {
                // HTML goes through the same parser. processEntity rejects a content type equal to
                // exactly "text/html", so only values with parameters, such as "text/html;
                // charset=utf-8", get parsed.
                aXMLData = processEntity(oIs, enc);
            } else {
                // SETUP CAUSE
                throw new LGException(993, m_oContext.getString(R.string.network_errmsg_invalid_contenttype));
            }
        } catch (LGException e) {
            // A cancel error is logged but not rethrown here; the finally block below rethrows it
            // as 1004 because the cancel flag is still set. 1011, the connection-lost code from
            // the entity readers, and every other code are passed on unchanged.
            if (e.getErrorType() == 1004) {
                DebugPrint.print("LG_WORLD", "TYPE_CANCEL_PAGE");
            } else if (e.getErrorType() == 1011) {
                throw e;
            } else {
                throw e;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The maintenance XML is the one URL where a missing file is tolerated once. The first
            // miss increments the shared static counter and request returns null; the second makes
            // it 2, resets it to 0 and throws 1007. Nothing in this class resets the counter after
            // a success.
            if (a_sUrl.contains("lgsmartworldmaintenance.xml")) {
                LGApplication.serverDownErrorCount++;
                if (LGApplication.serverDownErrorCount > 1) {
                    LGApplication.serverDownErrorCount = 0;
                    throw new LGException(1007, "LG World is under maintenance.");
                }
            } else
                throw e;
        } catch (MalformedURLException e) {
            // MalformedURLException
            throw new LGException(994, e.getMessage());
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException
            throw new LGException(997, e.getMessage());
        } catch (IOException e) {
            // Only IOExceptions other than FileNotFoundException and SocketTimeoutException get
            // here. Both are IOException subclasses, so their catch clauses must stay above this
            // one.
            e.printStackTrace();
            // IOException
            throw e;
        } catch (Exception e) {
            // Default Exception
            throw e;
        } finally {
            // Runs on success and on every failure. Disconnecting releases the socket, and nulling
            // the field keeps processEntity and the next call from using a finished connection;
            // the saved response headers survive.
            if (m_oHttpURLConnection != null) {
                m_oHttpURLConnection.disconnect();
                m_oHttpURLConnection = null;
            }
            // Reader and InputStream
            if (oIs != null) {
                try {
                    // An IOException from close is rethrown and replaces any exception already
                    // leaving the try block.
                    oIs.close();
                } catch (NullPointerException ne) {
                    DebugPrint.print("LG_WORLD", "DO NOTHING NullPointerException  ne" + ne.getMessage());
                } catch (IOException ioe) {
                    DebugPrint.print("LG_WORLD", "request  ioe" + ioe.getMessage());
                    throw ioe;
                }
            }
            // Rethrown here even after a complete download or parse, so a cancelled call never
            // returns normally; the message is always "Y" because the flag is true on this path.
            if (m_bDownloadCancel) {
                throw new LGException(1004, m_bDownloadCancel ? "Y" : "N");
            }
        }
        // Null for file downloads and for a tolerated first maintenance miss; the parsed XMLData
        // for XML and HTML responses.
        return aXMLData;
    }

    /**
     * Returns the live field, not a copy. Its contents therefore follow the rules of
     * m_oResponseHeader: null before the first response, the previous response's headers after an
     * early failure.
     */
    @Override
    public Map getResponseHeader() {
        return m_oResponseHeader;
    }

    /**
     * Only raises the flag and does not close the connection. The request stops at its next check:
     * right after connecting, at the length check, before each 1024-byte block in the copy loops,
     * and in request's finally.
     */
    @Override
    public void setDisconnect() {
        m_bDownloadCancel = true;
    }

    /**
     * Wraps the stream in GZIPInputStream only when Content-Encoding is exactly "gzip", which is
     * case-sensitive. A null content type or one equal to "text/html" fails with 993. The stream
     * is closed in finally right after the return value is built, so XMLData must read all it
     * needs in its constructor.
     */
    private XMLData processEntity(InputStream a_oIs, String a_Enc) throws Exception {
        boolean isGzip = false;

        InputStream oIs = null;
        ByteArrayOutputStream oBaOs = null;

        if (a_Enc != null && a_Enc.equals("gzip"))
            isGzip = true;
        try {
            if (isGzip)
                oIs = new GZIPInputStream(a_oIs);
            else
                oIs = a_oIs;

            // Check that the MIME type is acceptable
            if (m_oHttpURLConnection.getContentType() == null || (m_oHttpURLConnection.getContentType() != null && m_oHttpURLConnection.getContentType().equals("text/html"))) {
                throw new LGException(993, m_oContext.getString(R.string.network_errmsg_invalid_contenttype));
            }
            // m_oHttpURLConnection is read above, so this method must run while request still
            // holds the connection, before its finally clears the field.
            return new XMLData(oIs);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Reader and InputStream
            if (oBaOs != null) {
                try {
                    oBaOs.close();
                } catch (NullPointerException ne) {
                    DebugPrint.print("LG_WORLD", "DO NOTHING NullPointerException  ne" + ne.getMessage());
                } catch (IOException ioe) {
                    DebugPrint.print("LG_WORLD", "request  ioe" + ioe.getMessage());
                    throw ioe;
                }
            }
            // Closing the GZIPInputStream also closes the wrapped connection stream; request's
            // finally then calls close on that stream again.
            if (oIs != null) {
                try {
                    oIs.close();
                } catch (NullPointerException ne) {
                    DebugPrint.print("LG_WORLD", "DO NOTHING NullPointerException  ne" + ne.getMessage());
                } catch (IOException ioe) {
                    DebugPrint.print("LG_WORLD", "request  ioe" + ioe.getMessage());
                    throw ioe;
                }
            }
        }
    }

    /**
     * Saves the response body to the download target. It first derives a directory and file name,
     * then picks app-private or external storage and chooses overwrite or append for CDN segments
     * and resumes. It then copies in 1024-byte blocks, updating m_nCurrentSize after each block.
     * On failure, large Wi-Fi-only downloads wait up to ten seconds for connectivity before giving
     * up.
     */
    private void processEntity(InputStream a_oIs, String a_Enc, DownloadInfo a_oAppinfo) throws Exception {
        boolean isGzip = false;
        int nLength;

        InputStream oIs = null;
        BufferedInputStream bin = null;
        FileOutputStream fos = null;
        BufferedOutputStream bout = null;

        // Chunk
        BufferedInputStream bin_ck = null;
        FileInputStream fIn_ckTest = null;
        BufferedInputStream bin_ckTest = null;
        FileOutputStream fo_ckTest = null;
        BufferedOutputStream bout_ckTest = null;
        // Chunk

        DebugPrint.print("LG_WORLD", "processEntity:: a_oAppinfo.m_sPackagePath = " + a_oAppinfo.m_sPackagePath);

        byte[] pBuffer = new byte[1024];

        if (a_Enc != null && a_Enc.equals("gzip"))
            isGzip = true;
        try {
            DebugPrint.print("LG_WORLD", "processEntity:: isGzip = " + isGzip + ", a_oAppinfo.m_bIsCdn = " + a_oAppinfo.m_bIsCdn);
            // Everything up to and including the last "/", so "/sdcard/d/app" gives "/sdcard/d/".
            // A path with no "/" gives an empty directory, because lastIndexOf returns -1 and -1 +
            // 1 = 0.
            String directory = a_oAppinfo.m_sPackagePath.substring(0, a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1);
            String filename = "";
            // API code 15 and a ringtone request whose path is exactly "temp_ringtone" use fixed
            // names. For all other requests the MIME-derived extension is appended to
            // m_sPackagePath on the DownloadInfo itself. The contains check stops a repeated call
            // from appending it twice; the file name is the text after the last "/".
            if (a_oAppinfo.m_nRequestApi == 15) // For APK
            {
                filename = "LGWorld.apk";
            } else if (a_oAppinfo.m_nRequestApi == 13 && a_oAppinfo.m_sPackagePath.equals("temp_ringtone")) // For Ringtone
            {
                filename = "temp_ringtone";
            } else // other API
            {
                String sExtention = Utils.makeMimeTypeToxtention(a_oAppinfo.m_sMimeType, a_oAppinfo.m_nDownloadContentType);
                if (!a_oAppinfo.m_sPackagePath.contains(sExtention)) {
                    a_oAppinfo.m_sPackagePath += sExtention;
                }
                filename = a_oAppinfo.m_sPackagePath.substring(a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1, a_oAppinfo.m_sPackagePath.length());
            }
            File fDirectory = new File(directory);
            File fFullPath = new File(directory + filename);

            DebugPrint.print("LG_WORLD", "========directory++filename=" + directory + filename);
            // The target counts as external only when its absolute path contains the external
            // storage root. Internal targets go through openFileOutput with the bare file name, so
            // the derived directory is ignored there. They are always truncated, and the resume
            // offset is never added.
            boolean isInternal = true;
            if (fFullPath.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                isInternal = false;
            }
            if (!isInternal && !fDirectory.exists()) {
                boolean makeOK = fDirectory.mkdirs();
                DebugPrint.print("LG_WORLD", "makeOK : " + makeOK);
            }
            int filesize = 0;
            if (isInternal) {
                fos = m_oContext.openFileOutput(filename, Context.MODE_PRIVATE);
                // Makes the private file readable by other apps, so another app can open it by
                // path.
                m_oContext.getFileStreamPath(filename).setReadable(true, false);
            } else {
                if (a_oAppinfo != null) {
                    // The segment number is the download key mod 1000, so "7003" gives 3. Segment
                    // 1 truncates the file and every other segment appends, so segments must
                    // arrive in order. A key that fails to parse leaves 0, which appends.
                    if (a_oAppinfo.m_bIsCdn) {
                        long nSegNum = 0;
                        try {
                            nSegNum = (Long.parseLong(a_oAppinfo.m_sDownloadKey)) % 1000;
                        } catch (Exception e) {
                        }
                        DebugPrint.print("LG_WORLD", "processEntity FileOutputStream a_oAppinfo.m_sDownloadKey=" + a_oAppinfo.m_sDownloadKey);
                        if (nSegNum == 1) // If downloaded file is the first segment, overwrite.
                        {
                            DebugPrint.print("LG_WORLD", "processEntity FileOutputStream Overwritten");
                            fos = new FileOutputStream(directory + filename);
                        } else {
                            File tFile = new File(directory + filename);
                            DebugPrint.print("LG_WORLD", "processEntity FileOutputStream append tFile size = " + tFile.length());
                            fos = new FileOutputStream(directory + filename, true);
                        }
                    } else {
                        // For an external non-CDN resume, the file is appended to and counting
                        // starts at the saved offset. The remaining content length is raised by
                        // that offset: offset 2048 with 8000 bytes remaining gives m_nTotalSize
                        // 10048, and m_nCurrentSize starts at 2048.
                        if (a_oAppinfo.m_sDownFailInfo.equals("")) {
                            fos = new FileOutputStream(directory + filename);
                        } else {
                            fos = new FileOutputStream(directory + filename, true); // For resume download

                            try {
                                filesize = Integer.parseInt(a_oAppinfo.m_sDownFailInfo.substring(a_oAppinfo.m_sDownFailInfo.lastIndexOf("|") + 1,
                                        a_oAppinfo.m_sDownFailInfo.length()));
                                a_oAppinfo.m_nTotalSize = a_oAppinfo.m_nTotalSize + filesize;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // // Chunk Test
            if (m_bChunkFilesWrite == true) {
                String sFileName = makeFileName(a_oAppinfo, true);

                fo_ckTest = new FileOutputStream(new File(sFileName), false);
                bout_ckTest = new BufferedOutputStream(fo_ckTest, 1024);

                DebugPrint.print("LG_WORLD", "sFileName normal output = " + sFileName);

                int iFilesize = 0;

                int ilength;
                byte[] pBuffer1 = new byte[1024];
                bin_ck = new BufferedInputStream(a_oIs, 1024);
                // read returns -1 at end of stream. Cancelling breaks out without an exception,
                // leaving a partial temp file; request's finally then throws 1004.
                while ((ilength = bin_ck.read(pBuffer1)) >= 0) {
                    if (m_bDownloadCancel == true) {
                        break;
                    }
                    if (bout_ckTest != null) {
                        bout_ckTest.write(pBuffer1, 0, ilength);
                        bout_ckTest.flush();
                    }
                    iFilesize = iFilesize + ilength;
                }

                sFileName = makeFileName(a_oAppinfo, true);

                fIn_ckTest = new FileInputStream(new File(sFileName));
                bin_ckTest = new BufferedInputStream(fIn_ckTest, 1024);

                if (isGzip)
                    oIs = new GZIPInputStream((InputStream) bin_ckTest);
                else
                    oIs = bin_ckTest;

                bin = new BufferedInputStream(oIs, 1024);
                bout = new BufferedOutputStream(fos, 1024);

                while ((nLength = bin.read(pBuffer)) >= 0) {
                    if (m_bDownloadCancel == true) {
                        break;
                    }
                    if (bout != null) {
                        bout.write(pBuffer, 0, nLength);
                        bout.flush();
                    }
                    filesize = filesize + nLength;
                    if (a_oAppinfo != null) {
                        a_oAppinfo.m_nCurrentSize = filesize;
                    }
                }
                // iFilesize counts raw received bytes and filesize counts bytes written after
                // gunzip plus any resume offset, so the two differ for gzip bodies.
                DebugPrint.print("LG_WORLD", "original iFilesize = " + iFilesize);
                DebugPrint.print("LG_WORLD", "isGzip = " + isGzip + ", unzip filesize = " + filesize);
            }
            // // Chunk Ends Test
            else {
                // Single-pass path: the response is copied straight to the target, unzipped on the
                // fly when the encoding is gzip.
                if (isGzip)
                    oIs = new GZIPInputStream(a_oIs);
                else
                    oIs = a_oIs;

                bout = new BufferedOutputStream(fos, 1024);
                bin = new BufferedInputStream(oIs, 1024);

                while ((nLength = bin.read(pBuffer)) >= 0) {
                    if (m_bDownloadCancel == true) {
                        break;
                    }
                    if (bout != null) {
                        bout.write(pBuffer, 0, nLength);
                        // Flushing every block keeps the bytes on disk in step with
                        // m_nCurrentSize, so a progress reader never sees a count ahead of the
                        // file.
                        bout.flush();
                    }
                    filesize = filesize + nLength;
                    if (a_oAppinfo != null) {
                        a_oAppinfo.m_nCurrentSize = filesize;
                    }
                }
            }
        } catch (Exception e) {
            // Applies to files of 20971520 bytes (20 × 1024 × 1024) or more with the Wi-Fi-only
            // preference on. Connectivity is checked up to ten times one second apart, and any
            // result other than 1 throws 1011. If it stays 1 the whole time, the original
            // exception is rethrown after about ten seconds.
            boolean wifiOnlyFlag = LGPreference.getInstance().getWifiOnly();
            // Only downloads of 20 MB and more on Wi-Fi only wait for the connection instead of failing
            if (20971520L > a_oAppinfo.m_nFilesize || !wifiOnlyFlag) {
                e.printStackTrace();
                throw e;
            } else {
                e.printStackTrace();
                for (int i = 0; i < 10; i++) {
                    if (1 != Utils.checkConnectivity(m_oContext)) {
                        throw new LGException(1011, "20M TEST!!!");
                    }
                    Thread.sleep(1 * 1000); // 1초 대기
                }
                throw e;
            }
        } finally {
            // Reader and InputStream
            if (bout != null) {
                // The buffered stream is closed before fos so its last bytes are flushed into the
                // file. A close failure is thrown from finally, replacing any pending exception
                // and skipping the closes after it.
                try {
                    bout.close();
                } catch (Exception exBout) {
                    throw exBout;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception exFos) {
                    throw exFos;
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (Exception exBin) {
                    throw exBin;
                }
            }
            if (oIs != null) {
                try {
                    oIs.close();
                } catch (Exception exOis) {
                    throw exOis;
                }
            }
            // Chunk
            if (bin_ck != null) {
                // The temp-file streams are closed last. bout_ckTest is closed after fo_ckTest,
                // but every block was already flushed in the loop, so no buffered bytes remain.
                try {
                    bin_ck.close();
                } catch (Exception exBin) {
                    throw exBin;
                }
            }
            if (fIn_ckTest != null) {
                try {
                    fIn_ckTest.close();
                } catch (Exception exOis) {
                    throw exOis;
                }
            }
            if (bin_ckTest != null) {
                try {
                    bin_ckTest.close();
                } catch (Exception exOis) {
                    throw exOis;
                }
            }
            if (fo_ckTest != null) {
                try {
                    fo_ckTest.close();
                } catch (Exception exOis) {
                    throw exOis;
                }
            }
            if (bout_ckTest != null) {
                try {
                    bout_ckTest.close();
                } catch (Exception exOis) {
                    throw exOis;
                }
            }
            // Chunk
        }
    }

    /**
     * Builds the temp path "<external root>/LGWorld/ChunkedData/<id>_<segment>_ToChunk.tmp", or
     * "_FromChunk" when isChunked is false. The segment is key mod 1000 for CDN downloads and "1"
     * otherwise. For id "abc", key "2005" and isChunked true the name is "abc_5_ToChunk.tmp". The
     * directory is created when missing.
     */
    private String makeFileName(DownloadInfo a_oAppinfo, boolean isChunked) {
        String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "ChunkedData" + "/";
        String filename = "";
        String sExtention = ".tmp";
        if (a_oAppinfo.m_bIsCdn) {
            long nSegNum = 0;
            try {
                // A key that is not a number leaves the segment at 0, so the name becomes
                // "<id>_0_...".
                nSegNum = (Long.parseLong(a_oAppinfo.m_sDownloadKey)) % 1000;
            } catch (Exception e) {
            }
            DebugPrint.print("LG_WORLD", "processEntity FileOutputStream a_oAppinfo.m_sDownloadKey=" + a_oAppinfo.m_sDownloadKey);
            filename += a_oAppinfo.m_sId + "_" + nSegNum;
        } else {
            filename += a_oAppinfo.m_sId + "_" + "1";
        }
        if (isChunked == true) {
            filename += "_" + "ToChunk";
        } else {
            filename += "_" + "FromChunk";
        }
        filename += sExtention;
        File fDirectory = new File(directory);
        DebugPrint.print("LG_WORLD", "========directory++filename=" + directory + filename);
        if (!fDirectory.exists()) {
            boolean makeOK = fDirectory.mkdirs();
            DebugPrint.print("LG_WORLD", "makeOK : " + makeOK);
        }
        // The same DownloadInfo and flag always give the same path, which lets the writer and the
        // reader in the two-pass path meet on one file.
        return directory + filename;
    }

    /**
     * Same file output as processEntity, but used when the response declared no length. It
     * therefore computes m_nTotalSize from the DownloadInfo before copying, and its finally block
     * also closes the caller's stream a_oCIs.
     */
    private void processChunkEntity(InputStream a_oCIs, String a_Enc, DownloadInfo a_oAppinfo) throws Exception {
        boolean isGzip = false;
        int nLength;

        InputStream oIs = null;
        FileOutputStream fos = null;
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        // Chunk
        BufferedInputStream bin_ck = null;
        FileInputStream fIn_ckTest = null;
        BufferedInputStream bin_ckTest = null;
        FileOutputStream fo_ckTest = null;
        BufferedOutputStream bout_ckTest = null;
        // Chunk

        if (a_Enc != null && a_Enc.equals("gzip"))
            isGzip = true;

        // Runs outside the try, so an exception while computing the size skips the Wi-Fi wait and
        // goes straight to request.
        if (a_oAppinfo != null) {
            int ifilesize = 0;
            if (a_oAppinfo.m_bIsCdn) {
                long nSegNum = 0;
                try {
                    nSegNum = (Long.parseLong(a_oAppinfo.m_sDownloadKey)) % 1000;
                    DebugPrint.print("LG_WORLD", "CDN: nSegNum = " + nSegNum + ", m_nTotalCount = " + a_oAppinfo.m_nTotalCount + ", a_oAppinfo.m_nFilesize = "
                            + a_oAppinfo.m_nFilesize);
                } catch (Exception e) {
                }

                // A single-segment download expects the whole file. Lower segments expect 4000000
                // bytes and the last segment expects the remainder: for m_nFilesize 9500000 and
                // three segments, segments 1 and 2 expect 4000000 and segment 3 expects 9500000 −
                // 2 × 4000000 = 1500000. No branch matches a segment number above the count, so
                // the total from request is kept.
                if (a_oAppinfo.m_nTotalCount == 1) {
                    a_oAppinfo.m_nTotalSize = a_oAppinfo.m_nFilesize;
                } else if (a_oAppinfo.m_nTotalCount > nSegNum) {
                    a_oAppinfo.m_nTotalSize = 4000000;
                } else if (a_oAppinfo.m_nTotalCount == nSegNum) {
                    a_oAppinfo.m_nTotalSize = a_oAppinfo.m_nFilesize - ((nSegNum - 1) * 4000000);
                }

                // Subtracts the saved offset from the segment's expected size. This parse has no
                // try, so a non-numeric offset throws NumberFormatException out of the method.
                if (!a_oAppinfo.m_sDownFailInfo.equals("")) {
                    ifilesize = Integer.parseInt(a_oAppinfo.m_sDownFailInfo.substring(a_oAppinfo.m_sDownFailInfo.lastIndexOf("|") + 1, a_oAppinfo.m_sDownFailInfo.length()));
                    a_oAppinfo.m_nTotalSize = a_oAppinfo.m_nTotalSize - ifilesize;

                    DebugPrint.print("LG_WORLD", "CDN: a_oAppinfo.m_sDownFailInfo = " + a_oAppinfo.m_sDownFailInfo);

                }
            } else {
                // Remaining bytes are the file size minus the saved offset: 10000 with offset 3000
                // gives 7000. A parse failure leaves the offset at 0, so the full size is used.
                if (!a_oAppinfo.m_sDownFailInfo.equals("")) {
                    try {
                        ifilesize = Integer.parseInt(a_oAppinfo.m_sDownFailInfo.substring(a_oAppinfo.m_sDownFailInfo.lastIndexOf("|") + 1, a_oAppinfo.m_sDownFailInfo.length()));
                        DebugPrint.print("LG_WORLD", "Normal: a_oAppinfo.m_sDownFailInfo = " + a_oAppinfo.m_sDownFailInfo);

                    } catch (Exception e) {
                    }
                    a_oAppinfo.m_nTotalSize = a_oAppinfo.m_nFilesize - ifilesize;
                } else {
                    a_oAppinfo.m_nTotalSize = a_oAppinfo.m_nFilesize;
                }
            }
            DebugPrint.print("LG_WORLD", "a_oAppinfo.m_nTotalSize = " + a_oAppinfo.m_nTotalSize);
        }

        try {
            DebugPrint.print("LG_WORLD", "processEntity:: a_oAppinfo.m_sPackagePath = " + a_oAppinfo.m_sPackagePath);
            // File naming and storage selection match processEntity, including appending the
            // extension to m_sPackagePath.
            String directory = a_oAppinfo.m_sPackagePath.substring(0, a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1);
            String filename = "";
            if (a_oAppinfo.m_nRequestApi == 15) // For APK
            {
                filename = "LGWorld.apk";
            } else if (a_oAppinfo.m_nRequestApi == 13 && a_oAppinfo.m_sPackagePath.equals("temp_ringtone")) // For Ringtone
            {
                filename = "temp_ringtone";
            } else // other API
            {
                String sExtention = Utils.makeMimeTypeToxtention(a_oAppinfo.m_sMimeType, a_oAppinfo.m_nDownloadContentType);
                if (!a_oAppinfo.m_sPackagePath.contains(sExtention)) {
                    a_oAppinfo.m_sPackagePath += sExtention;
                }
                filename = a_oAppinfo.m_sPackagePath.substring(a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1, a_oAppinfo.m_sPackagePath.length());
            }
            File fDirectory = new File(directory);
            File fFullPath = new File(directory + filename);

            DebugPrint.print("LG_WORLD", "========directory++filename=" + directory + filename);
            boolean isInternal = true;
            if (fFullPath.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                isInternal = false;
            }
            if (!isInternal && !fDirectory.exists()) {
                boolean makeOK = fDirectory.mkdirs();
                DebugPrint.print("LG_WORLD", "makeOK : " + makeOK);
            }
            int filesize = 0;
            if (isInternal) {
                fos = m_oContext.openFileOutput(filename, Context.MODE_PRIVATE);
                m_oContext.getFileStreamPath(filename).setReadable(true, false);
            } else {
                if (a_oAppinfo != null) {
                    if (a_oAppinfo.m_bIsCdn) {
                        long nSegNum = 0;
                        try {
                            nSegNum = (Long.parseLong(a_oAppinfo.m_sDownloadKey)) % 1000;
                        } catch (Exception e) {
                        }
                        DebugPrint.print("LG_WORLD", "processEntity FileOutputStream a_oAppinfo.m_sDownloadKey=" + a_oAppinfo.m_sDownloadKey);
                        if (nSegNum == 1) // If downloaded file is the first segment, overwrite.
                        {
                            DebugPrint.print("LG_WORLD", "processEntity FileOutputStream Overwritten");
                            fos = new FileOutputStream(directory + filename);
                        } else {
                            File tFile = new File(directory + filename);
                            DebugPrint.print("LG_WORLD", "processEntity FileOutputStream append tFile size = " + tFile.length());
                            fos = new FileOutputStream(directory + filename, true);
                        }
                    } else {
                        if (a_oAppinfo.m_sDownFailInfo.equals("")) {
                            fos = new FileOutputStream(directory + filename);
                        } else {
                            fos = new FileOutputStream(directory + filename, true); // For resume download

                            try {
                                filesize = Integer.parseInt(a_oAppinfo.m_sDownFailInfo.substring(a_oAppinfo.m_sDownFailInfo.lastIndexOf("|") + 1,
                                        a_oAppinfo.m_sDownFailInfo.length()));
                                // External non-CDN resume adds the offset back: in the example
                                // above 7000 + 3000 restores 10000, and m_nCurrentSize counts from
                                // 3000. The CDN path does not add it back, so there the total
                                // stays reduced by the offset.
                                a_oAppinfo.m_nTotalSize = a_oAppinfo.m_nTotalSize + filesize;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // // Chunk Test
            if (m_bChunkFilesWrite == true) {
                // Same two-pass path as in processEntity, both calls again passing true so the
                // temp file is written and then reread under one name.
                String sFileName = makeFileName(a_oAppinfo, true);

                fo_ckTest = new FileOutputStream(new File(sFileName), false);
                bout_ckTest = new BufferedOutputStream(fo_ckTest, 1024);

                DebugPrint.print("LG_WORLD", "sFileName chunk output = " + sFileName);

                int iFilesize = 0;

                int ilength;
                byte[] pBuffer1 = new byte[1024];
                bin_ck = new BufferedInputStream(a_oCIs, 1024);
                while ((ilength = bin_ck.read(pBuffer1)) >= 0) {
                    if (m_bDownloadCancel == true) {
                        break;
                    }
                    if (bout_ckTest != null) {
                        bout_ckTest.write(pBuffer1, 0, ilength);
                        bout_ckTest.flush();
                    }
                    iFilesize = iFilesize + ilength;
                }

                sFileName = makeFileName(a_oAppinfo, true);

                fIn_ckTest = new FileInputStream(new File(sFileName));
                bin_ckTest = new BufferedInputStream(fIn_ckTest, 1024);

                if (isGzip)
                    oIs = new GZIPInputStream((InputStream) bin_ckTest);
                else
                    oIs = bin_ckTest;

                bin = new BufferedInputStream(oIs, 1024);
                bout = new BufferedOutputStream(fos, 1024);

                byte[] pBuffer = new byte[1024];
                while ((nLength = bin.read(pBuffer)) >= 0) {
                    if (m_bDownloadCancel == true) {
                        break;
                    }
                    if (bout != null) {
                        bout.write(pBuffer, 0, nLength);
                        bout.flush();
                    }
                    filesize = filesize + nLength;
                    if (a_oAppinfo != null) {
                        a_oAppinfo.m_nCurrentSize = filesize;
                    }
                }
                DebugPrint.print("LG_WORLD", "original iFilesize = " + iFilesize);
                DebugPrint.print("LG_WORLD", "isGzip = " + isGzip + ", unzip filesize = " + filesize);
            }
            // // Chunk Ends Test
            else {
                // Direct copy; cancel is checked before each block and leaves a partial file,
                // which request turns into 1004.
                if (isGzip)
                    oIs = new GZIPInputStream(a_oCIs);
                else
                    oIs = a_oCIs;

                bin = new BufferedInputStream(oIs, 1024);
                bout = new BufferedOutputStream(fos, 1024);

                byte[] pBuffer = new byte[1024];
                while ((nLength = bin.read(pBuffer)) >= 0) {
                    if (m_bDownloadCancel == true) {
                        break;
                    }
                    if (bout != null) {
                        bout.write(pBuffer, 0, nLength);
                        bout.flush();
                    }
                    filesize = filesize + nLength;
                    if (a_oAppinfo != null) {
                        a_oAppinfo.m_nCurrentSize = filesize;
                    }
                }
            }
        } catch (Exception e) {
            // Same connectivity wait as processEntity: files of 20971520 bytes or more with
            // Wi-Fi-only on are polled for about ten seconds before the error is passed on.
            boolean wifiOnlyFlag = LGPreference.getInstance().getWifiOnly();
            // Only downloads of 20 MB and more on Wi-Fi only wait for the connection instead of failing
            if (20971520L > a_oAppinfo.m_nFilesize || !wifiOnlyFlag) {
                e.printStackTrace();
                throw e;
            } else {
                e.printStackTrace();
                for (int i = 0; i < 10; i++) {
                    if (1 != Utils.checkConnectivity(m_oContext)) {
                        throw new LGException(1011, "20M TEST!!!");
                    }
                    Thread.sleep(1 * 1000); // 1초 대기
                }
                throw e;
            }
        } finally {
            // Reader and InputStream
            if (bout != null) {
                try {
                    bout.close();
                } catch (Exception exBout) {
                    exBout.printStackTrace();
                    throw exBout;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception exFos) {
                    exFos.printStackTrace();
                    throw exFos;
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (Exception exBin) {
                    exBin.printStackTrace();
                    throw exBin;
                }
            }
            if (oIs != null) {
                try {
                    oIs.close();
                } catch (Exception exOis) {
                    exOis.printStackTrace();
                    throw exOis;
                }
            }
            // Closes the stream passed in by request, which closes it again in its own finally.
            if (a_oCIs != null) {
                try {
                    a_oCIs.close();
                } catch (Exception exOis) {
                    exOis.printStackTrace();
                    throw exOis;
                }
            }
            // Chunk
            if (bin_ck != null) {
                try {
                    bin_ck.close();
                } catch (Exception exBin) {
                    exBin.printStackTrace();
                    throw exBin;
                }
            }
            if (fIn_ckTest != null) {
                try {
                    fIn_ckTest.close();
                } catch (Exception exOis) {
                    exOis.printStackTrace();
                    throw exOis;
                }
            }
            if (bin_ckTest != null) {
                try {
                    bin_ckTest.close();
                } catch (Exception exOis) {
                    exOis.printStackTrace();
                    throw exOis;
                }
            }
            if (fo_ckTest != null) {
                try {
                    fo_ckTest.close();
                } catch (Exception exOis) {
                    exOis.printStackTrace();
                    throw exOis;
                }
            }
            if (bout_ckTest != null) {
                try {
                    bout_ckTest.close();
                } catch (Exception exOis) {
                    exOis.printStackTrace();
                    throw exOis;
                }
            }
            // Chunk
        }
    }

    /**
     * Returns false for every host and session, rejecting all hostnames wherever it is set as a
     * verifier.
     */
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return false;
        }
    };

    /**
     * Passing null key and trust managers to init makes the context use the platform defaults, and
     * a fresh SecureRandom seeds it. setDefaultSSLSocketFactory is static, so the factory applies
     * to every HttpsURLConnection opened afterwards in the process, not only this one.
     */
    private void trustAllHosts() throws KeyManagementException, NoSuchAlgorithmException {
        // Install the platform's default trust managers
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

}
