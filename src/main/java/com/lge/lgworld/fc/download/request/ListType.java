/*
 * List kinds whose toString gives a plural path word, so CATEGORY gives "categories"; there is no
 * parse back.
 */
package com.lge.lgworld.fc.download.request;

public enum ListType {
    MAIN("mains"), CATEGORY("categories"), PREMIUM("premiums"), THEME("themes"), EVENT("events"), SELLER("sellers");

    private String path;

    ListType(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
