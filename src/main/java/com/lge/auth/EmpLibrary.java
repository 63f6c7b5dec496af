/*
 * Singleton entry point for an account sign-in flow: it builds the web page URLs a client opens,
 * turns the page's callback response into an AccountInfo, and exposes session and account lookups
 * through the shared store and api objects. initialize() must run first, since it generates the
 * random state that authorization-code URLs carry and that parseResponse requires to match.
 * login() picks one of two parsers by grant type: parseToken reads tokens straight from the
 * response, parseResponse exchanges a code for tokens; both fetch the user profile and save the
 * account through store.
 */
package com.lge.auth;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpLibrary
{
	/**
	 * Fixed callback target used by the URL builders whenever the grant type is not authorization
	 * code.
	 */
	private static final String OAUTH_BACKEND_URL = "http://emp-lib.example/emp-auth";

	public static String thirdPartyIdKey = "thirdPartyId";
	private static EmpLibrary instance;
	/**
	 * These static fields are reassigned by the constructor, which getInstance runs only while no
	 * instance is cached.
	 */
	private static EmpAccountManager store;
	private static EmpClient api;
	private static FlagHolder flags;
	private static Context context;
	/**
	 * Random value from initialize(); while it is empty, parseResponse rejects every response with
	 * code 520.
	 */
	private String state = "";
	public static String sessionHeader = "X-emp_session";
	
	/**
	 * Created on the first createSession call and reused afterwards.
	 */
	private AuthSession authSession = null;
	
    private EmpLibrary(Context context, ServiceInfo info, Boolean loggable)
    {
        // Only the first Context is kept, even if a later constructor call passes a different one.
        if ( EmpLibrary.context == null )
        {
            EmpLibrary.context = context;
        }
        
        store = EmpAccountManager.getInstance(context, info);
        api = EmpClient.getInstance(context, info);
        flags = new FlagHolder();
        // The Boolean is unboxed here; getInstance passes a primitive, so it is never null on that
        // path.
        EmpLog.loggable = loggable;
    }

    /**
     * Reads the nested account object: identity from userNo, userIDType, displayUserID and the
     * first thirdPartyIDList entry of the first userIDList item, plus optional profile fields
     * URL-decoded with defaults. It saves them through store with empty tokens and expiresIn 0 and
     * returns the AccountInfo store gives back. A null argument gives code 520; JSON or encoding
     * errors give 5000.
     */
    private AccountInfo parseAccountInfo(JSONObject account) throws EmpException
    {
        final String userId, thirdPartyId, timestamp, thirdPartyType;
        String lastName, firstName, countryCode, birthDay;
        int    age;

        try
        {
            if (account == null)
            {
                throw new EmpException(520);
            }

            // 1. UserID
            JSONArray userIdArray = account.getJSONObject("account").getJSONArray("userIDList");
            // An empty userIDList makes getJSONObject(0) throw JSONException, reported as code
            // 5000.
            JSONObject firstUserId = userIdArray.getJSONObject(0);

            EmpLog.logInfo("EMPLibrary", String.format("firstUserId = %s",  firstUserId.toString()));

            // A missing or JSON-null thirdPartyIDList leaves thirdPartyId null rather than
            // failing.
            if (!firstUserId.isNull("thirdPartyIDList"))
            {
                thirdPartyId = firstUserId
                        .getJSONArray("thirdPartyIDList").getJSONObject(0)
                        .getString("thirdPartyID");
            }
            else
            {
                thirdPartyId = null;
            }
            // The value of displayUserID is held in the variable timestamp and passed on as the
            // display user id.
            userId = account.getJSONObject("account").getString("userNo");
            thirdPartyType = account.getJSONObject("account").getString("userIDType");
            timestamp = account.getJSONObject("account").getString("displayUserID");

            if (!account.getJSONObject("account").isNull("firstName"))
            {
                // URL decoding turns + into a space and %XX escapes into UTF-8 characters, for
                // example Kim%2BLee becomes Kim+Lee and Kim+Lee becomes Kim Lee.
                firstName = URLDecoder.decode(account.getJSONObject("account").getString("firstName"), "UTF-8");
            }
            else
            {
                firstName = "";
                EmpLog.logDebug("EMPLibrary", "account does not have firstName");
            }
            if (!account.getJSONObject("account").isNull("lastName"))
            {
                lastName = URLDecoder.decode(account.getJSONObject("account").getString("lastName"), "UTF-8");
            }
            else
            {
                lastName = "";
                EmpLog.logDebug("EMPLibrary", "account does not have lastName");
            }
            if (!account.getJSONObject("account").isNull("country"))
            {
                countryCode = URLDecoder.decode(account.getJSONObject("account").getString("country"), "UTF-8");
            }
            else
            {
                countryCode = "";
            }
            if (!account.getJSONObject("account").isNull("dateOfBirth"))
            {
                birthDay = URLDecoder.decode(account.getJSONObject("account").getString("dateOfBirth"), "UTF-8");
            }
            else
            {
                birthDay = "";
            }
            if (!account.getJSONObject("account").isNull("age"))
            {
                // The age arrives as a string, for example 27 becomes the int 27; a non-numeric
                // value throws NumberFormatException, which neither catch block here handles.
                age = Integer.valueOf(URLDecoder.decode(account.getJSONObject("account").getString("age"), "UTF-8")).intValue();
            }
            else
            {
                age = 0;
            }
            // Tokens, registered time and expiresIn are passed empty or 0; parseResponse fills
            // them in afterwards.
            AccountInfo accInfo =  store.setAccountInfo(userId, timestamp, thirdPartyType, thirdPartyId, "", "", "", 0, firstName, lastName, countryCode, birthDay, age);
            return accInfo;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            throw new EmpException(5000);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            throw new EmpException(5000);
        }
    }

	// Returns the cached instance if there is one, otherwise a new instance.
	public static EmpLibrary getInstance(Context context, ServiceInfo info, boolean loggable)
	{
		// Once an instance is cached, the context, info and loggable arguments of later calls are
		// ignored.
		if (instance != null)
		{
			return instance;
		}
		instance = new EmpLibrary(context, info, loggable);
		return instance;
	}

	/**
	 * Handles the password grant: the response is an ampersand-separated string such as
	 * access_token=A&refresh_token=R&oauth2_backend_url=U&homevuChk=Y, and its tokens are used
	 * directly with no code exchange.
	 */
	private AccountInfo parseToken(String response) throws EmpException
    {
        String accessToken, refreshToken, oauthUrl;
        AccountInfo accInfo = null;
        String userId, thirdPartyId, timestamp, thirdPartyType, countryCode, birthDay, firstName, lastName;
        int    age;
        try
        {
            EmpLog.logInfo("EMPLibrary", "parseToken : token received");
            // parsing response
            String[] pairs = response.split("&");
            EmpLog.logDebug("EMPLibrary", "[Emp tokens] in url length=" + pairs.length);

            // At least three pairs are required before any key is checked; a=1&b=2 splits into two
            // and fails with 5000.
            if (pairs.length < 3)
            {
                throw new EmpException(5000);
            }

            Map<String, String> params = new HashMap<String, String>();
            for (String pair : pairs) 
            {
            	// The limit of 2 keeps any = inside a value, so k=a=b maps k to a=b; a pair
            	// without = maps to an empty value, and a repeated key keeps its last value.
            	// Values are not URL-decoded here.
            	String[] tmp = pair.split("=", 2);
            	params.put(tmp[0], tmp.length > 1 ? tmp[1] : "");
            }
            
            accessToken = params.containsKey("access_token") ? params.get("access_token") : "";
            refreshToken = params.containsKey("refresh_token") ? params.get("refresh_token") : "";
            oauthUrl = params.containsKey("oauth2_backend_url") ? params.get("oauth2_backend_url") : "";
            String homevuChk = params.containsKey("homevuChk") ? params.get("homevuChk") : "N";

            // Access token, refresh token and backend URL must all be non-empty, otherwise code
            // 520.
            if (accessToken.isEmpty() || refreshToken.isEmpty() || oauthUrl.isEmpty())
            {
                throw new EmpException(520);
            }

            EmpLog.logDebug("EMPLibrary", String.format("parseToken : oauthurl is %s , homevuChk is %s", oauthUrl, homevuChk));

            // The backend URL is saved before the profile fetch, so it stays stored even if a
            // later step fails.
            store.setOAuthUrl(oauthUrl);

            // Only an exact Y enables the flag; a missing homevuChk defaults to N and disables it.
            if ("Y".equals(homevuChk))
            {
                flags.setEnabled(true);
            }
            else
            {
                flags.setEnabled(false);
            }

            // A null profile gives code 520.
            JSONObject account = api.getUserProfile(accessToken);
            if(account == null)
            {
                throw new EmpException(520);
            }
            
            // 1. UserID
            JSONArray userIdArray = account.getJSONObject("account")
                    .getJSONArray("userIDList");
            JSONObject firstUserId = userIdArray.getJSONObject(0);

            EmpLog.logInfo("EMPLibrary", String.format("firstUserId = %s",  firstUserId.toString()));

            // This extraction repeats parseAccountInfo step for step, so a change to the profile
            // format must be made in both places.
            if (!firstUserId.isNull("thirdPartyIDList"))
            {
                thirdPartyId = firstUserId
                        .getJSONArray("thirdPartyIDList").getJSONObject(0)
                        .getString("thirdPartyID");
            }
            else
            {
                thirdPartyId = null;
            }
            userId = account.getJSONObject("account").getString("userNo");
            thirdPartyType = account.getJSONObject("account").getString("userIDType");
            timestamp = account.getJSONObject("account").getString("displayUserID");

            if (!account.getJSONObject("account").isNull("firstName"))
            {
                firstName = URLDecoder.decode(account.getJSONObject("account").getString("firstName"), "UTF-8");
            }
            else
            {
                firstName = "";
                EmpLog.logDebug("EMPLibrary", "account does not have firstName");
            }
            if (!account.getJSONObject("account").isNull("lastName"))
            {
                lastName = URLDecoder.decode(account.getJSONObject("account").getString("lastName"), "UTF-8");
            }
            else
            {
                lastName = "";
                EmpLog.logDebug("EMPLibrary", "account does not have lastName");
            }
            if (!account.getJSONObject("account").isNull("country"))
            {
                countryCode = URLDecoder.decode(account.getJSONObject("account").getString("country"), "UTF-8");
            }
            else
            {
                countryCode = "";
            }

            if (!account.getJSONObject("account").isNull("dateOfBirth"))
            {
                birthDay = URLDecoder.decode(account.getJSONObject("account").getString("dateOfBirth"), "UTF-8");
            }
            else
            {
                birthDay = "";
            }

            if (!account.getJSONObject("account").isNull("age"))
            {
                age = Integer.valueOf(URLDecoder.decode(account.getJSONObject("account").getString("age"), "UTF-8")).intValue();
            }
            else
            {
                age = 0;
            }

            // Registered time is stored empty and expiresIn 0 on this path, since it reads
            // neither.
            accInfo = store.setAccountInfo(userId, timestamp, thirdPartyType, thirdPartyId, accessToken, refreshToken, "", 0, firstName, lastName, countryCode, birthDay, age);

        }
        catch (JSONException e)
        {
            e.printStackTrace();

            throw new EmpException(5000);
        }
        catch (EmpException e)
        {
            // EmpException is rethrown unchanged to keep its code; any other exception, such as a
            // NullPointerException from a null response or a bad age value, becomes 5000.
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new EmpException(5000);
        }

        return accInfo;
    }

	/**
	 * Handles the authorization-code grant: the response looks like
	 * code=C&state=S&user_number=N&oauth2_backend_url=U, its state must match the one from
	 * initialize, and the code is exchanged through api for tokens before the profile is fetched.
	 */
	private AccountInfo parseResponse(String response) throws EmpException
	{
		String accessToken, refreshToken, registeredTime, oauthUrl;
		int expiresIn;
		AccountInfo accInfo = null;
		
		try
		{
			Log.i("EMPLibrary", "parseResponse : response received");
			
			Log.i("EMPLibrary", "parseResponse : response decoded");
			// parsing response
			String[] pairs = response.split("&");
			Log.d("EMPLibrary", "[Emp parseResponse] in url length=" + pairs.length);
			
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : pairs)
			{
				// Without a limit, a=b=c splits into three parts and only b is kept; a pair with
				// no = throws ArrayIndexOutOfBoundsException, reported as 5000. Keys and values
				// are URL-decoded, unlike in parseToken.
				String[] tmp = pair.split("=");
				params.put(URLDecoder.decode(tmp[0], "UTF-8"), URLDecoder.decode(tmp[1], "UTF-8"));
			}
			
			String response_state = params.containsKey("state") ? params.get("state") : "";
			// A missing state becomes empty and therefore never matches.
			if (state.isEmpty() || !response_state.equals(state))
			{
				throw new EmpException(520);
			}
			
			// A missing code or user_number is passed on as an empty string rather than rejected.
			String code = params.containsKey("code") ? params.get("code") : "";
			String userNumber = params.containsKey("user_number") ? params.get("user_number") : "";
			oauthUrl = params.containsKey("oauth2_backend_url") ? params.get("oauth2_backend_url") : "";
			store.setOAuthUrl(oauthUrl);
			
			JSONObject tokens = api.getToken(code);
			if(tokens == null)
            {
                throw new EmpException(520);
            }
			// getString and getInt throw JSONException on a missing key, which becomes code 5000.
			accessToken = tokens.getString("access_token");
			refreshToken = tokens.getString("refresh_token");
			registeredTime = tokens.getString("registered_time");
			expiresIn = tokens.getInt("expires_in");
			Log.d("EMPLibrary", "registered Time is " + registeredTime + " expires in is " + expiresIn);
			
			// Tokens are saved with only the user number before the profile call, so they remain
			// stored if the profile step fails.
			store.setAccountInfo(userNumber, "", "", "", accessToken, refreshToken, registeredTime, expiresIn, "", "", "", "", 0);
			JSONObject account = api.getUserProfile(accessToken);
			
			// parseAccountInfo saves the account with empty tokens, so the token fields are set on
			// the returned object and saved again below to overwrite that.
			accInfo = parseAccountInfo(account);
			accInfo.setAccessToken(accessToken);
			accInfo.setRefreshToken(refreshToken);
			accInfo.setRegisteredTime(registeredTime);
			accInfo.setExpiresIn(expiresIn);
			accInfo.setOauthUrl(oauthUrl);
			
			store.setAccountInfo(accInfo.getUserNo(), accInfo.getDisplayUserId(), accInfo.getUserIdType(), accInfo.getThirdPartyId(), accInfo.getAccessToken(), accInfo.getRefreshToken(), accInfo.getRegisteredTime(), accInfo.getExpiresIn(), accInfo.getFirstName(), accInfo.getLastName(), accInfo.getCountryCode(), accInfo.getBirthDay(), accInfo.getAge());
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			
			throw new EmpException(5000);
		}
		catch (EmpException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new EmpException(5000);
		}
		
		return accInfo;
	}

	private String generateState()
	{
		// A UUID string has 36 characters including four hyphens, so the state is 32 hex
		// characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * Rebuilds all URLs on every call, but only the sign-in and edit URLs are written into an
	 * existing session; the delete, join, terms-update and callback URLs keep the values from the
	 * first call.
	 */
	public synchronized AuthSession createSession(String account)
	{
		
		String signURL = buildSignInUrl(account);	
		String editURL = buildEditInfoUrl(account);
        String termsURL = buildTermsUpdateUrl(account);
        String callBackURL = store.getServiceInfo().getRedirectUri();

        if(authSession == null) {
            authSession = new AuthSession(signURL, buildDeleteAccountUrl(), buildJoinTermsUrl(), 
            								termsURL, editURL, callBackURL);
        }
        
        authSession.setSignInUrl(signURL);
        authSession.setEditInfoUrl(editURL);
		
		return authSession;
	}

	public AuthSession createSessionWithSettings(String account, String country, String language)
	{
		// Stored before createSession so the new country and language appear in the URLs it
		// builds.
		store.setCountryAndLanguage(country, language);
		return createSession(account);
	}

	public void initialize()
	{
		EmpLog.logDebug("EMPLibrary", "initialize..()");
		
		try
		{
			// If store.initialize throws, the exception is only printed and state keeps its
			// previous value, empty on first use.
			store.initialize();
			state = generateState();
			// The same state value is also handed to the service info.
			store.getServiceInfo().setAuthCode(state);
			EmpLog.logDebug("EMPLibrary", "stateVal is " + state);
		}
		catch (EmpException e)
		{
			e.printStackTrace();
		}
	}

	public AccountInfo getAccountInfo() throws EmpException
	{
		EmpLog.logDebug("EMPLibrary", "Emp.getAccountInfo()");	
		return api.getAccountInfo();
	}

	public synchronized AccountInfo login(String response) throws EmpException
	{
		AccountInfo accInfo = null;

		// Called on the main thread it throws code 6001; both parse paths call api methods in
		// line.
		if (Looper.getMainLooper().equals(Looper.myLooper()))
		{
			throw new EmpException(6001);
		}

		// The password grant type reads tokens from the response; every other grant type goes
		// through the code exchange.
		if(store.getServiceInfo().getGrantType() == ServiceInfo.GrantType.PASSWORD_GRANT_TYPE.getValue())
		{
			accInfo = parseToken(response);
		}
		else
		{
			accInfo = parseResponse(response);
		}
		return accInfo;
	}

	/**
	 * Query values are appended as they are, without URL encoding; for example country US and
	 * language en start the query with ?country=US&language=en.
	 */
	String buildSignInUrl(String userID)
	{
		String channelId = store.getServiceId();
		ServiceInfo info = store.getServiceInfo();
		StringBuilder builder = null;

		// This log line is formatted separately and always shows the fixed backend callback, so it
		// can differ from the URL returned.
		EmpLog.logDebug("EMPLibrary", String.format(store.getBaseUrl() + "/login/sign_in?country=%s&language=%s&svcCode=%s&authSvr=oauth2&client_id=%s&division=%s&callbackUrl=%s", info.getCountry(), info.getLanguage(), 
				info.getServiceCode(), info.getApplicationKey(), channelId, OAUTH_BACKEND_URL));
		
		builder = new StringBuilder(store.getBaseUrl() + "/login/sign_in");
		builder.append("?country=");
		builder.append(info.getCountry());
		builder.append("&language=");
		builder.append(info.getLanguage());
		builder.append("&svcCode=");
		builder.append(info.getServiceCode());
		builder.append("&authSvr=oauth2&client_id=");
		builder.append(info.getApplicationKey());
		
		// The division parameter is left out when the store has no service id.
		if (channelId != null)
		{
			builder.append("&division=");
			builder.append(channelId);
		}

		// Authorization-code mode adds the state and the service info's redirect URI; other modes
		// call back to the fixed backend URL.
		if (info.getGrantType() == ServiceInfo.GrantType.AUTHORIZATION_CODE_TYPE.getValue())
		{
			builder.append("&state=");
			builder.append(state);
			builder.append("&callbackUrl=");
			builder.append(info.getRedirectUri());
		} 
		else
		{
			builder.append("&callbackUrl=");
			builder.append(OAUTH_BACKEND_URL);
		}

		// set_userid is added only for a non-empty user id.
		if ( userID != null && !TextUtils.isEmpty(userID) )
		{
			builder.append("&set_userid=");
			builder.append(userID);
		}

		EmpLog.logDebug("EMPLibrary", builder.toString());

		return builder.toString();
	}

	public synchronized void clearSession()
	{
		// Only the store is cleared; state and the cached session are left as they are.
		store.clear();
	}

	// 공개 API
	public String getEmpSession() throws EmpException
	{
		EmpLog.logDebug("EMPLibrary", "Emp.getEmpSession()");
		return api.getEmpSession();
	}


	/**
	 * Unlike the sign-in URL, set_userid is always appended, so a null user id appears as the text
	 * null.
	 */
	String buildEditInfoUrl(String userID)
	{
		String channelId = store.getServiceId();
		ServiceInfo info = store.getServiceInfo();
		StringBuilder builder = null;
		
		EmpLog.logDebug("EMPLibrary", 
				String.format(store.getBaseUrl() + "/member/edit_info_confirm_password?country=%s&language=%s&set_userid=%s&show_3rd_party_login=Y&show_add_services=Y&show_select_country=N&division=%s&callbackUrl=%s", 
						info.getCountry(), info.getLanguage(), info.getServiceCode(), userID, channelId, OAUTH_BACKEND_URL));
		
		builder = new StringBuilder(store.getBaseUrl() + "/member/edit_info_confirm_password");
		builder.append("?country=");
		builder.append(info.getCountry());
		builder.append("&language=");
		builder.append(info.getLanguage());
		builder.append("&svcCode=");
		builder.append(info.getServiceCode());
		builder.append("&set_userid=");
		builder.append(userID);
		builder.append("&show_3rd_party_login=Y&show_add_services=N&show_select_country=Y");
		
		if (channelId != null)
		{
			builder.append("&division=");
			builder.append(channelId);
		}

		if (info.getGrantType() == ServiceInfo.GrantType.AUTHORIZATION_CODE_TYPE.getValue())
		{
			builder.append("&state=");
			builder.append(state);
			builder.append("&callbackUrl=");
			builder.append(info.getRedirectUri());
		} 
		else
		{
			builder.append("&callbackUrl=");
			builder.append(OAUTH_BACKEND_URL);
		}

		// Edit URLs also carry the user id type that store reports.
		builder.append("&user_id_type=");
		builder.append(store.getStoredType());
		
		EmpLog.logDebug("EMPLibrary", builder.toString());

		return builder.toString();
	}
	
	public int getVersion()
	{
	    return 13;
	}
	
	/**
	 * Builds the same query as the edit URL, on the terms-update path and without user_id_type.
	 */
	String buildTermsUpdateUrl(String userID)
	{
		String channelId = store.getServiceId();
		ServiceInfo info = store.getServiceInfo();
		StringBuilder builder = null;

		
    	EmpLog.logDebug("EMPLibrary", 
				String.format(store.getBaseUrl() + "/login/terms_update?country=%s&language=%s&&svcCode=%s&set_userid=%s&show_3rd_party_login=Y&show_add_services=Y&show_select_country=N&division=%s&callbackUrl=%s", 
						info.getCountry(), info.getLanguage(), info.getServiceCode(), userID, channelId, OAUTH_BACKEND_URL));

		builder = new StringBuilder(store.getBaseUrl() + "/login/terms_update");
		builder.append("?country=");
		builder.append(info.getCountry());
		builder.append("&language=");
		builder.append(info.getLanguage());
		builder.append("&svcCode=");
		builder.append(info.getServiceCode());
		builder.append("&set_userid=");
		builder.append(userID);
		builder.append("&show_3rd_party_login=Y&show_add_services=N&show_select_country=Y");
		
		if (channelId != null)
		{
			builder.append("&division=");
			builder.append(channelId);
		}

		if (info.getGrantType() == ServiceInfo.GrantType.AUTHORIZATION_CODE_TYPE.getValue())
		{
			builder.append("&state=");
			builder.append(state);
			builder.append("&callbackUrl=");
			builder.append(info.getRedirectUri());
		} 
		else
		{
			builder.append("&callbackUrl=");
			builder.append(OAUTH_BACKEND_URL);
		}
		
		EmpLog.logDebug("EMPLibrary", builder.toString());
		
		return builder.toString();
	}
	
	/**
	 * Builds a sign-in style query on the delete-account path, with client_id but no user id.
	 */
	String buildDeleteAccountUrl()
	{
		String channelId = store.getServiceId();
		ServiceInfo info = store.getServiceInfo();
		StringBuilder builder = null;
		
		EmpLog.logDebug("EMPLibrary", 
				String.format(store.getBaseUrl() + "/member/delete_account_intro?country=%s&language=%s&svcCode=%s&authSvr=oauth2&client_id=%s&division=%s&callbackUrl=%s", 
						info.getCountry(), info.getLanguage(), info.getServiceCode(), info.getApplicationKey(), channelId, OAUTH_BACKEND_URL));
		
		builder = new StringBuilder(store.getBaseUrl() + "/member/delete_account_intro");
		builder.append("?country=");
		builder.append(info.getCountry());
		builder.append("&language=");
		builder.append(info.getLanguage());
		builder.append("&svcCode=");
		builder.append(info.getServiceCode());
		builder.append("&authSvr=oauth2&client_id=");
		builder.append(info.getApplicationKey());
		
		if (channelId != null)
		{
			builder.append("&division=");
			builder.append(channelId);
		}
		
		if (info.getGrantType() == ServiceInfo.GrantType.AUTHORIZATION_CODE_TYPE.getValue())
		{
			builder.append("&state=");
			builder.append(state);
			builder.append("&callbackUrl=");
			builder.append(info.getRedirectUri());
		} 
		else
		{
			builder.append("&callbackUrl=");
			builder.append(OAUTH_BACKEND_URL);
		}
		
		EmpLog.logDebug("EMPLibrary", builder.toString());
		
		return builder.toString();
	}
	
	/**
	 * The join-terms URL has no state or callback parameter in either grant mode.
	 */
	String buildJoinTermsUrl()
	{
		String channelId = store.getServiceId();
		ServiceInfo info = store.getServiceInfo();
		StringBuilder builder = null;
		
		EmpLog.logDebug("EMPLibrary", 
				String.format(store.getBaseUrl() + "/join/terms?country=%s&language=%s&svcCode=%s&hiddenCheck=Y&division=%s", 
						info.getCountry(), info.getLanguage(), info.getServiceCode(), channelId, OAUTH_BACKEND_URL));
		
		builder = new StringBuilder(store.getBaseUrl() + "/join/terms");
		builder.append("?country=");
		builder.append(info.getCountry());
		builder.append("&language=");
		builder.append(info.getLanguage());
		builder.append("&svcCode=");
		builder.append(info.getServiceCode());
		builder.append("&hiddenCheck=Y");
		
		if (channelId != null)
		{
			builder.append("&division=");
			builder.append(channelId);
		}
		
		EmpLog.logDebug("EMPLibrary", builder.toString());
		
		return builder.toString();
	}
}
