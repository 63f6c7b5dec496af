/*
 * Schedules and cancels a one-shot alarm that starts PollingService with the update-check action
 * one or seven days ahead, gated by the UpdatePolicy.
 */
package com.lge.lgworld.freecontent.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class UpdateAlarmScheduler{

	UpdatePolicy policy;
	Context context;


	public UpdateAlarmScheduler(Context context, UpdatePolicy policy){
		this.policy = policy;
		this.context = context;
	}
	
	private void scheduleAlarm(int calendarType, int plusValue){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// The action, class, request code 0 and service kind must match in scheduleAlarm and
		// cancelAlarm so both refer to the same PendingIntent. FLAG_UPDATE_CURRENT reuses it, so a
		// new schedule replaces any earlier alarm instead of adding one.
		Intent serviceIntent = new Intent("com.lge.lgworld.action.CHECK_LGWORLD_UPDATE");
		serviceIntent.setClassName(context, PollingService.class.getName());

		PendingIntent pendingIntent = null;
		// From Android O a foreground-service PendingIntent is used, since background service
		// starts from alarms are restricted there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			pendingIntent = PendingIntent.getForegroundService(
					context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getService(
					context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(calendarType, plusValue);

		// RTC does not wake the device, and set is inexact on newer releases, so the check can run
		// later than the computed time.
		am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
	}
	
	public boolean scheduleWeeklyCheck() {

		// Skipped, returning false, when policy.isUserLoggedIn returns true; adding days to
		// DAY_OF_MONTH rolls over month ends.
		if(policy.isUserLoggedIn()) return false;

		scheduleAlarm(Calendar.DAY_OF_MONTH, 7);
		return true;
	}

	public boolean scheduleDailyCheck() {

		if(policy.isUserLoggedIn()) return false;
		scheduleAlarm(Calendar.DAY_OF_MONTH, 1);
		return true;
	}
	
	public void cancelAlarm() {

		// Cancels only when policy.isUserLoggedIn is true, the opposite of the gate used for
		// scheduling.
		if(!policy.isUserLoggedIn()) return;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent serviceIntent = new Intent("com.lge.lgworld.action.CHECK_LGWORLD_UPDATE");
		serviceIntent.setClassName(context, PollingService.class.getName());

		PendingIntent pendingIntent = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			pendingIntent = PendingIntent.getForegroundService(
					context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else  {
			pendingIntent = PendingIntent.getService(
					context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		am.cancel(pendingIntent);
		pendingIntent.cancel();
	}
}
