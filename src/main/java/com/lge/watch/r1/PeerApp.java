/*
 * Declares the contract for a peer link: typed key-value properties and Bundle messages and files
 * exchanged with another device. Local properties can be read, written and removed, but peer
 * properties can only be read. Property changes reach a PropertyChangeListener, with isLocal
 * telling which side changed. Send results and incoming messages reach a MessageListener.
 */
package com.lge.watch.r1;

import android.os.Bundle;

public interface PeerApp {

    public static final int SEND_MESSAGE_FAIL = 0;
    /**
     * Success is -1 rather than 0, and 0 is SEND_MESSAGE_FAIL, so compare results against these
     * constants instead of treating zero or positive values as success.
     */
    public static final int RESULT_CODE_SUCCESS = -1;
    public static final int RESULT_CODE_FAIL_DATA_ERROR = 100;
    public static final int RESULT_CODE_FAIL_TO_CREATE_FILE = 101;
    public static final int RESULT_CODE_FAIL_TO_WRITE_FILE = 102;

    interface PropertyChangeListener {
        public void onPropertyChange(boolean isLocal, String propertyName);
    }

    /**
     * This is an abstract class with empty bodies rather than an interface, so a subclass
     * overrides only the callbacks it needs.
     */
    public static abstract class MessageListener {
        public void onSendSuccess(Bundle message) {
        };

        public void onSendFailure(Bundle message, int errorCode) {
        };

        public void onReceiveMessage(Bundle message) {
        };
    }

    public int getLocalProperty(String key, int defaultValue);

    public int getPeerProperty(String key, int defaultValue);

    public long getLocalProperty(String key, long defaultValue);

    public long getPeerProperty(String key, long defaultValue);

    public float getLocalProperty(String key, float defaultValue);

    public float getPeerProperty(String key, float defaultValue);

    /**
     * Each getter pairs a type with its default, so the overload is chosen by the static type of
     * defaultValue: a literal 0 selects the int version and 0L selects the long one.
     */
    public String getLocalProperty(String key, String defaultValue);

    public String getPeerProperty(String key, String defaultValue);

    public void setLocalProperty(String key, int value);

    public void setLocalProperty(String key, long value);

    public void setLocalProperty(String key, float value);

    public void setLocalProperty(String key, String value);

    public void removeLocalProperty(String key);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void sendMessage(Bundle message);

    public void sendFile(Bundle message);

    public void addMessageListener(MessageListener listener);

    public void removeMessageListener(MessageListener listener);

    /**
     * The field name ends in URL while its key string ends in URI, so refer to it only by the
     * constant.
     */
    public static final String KEY_FILE_URL = "com.lge.watch.KEY_FILE_URI";
    public static final String KEY_FILE_DESTINATION = "com.lge.watch.KEY_FILE_DESTINATION";

    public static final String ACTION_WMAN_SERVICE = "com.lge.wman.api.r1.WmanService";
}
