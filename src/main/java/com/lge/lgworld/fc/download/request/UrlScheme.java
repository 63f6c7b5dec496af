package com.lge.lgworld.fc.download.request;

public enum UrlScheme {
    /**
     * Each prefix already ends in "://", so the host is appended directly.
     */
    HTTP("http://"), HTTPS("https://");

    private String prefix;

    public String getPrefix() {
        return prefix;
    }

    private UrlScheme(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String toString() {
        return prefix;
    }
}
