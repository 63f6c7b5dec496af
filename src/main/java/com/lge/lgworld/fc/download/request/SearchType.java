/*
 * Search keys; getKey and toString both give the lower-case key, so PKG gives "pkg".
 */
package com.lge.lgworld.fc.download.request;

public enum SearchType {
    ID("id"), PKG("pkg"), ACCESSORY("accessory");

    private String key;

    SearchType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
