// Stands in for the watch manager's command AIDL (com.lge.watchstore.lgwsstarter), written as the AIDL compiler would, with the called methods only.
package com.lge.watchstore.lgwsstarter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WatchCommand extends IInterface {
	void connect() throws RemoteException;

	void disconnect() throws RemoteException;

	boolean isConnected() throws RemoteException;

	void reset() throws RemoteException;

	void requestApp(String packageName) throws RemoteException;

	void removeApp(String packageName) throws RemoteException;

	void cancelApp(String packageName) throws RemoteException;

	void requestFile(String packageName, String sessionId) throws RemoteException;

	void cancelFile(String packageName, String sessionId) throws RemoteException;

	void sendRequest(WatchRequestInfo info) throws RemoteException;

	void sendInstallRequest(WatchRequestInfo info) throws RemoteException;

	void sendCancelRequest(WatchRequestInfo info) throws RemoteException;

	void registerCallback(WatchCommandCallback callback) throws RemoteException;

	void unregisterCallback(WatchCommandCallback callback) throws RemoteException;

	abstract class WatchCommandStub extends Binder implements WatchCommand {
		private static final String DESCRIPTOR = "com.lge.watchstore.lgwsstarter.WatchCommand";
		static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 0;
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

		public WatchCommandStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static WatchCommand asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof WatchCommand) {
				return (WatchCommand) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements WatchCommand {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void connect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_connect, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void disconnect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_disconnect, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isConnected() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isConnected, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void reset() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_reset, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void requestApp(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(TRANSACTION_requestApp, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void removeApp(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(TRANSACTION_removeApp, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void cancelApp(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(TRANSACTION_cancelApp, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void requestFile(String packageName, String sessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					_data.writeString(sessionId);
					mRemote.transact(TRANSACTION_requestFile, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void cancelFile(String packageName, String sessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					_data.writeString(sessionId);
					mRemote.transact(TRANSACTION_cancelFile, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendRequest(WatchRequestInfo info) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (info != null) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_sendRequest, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendInstallRequest(WatchRequestInfo info) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (info != null) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_sendInstallRequest, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendCancelRequest(WatchRequestInfo info) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (info != null) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_sendCancelRequest, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCallback(WatchCommandCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(WatchCommandCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
