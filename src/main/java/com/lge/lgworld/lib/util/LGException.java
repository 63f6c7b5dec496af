/*
 * Checked exception that carries an integer error type next to the usual message, returned by
 * getErrorType for callers to branch on. The TYPE_ constants are the codes in use, in two ranges:
 * 989 to 998 and 1000 to 1012, with 999, 1008 and 1009 unassigned.
 */
package com.lge.lgworld.lib.util;

public class LGException extends Exception
{
    public final static int TYPE_INVALID_DATA = 1001;
    public final static int TYPE_NO_SESSIONID = 1000;
    public final static int TYPE_CANCEL_PAGE = 1004;
    public final static int TYPE_NODE_IS_NULL = 1005;
    public final static int TYPE_SERVER_FAIL = 1006;
    public final static int TYPE_SERVER_DOWN = 1007;
    public final static int TYPE_DEFAULT = 998;
    public final static int TYPE_SOCKET_TIMEOUT = 997;
    public final static int TYPE_IO_ERROR = 996;
    public final static int TYPE_XML_PARSING_ERROR = 995;
    public final static int TYPE_MALFORMED_URL = 994;
    public final static int TYPE_INVALID_CONTENTTYPE = 993;
    public final static int TYPE_NULLTYPE = 992;
    public final static int TYPE_OUTOFMEMORY = 991;
    public final static int TYPE_CDNDB_FAIL = 1003;
    public final static int TYPE_METADATA_FAIL = 1002;
    public final static int TYPE_DOWNLOAD_WIFI_ONLY = 990;
    public final static int TYPE_UNCONDITIONAL_SHOW_WIFI_ONLY = 1012;
    public final static int TYPE_DISCONNECT_WIFI_ONLY = 1011;
    public final static int TYPE_ARM_NOT_LOGIN = 1010;
    public final static int TYPE_COPY_INTERNAL = 989;
    
    /**
     * Starts at -1, but both constructors overwrite it, so the stored type is always the one
     * passed in.
     */
    public int m_nErrorType = -1;
    
    public LGException(int a_nErrorType)
    {
        super();
        m_nErrorType = a_nErrorType;
    }
    
    public LGException(int a_nErrorType, String a_sErrorMsg)
    {
        super(a_sErrorMsg);
        m_nErrorType = a_nErrorType;
    }
    
    public int getErrorType()
    {
        return m_nErrorType;
    }
    
}
