/*
 * Base Android service that exposes a Binder for account-change notifications and sends each
 * incoming callback to an abstract hook that a subclass implements. onBind hands out one shared
 * Stub instance. Each Stub method logs the event and returns the subclass hook's boolean, which
 * IWLGAccountService.Stub writes back to the caller as 1 or 0.
 */
package com.lge.wlgaccount;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Locale;

public abstract class AccountService extends Service {

    private String tag = null;

    /**
     * Formats with Locale.US so the output does not change with the device locale. The tag given
     * to the constructor is both the log tag and a bracketed prefix on the message.
     */
    private void log(String msg, Object... args) {
        Log.i(tag, "[" + tag + "] " + String.format(Locale.US, msg, args));
    }

    /**
     * Subclasses pass their log tag here. Android creates services through a no-argument
     * constructor, so the subclass must provide one that calls this.
     */
    public AccountService(String tag) {
        this.tag = tag;
    }

    public abstract boolean onAccountAdded();
    public abstract boolean onAccountRemoved();
    public abstract boolean onTokenUpdated();
    public abstract boolean onTosUpdated();
    public abstract boolean onUserInfoChanged();

    public void onCreate() {
        log("onCreate");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public boolean onUnbind(Intent intent) {
        log("onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Every bind gets the same binder instance, so all clients reach the same hook methods.
     */
    public IBinder onBind(Intent intent) {
        log("onBind");
        return binder;
    }


    /**
     * Adapter from the Binder callbacks to this service's abstract hooks. Each one logs first,
     * then returns the hook's result unchanged.
     */
    private final IWLGAccountService.Stub binder = new IWLGAccountService.Stub() {

        @Override
        public boolean onAccountAdded() {
            log("LG account added");
            return AccountService.this.onAccountAdded();
        }

        @Override
        public boolean onAccountRemoved() {
            log("LG account removed");
            return AccountService.this.onAccountRemoved();
        }

        @Override
        public boolean onTokenUpdated() {
            log("Token updated");
            return AccountService.this.onTokenUpdated();
        }

        @Override
        public boolean onTosUpdated() {
            log("TOS updated");
            return AccountService.this.onTosUpdated();
        }

        @Override
        public boolean onUserInfoChanged() {
            log("User information changed");
            return AccountService.this.onUserInfoChanged();
        }

    };

}
