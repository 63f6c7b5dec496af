/*
 * Holds the state of one download: what to fetch, its progress counters, CDN and DRM flags, and
 * the user context it was started under. The constructor copies its arguments, takes the user id,
 * country and language from LGPreference once, and starts every counter and URL at zero or empty.
 * The fields are public and not final, so progress and state change by direct assignment on the
 * shared object.
 */
package com.lge.lgworld.ui.comp.data;

import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.fc.service.DownloadNotification;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.ui.comp.list.DBMyAppsData;

public class DownloadInfo {

    public String m_sId;
    public String m_sPackagePath;
    public int m_nRequestApi;
    public String m_sName;
    public QueryString m_oQueryString;
    public int m_nDownloadContentType;
    public int m_nDownloadingApiType;
    public String m_sDownFailInfo;
    public String m_sFileDownloadInfo;

    public int m_nDownloadState;
    public int m_nDownloadState_SubState;
    public String m_sMimeType;
    public long m_nCurrentSize;
    public long m_nTotalSize;
    public long m_nFilesize;

    public DBMyAppsData m_oDBMyAppsData;
    /**
     * The constructor never assigns this field, m_sTriggerData, m_oDownloadNotification,
     * m_nPrevCurrPercent or m_bChunkMode, so they keep their defaults (null, 0, false) until set.
     */
    public String m_sCategoryId;

    public int m_nTotalCount;
    public int m_nWifiOnlyError;

    public String m_sUserId;
    public String m_sConnectCountry;
    public String m_sConnectLanguage;
    public boolean m_bIsCdn = false;
    public String m_sDownloadKey = "";
    public String m_sAuthUrl = "";
    public String m_sDownloadUrl = "";
    public long m_nPrevCurrPercent = 0;
    public long m_nCdnFileSize;
    public boolean m_bChunkMode = false;

    public boolean m_bIsDrm = false;
    public boolean m_bIsDrmRODownload = false;

    public String m_sTriggerData;
    public DownloadNotification m_oDownloadNotification;

    public DownloadInfo(String a_sPackagePath, int a_nRequestApi, String a_sName, String a_sId, QueryString a_oQueryString, int a_nDownloadContentType, int a_nDownloadingApiType, DBMyAppsData a_oDBMyAppsData, boolean a_bIsCdn, boolean a_bIsDrm) {
        m_nWifiOnlyError = 0;
        m_nFilesize = 0;

        m_sId = a_sId;
        m_sPackagePath = a_sPackagePath;
        m_nRequestApi = a_nRequestApi;
        m_sName = a_sName;
        m_oQueryString = a_oQueryString;
        m_nDownloadContentType = a_nDownloadContentType;
        m_nDownloadingApiType = a_nDownloadingApiType;
        m_nDownloadState = 0;
        m_sMimeType = "";
        m_nCurrentSize = 0;
        m_nTotalSize = 0;
        m_oDBMyAppsData = a_oDBMyAppsData;

        // These are read only here, so the download keeps the user id, country and language from
        // when it was created, even if the preference changes later.
        m_sUserId = LGPreference.getInstance().getUserId();
        m_sConnectCountry = LGPreference.getInstance().getUserCountryCode();
        m_sConnectLanguage = LGPreference.getInstance().getUserLanguageCode();
        m_bIsCdn = a_bIsCdn;
        m_sDownloadKey = "";
        m_sAuthUrl = "";
        m_sDownloadUrl = "";
        m_nCdnFileSize = 0;
        m_bIsDrm = a_bIsDrm;
        m_bIsDrmRODownload = false;
        m_nTotalCount = 0;
        m_nDownloadState_SubState = 0;
        m_sDownFailInfo = "";
        m_sFileDownloadInfo = "";
        m_nWifiOnlyError = 0;
        // With no DBMyAppsData the size is 0. Otherwise getFileSize must be a decimal string:
        // "1048576" gives 1048576L, while a null or non-numeric value throws NumberFormatException
        // out of the constructor.
        m_nFilesize = (a_oDBMyAppsData != null) ? Long.parseLong(a_oDBMyAppsData.getFileSize()) : 0;
    }
}
