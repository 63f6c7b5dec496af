/*
 * Holds one promotion entry: text fields for id, title, image, link URLs, type and start and end
 * dates, an integer number, and an optional loaded bitmap with a separate has-image flag. Each
 * setter stores its argument and each getter returns it, with no validation or conversion, so
 * dates and URLs stay as the text they were given.
 */
package com.lge.lgworld.ui.comp.list;

import android.graphics.Bitmap;

/** 
 * Promotion의 Data정보 
 */
public class DBPromotionListData {
    /**
     * Text fields start as "", so getters return an empty string rather than null before their
     * setters run. A null passed to a setter is stored as null.
     */
    private String  m_sId = "";
    private String  m_sTitle = "";
    private String  m_sImage = "";
    private String  m_sUrl = "";
    private String  m_sActurl = "";
    private String  m_sType = "";
    private String  m_sStartDate = "";
    private String  m_sEndDate = "";
    
    private int m_sProNumber = 0;
    
    /**
     * The bitmap and m_bIsImg are set independently; setImgBitmap does not change the flag, so
     * callers update both.
     */
    private Bitmap m_oBitmap = null;
    private boolean m_bIsImg = false;
    
    // ID
    public void setProID(String ProID) {
        this.m_sId = ProID;
        
    }
    public String getProID() {
        return m_sId;
    }
    // Title
    public void setProTitle(String ProTitle) {
        this.m_sTitle = ProTitle;
    }
    public String getProTitle() {
        return m_sTitle;
    }
    
    // Image
    public void setProImage(String ProImage) {
        this.m_sImage = ProImage;
    }
    public String getProImage() {
        return m_sImage;
    }
    
    // Url
    public void setProUrl(String ProUrl) {
        this.m_sUrl = ProUrl;
    }
    public String getProUrl() {
        return m_sUrl;
    }
    
    // Actual Url
    public void setProActurl(String ProActurl) {
        this.m_sActurl = ProActurl;
    }
    public String getProActurl() {
        return m_sActurl;
    }
    
    // Type
    public void setProType(String ProType) {
        this.m_sType = ProType;
    }
    public String getProType() {
        return m_sType;
    }
    
    // Start Date
    public void setProStartDate(String ProSD) {
        this.m_sStartDate = ProSD;
    }
    public String getProStartDate() {
        return m_sStartDate;
    }
    
    // End Date
    public void setProEndDate(String ProED) {
        this.m_sEndDate = ProED;
    }
    public String getProEndDate() {
        return m_sEndDate;
    }
    
    // Number
    public void setProNumber(int ProNumber) {
        this.m_sProNumber = ProNumber;
    }
    public int getProNumber() {
        return m_sProNumber;
    }
    
    // Image
    public void setImgBitmap( Bitmap a_oBitmap ) {
        m_oBitmap = a_oBitmap;
    }
    
    public Bitmap getImgBitmap() {
        return m_oBitmap;
    }
    
    // Check Image
    public void setIsImg( boolean a_bIsImg ) {
        m_bIsImg = a_bIsImg;
    }
    
    public boolean getIsImg() {
        return m_bIsImg;
    }
}
