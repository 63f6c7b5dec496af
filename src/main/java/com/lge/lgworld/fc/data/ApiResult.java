/*
 * Captures the generic outcome of an XML API call. parse copies the response code and the text of
 * the "msg" element into fields, and callers read them back through getCode and getMessage.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.xml.XmlRecordSet;

public class ApiResult implements ResponseParser {

    protected int code;
    protected String message = "";

    @Override
    public boolean parse(XmlRecordSet response) {
        code = response.getResponseCode();
        message = parseMessage(response);

        return true;
    }

    /**
     * Any exception from selectText is logged under the concrete class's simple name and turned
     * into an empty message, so a failed lookup does not stop parse from returning.
     */
    String parseMessage(XmlRecordSet response) {

        try {
            return response.selectText("msg"); //$NON-NLS-1$
        } catch (Exception e) {
            LogUtil.logError(getClass().getSimpleName(), "" + e.getMessage());
        }

        return "";
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
