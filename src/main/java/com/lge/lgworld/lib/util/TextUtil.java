/*
 * Null-tolerant string helpers plus small TextView and Uri conveniences: formatting numbers,
 * defaulting empty text, bolding on API 16 and above, starting a marquee after a delay, and
 * reading one URL query parameter. The helpers keep no state.
 */
package com.lge.lgworld.lib.util;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TextUtil {

    public static String formatNumber(float a_fFloat) {
        // At most two fraction digits are kept, trailing zeros are dropped and there is no
        // grouping, so 3.5f gives "3.5" and 2.0f gives "2".
        DecimalFormat format = new DecimalFormat("##########.##");
        return format.format(a_fFloat);
    }

    public static String toStringOrEmpty(CharSequence a_strCharSequence) {
        // A non-null argument is cast to String, so any other CharSequence such as a Spanned
        // throws ClassCastException.
        return (String) (a_strCharSequence == null ? "" : a_strCharSequence);
    }

    public static String nullToEmpty(String a_strValue) {
        try {
            if (a_strValue == null)
                return "";
            if (a_strValue.length() > 0) {
                return a_strValue;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String trimOrDefault(String a_strText, String a_strDefaultText) {
        // Null, empty or whitespace-only text gives the default; other text is returned trimmed,
        // e.g. "  ab " gives "ab".
        if (a_strText != null && "".equals(a_strText.trim()))
            return a_strDefaultText;
        else if (a_strText != null)
            return a_strText.trim();
        else
            return a_strDefaultText;

    }

    public static void enableMarquee(final View view) {
        if (view == null) {
            return;
        }
        // The changes run 300 ms later on the view's queue; the view must be a TextView or the
        // cast throws then.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((TextView) view).setHorizontallyScrolling(true);
                ((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                ((TextView) view).setSelected(true);
                ((TextView) view).setSingleLine(true);
                ((TextView) view).setMarqueeRepeatLimit(-1);
            }
        }, 300);
    }

    public static void setBold(TextView a_oTextView) {
        if (!SdkVersion.apiAtLeast16) {
            return;
        }
        if (a_oTextView == null) {
            return;
        }
        a_oTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
    }

    public static CharSequence toBoldHtml(CharSequence a_oText) {
        if (!SdkVersion.apiAtLeast16) {
            return a_oText;
        }
        // Below API 16 the input comes back unchanged, even null; from 16 on, null or empty gives
        // null, and markup in the text is parsed as HTML.
        if (a_oText == null || a_oText.length() <= 0) {
            return null;
        }
        return Html.fromHtml("<strong>" + a_oText + "</strong>");
    }

    public static String getQueryParam(String a_strUrl, String a_strKey) {
        if (a_strUrl == null) {
            return null;
        }
        if (TextUtils.isEmpty(a_strUrl)) {
            return null;
        }
        if (a_strKey == null) {
            return null;
        }
        if (a_strKey.equals("")) {
            return null;
        }

        String result = null;

        // Null or empty URL or key returns null above; here getQueryParameter gives the decoded
        // first value, or null when the key is absent.
        Uri uri = Uri.parse(a_strUrl);
        if (uri != null) {
            result = uri.getQueryParameter(a_strKey);
        }
        return result;
    }

    public static boolean isEmpty(String a_strValue) {
        if (a_strValue == null) {
            return true;
        }
        try {
            if (a_strValue.length() <= 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
