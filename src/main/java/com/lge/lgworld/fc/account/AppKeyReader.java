/*
 * Token provider base that reads an app key once, at construction, from the lg_account_key XML
 * resource; getToken returns the separate key field instead.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.TokenProvider;
import com.lge.lgworld.lib.util.LogUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AppKeyReader implements TokenProvider {
    protected final String appKey;
    String key;
    String keyValue;

    AppKeyReader(Context context) {
        this.appKey = readAppKey(context);
    }

    @Override
    public final String getToken() {
        return this.key;
    }

    protected final String readAppKey(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.lg_account_key);
        try {
            // The parser.next() in the condition consumes the event after an app_key tag, so only
            // text directly inside that tag is taken. Parse or I/O errors leave the result null,
            // and finally closes the parser on every path, including the early return.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (("app_key".equals(parser.getName())) && (parser.next() == XmlPullParser.TEXT)) {
                    String token = parser.getText();
                    LogUtil.logDebug("Account", "app key : " + maskKey(token));
                    return token;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return null;
    }

    protected final String maskKey(String key) {
        // Logs at most the first five characters, so "abcdefgh" becomes "abcde"; null or empty
        // gives "empty".
        if (key == null || key.length() == 0) {
            return "empty";
        }
        return key.substring(0, Math.min(5, key.length()));
    }
}
