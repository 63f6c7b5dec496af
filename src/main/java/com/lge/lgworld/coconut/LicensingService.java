/*
 * Server side of a binder interface that takes a license check request made of a long, two strings
 * and a callback binder. The stub registers itself under its interface token in the constructor,
 * so asBinder and in-process lookups return this object. onTransact unpacks transaction code 1
 * into a checkLicense call. Only the server stub is declared here; no client proxy is defined.
 */
package com.lge.lgworld.coconut;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LicensingService extends IInterface {
    void checkLicense(long j, String str, String str2, LicenseResultListener licenseResultListener);

    public static abstract class LicensingServiceStub extends Binder implements LicensingService {
        public LicensingServiceStub() {
            // After this, queryLocalInterface with the same token returns this object for callers
            // in the same process.
            attachInterface(this, "com.lge.lgworld.coconut.ILGLicensingService");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.lge.lgworld.coconut.ILGLicensingService");
                    // Arguments are read as long, string, string, binder; the binder becomes a
                    // LicenseResultListener, which is null when the sender wrote a null binder.
                    checkLicense(data.readLong(), data.readString(), data.readString(), LicenseResultListener.LicenseResultListenerStub.asInterface(data.readStrongBinder()));
                    // No reply is written; any result must go back through the listener instead.
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("com.lge.lgworld.coconut.ILGLicensingService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
