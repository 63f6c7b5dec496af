/*
 * Binder IPC contract with two calls, show and hide, that take no arguments and return nothing.
 * Stub is the receiving side: onTransact checks the interface token and sends each transaction
 * code to the abstract show or hide. asInterface gives callers the local object itself when the
 * binder lives in this process. Otherwise it gives a Proxy that writes each call into a Parcel,
 * sends it through transact, and rethrows any exception the other side wrote into the reply.
 */
package com.lge.support.noticeui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClient extends IInterface {
    public static abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.lge.support.noticeui.IClient";

        /**
         * Cast an IBinder object into an IClient interface,
         * generating a proxy if needed.
         */
        public static IClient asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object only when the binder belongs to this process,
            // so same-process callers skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IClient))) {
                return ((IClient) iin);
            }
            return new IClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries so a remote caller can confirm which interface it
                // reached.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_show: {
                    // enforceInterface rejects a parcel whose token does not match DESCRIPTOR, so
                    // a call meant for another interface that uses the same code is not run.
                    data.enforceInterface(DESCRIPTOR);
                    this.show();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hide: {
                    data.enforceInterface(DESCRIPTOR);
                    this.hide();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IClient {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public void show()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call, so the reply is read only after
                    // the stub has finished show.
                    remote.transact(Stub.TRANSACTION_show, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Runs in finally, so both parcels go back to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void hide()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_hide, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Stub and Proxy must agree on these codes; show and hide take the first two slots from
         * FIRST_CALL_TRANSACTION, and reordering them changes the wire protocol for both sides.
         */
        static final int TRANSACTION_show = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_hide = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void show()
            throws RemoteException;

    public void hide()
            throws RemoteException;
}
