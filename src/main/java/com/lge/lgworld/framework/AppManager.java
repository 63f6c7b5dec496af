package com.lge.lgworld.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.lgworld.fc.account.AccountBase;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.fc.data.json.CountryInfos;
import com.lge.lgworld.fc.data.json.item.Country;

import java.util.List;
import java.util.Observer;

public interface AppManager {
    void addAuthListener(AccountBase.AuthListener l);

    void addObserver(Observer observer);

    void addStatusListener(StatusListener listener);

    void clearSession();

    void deleteObserver(Observer observer);

    String getAppId();

    String getCountryCode();

    UserDetails getConfig();

    String getDeviceKey(Context context);

    String getLanguage();

    String getPreferenceValue(String key);

    List<String> getPackageNames();

    TokenProvider getTokenInfo();

    String getUserId();

    boolean hasNetwork();

    void handleIntent(Intent intent);

    void hideDialog(Context context, int i);

    boolean isPaid();

    boolean isReady();

    boolean isRegistered();

    boolean isInstalled(Context context, int pkgIndex);

    boolean isInstalledWithVersion(Context context, int pkgIndex, String version);

    boolean isUpdateAvailableFor(Context context, int pkgIndex, String packageName);

    boolean isUpdateAvailable(Context context, int pkgIndex);

    void launchAction(Context context, int action, Bundle extras, int flags);

    void loadData();

    void notifyObservers();

    void reset();

    void saveLicenseState(boolean paidEnforced, String countryCode, String lang);

    void setAuthToken(AuthTokenInfo accessToken);

    void setProcessStatus(int status);

    String getRegion();

    AuthTokenInfo getAuthToken();

    int findCountryIndex(CountryInfos<Country> countrys);

    void showDialog(Context context, int pkgIndex);

    boolean isSignedIn();

    String getCarrier();

    boolean isLoggedIn();

    void refresh();

    String getServerUrl();
}
