/*
 * Carries six profile strings between Android components as a Parcelable. writeToParcel writes
 * them in one fixed order, and the Parcel constructor, called through CREATOR, reads them back in
 * that same order.
 */
package com.lge.lgworld.ui.comp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileData implements Parcelable {

    public String m_sTitle = "";
    public String m_sDescription = "";
    public String m_sScore = "";
    public String m_sRegUser = "";
    public String m_sRegDate = "";
    public String m_sTags = "";
    /**
     * Raw Creator that Android uses to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public ProfileData createFromParcel(Parcel a_in) {
            return new ProfileData(a_in);
        }

        public ProfileData[] newArray(int a_nSize) {
            return new ProfileData[a_nSize];
        }
    };

    public ProfileData() {
    }

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields. Adding
     * a field means adding it to both methods at the same position.
     */
    public ProfileData(Parcel a_newData) {
        m_sTitle = a_newData.readString();
        m_sDescription = a_newData.readString();
        m_sScore = a_newData.readString();
        m_sRegUser = a_newData.readString();
        m_sRegDate = a_newData.readString();
        m_sTags = a_newData.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel a_dest, int a_nFlags) {
        a_dest.writeString(m_sTitle);
        a_dest.writeString(m_sDescription);
        a_dest.writeString(m_sScore);
        a_dest.writeString(m_sRegUser);
        a_dest.writeString(m_sRegDate);
        a_dest.writeString(m_sTags);
    }

}
