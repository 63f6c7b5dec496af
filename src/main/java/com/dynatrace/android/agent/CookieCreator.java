/*
 * Keeps two JavaScript agent cookie values, dtAdk and dtCookie, in static fields and writes them
 * into the WebView CookieManager for every domain in the shared domain set.
 * setHybridCookiesForJsAgent builds both values from a server ID, a sequence number and a monitor
 * name. restoreCookies writes the stored values again, and deleteCookies overwrites them with
 * empty values. Every write goes through getCookieMgr, which prepares the cookie manager, and is
 * then flushed or synced once. dtCookie is only written in APP_MON mode, and the built and
 * restored dtAdk only when the privacy configuration allows WEB_REQUEST events.
 */
package com.dynatrace.android.agent;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dynatrace.android.agent.conf.AgentMode;
import com.dynatrace.android.agent.util.Utility;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class CookieCreator {

    public static final String COOKIE_DELIMTER = "; ";
    private static final String LOGTAG = Global.LOG_PREFIX + CookieCreator.class.getSimpleName();
    public static final String COOKIE_NAME_JSA = "dtAdk";
    public static final String COOKIE_NAME_JSA_DTC = "dtCookie";
    private static String dtAdk;
    private static String dtCookie;

    /**
     * Every setCookie call writes to each domain in this set, so a cookie set before any domain is
     * added reaches no domain at all.
     */
    public static Set<String> domains = new HashSet<>();

    private CookieCreator() {
    }

    /**
     * Returns false when the domain is already present, because HashSet ignores duplicates.
     */
    static protected boolean addDomainForCookies(String domain) {
        return domains.add(domain);
    }

    /**
     * Only in-memory state is cleared; nothing is written to CookieManager, so cookies already
     * stored there stay until overwritten.
     */
    public static void resetCookiesAndDomains() {
        dtAdk = null;
        dtCookie = null;
        domains = new HashSet<>();
    }

    static void setHybridCookiesForJsAgent(Context context, long jsAgentServerID, long jsAgentServerSeqNo, String monitorName) {
        setADKCookieForJsAgent(context, jsAgentServerID, jsAgentServerSeqNo, monitorName);
        setDTCookieForJsAgent(context, jsAgentServerID, jsAgentServerSeqNo);
    }

    private static void setDTCookieForJsAgent(Context context, long jsAgentServerID, long jsAgentServerSeqNo) {
        // Only add cookie in APP mode
        if (AdkSettings.getInstance().getConfiguration().mode == AgentMode.APP_MON) {
            // For example, ID 7 and sequence number 3 give "7_3", so the cookie written is
            // "dtCookie=7_3".
            dtCookie = String.format(Locale.US, "%d_%d", jsAgentServerID, jsAgentServerSeqNo);
            String cookie = makeCookie(COOKIE_NAME_JSA_DTC, dtCookie);
            setCookie(context, cookie);
        }
    }

    /**
     * Returns the full cookie string. When WEB_REQUEST events must not be collected, it only
     * returns "dtAdk=" without storing or writing anything, so dtAdk keeps its previous value.
     */
    static String setADKCookieForJsAgent(Context context, long jsAgentServerID, long jsAgentServerSeqNo, String monitorName) {
        if (AdkSettings.getInstance().getPrivacyConfiguration().shouldCollectEvent(EventType.WEB_REQUEST)) {
            final String CookiePattern = "%d_%d_%s_m";
            // For example, 7, 3 and "mon" give "7_3_mon_m".
            final String AdkCookieContents = String.format(Locale.US, CookiePattern, jsAgentServerID, jsAgentServerSeqNo, monitorName);
            return setADKCookieForJsAgent(context, AdkCookieContents);
        } else {
            return makeCookie(COOKIE_NAME_JSA, "");
        }
    }

    private static String setADKCookieForJsAgent(Context context, String AdkCookieContents)
    {
        dtAdk = AdkCookieContents;
        String cookie = makeCookie(COOKIE_NAME_JSA, dtAdk);
        setCookie(context, cookie);
        return cookie;
    }

    public static void restoreCookies(Context context) {
        if (AdkSettings.getInstance().getPrivacyConfiguration().shouldCollectEvent(EventType.WEB_REQUEST)) {
            restoreDtAdk(context);
            restoreDtCookie(context);
        }
    }

    private static void restoreDtAdk(Context context) {
        // If dtAdk is null, makeCookie yields "dtAdk=", so an empty cookie is written.
        String cookie = makeCookie(COOKIE_NAME_JSA, dtAdk);
        setCookie(context, cookie);

        if (Global.DEBUG) Utility.zlogI(LOGTAG, "Restoring dtADK cookie: " + dtAdk);
    }

    private static void restoreDtCookie(Context context) {
        // dtCookie should only be restored in APP mode
        if (AdkSettings.getInstance().getConfiguration().mode == AgentMode.APP_MON) {
            String cookie = makeCookie(COOKIE_NAME_JSA_DTC, dtCookie);
            setCookie(context, cookie);

            if (Global.DEBUG) Utility.zlogI(LOGTAG, "Restoring dtCookie cookie: " + dtCookie);
        }
    }

    /**
     * Returns null if any step throws, and setCookie then writes nothing.
     */
    private static CookieManager getCookieMgr(Context context) {

        try {
            // Sync CookieManager and CookieSyncManager
            if (Build.VERSION.SDK_INT < 21) {
                if (context != null)
                    CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance();
            }

            // Ensure cookie manager is set up to accept cookies
            if (! CookieManager.getInstance().acceptCookie())
                CookieManager.getInstance().setAcceptCookie(true);

            return CookieManager.getInstance();
        } catch (Exception ex) {
            if (Global.DEBUG) { Utility.zlogE(LOGTAG, ex.toString());}
        }
        return null;
    }

    /**
     * Cookies are cleared by writing an empty value such as "dtAdk=" rather than by removal, and
     * only for values still held in memory.
     */
    public static void deleteCookies(Context context) {
        // Clear old cookie values and refresh CookieStore
        if (dtAdk != null) {
            dtAdk = null;
            setCookie(context, makeCookie(COOKIE_NAME_JSA, dtAdk));
        }

        if (dtCookie != null) {
            dtCookie = null;
            setCookie(context, makeCookie(COOKIE_NAME_JSA_DTC, dtCookie));
        }
    }

    /**
     * A null value still gives a valid empty cookie, for example ("dtCookie", null) gives
     * "dtCookie=".
     */
    private static String makeCookie(String cookieName, String cookieValue) {
        String cookieContents = cookieName + "=";
        if (cookieValue != null)
            cookieContents += cookieValue;
        return cookieContents;
    }

    // Allows cookies with a "file://" scheme
    public static void allowFileCookies() {
        CookieManager.setAcceptFileSchemeCookies(true);
    }

    private static void setCookie(Context context, String cookie) {
        setCookie(context, cookie, domains);
    }

    /**
     * The flush or sync runs once after the loop, and also when the domain set is empty.
     */
    private static void setCookie(Context context, String cookie, Collection<String> domains) {
        // Get cookie manager
        CookieManager cm = getCookieMgr(context);

        if (cm != null && (cookie != null)) {
            for (String domain : domains) {
                if (Global.DEBUG) { Utility.zlogI(LOGTAG, String.format("acceptCookie:%s cookie:%s domain: %s", cm.acceptCookie(), cookie, domain)); }
                cm.setCookie(domain, cookie);   // set the cookie
            }

            // Sync CookieSyncManager
            if (Build.VERSION.SDK_INT >= 21)
                CookieManager.getInstance().flush();
            else
                CookieSyncManager.getInstance().sync();
        }
    }

    static String getDtAdk() {
        return dtAdk;
    }

    public static String getDtCookie() {
        return dtCookie;
    }
}
