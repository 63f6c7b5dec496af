/*
 * Contract for objects that fill themselves from an XML response. parse returns a boolean and may
 * throw ErrorInfo.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.xml.XmlRecordSet;

public interface ResponseParser {
    public boolean parse(XmlRecordSet response) throws ErrorInfo;
}
