/*
 * Describes one 3D-zone item by id and name, plus an icon that comes either from a drawable
 * resource id or from a Bitmap. m_nIconType records which of the two the constructors filled in.
 */
package com.lge.lgworld.ui.comp.list;

import android.graphics.Bitmap;

/** 
 * 3D Zone과 관련된 Data값을 저장하는 클래스
 */
public class DBZone3dData {
    final static int ICON_TYPE_RES      = 0;
    final static int ICON_TYPE_BITMAP   = 1;
    
    private long m_nId = 0;
    private int m_nIconRes = 0;
    private Bitmap m_oIconBitmap = null;
    private String m_sName = null;
    /**
     * The no-argument constructor leaves this at 0, the same value as ICON_TYPE_RES, with icon
     * resource 0 and name null.
     */
    private int m_nIconType = 0; 
    
    public DBZone3dData() {
    }
    
    public DBZone3dData(long a_nId, String a_sName, int a_nIconRes) {
        this.m_nId = a_nId;
        this.m_sName = a_sName;
        this.m_nIconRes = a_nIconRes;
        this.m_nIconType = ICON_TYPE_RES;
    }
    
    public DBZone3dData(long a_nId, String a_sName, Bitmap a_oIconBitmap) {
        this.m_nId = a_nId;
        this.m_sName = a_sName;
        this.m_oIconBitmap = a_oIconBitmap;
        this.m_nIconType = ICON_TYPE_BITMAP;
    }
    
    public long getId() {
        return m_nId;
    }
    public void setId(long a_nId) {
        this.m_nId = a_nId;
    }
    
    public String getName() {
        return m_sName;
    }
    public void setName(String a_sName) {
        this.m_sName = a_sName;
    }
    
    public int getIconRes() {
        return m_nIconRes;
    }
    public void setIconRes(int a_nIconRes) {
        this.m_nIconRes = a_nIconRes;
    }

    public Bitmap getIconBitmap() {
        return m_oIconBitmap;
    }
    /**
     * Does not switch m_nIconType to ICON_TYPE_BITMAP; call setIconType as well so that code
     * reading the type picks the bitmap.
     */
    public void setIconBitmap(Bitmap a_oIconBitmap) {
        this.m_oIconBitmap = a_oIconBitmap;
    }

    public int getIconType() {
        return m_nIconType;
    }
    public void setIconType(int a_nIconType) {
        this.m_nIconType = a_nIconType;
    }
}
