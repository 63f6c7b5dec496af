/*
 * Holds a country's code and name together with a language's code and name as public strings,
 * either passed in or all set to empty.
 */
package com.lge.lgworld.ui.comp.data;

public class CountryInfo
{
	public String m_sCountryCode;
	public String m_sCountryName;
	public String m_sLanguageCode;
	public String m_sLanguageName;
	
	/**
	 * Arguments come as country code, language code, country name, language name, which is not the
	 * order the fields are declared in.
	 */
	public CountryInfo(String a_sCountryCode, String a_sLanguageCode, String a_sCountryName, String a_sLanguageName)
	{
		m_sCountryCode = a_sCountryCode;
		m_sLanguageCode = a_sLanguageCode;
		m_sCountryName = a_sCountryName;
		m_sLanguageName = a_sLanguageName;
	}
	
	public CountryInfo()
	{
		m_sCountryCode = "";
		m_sLanguageCode = "";
		m_sCountryName = "";
		m_sLanguageName = "";
	}
}
