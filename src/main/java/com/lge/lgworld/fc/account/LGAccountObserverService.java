/*
 * Receives account events from the account client service and applies them to the current
 * AppManager. Each handler looks up the account through AccountManager.getAccount; when no account
 * exists, the IllegalStateException is only logged. Every handler returns true.
 */
package com.lge.lgworld.fc.account;

import com.lge.account.client.AccountService;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.lib.util.LogUtil;

public class LGAccountObserverService extends AccountService {

    public LGAccountObserverService() {
        super(LGAccountObserverService.class.getSimpleName());
    }

    @Override
    public boolean onAccountAdded() {
        LogUtil.logDebug("Account", "onLGAccountAdded() is called");
        try {
            AppManager account = AccountManager.getAccount();
            // Acts only when this app is not yet ready: it clears the session and notifies
            // observers so they re-read account state.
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
            // The mirror case: only a ready account has its session cleared and its observers
            // notified.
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
            // For LGAccountBase, this passes the login flag on to the session's refreshToken.
            account.refresh();
        } catch (IllegalStateException e) {
            LogUtil.logDebug("Account", e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onUserInfoChanged() {
        // Only logged; no account state changes.
        LogUtil.logDebug("Account", "onUserInfoChanged() is called");
        return true;
    }

    @Override
    public boolean onTosUpdated() {
        LogUtil.logDebug("Account", "onTosUpdated() is called");
        try {
            AppManager account = AccountManager.getAccount();
            // Clears the session without notifying observers, unlike the add and remove handlers.
            account.clearSession();
        } catch (IllegalStateException e) {
            LogUtil.logDebug("Account", e.getMessage());
        }
        return true;
    }
}
