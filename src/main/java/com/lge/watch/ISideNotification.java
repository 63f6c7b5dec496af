/*
 * Binder IPC contract for posting and cancelling notifications by tag and id across processes.
 * Stub is the receiving side: onTransact unpacks each transaction code and calls the matching
 * abstract method. Proxy is the sending side and writes arguments into a Parcel in the same order
 * the stub reads them. asInterface returns the local object when the binder lives in the same
 * process and otherwise wraps it in a Proxy, so codes, descriptor and write order must stay
 * identical on both sides.
 */
package com.lge.watch;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISideNotification extends IInterface {
    void cancel(String tag, int id) throws RemoteException;

    void cancelAll() throws RemoteException;

    void sendSideNotification(String tag, int id, Notification notification) throws RemoteException;

    public abstract static class Stub extends Binder implements ISideNotification {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact.
         */
        private static final String DESCRIPTOR = "com.lge.watch.ISideNotification";

        /**
         * These codes are the wire identity of each call; Proxy and Stub must use the same values.
         */
        static final int TRANSACTION_cancel = 2;
        static final int TRANSACTION_cancelAll = 3;
        static final int TRANSACTION_sendSideNotification = 1;

        public Stub() {
            // Lets queryLocalInterface return this object, so same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a local binder gives the object itself, with direct calls;
         * anything else gives a Proxy that transacts.
         */
        public static ISideNotification asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISideNotification) {
                return (ISideNotification) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query without calling any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendSideNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so reads happen as tag, id, then a
                    // flag int: nonzero means a Notification follows, zero passes null, matching
                    // the flag Proxy writes.
                    this.sendSideNotification(data.readString(), data.readInt(), data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancel(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelAll();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to the default Binder handling.
            return super.onTransact(code, data, reply, flags);

        }

        private static class Proxy implements ISideNotification {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void cancel(String tag, int id) throws RemoteException {
                // Pooled parcels are obtained, the token is written, transact runs with flags 0 so
                // it waits for the reply, readException rethrows any exception sent back, and
                // finally recycles both parcels even on failure.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeInt(id);
                    this.mRemote.transact(TRANSACTION_cancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_cancelAll, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendSideNotification(String tag, int id, Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeInt(id);
                    // The 1 or 0 flag lets a null notification cross the boundary; the stub reads
                    // it back before deciding whether to unparcel.
                    if (notification != null) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_sendSideNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
