/*
 * Holds the result of one HttpURLConnection call. readConnection captures the headers, status
 * code, message and content type, while the caller supplies the body and any failure through
 * setBody and setException.
 */
package com.lge.lgworld.fc.download;

import com.dynatrace.android.callback.Callback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpResponse implements Response {
    private Object body;
    private Exception exception;
    private Map<String, List<String>> headers;
    private int statusCode;
    private String statusMessage;
    private String contentType;

    public Object getBody() {
        return this.body;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * A null connection leaves everything unset. If the status call throws IOException, that
     * exception is kept, statusMessage stays null and the content type is still read.
     */
    public void readConnection(HttpURLConnection connection) {
        if (connection != null) {
            this.headers = connection.getHeaderFields();

            try {
                this.statusCode = Callback.getResponseCode(connection);
                this.statusMessage = connection.getResponseMessage();
            } catch (IOException e) {
                this.exception = e;
            }

            this.contentType = connection.getContentType();
        }

    }

    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    public ByteArrayInputStream getBodyStream() {
        // Only a byte[] body yields a stream, a new one over the same array on each call. Any
        // other body, or null, gives null.
        return this.body != null && this.body instanceof byte[]?new ByteArrayInputStream((byte[]) this.body):null;
    }

    public Exception getException() {
        return this.exception;
    }

    public String toString() {
        return this.headers + "\n" + "Http Response code : " + this.statusCode + "\n" + "Http Response msg : " + this.statusMessage + "\n" + "Content type : " + this.contentType;
    }
}
