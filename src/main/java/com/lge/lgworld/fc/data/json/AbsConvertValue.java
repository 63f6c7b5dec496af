/*
 * Base for JSON data classes. It gives subclasses helpers that turn raw server strings into
 * colors, flags, numbers and URL paths, with fixed fallback values when the text is empty or
 * malformed.
 */
package com.lge.lgworld.fc.data.json;

import android.graphics.Color;
import android.text.TextUtils;

public abstract class AbsConvertValue implements  JsonData {

    /**
     * Accepts colors with or without a leading '#': "FF0000" is parsed as "#FF0000". A bare name
     * such as "red" becomes "#red", fails to parse and falls back to white, as do empty and null
     * input.
     */
    protected int toColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.WHITE;
        }
        try {
            if (value.startsWith("#")) {
                return Color.parseColor(value);
            } else {
                return Color.parseColor("#" + value);
            }
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /**
     * True only for "R" in either case. Null gives false because equalsIgnoreCase is called on the
     * literal.
     */
    protected boolean toRental(String value) {
        return "R".equalsIgnoreCase(value);
    }

    /**
     * True only for "Y" or "y"; null, "N" and any other text give false.
     */
    protected boolean toBoolean(String value){
        return "Y".equalsIgnoreCase(value);
    }

    /**
     * Empty, null or text that is not a float, such as "1,5", gives 0.0f.
     */
    protected float toFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0.0f;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Only spaces are encoded, so "a b.png" becomes "a%20b.png" and all other characters pass
     * unchanged. The regex " " matches a literal space.
     */
    protected String toImgUrlPath(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.replaceAll(" ", "%20");
    }

    /**
     * Text outside int range, such as "3000000000", fails to parse and gives 0 after the stack
     * trace is printed.
     */
    protected int toInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same fallback as toInteger but over long range; "9223372036854775808" still fails and gives
     * 0.
     */
    protected long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
