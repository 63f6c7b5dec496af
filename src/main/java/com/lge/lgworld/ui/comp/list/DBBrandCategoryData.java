package com.lge.lgworld.ui.comp.list;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 베스트 브랜드 리스트에서 사용 되는 데이터 템플릿 클레스
 */
public class DBBrandCategoryData {

	/**
	 * 브랜드 아이디
	 */
	private String m_sId = "";
	/**
	 * 브랜드 명
	 */
	private String m_sName = "";
	/**
	 * 브랜드 이미지 url
	 */
	private String		m_sImgURL1 = "";
	/**
	 * 브랜드 이미지 bitmap
	 */
	private Bitmap		m_oBitmap = null;
	
	/**
	 * 브랜드 아이디 설정
	 * @param a_nId 브랜드 아이디
	 */
	public void setId(String a_nId) {
		m_sId = a_nId;
	}
	/**
	 * 브랜드 아이디 반환
	 * @return   String 브랜드 아이디
	 */
	public String getId() {
		return m_sId;
	}
	
	/**
	 * 브랜드 명 설정
	 * @param a_nName 브랜드 명
	 */
	public void setName(String a_nName) {
		m_sName = a_nName;
	}
	/**
	 * 브랜드 명 반환
	 * @return    String 브랜드 명
	 */
	public String getName() {
		return m_sName;
	}
	
	/**
	 * 브랜드 이미지 url 설정
	 * @param a_sImgURL 브랜드 이미지 url
	 */
	public void setImageURL1(String a_sImgURL) {
		// Does not clear or reload m_oBitmap; the URL and bitmap are kept separately.
		m_sImgURL1 = a_sImgURL;
	}
	/**
	 * 브랜드 이미지 url 반환
	 * @return  String 브랜드 이미지 url
	 */
	public String getImageURL1() {
		return m_sImgURL1;
	}

	
	/**
	 * 브랜드 이미지 bitmap 설정
	 * @param a_oBitmap 브랜드 이미지 bitmap
	 */
	public void setImgBitmap(Bitmap a_oBitmap)
	{
		// Stores the reference, so the caller and this object share one Bitmap. Null is accepted.
		m_oBitmap = a_oBitmap;
	}
	/**
	 * 브랜드 이미지 bitmap 반환
	 * @return   Bitmap 브랜드 이미지 bitmap
	 */
	public Bitmap getImgBitmap()
	{
		return m_oBitmap;
	}

	
	/**
	 * 테스트용 브랜드 데이터 10개 생성
	 * @return ArrayList<Object> 테스트 데이터 목록
	 */
	public static ArrayList<Object> getTestDataArray() {
		// Ten items named "TEXT4 : 0" to "TEXT4 : 9". Id and image URL stay "", and bitmap stays
		// null.
		ArrayList<Object> oDataArray = new ArrayList<Object>();

		for (int i = 0; i < 10; i++) {
			DBBrandCategoryData oData = new DBBrandCategoryData();
			oData.setName("TEXT4 : " + i);
			oDataArray.add(oData);
		}
		return oDataArray;
	}
}
