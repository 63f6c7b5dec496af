/*
 * Defines a Binder callback that reports a single boolean, whether an update is in progress, from
 * one process to another. A receiver subclasses the stub and implements onUpdateStateChanged; a
 * sender gets a proxy from asInterface. The proxy writes the token and the flag as an int, then
 * waits for the reply. The stub checks the token, decodes the flag and calls onUpdateStateChanged.
 * ThemeService registers and unregisters these listeners as strong binders.
 */
package com.lge.themelibrary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ThemeUpdateListener extends IInterface {

    void onUpdateStateChanged(boolean updating) throws RemoteException;

    public abstract static class ThemeUpdateListenerStub extends Binder
            implements ThemeUpdateListener {

        public ThemeUpdateListenerStub() {
            // Attaching under the descriptor lets asInterface in the same process return this
            // object directly instead of wrapping it in a proxy.
            attachInterface(this, "com.lge.themelibrary.IThemeUpdateListener");
        }

        public static ThemeUpdateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.lge.themelibrary.IThemeUpdateListener");
            if (iInterface != null && iInterface instanceof ThemeUpdateListener) {
                return (ThemeUpdateListener) iInterface;
            }
            return new ThemeUpdateListenerProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {

            case INTERFACE_TRANSACTION: {
                reply.writeString("com.lge.themelibrary.IThemeUpdateListener");
                return true;
            }

            case TRANSACTION_onUpdateState: {
                data.enforceInterface("com.lge.themelibrary.IThemeUpdateListener");
                // The flag arrives as an int, and any non-zero value counts as true. It must be
                // read after enforceInterface, because the proxy writes it after the token.
                boolean updating = data.readInt() != 0;
                onUpdateStateChanged(updating);
                reply.writeNoException();
                return true;
            }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ThemeUpdateListenerProxy implements ThemeUpdateListener {

            private IBinder remote;

            /**
             * Constructs a new {@code ThemeUpdateListenerProxy}
             *
             * @param remote
             *            The given {@code IBinder}
             */
            ThemeUpdateListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUpdateStateChanged(boolean updating) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeUpdateListener");
                    // Encodes true as 1 and false as 0, the form the stub decodes.
                    data.writeInt(updating ? 1 : 0);
                    // Two-way call with flags 0, so the sender blocks until the receiver's
                    // callback has returned.
                    remote.transact(TRANSACTION_onUpdateState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /**
     * This code shares its value with ThemeServiceListener's code without conflict, because each
     * interface dispatches only in its own onTransact.
     */
    static final int TRANSACTION_onUpdateState = IBinder.FIRST_CALL_TRANSACTION;

}
