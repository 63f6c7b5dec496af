// Stands in for the watch manager's result callback AIDL (com.lge.watchstore.lgwsstarter), written as the AIDL compiler would, with the called method only.
package com.lge.watchstore.lgwsstarter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WatchCommandCallback extends IInterface {
	void onResult(int responseCode, String result) throws RemoteException;

	abstract class CallbackStub extends Binder implements WatchCommandCallback {
		private static final String DESCRIPTOR = "com.lge.watchstore.lgwsstarter.WatchCommandCallback";
		static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

		public CallbackStub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_onResult) {
				data.enforceInterface(DESCRIPTOR);
				onResult(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
