/*
 * Checked SDK error carrying a numeric code, whose message is looked up from ErrorMessages;
 * toString shows both the code and the message.
 */
package com.lge.auth;

import java.util.Locale;

public class EmpException extends Exception {
    private final String logTag = EmpException.class.getSimpleName();
    private final int errorCode;

    public EmpException(final int errorCode) {
        super(ErrorMessages.getMessage(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "{errorCode: %d, errorMessage:%s}", errorCode, super.getMessage());
    }
}
