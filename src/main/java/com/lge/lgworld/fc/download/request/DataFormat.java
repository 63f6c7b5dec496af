/*
 * Response formats by name. JSON and RINGTONE share "json", so toString cannot tell them apart,
 * and code has no getter.
 */
package com.lge.lgworld.fc.download.request;

public enum DataFormat {

    XML(0, "xml"), JSON(1, "json"), RINGTONE(2, "json");

    private String name;

    private int code;

    DataFormat(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
