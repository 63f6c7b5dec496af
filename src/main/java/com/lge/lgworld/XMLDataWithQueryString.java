package com.lge.lgworld;

import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

/**
 * The Class XMLDataWithQueryString : XMLData와 QueryString 객체를 함께 가지고 있는 구조체형태의
 * 클래스
 * 
 */
public class XMLDataWithQueryString
{
	private XMLData m_oXMLData = null;
	private QueryString m_oQueryString = null;
	/**
	 * 다운로드 애플리케이션 정보
	 */
	private DownloadInfo m_oDi = null;
	
	/**
	 * Stores the given references without copying; any argument may be null, and its getter then
	 * returns null until it is set.
	 */
	public XMLDataWithQueryString(XMLData a_oXMLData, QueryString a_oQueryString, DownloadInfo a_oDi)
	{
		m_oXMLData = a_oXMLData;
		m_oQueryString = a_oQueryString;
		m_oDi = a_oDi;
	}

	public XMLData getXMLData()
	{
		return m_oXMLData;
	}

	/**
	 * Each setter replaces one field and leaves the other two unchanged.
	 */
	public void setXMLData(XMLData m_oXMLData)
	{
		this.m_oXMLData = m_oXMLData;
	}
	
	/**
	 * Download Info 얻기
	 * @return DownloadInfo
	 */
	public DownloadInfo getDownloadInfo() {
		return m_oDi;
	}

	/**
	 * Download Info 설정
	 * @param a_oDi
	 */
	public void setDownloadInfo(DownloadInfo a_oDi) {
		m_oDi = a_oDi;
	}
	public QueryString getQueryString()
	{
		return m_oQueryString;
	}

	public void setQueryString(QueryString m_oQueryString)
	{
		this.m_oQueryString = m_oQueryString;
	}
}
