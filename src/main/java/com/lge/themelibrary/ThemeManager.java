/*
 * Binds to a theme service in another package and, once connected, registers a callback whose
 * first theme-change notice fires the ready listener a single time. Theme event listeners are kept
 * locally: adding the first one registers one shared remote callback, and removing the last one
 * unregisters it. Every remote callback is reposted to a main-looper handler before it reads a
 * listener list, so listeners run on the main thread. Calls that need the service return false
 * until onServiceConnected has stored it. close() clears the lists, unregisters the callbacks,
 * unbinds and drops the context, so an instance is not reusable after it.
 */
package com.lge.themelibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.lge.themelibrary.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    private static final String TAG = "e";
    Context context;
    Handler handler;
    ThemeService service;
    /**
     * Both lists are read only inside runnables posted to handler; when a list becomes empty, the
     * matching remote callback is unregistered.
     */
    List<ThemeStateListener> stateListeners = new ArrayList<>();
    List<ThemeEventListener> themeListeners = new ArrayList<>();
    OnReadyListener readyListener;
    /**
     * Keeps onReady to at most one call per manager, even though the service may report many theme
     * changes.
     */
    private boolean notified;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(getTag(), "onServiceConnected");
            // The service must be stored before registerServiceCallback runs, because that method
            // returns early while service is null.
            ThemeManager.this.service = ThemeService.ThemeServiceStub.asInterface(service);
            registerServiceCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(getTag(), "onServiceDisconnected");
            // With service null, isServiceReady fails, so add and remove calls return false until
            // a reconnect runs onServiceConnected and re-registers serviceCallback.
            ThemeManager.this.service = null;
        }
    };

    /**
     * Each change notice posts a runnable, but only the first one seen while readyListener is set
     * calls onReady; if readyListener is null at that moment, notified stays false and a later
     * notice can still fire it.
     */
    private ThemeServiceListener.ThemeServiceListenerStub serviceCallback = new ThemeServiceListener.ThemeServiceListenerStub() {
        @Override
        public void onThemeChanged() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (readyListener != null && !notified) {
                        notified = true;
                        readyListener.onReady();
                    }
                }
            });
        }
    };

    /**
     * Forwards the boolean update state to every state listener, in list order, on the main
     * thread.
     */
    private ThemeUpdateListener.ThemeUpdateListenerStub stateCallback = new ThemeUpdateListener.ThemeUpdateListenerStub() {
        @Override
        public void onUpdateStateChanged(final boolean state) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ThemeStateListener listener : stateListeners) {
                        listener.onStateChanged(state);
                    }
                }
            });
        }
    };


    /**
     * One stub is shared by all theme listeners, and each event fans out to all of them: installed
     * goes to onThemeAdded, install failed to onThemeRemoved, install started to onThemeChanged,
     * uninstall started to onThemeSelected, updated to onThemeDownloaded and update started to
     * onThemeError.
     */
    private ThemeResourceUpdateListener.Stub eventCallback = new ThemeResourceUpdateListener.Stub() {
        @Override
        public void onThemeInstalled(final String themeName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ThemeEventListener listener : themeListeners) {
                        listener.onThemeAdded(themeName);
                    }
                }
            });
        }

        @Override
        public void onThemeInstallFailed(final String themeName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ThemeEventListener listener : themeListeners) {
                        listener.onThemeRemoved(themeName);
                    }
                }
            });
        }

        @Override
        public void onThemeInstallStarted(final String themeName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ThemeEventListener listener : themeListeners) {
                        listener.onThemeChanged(themeName);
                    }
                }
            });
        }

        @Override
        public void onThemeUninstallStarted(final String themeName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ThemeEventListener listener : themeListeners) {
                        listener.onThemeSelected(themeName);
                    }
                }
            });
        }

        @Override
        public void onThemeUpdated(final String themeName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ThemeEventListener listener : themeListeners) {
                        listener.onThemeDownloaded(themeName);
                    }
                }
            });
        }


        @Override
        public void onThemeUpdateStarted(final String themeName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ThemeEventListener listener : themeListeners) {
                        listener.onThemeError(themeName);
                    }
                }
            });
        }
    };


    /**
     * bindService returns before the connection exists, so service is null when the constructor
     * ends; readyListener is assigned after the call but is only read inside a posted runnable.
     */
    public ThemeManager(Context context, OnReadyListener readyListener) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        Logger.debug(TAG, "ThemeManager bindService to ThemeService");
        Intent intent = new Intent("com.lge.themeservice.service.ThemeService");
        intent.setPackage("com.lge.themeservice");
        this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        this.readyListener = readyListener;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Does nothing when not connected; a RemoteException is printed and swallowed, and in that
     * case no ready notice will arrive.
     */
    private void registerServiceCallback() {
        if (!isServiceReady()) {
            return;
        }

        try {
            service.registerServiceListener(serviceCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void unregisterServiceCallback() {
        if (!isServiceReady()) {
            return;
        }

        try {
            service.unregisterServiceListener(serviceCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lists are cleared first so that the null-argument remove calls below see size 0 and
     * unregister their remote callbacks before unbinding; context is null afterwards, so call this
     * once.
     */
    public void close() {
        Logger.debug(TAG, "ThemeManager close");
        stateListeners.clear();
        themeListeners.clear();
        unregisterServiceCallback();
        removeStateListener(null);
        removeThemeListener(null);
        context.unbindService(connection);
        readyListener = null;
        context = null;
    }

    /**
     * Only the first listener registers eventCallback: adding A to an empty list registers it and
     * gives size 1, and adding B then just appends. If not connected or the remote call fails, it
     * returns false and the listener is not stored; duplicates are kept.
     */
    public boolean addThemeListener(ThemeEventListener listener) {
        if (listener == null) {
            return false;
        }

        if (themeListeners.size() == 0) {
            if (!isServiceReady()) {
                return false;
            }

            try {
                service.addEventListener(eventCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        themeListeners.add(listener);

        return true;
    }

    /**
     * A null listener skips removal but still unregisters when the list is empty, which close
     * relies on. It returns false when disconnected or when the remote call fails, even if the
     * listener was already removed locally.
     */
    public boolean removeStateListener(ThemeStateListener listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
        if (stateListeners.size() == 0) {
            if (!isServiceReady()) {
                return false;
            }

            try {
                service.unregisterUpdateListener(stateCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Logs a warning each time it returns false.
     */
    public boolean isServiceReady() {
        if (service == null) {
            Logger.warn(TAG, "ThemeService connection is not ready.");
            return false;
        }

        return true;
    }

    /**
     * Same flow as removeStateListener: null skips removal, and an empty list removes
     * eventCallback from the service.
     */
    public boolean removeThemeListener(ThemeEventListener listener) {
        if (listener != null) {
            themeListeners.remove(listener);
        }
        if (themeListeners.size() == 0) {
            if (!isServiceReady()) {
                return false;
            }

            try {
                service.removeEventListener(eventCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }
}
