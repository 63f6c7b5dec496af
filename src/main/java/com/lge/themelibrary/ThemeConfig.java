/*
 * Parcelable theme configuration that carries no data across a parcel: writeToParcel writes
 * nothing, and CREATOR builds a new empty instance without reading, so the writing and reading
 * sides stay in step.
 */
package com.lge.themelibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configuration of one theme, as the service returns it from getConfig.
 */
public class ThemeConfig implements Parcelable {

    public static final Creator<ThemeConfig> CREATOR = new Creator<ThemeConfig>() {
        @Override
        public ThemeConfig createFromParcel(Parcel in) {
            // Reads nothing from the parcel, which matches the empty writeToParcel.
            return new ThemeConfig();
        }

        @Override
        public ThemeConfig[] newArray(int size) {
            return new ThemeConfig[size];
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
