/*
 * Parses a URL once into its path, its query parameters and the set of its "/"-separated path
 * segments, then answers questions from them: which store type the path targets, whether it
 * contains certain fragments, and what its last segment is.
 */
package com.lge.lgworld.fc.download;

import android.text.TextUtils;

import com.lge.lgworld.fc.download.request.DeviceType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UrlParser {

    private RequestParams params;
    private Set<String> segments;
    public final String path;

    /**
     * Throws IllegalArgumentException for an empty URL or for one whose part before "?" is empty,
     * e.g. "?a=1".
     */
    public UrlParser(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url has no path : " + url);
        }

        params = new RequestParams(url);
        if (!params.hasPath()) {
            throw new IllegalArgumentException("url has no path : " + url);
        }

        path = params.getPath();
        segments = new HashSet<>(Arrays.asList(path.split("/")));
    }

    /**
     * Any segment equal to the watch type's name selects WATCH; every other path defaults to
     * PHONE.
     */
    public DeviceType getStoreType() {
        if (segments.contains(DeviceType.WATCH.getName())) {
            return DeviceType.WATCH;
        }

        return DeviceType.PHONE;
    }

    public String getParam(String key) {
        return params.getParam(key);
    }

    public boolean isWebViewPath() {
        return path.contains("/store/webview");
    }

    public boolean hasSegment(final String segment) {
        return segments.contains(segment);
    }

    public boolean isCategoriesPath() {
        return path.contains("/categories");
    }

    public boolean isCustomPath() {
        return path.contains("/custom");
    }

    /**
     * Returns the text after the last "/", which is empty when the path ends with a slash and is
     * the whole path when it has no slash.
     */
    public String getLastSegment() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
