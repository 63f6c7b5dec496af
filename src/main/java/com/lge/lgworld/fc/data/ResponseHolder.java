package com.lge.lgworld.fc.data;

import com.lge.lgworld.lib.xml.XmlRecordSet;

/**
 * Keeps the response as it is, without parsing it.
 */
public class ResponseHolder implements ResponseParser {

    XmlRecordSet response;

    public ResponseHolder() {
    }

    public XmlRecordSet getResponse() {
        return response;
    }

    /**
     * Stores the record set by reference and always returns false; nothing is read from it.
     */
    @Override
    public boolean parse(XmlRecordSet response) {

        this.response = response;
        return false;
    }
}
