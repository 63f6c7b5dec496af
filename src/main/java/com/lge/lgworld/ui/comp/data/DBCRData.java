/*
 * Packages one ContentResolver insert, update or delete so it can be handed on and run later. The
 * constructor chosen sets m_nType, and only the fields that operation uses are filled. Insert and
 * update also carry an InstallPackageInfo, while delete carries a file name and a type path
 * instead.
 */
package com.lge.lgworld.ui.comp.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lge.lgworld.fc.database.InstallPackageInfo;

public class DBCRData 
{
	
	public static final int TYPE_CONTENT_RESOLVER_INSERT			= 0;
	public static final int TYPE_CONTENT_RESOLVER_UPDATE			= 1;
	public static final int TYPE_CONTENT_RESOLVER_DELETE			= 2;
	
	/**
	 * Stays -1 only with the no-argument constructor, which matches none of the three type
	 * constants and leaves every other field null.
	 */
	private int				m_nType 					= -1;
	
	
	
	// for content resolver
	private Uri				m_oUri;
	private ContentValues	m_oValues;
	private String 			m_sWhere;
	private String[]		m_aSelectionArgs;
	
	private InstallPackageInfo m_oPackageInfo;
	
	private String m_sFilename;
	private String m_sTypePath;
	
	public DBCRData()
	{
	
	}
	public DBCRData(Context a_oContext, Uri a_oUri, ContentValues a_oValue, InstallPackageInfo a_oPackageInfo)
	{
		m_nType		= TYPE_CONTENT_RESOLVER_INSERT;
		
		m_oUri		= a_oUri;
		m_oValues	= a_oValue;
		m_oPackageInfo = a_oPackageInfo;
	}
	
	/**
	 * Differs from the insert constructor only by adding the where clause and its selection
	 * arguments, and by setting the update type.
	 */
	public DBCRData(Context a_oContext, Uri a_oUri, ContentValues a_oValue, String a_sWhere, String[] a_aSelectionArgs, InstallPackageInfo a_oPackageInfo)
	{
		m_nType				= TYPE_CONTENT_RESOLVER_UPDATE;
		
		m_oUri				= a_oUri;
		m_oValues			= a_oValue;
		m_sWhere			= a_sWhere;
		m_aSelectionArgs	= a_aSelectionArgs;
		
		m_oPackageInfo = a_oPackageInfo;
	}
	
	/**
	 * A delete carries no ContentValues or package info, so getContentValue and getPackageInfo
	 * return null for it.
	 */
	public DBCRData(Context a_oContext, Uri a_oUri, String a_sWhere, String[] a_aSelectionArgs, String a_sFilename, String a_sTypePath)
	{
		m_nType 			= TYPE_CONTENT_RESOLVER_DELETE;
		
		m_oUri 				= a_oUri;
		m_sWhere 			= a_sWhere;
		m_aSelectionArgs 	= a_aSelectionArgs;

		m_sFilename = a_sFilename;
		m_sTypePath = a_sTypePath;
	}


	public int getType()
	{
		return m_nType;
	}
	
	public Uri getUri()
	{
		return m_oUri;
	}
	public ContentValues getContentValue()
	{
		return m_oValues;
	}
	
	public String getWhere()
	{
		return m_sWhere;
	}
	public String[] getSelectionArgs()
	{
		return m_aSelectionArgs;
	}
	
	public InstallPackageInfo getPackageInfo()
	{
		return m_oPackageInfo;
	}

	public String getFileName()
	{
		return m_sFilename;
	}
	
	public String getTypePath()
	{
		return m_sTypePath;
	}
	
}
