/*
 * Enumerates screens and services by constant, each carrying a class name set at run time. Enum
 * constants are single instances, so a name set once is seen by every caller in the process.
 */
package com.lge.lgworld.lib.util;

public enum ActivityName {

    DETAILVIEW_PHONE_ACTIVITY, DETAILVIEW_WATCH_ACTIVITY, ACCESSORY_ACTIVITY, SETTINGS_ACTIVITY, MAIN_ACTIVTY,
    My_PAGE_CTIVITY, MY_APP_ACTIVTY, MY_APP_PHONE_ACTIVTY, MY_WISH_LIST_PHONE_ACTIVTY,ACCOUNT_ACTICITY, WEBVIEW_ACTIVITY, GATE_ACTIVITY, COMMON_BILLING_ACTIVITY,SELECT_COUNTRY_ACTIVITY,WATCH_DEFAULT_APPS_LIST_ACTIVITY,WATCH_COMMAND_SERVICE,CATEGORY_LIST_ACTIVITY,WRITE_REVIEW_ACTIVITY,BACKUP_LOGIN_ACTIVITY,EMP_COMMON_WEBVIEW_ACTIVITY, EMP_CONTACT_CUSTOMER_ACTIVITY, EMP_USER_INFO_ACTIVITY, POLLING_SERVICE, PACKAGE_INSTALL_ACTIVITY, DOWNLOAD_SERVICE,BILLING_ACTIVITY,MORE_APP_LIST_ACTIVITY, MAIN_WATCH_ACTIVITY;

    private String className;


    public String getClassName() {
        return className;
    }


    public void setClassName(String className) {
        // The log tag is the name stored before this call, which is null the first time for a
        // constant.
        LogUtil.logDebug(getClassName(), "Class name : " + className);
        this.className = className;
    }
}
