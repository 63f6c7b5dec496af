/*
 * Collects facts about the device, its platform build and this app, and derives identifiers and an
 * encrypted device record from them. Most vendor build properties are read through
 * invokeStaticStringMethod, which calls the platform's property getter by reflection and yields
 * null on failure, and several readers pick a newer or older property name based on the SDK level
 * and platform type. Results that are costly or stable (model name, version name, platform type,
 * target operator, hashed id and UDID) are kept in static fields behind synchronized methods, so
 * the first successful call decides what every later call returns. The device UDID is taken from
 * the telephony id with a Luhn digit added, then the Wi-Fi MAC on older SDKs, then a UUID built
 * from the Android ID. init reads the context-dependent values once so the later context-free
 * readers find them stored.
 */
package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.os.UserManager;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.os.PropertyUtils;
import com.lge.sysprop.ExportedVendorProperties;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Device Specifics
 *
 */
public class DeviceInfo {
    // Model name prefixes to strip
    private static final String[] modelPrefixes = new String[] { "LG-", "LG_",
            "LG" };

    /**
     * Calls a public static method taking one argument by reflection and casts its result to
     * String. Missing classes or methods, access failures and exceptions thrown inside the target
     * all end in a logged message and a null return, so callers must treat null as "not
     * available".
     */
    public static String invokeStaticStringMethod(
            String className, String methodName, Class<?> parameterClasz,
            String parameter) {
        String errMsg = null;

        try {
            Class<?> clasz = Class.forName(className);
            Method method = clasz.getMethod(methodName, parameterClasz);

            // The receiver is null because the method is static.
            return (String) method.invoke(null, parameter);
        } catch (NoSuchMethodException ex) {
            errMsg = ex.getMessage();
        } catch (ClassNotFoundException ex) {
            errMsg = ex.getMessage();
        } catch (IllegalArgumentException ex) {
            errMsg = ex.getMessage();
        } catch (IllegalAccessException ex) {
            errMsg = ex.getMessage();
        } catch (InvocationTargetException ex) {
            errMsg = ex.getMessage();
        }

        LogUtil.logInfo("DeviceInfo", errMsg);
        return null;
    }

    /**
     * The test configuration bypasses the cache entirely. Otherwise the first call computes the
     * name and stores it in modelName; later calls only log and return it, even if device
     * properties change.
     */
    public static synchronized String getModelName() {
        final String TAG = "DeviceInfo";
        if (TestConfig.testDevice) {
            return TestConfig.deviceModel;
        }


        // A vendor model property is preferred only on devices flagged by isSbpDevice or a
        // non-empty hydra property; otherwise, or when that property is empty, Build.MODEL is
        // used.
        if (modelName == null) {
        	boolean isHydraDevice = false;
        	// Throwable is caught because the property lookup can fail at link time with errors,
        	// not only exceptions, and a failure must only fall through to Build.MODEL.
        	try {
	        	String hydraProp = getHydraProperty();
	        	if (hydraProp != null && !hydraProp.isEmpty()) {
	        		isHydraDevice = true;
	        	}
            } 	catch (NoSuchFieldError ex) {
        		LogUtil.logError(TAG, ex.getMessage());
        	}   catch (NoClassDefFoundError ex) {
        		LogUtil.logError(TAG, ex.getMessage());
        	}   catch (Throwable ex) {
        		LogUtil.logError(TAG, ex.getMessage());
        	}

        	if (isSbpDevice() || isHydraDevice) {
                LogUtil.logInfo(TAG, "use getRoModelName");
                modelName = getRoModelName();
            }

            if (modelName == null || modelName.length() == 0) {
                LogUtil.logInfo(TAG, "use Build.Model");
                modelName = android.os.Build.MODEL;
            }

            if (modelName != null) {
                // Uppercasing with Locale.US keeps the prefix match stable under locales such as
                // Turkish.
                modelName = modelName.toUpperCase(Locale.US);
                // remove LG prefix
                for (int i = 0; i < modelPrefixes.length; i++) {
                    if (modelName.startsWith(modelPrefixes[i])) {
                        modelName = modelName.substring(modelPrefixes[i]
                                .length());
                    }
                }

                // Only the first space-separated word is kept: "AB12 X" becomes "AB12".
                if (modelName.contains(" ")) {
                    modelName = modelName.substring(0,
                            modelName.indexOf(" ")).trim();
                }
            } else {
                // Storing an empty string rather than null marks the name as computed so later
                // calls skip the lookup.
                modelName = "";
            }
        }

        LogUtil.logInfo(TAG, "_______(SYSTEM)MODEL    : " + modelName);
        return modelName;
    }

    /**
     * Unlike getVersionName, the package manager is queried on every call; appVersionCode keeps
     * the last successful value, stays -1 if no lookup has ever succeeded, and the test update
     * flag forces 100000.
     */
    public static synchronized int getVersionCode(Context context) {

        if (TestConfig.enableUpdate) {
            // For update test.
            return 100000;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            appVersionCode = info.versionCode;
        } catch (NameNotFoundException ex) {
            ex.printStackTrace();

        } catch (RuntimeException ex) {
            ex.printStackTrace();

        }

        return appVersionCode;
    }

    /**
     * Returns "" instead of null or empty when no network operator is known, so callers can put
     * the value straight into a request.
     */
    public static String getNetworkOperator(Context app) {
        TelephonyManager telephonyManager = (TelephonyManager) app
                .getSystemService(Context.TELEPHONY_SERVICE);

        String operator = telephonyManager.getNetworkOperator();
        if (TextUtils.isEmpty(operator)) {
            return "";
        }

        return operator;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return "";
        }
        return operator;
    }



    /**
     * The name is cached only once a lookup yields a non-null value; a null context or failed
     * lookup leaves the field null so a later call can try again.
     */
    public static synchronized String getVersionName(Context context) {
        if (appVersionName == null && context != null) {

            try {

                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);

                appVersionName = info.versionName;
            } catch (NameNotFoundException ex) {

                ex.printStackTrace();
            }
        }

        return appVersionName;
    }

    public static String getCountry() {
        String countryCode = Locale.getDefault().getCountry();
        LogUtil.logInfo("LG_WORLD",
                "_______(SYSTEM)COUNTRY  : " + countryCode);
        return countryCode;
    }

    public static final boolean isArabicOrPersian() {
        String language = Locale.getDefault().getLanguage();

        if ("ar".equals(language) || "fa".equals(language)) {
            return true;
        }

        return false;
    }

    /**
     * The fixed framework id is returned only when the vendor style class exposes the named style;
     * any lookup failure falls back to the app's own action bar style.
     */
    public static int getActionBarThemeResId() {
        int resId = getStyleResourceId("Theme_LGE_White");

        if (resId != -1) {
            // Style resource id from the LGE framework
            return 34210242;
        } else {
            return R.style.CustomActionBar;
        }
    }

    /**
     * Reads a static int field from the vendor style resource class by reflection. For a static
     * field getInt ignores its argument, so passing the Field itself works. Every failure leaves
     * -1, which callers use to mean "style not present".
     */
    public static int getStyleResourceId(String styleName) {
        int resId = -1;

        try {
            Class<?> clasz = Class.forName("com.lge.R$style");
            Field idField = clasz.getDeclaredField(styleName);
            resId = idField.getInt(idField);
        } catch (ClassNotFoundException ex) {
            // Do nothing.
        } catch (NoSuchFieldException ex) {
            // Do nothing.
        } catch (IllegalArgumentException ex) {
            // Do nothing.
        } catch (IllegalAccessException ex) {
            // Do nothing.
        }

        return resId;
    }

    /**
     * True only when the installer service package is present with versionCode 10004 or higher; a
     * missing package logs and returns false.
     */
    public static boolean isLgInstallerUpToDate(Context context) {
        boolean result = false;
        try {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo packageInfo = pkgManager.getPackageInfo(
                    "com.lge.lginstallservies", 0);

            LogUtil.logInfo("LG_WORLD",
                    "LG Installer version : " + packageInfo.versionCode);

            if (packageInfo.versionCode >= 10004) {
                result = true;
            } else {
                result = false;
            }
        } catch (NameNotFoundException ex) {
            LogUtil.logInfo("LG_WORLD", "" + ex.getMessage());
        }

        return result;
    }

    /**
     * The operator precedence makes the condition (SDK at least KitKat and platform type
     * "lamplite") or SDK at least P, so any P-or-later device reads the boot-prefixed property
     * name and older devices the legacy name. The result is null when the reflected read fails.
     */
    public static String getHydraProperty() {
        String hydraProp = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && Objects.equals("lamplite", SystemProperties.get("ro.vendor.lge.platform.type", "")) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            hydraProp = invokeStaticStringMethod("android.os.SystemProperties",
                    "get", String.class, "ro.boot.vendor.lge.hydra");
        } else {
            hydraProp = invokeStaticStringMethod("android.os.SystemProperties",
                    "get", String.class, "ro.lge.hydra");
        }

        return hydraProp;
    }

    /**
     * Both methods return true only when getPlatformType reports "T", that is when the build
     * characteristics contain "tablet".
     */
    public static boolean isTablet() {
        return !"P".equals(getPlatformType());
    }

    public static boolean isTabletMode() {
        return !"P".equals(getPlatformType());
    }


    /**
     * The user handle is read by reflection because UserManager.getUserHandle is not public API.
     * Handle 0 means the primary user; below API 17, or when any reflective step fails, the user
     * is treated as primary.
     */
    public static final boolean isOwner(Context context) {
        boolean isPrimaryUser;

        if (SdkVersion.apiAtLeast17) {

            String errTag = null;
            String errMsg = null;
            boolean failed = false;
            int userHandle = 0;
            try {
                Method method = UserManager.class.getMethod("getUserHandle");
                Object result = method
                        .invoke(context.getSystemService(Context.USER_SERVICE));
                userHandle = ((Integer) result).intValue();
            } catch (NoSuchMethodException ex) {
                errTag = "DeviceInfo";
                errMsg = ex.getMessage();
                failed = true;
            } catch (IllegalAccessException ex) {
                errTag = "DeviceInfo";
                errMsg = ex.getMessage();
                failed = true;
            } catch (IllegalArgumentException ex) {
                errTag = "DeviceInfo";
                errMsg = ex.getMessage();
                failed = true;
            } catch (InvocationTargetException ex) {
                errTag = "DeviceInfo";
                errMsg = ex.getMessage();
                failed = true;
            }
            if (failed) {
                LogUtil.logInfo(errTag, errMsg);

                // Assume the primary user when the check fails.
                isPrimaryUser = true;
            } else {
                isPrimaryUser = userHandle == 0;
            }
        } else {
            isPrimaryUser = true;
        }
        return isPrimaryUser;
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        LogUtil.logInfo("DeviceInfo", "_______(SYSTEM)LANGUAGE : " + language);

        return language;
    }

    /**
     * Matching ignores case and covers the codes ar, he, fa, iw and ku; iw is the older code for
     * Hebrew that Locale may still report.
     */
    public static boolean isRtlLanguage(String language) {
        if ("ar".equalsIgnoreCase(language) || "he".equalsIgnoreCase(language)
                || "fa".equalsIgnoreCase(language)
                || "iw".equalsIgnoreCase(language)
                || "ku".equalsIgnoreCase(language)) {

            return true;
        }

        return false;
    }

    /**
     * True only when the theme service package has versionCode 530024 or higher; a missing package
     * gives false.
     */
    public static final boolean isThemeServiceFixedVersion(Context context) {
        boolean versionCheck = false;
        int targetVersionCode = 530024;
        try {
            int currentVersionCode = context.getPackageManager()
                    .getPackageInfo("com.lge.themeservice", 0).versionCode;
            LogUtil.logInfo("DeviceInfo",
                    "is a fixed version of the ThemeService? "
                            + ((currentVersionCode >= targetVersionCode) ? "true"
                            : "false"));

            if (currentVersionCode >= targetVersionCode) {
                versionCheck = true;
            } else {
                versionCheck = false;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            versionCheck = false;
        }
        return versionCheck;
    }

    @Deprecated
    public static boolean isRightToLeft() {
        return isRtlEnabled();
    }

    /**
     * From API 19 onward this always returns false; only older platforms decide by the current
     * locale language.
     */
    public static boolean isRtlEnabled() {
        if (SdkVersion.apiAtLeast19) {
            return false;
        } else {
            return isRtlLanguage(getLanguage());
        }
    }

    /**
     * The property value is matched exactly against three multi-SIM configuration names; any other
     * value, a null, or an exception thrown by the property read gives false.
     */
    static public boolean isMultiSimDualActive() {
        try {
            String config = SystemProperties.get("persist.radio.multisim.config");
            if (config == null) {
                return false;
            }
            if (config.equals("dsds") || config.equals("dsda")
                    || config.equals("tsts")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The sticky battery broadcast is read by registering a null receiver, so nothing stays
     * registered. The ratio must exceed 0.3: level 30 of scale 100 gives 0.3 and false, level 31
     * gives true. If both extras are missing, -1 / -1 gives 1.0 and true.
     */
    public static boolean isBatteryLevelOk(Context context) {
        Intent batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawlevel = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        float level = (float) rawlevel / scale;
        if (level > 0.3F)
            return true;
        else
            return false;
    }

    /**
     * Only devices whose manufacturer string is exactly "LGE" are checked at all. Q and later read
     * the exported vendor property, older builds use the property utility or the reflected getter
     * under the same precedence rule as getHydraProperty, and only the value "1" counts.
     */
    public static boolean isSbpDevice() {    // check if sbp device
        String sbp = "";
        String manufacturer;
        manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.equals("LGE")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sbp = ExportedVendorProperties.sbp().orElse("");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Objects.equals("lamplite", SystemProperties.get("ro.vendor.lge.platform.type", "")) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    sbp = PropertyUtils.getInstance().get(2766, "");
                } else {
                    sbp = invokeStaticStringMethod("android.os.SystemProperties", "get", String.class, "ro.build.sbp");
                }
            }
        }
        return (sbp != null && sbp.equals("1"));
    }

    /**
     * The comparison uses the cleaned model name from getModelName, so the raw Build.MODEL may
     * still carry a vendor prefix or suffix.
     */
    public static boolean isP940Model() {
        String model = getModelName();

        if (model == null || "".equals(model)) {
            return false;
        }

        if ("P940".equalsIgnoreCase(model)) {
            return true;
        }

        return false;
    }

    public static String getTelephonyDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();

        return deviceId;
    }

    /**
     * The first non-null context computes and caches the hashed id. A telephony id of null or "0"
     * falls back to the Wi-Fi MAC before hashing, and only masked prefixes reach the log.
     */
    public static synchronized String getHashedDeviceId(Context context) {
        final String TAG = "DeviceInfo";
        if (deviceId == null && context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String curDeviceId = telephonyManager.getDeviceId();
            LogUtil.logDebug(TAG, "device id : " + maskForLog(curDeviceId));
            if (curDeviceId == null || curDeviceId.equalsIgnoreCase("0")) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                curDeviceId = wifiInfo.getMacAddress();
                LogUtil.logDebug(TAG, "wifi mac address : " + maskForLog(curDeviceId));

            }

            deviceId = DeviceIdHasher.hash(curDeviceId);

        }

        return deviceId;
    }

    /**
     * Keeps at most the first five characters for logging: "ABCDEFG" becomes "ABCDE", "AB" stays
     * "AB", and null or empty becomes "empty".
     */
    public static String maskForLog(String deviceId) {
        if (deviceId == null || deviceId.length() == 0) {
            return "empty";
        }

        return deviceId.substring(0, Math.min(5, deviceId.length()));
    }

    /**
     * Any suffix after the first hyphen is dropped and the rest is cut to two dot parts. Examples:
     * "8.1.0" gives "AN8.1", "9" gives "AN9.0", "7.1" stays "AN7.1", and "10-beta" gives "AN10.0".
     */
    public static String getAnPlatformVersion() {
        /*
         * Formats the OS version as 'AN<major>.<minor>'
         */
        int limit = 2;
        String platformVersion = getOsVersion();
        LogUtil.logInfo("DeviceInfo", "_______(SYSTEM)PLATFORM : "
                + platformVersion);

        if (platformVersion != null) {
            int hyphenPos = platformVersion.indexOf("-");
            if (hyphenPos > -1) {
                platformVersion =
                        platformVersion.substring(0, hyphenPos);
            }
        }

        String[] array = null;
        if (platformVersion != null) {
            array = platformVersion.split("\\.");
        }

        if (array != null) {
            if (array.length > limit) {
                platformVersion = array[0] + "." + array[1];
            } else if (array.length == 1) {
                platformVersion = array[0] + ".0";
            }
        }

        return "AN" + platformVersion;
    }

    /**
     * Either test flag replaces the real release string with the configured one, and the two
     * checks return the same value.
     */
    public static String getOsVersion() {
        if (TestConfig.testDevice) {
            return TestConfig.osVersion;
        }

        if (TestConfig.osOverride) {
            return TestConfig.osVersion;
        }
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns true only when power save mode is on and the active extended saver level has its
     * AOD-block setting at 1. Level 1 reads the extended setting, level 2 the maximum setting, and
     * any other level leaves both at 0, giving false. A failure while querying power save mode
     * counts as off.
     */
    public static boolean isBatterySaverBlockingAod(Context context){
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean powerSave = false;
        if (manager != null) {
            try {
                powerSave = manager.isPowerSaveMode();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else {
            Log.e("DeviceInfo", "PowerManager is null, cannot check power save mode");
        }
        if(!powerSave){
            return false;
        }
        int batterySaverEx=Settings.Global.getInt(context.getContentResolver(),
                "battery_saver_mode_ex",0);
        int extendedBlockAod=0;
        int maximumBlockAod=0;
        switch(batterySaverEx) {
            case 1:
                extendedBlockAod=Settings.Global.getInt(context.getContentResolver(),
                "extended_saver_mode_block_aod",0);
                break;
            case 2:
                maximumBlockAod=Settings.Global.getInt(context.getContentResolver(),
                    "maximum_saver_mode_block_aod",0);
                break;
        }
        return extendedBlockAod==1||maximumBlockAod==1;
    }

    /**
     * Cached results shared by the synchronized getters; each stays null, or -1 for the version
     * code, until its first successful computation.
     */
    private static int appVersionCode = -1;
    private static String appVersionName = null;

    private static String deviceId = null;
    /**
     * Filled by getDeviceUdid or overwritten by setDeviceUdid; the cached value wins over a fresh
     * derivation.
     */
    private static String deviceUdid = null;
    private static String platformType = null;
    /**
     * Id delivered through setDeviceId; buildEncryptedDeviceInfo returns it instead of encrypting
     * local data when it is non-empty on Q or later.
     */
    private static String serviceDeviceId = null;
    private static String modelName = null;
    private static String targetOperator = null;

    /**
     * Decided once: "T" when the build characteristics property contains "tablet", otherwise "P",
     * including when the property cannot be read.
     */
    public synchronized static String getPlatformType() {
        if (platformType == null) {
            platformType = "P";
            String characteristics = invokeStaticStringMethod(
                    "android.os.SystemProperties", "get", String.class,
                    "ro.build.characteristics");
            if (characteristics != null) {
                if (characteristics.contains("tablet"))
                    platformType = "T";
            }
        }
        return platformType;
    }

    /**
     * Loads the DER public key from the app's assets, encrypts with RSA without padding and
     * returns Base64 without line breaks. Any failure, such as a missing asset or input too long
     * for the key, is logged and yields "".
     */
    public static String encryptWithRsa(Activity activity, byte[] rawData) {
        try {
            InputStream publickkeyin = activity.getAssets().open("public_key.der");
            PublicKey pubKey = PublicKeyLoader.readPublicKey(publickkeyin);

            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte cipherData[] = cipher.doFinal(rawData);
            String encodedData = new String(Base64.encode(cipherData, Base64.NO_WRAP));
            return encodedData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /* Luhn Check Digit Algorithm */
    private static String appendLuhnCheckDigit(String numberStr) {
        // The input must be exactly 14 decimal digits; any other length or any non-digit gives
        // null. Digits at odd indexes are doubled and their two decimal digits summed. For
        // "12345678901234" the sum is 63, so the check digit is 10 - 3 = 7 and the result is
        // "123456789012347"; a sum ending in 0 gives check digit 0.
        int len = 14;
        int sum = 0;

        if (numberStr != null) {
            if (numberStr.length() != len) {
                return null;
            }

            int radix = 10;

            for (int i = 0; i < numberStr.length(); i++) {
                int value = Character.digit(numberStr.charAt(i), radix);

                if (value == -1) {
                    return null;
                }

                if (i % 2 == 1) {
                    int tempValue = 2 * value;

                    sum = sum + (tempValue / 10);
                    value = tempValue % 10;
                }
                sum = sum + value;
            }

            int result = sum % 10;
            int checkDigit = (result == 0) ? result : 10 - result;

            numberStr += checkDigit;

            return numberStr;
        }

        return null;
    }

    /**
     * On Q and later a UDID already saved in AppSettings is adopted without any request. Otherwise
     * the service activity is started for a result with request code 100 and true is returned,
     * meaning the UDID will arrive through that result rather than being set here. If the activity
     * is missing, or on older SDKs, the UDID is derived locally and saved, and false is returned.
     */
    public synchronized static boolean requestDeviceIdFromService(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String DEVICE_ID = AppSettings.getInstance().getDeviceUdid();
            if (DEVICE_ID != null) {
                deviceUdid = DEVICE_ID;
                return false;
            }
            try {
                Intent intent = new Intent("com.lge.lgworldservice.intent.action.GetDeviceID");
                ComponentName componentName = new ComponentName("com.lge.lgworldservice",
                        "com.lge.lgworldservice.util.GetDeviceID");
                intent.setComponent(componentName);
                activity.startActivityForResult(intent, 100);
                LogUtil.logInfo("DeviceInfo", "From LGWorldService");
                return true;
            } catch (ActivityNotFoundException e) {
                setDeviceUdid(getDeviceUdid((Context) activity));
            }
        } else {
            setDeviceUdid(getDeviceUdid((Context) activity));
        }
        LogUtil.logInfo("DeviceInfo", "not From LGWorldService");
        return false;
    }

    /**
     * A null context skips the check and reports the package as installed; only a failed lookup
     * gives false.
     */
    public synchronized static boolean isPackageInstalled(Context context, String packageName) {
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * On Q or later, when the service package is present and an id was supplied by
     * setDeviceId, that id is returned as-is instead of encrypted device data.
     */
    public static String buildEncryptedDeviceInfo(Activity activity) {
        if ((Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q)&&isPackageInstalled(activity,"com.lge.lgworldservice")){
            if (!TextUtil.isEmpty(serviceDeviceId)) {
                return serviceDeviceId;
            }
        }
        // The JSON carries the telephony device id, line number, network operator and SIM
        // operator, and is encoded as EUC-KR bytes before encryption.
        JSONObject deviceinfo = new JSONObject();
        try {
            deviceinfo.put("deviceid", getTelephonyDeviceId(activity));
            deviceinfo.put("mdn", getPhoneNumber(activity));
            deviceinfo.put("networkop", getNetworkOperator(activity));
            deviceinfo.put("simop", getSimOperator(activity));

            String encryptedData = encryptWithRsa(activity, deviceinfo.toString().getBytes("EUC-KR"));
            return encryptedData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every occurrence of "+82" is replaced with "0", so "+8210..." becomes "010..."; a missing
     * number gives "".
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephonyManager.getLine1Number();
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replace("+82", "0");
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    public static synchronized String getVersionCodeString(Context context) {
        int verCode = getVersionCode(context);
        return Integer.toString(verCode);
    }

    /**
     * Uses the same SDK and platform-type precedence as getHydraProperty to choose between the
     * boot-prefixed and legacy model property; null means the reflected read failed.
     */
    public static String getRoModelName() {
        String roModelName=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && Objects.equals("lamplite", SystemProperties.get("ro.vendor.lge.platform.type", "")) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            roModelName =   invokeStaticStringMethod("android.os.SystemProperties",
                    "get", String.class, "ro.boot.vendor.lge.model.name");
        } else {
            roModelName =   invokeStaticStringMethod("android.os.SystemProperties",
                    "get", String.class, "ro.model.name");
        }
        return roModelName;
    }

    public static String getPetName() {
        String petName=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && Objects.equals("lamplite", SystemProperties.get("ro.vendor.lge.platform.type", "")) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            petName=  invokeStaticStringMethod("android.os.SystemProperties", "get", String.class, "ro.boot.vendor.lge.petname");
        } else {
            petName=  invokeStaticStringMethod("android.os.SystemProperties", "get", String.class, "ro.lge.petname");
        }
        return petName;
    }

    public static void setDeviceId(String serviceDeviceId) {
        DeviceInfo.serviceDeviceId = serviceDeviceId;
    }

    /**
     * The UI version property is parsed as a number and must exceed 6.9: "7.0" gives true, "6.0"
     * gives false, and an empty or non-numeric value throws inside the try and gives false.
     */
    public static boolean isNewUxDevice(Context context) {
        double version;
        try {
            String lguiVersion = SystemProperties.get(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? "ro.vendor.lge.lguiversion" : "ro.lge.lguiversion");
            version = Float.parseFloat(lguiVersion);
            if (version > 6.9) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * A failed property read is turned into "" so callers never receive null.
     */
    public static String getTargetCountry() {
        String mTargetCountry;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && Objects.equals("lamplite", SystemProperties.get("ro.vendor.lge.platform.type", "")) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mTargetCountry = invokeStaticStringMethod("android.os.SystemProperties",
                    "get", String.class, "ro.vendor.lge.build.target_country");
        } else {
            mTargetCountry = invokeStaticStringMethod("android.os.SystemProperties",
                    "get", String.class, "ro.build.target_country");
        }

        if (mTargetCountry == null){
            mTargetCountry = "";
        }

        LogUtil.logInfo("DeviceInfo", "Target Country is " + mTargetCountry);
        return mTargetCountry;
    }

    /**
     * Reads the values that need a context once, so later reads find them stored.
     */
    public static void init(Context context) {
        getVersionCode(context);
        getVersionName(context);
        // This derives and caches the UDID without saving it to AppSettings; only setDeviceUdid
        // saves it.
        getDeviceUdid(context);
    }

    /**
     * Once deviceUdid is set, by this method or setDeviceUdid, it is returned unchanged. A
     * telephony or Wi-Fi serial becomes a name-based UUID of its bytes, so the same serial always
     * maps to the same UUID; without a serial the Android ID UUID is used.
     */
    public synchronized static String getDeviceUdid(Context context) {
        String serial = null;
        if (deviceUdid == null) {
            serial = getUdidFromTelephony(context);
            if (TextUtils.isEmpty(serial)) {
                if (!SdkVersion.apiAtLeast23) {
                    serial = getUdidFromWifi(context);
                }
            }
            if (TextUtils.isEmpty(serial)) {
                deviceUdid = getAndroidIdUuid(context);
                LogUtil.logInfo("DeviceInfo", "id from android");
            } else {
                deviceUdid = UUID.nameUUIDFromBytes(serial.getBytes()).toString();
                LogUtil.logInfo("DeviceInfo", "id from device");
            }
        }
        return deviceUdid;
    }

    /**
     * Only ids of at least 14 characters are used; they are cut to 14 and given a Luhn check
     * digit, which yields null if any of those characters is not a digit. Shorter ids, "0", null
     * or any exception give null so the caller moves on to the next source.
     */
    private static final String getUdidFromTelephony(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                LogUtil.logDebug("DeviceInfo", "UDID by TELEPHONY_SERVICE");
                String deviceId = telephonyManager.getDeviceId();
                if (deviceId != null && !deviceId.isEmpty() && !deviceId.equals("0") && deviceId.length() >= 14) {
                    deviceId = deviceId.substring(0, 14);
                    deviceId = appendLuhnCheckDigit(deviceId);

                    return deviceId;
                } else if (deviceId != null && !deviceId.isEmpty()) {
                    LogUtil.logError("DeviceInfo", "Device id = " + maskForLog(deviceId));
                } else {
                    LogUtil.logError("DeviceInfo", "Device id is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The MAC is read from the current Wi-Fi connection info; getDeviceUdid calls this only below
     * API 23.
     */
    private static final String getUdidFromWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            LogUtil.logInfo("DeviceInfo", "UDID by WIFI_SERVICE");

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getMacAddress();
        } else {
            LogUtil.logError("DeviceInfo", "wifi manager is null");
            return null;
        }
    }

    /**
     * The UUID's high half is the Android ID string hash and its low half the build serial hash,
     * each int sign-extended to 64 bits, so the value is stable as long as both strings are.
     */
    public static String getAndroidIdUuid(Context context) {
        String androidId = Secure.getString(context.getContentResolver(),
                Secure.ANDROID_ID);
        String u = new UUID(androidId.hashCode(), Build.SERIAL.hashCode())
                .toString();
        return u;
    }

    /**
     * Updates the in-memory UDID and saves it to AppSettings, where requestDeviceIdFromService
     * looks first on later runs.
     */
    public static void setDeviceUdid(String deviceUdid) {
        DeviceInfo.deviceUdid = deviceUdid;
        AppSettings.getInstance().setDeviceUdid(deviceUdid);
    }

    /**
     * Joins the short and full version, for example "AN8.1;8.1.0".
     */
    public static String getPlatformInfo() {
        return getAnPlatformVersion() + ";" + getOsVersion();
    }

    /**
     * The property name follows the same SDK and platform-type precedence as the other vendor
     * readers. A null result is stored as null, so the read is retried on the next call.
     */
    public static synchronized String getTargetOperator() {
        if (targetOperator == null) {
            String tempPro = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Objects.equals("lamplite", SystemProperties.get("ro.vendor.lge.platform.type", "")) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                tempPro = "ro.vendor.lge.build.target_operator";
            } else {
                tempPro = "ro.build.target_operator";
            }
            targetOperator = invokeStaticStringMethod(
                    "android.os.SystemProperties", "get", String.class,
                    tempPro);
        }
        return targetOperator;
    }

    /**
     * Test configuration can supply a fixed size. Otherwise the real display size is used, falling
     * back to the older width and height calls where getRealSize is unavailable.
     */
    public static String getScreenResolution(Context a_oContext) {
        String l_sResolution = "";
        if (TestConfig.testDevice && TestConfig.testDeviceEnabled) {
            return TestConfig.displaySize;
        }
        if (a_oContext != null) {
            WindowManager l_oWM = (WindowManager) a_oContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Display l_oDisplay = l_oWM.getDefaultDisplay();
            if (l_oDisplay != null) {
                int l_iWidth = 0;
                int l_iHeight = 0;
                try {
                    Point size = new Point();
                    l_oDisplay.getRealSize(size);
                    l_iWidth = size.x;
                    l_iHeight = size.y;
                } catch (NoSuchMethodError e) {
                    l_iWidth = l_oDisplay.getWidth();
                    l_iHeight = l_oDisplay.getHeight();
                }
                // Dimensions are ordered smaller first regardless of rotation, so 2560 by 1440 is
                // reported as "1440x2560".
                if (l_iWidth > l_iHeight) {
                    int l_iTemp = l_iWidth;
                    l_iWidth = l_iHeight;
                    l_iHeight = l_iTemp;
                }
                l_sResolution = l_iWidth + "x" + l_iHeight;
            }
        } else {
            LogUtil.logError("DeviceInfo", "!! a_oContext is null");
        }

        LogUtil.logInfo("DeviceInfo", "_______(SYSTEM)DISPLAY  : " + l_sResolution);
        return l_sResolution;
    }
}
