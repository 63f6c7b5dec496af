/*
 * Defines a binder contract for building one peer intent piece by piece. A service-side object
 * extends Stub and implements the setters, while a client holding only an IBinder gets a Proxy
 * from asInterface. Each Proxy setter packs the DESCRIPTOR token, a leading string and at most one
 * value into a parcel and transacts with a TRANSACTION_ code. Stub.onTransact checks the token,
 * reads the leading string and then the value, and calls the same setter on itself. The two sides
 * agree only through DESCRIPTOR, the code numbering and the write/read order of each argument, so
 * any change to these must be made on both.
 */
package com.lge.peercontext;

/**
 * Binder interface for one intent sent to a peer through IPeerContext. The peer service creates it
 * (IPeerContext.getPeer()); the caller fills in action, target, data and extras, each call being
 * one synchronous transaction.
 */
public interface IPeerIntent extends android.os.IInterface
{

    /**
     * Subclasses supply the twenty-one setters; the Stub only routes transactions to them. Because
     * the constructor attaches the object locally, a caller in the same process calls those
     * setters directly. Arrays and lists therefore arrive as the caller's own objects, not as new
     * ones read from a parcel.
     */
    public static abstract class Stub extends android.os.Binder implements com.lge.peercontext.IPeerIntent
    {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface, and
         * also the key for attachInterface and queryLocalInterface. It is not tied to the Java
         * package, so both ends must carry exactly this string.
         */
        private static final java.lang.String DESCRIPTOR = "com.lge.qpair.api.r2.IPeerIntent";

        /**
         * Attaches this object under DESCRIPTOR, so asInterface in this process returns it itself.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * otherwise a Proxy.
         */
        public static com.lge.peercontext.IPeerIntent asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface finds the object attached in the Stub constructor only when obj
            // is a Binder of this process; otherwise the result is null or fails the instanceof
            // test, and a Proxy is built.
            android.os.IInterface iin= obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.lge.peercontext.IPeerIntent)))
            {
                return ((com.lge.peercontext.IPeerIntent)iin);
            }
            return new com.lge.peercontext.IPeerIntent.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            // The Stub is its own binder, so handing it to another process exposes this very
            // object to remote calls.
            return this;
        }

        /**
         * Reads each call back in the order Proxy writes it: the action, target, data or key
         * first, then the value.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            if (code < TRANSACTION_setAction || code > TRANSACTION_putLongArray)
            {
                // Interface queries and other codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token is not DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            // Every Proxy method writes a string first (action, target, data or key), so it is
            // read once here for all codes. The value that follows, if any, is read inside the
            // matching case.
            java.lang.String _arg0 = data.readString();
            switch (code)
            {
                case TRANSACTION_setAction: this.setAction(_arg0); break;
                case TRANSACTION_setTarget: this.setTarget(_arg0); break;
                case TRANSACTION_setData: this.setData(_arg0); break;
                case TRANSACTION_putAttribute: this.putAttribute(_arg0, data.readString()); break;
                // Reading must mirror TextUtils.writeToParcel in Proxy.putText, so both ends use
                // the TextUtils pair rather than plain string calls.
                case TRANSACTION_putText: this.putText(_arg0, android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data)); break;
                // A list or array written as null arrives as null (length -1), not as an empty
                // one, so implementations must accept null values.
                case TRANSACTION_putStringList: this.putStringList(_arg0, data.createStringArrayList()); break;
                case TRANSACTION_putStringArray: this.putStringArray(_arg0, data.createStringArray()); break;
                // Booleans travel as ints; any non-zero reads as true, and Proxy.putBoolean writes
                // only 1 or 0.
                case TRANSACTION_putBoolean: this.putBoolean(_arg0, data.readInt() != 0); break;
                case TRANSACTION_putBooleanArray: this.putBooleanArray(_arg0, data.createBooleanArray()); break;
                case TRANSACTION_putByte: this.putByte(_arg0, data.readByte()); break;
                case TRANSACTION_putByteArray: this.putByteArray(_arg0, data.createByteArray()); break;
                // Chars travel as ints and are cast back: 'A' is written as 65 and read as (char)
                // 65, and every char value fits an int, so nothing is lost.
                case TRANSACTION_putChar: this.putChar(_arg0, (char) data.readInt()); break;
                case TRANSACTION_putCharArray: this.putCharArray(_arg0, data.createCharArray()); break;
                case TRANSACTION_putDouble: this.putDouble(_arg0, data.readDouble()); break;
                case TRANSACTION_putDoubleArray: this.putDoubleArray(_arg0, data.createDoubleArray()); break;
                case TRANSACTION_putFloat: this.putFloat(_arg0, data.readFloat()); break;
                case TRANSACTION_putFloatArray: this.putFloatArray(_arg0, data.createFloatArray()); break;
                case TRANSACTION_putInt: this.putInt(_arg0, data.readInt()); break;
                case TRANSACTION_putIntArray: this.putIntArray(_arg0, data.createIntArray()); break;
                case TRANSACTION_putLong: this.putLong(_arg0, data.readLong()); break;
                case TRANSACTION_putLongArray: this.putLongArray(_arg0, data.createLongArray()); break;
            }
            // Marks the reply as successful; Proxy's readException consumes this header and finds
            // nothing to rethrow. No return value follows because every setter is void.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side used when the intent lives in the peer service. It holds only the remote
         * binder; every setter writes the interface token and its arguments, then transacts.
         */
        private static class Proxy implements com.lge.peercontext.IPeerIntent
        {
            /**
             * The only state of a Proxy. asBinder returns it, so passing it to asInterface again
             * yields a fresh Proxy over the same binder.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote= remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                // Returns the remote binder, not this Proxy, so what is passed on is the peer's
                // object itself.
                return mRemote;
            }

            /**
             * Sends the filled parcel and rethrows an exception the remote side reported. Both
             * parcels go back to the pool on every path.
             */
            private void transact(int code, android.os.Parcel _data) throws android.os.RemoteException
            {
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    // Flags 0 makes the call blocking: it returns only after the peer's onTransact
                    // has run and written the reply.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply as one on this thread; on
                    // success it just consumes the header written by writeNoException.
                    _reply.readException();
                }
                finally
                {
                    // _data is recycled here as well, so a setter must not touch its parcel after
                    // calling transact.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAction(java.lang.String action) throws android.os.RemoteException
            {
                // Every setter follows the same order. It obtains a parcel and writes the token,
                // the leading string, then the value in the order Stub.onTransact reads it. It
                // then hands the parcel to transact, which owns and recycles it.
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(action);
                transact(Stub.TRANSACTION_setAction, _data);
            }

            @Override
            public void setTarget(java.lang.String target) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(target);
                transact(Stub.TRANSACTION_setTarget, _data);
            }

            @Override
            public void setData(java.lang.String data) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(data);
                transact(Stub.TRANSACTION_setData, _data);
            }

            @Override
            public void putAttribute(java.lang.String key, java.lang.String value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeString(value);
                transact(Stub.TRANSACTION_putAttribute, _data);
            }

            @Override
            public void putText(java.lang.String key, java.lang.CharSequence value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                // The Stub side must read with TextUtils.CHAR_SEQUENCE_CREATOR to match the layout
                // this writes.
                android.text.TextUtils.writeToParcel(value, _data, 0);
                transact(Stub.TRANSACTION_putText, _data);
            }

            @Override
            public void putStringList(java.lang.String key, java.util.List<java.lang.String> value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                // A null list is written as length -1, and the Stub's createStringArrayList turns
                // it back into null.
                _data.writeStringList(value);
                transact(Stub.TRANSACTION_putStringList, _data);
            }

            @Override
            public void putStringArray(java.lang.String key, java.lang.String[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeStringArray(value);
                transact(Stub.TRANSACTION_putStringArray, _data);
            }

            @Override
            public void putBoolean(java.lang.String key, boolean value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                // Written as 1 or 0, since the Stub reads an int and tests it for non-zero.
                _data.writeInt(value ? 1 : 0);
                transact(Stub.TRANSACTION_putBoolean, _data);
            }

            @Override
            public void putBooleanArray(java.lang.String key, boolean[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeBooleanArray(value);
                transact(Stub.TRANSACTION_putBooleanArray, _data);
            }

            @Override
            public void putByte(java.lang.String key, byte value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeByte(value);
                transact(Stub.TRANSACTION_putByte, _data);
            }

            @Override
            public void putByteArray(java.lang.String key, byte[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeByteArray(value);
                transact(Stub.TRANSACTION_putByteArray, _data);
            }

            @Override
            public void putChar(java.lang.String key, char value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                // Widened to int on write; the Stub casts it back to char, so the round trip is
                // exact.
                _data.writeInt(value);
                transact(Stub.TRANSACTION_putChar, _data);
            }

            @Override
            public void putCharArray(java.lang.String key, char[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeCharArray(value);
                transact(Stub.TRANSACTION_putCharArray, _data);
            }

            @Override
            public void putDouble(java.lang.String key, double value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeDouble(value);
                transact(Stub.TRANSACTION_putDouble, _data);
            }

            @Override
            public void putDoubleArray(java.lang.String key, double[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeDoubleArray(value);
                transact(Stub.TRANSACTION_putDoubleArray, _data);
            }

            @Override
            public void putFloat(java.lang.String key, float value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeFloat(value);
                transact(Stub.TRANSACTION_putFloat, _data);
            }

            @Override
            public void putFloatArray(java.lang.String key, float[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeFloatArray(value);
                transact(Stub.TRANSACTION_putFloatArray, _data);
            }

            @Override
            public void putInt(java.lang.String key, int value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeInt(value);
                transact(Stub.TRANSACTION_putInt, _data);
            }

            @Override
            public void putIntArray(java.lang.String key, int[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeIntArray(value);
                transact(Stub.TRANSACTION_putIntArray, _data);
            }

            @Override
            public void putLong(java.lang.String key, long value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeLong(value);
                transact(Stub.TRANSACTION_putLong, _data);
            }

            @Override
            public void putLongArray(java.lang.String key, long[] value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                // Last setter and highest code. A method added after it needs its own TRANSACTION_
                // constant one higher, and the upper bound of the range check in onTransact must
                // move to that constant.
                _data.writeLongArray(value);
                transact(Stub.TRANSACTION_putLongArray, _data);
            }
        }

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION (1) to FIRST_CALL_TRANSACTION + 20
         * (21), one per setter in declaration order. onTransact's range check uses the first and
         * last of them. Both ends of a connection must use the same numbering, or a call reaches
         * the wrong setter.
         */
        static final int TRANSACTION_setAction = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_setTarget = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_putAttribute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_putText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_putStringList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_putStringArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_putBoolean = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_putBooleanArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_putByte = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_putByteArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_putChar = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_putCharArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_putDouble = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_putDoubleArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_putFloat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_putFloatArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_putInt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_putIntArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_putLong = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_putLongArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    }

    /**
     * On a Proxy each call is a separate blocking transaction. An intent with an action, a target
     * and three extras costs five round trips, and a RemoteException from one of them leaves the
     * earlier values already sent to the peer.
     */
    public void setAction(java.lang.String action) throws android.os.RemoteException;
    public void setTarget(java.lang.String target) throws android.os.RemoteException;
    public void setData(java.lang.String data) throws android.os.RemoteException;
    public void putAttribute(java.lang.String key, java.lang.String value) throws android.os.RemoteException;
    public void putText(java.lang.String key, java.lang.CharSequence value) throws android.os.RemoteException;
    public void putStringList(java.lang.String key, java.util.List<java.lang.String> value) throws android.os.RemoteException;
    public void putStringArray(java.lang.String key, java.lang.String[] value) throws android.os.RemoteException;
    public void putBoolean(java.lang.String key, boolean value) throws android.os.RemoteException;
    public void putBooleanArray(java.lang.String key, boolean[] value) throws android.os.RemoteException;
    public void putByte(java.lang.String key, byte value) throws android.os.RemoteException;
    public void putByteArray(java.lang.String key, byte[] value) throws android.os.RemoteException;
    public void putChar(java.lang.String key, char value) throws android.os.RemoteException;
    public void putCharArray(java.lang.String key, char[] value) throws android.os.RemoteException;
    public void putDouble(java.lang.String key, double value) throws android.os.RemoteException;
    public void putDoubleArray(java.lang.String key, double[] value) throws android.os.RemoteException;
    public void putFloat(java.lang.String key, float value) throws android.os.RemoteException;
    public void putFloatArray(java.lang.String key, float[] value) throws android.os.RemoteException;
    public void putInt(java.lang.String key, int value) throws android.os.RemoteException;
    public void putIntArray(java.lang.String key, int[] value) throws android.os.RemoteException;
    public void putLong(java.lang.String key, long value) throws android.os.RemoteException;
    public void putLongArray(java.lang.String key, long[] value) throws android.os.RemoteException;
}
