package com.lge.lgdrm;

/**
 * Decrypting stream over protected content, opened from a DrmContentSession.
 */
public final class DrmStream {
    protected DrmStream() {
        throw new RuntimeException("Stub!");
    }
}
