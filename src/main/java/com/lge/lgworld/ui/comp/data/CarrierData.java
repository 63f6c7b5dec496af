/*
 * Holds a total count string and an array of CarrierListData, and implements Parcelable so the
 * count can travel between Android components.
 */
package com.lge.lgworld.ui.comp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CarrierData implements Parcelable
{
	public String m_szTotalCnt;
	
	public CarrierListData[] m_oCarrierListData;
	
	/**
	 * Reads back the single string that writeToParcel writes, so the carrier array stays null
	 * here.
	 */
	public CarrierData(Parcel a_in)
	{
		m_szTotalCnt = a_in.readString();
	}
	
	/**
	 * The count starts as "" and the carrier array as null.
	 */
	public CarrierData()
	{
		m_szTotalCnt = "";
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	// only the total count is parcelled, not the carrier list
	public void writeToParcel(Parcel a_dest, int a_nFlags)
	{
		a_dest.writeString(m_szTotalCnt);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public CarrierData createFromParcel(Parcel a_in)
		{
			return new CarrierData(a_in);
		}

		public CarrierData[] newArray(int a_nSize)
		{
			return new CarrierData[a_nSize];
		}
	};
	
	public void printData()
	{
	}
}
