/*
 * Holds one network code and network name pair. It is Parcelable so it can pass between Android
 * components, and it can be shown through toString or the debug log.
 */
package com.lge.lgworld.ui.comp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lge.lgworld.lib.util.DebugPrint;

public class CarrierListData implements Parcelable
{
	public String m_szNetworkCode;
	public String m_szNetworkName;
	
	public CarrierListData(String a_sNetworkCode, String a_sNetworkName)
    {
		m_szNetworkCode = a_sNetworkCode;
		m_szNetworkName = a_sNetworkName;
    }
	
	/**
	 * Reads the code and then the name, the same order writeToParcel writes them. Swapping the
	 * order on either side swaps the two fields.
	 */
	public CarrierListData(Parcel a_newData)
	{
		m_szNetworkCode = a_newData.readString();
		m_szNetworkName = a_newData.readString();
	}
	
	public CarrierListData()
	{
		m_szNetworkCode = "";
		m_szNetworkName = "";
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel a_dest, int a_nFlags)
	{
		a_dest.writeString(m_szNetworkCode);
		a_dest.writeString(m_szNetworkName);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public CarrierListData createFromParcel(Parcel a_in)
		{
			return new CarrierListData(a_in);
		}

		public CarrierListData[] newArray(int a_nSize)
		{
			return new CarrierListData[a_nSize];
		}
	};

	/**
	 * Returns both fields on separate lines, each ending with a newline. A null field appears as
	 * "null", since StringBuffer appends it that way.
	 */
	@Override
	public String toString() 
	{
		StringBuffer aStringBuffer = new StringBuffer();
		aStringBuffer.append("m_szNetworkCode : ").append(m_szNetworkCode).append('\n');
		aStringBuffer.append("m_szNetworkName : ").append(m_szNetworkName).append('\n');
		
		return aStringBuffer.toString();
	}
	
	public void printData()
	{
		// Logs each field as its own line under the "LG_WORLD" tag.
		DebugPrint.print( "LG_WORLD", "m_szNetworkCode : " + m_szNetworkCode  );
		DebugPrint.print( "LG_WORLD", "m_szNetworkName : " + m_szNetworkName  );		
	}
}
