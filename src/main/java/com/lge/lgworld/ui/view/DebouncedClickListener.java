package com.lge.lgworld.ui.view;

import android.os.SystemClock;
import android.view.View;

import com.dynatrace.android.callback.Callback;

/**
 * A click listener that ignores a click arriving within 300 ms of the
 * previous one.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        Callback.onClick_ENTER(v);
        // ignore clicks that follow the previous one within 300 ms
        final long now = SystemClock.uptimeMillis();
        // On the first click lastClickTime is 0, so diff equals the uptime.
        final long diff = now - lastClickTime;
        // The time is updated even for ignored clicks, so tapping every 200 ms fires only once, on
        // the first tap.
        lastClickTime = now;

        if (diff > 300) {
            onSingleClick(v);
        }
        Callback.onClick_EXIT();
    }

    public abstract void onSingleClick(View v);
}
