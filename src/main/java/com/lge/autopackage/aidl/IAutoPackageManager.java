/*
 * Defines a remote package install and uninstall service and both ends of its Binder protocol. A
 * client turns an IBinder into an IAutoPackageManager with Stub.asInterface. The result is either
 * the local object or a Proxy that marshals arguments into a Parcel and sends them with a
 * transaction code. On the service side, Stub.onTransact reads the same fields in the same order
 * and calls the implementing method. Install and delete calls pass an IAutoPackageObserver binder
 * and get back only an exception status, while the version queries return a value in the reply.
 */
package com.lge.autopackage.aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAutoPackageManager extends IInterface {
	// Starts installing a package
	void installPackage(String packageURI, Uri packageFileUri, int installFlags, IAutoPackageObserver observer, int userId, String installerPkgName, boolean autoRestart) throws RemoteException;
	// Starts installing a package, with the downgradePackage option
	void installPackageWithOptions(String packageURI, Uri packageFileUri, int installFlags, IAutoPackageObserver observer, int userId, String installerPkgName, boolean autoRestart, boolean downgradePackage) throws RemoteException;
	// Starts uninstalling a package
	void deletePackage(String packageURI, String installerPkgName, int deleteFlags, IAutoPackageObserver observer, int userId) throws RemoteException;
	// Starts uninstalling a package, with the keepData option
	void deletePackageWithOptions(String packageURI, String installerPkgName, int deleteFlags, IAutoPackageObserver observer, int userId, boolean keepData) throws RemoteException;
	// Returns the versionCode of the current service
	int getVersionCode() throws RemoteException;
	// Returns the versionName of the current service
	String getVersionName() throws RemoteException;

	public static abstract class Stub extends Binder implements IAutoPackageManager {
		/**
		 * A binder from the same process resolves through queryLocalInterface to the implementing
		 * object, so calls skip marshalling. Any other binder is wrapped in a Proxy, and a null
		 * binder gives null.
		 */
		public static IAutoPackageManager asInterface(IBinder binder) {
			if (binder == null)
				return null;

			IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof IAutoPackageManager)
				return (IAutoPackageManager)iface;

			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Each case reads fields in exactly the order the matching Proxy method writes them.
			// Changing one side without the other misreads every later field.
			switch (code) {
				case IBinder.INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);

					return true;
				}
				case TRANSACTION_installPackageWithOptions: {
					data.enforceInterface(DESCRIPTOR);

					String packageURI = data.readString();
					// A leading int says whether a Uri follows. Nonzero means the Uri was written
					// with writeToParcel; zero means null, with nothing more to read.
					Uri packageFileUri = (0!=data.readInt()) ? Uri.CREATOR.createFromParcel(data): null;
					int installFlags = data.readInt();
					// asInterface returns null for a null binder, so a client that sent no
					// observer gets null here; otherwise the observer may be a Proxy to the
					// caller's process.
					IAutoPackageObserver observer = IAutoPackageObserver.Stub.asInterface(data.readStrongBinder());
					int userId = data.readInt();
					String installerPkgName = data.readString();
					// Booleans travel as ints, and any nonzero value reads as true.
					boolean autoRestart = 0!=data.readInt();
					boolean downgradePackage = 0!=data.readInt();

					installPackageWithOptions(packageURI, packageFileUri, installFlags, observer, userId, installerPkgName, autoRestart, downgradePackage);
					// The reply carries only the no-exception header, because install returns no
					// data.
					reply.writeNoException();

					return true;
				}
				case TRANSACTION_installPackage: {
					data.enforceInterface(DESCRIPTOR);

					String packageURI = data.readString();
					Uri packageFileUri = (0!=data.readInt()) ? Uri.CREATOR.createFromParcel(data): null;
					int installFlags = data.readInt();
					IAutoPackageObserver observer = IAutoPackageObserver.Stub.asInterface(data.readStrongBinder());
					int userId = data.readInt();
					String installerPkgName = data.readString();
					boolean autoRestart = 0!=data.readInt();

					installPackage(packageURI, packageFileUri, installFlags, observer, userId, installerPkgName, autoRestart);
					reply.writeNoException();

					return true;
				}
				case TRANSACTION_deletePackageWithOptions: {
					data.enforceInterface(DESCRIPTOR);

					String packageURI = data.readString();
					String installerPackageName = data.readString();
					int deleteFlags = data.readInt();
					IAutoPackageObserver observer = IAutoPackageObserver.Stub.asInterface(data.readStrongBinder());
					int userId = data.readInt();
					boolean keepData = 0!=data.readInt();

					deletePackageWithOptions(packageURI, installerPackageName, deleteFlags, observer, userId, keepData);
					reply.writeNoException();

					return true;
				}
				case TRANSACTION_deletePackage: {
					data.enforceInterface(DESCRIPTOR);

					String packageURI = data.readString();
					String installerPackageName = data.readString();
					int deleteFlags = data.readInt();
					IAutoPackageObserver observer = IAutoPackageObserver.Stub.asInterface(data.readStrongBinder());
					int userId = data.readInt();

					deletePackage(packageURI, installerPackageName, deleteFlags, observer, userId);
					reply.writeNoException();

					return true;
				}
				case TRANSACTION_getVersionCode: {
					data.enforceInterface(DESCRIPTOR);

					int result = this.getVersionCode();
					reply.writeNoException();
					// The value follows the header, which is the order the Proxy reads it back.
					reply.writeInt(result);

					return true;
				}
				case TRANSACTION_getVersionName: {
					data.enforceInterface(DESCRIPTOR);

					String result = this.getVersionName();
					reply.writeNoException();
					reply.writeString(result);

					return true;
				}
			}

			// Codes matched by no case, INTERFACE_TRANSACTION aside, go to Binder's default
			// handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation that forwards each call to the remote binder as a blocking
		 * transaction.
		 */
		private static class Proxy implements IAutoPackageManager {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void installPackageWithOptions(String packageURI, Uri packageFileUri, int installFlags, IAutoPackageObserver observer, int userId, String installerPkgName, boolean autoRestart, boolean downgradePackage)
				throws RemoteException {
				// Both parcels are taken from the pool and recycled in finally, after transact and
				// readException, so they are returned even when the call throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageURI);
					// Writes 1 and then the Uri, or only 0 for null, matching the flag that
					// onTransact reads.
					if (packageFileUri != null) {
						data.writeInt(1);
						packageFileUri.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeInt(installFlags);
					// Sends the observer's binder so the service can call it; null is written when
					// no observer is given.
					data.writeStrongBinder((observer != null) ? observer.asBinder() : null);
					data.writeInt(userId);
					data.writeString(installerPkgName);
					data.writeInt(autoRestart ? 1 : 0);
					data.writeInt(downgradePackage ? 1 : 0);
					// Flags of 0 make this call wait for the reply.
					remote.transact(Stub.TRANSACTION_installPackageWithOptions, data, reply, 0);
					// Rethrows an exception that the service wrote into the reply; on a normal
					// return it only consumes the no-exception header.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void installPackage(String packageURI, Uri packageFileUri, int installFlags, IAutoPackageObserver observer, int userId, String installerPkgName, boolean autoRestart)
				throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageURI);
					if (packageFileUri != null) {
						data.writeInt(1);
						packageFileUri.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeInt(installFlags);
					data.writeStrongBinder((observer != null) ? observer.asBinder() : null);
					data.writeInt(userId);
					data.writeString(installerPkgName);
					data.writeInt(autoRestart ? 1 : 0);
					// Unlike installPackageWithOptions, the trailing downgrade int is not written,
					// and the call uses its own transaction code.
					remote.transact(Stub.TRANSACTION_installPackage, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deletePackageWithOptions(String packageURI, String installerPackageName, int deleteFlags, IAutoPackageObserver observer, int userId, boolean keepData)
				throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageURI);
					data.writeString(installerPackageName);
					data.writeInt(deleteFlags);
					data.writeStrongBinder((observer != null) ? observer.asBinder() : null);
					data.writeInt(userId);
					// As with every boolean here, keepData is sent as 1 or 0.
					data.writeInt(keepData ? 1 : 0);
					remote.transact(Stub.TRANSACTION_deletePackageWithOptions, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void deletePackage(String packageURI, String installerPackageName, int deleteFlags, IAutoPackageObserver observer, int userId)
				throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageURI);
					data.writeString(installerPackageName);
					data.writeInt(deleteFlags);
					data.writeStrongBinder((observer != null) ? observer.asBinder() : null);
					data.writeInt(userId);
					remote.transact(Stub.TRANSACTION_deletePackage, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getVersionCode() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getVersionCode, data, reply, 0);
					reply.readException();

					// The int is read only after readException has consumed the header that
					// precedes it in the reply.
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getVersionName() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getVersionName, data, reply, 0);
					reply.readException();

					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * Written first in every request and checked by enforceInterface, so both ends must use
		 * this exact string.
		 */
		private static final String DESCRIPTOR = "com.lge.lginstallservies.aidl.IAutoPackageManager";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, and each WithOptions variant is numbered
		 * before its plain form. Proxy and Stub share these constants, but a separately built peer
		 * must use the same numbering.
		 */
		static final int TRANSACTION_installPackageWithOptions = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_installPackage = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_deletePackageWithOptions = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_deletePackage = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getVersionCode = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getVersionName = IBinder.FIRST_CALL_TRANSACTION + 5;
	};
}
