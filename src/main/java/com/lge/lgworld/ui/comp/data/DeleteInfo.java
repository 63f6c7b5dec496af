/*
 * Pairs an id, kept as a string, with a package name; both are public fields given to the
 * constructor.
 */
package com.lge.lgworld.ui.comp.data;

public class DeleteInfo 
{
	public String m_nId;
	public String m_sPackageName;
	public DeleteInfo(String nId, String sName)
	{
		m_nId = nId;
		m_sPackageName = sName;
	}
}
