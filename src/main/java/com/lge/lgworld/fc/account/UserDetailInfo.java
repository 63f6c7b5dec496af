/*
 * Adds the user number to UserInfo and fills every field from the account details that
 * LgAccountServiceImpl returns. requestDetail runs this load on a new thread and then passes the
 * result to a DetailCallback.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;
import android.text.TextUtils;

import com.lge.account.client.AccountHelper.AccountException;
import com.lge.account.client.AccountHelper.AccountInfo;

/**
 * The signed-in user's details read from the phone account SDK off the main thread; the callback
 * gets null when they cannot be read.
 */
public class UserDetailInfo extends UserInfo {
    /**
     * Starts empty; an empty value after loading is how requestDetail detects a failed read.
     */
    private String userNo = "";

    public String getUserNo() {
        return this.userNo;
    }

    public void requestDetail(final Context context, final DetailCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback runs on this worker thread, not the main thread, so any UI work
                // must be posted back.
                loadAccount(context, true);
                callback.onDetailLoaded(TextUtils.isEmpty(userNo) ? null : UserDetailInfo.this);
            }
        }).start();
    }

    @Override
    public void loadAccount(Context context, boolean isLogin) {
        try {
            AccountInfo info = new LgAccountServiceImpl().getAccountDetails(context);
            id = info.userId;
            userName = info.displayName;
            country = info.countryCode;
            dateOfBirth = info.dateOfBirth;
            gender = info.gender;
            userNo = info.userNo;
        } catch (AccountException e) {
            userNo = "";
            e.printStackTrace();
        }
    }

    public interface DetailCallback {
        void onDetailLoaded(UserDetailInfo userInfo);
    }
}
