package com.dynatrace.android.agent;

import com.dynatrace.android.agent.comm.TimeSyncResponse;
import com.dynatrace.android.agent.data.Session;
import com.dynatrace.android.agent.data.TimeSyncInfo;
import com.dynatrace.android.agent.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects clock offsets from time sync responses and, while a sync runs, wakes the event sender
 * every 200 ms so it keeps sending requests.
 */
public class TimeSyncManager {
    private static final String TAG = Global.LOG_PREFIX + TimeSyncManager.class.getSimpleName();

    private static final int TS_REQUEST_COUNT = 5;
    private static final int TS_REQUEST_RATE = 200; // ms

    // for NtpSync
    private AtomicBoolean mForceTimeSync = new AtomicBoolean(false); // to force TS sync
    private AtomicBoolean mInitBeaconDone = new AtomicBoolean(false); // to start TS sync --> if InitBeacon was send
    private Timer mtTimerTimeSync;
    private Thread eventSender;

    // this is our list of timesync offset values
    private List<Long> timeSyncOffsets = new ArrayList<Long>();


    /**
     * Returns null until five offsets are collected; the fifth call returns the averaged offset
     * and ends the process. A server error (t1 and t2 both -1) gives offset 0 with the error flag
     * and also ends it.
     */
    TimeSyncInfo updateTimeSyncProcess(TimeSyncResponse pTimeSyncResponse, TimeSyncResponse aLastTimeSyncResponse) {
        // stop the process if the server signalled an error
        if (pTimeSyncResponse.t1 == -1 && pTimeSyncResponse.t2 == -1) {
            TimeSyncInfo errorResult = new TimeSyncInfo(0, true);
            resetTimeSyncProcess(true);
            return errorResult;
        }

        // calculate offset
        long timeSyncOffset = (long) ((pTimeSyncResponse.t1 - aLastTimeSyncResponse.t1 + pTimeSyncResponse.t2 - aLastTimeSyncResponse.t2) / 2.0);

        // collect offsets until enough values are available
        synchronized (this) {
            // --- first, add the new time sync response value
            timeSyncOffsets.add(timeSyncOffset);

            // check list size
            TimeSyncInfo result = null;
            if (timeSyncOffsets.size() >= TS_REQUEST_COUNT) {
                // --- next, create median and variance for non-weighted average calculation
                Collections.sort(timeSyncOffsets);
                // Index 2 of the five sorted values is the median.
                final long lMedian = timeSyncOffsets.get(TS_REQUEST_COUNT / 2);

                long lVariance = 0;
                for (int i = 0; i < TS_REQUEST_COUNT; i++) {
                    final long lValueMinusmedian = timeSyncOffsets.get(i) - lMedian;
                    lVariance = lVariance + lValueMinusmedian * lValueMinusmedian;
                }
                // Integer mean of squared deviations from the median, not from the mean.
                lVariance = lVariance / TS_REQUEST_COUNT;

                // --- calculate non-weighted average
                long lSum = 0;
                int lSumCount = 0;
                for (int i = 0; i < TS_REQUEST_COUNT; i++) {
                    final long lValueMinusmedian = timeSyncOffsets.get(i) - lMedian;
                    // The median always passes (0 <= variance), so lSumCount is at least 1.
                    // Example: 10,11,12,13,100 give variance 7750/5 = 1550; 100 (7744) is dropped
                    // and the result is round(46/4) = 12.
                    if (lValueMinusmedian * lValueMinusmedian <= lVariance) {
                        lSum = lSum + timeSyncOffsets.get(i);
                        lSumCount++;
                    }
                }

                // average of the values within the variance
                result = new TimeSyncInfo(Math.round((double) lSum / lSumCount), false);
            }

            // stop process - if enough time sync values
            if (result != null) {
                resetTimeSyncProcess(true);
            }

            return result;
        }
    }

    TimeSyncManager(Thread pEventSender) {
        eventSender = pEventSender;
    }

    void handleTimesyncStart (boolean pInitBeaconDone) {
        // Sync is forced only when the session has no server time offset yet.
        mForceTimeSync.set(!Session.currentSession().hasServerTimeOffset);
        if (mForceTimeSync.get()) {
            mInitBeaconDone.set(pInitBeaconDone);
            if (mInitBeaconDone.get())
                startTimeSyncTimer();
            if (Global.DEBUG)
                Utility.zlogD(TAG,
                        String.format("TimeSync started: mForceTimeSync=%b, mInitBeaconDone=%b",
                                mForceTimeSync.get(), mInitBeaconDone.get()));
        }
    }

    void initBeaconCompleted(boolean pIsCompleted) {
        if (mForceTimeSync.get()) {
            mInitBeaconDone.set(pIsCompleted);
            if (mInitBeaconDone.get())
                startTimeSyncTimer();
        }
    }

    boolean isTimeSyncRunning() {
        return (mInitBeaconDone.get() && mForceTimeSync.get());
    }

    boolean needTimeSync() {
        return this.mForceTimeSync.get();
    }

    /**
     * The timer is always cancelled; stopTimer only decides whether mForceTimeSync is cleared, and
     * if it stays set, initBeaconCompleted(true) can start a new timer.
     */
    synchronized void resetTimeSyncProcess(boolean stopTimer) {
        // clear the list and set fields off time sync to false
        timeSyncOffsets.clear();
        mInitBeaconDone.set(false);
        if (mtTimerTimeSync != null) {
            mtTimerTimeSync.cancel();
            mtTimerTimeSync.purge();
            mtTimerTimeSync = null;
        }
        if (stopTimer)
            mForceTimeSync.set(false);
    }

    /**
     * Calling this more than once keeps the single timer. It fires at once and then every 200 ms.
     */
    synchronized void startTimeSyncTimer() {
        // timesync timer was already started
        if (mtTimerTimeSync != null)
            return;
        mtTimerTimeSync = new Timer();
        mtTimerTimeSync.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // notify requires holding the eventSender monitor, or it throws
                // IllegalMonitorStateException.
                synchronized (eventSender) {
                    eventSender.notify();
                }
            }
        }, 0, TS_REQUEST_RATE); // Wake up the event sender continuously
    }
}
