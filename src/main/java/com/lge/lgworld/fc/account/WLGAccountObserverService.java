/*
 * Applies account events from the wlgaccount AccountService to the current AppManager, following
 * the same rules as LGAccountObserverService. Each handler looks up the account through
 * AccountManager.getAccount, logs and ignores the IllegalStateException when none exists, and
 * returns true.
 */
package com.lge.lgworld.fc.account;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.wlgaccount.AccountService;

public class WLGAccountObserverService extends AccountService {

    public WLGAccountObserverService() {
        super(WLGAccountObserverService.class.getSimpleName());
    }

    @Override
    public boolean onAccountAdded() {
        LogUtil.logDebug("Account", "onLGAccountAdded() is called");
        try {
            AppManager account = AccountManager.getAccount();
            // Clears the session and notifies observers only while the account is not ready.
            if (!account.isReady()) {
                account.clearSession();
                account.notifyObservers();
            }
        } catch (IllegalStateException e) {
            LogUtil.logDebug("Account", e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onAccountRemoved() {
        LogUtil.logDebug("Account", "onLGAccountRemoved() is called");
        try {
            AppManager account = AccountManager.getAccount();
            // Clears and notifies only while the account is ready, so a removal seen after logout
            // does nothing.
            if (account.isReady()) {
                account.clearSession();
                account.notifyObservers();
                LogUtil.logDebug("Account", "onLGAccountRemoved() is notified");
            }
        } catch (IllegalStateException e) {
            LogUtil.logDebug("Account", e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onTokenUpdated() {
        LogUtil.logDebug("Account", "onTokenUpdated() is called");
        try {
            AppManager account = AccountManager.getAccount();
            // Refreshes the session; no observers are notified.
            account.refresh();
        } catch (IllegalStateException e) {
            LogUtil.logDebug("Account", e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onUserInfoChanged() {
        // Logged only.
        LogUtil.logDebug("Account", "onUserInfoChanged() is called");
        return true;
    }

    @Override
    public boolean onTosUpdated() {
        LogUtil.logDebug("Account", "onTosUpdated() is called");
        try {
            AppManager account = AccountManager.getAccount();
            // A terms update clears the session but leaves observers unnotified.
            account.clearSession();
        } catch (IllegalStateException e) {
            LogUtil.logDebug("Account", e.getMessage());
        }
        return true;
    }
}
