/*
 * Binder IPC contract for four queries that take no arguments: a list of notice strings, a
 * ComponentName, an extras Bundle and an enabled flag. On the serving side, Stub.onTransact checks
 * the interface token, calls the matching abstract method, and writes an exception header followed
 * by the result into the reply. On the calling side, Proxy writes only the token, sends the
 * transaction code through transact, and reads the reply in the same order. Nullable Parcelable
 * results travel as a 1 or 0 marker int followed by the object, so both sides must keep this
 * layout in step.
 */
package com.lge.support.noticeui;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IService {
        private static final String DESCRIPTOR = "com.lge.support.noticeui.IService";

        /**
         * Cast an IBinder object into an IService interface,
         * generating a proxy if needed.
         */
        public static IService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder owned by this process yields the Stub itself, so calls stay plain method
            // calls; any other binder is wrapped in a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IService))) {
                return ((IService) iin);
            }
            return new IService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getNoticeList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.getNoticeList();
                    reply.writeNoException();
                    // A null list is written with a length of -1, which createStringArrayList on
                    // the proxy side turns back into null.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getComponentName: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _result = this.getComponentName();
                    reply.writeNoException();
                    // A null result is sent as a single 0; otherwise a 1 comes before the
                    // flattened ComponentName, so the proxy knows whether an object follows.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this write as a return value, which
                        // lets a Parcelable release resources it no longer needs once sent.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getExtras: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _result = this.getExtras();
                    reply.writeNoException();
                    // Uses the same 1/0 marker as getComponentName, so a null Bundle costs one
                    // int.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isEnabled();
                    reply.writeNoException();
                    // Booleans cross as an int: 1 for true, 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public List<String> getNoticeList()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getNoticeList, _data, _reply, 0);
                    // readException must run first: it consumes the header written by
                    // writeNoException and rethrows any exception the service sent before the
                    // result is read.
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ComponentName getComponentName()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ComponentName _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getComponentName, _data, _reply, 0);
                    _reply.readException();
                    // Reads the stub's marker; 0 means the service returned null and no
                    // ComponentName follows in the reply.
                    if ((0 != _reply.readInt())) {
                        _result = android.content.ComponentName.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Bundle getExtras()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getExtras, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        // The Bundle is rebuilt through its CREATOR from the bytes after the
                        // marker.
                        _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isEnabled()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isEnabled, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the stub writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Offsets 0 to 3 from FIRST_CALL_TRANSACTION; each Proxy method and its onTransact case
         * must use the same constant.
         */
        static final int TRANSACTION_getNoticeList = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getComponentName = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getExtras = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public List<String> getNoticeList()
            throws RemoteException;

    public ComponentName getComponentName()
            throws RemoteException;

    public Bundle getExtras()
            throws RemoteException;

    public boolean isEnabled()
            throws RemoteException;
}
