/*
 * Decides whether an event or location data may be collected, based on an opt-in flag fixed at
 * construction plus a changeable data collection level and crash confirmation. Without opt-in,
 * every check returns true. With opt-in, crashes need confirmation and other events are compared
 * against the configured level.
 */
package com.dynatrace.android.agent.conf;

import com.dynatrace.android.agent.EventType;

/**
 * Privacy configuration that decides which events and data are collected
 */
public class PrivacyConfiguration {

    private DataCollectionLevel dataCollectionLevel;
    //indicates that user has been notified about crash report gathering
    private boolean crashReportingConfirmed;
    //indicates that user made active choice
    private boolean userOptIn;

    public PrivacyConfiguration(boolean userOptIn) {
        this.userOptIn = userOptIn;
        this.crashReportingConfirmed = !this.userOptIn;
        // With opt-in, collection starts at OFF and crashes unconfirmed until set otherwise;
        // without it, USER_BEHAVIOR and confirmed.
        this.dataCollectionLevel = this.userOptIn ? DataCollectionLevel.OFF : DataCollectionLevel.USER_BEHAVIOR;
    }

    public DataCollectionLevel getDataCollectionLevel() {
        return this.dataCollectionLevel;
    }

    public boolean isCrashReportingConfirmed() {
        return this.crashReportingConfirmed;
    }

    public boolean isUserOptIn() {
        return this.userOptIn;
    }

    public void setCrashReportingConfirmed(final boolean isConfirmed) {
        this.crashReportingConfirmed = isConfirmed;
    }

    public void setDataCollectionLevel(final DataCollectionLevel level) {
        this.dataCollectionLevel = level;
    }

    public boolean shouldCollectEvent(EventType eventType) {
        if (eventType == EventType.CRASH) {
            if (this.isUserOptIn()) {
                return this.isCrashReportingConfirmed();
            } else {
                return true;
            }
        } else {
            if (this.isUserOptIn()) {
                // Compares enum declaration order, so an event is collected when its level is
                // declared at or before the configured level.
                return eventType.getDataCollectionLevel().ordinal() <= this.getDataCollectionLevel().ordinal();
            } else {
                return true;    //user has not chosen opt in
            }
        }
    }

    public boolean shouldCollectLocation() {
        // With opt-in, location is allowed only at USER_BEHAVIOR, not at any lower level.
        return !isUserOptIn() || (this.getDataCollectionLevel() == DataCollectionLevel.USER_BEHAVIOR);
    }

    @Override
    public String toString() {
        return "PrivacyConfiguration{" +
                "dataCollectionLevel=" + this.dataCollectionLevel +
                ", crashReportingConfirmed=" + this.crashReportingConfirmed +
                ", userOptIn=" + this.userOptIn +
                '}';
    }
}
