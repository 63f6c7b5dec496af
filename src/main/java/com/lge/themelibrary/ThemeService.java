/*
 * Defines a theme service that is called across processes through Android Binder IPC. It has a
 * client-side proxy that packs each call into a Parcel and a server-side stub that unpacks it and
 * hands it to the concrete implementation. A caller gets a ThemeService from asInterface and calls
 * a proxy method. The proxy writes the interface token and the arguments, sends them under the
 * matching TRANSACTION_ code, then reads an exception header and the result from the reply. In the
 * serving process, onTransact checks the token, reads the arguments in the same order, calls the
 * abstract method, and writes the exception header followed by the result. Both sides must agree
 * on the descriptor string, every code, and the order and encoding of every value.
 */
package com.lge.themelibrary;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because a call made through the proxy crosses a process
 * boundary and can fail in transit. When asInterface finds a local object, the implementation is
 * called directly instead.
 */
public interface ThemeService extends IInterface {

    /**
     * Listener arguments travel as binders. A null listener is sent as a null binder, and the
     * stub's listener asInterface turns that back into null before the implementation sees it.
     */
    void addEventListener(ThemeResourceUpdateListener listener) throws RemoteException;

    void registerServiceListener(ThemeServiceListener listener) throws RemoteException;

    void registerUpdateListener(ThemeUpdateListener listener) throws RemoteException;

    /**
     * The result may be null; the reply carries a presence flag ahead of the object so that null
     * survives the round trip.
     */
    ThemeConfig getConfig(String theme) throws RemoteException;

    /**
     * The list may come back null, because a null list is written as length -1 and read back as
     * null.
     */
    List<ThemeInfo> getThemes() throws RemoteException;

    void removeEventListener(ThemeResourceUpdateListener listener) throws RemoteException;

    void unregisterServiceListener(ThemeServiceListener listener) throws RemoteException;

    void unregisterUpdateListener(ThemeUpdateListener listener) throws RemoteException;

    /**
     * Same presence-flag scheme as getConfig: the string argument is sent, and null comes back
     * when the service returned null.
     */
    ThemeStatus getStatus(String s) throws RemoteException;

    String getCurrentTheme() throws RemoteException;

    List<String> getThemeNames() throws RemoteException;

    /**
     * The method returns nothing, but the proxy still waits for the reply, so an exception
     * recorded by the implementation is rethrown to the caller.
     */
    void applyTheme(String themeName) throws RemoteException;

    void refresh() throws RemoteException;

    /**
     * Booleans cross the wire as an int, 1 for true and 0 for false.
     */
    boolean isThemeAvailable(String s) throws RemoteException;

    void commit() throws RemoteException;

    String getDefaultTheme() throws RemoteException;

    String getThemeVersion() throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * The Bitmap uses the same presence-flag scheme as getStatus and getConfig, so a null preview
     * arrives as null.
     */
    Bitmap getPreview() throws RemoteException;

    /**
     * Server-side base class: a service subclasses it and implements the ThemeService methods, and
     * incoming transactions reach those methods through onTransact.
     */
    public abstract static class ThemeServiceStub extends Binder
            implements ThemeService {

        /**
         * Returns null for a null binder. If queryLocalInterface finds a ThemeService registered
         * under the descriptor in this process, that object is returned and no parceling happens.
         * Otherwise the binder is wrapped in a proxy that marshals every call.
         */
        public static ThemeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.lge.themelibrary.IThemeService");
            if (iInterface != null && iInterface instanceof ThemeService) {
                return (ThemeService) iInterface;
            }
            return new ThemeServiceProxy(binder);
        }

        /**
         * Runs for each incoming call and returns true once a known code has been handled. Each
         * case reads arguments in the exact order the proxy wrote them. It also writes the
         * exception header before any result, because the proxy's readException consumes the
         * header first.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
            // This system query asks for the descriptor. It is answered with the string alone,
            // with no token check and no exception header.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.lge.themelibrary.IThemeService");
                return true;
            }

            case TRANSACTION_registerListener: {
                // Consumes the token the proxy wrote with writeInterfaceToken and throws
                // SecurityException on a mismatch. This also leaves the parcel positioned at the
                // first argument.
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                // Rebuilds the caller's listener from its binder. When the caller is in another
                // process this yields a listener proxy, so calls made on it travel back over IPC.
                ThemeServiceListener listener = ThemeServiceListener.ThemeServiceListenerStub
                        .asInterface(data.readStrongBinder());
                registerServiceListener(listener);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_unregisterListener: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                ThemeServiceListener listener = ThemeServiceListener.ThemeServiceListenerStub
                        .asInterface(data.readStrongBinder());
                unregisterServiceListener(listener);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_getThemeNames: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                List<String> themeNames = getThemeNames();
                reply.writeNoException();
                // A null list is written as length -1, which createStringArrayList on the proxy
                // side turns back into null.
                reply.writeStringList(themeNames);
                return true;
            }

            case TRANSACTION_getThemes: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                List<ThemeInfo> themes = getThemes();
                reply.writeNoException();
                // Each element is flattened by its own writeToParcel. The proxy reads the elements
                // back with ThemeInfo.CREATOR, so both sides must use the same field order.
                reply.writeTypedList(themes);
                return true;
            }

            case TRANSACTION_getStatus: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                String name = data.readString();
                ThemeStatus status = getStatus(name);
                reply.writeNoException();

                // Writes a presence flag: 1 followed by the flattened status, or 0 alone for null.
                // The second argument 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks
                // the object as a return value.
                if (status != null) {
                    reply.writeInt(1);
                    status.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getConfig: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                String name = data.readString();
                ThemeConfig config = getConfig(name);
                reply.writeNoException();

                // Same presence-flag encoding as getStatus; the proxy reads the int before
                // deciding whether to call ThemeConfig.CREATOR.
                if (config != null) {
                    reply.writeInt(1);
                    config.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }

            case TRANSACTION_getCurrentTheme: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                String currentTheme = getCurrentTheme();
                reply.writeNoException();
                reply.writeString(currentTheme);
                return true;
            }

            case TRANSACTION_refresh: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                // Void methods still write the exception header, because the proxy always calls
                // readException after transact.
                refresh();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_applyTheme: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                // The theme name is read inline as the call's only argument.
                applyTheme(data.readString());
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_commit: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                commit();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_getDefaultTheme: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                String defaultTheme = getDefaultTheme();
                reply.writeNoException();
                reply.writeString(defaultTheme);
                return true;
            }

            case TRANSACTION_registerUpdateListener: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                // Update listeners are rebuilt with ThemeUpdateListenerStub.asInterface, so a null
                // binder reaches registerUpdateListener as null.
                ThemeUpdateListener listener = ThemeUpdateListener.ThemeUpdateListenerStub
                        .asInterface(data.readStrongBinder());
                registerUpdateListener(listener);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_unregisterUpdateListener: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                ThemeUpdateListener listener = ThemeUpdateListener.ThemeUpdateListenerStub
                        .asInterface(data.readStrongBinder());
                unregisterUpdateListener(listener);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_addResourceEventListener: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                ThemeResourceUpdateListener listener = ThemeResourceUpdateListener.Stub
                        .asInterface(data.readStrongBinder());
                addEventListener(listener);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_removeResourceEventListener: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                ThemeResourceUpdateListener listener = ThemeResourceUpdateListener.Stub
                        .asInterface(data.readStrongBinder());
                removeEventListener(listener);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_getThemeVersion: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                String version = getThemeVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            }

            case TRANSACTION_isReady: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                boolean ready = isReady();
                reply.writeNoException();
                // True is sent as 1 and false as 0; the proxy treats any non-zero value as true.
                reply.writeInt(ready ? 1 : 0);
                return true;
            }

            case TRANSACTION_isThemeAvailable: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                String themeName = data.readString();
                boolean available = isThemeAvailable(themeName);
                reply.writeNoException();
                reply.writeInt(available ? 1 : 0);
                return true;
            }

            case TRANSACTION_getPreview: {
                data.enforceInterface("com.lge.themelibrary.IThemeService");
                Bitmap preview = getPreview();
                reply.writeNoException();
                // Same presence flag as getStatus, here guarding a Bitmap flattened with the
                // return-value flag 1.
                if (preview != null) {
                    reply.writeInt(1);
                    preview.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }

            }
            // Unknown codes fall back to Binder's default handling, which returns false for codes
            // it does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the interface. It holds only the remote binder and turns each method into
         * one blocking transaction with freshly obtained parcels.
         */
        private static class ThemeServiceProxy implements ThemeService {

            /**
             * Target of every transact. It is also what asBinder returns, so the proxy can itself
             * be written into another Parcel.
             */
            private IBinder remote;

            /**
             * Constructs a new {@code ThemeServiceProxy}
             *
             * @param remote
             *            The given {@code IBinder}
             */
            ThemeServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void registerServiceListener(ThemeServiceListener listener) throws RemoteException {
                // Parcels come from a shared pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    // A null listener becomes a null binder, which the stub turns back into a null
                    // listener.
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(iBinder);

                    // Flags value 0 makes this a two-way call: transact returns only after the
                    // stub has filled the reply.
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    // Rethrows any exception the stub recorded in the reply header, and returns
                    // normally when the header reports none.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder, rather than this proxy, lets the object be passed
                // on through a Parcel as the original service binder.
                return remote;
            }

            @Override
            public void registerUpdateListener(ThemeUpdateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(iBinder);

                    remote.transact(TRANSACTION_registerUpdateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ThemeConfig getConfig(String theme) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    // The only argument, written right after the token; the stub reads it with
                    // readString in the same position.
                    data.writeString(theme);

                    remote.transact(TRANSACTION_getConfig, data, reply, 0);
                    reply.readException();
                    ThemeConfig themeConfig = null;
                    // Reads the stub's presence flag. A value of 0 means the service returned null
                    // and nothing further follows in the reply.
                    if (reply.readInt() != 0) {
                        themeConfig = ThemeConfig.CREATOR.createFromParcel(reply);
                    }
                    return themeConfig;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<ThemeInfo> getThemes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    remote.transact(TRANSACTION_getThemes, data, reply, 0);
                    reply.readException();
                    // Returns null when the stub wrote a null list. Otherwise each element is
                    // built by ThemeInfo.CREATOR in the order written.
                    return reply.createTypedArrayList(ThemeInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeEventListener(ThemeResourceUpdateListener listener)
                    throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    // Same null-to-null binder mapping as the register methods, written inline.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);

                    remote.transact(TRANSACTION_removeResourceEventListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterServiceListener(ThemeServiceListener listener) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(iBinder);

                    remote.transact(TRANSACTION_unregisterListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterUpdateListener(ThemeUpdateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(iBinder);

                    remote.transact(TRANSACTION_unregisterUpdateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentTheme() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    remote.transact(TRANSACTION_getCurrentTheme, data, reply, 0);
                    reply.readException();
                    // May be null, since writeString and readString carry null strings.
                    String currentTheme = reply.readString();
                    return currentTheme;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void applyTheme(String themeName) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    data.writeString(themeName);

                    remote.transact(TRANSACTION_applyTheme, data, reply, 0);
                    // Nothing is read after the header because the stub writes no result for
                    // applyTheme.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    remote.transact(TRANSACTION_refresh, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isThemeAvailable(String themeName) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    data.writeString(themeName);

                    remote.transact(TRANSACTION_isThemeAvailable, data, reply, 0);
                    reply.readException();
                    // Decodes the stub's 1 or 0; any non-zero value is treated as true.
                    boolean available = reply.readInt() != 0;
                    return available;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void commit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    remote.transact(TRANSACTION_commit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDefaultTheme() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    remote.transact(TRANSACTION_getDefaultTheme, data, reply, 0);
                    reply.readException();
                    // The reply holds only the header and one string, so nothing else is read.
                    String themeName = reply.readString();
                    return themeName;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getThemeVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    remote.transact(TRANSACTION_getThemeVersion, data, reply, 0);
                    reply.readException();
                    String themeName = reply.readString();
                    return themeName;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    remote.transact(TRANSACTION_isReady, data, reply, 0);
                    reply.readException();
                    // Same int-to-boolean decoding as isThemeAvailable.
                    boolean ready = reply.readInt() != 0;
                    return ready;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bitmap getPreview() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    remote.transact(TRANSACTION_getPreview, data, reply, 0);
                    reply.readException();
                    // Stays null unless the presence flag is non-zero, matching the stub's null
                    // branch.
                    Bitmap config = null;
                    if (reply.readInt() != 0) {
                        config = Bitmap.CREATOR.createFromParcel(reply);
                    }
                    return config;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addEventListener(ThemeResourceUpdateListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    // Resource listeners use the same inline null check as removeEventListener, so
                    // add and remove send identical binder encodings.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addResourceEventListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ThemeStatus getStatus(String fileName) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");
                    // The argument is sent as a string and reaches the implementation's getStatus
                    // as its parameter.
                    data.writeString(fileName);

                    remote.transact(TRANSACTION_getStatus, data, reply, 0);
                    reply.readException();
                    ThemeStatus themeStatus = null;
                    if (reply.readInt() != 0) {
                        themeStatus = ThemeStatus.CREATOR.createFromParcel(reply);
                    }
                    return themeStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getThemeNames() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lge.themelibrary.IThemeService");

                    remote.transact(TRANSACTION_getThemeNames, data, reply, 0);
                    reply.readException();
                    // Returns null when the stub wrote a null list as length -1.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

    /**
     * Transaction codes. onTransact dispatches only on the number, so each code must be unique
     * within this interface and the same in proxy and stub. They start at 1, the value of
     * IBinder.FIRST_CALL_TRANSACTION, which keeps them clear of system codes.
     */
    static final int TRANSACTION_registerListener = 0x1;

    static final int TRANSACTION_unregisterListener = 0x2;

    static final int TRANSACTION_getThemeNames = 0x3;

    static final int TRANSACTION_getThemes = 0x4;

    static final int TRANSACTION_getStatus = 0x5;

    static final int TRANSACTION_getConfig = 0x6;

    static final int TRANSACTION_getCurrentTheme = 0x7;

    static final int TRANSACTION_refresh = 0x8;

    static final int TRANSACTION_applyTheme = 0x9;

    static final int TRANSACTION_commit = 0xA;

    static final int TRANSACTION_getDefaultTheme = 0xB;

    /**
     * Declaration order does not matter. isReady uses 0x11, which comes after getThemeVersion's
     * 0x10, even though it is declared earlier.
     */
    static final int TRANSACTION_isReady = 0x11;

    static final int TRANSACTION_registerUpdateListener = 0xC;

    static final int TRANSACTION_unregisterUpdateListener = 0xD;

    static final int TRANSACTION_addResourceEventListener = 0xE;

    static final int TRANSACTION_removeResourceEventListener = 0xF;

    static final int TRANSACTION_getThemeVersion = 0x10;
    
    static final int TRANSACTION_isThemeAvailable = 0x12;
    
    /**
     * Adding a method takes a new unused code here plus a matching case in onTransact and a proxy
     * method.
     */
    static final int TRANSACTION_getPreview = 0x13;

}
