/*
 * Static helpers that report device connectivity for the download code. getConnectState sorts the
 * active network into 0, 1 or 2, and isConnected and getNetworkInfoString build on that result;
 * the info string also pulls operator codes and the radio type from TelephonyManager. Other
 * helpers give the active network's type name in upper case, list the values of a RequestParams,
 * and test whether background data is blocked on a metered network.
 */
package com.lge.lgworld.fc.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import com.lge.lgworld.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class NetworkUtils {

    /**
     * Maps a TelephonyManager radio type to a short label; EVDO_0 and EVDO_A share "EVDO", and any
     * type not listed gives "N/A".
     */
    public static String getNetworkTypeName(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            default:
                return "N/A";
        }
    }

    /**
     * Builds "networkOperator;simOperator;[activeType;]radioType", where empty operator codes
     * become "N/A" and the active type name is added only when getConnectState returns 1, e.g.
     * "N/A;N/A;WIFI;LTE" on Wi-Fi and "N/A;N/A;LTE" on mobile data.
     */
    public static String getNetworkInfoString(Context context) {
        int nConnectState = getConnectState(context);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = manager.getNetworkOperator();
        String simOperator = manager.getSimOperator();
        String networkType = NetworkUtils.getNetworkTypeName(manager.getNetworkType());

        StringBuilder sb = new StringBuilder();
        if (networkOperator != null && !networkOperator.equals(""))
            sb.append(networkOperator);
        else
            sb.append("N/A");
        sb.append(";");
        if (simOperator != null && !simOperator.equals(""))
            sb.append(simOperator);
        else
            sb.append("N/A");
        sb.append(";");
        if (nConnectState == 1) {
            sb.append(getActiveTypeName(context)).append(";");
            sb.append(networkType);

        } else {
            sb.append(networkType);
        }
        return sb.toString();
    }

    /**
     * Values come in the key order of the map inside RequestParams; a key mapped to null adds null
     * to the list.
     */
    public static ArrayList<String> getParamValues(RequestParams params) {
        final Iterator<String> keyIt = params.getParamNames();
        ArrayList<String> values = new ArrayList<String>();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            values.add(params.getParam(key));
        }
        return values;
    };

    /**
     * True for states 1 and 2; getConnectState yields 0 when there is no active network, its type
     * is not listed, or it is not connected.
     */
    public static boolean isConnected(Context context) {
        int nConnectState = getConnectState(context);
        if(nConnectState == 2 || nConnectState == 1) {
            return true;
        } else {
            return false;
        }
    }

    // Returns 2 for mobile, 1 for Wi-Fi/WiMAX/Bluetooth, 0 when unavailable.
    public static int getConnectState(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int nConnect_state = 0;

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // With no active network the device is offline, so this returns before any logging.
        if (activeNetwork == null)
            return 0;

        int nNetwork_type = activeNetwork.getType();
        LogUtil.logInfo("NetUtils", "Active network information is \n"
                + activeNetwork.toString());

        switch (nNetwork_type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                nConnect_state = 2;
                break;
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_BLUETOOTH:
                nConnect_state = 1;
                break;
            default:
                nConnect_state = 0;
                break;
        }

        // A recognised type still reports 0 when the network is not connected, so isConnected
        // returns false for it.
        if (!activeNetwork.isConnected())
            nConnect_state = 0;

        LogUtil.logInfo("NetUtils", "m_nConnect_state=" + nConnect_state);
        return nConnect_state;
    }

    public static String getActiveTypeName(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String typeName = "";
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {
            typeName = activeNetwork.getTypeName();
            // Locale.US keeps the upper-casing independent of the device language; with no active
            // network the result is an empty string.
            typeName = typeName.toUpperCase(Locale.US);
        }
        LogUtil.logInfo("NetUtils", typeName);
        return typeName;
    }

    /**
     * True only when the active network is metered and background data restriction is fully
     * enabled for this app; the whitelisted and disabled statuses return false.
     */
    public static boolean isDataRestricted(Context context) {
        boolean conditionToCoverDownProcess = false;

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (ConnectivityManagerCompat.isActiveNetworkMetered(conMgr)) {
            LogUtil.logInfo(
                    "NetUtils", "isActiveNetworkMetered()=true");
            if (conMgr.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                LogUtil.logInfo("NetUtils",
                        "RESTRICT_BACKGROUND_STATUS_ENABLED");
                conditionToCoverDownProcess = true;
            }
        }
        return conditionToCoverDownProcess;

    }
}
