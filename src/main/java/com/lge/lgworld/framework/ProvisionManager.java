package com.lge.lgworld.framework;

import com.lge.lgworld.fc.data.json.ProvisionInfo;

public interface ProvisionManager {
    ProvisionInfo.Notice getNotice();

    boolean isNoticeShown();

    boolean isProvisioned();

    void requestProvision(int i, ProvisionCallback provisionCallback);

    void setProvisionEnabled(boolean enabled);
}
