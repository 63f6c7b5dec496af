/*
 * Callback contract for a provisioning request. The implementer supplies its context, intent and
 * tag, and gets one notification for each server outcome, most with a result code and a link,
 * message or info.
 */
package com.lge.lgworld.framework;

import android.content.Context;
import android.content.Intent;

import com.lge.lgworld.fc.data.json.ProvisionInfo;

public interface ProvisionCallback {
    Context getContext();

    Intent getIntent();

    String getTag();

    void onTokenExpired(int result);

    /**
     * The detail screen's handler shows the second argument in an alert and keeps the code as its
     * afterWork.
     */
    void onAddUserInfo(int result, String link);

    void onResultCode(int result);

    void onAgreeNewTerms(int result, String link);

    void onProvisionInfo(int result, ProvisionInfo info);

    void onPushAgreement(int result, String pushAdDate, String popTitle, String popContent, String adTermsId, String adDefaultLang);

    void onServiceEnded();

    void onChangePassword(int result, String link);

    void onStatusDetail(int result, int detailStatus, String detailMessage);
}
