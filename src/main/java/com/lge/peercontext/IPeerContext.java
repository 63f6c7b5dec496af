/*
 * Defines a Binder contract for passing IPeerIntent handles to and from a remote peer-context
 * service, in the usual stub and proxy layout. A caller wraps a service IBinder with
 * Stub.asInterface and gets either the in-process implementation or a Proxy. Each Proxy method
 * writes the interface token and its arguments into a Parcel, sends it under a transaction code,
 * and reads back an exception marker and any result. On the service side, Stub.onTransact reads
 * the same fields in the same order and calls the abstract method a subclass implements. Proxy and
 * onTransact share the argument order and the codes, so the two must change together.
 */
package com.lge.peercontext;

public interface IPeerContext extends android.os.IInterface
{

    public static abstract class Stub extends android.os.Binder implements com.lge.peercontext.IPeerContext
    {
        /**
         * Interface token that every Proxy call writes and that onTransact checks with
         * enforceInterface; it is also the reply to INTERFACE_TRANSACTION. Both ends must use the
         * identical string, or each call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.lge.qpair.api.r2.IPeerContext";

        /**
         * Returns null for a null binder. If queryLocalInterface finds an IPeerContext in this
         * process under DESCRIPTOR, that object is called directly with no marshalling. Otherwise
         * a new Proxy wraps the binder, so each method call becomes one transact.
         */
        public static com.lge.peercontext.IPeerContext asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin= obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that is not an IPeerContext falls
            // through to the Proxy path rather than being cast.
            if (((iin != null) && (iin instanceof com.lge.peercontext.IPeerContext)))
            {
                return ((com.lge.peercontext.IPeerContext)iin);
            }
            return new com.lge.peercontext.IPeerContext.Stub.Proxy(obj);
        }
    
    /**
     * Dispatches an incoming call by code. Each handled case checks the token, unpacks the
     * arguments in the exact order the matching Proxy method wrote them, and calls the
     * implementation. It then writes a no-exception marker so that the Proxy's readException
     * returns normally. Any code not listed here is passed on to Binder.onTransact.
     */
    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPeer:
                {
                    // enforceInterface throws SecurityException if the token at the head of the
                    // Parcel differs from DESCRIPTOR, so the method is never reached with
                    // mismatched data.
                    data.enforceInterface(DESCRIPTOR);
                    com.lge.peercontext.IPeerIntent _result= this.getPeer();
                    reply.writeNoException();
                    // A null result is sent as a null binder, which asInterface on the Proxy side
                    // turns back into null.
                    reply.writeStrongBinder(((_result!=null))?(_result.asBinder()):(null));
                    return true;
                }
                case TRANSACTION_connect:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.lge.peercontext.IPeerIntent _arg0;
                    // Each IPeerIntent arrives as a binder and is rewrapped with
                    // IPeerIntent.Stub.asInterface, so a null binder becomes a null argument.
                    _arg0= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    com.lge.peercontext.IPeerIntent _arg1;
                    _arg1 = com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    com.lge.peercontext.IPeerIntent _arg2;
                    _arg2= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    this.connect(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.lge.peercontext.IPeerIntent _arg0;
                    _arg0= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    com.lge.peercontext.IPeerIntent _arg1;
                    _arg1 = com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    com.lge.peercontext.IPeerIntent _arg2;
                    _arg2= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    this.disconnect(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatePeers:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.lge.peercontext.IPeerIntent _arg0;
                    _arg0= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    com.lge.peercontext.IPeerIntent _arg1;
                    _arg1= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    com.lge.peercontext.IPeerIntent _arg2;
                    _arg2 = com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    this.updatePeers(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectNamed:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.lge.peercontext.IPeerIntent _arg0;
                    _arg0= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    java.lang.String _arg1;
                    // The string sits between the first and second binders, matching the write
                    // order in Proxy.connectNamed; reading it in any other position would shift
                    // every later field.
                    _arg1 = data.readString();
                    com.lge.peercontext.IPeerIntent _arg2;
                    _arg2= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    com.lge.peercontext.IPeerIntent _arg3;
                    _arg3= com.lge.peercontext.IPeerIntent.Stub.asInterface(data.readStrongBinder());
                    this.connectNamed(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds the remote binder and turns each method into one
         * transact call with flags 0, a synchronous call that blocks until the reply arrives.
         */
        private static class Proxy implements com.lge.peercontext.IPeerContext
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote= remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public com.lge.peercontext.IPeerIntent getPeer() throws android.os.RemoteException
            {
                android.os.Parcel _data;
                // Both Parcels come from the shared pool and are returned in the finally block,
                // even when transact or readException throws.
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply= android.os.Parcel.obtain();
                com.lge.peercontext.IPeerIntent _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPeer, _data, _reply, 0);
                    // Rethrows any exception the service side wrote into the reply before the
                    // result is read. On success it consumes the marker, leaving the binder next
                    // in the Parcel.
                    _reply.readException();
                    _result= com.lge.peercontext.IPeerIntent.Stub.asInterface(_reply.readStrongBinder());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void connect(com.lge.peercontext.IPeerIntent peerIntent, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException
            {
                android.os.Parcel _data= android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Null arguments are sent as null binders rather than rejected, and onTransact
                    // turns them back into nulls.
                    _data.writeStrongBinder((peerIntent != null) ? peerIntent.asBinder():null);
                    _data.writeStrongBinder((serviceIntent!=null)?serviceIntent.asBinder():null);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder():null);
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                    {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectNamed(com.lge.peercontext.IPeerIntent peerIntent, java.lang.String serviceName, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException
            {
                android.os.Parcel _data= android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((peerIntent != null) ? peerIntent.asBinder() :null);
                    // Parcel.writeString accepts null, so a null serviceName arrives as null in
                    // onTransact.
                    _data.writeString(serviceName);
                    _data.writeStrongBinder((serviceIntent != null) ? serviceIntent.asBinder() :null);
                    _data.writeStrongBinder((callback!=null)?callback.asBinder():null);
                    mRemote.transact(Stub.TRANSACTION_connectNamed, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                    {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect(com.lge.peercontext.IPeerIntent peerIntent, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException
            {
                android.os.Parcel _data= android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((peerIntent != null) ?peerIntent.asBinder():null);
                    _data.writeStrongBinder((serviceIntent != null) ?serviceIntent.asBinder() :null);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() :null);
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                    {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updatePeers(com.lge.peercontext.IPeerIntent peerIntent, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException
            {
                android.os.Parcel _data= android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((peerIntent != null) ? peerIntent.asBinder() :null);
                    _data.writeStrongBinder((serviceIntent != null)? serviceIntent.asBinder() :null);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() :null);
                    mRemote.transact(Stub.TRANSACTION_updatePeers, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                    {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, which is 1, so getPeer is 1 and connectNamed
         * is 1 + 4 = 5. Proxy and onTransact both use these constants, so renumbering changes the
         * protocol for any peer built against other values.
         */
        static final int TRANSACTION_getPeer = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_connect= (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_disconnect= (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_updatePeers= (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_connectNamed= (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
       
    }

    /**
     * Implemented by a Stub subclass on the service side and by Proxy on the client side. Every
     * method can throw RemoteException when called across processes.
     */
    public com.lge.peercontext.IPeerIntent getPeer() throws android.os.RemoteException;
    public void connect(com.lge.peercontext.IPeerIntent peerIntent, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException;
    public void connectNamed(com.lge.peercontext.IPeerIntent peerIntent, java.lang.String serviceName, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException;
    public void disconnect(com.lge.peercontext.IPeerIntent peerIntent, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException;
    public void updatePeers(com.lge.peercontext.IPeerIntent peerIntent, com.lge.peercontext.IPeerIntent serviceIntent, com.lge.peercontext.IPeerIntent callback) throws android.os.RemoteException;
}
