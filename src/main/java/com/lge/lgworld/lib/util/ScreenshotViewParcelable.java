/*
 * Carries a list of strings and a position across an Android Parcel, and rebuilds them through
 * CREATOR. writeToParcel writes the list and then the int, and the Parcel constructor reads them
 * back in that same order, so the two methods must change together.
 */
package com.lge.lgworld.lib.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScreenshotViewParcelable implements Parcelable
{
    public ArrayList<String>       m_dataList;
    public int                  m_nPosition; 
    
    @SuppressWarnings("unchecked")
    public ScreenshotViewParcelable ( Parcel src )
    {
        // readArrayList returns an untyped list, hence the unchecked warning suppression; the
        // elements are not checked to be Strings.
        m_dataList = src.readArrayList( ScreenshotViewParcelable.class.getClassLoader() );
        m_nPosition = src.readInt();
    }
    
    @SuppressWarnings("boxing")
    public ScreenshotViewParcelable(ArrayList<String> mapData, int position)
    {
        // Stores the caller's list reference rather than a copy, so later changes to that list
        // show through this object.
        m_dataList = mapData;
        m_nPosition = position;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeList( m_dataList );
        dest.writeInt( m_nPosition );
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        
        @Override
        public Object[] newArray( int size )
        {
            return new ScreenshotViewParcelable[size];
        }
        
        @Override
        public ScreenshotViewParcelable createFromParcel( Parcel in )
        {
            return new ScreenshotViewParcelable( in );
        }
    };
}
