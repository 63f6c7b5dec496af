/*
 * Builds the URL and the HTTP headers for server calls. getBaseUrl picks the host, from CDN key
 * rules, dev-server settings or ServerUrl, and buildUrl joins the protocol, host, path and GET
 * query. getRequestHeaders adds device, agent, token or account headers and, when resuming, a
 * Range header; getHeaders gives a general set with no Host. For CDN downloads both the host and
 * the URL come from the DownloadRequest's numeric cdnUrl key, so the same request must reach both
 * calls.
 */
package com.lge.lgworld.fc.download;

import com.lge.lgworld.fc.api.ApiRequest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.lib.util.DeviceIdHasher;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    /**
     * Process-wide. When non-empty it replaces the model name in X-LG-Model only;
     * X-LG-Original-Model always uses the device's own model.
     */
    public static String customModel = "";

    /**
     * CDN downloads take their host from the stored auth or download URL. The dev server
     * derives its host from TestConfig. Otherwise the host comes from ServerUrl, with its port for
     * HTTPS.
     */
    public static String getBaseUrl(UrlScheme urlScheme, ApiRequest service, DownloadRequest download) throws ErrorInfo, MalformedURLException {

        if (download != null && download.isCdn) {
            return getHostFromAuthUrl(download);
        }
        if (TestConfig.devServer) {

            String locale = AppSettings.getInstance().getLocalePrefix();
            // A non-empty prefix, lowercased, replaces the first two characters of the domain:
            // prefix "KR" with domain "ab.host" gives "kr.host".
            String baseURL = !locale.equals("")?locale.toLowerCase() + TestConfig.domain.substring(2) :TestConfig.domain;

            // A port is appended only when sslPort is set: sslPort for HTTPS, otherwise port.
            if (!TextUtils.isEmpty(TestConfig.sslPort)) {
                baseURL = UrlScheme.HTTPS.equals(urlScheme)?baseURL + ":"+TestConfig.sslPort:baseURL + ":"+ TestConfig.port;
            }
            return baseURL;

        } else {
           if (UrlScheme.HTTPS.equals(urlScheme)) {
                return ServerUrl.getHostWithPort();
            } else {
                return ServerUrl.getDefaultHost();
            }
        }
    }

    /**
     * cdnUrl is parsed as a numeric key; text that fails to parse becomes 0 and is rejected like
     * any key below 1000. A key whose remainder mod 1000 is 1 selects authUrl, so 2001 uses
     * authUrl and 2002 uses downloadUrl. The chosen URL must contain "reqFreeAppCdnDownload", and
     * only its host is returned, without port or path.
     */
    private static String getHostFromAuthUrl(DownloadRequest dRequest) throws ErrorInfo, MalformedURLException {
        long localDBCdnId;
        try  {
            localDBCdnId =  Long.parseLong(dRequest.cdnUrl);
        } catch (Exception e) {
            LogUtil.logError("LG_WORLD", e.getMessage());
            localDBCdnId = 0;
        }
        String sAuthUrl = null;

        if (localDBCdnId < 1000) {

            LogUtil.logInfo("LG_WORLD", "isSetDownloadDBCdn Key < 1000 !!! Key=" + localDBCdnId);
            throw new ErrorInfo(1003, "DBCdn Key < 1000");
        }

        if ((localDBCdnId % 1000) == 1) {
            sAuthUrl = dRequest.authUrl;
        } else {
            sAuthUrl = dRequest.downloadUrl;
        }

        if(!sAuthUrl.contains("reqFreeAppCdnDownload")){
            throw new ErrorInfo(1003, "Unknown Host AuthUrl!! =" + dRequest.authUrl);
        }
        URL extractedUrl = new URL(sAuthUrl);


        return extractedUrl.getHost();
    }

    /**
     * CDN downloads bypass everything below. A params path containing "http" is taken as a
     * complete URL and returned without protocol, base URL or query.
     */
    public static String buildUrl(ApiRequest service, RequestParams params, String baseUrl, DownloadRequest download) throws ErrorInfo {
        if (download != null && download.isCdn) {
            return getDownloadUrl(download);
        }
        // A path containing "http" anywhere counts as a complete URL.
        if (params != null && params.hasPath() && params.getPath().contains("http"))
        {
            return params.getPath();
        }

        StringBuilder buf = new StringBuilder();
        buf.append(service.getProtocol());
        // When the service path itself contains ".lgworld.com/", the host is already in the path,
        // so baseUrl is skipped.
        if(!isLgworldUrl(service)){
            buf.append(baseUrl);
        }
        // A path in params overrides the service's own path.
        String urlPath = params == null || !params.hasPath()?service.getPath():params.getPath();
        buf.append(urlPath);
        if (HttpMethod.GET == service.getHttpMethod() && params != null && params.getParamCount() > 0) {
            String paramStr;
            // A path that already has a query, such as "/list?x=1", gets the params joined with
            // "&" instead of "?".
            if (buf.toString().contains("?")) {
                paramStr = "&";
            } else {
                paramStr = "?";
            }

            buf.append(paramStr + params.toString().trim());
        }
        String url = buf.toString();
        if ((url.contains("lgsmartworldmaintenance"))) {
            if (TestConfig.devServer) {
                // On the dev server the billing-web suffix goes in at character offset 10, and the
                // port follows ".lgworld.com", which is 12 characters long. The port is sslPort
                // when the URL contains "https" and port otherwise.
                buf.insert(10, "-" + TestConfig.billingWeb);
                if ((buf.toString().contains("https")))
                    buf.insert(buf.indexOf(".lgworld.com") + 12, ":" + TestConfig.sslPort);
                else
                    buf.insert(buf.indexOf(".lgworld.com") + 12, ":" + TestConfig.port);

                url = buf.toString();
            }
        }
        return url;
    }

    /**
     * General headers with no Host, Accept or Range. Content-Type is always form-urlencoded, and
     * the watch headers are added only when the license store is cached.
     */
    public static Map<String, String> getHeaders(Context context) {
        AppManager pappManager = ((ComponentProvider) context.getApplicationContext()).getAppManager();
        HashMap headers = new HashMap();
        addDeviceHeaders(context, headers, DeviceInfo.getPlatformType());
        headers.put("X-LG-Language", pappManager.getServerUrl());
        headers.put("X-LG-Country", pappManager.getAppId());
        headers.put("X-LG-Connection", NetworkUtils.getNetworkInfoString(context));
        headers.put("X-LG-Device-ID", DeviceInfo.getDeviceUdid(context));

        String pkgVersion = DeviceInfo.getVersionCodeString(context);
        // The agent is "LGWC;<version>;" followed by the hashed id only when AppManager is ready
        // and the id is non-empty; otherwise the third field is empty.
        if (pappManager.isReady()) {
            String userId = pappManager.getConfig().getId();
            if (!TextUtils.isEmpty(userId)) {
                headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";" + DeviceIdHasher.hash(userId));
            } else {
                headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";");
            }
        } else {
            headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";");
        }

        headers.put("X-Device-Manufacturer", Build.MANUFACTURER);
        AuthTokenInfo authToken = pappManager.getAuthToken();
        if (authToken != null) {
            headers.put("X-LG-Token", authToken.result.authToken);
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        if (((ComponentProvider) context.getApplicationContext()).getLicenseStore().isCached()) {
            addWatchHeaders(context, headers);
        }
        headers.put("Smallest-Width", Integer.toString(context.getResources().getConfiguration().smallestScreenWidthDp));
        headers.put("X-LG-Target-Operator", DeviceInfo.getTargetOperator());
        // The auth token is left out of the logged copy
        Map<String, String> loggedHeaders = new HashMap<>(headers);
        loggedHeaders.remove("X-LG-Token");
        LogUtil.logMap("LG_WORLD", "REQ_HEADER", loggedHeaders);
        return headers;
    }

    /**
     * Per-request headers. Host is set to baseUrl, so it must be the bare host that getBaseUrl
     * returns.
     */
    public static Map<String, String> getRequestHeaders(Context context, ApiRequest service, String baseUrl, DownloadRequest download, RequestParams args) {
        HashMap headers = new HashMap();
        AppManager pappManager = ((ComponentProvider) context.getApplicationContext()).getAppManager();
        addDeviceHeaders(context, headers, DeviceInfo.getPlatformType());
        headers.put("X-LG-Language", pappManager.getServerUrl());
        headers.put("X-LG-Country", pappManager.getAppId());
        headers.put("X-LG-Connection", NetworkUtils.getNetworkInfoString(context));
        headers.put("X-LG-Device-ID", DeviceInfo.getDeviceUdid(context));
        String pkgVersion = DeviceInfo.getVersionCodeString(context);
        if (pappManager.isReady()) {
            String deviceid = pappManager.getConfig().getId();
            if (!TextUtils.isEmpty(deviceid)) {
                headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";" + DeviceIdHasher.hash(deviceid));
            } else {
                headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";");
            }
        } else {
            headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";");
        }
        headers.put("Host", baseUrl);
        headers.put("Accept-Encoding", "gzip");
        headers.put("Connection", "Keep-Alive");
        // When the service does not report auth as required, the token, Accept, Content-Type and
        // watch headers are added; otherwise the account headers replace them.
        if (!service.isAuthRequired()) {
            headers.put("X-Device-Manufacturer", Build.MANUFACTURER);
            AuthTokenInfo authToken = pappManager.getAuthToken();
            if (authToken != null) {
                headers.put("X-LG-Token", authToken.result.authToken);
            }
            headers.put("Accept", "application/vnd.smartworld+" + service.getFormat().getName());
            // The JSON vendor type is used only when args is non-null and its format is JSON;
            // everything else is sent as form-urlencoded.
            headers.put("Content-Type", args != null && DataFormat.JSON.equals(args.getFormat()) ? "application/vnd.smartworld+" + DataFormat.JSON + ";charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
            if (((ComponentProvider) context.getApplicationContext()).getLicenseStore().isCached()) {
                addWatchHeaders(context, headers);
            }
        } else {
            addAccountHeaders(context, headers, args);
        }
        // A non-empty failInfo marks a resumed download and adds a Range header. failInfo must not
        // be null here.
        if (download != null && !download.failInfo.equals("")) {
            headers.put("Range", getRangeHeader(download));
        }
        headers.put("X-LG-Target-Operator", DeviceInfo.getTargetOperator());
        return headers;
    }

    private static void addWatchHeaders(Context context, Map<String, String> headers) {
        WatchPrefs watchPrefs = new WatchPrefs(context);
        // With watch info missing, nothing is added and only an error is logged.
        if (watchPrefs.isWatchInfoMissing()) {
            LogUtil.logError("LG_WORLD", "Watch property is not set");
        } else {
            headers.put("X-LG-Paired-Model", watchPrefs.getModelName() + ";320x320;W");
            headers.put("X-LG-Paired-Platform", watchPrefs.getOsVersion());
            headers.put("X-LG-Paired-Device-ID", watchPrefs.getUid());
        }
    }

    private static void addAccountHeaders(Context context, Map<String, String> headers, RequestParams args) {
        headers.put("X-LG-Accept", "text/xml");
        AppManager pappManager = ((ComponentProvider) context.getApplicationContext()).getAppManager();
        headers.put("X-LG-Account-Type", pappManager.getUserId());
        // The cookie is sent only when it is non-null and non-empty.
        String cookie = AppSettings.getInstance().getCookie();
        if (cookie != null && cookie.length() > 0) {
            LogUtil.logInfo("LG_WORLD", "MakeRequestHeader Cookie set");
            headers.put("Cookie", cookie);
        }
        // The Etag hashes each non-null param value, cut to its first 15 characters and followed
        // by ";". Values "abc" and "0123456789abcdefg" give "abc;0123456789abcde;" before hashing.
        if (args != null) {
            StringBuilder strBuf = new StringBuilder();
            ArrayList dupParams = NetworkUtils.getParamValues(args);
            dupParams.trimToSize();
            for (String param : (ArrayList<String>)dupParams) {
                if (param != null) {
                    String tempStr = param;
                    if (param.length() <= 15) {
                        tempStr = param;
                    } else {
                        tempStr = param.substring(0, 15);
                    }
                    strBuf.append(tempStr).append(";");
                }
            }
            LogUtil.logInfo("LG_WORLD", "____(MakeRequestHeader) MakeRequestHeader body size=" + dupParams.size());
            LogUtil.logInfo("LG_WORLD", "____(MakeRequestHeader) MakeRequestHeader oStrBuf length=" + strBuf.length());
            String encEtag = DeviceIdHasher.hash(strBuf.toString());

            LogUtil.logInfo("LG_WORLD", "sPrevEtag = " + encEtag);
            headers.put("X-LG-Etag", encEtag);
        }
        // Puts the same agent value the caller already set, overwriting it with an equal string.
        String pkgVersion = DeviceInfo.getVersionCodeString(context);
        if (pappManager.isReady()) {
            String deviceid = pappManager.getConfig().getId();
            if (!TextUtils.isEmpty(deviceid)) {
                headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";" + DeviceIdHasher.hash(deviceid));
            } else {
                headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";");
            }
        } else {
            headers.put("X-LG-Agent", "LGWC;" + pkgVersion + ";");
        }
    }

    private static void addDeviceHeaders(Context context, Map<String, String> h, String platform) {
        String model = TextUtils.isEmpty(customModel) ? DeviceInfo.getModelName() : customModel;
        h.put("X-LG-Model", model + ";" + DeviceInfo.getScreenResolution(context) + ";" + platform);
        h.put("X-LG-Original-Model", DeviceInfo.getModelName() + ";" + DeviceInfo.getScreenResolution(context) + ";" + platform);
        h.put("X-LG-Platform", DeviceInfo.getPlatformInfo());
        h.put("X-LG-Model-Petname", DeviceInfo.getPetName());
    }

    /**
     * True when the service path already holds a full ".lgworld.com/" host.
     */
    private static boolean isLgworldUrl(ApiRequest request){
        return  request.getPath().contains(".lgworld.com/");
    }

    /**
     * Uses the same key rules as getHostFromAuthUrl. For keys not ending in 1, downloadUrl is cut
     * just after its last "key=" and the key is appended: ".../get?key=abc" with cdnUrl "2005"
     * gives ".../get?key=2005".
     */
    private static String getDownloadUrl(DownloadRequest download) throws ErrorInfo {
        long localDBCdnId;
        try  {
            localDBCdnId =  Long.parseLong(download.cdnUrl);
        } catch (Exception e) {
            LogUtil.logError("LG_WORLD", e.getMessage());
            localDBCdnId = 0;
        }
        if (localDBCdnId < 1000) {
            LogUtil.logInfo("LG_WORLD", "isSetDownloadDBCdn Key < 1000 !!! Key=" + localDBCdnId);
            throw new ErrorInfo(1003, "DBCdn Key < 1000");
        }
        if ((localDBCdnId % 1000) == 1) {
            return download.authUrl;
        } else {
            return download.downloadUrl.substring(0, download.downloadUrl.lastIndexOf("key=") + 4) + download.cdnUrl;
        }
    }

    private static String getRangeHeader(DownloadRequest download) {
        // The text after the last "|" is the byte offset to resume from, so "x|2048" gives
        // "bytes=2048-". Without a "|" the whole failInfo is used.
        String buff = "bytes=" + download.failInfo.substring(download.failInfo.lastIndexOf("|") + 1, download.failInfo.length()) + "-";

        LogUtil.logInfo("LG_WORLD", buff);
        return buff;
    }
}
