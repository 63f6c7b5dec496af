/*
 * Binder interface that carries a license result (an int status plus two strings) back to the
 * process that asked for it. asInterface wraps a received IBinder: a binder that answers with a
 * local LicenseResultListener is returned as is, and any other binder is wrapped in a proxy. The
 * proxy turns each call into a one-way transaction with code 1. On the receiving side, onTransact
 * checks the interface token and unpacks the three values in the same order before calling
 * onLicenseResult.
 */
package com.lge.lgworld.coconut;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LicenseResultListener extends IInterface {
    void onLicenseResult(int i, String str, String str2) throws RemoteException;

    public static abstract class LicenseResultListenerStub extends Binder implements LicenseResultListener {
        private static class LicenseResultListenerProxy implements LicenseResultListener {
            private IBinder remote;

            LicenseResultListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onLicenseResult(int processStatus, String responseData, String signature) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // This token must match the one checked by enforceInterface in onTransact, or
                    // the receiving side rejects the call.
                    _data.writeInterfaceToken("com.lge.lgworld.coconut.ILGLicenseResultListener");
                    // Write order int, string, string must stay in step with the read order in
                    // onTransact; swapping two writes would feed the wrong values to the listener.
                    _data.writeInt(processStatus);
                    _data.writeString(responseData);
                    _data.writeString(signature);
                    // Flag 1 makes the call one-way, so no reply parcel is passed and the caller
                    // does not wait for the listener to finish.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }

        public static LicenseResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.lge.lgworld.coconut.ILGLicenseResultListener");
            // A null or non-listener local interface means the binder lives in another process, so
            // calls must go through the proxy.
            if (iin == null || !(iin instanceof LicenseResultListener)) {
                return new LicenseResultListenerProxy(obj);
            }
            return (LicenseResultListener) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.lge.lgworld.coconut.ILGLicenseResultListener");
                    // Reads follow the proxy's write order: status, response data, signature.
                    onLicenseResult(data.readInt(), data.readString(), data.readString());
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("com.lge.lgworld.coconut.ILGLicenseResultListener");
                    return true;
                default:
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
