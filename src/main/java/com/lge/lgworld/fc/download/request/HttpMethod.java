/*
 * Four HTTP verbs; getMethodName returns the constant's exact name, such as "POST".
 */
package com.lge.lgworld.fc.download.request;

public enum HttpMethod {
    GET, POST, PUT, DELETE;

    public String getMethodName() {
        return name();
    }
}
