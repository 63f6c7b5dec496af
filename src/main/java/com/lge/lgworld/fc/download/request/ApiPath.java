/*
 * Names each API group with its URL path segment and a one-letter tag; OLD carries empty strings
 * for both.
 */
package com.lge.lgworld.fc.download.request;

public enum ApiPath {
    CLIENT("/clients", "C"), PRODUCT("/products", "P"), INFORMATION("/informations", "I"), ACCOUNT("/accounts", "A"), BILLING(
            "/billings",
            "B"), SECURITY("/securities", "S"), OLD("", "");

    private String path;
    private String tag;

    private ApiPath(String path, String tag) {
        this.path = path;
        this.tag = tag;
    }

    public String getPath() {
        return path;
    }

    public String getTag() {
        return tag;
    }
}
