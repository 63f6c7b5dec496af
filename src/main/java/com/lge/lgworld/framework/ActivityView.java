package com.lge.lgworld.framework;

import android.os.Bundle;

import com.lge.lgworld.fc.download.request.DeviceType;

import java.util.Observer;

public interface ActivityView extends ComponentProvider, EventListener, Observer {
    void finishView();

    void hideProgress();

    boolean isVisible();

    void restoreState(Bundle bundle);

    void restoreStateWithCode(Bundle bundle, int i);

    void setButtonEnabled(boolean z);

    void setLoading(boolean z);

    void showError(String str);

    void showMessage(DeviceType deviceType, String str);

    void showProgress();

    void showTitle(String str);

    void showToast(String str);
}
