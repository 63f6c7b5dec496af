/*
 * Keeps one process-wide manager that builds the account service base URL from the service info's
 * country and development mode, and holds the signed-in account in memory, backed by a single
 * record in EmpDao. initialize must run after the service info is set. It builds the base URL,
 * reads the record once into storedAccount, rebuilds accountInfo from it and adopts the stored
 * OAuth URL. setAccountInfo and updateAccessToken write a new record through the DAO and replace
 * both the cached record and accountInfo, while clear wipes the record. Every getStored accessor
 * reads only the cached record, never the database.
 */
package com.lge.auth;

import android.accounts.Account;
import android.content.Context;

// Keeps the service and account state of the EMP SDK in sync with the stored account data
class EmpAccountManager {

    private final String logTag = EmpAccountManager.class.getSimpleName();

    /**
     * Shared manager, created by the first getInstance call and kept for the life of the process.
     */
    private static EmpAccountManager instance;
    private Context context;

    private Account account = null;     // Android Account object
    /**
     * In-memory account, built by loadStoredAccount or setAccountInfo; updateAccessToken writes
     * nothing while it is null.
     */
    private AccountInfo accountInfo = null;
    /**
     * Supplies the country, language and development mode for the base URL; it may be null until
     * set, and then initialize throws.
     */
    private ServiceInfo serviceInfo = null;

    private EmpDao dao;
    /**
     * Last account record read from or written through the DAO; it is null before initialize,
     * after clear, or when the database holds no row.
     */
    private EmpDao.AccountData storedAccount;
    /**
     * These are defaults. initialize replaces both, and the OAuth URL becomes the stored one,
     * which is null when no record exists.
     */
    private String oauthUrl = "https://qa-emp-oauth.example";
    private String baseUrl = "https://qt-kr.webapp.example/membership-mobile-webapp";

    /**
     * Stores the service info without checking it and obtains the shared DAO, which also opens the
     * database helper.
     */
    private EmpAccountManager(Context context, ServiceInfo serviceInfo) {
        this.context = context;
        setServiceInfo(serviceInfo);
        EmpLog.logDebug(logTag, "create EmpDao");
        dao = EmpDao.getInstance(this.context);
    }

    /**
     * Get the instance of the EMP interface
     *
     * @return instance of the EMP
     */
    static synchronized EmpAccountManager getInstance(Context context, ServiceInfo serviceInfo) {
        // Arguments are used only on the first call; later calls return the existing manager
        // unchanged, even if they pass another context or service info.
        if (instance == null) {
            instance = new EmpAccountManager(context, serviceInfo);
        }

        return instance;
    }

    /**
     * base url changed sync with country
     *
     * @throws EmpException
     */
    synchronized void initialize() throws EmpException {
        EmpLog.logDebug(logTag, String.format("initialize(%s)", serviceInfo));
        if (serviceInfo == null) {
            // Error code 1000 is thrown before any field changes, so a failed call leaves the base
            // URL and the cached record as they were.
            throw new EmpException(1000);
        }
        EmpLog.logDebug(logTag, String.format("mServiceInfo is not null"));
        baseUrl = serviceInfo.getDevelopmentMode().equals(ServiceInfo.DevelopmentMode.QA.getValue())
                ? "https://qt-" + serviceInfo.getCountry() + ".m.account.example"
                : "https://" + serviceInfo.getCountry() + ".m.account.example";

        // The record must be read first, because loadStoredAccount and getStoredOauthUrl only see
        // storedAccount.
        storedAccount = dao.getAccountData();
        // Its return value is ignored; the call is made for its side effect of filling accountInfo
        // from the record just read.
        loadStoredAccount();

        setOAuthUrl(getStoredOauthUrl());
        EmpLog.logDebug(logTag, String.format("initialize(%s, %s)", baseUrl, oauthUrl));
    }

    /**
     * Set configuration information for the client to use
     *
     * @param serviceInfo
     */
    synchronized void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setOAuthUrl(String url) {
        EmpLog.logDebug(logTag, "setOAuthUrl: " + url);
        this.oauthUrl = url;
    }

    /**
     * country, language changed sync base url changed
     *
     * @param country
     * @param language
     */
    synchronized void setCountryAndLanguage(String country, String language) {
        // Requires service info to be set. The base URL is rebuilt the same way as in initialize
        // so it follows the new country.
        serviceInfo.setCountry(country);
        serviceInfo.setLanguage(language);
        baseUrl = serviceInfo.getDevelopmentMode().equals(ServiceInfo.DevelopmentMode.QA.getValue())
                ? "https://qt-" + serviceInfo.getCountry() + ".m.account.example"
                : "https://" + serviceInfo.getCountry() + ".m.account.example";
    }

    /**
     * Rebuilds the account information from the stored account data when the stored token differs from it.
     * @return
     */
    synchronized AccountInfo loadStoredAccount() {
        // With no cached record, or one without user info, this returns null at once and leaves
        // any held accountInfo untouched.
        if (getStoredUserInfo()==null){ return null; }
        String storedUserNumber = getStoredUserNumber();
        String storedToken = getStoredToken();
        String storedUserId = getStoredUserInfo();
        String storedUserIdType = getStoredType();
        String storedThirdId = getStoredThirdPartyId();
        String syncTime       = getStoredSyncTime();
        String refreshToken = getStoredRefreshToken();
        String registeredTime = getStoredTokenRegisteredTime();
        int expiresIn         = getStoredExpiresIn();
        // This local shadows the field, so a rebuilt account takes the stored OAuth URL rather
        // than the current one.
        String oauthUrl       = getStoredOauthUrl();
        String firstName = getStoredFirstName();
        String lastName = getStoredLastName();
        String countryCode = getStoredCountryCode();
        String bday = getStoredBDay();
        int age = getStoredAge();

        // The token is masked, so the log only shows whether it is null.
        EmpLog.logDebug(logTag, "storedToken: " + (storedToken == null ? null : "***") + ", mAccountInfo: " + accountInfo);
        // Rebuilds only when a stored token exists and either no account is held or the held
        // access token differs. Example: held token A with stored token B rebuilds; stored A, or
        // stored null, returns the held object unchanged.
        if (accountInfo == null && storedToken != null || accountInfo != null && storedToken != null
                && !storedToken.equals(accountInfo.getAccessToken())) {
            accountInfo = new AccountInfo(storedUserNumber, storedUserId, storedUserIdType, storedThirdId, syncTime,
                    oauthUrl);
            if (storedToken != null) {
                accountInfo.setAccessToken(storedToken);
            }
            if (refreshToken != null) {
                accountInfo.setRefreshToken(refreshToken);
            }

            if (registeredTime != null) {
                accountInfo.setRegisteredTime(registeredTime);
            }
            // An expiry of 0 counts as unset, so none is applied; age below is copied even when it
            // is 0.
            if (expiresIn != 0) {
                accountInfo.setExpiresIn(expiresIn);
            }
            if (firstName != null) {
                accountInfo.setFirstName(firstName);
            }
            if (lastName != null) {
                accountInfo.setLastName(lastName);
            }
            if (countryCode != null) {
                accountInfo.setCountryCode(countryCode);
            }
            if (bday != null) {
                accountInfo.setBirthDay(bday);
            }
            accountInfo.setAge(age);
        }
        return accountInfo;
    }
    /**
     * Stores the new tokens with the current account information and reloads it.
     *
     * @param refreshToken
     * @param accessToken
     * @param accessTokenRegisteredTime
     * @param expiresIn
     */
    synchronized AccountInfo updateAccessToken(String refreshToken, String accessToken, String accessTokenRegisteredTime, int expiresIn) {
        String.format("updateAccessToken(%s, %s)", refreshToken, accessToken);
        // With no account held, nothing is written and null is returned.
        if (this.accountInfo != null) {
            // Profile fields are copied from the held account, so only the tokens, the registered
            // time and the expiry change.
            setAccountInfo(accountInfo.getUserNo(),this.accountInfo.getDisplayUserId(),this.accountInfo.getUserIdType(),
                    this.accountInfo.getThirdPartyId(), accessToken, refreshToken, accessTokenRegisteredTime, expiresIn,
                    this.accountInfo.getFirstName(),this.accountInfo.getLastName(),this.accountInfo.getCountryCode(),
                    this.accountInfo.getBirthDay(),this.accountInfo.getAge());
            // The reload reads the cached record that setAccountInfo just replaced, not the
            // database, so the pending background write does not affect the result.
            accountInfo = loadStoredAccount();
        }
        return this.accountInfo;
    }

    /**
     * Stores the account data and keeps the account information in the accountInfo variable.
     *
     * @return
     */
    synchronized AccountInfo setAccountInfo(String userNumber, String userInfo, String syncTime, String thirdPartyId, String accessToken, String refreshToken,
                                        String tokenRegisteredTime, int expiresIn, String firstName, String lastName, String countryCode, String bday, int age) {
        // Both tokens are masked in the log.
        EmpLog.logDebug(logTag, String.format("setAccountInfo(%s, %s, %s, %s, %s, %s, %s, %s)", accessToken == null ? null : "***", userInfo, syncTime,
                thirdPartyId, refreshToken == null ? null : "***", getOAuthUrl(),tokenRegisteredTime,expiresIn));
        // The DAO returns its record at once and saves the row in the background, so storedAccount
        // holds the new values before the row is written.
        storedAccount = dao.setMyAccount(userNumber,userInfo, "com.lge.emp", accessToken, refreshToken, tokenRegisteredTime, expiresIn,
                getOAuthUrl(), syncTime, thirdPartyId, firstName, lastName, countryCode, bday, age);
        // A fresh object replaces the held one. Null strings below become empty strings here,
        // while the DAO record keeps null tokens as null.
        accountInfo = new AccountInfo(userNumber, userInfo, syncTime, thirdPartyId, "com.lge.emp", getOAuthUrl());
        if (accessToken != null) {
            accountInfo.setAccessToken(accessToken);
        } else {
            accountInfo.setAccessToken("");
        }
        if (refreshToken != null) {
            accountInfo.setRefreshToken(refreshToken);
        } else {
            accountInfo.setRefreshToken("");
        }
        if (firstName == null) {
            accountInfo.setFirstName("");
        } else {
            accountInfo.setFirstName(firstName);
        }
        if (lastName == null) {
            accountInfo.setLastName("");
        } else {
            accountInfo.setLastName(lastName);
        }
        if (countryCode == null) {
            accountInfo.setCountryCode("");
        } else {
            accountInfo.setCountryCode(countryCode);
        }
        if (bday == null) {
            accountInfo.setBirthDay("");
        } else {
            accountInfo.setBirthDay(bday);
        }
        accountInfo.setAge(age);
        return accountInfo;
    }

    /**
     * Waits for the DAO to delete the row, which runs after any writes queued earlier; afterwards
     * every getStored accessor returns null or 0. The held accountInfo keeps its value.
     */
    public synchronized void clear() {
        EmpLog.logDebug(logTag, "clear()");
        account = null;
        storedAccount = null;
        dao.clearAccountData();
    }

    public synchronized ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    String getOAuthUrl() {
        EmpLog.logDebug(logTag, "getOAuthUrl: " + oauthUrl);
        return oauthUrl;
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns the service info's access token, so the service info must be set first.
     */
    public synchronized String getServiceId() {
        return serviceInfo.getAccessToken();
    }

    /**
     * This and the getStored accessors below read only the cached record; with no record they
     * return null, or 0 for the int fields.
     */
    public synchronized String getStoredUserNumber() {
        return storedAccount == null ? null : storedAccount.userNumber;
    }

    public synchronized String getStoredUserInfo() {
        return storedAccount == null ? null : storedAccount.userInfo;
    }

    public synchronized String getStoredSyncTime() {
        return storedAccount == null ? null : storedAccount.syncTime;
    }

    public synchronized String getStoredToken() {
        return storedAccount == null ? null : storedAccount.token;
    }

    public synchronized String getStoredRefreshToken() {
        return storedAccount == null ? null : storedAccount.refreshToken;
    }

    public synchronized String getStoredTokenRegisteredTime() {
        if(storedAccount==null){return null;}
        EmpLog.logDebug(logTag, String.format("getStoredTokenRegisteredTime(%s)",storedAccount.tokenRegisteredTime));
        return storedAccount.tokenRegisteredTime;
    }
    /**
     * A result of 0 means no record, and loadStoredAccount treats 0 as no expiry.
     */
    public synchronized int getStoredExpiresIn() {
        if(storedAccount==null){return 0;}
        EmpLog.logDebug(logTag, String.format("getStoredExpiresIn(%s)",storedAccount.expiresIn));
        return storedAccount.expiresIn;
    }
    public synchronized String getStoredOauthUrl() {
        if (storedAccount == null) {
            return null;
        }
        EmpLog.logDebug(logTag, String.format("getStoredOauthUrl(%s)", storedAccount.oauthUrl));
        return storedAccount.oauthUrl;
    }
    synchronized String getStoredType() {
        if (storedAccount == null) {
            return null;
        }
        EmpLog.logDebug(logTag, String.format("getStoredType(%s)", storedAccount.type));
        return storedAccount.type;
    }
    synchronized String getStoredThirdPartyId() {
        if (storedAccount == null) {
            return null;
        }
        EmpLog.logDebug(logTag, String.format("getStoredThirdPartyId(%s)", storedAccount.thirdPartyId));
        return storedAccount.thirdPartyId;
    }
    synchronized String getStoredFirstName() {
        if (storedAccount == null) {
            return null;
        }
        EmpLog.logDebug(logTag, String.format("getStoredFirstName(%s)", storedAccount.firstName));
        return storedAccount.firstName;
    }
    synchronized String getStoredLastName() {
        if (storedAccount == null) {
            return null;
        }
        EmpLog.logDebug(logTag, String.format("getStoredLastName(%s)", storedAccount.lastName));
        return storedAccount.lastName;
    }
    synchronized String getStoredCountryCode() {
        if (storedAccount == null) {
            return null;
        }
        EmpLog.logDebug(logTag, String.format("getStoredCountryCode(%s)", storedAccount.countryCode));
        return storedAccount.countryCode;
    }
    synchronized String getStoredBDay() {
        if (storedAccount == null) {
            return null;
        }
        EmpLog.logDebug(logTag, String.format("getStoredBDay(%s)", storedAccount.bday));
        return storedAccount.bday;
    }
    /**
     * Returns 0 when there is no record; the stored age is copied into AccountInfo even when it is
     * 0.
     */
    synchronized int getStoredAge() {
        if (storedAccount == null) {
            return 0;
        }
        EmpLog.logDebug(logTag, String.format("getStoredAge(%d)", storedAccount.age));
        return storedAccount.age;
    }
}
