/*
 * Install sources, each named by a lower-case type string.
 */
package com.lge.lgworld.fc.download.request;

public enum InstallSource {
    // @formatter:off
    APP("app"), ACCESSORY("accessory"), BUNDLE("bundle"), PRELOAD("preload");
    // @formatter:on

    private String type;

    InstallSource(String type) {
        this.type = type;
    }

    /**
     * Case-insensitive match where anything unmatched, null included, gives APP; for example,
     * "Preload" gives PRELOAD and "store" gives APP.
     */
    public static InstallSource parse(String string) {
        for (InstallSource v : values()) {
            if (v.type.equalsIgnoreCase(string)) {
                return v;
            }
        }
        return APP;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }

}
