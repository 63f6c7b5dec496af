/*
 * Parcelable theme entry that carries no data across a parcel: writeToParcel writes nothing and
 * CREATOR returns a new empty instance without reading from it.
 */
package com.lge.themelibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One theme known to the service, as getThemes lists it.
 */
public class ThemeInfo implements Parcelable {

    public static final Creator<ThemeInfo> CREATOR = new Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel in) {
            // Reads nothing, which keeps the parcel in step with the empty write.
            return new ThemeInfo();
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
