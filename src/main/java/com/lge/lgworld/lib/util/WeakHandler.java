/*
 * Handler that holds its target only through a WeakReference and passes each message to onMessage
 * while the target is still reachable, dropping messages once it is collected. The two-argument
 * constructor binds to the main looper; the one-argument form uses the calling thread's looper.
 */
package com.lge.lgworld.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> target;

    public WeakHandler(T a_oTarget) {
        target = new WeakReference<T>(a_oTarget);
    }

    public WeakHandler(T a_oTarget, boolean a_blnMainThreadCallback) {
        super(Looper.getMainLooper());
        target = new WeakReference<T>(a_oTarget);
    }

    @Override
    public void handleMessage(Message msg) {
        T object = target.get();

        if (object != null) {
            onMessage(object, msg);
        }
    }

    protected abstract void onMessage(T a_oTarget, Message a_oMsg);
}
