/*
 * Binder callback for six theme lifecycle events, each carrying only a theme name. Stub is the
 * receiving side: onTransact checks the interface token, reads the name and calls the method that
 * matches the transaction code. Proxy is the sending side: each method writes the token and the
 * name, makes a blocking transaction and rethrows any exception the receiver reported in its
 * reply. Both sides must agree on the descriptor string, the argument order and the codes
 * FIRST_CALL_TRANSACTION plus 0 to 5.
 */
package com.lge.themelibrary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the service invokes as theme resources are installed, updated or removed. It is
 * registered with addEventListener.
 */
public interface ThemeResourceUpdateListener extends IInterface {

    void onThemeInstalled(String themeName) throws RemoteException;

    void onThemeInstallFailed(String themeName) throws RemoteException;

    void onThemeInstallStarted(String themeName) throws RemoteException;

    void onThemeUninstallStarted(String themeName) throws RemoteException;

    void onThemeUpdated(String themeName) throws RemoteException;

    void onThemeUpdateStarted(String themeName) throws RemoteException;

    public abstract static class Stub extends Binder implements ThemeResourceUpdateListener {

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // hand it back directly to callers in the same process, so they skip the Proxy and
            // parcels.
            attachInterface(this, "com.lge.themelibrary.IThemeResourceUpdateListener");
        }

        /**
         * Returns null for a null binder, the local object when the listener lives in this
         * process, and otherwise a Proxy that forwards every call over the binder.
         */
        public static ThemeResourceUpdateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.lge.themelibrary.IThemeResourceUpdateListener");
            if (iInterface != null && iInterface instanceof ThemeResourceUpdateListener) {
                return (ThemeResourceUpdateListener) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {

            // Answers a descriptor query from the framework; there is no interface token to check
            // here.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.lge.themelibrary.IThemeResourceUpdateListener");
                return true;
            }

            case TRANSACTION_onThemeInstalled:
            case TRANSACTION_onThemeInstallFailed:
            case TRANSACTION_onThemeInstallStarted:
            case TRANSACTION_onThemeUninstallStarted:
            case TRANSACTION_onThemeUpdated:
            case TRANSACTION_onThemeUpdateStarted: {
                // Throws SecurityException when the parcel's token is not this descriptor, before
                // any argument is read.
                data.enforceInterface("com.lge.themelibrary.IThemeResourceUpdateListener");
                String themeName = data.readString();
                // The case labels admit only the six event codes, so the final else can only be
                // TRANSACTION_onThemeUpdateStarted.
                if (code == TRANSACTION_onThemeInstalled) {
                    onThemeInstalled(themeName);
                } else if (code == TRANSACTION_onThemeInstallFailed) {
                    onThemeInstallFailed(themeName);
                } else if (code == TRANSACTION_onThemeInstallStarted) {
                    onThemeInstallStarted(themeName);
                } else if (code == TRANSACTION_onThemeUninstallStarted) {
                    onThemeUninstallStarted(themeName);
                } else if (code == TRANSACTION_onThemeUpdated) {
                    onThemeUpdated(themeName);
                } else {
                    onThemeUpdateStarted(themeName);
                }
                // Written only after the handler returns, so the Proxy's readException returns
                // normally only when the handler completed.
                reply.writeNoException();
                return true;
            }

            }
            // Codes this interface does not define fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ThemeResourceUpdateListener {

            /**
             * Binder of the listener in the other process; asBinder returns it, so the Proxy can
             * be passed on as that same binder.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onThemeInstalled(String themeName) throws RemoteException {
                call(TRANSACTION_onThemeInstalled, themeName);
            }

            @Override
            public void onThemeInstallFailed(String themeName) throws RemoteException {
                call(TRANSACTION_onThemeInstallFailed, themeName);
            }

            @Override
            public void onThemeInstallStarted(String themeName) throws RemoteException {
                call(TRANSACTION_onThemeInstallStarted, themeName);
            }

            @Override
            public void onThemeUninstallStarted(String themeName) throws RemoteException {
                call(TRANSACTION_onThemeUninstallStarted, themeName);
            }

            @Override
            public void onThemeUpdated(String themeName) throws RemoteException {
                call(TRANSACTION_onThemeUpdated, themeName);
            }

            @Override
            public void onThemeUpdateStarted(String themeName) throws RemoteException {
                call(TRANSACTION_onThemeUpdateStarted, themeName);
            }

            /**
             * Shared by all six event methods. The token goes first and the name second, the order
             * onTransact reads them in. Flags 0 make the call block until the receiver returns,
             * and readException rethrows any exception it wrote. The finally block recycles both
             * parcels even when transact or readException throws.
             */
            private void call(int code, String themeName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeResourceUpdateListener");
                    data.writeString(themeName);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each event has its own code: onThemeInstalled is FIRST_CALL_TRANSACTION and onThemeUpdated
     * is FIRST_CALL_TRANSACTION + 4. Changing an offset breaks calls between the two sides.
     */
    static final int TRANSACTION_onThemeInstalled = IBinder.FIRST_CALL_TRANSACTION;

    static final int TRANSACTION_onThemeInstallFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_onThemeInstallStarted = IBinder.FIRST_CALL_TRANSACTION + 2;

    static final int TRANSACTION_onThemeUninstallStarted = IBinder.FIRST_CALL_TRANSACTION + 3;

    static final int TRANSACTION_onThemeUpdated = IBinder.FIRST_CALL_TRANSACTION + 4;

    static final int TRANSACTION_onThemeUpdateStarted = IBinder.FIRST_CALL_TRANSACTION + 5;

}
