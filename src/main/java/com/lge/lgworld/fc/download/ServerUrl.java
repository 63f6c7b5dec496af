/*
 * Builds store host names and base URLs and keeps the URL-info entries that the server sends.
 * storeUrls writes the entries to the "URL_INFO" preferences, and they are loaded lazily into a
 * static map on the first getUrl after the map is emptied; getSslPort reads its port from that
 * map. Host names follow a dev-server switch in TestConfig, which picks test domains and ports,
 * and otherwise the region from AppSettings, lower-cased in front of the store domain.
 */
package com.lge.lgworld.fc.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.request.UrlScheme;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServerUrl {

    /**
     * URL-info entries keyed by type; the map stays empty until loadCachedUrls fills it from
     * preferences.
     */
    private static Map<String, String> urlCache = new HashMap<String, String>();
    private static final Object lock = new Object();

    static synchronized String getCachedUrl(String type) {
        if (urlCache == null)
            return null;
        return urlCache.get(type);
    }

    /**
     * Loads from preferences only when the map is empty, then throws IllegalStateException for a
     * type that is missing or empty, so URL info must have been stored before callers ask for it.
     */
    public static synchronized String getUrl(String type, Context context) {
        if (isCacheEmpty()) {
            loadCachedUrls(context);
        }
        final String url = urlCache.get(type);
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("URL Info : " + type + " does not exist!");
        }
        return url;
    }

    public static synchronized void clearCache() {
        if (urlCache != null)
            urlCache.clear();
    }

    /** Keeps a URL-info answer in the "URL_INFO" preferences; the cache reads them again at its next use. */
    public static void storeUrls(Context context, Map<String, String> urls) {
        SharedPreferences.Editor editor = context.getSharedPreferences("URL_INFO", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> url : urls.entrySet()) {
            editor.putString(url.getKey(), url.getValue());
        }
        editor.apply();
        // Clearing the map makes the next getUrl reload from preferences, so it sees the new
        // values together with any older keys still stored there.
        clearCache();
    }

    /**
     * Does nothing without a context or when the map already has entries; each stored value is
     * cast to String, so the "URL_INFO" preferences must hold only strings or a ClassCastException
     * is thrown.
     */
    public static void loadCachedUrls(Context context) {
        if (context == null || !isCacheEmpty())
            return;

        SharedPreferences preference = context.getSharedPreferences("URL_INFO",
                Context.MODE_PRIVATE);

        Map<String, ?> map = preference.getAll();
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                urlCache.put(key, (String) map.get(key));
            }
        }
    }

    /**
     * Returns the HTTPS scheme's string form plus a host. In dev mode the region replaces the
     * first two characters of TestConfig.domain, with AppSettings' region and then the bare domain
     * as fallbacks, and the SSL port is appended when set; otherwise region "US" gives
     * "us.store.example", and no region falls back to getDefaultHost.
     */
    public static String buildServerUrl(String region) {
        StringBuilder sb = new StringBuilder();
        sb.append(UrlScheme.HTTPS);
        if (TestConfig.devServer) {
            String hostName;
            if (TextUtils.isEmpty(region)) {
                region = AppSettings.getInstance().getRegion();
                if (TextUtils.isEmpty(region)) {
                    hostName = TestConfig.domain;
                } else {
                    hostName = region.toLowerCase(Locale.US)
                            + TestConfig.domain.substring(2);
                }
            } else {
                hostName = region.toLowerCase(Locale.US)
                        + TestConfig.domain.substring(2);
            }
            sb.append(hostName);
            if (!TextUtils.isEmpty(TestConfig.sslPort)) {
                sb.append(":" + TestConfig.sslPort);
            }
        } else {
            String hostName;
            if (TextUtils.isEmpty(region)) {
                hostName = getDefaultHost();
            } else {
                hostName = region.toLowerCase(Locale.US) + ".store.example";
            }
            sb.append(hostName);
        }
        return sb.toString();
    }

    public static boolean isCacheEmpty() {
        return urlCache == null || urlCache.isEmpty();
    }

    /**
     * Host without a scheme. In dev mode the region is used with its case as stored and the plain
     * port is appended when set; otherwise a missing region gives the www host and a present one
     * gives "<region>.store.example".
     */
    public static String getDefaultHost() {
        String region = AppSettings.getInstance().getRegion();

        if (TestConfig.devServer) {
            StringBuffer builder = new StringBuffer();
            builder.append(TextUtils.isEmpty(region) ? TestConfig.domain :
                    region + TestConfig.domain.substring(2));

            if (TextUtils.isEmpty(TestConfig.port)) {
                return builder.toString();
            } else {
                return builder.append(":" + TestConfig.port).toString();
            }
        } else {
            if (TextUtils.isEmpty(region)) {
                return "www.store.example";
            } else {
                return region.toLowerCase(Locale.US) + ".store.example";
            }
        }
    }

    /**
     * Dev mode builds "<region>-<billingWeb>.store.example" with the SSL port when set, and region
     * must be non-null there because it is lower-cased directly; otherwise the result equals
     * buildServerUrl(region).
     */
    public static String getRegionUrl(String region) {
        if (TestConfig.devServer) {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlScheme.HTTPS);
            sb.append(region.toLowerCase(Locale.US) + "-" + TestConfig.billingWeb);
            sb.append(".store.example");
            if (!TextUtils.isEmpty(TestConfig.sslPort)) {
                sb.append(":" + TestConfig.sslPort);
            }

            return sb.toString();
        }

        return buildServerUrl(region);
    }

    /**
     * Strips any port from the default host and appends the SSL port, taken from
     * TestConfig.sslPort in dev mode and from getSslPort otherwise; e.g. region "US" gives
     * "us.store.example:443" when no "api-sslport" entry is cached.
     */
    public static String getHostWithPort() {
        if (TestConfig.devServer) {
            StringBuffer builder = new StringBuffer();
            builder.append(getDefaultHost());
            if (TextUtils.isEmpty(TestConfig.sslPort)) {
                return builder.toString();
            } else {
                String host = builder.toString().split(":")[0];
                StringBuilder sb = new StringBuilder();
                sb.append(host).append(":").append(TestConfig.sslPort);
                return sb.toString();
            }
        } else {
            String host = getDefaultHost().split(":")[0];
            StringBuilder sb = new StringBuilder();
            sb.append(host).append(":").append(getSslPort());
            return sb.toString();

        }
    }

    /**
     * Image host without a scheme: the dev image domain with the plain port when set, otherwise
     * "<region>-img.store.example" when AppSettings enables the image server,
     * "<region>.store.example" when it does not, and the www host when no region is set.
     */
    public static String getImageHost() {
        final String region = AppSettings.getInstance().getRegion();
        if (TestConfig.devServer) {
            StringBuffer builder = new StringBuffer();
            builder.append(TestConfig.imgDomain);
            if (TextUtils.isEmpty(TestConfig.port)) {
                return builder.toString();
            } else {
                return builder.append(":" + TestConfig.port).toString();
            }
        } else {
            boolean userImgServer = AppSettings.getInstance().useImageServer();
            if (TextUtils.isEmpty(region)) {
                return "www.store.example";
            } else {
                String hostName = region.toLowerCase(Locale.US);
                if (userImgServer) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(hostName).append("-img");
                    hostName = sb.toString();
                }

                return hostName + ".store.example";
            }
        }
    }

    /**
     * Reads the map without loading it, so before the first getUrl, or after storeUrls clears the
     * map, this falls back to "443".
     */
    public static String getSslPort() {
        String port = getCachedUrl("api-sslport");
        if (TextUtils.isEmpty(port)) {
            port = "443";
        }
        return port;
    }
}
