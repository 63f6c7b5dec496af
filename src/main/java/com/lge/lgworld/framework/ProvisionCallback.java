package com.lge.lgworld.framework;

import android.content.Context;
import android.content.Intent;

import com.lge.lgworld.fc.data.json.ProvisionInfo;

public interface ProvisionCallback {
    Context getContext();

    Intent getIntent();

    String getAppName();

    void onCode(int result);

    void onErrorMessage(int result, String responseBody);

    void onResultCode(int result);

    void onNotice(int result, String description);

    void onProvisionInfo(int result, ProvisionInfo info);

    void onPurchaseResult(int result, String transactionId, String orderId, String productId, String currencyCode, String price);

    void onSuccess();

    void onMessage(int result, String message);

    void onStatusDetail(int result, int detailStatus, String detailMessage);
}
