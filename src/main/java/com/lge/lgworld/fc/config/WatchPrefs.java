/*
 * Stores details of the paired watch (model name, OS version, uid and address) as strings in the
 * private "LG_WATCH_MANAGER" preferences file. Every getter and setter goes through readString or
 * writeString, which log and return a fallback when the preferences object is null. Writes commit
 * synchronously and report whether the commit worked. Change listeners can be attached and
 * removed.
 */
package com.lge.lgworld.fc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lge.lgworld.lib.util.LogUtil;

public class WatchPrefs {

  private static final String logTag = "e";
  private Context context;
  private SharedPreferences watchPrefs;

  public WatchPrefs(final Context context) {
    this.context = context;
    watchPrefs = this.context.getSharedPreferences("LG_WATCH_MANAGER", Context.MODE_PRIVATE);
    if (watchPrefs == null) {
      LogUtil.logError(logTag, "Pref is null");
    }
  }

  /**
   * defValue is returned when the key is absent, and defResult when there are no preferences at
   * all. Every getter here passes "" for both.
   */
  private String readString(final String key, final String defValue, final String defResult) {
    if (watchPrefs == null) {
      LogUtil.logError(logTag, "pref is null");
      return defResult;
    }

    return watchPrefs.getString(key, defValue);
  }

  private boolean writeString(final String key, final String value) {
    if (watchPrefs == null) {
      LogUtil.logError(logTag, "pref is null");
      return false;
    }

    final SharedPreferences.Editor edit = watchPrefs.edit();
    edit.putString(key, value);
    // commit writes on the calling thread and returns false if the write failed, and that false is
    // passed back to the setter's caller.
    final boolean commitResult = edit.commit();
    if (!commitResult) {
      LogUtil.logError(logTag, "Commit is failed!");
      return false;
    }
    return true;
  }

  public void addListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
    // Unlike readString and writeString, the listener methods do not check watchPrefs for null.
    watchPrefs.registerOnSharedPreferenceChangeListener(listener);
  }

  /**
   * True when any one of model name, OS version or uid is empty. The address is not part of this
   * check.
   */
  public boolean isWatchInfoMissing() {
    return TextUtils.isEmpty(getModelName()) || TextUtils.isEmpty(getOsVersion())
        || TextUtils.isEmpty(getUid());
  }

  public boolean setModelName(final String modelName) {
    return writeString("WATCH_MODEL_NAME", modelName);
  }

  public String getModelName() {
    return readString("WATCH_MODEL_NAME", "", "");
  }

  public void removeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
    watchPrefs.unregisterOnSharedPreferenceChangeListener(listener);
  }

  public boolean setOsVersion(final String version) {
    return writeString("WATCH_OS_VERSION", version);
  }

  public String getOsVersion() {
    return readString("WATCH_OS_VERSION", "", "");
  }

  public boolean setUid(final String uid) {
    return writeString("WATCH_UID", uid);
  }

  public String getUid() {
    return readString("WATCH_UID", "", "");
  }

  public boolean setAddress(final String address) {
    return writeString("WATCH_ADDRESS", address);
  }

  public String getAddress() {
    return readString("WATCH_ADDRESS", "", "");
  }

}
