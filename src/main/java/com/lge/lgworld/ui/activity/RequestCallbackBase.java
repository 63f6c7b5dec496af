package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.fc.data.json.ProvisionInfo;

/**
 * Routes every callback into onStatusDetail with errorCode 0, so subclasses handle one method.
 */
public abstract class RequestCallbackBase implements ProvisionCallback {
    protected Context context;
    protected Intent intent;
    protected String tag;

    public RequestCallbackBase(Context context, Intent intent, String tag) {
        this.context = context;
        this.intent = intent;
        this.tag = tag;
    }

    @Override
    public abstract void onStatusDetail(int stopReason, int errorCode, String errorMesg);

    @Override
    public void onCode(int resultCode) {
        // The message texts are dropped here; only the purchase result passes its message on.
        onStatusDetail(resultCode, 0, "");

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public String getAppName() {
        return tag;
    }

    @Override
    public void onErrorMessage(int resultCode, String errorMessage) {
        onStatusDetail(resultCode, 0, "");
    }

    @Override
    public void onNotice(int resultCode, String errorMessage) {
        onStatusDetail(resultCode, 0, "");
    }

    @Override
    public void onMessage(int resultCode, String errorMessage) {
        onStatusDetail(resultCode, 0, "");
    }

    @Override
    public void onPurchaseResult(int resultCode, String errorMsg, String creditBalance,
            String itemName, String creditRemain, String couponCode) {
        onStatusDetail(resultCode, 0, errorMsg);
    }

    @Override
    public void onProvisionInfo(int resultCode, ProvisionInfo result) {
        onStatusDetail(resultCode, 0, "");
    }

}
