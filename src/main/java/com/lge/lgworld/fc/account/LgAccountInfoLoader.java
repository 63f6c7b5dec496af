/*
 * Fills the inherited AccountStore fields from an AccountSdkProvider when logged in. It clears
 * them when not logged in or when the SDK throws AccountException. The constructor calls
 * loadAccount at once, so a new loader already holds either account data or cleared fields.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.account.client.AccountHelper.AccountException;
import com.lge.account.client.AccountHelper.AccountInfo;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.LogUtil;

public class LgAccountInfoLoader extends AccountStore {
	
    final AccountSdkProvider provider;

    LgAccountInfoLoader(Context context, boolean isLogin, AccountSdkProvider provider) {
        this.provider = provider;
        loadAccount(context,isLogin);
    }
    
	@Override
	public void loadAccount(Context context,boolean isLogin){
		if(isLogin) {
			try {
				AccountInfo info = provider.getAccountDetails(context);
				id 				= info.userId;
				userName    	= info.displayName;
				String Cntry	= info.countryCode;
				// Only the exact code "GB" is rewritten, to "UK"; null or any other code is stored
				// unchanged.
				if ("GB".equals(Cntry)) {
					Cntry = "UK";
				}
				country	    	= Cntry;
				// The language comes from AppSettings, not from the account, so AppSettings.init
				// must have run; otherwise this throws a NullPointerException that the catch below
				// does not handle.
				language 		= AppSettings.getInstance().getLanguageCode();
				dateOfBirth 	= info.dateOfBirth;
				gender 			= info.gender;
				ageGroup 		= info.userNo;

                applyCountryCode(context);

                LogUtil.logDebug("Account", this.toString());
                return;
			} catch (AccountException e) {
				e.printStackTrace();
			}
		} 
		// Reached only when isLogin is false or the lookup threw, because the successful path
		// returns above.
		clearUserInfo();
	}
}
