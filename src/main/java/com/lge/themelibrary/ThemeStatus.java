/*
 * Parcelable theme status that carries no data across a parcel: writeToParcel writes nothing, and
 * CREATOR makes a new empty instance without reading, so reading and writing stay in step.
 */
package com.lge.themelibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of one theme, as the service returns it from getStatus.
 */
public class ThemeStatus implements Parcelable {

    public static final Creator<ThemeStatus> CREATOR = new Creator<ThemeStatus>() {
        @Override
        public ThemeStatus createFromParcel(Parcel in) {
            // Reads nothing, which matches the empty writeToParcel.
            return new ThemeStatus();
        }

        @Override
        public ThemeStatus[] newArray(int size) {
            return new ThemeStatus[size];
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
