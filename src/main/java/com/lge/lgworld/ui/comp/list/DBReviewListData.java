/*
 * Carries one review record between Android components by implementing Parcelable. writeToParcel
 * flattens the eight strings and the index, the Parcel constructor reads them back, and CREATOR
 * lets the framework call that constructor. The write and read sequences must stay in the same
 * order because Parcel values are read by position, so a new field has to be added at the same
 * place in both.
 */
package com.lge.lgworld.ui.comp.list;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * Review과 관련된 Data
 */
public class DBReviewListData implements Parcelable {
    public String   m_sNo;
    public String   m_sSeqid;
    public String   m_sTitle;
    public String   m_sDescription;
    public String   m_sScore;
    public String   m_sRegUser;
    public String   m_sRegDate;
    public String   m_sTags;
    
    public int      m_nIndex;
    
    public DBReviewListData() {
        m_sNo = "";
        m_sSeqid = "";
        m_sTitle = "";
        m_sDescription = "";
        m_sScore = "";
        m_sRegUser = "";
        m_sRegDate = "";
        m_sTags = "";
        
        // -1 is the index a new object has before a caller assigns one; the empty strings likewise
        // keep a new object free of nulls.
        m_nIndex = -1;
    }
    
    // Parcel에서 값을 읽어 오는 생성자
    public DBReviewListData( Parcel a_newData ){
        // A field that was null when written comes back as null here, not "", because writeString
        // and readString carry null through.
        m_sNo = a_newData.readString();
        m_sSeqid = a_newData.readString();
        m_sTitle = a_newData.readString();
        m_sDescription = a_newData.readString();
        m_sScore = a_newData.readString();
        m_sRegUser = a_newData.readString();
        m_sRegDate = a_newData.readString();
        m_sTags = a_newData.readString();
        
        m_nIndex = a_newData.readInt();
    }
    
    @Override
    public int describeContents() {
        // Returning 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel a_dest, int a_nFlags ) {
        a_dest.writeString( m_sNo );
        a_dest.writeString( m_sSeqid );
        a_dest.writeString( m_sTitle );
        a_dest.writeString( m_sDescription );
        a_dest.writeString( m_sScore );
        a_dest.writeString( m_sRegUser );
        a_dest.writeString( m_sRegDate );
        a_dest.writeString( m_sTags );
        
        a_dest.writeInt( m_nIndex );
    }
    
    // Parcel로부터 객체를 생성하는 Creator
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public DBReviewListData createFromParcel(Parcel a_in) {
            return new DBReviewListData(a_in);
        }

        @Override
        public DBReviewListData[] newArray(int a_nSize) {
            return new DBReviewListData[a_nSize];
        }
    };
}
