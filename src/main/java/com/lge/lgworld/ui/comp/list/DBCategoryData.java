package com.lge.lgworld.ui.comp.list;

import android.graphics.Bitmap;

/**
 * 클래스 용도 : 카태고리 리스트에서 사용되는 데이터 템플릿<br>
 * -카테고리 리스트에서 사용됨
 *
 */


public class DBCategoryData {
	/**
	 * 카테고리 고유 값
	 */
	private	String		m_sId = "";    
	/**
	 * 카테고리 명
	 */
	private String     m_sName = "";    
	/**
	 * 이미지의 Url정보
	 */
	private String     m_sImgURL = "";
	/**
	 * View부분에 설정하기 위한 이미지 Bitmap
	 */
	private Bitmap 		m_oBitmap = null;	//View부분에 설정하기 위한 이미지
	
	/**
	 * 카테고리 아이디 값 설정
	 * @param a_nId 카테고리 아이디 설정
	 */
	public void setId( String a_nId )
	{
		// Stored as given; null replaces the "" default.
		m_sId = a_nId;
	}
	/**
	 * 카테고리 아이디 값 반환
	 * @return String 카테고리 아이디 값 
	 */
	public String getId( )
	{
		return m_sId;
	}
	
	/**
	 * 카테고리 명 설정
	 * @param a_nName 카테고리 명
	 */
	public void setName( String a_nName )
	{
		m_sName = a_nName;
	}
	/**
	 * 카테고리 명 반환
	 * @return String 카테고리 명
	 */
	public String getName( )
	{
		return m_sName;
	}
	
	/**
	 * 이미지 URl 설정
	 * @param a_sImgURL 이미지 URl
	 */
	public void setImageURL( String a_sImgURL )
	{
		// Does not touch m_oBitmap, so an old bitmap stays after the URL changes.
		m_sImgURL = a_sImgURL;
	}
	/**
	 * 이미지 URl 반환
	 * @return String 이미지 URl 
	 */
	public String getImageURL( )
	{
		return m_sImgURL;
	}
	
	/**
	 * 카테고리 이미지 Bitmap 설정
	 * @param a_oBitmap 카테고리 이미지 Bitmap
	 */
	public void setImgBitmap(Bitmap a_oBitmap)
	{
		// Stores the reference, so the caller and this object share one Bitmap. Null is accepted.
		m_oBitmap = a_oBitmap;
	}
	/**
	 * 카테고리 이미지 Bitmap 반환
	 * @return Bitmap 카테고리 이미지 Bitmap
	 */
	public Bitmap getImgBitmap()
	{
		return m_oBitmap;
	}	
}
