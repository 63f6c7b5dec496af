/*
 * Groups a main type, a sub type and a QueryString into one mutable record read and written
 * through plain getters and setters with no checks. Until set, both types are 0 and the
 * QueryString is null.
 */
package com.lge.lgworld.ui.comp.data;

import com.lge.lgworld.fc.net.QueryString;

public class BackupRequestData 
{
	private int n_MainType;
	private int n_SubType;
	private QueryString o_QueryString;
	
	public int getMainType() {
		return n_MainType;
	}
	public void setMainType(int a_nMainType) {
		this.n_MainType = a_nMainType;
	}
	public int getSubType() {
		return n_SubType;
	}
	public void setSubType(int a_nSubType) {
		this.n_SubType = a_nSubType;
	}
	public QueryString getQueryString() {
		return o_QueryString;
	}
	public void setQueryString(QueryString a_oQueryString) {
		this.o_QueryString = a_oQueryString;
	}
	
	
}
