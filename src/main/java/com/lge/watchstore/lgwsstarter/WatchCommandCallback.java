/*
 * Binder callback with one method, onResult, which carries a response code and a result string
 * from the starter service. CallbackStub is the side implemented in this process: onTransact
 * checks the token, reads the int and then the string, and calls onResult. Proxy is the sending
 * side: it writes the same fields in the same order and makes a blocking call.
 */
package com.lge.watchstore.lgwsstarter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the watch store starter reports the result of each command: the command
 * code and its result text.
 */
public interface WatchCommandCallback extends IInterface {

    void onResult(int responseCode, String result) throws RemoteException;

    public abstract static class CallbackStub extends Binder implements WatchCommandCallback {

        private static final String DESCRIPTOR = "com.lge.watchstore.lgwsstarter.WatchCommandCallback";

        public CallbackStub() {
            // Lets asInterface return this object directly to callers in the same process, without
            // a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local stub when one is registered here, and
         * otherwise a Proxy.
         */
        public static WatchCommandCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof WatchCommandCallback) {
                return (WatchCommandCallback) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onResult:
                // Rejects a parcel whose token is not this descriptor before reading any argument.
                data.enforceInterface(DESCRIPTOR);
                // The int is read before the string, matching the order the Proxy writes them.
                int responseCode = data.readInt();
                String result = data.readString();
                onResult(responseCode, result);
                // Written only after onResult returns, so the sender's readException then returns
                // normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements WatchCommandCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int responseCode, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(responseCode);
                    data.writeString(result);
                    // Blocks until the receiving side finishes onResult. readException rethrows
                    // any error it reported, and the finally block recycles both parcels either
                    // way.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * onResult is the only call, at FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
    }
}
