/*
 * Declares the Binder contract for five account-event callbacks, each taking no arguments and
 * returning a boolean. Stub registers itself under the interface name when constructed. Its
 * onTransact checks that token, calls the matching abstract method, and replies with a
 * no-exception marker followed by the result as an int. The transaction codes and this reply
 * layout make up the protocol a caller must follow.
 */
package com.lge.wlgaccount;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWLGAccountService extends IInterface {

    abstract public static class Stub extends Binder implements IWLGAccountService {

        /**
         * attachInterface lets queryLocalInterface return this object to callers in the same
         * process, so they can call it without marshalling.
         */
        public Stub() {
            this.attachInterface(this, "com.lge.wlgaccount.iface.IWLGAccountService");
        }
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with the same name that enforceInterface
                // checks in the cases below.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.lge.wlgaccount.iface.IWLGAccountService");
                    return true;

                case TRANSACTION_onAccountAdded:
                    // Throws SecurityException if the caller's Parcel does not start with this
                    // interface name.
                    data.enforceInterface("com.lge.wlgaccount.iface.IWLGAccountService");
                    boolean result_onAccountAdded = onAccountAdded();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, after the
                    // no-exception marker.
                    reply.writeInt(result_onAccountAdded ? 1 : 0);
                    return true;

                case TRANSACTION_onAccountRemoved:
                    data.enforceInterface("com.lge.wlgaccount.iface.IWLGAccountService");
                    boolean result_onAccountRemoved = onAccountRemoved();
                    reply.writeNoException();
                    reply.writeInt(result_onAccountRemoved ? 1 : 0);
                    return true;

                case TRANSACTION_onTokenUpdated:
                    data.enforceInterface("com.lge.wlgaccount.iface.IWLGAccountService");
                    boolean result_onTokenUpdated = onTokenUpdated();
                    reply.writeNoException();
                    reply.writeInt(result_onTokenUpdated ? 1 : 0);
                    return true;

                case TRANSACTION_onTosUpdated:
                    data.enforceInterface("com.lge.wlgaccount.iface.IWLGAccountService");
                    boolean result_onTosUpdated = onTosUpdated();
                    reply.writeNoException();
                    reply.writeInt(result_onTosUpdated ? 1 : 0);
                    return true;

                case TRANSACTION_onUserInfoChanged:
                    data.enforceInterface("com.lge.wlgaccount.iface.IWLGAccountService");
                    boolean result_onUserInfoChanged = onUserInfoChanged();
                    reply.writeNoException();
                    reply.writeInt(result_onUserInfoChanged ? 1 : 0);
                    return true;

            }
            // Any code not handled above, including descriptor mismatches that never reach a case,
            // is passed on to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }
    }

    boolean onAccountAdded();
    boolean onAccountRemoved();
    boolean onTokenUpdated();
    boolean onTosUpdated();
    boolean onUserInfoChanged();

    /**
     * Codes run from FIRST_CALL_TRANSACTION + 0 = 1 to + 4 = 5, in the order the methods are
     * declared. A caller must send these same values.
     */
    static final int TRANSACTION_onAccountAdded = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onAccountRemoved = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onTokenUpdated = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onTosUpdated = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onUserInfoChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);

}
