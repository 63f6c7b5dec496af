/*
 * Provision state and entry point: a notice, watch and phone visibility flags, and a request that
 * reports back through a ProvisionCallback.
 */
package com.lge.lgworld.framework;

import com.lge.lgworld.fc.data.json.ProvisionInfo;

public interface ProvisionManager {
    ProvisionInfo.Notice getNotice();

    boolean isWatchVisible();

    boolean isPhoneVisible();

    void requestProvision(int requestCode, ProvisionCallback provisionCallback);

    void setFromSettings(boolean fromSettings);
}
