/*
 * Maps each runtime permission name to the name of the platform permission group it belongs to,
 * using a fixed table that is filled once when the class loads. The table covers contacts,
 * calendar, SMS, storage, location, call log, phone, microphone, activity recognition, camera and
 * sensors. getGroup is a plain lookup; PermissionUtils.getPermissionLabel uses it to turn a
 * permission into a group name whose label it then loads.
 */
package com.lge.support.noticeui;

import android.util.ArrayMap;

public final class PermissionGroups {
    /**
     * Filled only in the static block below; class initialisation finishes before any getGroup
     * call can read the map, so readers see the full table.
     */
    private static final ArrayMap<String, String> GROUP_BY_PERMISSION = new ArrayMap<String, String>();

    public static String getGroup(String permission){
        // Keys must match exactly, so an unlisted, misspelt or differently cased permission name
        // yields null rather than a group.
        return GROUP_BY_PERMISSION.get(permission);
    }

    static{
        // Several permissions share one group; for example, READ_CONTACTS, WRITE_CONTACTS and
        // GET_ACCOUNTS all map to the contacts group, so getPermissionLabel returns the same label
        // for all three.
        GROUP_BY_PERMISSION.put("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS");
        GROUP_BY_PERMISSION.put("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS");
        GROUP_BY_PERMISSION.put("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS");
        GROUP_BY_PERMISSION.put("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR");
        GROUP_BY_PERMISSION.put("android.permission.WRITE_CALENDAR", "android.permission-group.CALENDAR");
        GROUP_BY_PERMISSION.put("android.permission.SEND_SMS", "android.permission-group.SMS");
        GROUP_BY_PERMISSION.put("android.permission.RECEIVE_SMS", "android.permission-group.SMS");
        GROUP_BY_PERMISSION.put("android.permission.READ_SMS", "android.permission-group.SMS");
        GROUP_BY_PERMISSION.put("android.permission.RECEIVE_MMS", "android.permission-group.SMS");
        GROUP_BY_PERMISSION.put("android.permission.RECEIVE_WAP_PUSH", "android.permission-group.SMS");
        GROUP_BY_PERMISSION.put("android.permission.READ_CELL_BROADCASTS", "android.permission-group.SMS");
        GROUP_BY_PERMISSION.put("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
        GROUP_BY_PERMISSION.put("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
        GROUP_BY_PERMISSION.put("android.permission.ACCESS_MEDIA_LOCATION", "android.permission-group.STORAGE");
        GROUP_BY_PERMISSION.put("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION");
        GROUP_BY_PERMISSION.put("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION");
        GROUP_BY_PERMISSION.put("android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission-group.LOCATION");
        GROUP_BY_PERMISSION.put("android.permission.READ_CALL_LOG", "android.permission-group.CALL_LOG");
        GROUP_BY_PERMISSION.put("android.permission.WRITE_CALL_LOG", "android.permission-group.CALL_LOG");
        GROUP_BY_PERMISSION.put("android.permission.PROCESS_OUTGOING_CALLS", "android.permission-group.CALL_LOG");
        GROUP_BY_PERMISSION.put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE");
        GROUP_BY_PERMISSION.put("android.permission.READ_PHONE_NUMBERS", "android.permission-group.PHONE");
        GROUP_BY_PERMISSION.put("android.permission.CALL_PHONE", "android.permission-group.PHONE");
        // This permission uses its own name prefix yet still maps to the phone group, so a lookup
        // needs the full name exactly as written here.
        GROUP_BY_PERMISSION.put("com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission-group.PHONE");
        GROUP_BY_PERMISSION.put("android.permission.USE_SIP", "android.permission-group.PHONE");
        GROUP_BY_PERMISSION.put("android.permission.ANSWER_PHONE_CALLS", "android.permission-group.PHONE");
        GROUP_BY_PERMISSION.put("android.permission.ACCEPT_HANDOVER", "android.permission-group.PHONE");
        GROUP_BY_PERMISSION.put("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE");
        GROUP_BY_PERMISSION.put("android.permission.ACTIVITY_RECOGNITION", "android.permission-group.ACTIVITY_RECOGNITION");
        GROUP_BY_PERMISSION.put("android.permission.CAMERA", "android.permission-group.CAMERA");
        GROUP_BY_PERMISSION.put("android.permission.BODY_SENSORS", "android.permission-group.SENSORS");
    }
}
