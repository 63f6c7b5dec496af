/*
 * Schedules and cancels a one-shot wall-clock alarm that starts PollingService with the app-update
 * check action. Both scheduling methods return false and set nothing when the conditions are not
 * ready, or when update notification and auto update are both off. cancelAlarm builds a
 * PendingIntent with the same action, component and request code 0, so it matches the one
 * scheduleAlarm registered.
 */
package com.lge.lgworld.freecontent.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AlarmScheduler {

    Context context;
    UpdateConditions conditions;

    public AlarmScheduler(Context context, UpdateConditions conditions) {
        this.conditions = conditions;
        this.context = context;
    }

    /**
     * Adds unit of the given Calendar field to the current time: DATE and 7 gives the same clock
     * time seven days ahead. RTC does not wake the device. Because each call builds a matching
     * PendingIntent, set replaces any alarm scheduled earlier.
     */
    private void scheduleAlarm(int type, int unit) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.lge.lgworld.action.CHECK_APP_UPDATE");
        intent.setClassName(context, PollingService.class.getName());

        PendingIntent pendingIntent;
        // From Android O the service is started as a foreground service, and PollingService calls
        // startForeground at the top of onStartCommand to meet that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(type, unit);
        manager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

    }

    public boolean scheduleWeeklyCheck() {
        if (!conditions.isReady()) {
            return false;
        }
        if (conditions.isUpdateNotificationOff() && conditions.isAutoUpdateOff()) {
            return false;
        }
        scheduleAlarm(Calendar.DATE, 7);
        return true;
    }

    public boolean scheduleDailyCheck() {
        if (!conditions.isReady()) {
            return false;
        }
        if (conditions.isUpdateNotificationOff() && conditions.isAutoUpdateOff()) {
            return false;
        }
        scheduleAlarm(Calendar.DATE, 1);
        return true;
    }

    /**
     * Cancels only when auto update is off ("N"); in other modes the alarm is left in place.
     */
    public void cancelAlarm() {
        if (!conditions.isAutoUpdateOff()) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.lge.lgworld.action.CHECK_APP_UPDATE");
        intent.setClassName(context, PollingService.class.getName());

        PendingIntent pending;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pending = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        am.cancel(pending);
        pending.cancel();
    }

}
