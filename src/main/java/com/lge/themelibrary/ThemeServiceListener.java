/*
 * Defines a single-method callback that one process can invoke on another through Binder. A
 * receiver subclasses the stub and implements onThemeChanged; a sender that holds only the binder
 * gets a proxy from asInterface. The proxy sends a call carrying only the interface token and
 * waits for the reply. The stub checks the token, runs onThemeChanged and writes an empty
 * exception header. ThemeService passes these listeners as strong binders and rebuilds them with
 * asInterface.
 */
package com.lge.themelibrary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ThemeServiceListener extends IInterface {

    void onThemeChanged() throws RemoteException;

    public abstract static class ThemeServiceListenerStub extends Binder
            implements ThemeServiceListener {

        public ThemeServiceListenerStub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it, letting asInterface skip the proxy.
            attachInterface(this, "com.lge.themelibrary.IThemeServiceListener");
        }

        public static ThemeServiceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.lge.themelibrary.IThemeServiceListener");
            if (iInterface != null && iInterface instanceof ThemeServiceListener) {
                return (ThemeServiceListener) iInterface;
            }
            return new ThemeServiceListenerProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so writing it into a Parcel hands the receiver a
            // reference back to this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {

            case INTERFACE_TRANSACTION: {
                reply.writeString("com.lge.themelibrary.IThemeServiceListener");
                return true;
            }

            case TRANSACTION_onThemeChanged: {
                data.enforceInterface("com.lge.themelibrary.IThemeServiceListener");
                onThemeChanged();
                reply.writeNoException();
                return true;
            }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ThemeServiceListenerProxy implements ThemeServiceListener {

            private IBinder remote;

            /**
             * Constructs a new {@code ThemeServiceListenerProxy}
             *
             * @param remote
             *            The given {@code IBinder}
             */
            ThemeServiceListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onThemeChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeServiceListener");
                    // Blocking call: the sender waits until the receiver's onThemeChanged returns,
                    // and any exception recorded by the stub is rethrown by readException.
                    remote.transact(TRANSACTION_onThemeChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /**
     * The only code of this interface. It equals IBinder.FIRST_CALL_TRANSACTION, so it cannot
     * clash with system codes such as INTERFACE_TRANSACTION.
     */
    static final int TRANSACTION_onThemeChanged = IBinder.FIRST_CALL_TRANSACTION;

}
