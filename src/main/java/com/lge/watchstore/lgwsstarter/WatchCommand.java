/*
 * Client side of the watch store starter's Binder interface, with fourteen commands whose
 * transaction codes are FIRST_CALL_TRANSACTION plus 0 to 13 in declaration order. In the Proxy,
 * each command gets a data parcel that already holds the interface token from obtain(), appends
 * its arguments and hands the parcel to call(). call() takes ownership of that parcel and returns
 * the reply, which the command must recycle. Only isConnected reads a value from the reply; the
 * other commands discard it. WatchRequestInfo arguments travel as a presence flag followed by
 * their own parcel fields, and callbacks travel as binder objects.
 */
package com.lge.watchstore.lgwsstarter;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the watch store starter service, which carries the store's commands to the
 * connected watch. Results come back through a registered WatchCommandCallback.
 */
public interface WatchCommand extends IInterface {

    void connect() throws RemoteException;

    void disconnect() throws RemoteException;

    boolean isConnected() throws RemoteException;

    void reset() throws RemoteException;

    void requestApp(String packageName) throws RemoteException;

    void removeApp(String packageName) throws RemoteException;

    void cancelApp(String packageName) throws RemoteException;

    void requestFile(String packageName, String sessionId) throws RemoteException;

    void cancelFile(String packageName, String message) throws RemoteException;

    void sendRequest(WatchRequestInfo info) throws RemoteException;

    void sendInstallRequest(WatchRequestInfo info) throws RemoteException;

    void sendCancelRequest(WatchRequestInfo info) throws RemoteException;

    void registerCallback(WatchCommandCallback callback) throws RemoteException;

    void unregisterCallback(WatchCommandCallback callback) throws RemoteException;

    public abstract static class WatchCommandStub extends android.os.Binder implements WatchCommand {

        /**
         * Written as the interface token at the head of every request, so it must equal the
         * descriptor the service checks.
         */
        private static final String DESCRIPTOR = "com.lge.watchstore.lgwsstarter.WatchCommand";

        /**
         * Returns null for a null binder, the local object when the service lives in this process,
         * otherwise a Proxy.
         */
        public static WatchCommand asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof WatchCommand) {
                return (WatchCommand) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: each call writes the interface token and its arguments and waits for the
         * reply.
         */
        private static class Proxy implements WatchCommand {

            /**
             * Binder of the starter service; each command's transaction goes through it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends a blocking transaction (flags 0). The data parcel is always recycled in the
             * finally block, whether the call succeeds or fails. On success the reply is returned
             * unrecycled, and the caller must recycle it. If transact throws, or readException
             * rethrows an error the service reported, the reply is recycled before the exception
             * propagates, so no parcel is lost on the failure path.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the token; the arguments must be written after it, in the
             * order the service reads them.
             */
            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void connect() throws RemoteException {
                Parcel data = obtain();
                // A void command's reply holds only the exception header that call() already
                // consumed, so it is recycled at once.
                call(TRANSACTION_connect, data).recycle();
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel data = obtain();
                call(TRANSACTION_disconnect, data).recycle();
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = obtain();
                Parcel reply = call(TRANSACTION_isConnected, data);
                // The service's boolean arrives as an int: 1 gives true, 0 gives false, and any
                // other nonzero value also gives true.
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = obtain();
                call(TRANSACTION_reset, data).recycle();
            }

            @Override
            public void requestApp(String packageName) throws RemoteException {
                Parcel data = obtain();
                // A null packageName is written as a null string and arrives as null.
                data.writeString(packageName);
                call(TRANSACTION_requestApp, data).recycle();
            }

            @Override
            public void removeApp(String packageName) throws RemoteException {
                Parcel data = obtain();
                data.writeString(packageName);
                call(TRANSACTION_removeApp, data).recycle();
            }

            @Override
            public void cancelApp(String packageName) throws RemoteException {
                Parcel data = obtain();
                data.writeString(packageName);
                call(TRANSACTION_cancelApp, data).recycle();
            }

            @Override
            public void requestFile(String packageName, String sessionId) throws RemoteException {
                Parcel data = obtain();
                data.writeString(packageName);
                // packageName is written before sessionId; the service must read them in this
                // order.
                data.writeString(sessionId);
                call(TRANSACTION_requestFile, data).recycle();
            }

            @Override
            public void cancelFile(String packageName, String message) throws RemoteException {
                Parcel data = obtain();
                data.writeString(packageName);
                data.writeString(message);
                call(TRANSACTION_cancelFile, data).recycle();
            }

            @Override
            public void sendRequest(WatchRequestInfo info) throws RemoteException {
                Parcel data = obtain();
                // A nullable Parcelable goes as a flag and then its fields. If info is null, the
                // parcel holds the token and a single 0. Otherwise it holds a 1 followed by the
                // fields in WatchRequestInfo.writeToParcel order. The receiver reads the flag
                // first to know whether to rebuild the object.
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_sendRequest, data).recycle();
            }

            @Override
            public void sendInstallRequest(WatchRequestInfo info) throws RemoteException {
                Parcel data = obtain();
                // Same flag-and-fields layout as sendRequest; only the transaction code differs.
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_sendInstallRequest, data).recycle();
            }

            @Override
            public void sendCancelRequest(WatchRequestInfo info) throws RemoteException {
                Parcel data = obtain();
                // Same flag-and-fields layout as sendRequest, under the cancel-request code.
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_sendCancelRequest, data).recycle();
            }

            @Override
            public void registerCallback(WatchCommandCallback callback) throws RemoteException {
                Parcel data = obtain();
                // The callback crosses as its binder object, through which the service can later
                // reach onResult; a null callback is sent as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void unregisterCallback(WatchCommandCallback callback) throws RemoteException {
                Parcel data = obtain();
                // Sends the callback's binder in the same way registerCallback does.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data).recycle();
            }
        }

        /**
         * Codes follow the method declaration order, from connect at FIRST_CALL_TRANSACTION to
         * unregisterCallback at FIRST_CALL_TRANSACTION + 13. Both sides must keep these offsets.
         */
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_requestApp = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_removeApp = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_cancelApp = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_requestFile = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_cancelFile = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_sendInstallRequest = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_sendCancelRequest = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 13;
    }
}
