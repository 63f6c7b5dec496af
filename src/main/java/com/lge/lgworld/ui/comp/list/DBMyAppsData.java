/*
 * Holds one app entry's data for a list: text fields such as title, package name, version, prices
 * and dates, plus display state such as download progress, a loaded icon bitmap and a check-box
 * flag. Each setter stores its argument and each getter returns the field, with two exceptions:
 * the version code becomes "0" when null or empty, and the year grade is cut at its first "+" and
 * logged. copyDBMyAppsData produces a separate holder carrying the same values. No call order is
 * required, but fields without an initialiser read as null until set. Nothing here is
 * synchronized, so sharing an instance across threads needs outside locking.
 */
package com.lge.lgworld.ui.comp.list;

import android.graphics.Bitmap;

import com.lge.lgworld.lib.util.DebugPrint;

/** 
 * MyAppのPrivate String Data
 */

public class DBMyAppsData {

    /**
     * Numeric display state for the entry. It starts at 0 and changes only through setState or
     * when copyDBMyAppsData copies it.
     */
    private int     m_nState            = 0;
    private int     m_nAppNumber        = 0;
    private int     m_nProgress         = 0;
    /**
     * Loaded icon image, null until setImgBitmap runs. m_bIsImg is a separate flag and is not
     * updated when this changes, so callers keep the two in step themselves.
     */
    private Bitmap  m_oBitmap           = null;
    private int     m_nTotalCount       = 0;
    private boolean m_bIsImg            = false;
    
    /**
     * Text fields start as empty strings rather than null, so a getter called before its setter
     * returns "" and callers can use equals without a null check. Setters do not guard against
     * null, so passing null replaces the "" with null.
     */
    private String  m_sId               = "";
    private String  m_sTitle            = "";
    private String  m_nRating           = "";
    private String  m_sImgurl           = "";
    private String  m_sCorpInfo         = "";
    private String  m_sCategoryName     = "";
    private String  m_sGenre            = "";
    private String  m_sGrade            = "";
    private String  m_sUpdate           = "";
    private String  m_sUserid           = "";
    private String  m_sDowndate         = "";
    private String  m_sExecpath         = "";
    private String  m_sReqname          = "";
    private String  m_sPackageName      = "";
    private String  m_sMainActivityName = "";
    private String  m_sAppType          = "";
    private String  m_sVersionCode      = "";
    private String  m_sUpdatedate       = "";
    private String  m_sVersionName      = "";
    /**
     * Unlike the other flags here, this defaults to true, so a new entry counts as downloadable
     * until setIsPossibleDownload(false) is called.
     */
    private boolean  m_sIsPossibleDownload = true;
    private boolean  m_bCheck              = false;
    private String  m_nFileSize         = "";
    /**
     * Kept separately from m_bIsDownloadNotInstalled; neither setter touches the other flag, so
     * callers keep them consistent.
     */
    private boolean m_bInstalled       = false;
    private boolean m_bIsDownloadNotInstalled = false;
    private String  m_sViewPrice = "";
    private String  m_sYearGrade = "";
    private String  m_sCurrency = "";
    private String m_sPreload = "";

    /**
     * These six price, platform and order-flag fields have no initialiser, so their getters return
     * null until the matching setter runs.
     */
    private String  m_sMaxStandardPrice;
    private String  m_sMinStandardPrice;
    private String  m_sMaxSettlePrice;
    private String  m_sMinSettlePrice;
    private String  m_sPlatform;
    private String  m_sOrderflagFromDetail;
    
    public void setState( int a_nState ) {
        m_nState = a_nState;
    }
    
    public int getState() {
        return m_nState;
    }

    public void setAppNumber( int a_nAppNumber ) {
        m_nAppNumber = a_nAppNumber;
    }
    
    public int getAppNumber() {
        return m_nAppNumber;
    }
    
    /**
     * Stored as given with no range check, so any int, including a negative one, is kept
     * unchanged.
     */
    public void setProgress( int a_nProgress ) {
        m_nProgress = a_nProgress;
    }
    
    public int getProgress() {
        return m_nProgress;
    }
    
    /**
     * Stores the reference only; the bitmap is not copied or scaled, and m_bIsImg is left
     * unchanged.
     */
    public void setImgBitmap( Bitmap a_oBitmap ) {
        m_oBitmap = a_oBitmap;
    }
    
    public Bitmap getImgBitmap() {
        return m_oBitmap;
    }
    
    public void setIsImg( boolean a_bIsImg ) {
        m_bIsImg = a_bIsImg;
    }
    
    public boolean getIsImg() {
        return m_bIsImg;
    }
    
    public void setTotalCount( int a_nTotalCount ) {
        m_nTotalCount = a_nTotalCount;
    }
    
    public int getTotalCount() {
        return m_nTotalCount;
    }
    
    
    public void setId(String a_nId) {
        this.m_sId = a_nId;
    }
    public String getId() {
        return m_sId;
    }
    
    public void setTitle( String a_nTitle ) {
        this.m_sTitle = a_nTitle;
    }
    public String getTitle() {
        return m_sTitle;
    }
    
    public void setRating( String a_nRating ) {
        this.m_nRating = a_nRating;
    }
    public String getRating() {
        return m_nRating;
    }
    
    public void setImgurl( String a_nImgurl ) {
        this.m_sImgurl = a_nImgurl;
    }
    public String getImgurl() {
        return m_sImgurl;
    }
    
    public void setCorpInfo( String a_nCorpInfo ) {
        this.m_sCorpInfo = a_nCorpInfo;
    }
    public String getCorpInfo() {
        return m_sCorpInfo;
    }
    
    
    public void setCategoryName( String a_nCategoryName ) {
        this.m_sCategoryName = a_nCategoryName;
    }
    public String getCategoryName() {
        return m_sCategoryName;
    }
    
    public void setGenre( String a_sGenre ) {
        this.m_sGenre = a_sGenre;
    }
    public String getGenre() {
        return m_sGenre;
    }
    
    public void setGrade( String a_nGrade ) {
        this.m_sGrade = a_nGrade;
    }
    public String getGrade() {
        return m_sGrade;
    }
    
    public void setUpdate( String a_nUpdate ) {
        this.m_sUpdate = a_nUpdate;
    }
    public String getUpdate() {
        return m_sUpdate;
    }
    
    public void setUserid( String a_nUserid ) {
        this.m_sUserid = a_nUserid;
    }
    public String getUserid() {
        return m_sUserid;
    }
    
    public void setDowndate( String a_nDowndate ) {
        this.m_sDowndate = a_nDowndate;
    }
    public String getDowndate() {
        return m_sDowndate;
    }
    
    public void setExecpath( String a_nExecpath ) {
        this.m_sExecpath = a_nExecpath;
    }
    public String getExecpath() {
        return m_sExecpath;
    }
    
    public void setReqname( String a_nReqname ) {
        this.m_sReqname = a_nReqname;
    }
    public String getReqname() {
        return m_sReqname;
    }
    
    public void setAppType( String a_nAppType ) {
        this.m_sAppType = a_nAppType;
    }
    public String getAppType() {
        return m_sAppType;
    }
    /** Package Name */
    public String getPackageName() {
        return m_sPackageName;
    }

    public void setPackageName(String m_sPackageName) {
        this.m_sPackageName = m_sPackageName;
    }
    /** Main Activity Name */
    public String getMainActivityName() {
        return m_sMainActivityName;
    }
    
    public void setMainActivityName(String m_sMainActivityName) {
        this.m_sMainActivityName = m_sMainActivityName;
    }
    /** Check Box State */
    public boolean getCheck() {
        return m_bCheck;
    }
    /**
     * Selection state for a check box in the row. It starts false and copies keep it, so a copied
     * entry shows the same checked state.
     */
    public void setCheck( boolean a_bCheck ) {
        this.m_bCheck = a_bCheck;
    }
    /** File Size */
    public String getFileSize() {
        return m_nFileSize;
    }
    
    public void setFileSize( String a_nFileSize ) {
        this.m_nFileSize = a_nFileSize;
    }
    /** Version Code */
    public String getVersionCode() {
        // A fresh object holds "", so this returns "0" until setVersionCode supplies a value.
        // Because the setter already maps null and "" to "0", the result is never empty for
        // instances built through these methods.
        if( m_sVersionCode.equals("") || m_sVersionCode == null ) {
            return "0";
        }
        return m_sVersionCode;
    }

    public void setVersionCode(String m_sVersionCode) {
        // Replaces a missing value with "0": null or "" stores "0", while "105" is stored as
        // given. The text is not parsed, so a non-numeric value such as "1.0" is kept unchanged.
        if( m_sVersionCode == null || m_sVersionCode.equals("") ) {
            this.m_sVersionCode = "0";
        } else {
            this.m_sVersionCode = m_sVersionCode;
        }
    }
    /** Check Possible Download */
    public boolean getIsPossibleDownload() {
        return m_sIsPossibleDownload;
    }

    public void setIsPossibleDownload(boolean a_sIsPossibleDownload) {
        this.m_sIsPossibleDownload = a_sIsPossibleDownload;
    }
    /** Check Update List Date */
    public void setUpdatedate( String a_nUpdatedate ) {
        this.m_sUpdatedate = a_nUpdatedate;
    }
    
    public String getUpdatedate() {
        return m_sUpdatedate;
    }
    /** Version Name */
    public void setVersionName( String a_nVersionName ) {
        this.m_sVersionName = a_nVersionName;
    }
    
    public String getVersionName() {
        return m_sVersionName;
    }
    
    /** Installed */
    public void setInstalled( boolean a_bInstalled ) {
        this.m_bInstalled = a_bInstalled;
    }
    
    public boolean getInstalled() {
        return m_bInstalled;
    }
    
    /** Price */
    public void setViewPrice( String a_sViewPrice ) {
        this.m_sViewPrice = a_sViewPrice;
    }
    
    public String getViewPrice() {
        return m_sViewPrice;
    }
    
    /** Year Grade */
    public void setYearGrade( String a_sYearGrade ) {
        // Keeps only the part before the first "+": "18+" stores "18", "12+3" stores "12", and "7"
        // with no "+" is stored whole. A null argument throws NullPointerException here, before
        // anything is stored.
        int nIdx = a_sYearGrade.indexOf("+");
        if( nIdx == -1 ) {
            this.m_sYearGrade = a_sYearGrade;
        } else {
            this.m_sYearGrade = a_sYearGrade.substring(0, nIdx);
        }
        
        // Logs the stored value under the LG_WORLD tag on every call. copyDBMyAppsData assigns the
        // field directly and does not log.
        DebugPrint.print("LG_WORLD", "========>>>>>>>>>       DBMyAppsData m_sYearGrade : "+m_sYearGrade);
    }
    
    public String getYearGrade() {
        return m_sYearGrade;
    }
    
    /** Currency Type */
    public void setCurrency( String a_sCurrency ) {
        this.m_sCurrency = a_sCurrency;
    }
    
    public String getCurrency() {
        return m_sCurrency;
    }
    
    public String getMaxStandardPrice() {
        return m_sMaxStandardPrice;
    }

    public void setMaxStandardPrice(String a_sMaxStandardPrice) {
        this.m_sMaxStandardPrice = a_sMaxStandardPrice;
    }

    public String getMinStandardPrice() {
        return m_sMinStandardPrice;
    }

    public void setMinStandardPrice(String a_sMinStandardPrice) {
        this.m_sMinStandardPrice = a_sMinStandardPrice;
    }

    public String getMaxSettlePrice() {
        return m_sMaxSettlePrice;
    }

    public void setMaxSettlePrice(String a_sMaxSettlePrice) {
        this.m_sMaxSettlePrice = a_sMaxSettlePrice;
    }

    public String getMinSettlePrice() {
        return m_sMinSettlePrice;
    }

    public void setMinSettlePrice(String a_sMinSettlePrice) {
        this.m_sMinSettlePrice = a_sMinSettlePrice;
    }

    public String getPlatform() {
        return m_sPlatform;
    }

    public void setPlatform(String a_sPlatform) {
        this.m_sPlatform = a_sPlatform;
    }

    public String getOrderflagFromDetail() {
        return m_sOrderflagFromDetail;
    }

    public void setOrderflagFromDetail(String a_sOrderflagFromDetail) {
        this.m_sOrderflagFromDetail = a_sOrderflagFromDetail;
    }
    
    public boolean getIsDownloadNotInstalled() {
        return m_bIsDownloadNotInstalled;
    }

    public void setIsDownloadNotInstalled(boolean a_bIsDownloadNotInstalled) {
        this.m_bIsDownloadNotInstalled = a_bIsDownloadNotInstalled;
    }

    // 멤버 값을 복사한 새 객체를 반환함.
    public DBMyAppsData copyDBMyAppsData() {
        // Each of the 40 fields is assigned directly rather than through the setters, so the
        // version-code and year-grade handling does not run again and no log line is written; the
        // copy keeps exactly the source's stored values. The copy is shallow: strings are
        // immutable, so sharing them is harmless.
        DBMyAppsData oDbMyAppsData = new DBMyAppsData();
        oDbMyAppsData.m_nState = this.m_nState;
        oDbMyAppsData.m_nAppNumber = this.m_nAppNumber;
        oDbMyAppsData.m_nProgress = this.m_nProgress;
        // Both objects end up pointing at the same Bitmap instance, so recycling it or drawing
        // into it through one affects the other; only the holder itself is new.
        oDbMyAppsData.m_oBitmap = this.m_oBitmap;
        oDbMyAppsData.m_nTotalCount = this.m_nTotalCount;
        oDbMyAppsData.m_bIsImg = this.m_bIsImg;
        oDbMyAppsData.m_bIsDownloadNotInstalled = this.m_bIsDownloadNotInstalled;
        oDbMyAppsData.m_sPreload = this.m_sPreload;
        oDbMyAppsData.m_sId = this.m_sId;
        oDbMyAppsData.m_sTitle = this.m_sTitle;
        oDbMyAppsData.m_nRating = this.m_nRating;
        oDbMyAppsData.m_sImgurl = this.m_sImgurl;
        oDbMyAppsData.m_sCorpInfo = this.m_sCorpInfo;
        oDbMyAppsData.m_sCategoryName = this.m_sCategoryName;
        oDbMyAppsData.m_sGenre = this.m_sGenre;
        oDbMyAppsData.m_sGrade = this.m_sGrade;
        oDbMyAppsData.m_sUpdate = this.m_sUpdate;
        oDbMyAppsData.m_sUserid = this.m_sUserid;
        oDbMyAppsData.m_sDowndate = this.m_sDowndate;
        oDbMyAppsData.m_sExecpath = this.m_sExecpath;
        oDbMyAppsData.m_sReqname = this.m_sReqname;
        oDbMyAppsData.m_sPackageName = this.m_sPackageName;
        oDbMyAppsData.m_sMainActivityName = this.m_sMainActivityName;
        oDbMyAppsData.m_sAppType = this.m_sAppType;
        oDbMyAppsData.m_sVersionCode = this.m_sVersionCode;
        oDbMyAppsData.m_sUpdatedate = this.m_sUpdatedate;
        oDbMyAppsData.m_sVersionName = this.m_sVersionName;
        oDbMyAppsData.m_sIsPossibleDownload = this.m_sIsPossibleDownload;
        oDbMyAppsData.m_bCheck = this.m_bCheck;
        oDbMyAppsData.m_nFileSize = this.m_nFileSize;
        oDbMyAppsData.m_bInstalled = this.m_bInstalled;
        oDbMyAppsData.m_sViewPrice = this.m_sViewPrice;
        oDbMyAppsData.m_sYearGrade = this.m_sYearGrade;
        oDbMyAppsData.m_sCurrency = this.m_sCurrency;
        oDbMyAppsData.m_sMaxStandardPrice = this.m_sMaxStandardPrice;
        oDbMyAppsData.m_sMinStandardPrice = this.m_sMinStandardPrice;
        oDbMyAppsData.m_sMaxSettlePrice = this.m_sMaxSettlePrice;
        oDbMyAppsData.m_sMinSettlePrice = this.m_sMinSettlePrice;
        oDbMyAppsData.m_sPlatform = this.m_sPlatform;
        oDbMyAppsData.m_sOrderflagFromDetail = this.m_sOrderflagFromDetail;
        return oDbMyAppsData;
    }

    /**
     * Stored as given with no normalisation; copyDBMyAppsData carries this value into copies.
     */
    public void setPreload(String m_sPreload) {
        this.m_sPreload = m_sPreload;
    }

    public String getPreload() {
        return m_sPreload;
    }
}
