/*
 * Base ProvisionCallback that keeps the context, intent and tag given at construction. It funnels
 * every provisioning result into one abstract onStatusDetail. Each forwarder passes the result
 * code with 0 as the error code, so a subclass reacts by overriding onStatusDetail or a single
 * forwarder.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.fc.data.json.ProvisionInfo;

public abstract class RequestCallbackBase implements ProvisionCallback {
    protected Context context;
    protected Intent intent;
    protected String tag;

    public RequestCallbackBase(Context context, Intent intent, String tag) {
        this.context = context;
        this.intent = intent;
        this.tag = tag;
    }

    /**
     * Sole abstract method. Through these forwarders, results differ only by stopReason and, for
     * onPushAgreement, the message.
     */
    @Override
    public abstract void onStatusDetail(int stopReason, int errorCode, String errorMesg);

    @Override
    public void onTokenExpired(int resultCode) {
        // The texts are dropped here; only onPushAgreement passes its first text on.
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
    public String getTag() {
        return tag;
    }

    @Override
    public void onAddUserInfo(int resultCode, String errorMessage) {
        onStatusDetail(resultCode, 0, "");
    }

    @Override
    public void onAgreeNewTerms(int resultCode, String errorMessage) {
        onStatusDetail(resultCode, 0, "");
    }

    @Override
    public void onChangePassword(int resultCode, String errorMessage) {
        onStatusDetail(resultCode, 0, "");
    }

    @Override
    public void onPushAgreement(int resultCode, String pushAdDate, String popTitle,
            String popContent, String adTermsId, String adDefaultLang) {
        // pushAdDate goes in the message slot; the title, content, terms id and language are
        // dropped.
        onStatusDetail(resultCode, 0, pushAdDate);
    }

    @Override
    public void onProvisionInfo(int resultCode, ProvisionInfo result) {
        onStatusDetail(resultCode, 0, "");
    }

}
