/*
 * Declares a final rights type with three static methods and a set of instance queries. Each of
 * them, like the constructor, throws RuntimeException, so neither the static calls nor any
 * instance path returns a value.
 */
package com.lge.lgdrm;

public final class DrmRight {
    /**
     * Protected on a final class, so only this package can construct it; it always throws, so no
     * instance method is reachable.
     */
    protected DrmRight(DrmContent drmContent) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Static, so it throws even without an instance; the listed exceptions are unchecked, so
     * callers need not catch them.
     */
    public static int getKeyByCID(String cid, byte[] content, byte[] initVector) throws SecurityException, NullPointerException, IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public static void setRandomSample() throws SecurityException {
        throw new RuntimeException("Stub!");
    }

    public static String getRegistrationCode() throws SecurityException {
        throw new RuntimeException("Stub!");
    }

    public boolean isValidRight() {
        throw new RuntimeException("Stub!");
    }

    public boolean isUnlimited() {
        throw new RuntimeException("Stub!");
    }

    public int getPermission() {
        throw new RuntimeException("Stub!");
    }

    public String getSummaryInfo(int infoType) throws IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public int[] getConstraintList() {
        throw new RuntimeException("Stub!");
    }

    public String getConstraint(int constraintType) throws IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public boolean isMeteringRight() {
        throw new RuntimeException("Stub!");
    }

    public int enableMetering() {
        throw new RuntimeException("Stub!");
    }

    public int disableMetering() {
        throw new RuntimeException("Stub!");
    }

    public boolean isMeteringEnabled() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Visible only within the package or to subclasses, and it throws rather than comparing
     * anything.
     */
    protected boolean isMatched(DrmContent drmContent) {
        throw new RuntimeException("Stub!");
    }
}
