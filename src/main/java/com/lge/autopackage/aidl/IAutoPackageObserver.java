/*
 * Declares a one-way status callback for package operations and both Binder ends for it. The Proxy
 * writes two strings and two ints and sends them with FLAG_ONEWAY and no reply parcel, so the
 * sender does not wait for the handler. The Stub reads the values back in the same order and calls
 * onPackageStatus without writing a reply. asInterface chooses between the local object and a
 * Proxy, as the manager interface does.
 */
package com.lge.autopackage.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAutoPackageObserver extends IInterface {
	// Reports the status of a package operation (one-way call)
	void onPackageStatus(String packageName, String onlyPackageName, int status, int returnCode) throws RemoteException;

	public static abstract class Stub extends Binder implements IAutoPackageObserver {
		/**
		 * A null binder gives null; a binder from the same process returns the implementing object
		 * itself, and any other binder is wrapped in a Proxy.
		 */
		public static IAutoPackageObserver asInterface(IBinder binder) {
			if (binder == null)
				return null;

			IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof IAutoPackageObserver)
				return (IAutoPackageObserver)iface;

			return new Proxy(binder);
		}

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case IBinder.INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);

					return true;
				}
				case TRANSACTION_onPackageStatus: {
					data.enforceInterface(DESCRIPTOR);

					String packageName = data.readString();
					String onlyPackageName = data.readString();
					int status = data.readInt();
					int returnCode = data.readInt();

					// Nothing is written to reply, since a one-way sender supplies no reply and
					// reads none.
					this.onPackageStatus(packageName, onlyPackageName, status, returnCode);

					return true;
				}
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IAutoPackageObserver {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onPackageStatus(String packageName, String onlyPackageName, int status, int returnCode) throws RemoteException {
				// Only a request parcel is obtained, because a one-way transaction has no reply to
				// allocate.
				Parcel data = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(onlyPackageName);
					data.writeInt(status);
					data.writeInt(returnCode);
					// FLAG_ONEWAY makes transact return without waiting for the handler, so
					// exceptions thrown by the receiver's onPackageStatus are not reported back
					// here.
					remote.transact(Stub.TRANSACTION_onPackageStatus, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}

		private static final String DESCRIPTOR = "com.lge.lginstallservies.aidl.IAutoPackageObserver";

		static final int TRANSACTION_onPackageStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
	}
}
