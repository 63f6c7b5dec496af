/*
 * IntentService base that links to a watch command service, fetches the watch's installed-app list
 * once a connection is reported, and signals the subclass through onWatchReady or onWatchLost.
 * onHandleIntent takes the LicenseStore from the application, observes it, and starts and binds
 * the command service. The store's cached flag acts as the connection state read in update. On the
 * first connected report, requestSystemProperty waits on a helper thread for the binding, then
 * message 30000 makes the handler call requestAppList. Its reply posts 30001, and the handler then
 * calls onWatchReady. Failures along this path clear the cached flag or call onWatchLost.
 */
package com.lge.lgworld.framework;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.fc.watch.WatchCommandService;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.watchstore.command.LunaCommand;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class WatchBaseService extends IntentService implements Observer {
    private static final String TAG = "o";
    /**
     * Built as the service object is constructed, so messages 30000 and 30001 run on the looper of
     * the thread that constructed it.
     */
    protected Handler handler = new MainHandler(this);
    /**
     * Set and cleared by serviceConnection; the polling thread in requestSystemProperty reads it
     * from another thread.
     */
    private boolean isWatchBound = false;
    /**
     * Set in update on the first connected report; this class never resets it.
     */
    private boolean isAppListRequested = false;
    /**
     * Receives replies to requestAppList. On ALL_INSTALLED_APP_LIST it logs every store entry and
     * posts 30001; the list is read from watchStore, not from the message.
     */
    private final Messenger replyMessenger = new Messenger(new Handler() {
        public void handleMessage(Message message) {
            switch (LunaCommand.fromCode(message.what)) {
                case ALL_INSTALLED_APP_LIST:
                    // A store already dropped by onDestroy, or a null map, is treated as a lost
                    // watch.
                    if (WatchBaseService.this.watchStore == null || WatchBaseService.this.watchStore.getAll() == null) {
                        WatchBaseService.this.onWatchLost();
                        return;
                    }
                    for (Map.Entry<String, Long> item : WatchBaseService.this.watchStore.getAll().entrySet()) {
                        LogUtil.logInfo("AppList", item.getKey());
                        LogUtil.logInfo("AppList", "" + item.getValue());
                    }
                    WatchBaseService.this.handler.sendEmptyMessage(30001);
                    return;
                default:
                    return;
            }
        }
    });
    protected LicenseStore watchStore;
    private Messenger watchMessenger;

    /**
     * Holds the messenger for the bound command service; isWatchBound follows connect and
     * disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            WatchBaseService.this.watchMessenger = new Messenger(service);
            WatchBaseService.this.isWatchBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            WatchBaseService.this.watchMessenger = null;
            WatchBaseService.this.isWatchBound = false;
        }
    };

    /**
     * Sends ALL_SYSTEM_PROPERTY first. A helper thread then polls every 50 ms until bound, with no
     * time limit, and posts 30000 so the app list request runs on the handler's thread.
     */
    private void requestSystemProperty() {
        sendWatchCommand(LunaCommand.ALL_SYSTEM_PROPERTY);
        new Thread() {
            public void run() {
                try {
                    // wait until the watch command service is bound
                    while (!WatchBaseService.this.isWatchBound) {
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait: the cached flag is cleared and onWatchLost runs
                    // on this helper thread.
                    if (WatchBaseService.this.watchStore != null) {
                        WatchBaseService.this.watchStore.setCached(false);
                    }
                    LogUtil.logInfo(WatchBaseService.TAG, "Failed to get ALL_SYSTEM_PROPERTY");
                    e.printStackTrace();
                    WatchBaseService.this.onWatchLost();
                    return;
                }
                WatchBaseService.this.handler.sendEmptyMessage(30000);
            }
        }.start();
    }

    /**
     * Not bound and a failed send both end in onWatchLost; only a successful send returns early,
     * and its answer arrives later through replyMessenger.
     */
    protected void requestAppList() {
        if (this.isWatchBound) {
            Message request = Message.obtain(null, LunaCommand.ALL_INSTALLED_APP_LIST.getCode());
            try {
                // replyTo tells the command service where to send its answer.
                request.replyTo = this.replyMessenger;
                this.watchMessenger.send(request);
                return;
            } catch (RemoteException e) {
                if (this.watchStore != null) {
                    this.watchStore.setCached(false);
                }
                e.printStackTrace();
            }
        }
        onWatchLost();
    }

    protected void startServiceMain(Intent i) {
        LogUtil.logInfo(TAG, "@ watchBasedService startServiceMain @");
        // Observing the store makes update run on each of its change notifications.
        this.watchStore = ((ComponentProvider) getApplicationContext()).getLicenseStore();
        this.watchStore.addObserver(this);
        // Starts and binds the command service with the NONE command.
        sendWatchCommand(LunaCommand.NONE);
    }

    protected void sendWatchCommand(LunaCommand command) {
        // Acts only when the checked watch manager package is enabled and WatchCommandService is
        // not already running; otherwise nothing is started or bound, and isWatchBound keeps its
        // value.
        if (ContentsInstallChecker.isPackageEnabled(this, "com.lge.wman") && !ContentsInstallChecker.isServiceRunning(getBaseContext(), WatchCommandService.class.getName())) {
            Intent commandService = new Intent();
            commandService.setClassName(this, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
            commandService.putExtra("WatchManager_Command", command);
            // From API 26 on, the service is started with startForegroundService.
            if (SdkVersion.apiAtLeast26) {
                startForegroundService(commandService);
            } else {
                startService(commandService);
            }
            // BIND_AUTO_CREATE creates the service for the binding if needed; onServiceConnected
            // then sets isWatchBound.
            bindService(commandService, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    protected abstract void onWatchReady();

    protected abstract void onWatchLost();

    public WatchBaseService(String name) {
        super(name);
    }

    /**
     * Stops observing before dropping the store, so later notifications no longer reach this
     * object.
     */
    public void onDestroy() {
        if (this.watchStore != null) {
            this.watchStore.deleteObserver(this);
            this.watchStore = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the IntentService worker thread; each intent repeats the setup.
     */
    protected void onHandleIntent(Intent intent) {
        startServiceMain(intent);
    }

    /**
     * Called by the store. A null store, as after onDestroy, is ignored.
     */
    public void update(Observable observable, Object data) {
        if (this.watchStore != null) {
            if (this.watchStore.isCached()) {
                LogUtil.logInfo(TAG, "Watch Connected");
                // The watch manager reports the connection more than once; the request asks for
                // the watch's apps on the first report only.
                if (!this.isAppListRequested) {
                    this.isAppListRequested = true;
                    requestSystemProperty();
                }
                return;
            }
            LogUtil.logInfo(TAG, "Watch DisConnected");
            // On disconnect, the cached flag is cleared, the command service is stopped and
            // onWatchLost is called.
            this.watchStore.setCached(false);
            Intent commandService = new Intent();
            commandService.setClassName(this, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
            stopService(commandService);
            onWatchLost();
        }
    }

    /**
     * Maps 30000 to requestAppList and 30001 to onWatchReady; other codes are ignored.
     */
    static class MainHandler extends WeakHandler<WatchBaseService> {
        public MainHandler(WatchBaseService activity) {
            super(activity);
        }

        protected void onMessage(WatchBaseService service, Message msg) {
            switch (msg.what) {
                case 30000:
                    service.requestAppList();
                    return;
                case 30001:
                    service.onWatchReady();
                    return;
                default:
                    return;
            }
        }
    }
}
