/*
 * Watch-side counterpart of LgAccountInfoLoader that fills the inherited AccountStore fields from
 * a WatchAccountService on login. It clears them when logged out or when
 * LgAccount.AccountException is thrown. Loading runs in the constructor, so a new instance is
 * already populated or cleared.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.wlgaccount.LgAccount;

public class WatchAccountInfoLoader extends AccountStore{

    final WatchAccountService provider;

    WatchAccountInfoLoader(Context context, boolean isLogin, WatchAccountService provider) {
        this.provider = provider;
        loadAccount(context,isLogin);
    }

    @Override
    public void loadAccount(Context context, boolean isLogin){
        if(isLogin) {
            try {
                LgAccount.AccountInfo info = provider.getAccountDetails(context);
                id 				= info.userId;
                userName    	= info.displayName;
                String Cntry	= info.countryCode;
                // As in the phone loader, only "GB" becomes "UK"; the language read below throws
                // NullPointerException if AppSettings.init has not run.
                if ("GB".equals(Cntry)) {
                    Cntry = "UK";
                }
                country	    	= Cntry;
                language 		= AppSettings.getInstance().getLanguageCode();
                dateOfBirth 	= info.dateOfBirth;
                // No ageGroup assignment follows on this path, unlike LgAccountInfoLoader, which
                // copies userNo into it.
                gender 			= info.gender;

                applyCountryCode(context);

                LogUtil.logDebug("Account", this.toString());
                return;
            } catch (LgAccount.AccountException e) {
                e.printStackTrace();
            }
        }
        clearUserInfo();
    }
}
