/*
 * Declares a final session type whose constructor and every method, including finalize, throw
 * RuntimeException with the message "Stub!". Because of that, no call completes, no state is
 * shared between members, and no call order has any effect.
 */
package com.lge.lgdrm;

import android.content.ComponentName;
import android.content.Context;

public final class DrmObjectSession {
    /**
     * Protected on a final class, so only code in this package can call it; it always throws, so
     * no caller ever gets a usable reference.
     */
    protected DrmObjectSession(int downloadAgent, Context context, int obj) {
        throw new RuntimeException("Stub!");
    }

    public boolean isValidSession() {
        throw new RuntimeException("Stub!");
    }

    public void destroySession(int opt) throws IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public int processInit(String mime, String fileName, int option) throws IllegalStateException {
        throw new RuntimeException("Stub!");
    }

    /**
     * Both processUpdate overloads declare three unchecked exceptions but throw RuntimeException
     * first, so callers only ever see that type.
     */
    public int processUpdate(byte[] data, int dataLen) throws IllegalStateException, NullPointerException, IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public int processUpdate(byte[] data, int offset, int dataLen) throws IllegalStateException, NullPointerException, IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public int processStatus() throws IllegalStateException {
        throw new RuntimeException("Stub!");
    }

    public int processEnd(int requestCode, ComponentName component) throws IllegalStateException, IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public int getFailReason() throws IllegalStateException {
        throw new RuntimeException("Stub!");
    }

    public String getFailInfo(int infoType) throws IllegalStateException, IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public String getStoredFilename() {
        throw new RuntimeException("Stub!");
    }

    public DrmDldRequest getNextRequest() throws IllegalStateException {
        throw new RuntimeException("Stub!");
    }

    public int setContentSize(long value) throws IllegalStateException, IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    /**
     * The implicit super() call finishes before the constructor throws, so a partly built object
     * can still be finalized; the language ignores any exception thrown from finalize.
     */
    @Override
    protected void finalize() {
        throw new RuntimeException("Stub!");
    }
}
