/*
 * Device kinds, each named by a lower-case string.
 */
package com.lge.lgworld.fc.download.request;

public enum DeviceType {
    PHONE("phone"), WATCH("watch"), COMMON("common");

    private String name;

    DeviceType(String name) {
        this.name = name;
    }

    /**
     * Case-insensitive match on the name, with null or unknown text falling back to PHONE; for
     * example, "Watch" gives WATCH and "tv" gives PHONE.
     */
    public static DeviceType parse(String string) {
        for (DeviceType v : values()) {
            if (v.name.equalsIgnoreCase(string)) {
                return v;
            }
        }
        return PHONE;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
