package com.lge.lgworld.ui.comp.list;

import android.graphics.Bitmap;

/**
 클래스 용도: HdZone의 리스트 아이템 데이터 템플릿<br>
 * -ZoneListActivity 상단 각 카테고리 리스트 에서 사용됨
 */
public class DBHdZoneData {
	/**
	 * 이미지 타입
	 */
	final static int ICON_TYPE_RES = 0;
	/**
	 * bitmap타입
	 */
	final static int ICON_TYPE_BITMAP = 1;
	/**
	 * ID 값
	 */
	private long m_nId = 0;
	/**
	 * 이미지 Res 값
	 */
	private int m_nIconRes = 0;
	/**
	 * Bitmap
	 */
	private Bitmap m_oIconBitmap = null;
	/**
	 * 텍스트 명
	 */
	private String m_sName = null;
	/**
	 * 이미지 Type
	 */
	private int m_nIconType = 0;
	
	/**
	 * Constructor with empty contents
	 */
	public DBHdZoneData(){
		
	}

	/**
	 * Constructor with resource id icon form R
	 * @param a_nId 고유 아이디 설정
	 * @param a_sName 텍스트
	 * @param a_nIconRes 고유 이미지 ID
	 */
	public DBHdZoneData(long a_nId, String a_sName, int a_nIconRes){
		m_nId = a_nId;
		m_sName = a_sName;
		m_nIconRes = a_nIconRes;
		// The icon type marks m_nIconRes as the valid icon. m_oIconBitmap stays null.
		m_nIconType = ICON_TYPE_RES;
		
	}
	
	/**
	 * Constructor with resource from bitmap
	 * @param a_nId 고유 아이디
	 * @param a_sName 텍스트 명 
	 * @param a_oIconBitmap 이미지 Bitmap
	 */
	public DBHdZoneData(long a_nId, String a_sName, Bitmap a_oIconBitmap){
		m_nId = a_nId;
		m_sName = a_sName;
		m_oIconBitmap = a_oIconBitmap;
		// The icon type marks m_oIconBitmap as the valid icon. m_nIconRes stays 0.
		m_nIconType = ICON_TYPE_BITMAP;
		
	}

	/**
	 * Accessor
	 * @return Id  고유 아이디
	 */
	public long getId() {
		return m_nId;
	}

	/**
	 * Accessor
	 * @param id 고유 아이디
	 */
	public void setId(long id) {
		m_nId = id;
	}

	/**
	 * Accessor
	 * @return Name  텍스트 명 
	 */
	public String getName() {
		// Null after the empty constructor until setName is called.
		return m_sName;
	}
	/**
	 * Accessor
	 * @param name  텍스트 명 
	 */
	public void setName(String name) {
		m_sName = name;
	}

	/**
	 * Accessor
	 * @return IconRes  이미지 Res 값
	 */
	public int getIconRes() {
		return m_nIconRes;
	}

	/**
	 * Accessor
	 * @param iconRes 이미지 Res 값
	 */
	public void setIconRes(int iconRes) {
		// Does not change m_nIconType, so call setIconType(ICON_TYPE_RES) if the type should
		// follow.
		m_nIconRes = iconRes;
	}
	
	/**
	 * Accessor
	 * @return IconBitmap  Bitmap
	 */
	public Bitmap getIconBitmap() {
		return m_oIconBitmap;
	}

	/**
	 * Accessor
	 * @param IconBitmap  Bitmap
	 */
	public void setIconBitmap(Bitmap IconBitmap) {
		// Does not change m_nIconType, so call setIconType(ICON_TYPE_BITMAP) if the type should
		// follow.
		m_oIconBitmap = IconBitmap;
	}
	
	/**
	 * Accessor
	 * @return IconType  이미지 Type
	 */
	public int getIconType() {
		return m_nIconType;
	}

	/**
	 * Accessor
	 * @param iconType  이미지 Type
	 */
	public void setIconType(int iconType) {
		// Any int is accepted, not only ICON_TYPE_RES or ICON_TYPE_BITMAP.
		m_nIconType = iconType;
	}


}
