/*
 * Declares the account event callback interface and its receiving-side Binder stub. The stub
 * registers itself under DESCRIPTOR. onTransact checks the interface token, calls the matching
 * method, then writes the no-exception header followed by the boolean as 1 or 0. Senders must use
 * the same descriptor and transaction codes.
 */
package com.lge.account.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILGAccountService extends IInterface {
	boolean onAccountAdded() ;
	boolean onAccountRemoved() ;
	boolean onTosUpdated() ;
	boolean onTokenUpdated() ;
	boolean onUserInfoChanged() ;

	public static abstract class Stub extends Binder implements ILGAccountService {
		private static final String DESCRIPTOR = "com.lge.lgaccount.iface.ILGAccountService";

		public Stub() {
			// attachInterface lets queryLocalInterface on this binder return the stub itself to
			// callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			// Any code not listed falls through to Binder's default handling.
			switch(code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onAccountAdded:
				data.enforceInterface(DESCRIPTOR);
				boolean result1 = this.onAccountAdded();
				reply.writeNoException();
				reply.writeInt(result1 ? 1 : 0);
				return true;
			case TRANSACTION_onAccountRemoved:
				data.enforceInterface(DESCRIPTOR);
				boolean result2 = this.onAccountRemoved();
				reply.writeNoException();
				reply.writeInt(result2 ? 1 : 0);
				return true;
			case TRANSACTION_onTokenUpdated:
				data.enforceInterface(DESCRIPTOR);
				boolean result3 = this.onTokenUpdated();
				reply.writeNoException();
				reply.writeInt(result3 ? 1 : 0);
				return true;
			case TRANSACTION_onTosUpdated:
				data.enforceInterface(DESCRIPTOR);
				boolean result4 = this.onTosUpdated();
				reply.writeNoException();
				reply.writeInt(result4 ? 1 : 0);
				return true;
			case TRANSACTION_onUserInfoChanged:
				data.enforceInterface(DESCRIPTOR);
				boolean result5 = this.onUserInfoChanged();
				reply.writeNoException();
				reply.writeInt(result5 ? 1 : 0);
				return true;
			default:
				break;
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes do not follow declaration order: onTokenUpdated is +2 and onTosUpdated is +3. A
		 * sender must use this same numbering, or a different handler runs.
		 */
		static final int TRANSACTION_onAccountAdded = IBinder.FIRST_CALL_TRANSACTION+0;
		static final int TRANSACTION_onAccountRemoved = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_onTokenUpdated = IBinder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_onTosUpdated = IBinder.FIRST_CALL_TRANSACTION+3;
		static final int TRANSACTION_onUserInfoChanged = IBinder.FIRST_CALL_TRANSACTION+4;
	};


}
