/*
 * Holds request parameters as a name-to-value map, plus an optional path, a data format and a raw
 * body. Parameters come from setParam, from addParams, or from parsing a URL with a query;
 * encodeParams turns them into a URL-encoded query string, and toString returns the raw body for
 * JSON and that query string otherwise.
 */
package com.lge.lgworld.fc.download;

import android.text.TextUtils;

import com.lge.lgworld.fc.download.request.DataFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParams {
    private String path = null;
    private Map<String, Object> params;
    private DataFormat format;
    private String body;

    public RequestParams() {
        params = new HashMap<String, Object>();
        // The no-argument and query constructors default to XML, and only the format/body
        // constructor sets a body.
        format = DataFormat.XML;
    }

    public RequestParams(DataFormat format, String body) {
        this.path = null;
        this.params = new HashMap<String, Object>();
        this.format = format;
        this.body = body;
    }

    public RequestParams(String query) {
        params = new HashMap<String, Object>();
        format = DataFormat.XML;

        parseQuery(query);
    }

    /**
     * Splits at the first "?": the part before it becomes the path, and each "&"-separated pair
     * with exactly one "=" is stored without URL decoding, so "a", "a=" and "a=b=c" are dropped;
     * e.g. "/apps?x=1&y" gives path "/apps" and {x=1}.
     */
    private void parseQuery(String query) {
        int index = query.indexOf("?");

        if (index != -1) {
            path = query.substring(0, index);

            String paramString = query.substring(index + 1, query.length());
            String[] paramEntries = paramString.split("&");

            for (String entry : paramEntries) {
                String[] keyValue = entry.split("=");

                if (keyValue.length == 2) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
        } else {
            path = query;
        }
    }

    private Object getRawParam(String key) {
        return params.get(key);
    }

    public DataFormat getFormat() {
        return format;
    }

    /**
     * Values that are not strings are returned through toString; missing keys and null values give
     * null.
     */
    public String getParam(String key) {
        Object value = params.get(key);
        if (value instanceof String) {
            return (String) value;
        }

        if (value != null) {
            return value.toString();
        }

        return null;
    }

    /**
     * Joins pairs with "&" in map iteration order: a null or empty value gives "key=", a String[]
     * gives one pair per element, and keys are written unencoded while values are URL-encoded as
     * UTF-8, e.g. {q="a b"} gives "q=a+b".
     */
    public String encodeParams(boolean hasPercent) {
        final StringBuilder builder = new StringBuilder();
        final Iterator<String> keyIt = getParamNames();

        Object rawValue;
        String[] values;
        int keysHandled = 0;

        for (String key; keyIt.hasNext(); keysHandled++) {
            key = keyIt.next();
            rawValue = params.get(key);
            values = null;

            if (rawValue == null) {
                if (keysHandled > 0) {
                    builder.append("&");
                }

                builder.append(key);
                builder.append("=");
                continue;
            }

            try {
                if (rawValue instanceof String) {
                    values = new String[]{(String) rawValue};
                } else if (rawValue instanceof String[]) {
                    values = (String[]) rawValue;
                }

                final int length = values == null ? 0 : values.length;

                for (int index = 0; index < length; index++) {
                    if (TextUtils.isEmpty(values[index])) {
                        values[index] = "";
                    } else {
                        values[index] = new String(values[index].getBytes("UTF-8"));
                        values[index] = URLEncoder.encode(values[index], "UTF-8");
                    }

                    if (keysHandled > 0 || index > 0) {
                        builder.append("&");
                    }

                    builder.append(key);
                    builder.append("=");

                    builder.append(values[index]);
                }
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }

        return builder.toString();
    }

    /**
     * Raw values are copied, so arrays and nulls carry over, and a key already present here is
     * overwritten.
     */
    public void addParams(RequestParams params) {
        final Iterator<String> keyIt = params.getParamNames();

        while (keyIt.hasNext()) {
            final String key = keyIt.next();
            final Object rawValue = params.getRawParam(key);
            this.params.put(key, rawValue);
        }
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public String getPath() {
        return path;
    }

    /**
     * An empty path counts as absent.
     */
    public boolean hasPath() {
        return path != null && path.length() > 0;
    }

    public int getParamCount() {
        return params.size();
    }

    public Iterator<String> getParamNames() {
        return params.keySet().iterator();
    }

    public void clearParams() {
        params.clear();
    }

    @Override
    public String toString() {
        // For JSON the body is sent as is and the map is ignored; body is null unless the
        // format/body constructor set it.
        if (DataFormat.JSON.equals(format)) {
            return body;
        }

        return encodeParams(false);
    }
}
