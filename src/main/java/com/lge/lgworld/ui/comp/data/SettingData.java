/*
 * One row of the settings list. The constructor that is called sets m_nKind to one of the
 * SettingDefine kinds and decides which title and content fields are filled. A title is held
 * either as text or as a resource id, and a resource id of -1 means none was given. The two
 * setters fill those ids after construction.
 */
package com.lge.lgworld.ui.comp.data;

public class SettingData {

    public int m_nKind = SettingDefine.SETTING_KIND_NONE;
    public int m_nCheckState = 0;
    /**
     * Both resource ids stay -1 unless a constructor or setter assigns them.
     */
    public int m_nResSubTitleId = -1;
    public int m_nResFirstContentId = -1;
    public String m_sKey;
    public String m_sMainTitle;
    public String m_sSubTitle;
    public String m_sFirstContent;
    public String m_sSecondContent;
    public String m_sDialogTitle;
    public String[] m_sListEntry;
    public boolean m_bClickable;

    /**
     * Kind NONE with empty strings. Unlike every other constructor, this one leaves m_bClickable
     * false and both resource ids at -1.
     */
    public SettingData() {
        m_nKind = SettingDefine.SETTING_KIND_NONE;
        m_nCheckState = 0;
        m_sKey = "";
        m_sMainTitle = "";
        m_sSubTitle = "";
        m_sFirstContent = "";
        m_sSecondContent = "";
        m_sDialogTitle = "";
        m_sListEntry = null;
    }

    /**
     * Only MAINTITLE and PREFERENCE_CATEGORY place the title. For example, kind MAINTITLE with
     * "Settings" gives main title "Settings" and subtitle "". Any other kind drops the title and
     * leaves both title fields null.
     */
    public SettingData(int a_nKind, String a_sKey, String a_sTitle) {
        m_nKind = a_nKind;
        m_nCheckState = 0;
        m_sKey = a_sKey;
        m_bClickable = true;
        if (a_nKind == SettingDefine.SETTING_KIND_MAINTITLE) {
            m_sMainTitle = a_sTitle;
            m_sSubTitle = "";
        } else if (a_nKind == SettingDefine.SETTING_KIND_PREFERENCE_CATEGORY) {
            m_sMainTitle = "";
            m_sSubTitle = a_sTitle;
        }
        m_sFirstContent = "";
        m_sSecondContent = "";
        m_sDialogTitle = "";
        m_sListEntry = null;
    }

    /**
     * Plain preference row: a_nTitleId goes into m_nResFirstContentId, not into a title field, and
     * the summary becomes m_sSecondContent.
     */
    public SettingData(String a_sKey, int a_nSubTitleId, int a_nTitleId, String a_sSummary) {
        m_nKind = SettingDefine.SETTING_KIND_PREFERENCE;
        m_nCheckState = 0;
        m_bClickable = true;
        m_sKey = a_sKey;
        m_sMainTitle = "";
        m_nResSubTitleId = a_nSubTitleId;
        m_nResFirstContentId = a_nTitleId;

        m_sSubTitle = "";
        m_sFirstContent = "";
        m_sSecondContent = a_sSummary;
        m_sDialogTitle = "";
        m_sListEntry = null;
    }


    /**
     * List preference: stores the dialog title and the choices along with the ids and summary.
     */
    public SettingData(String a_sKey, int a_nSubTitleId, int a_nTitleId, String a_sSummary, String a_sDialogTitle, String[] a_sListEntry) {
        m_nKind = SettingDefine.SETTING_KIND_PREFERENCE_LIST;
        m_nCheckState = 0;
        m_bClickable = true;
        m_sKey = a_sKey;
        m_sMainTitle = "";
        m_nResSubTitleId = a_nSubTitleId;
        m_nResFirstContentId = a_nTitleId;

        m_sSubTitle = "";
        m_sFirstContent = "";
        m_sSecondContent = a_sSummary;
        m_sDialogTitle = a_sDialogTitle;

        m_sListEntry = a_sListEntry;
        // A new array of the caller's length is filled element by element, so later writes into
        // the caller's array do not change this row. A null a_sListEntry throws
        // NullPointerException here.
        int len = m_sListEntry.length;
        m_sListEntry = new String[len];

        for (int i = 0; i < len; i++) {
            m_sListEntry[i] = a_sListEntry[i];
        }
    }

    /**
     * Same as the four-argument preference constructor, except the caller chooses whether the row
     * is clickable.
     */
    public SettingData(String a_sKey, boolean a_bClickable, int a_nSubTitleId, int a_nTitleId, String a_sSummary) {
        m_nKind = SettingDefine.SETTING_KIND_PREFERENCE;
        m_nCheckState = 0;
        m_bClickable = a_bClickable;
        m_sKey = a_sKey;
        m_sMainTitle = "";
        m_nResSubTitleId = a_nSubTitleId;
        m_nResFirstContentId = a_nTitleId;

        m_sSubTitle = "";
        m_sFirstContent = "";
        m_sSecondContent = a_sSummary;
        m_sDialogTitle = "";
        m_sListEntry = null;
    }

    /**
     * Checkbox row: a_nChecked is stored as given, and SettingDefine defines CHECKED as 1 and
     * UNCHECKED as 0.
     */
    public SettingData(String a_sKey, int a_nSubTitleId, int a_nTitleId, String a_sSummary, int a_nChecked) {
        m_nKind = SettingDefine.SETTING_KIND_PREFERENCE_CHECKBOX;
        m_nCheckState = a_nChecked;
        m_bClickable = true;
        m_sKey = a_sKey;
        m_sMainTitle = "";
        m_nResSubTitleId = a_nSubTitleId;
        m_nResFirstContentId = a_nTitleId;

        m_sSubTitle = "";
        m_sFirstContent = "";
        m_sSecondContent = a_sSummary;
        m_sDialogTitle = "";
        m_sListEntry = null;
    }

    /**
     * The title is passed as text into m_sFirstContent, so m_nResFirstContentId stays -1.
     */
    public SettingData(String a_sKey, boolean a_bClickable, int a_nSubTitleId, String a_sTitle, String a_sSummary) {
        m_nKind = SettingDefine.SETTING_KIND_PREFERENCE;
        m_nCheckState = 0;
        m_bClickable = a_bClickable;
        m_sKey = a_sKey;
        m_sMainTitle = "";
        m_nResSubTitleId = a_nSubTitleId;
        m_sFirstContent = a_sTitle;

        m_sSubTitle = "";

        m_sSecondContent = a_sSummary;
        m_sDialogTitle = "";
        m_sListEntry = null;
    }

    /**
     * Webview row: only the key is set; every text field is empty.
     */
    public SettingData(String a_sKey) {
        m_nKind = SettingDefine.SETTING_KIND_PREFERENCE_WEBVIEW;
        m_nCheckState = 0;
        m_bClickable = true;
        m_sKey = a_sKey;
        m_sMainTitle = "";
        m_sSubTitle = "";
        m_sFirstContent = "";
        m_sSecondContent = "";
        m_sDialogTitle = "";
        m_sListEntry = null;
    }

    /**
     * For rows whose constructor took no resource ids, or to replace them after construction.
     */
    public void setSubTitleId(int a_nResId) {
        m_nResSubTitleId = a_nResId;
    }

    public void setFirstContentId(int a_nResFirstContentId) {
        m_nResFirstContentId = a_nResFirstContentId;
    }

}
