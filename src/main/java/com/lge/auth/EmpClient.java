/*
 * Talks to the OAuth server over HttpURLConnection through one shared instance. It exchanges an
 * authorization code for tokens, checks a stored access token by fetching the user profile,
 * refreshes that token with the stored refresh token when the check fails, and fetches an emp
 * session. Each request first asks the server for its current datetime. It then signs the request
 * path (with its query) plus that datetime using HmacSHA1 and the service secret key, and sends
 * both in headers whose names depend on the configured grant type. Token checks and session
 * fetches run on two separate single-thread executors, and the synchronized caller blocks on each
 * Future. getEmpSession calls getAccountInfo first, so a session is only requested with an account
 * whose token has just been checked or refreshed.
 */
package com.lge.auth;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.dynatrace.android.callback.Callback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth request processor <br>
 * This class takes care of all requests to get a token and the user's profile
 * itself.
 */
class EmpClient {

	/**
	 * Created once by getInstance; later calls return it whatever context and service info they
	 * pass.
	 */
	private static EmpClient instance;

	private JsonHttpClient datetimeFetcher = null;

	private final String  tag = EmpClient.class.getSimpleName();
	private final String 	signatureAlgorithm	= "HmacSHA1";

	/**
	 * tokenExecutor runs CheckTokenTask and sessionExecutor runs EmpSessionTask; each has one
	 * thread, so tasks of the same kind never run at the same time.
	 */
	private final ExecutorService tokenExecutor;
	private final ExecutorService sessionExecutor;

	private final Context 	   context;
	private ServiceInfo config;
	private EmpAccountManager accountStore;

	/**
	 * Raw Callable, so call() returns Object; the Future<AccountInfo> in getAccountInfo relies on
	 * an unchecked conversion.
	 */
	private class CheckTokenTask implements Callable {
		private AccountInfo account;

		public CheckTokenTask(AccountInfo account) {
			this.account =  account;
		}

		/**
		 * A non-null profile response counts as proof that the access token still works, and the
		 * same account is returned. Otherwise the token is refreshed with the stored refresh token
		 * and the account as updated by the store is returned. The result is null when no refresh
		 * token is stored.
		 */
		public AccountInfo checkToken() throws Exception {

			EmpLog.logDebug(tag, String.format("CheckTokenThread (%s)", account));

			JSONObject  userProfile = null;

			String  refreshToken = null;
			String  accessToken = null;
			String  registeredTime = null;
			int		expiresIn 	= 0;

			AccountInfo newAccountInfo = null;

			userProfile = getUserProfile(account.getAccessToken());

			//refresh token
			if (null == userProfile) {

				refreshToken = accountStore.getStoredRefreshToken();
				if (refreshToken == null) {
					EmpLog.logError(tag, "refreshToken is null");
					return null;
				}

				// refreshToken never returns null here: it returns the parsed body or throws
				// EmpException(520). A body without access_token, registered_time or expires_in
				// makes getString/getInt throw JSONException, which reaches getAccountInfo wrapped
				// in an ExecutionException.
				JSONObject refreshedToken = refreshToken(refreshToken);
				accessToken 	= refreshedToken.getString("access_token");
				registeredTime  = refreshedToken.getString("registered_time");
				expiresIn		= refreshedToken.getInt("expires_in");

				// registered_time was put into the response by refreshToken from the server
				// datetime it fetched before signing.
				newAccountInfo = accountStore.updateAccessToken(refreshToken, accessToken, registeredTime, expiresIn);
			} else {
				newAccountInfo = account;
			}

			return newAccountInfo;
		}

		@Override
		public Object call() throws Exception {
			return checkToken();
		}
	}

	EmpClient(final Context context, ServiceInfo config) {
		this.context  = context;
		this.config   = config;

		// Later settings (secret key, application key, grant type, OAuth URL) are read through
		// accountStore.getServiceInfo() and accountStore.getOAuthUrl(); the config field is only
		// assigned.
		this.accountStore = EmpAccountManager.getInstance(this.context, this.config);

		tokenExecutor = Executors.newSingleThreadExecutor();
		sessionExecutor = Executors.newSingleThreadExecutor();

		datetimeFetcher = JsonHttpClient.getInstance();
	}

	/**
	 * Synchronized so two threads cannot both create an instance; only the first call's context
	 * and info are ever used.
	 */
	static synchronized EmpClient getInstance(Context context, ServiceInfo info) {
		if (instance == null) {
			instance = new EmpClient(context, info);
		}
		return instance;
	}

	/**
	 * Signs "path\ndatetime" with the service secret key and returns the
	 * Base64 encoded HMAC.
	 */
	private String sign(String pathWithParams, String datetime)
			throws InvalidKeyException, NoSuchAlgorithmException  {

		// The signed text is the path with its query, a newline, then the server datetime; for
		// example "/users/profile" and datetime D give "/users/profile\nD".
		String stringToSign = pathWithParams + "\n" + datetime;
		String signatureBase64 = "";

		String secretKey = accountStore.getServiceInfo().getSecretKey();

		// getBytes() without a charset uses the platform default encoding, for both the key here
		// and the message below.
		SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(), signatureAlgorithm);

		Mac mac = Mac.getInstance(signatureAlgorithm);
		mac.init(signingKey);

		byte[] rawHmac = mac.doFinal(stringToSign.getBytes());

		// NO_WRAP keeps the Base64 signature on one line so it fits into a single header value.
		signatureBase64 = Base64.encodeToString(rawHmac, Base64.NO_WRAP);

		return signatureBase64;
	}

	private void addAppHeaders(HttpURLConnection c) {

		final ServiceInfo settings = accountStore.getServiceInfo();

		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		c.setRequestProperty("X-Device-Type", "M01");
		c.setRequestProperty("X-Device-Platform", "ADR");
		// setRequestProperty replaces an earlier value for the same name, so this Content-Type,
		// without the charset suffix, is the one sent.
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.setRequestProperty("Accept", "application/json");
		// The application key is sent under two header names.
		c.setRequestProperty("X-Lge-Svccode", settings.getServiceCode());
		c.setRequestProperty("X-Application-Key", settings.getApplicationKey());
		c.setRequestProperty("lgemp-x-app-key", settings.getApplicationKey());
	}

	private void addOAuthHeaders(HttpURLConnection c) {
		final ServiceInfo settings = accountStore.getServiceInfo();
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		c.setRequestProperty("Accept", "application/json");
		c.setRequestProperty("x-lge-appkey", settings.getApplicationKey());
	}

	/**
	 * send a refresh token request and return a JSONObject
	 */
	private JSONObject refreshToken(String refreshToken) throws EmpException {
		JSONObject jObj = null;
		String url = null;
		final ServiceInfo settings = accountStore.getServiceInfo();

		try {
			// A null datetime becomes a plain Exception so the outer catch maps it to
			// EmpException(520) like the other failures.
			String currentDatetime = getCurrentDatetime();

			if (null == currentDatetime)
				throw new Exception();

			// The signed string holds the same parameters as the POST body, encoded the same way,
			// appended as a query to /oauth2/token.
			StringBuilder pathParamBuilder = new StringBuilder("/oauth2/token");
			pathParamBuilder.append("?");            pathParamBuilder.append("grant_type");
			pathParamBuilder.append("=");            pathParamBuilder.append(URLEncoder.encode("refresh_token","UTF-8"));
			pathParamBuilder.append("&");            pathParamBuilder.append("refresh_token");
			pathParamBuilder.append("=");            pathParamBuilder.append(URLEncoder.encode(refreshToken,"UTF-8"));

			String pathParam = pathParamBuilder.toString();

			String sign = sign(pathParam, currentDatetime);

			byte[] signData;
			String params = "grant_type=refresh_token&refresh_token="+URLEncoder.encode(refreshToken,"UTF-8");
			signData = params.getBytes("UTF-8");

			HttpURLConnection conn = null;

			try {
				url = accountStore.getOAuthUrl()+"/oauth2/token";

				URL loginurl = new URL(url);
				URLConnection urlConn = loginurl.openConnection();
				Callback.openConnection(urlConn);
				conn = (HttpURLConnection) urlConn;

				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// Fixed-length streaming needs the exact byte count, which is why the UTF-8 body
				// is built before the connection is opened.
				conn.setFixedLengthStreamingMode(signData.length);
				conn.setRequestMethod("POST");

				// Password-grant services get the lgemp-x-* signature headers plus the app
				// headers; any other grant type gets the x-lge-oauth-* headers and the shorter
				// OAuth header set.
				if(settings.getGrantType()==ServiceInfo.GrantType.PASSWORD_GRANT_TYPE.getValue()){

					conn.setRequestProperty("lgemp-x-signature", sign);
					conn.setRequestProperty("lgemp-x-date", currentDatetime);
					addAppHeaders(conn);
				}else{
					conn.setRequestProperty("x-lge-oauth-signature", sign);
					conn.setRequestProperty("x-lge-oauth-date", currentDatetime);
					addOAuthHeaders(conn);
				}

				OutputStream opstrm = Callback.getOutputStream(conn);
				opstrm.write(signData);
				opstrm.close();

				int status = Callback.getResponseCode(conn);
				EmpLog.logDebug(tag, "[post] status: " + status);

				// Any status other than 200 throws EmpException(520), which the outer catch prints
				// and replaces with a new EmpException(520).
				switch (status) {
				case HttpURLConnection.HTTP_OK:break;
				default:
					EmpLog.logError(tag, String.format("Error status: %d",status));
					throw new EmpException(520);
				}

				BufferedReader reader = new BufferedReader(new InputStreamReader(Callback.getInputStream(conn), "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				reader.close();
				// An empty body yields an empty JSONObject, which is returned without
				// registered_time; checkToken's getString then throws on it.
				jObj = sb.length() == 0 ? new JSONObject() : new JSONObject(sb.toString());

				if (jObj.length() > 0) {
					jObj.put("registered_time", currentDatetime);
				}

				return jObj;

			}  finally {
				if (conn != null)
					conn.disconnect();

				EmpLog.logDebug(tag, String.format("RESULT response(%s)", jObj != null));
			}

		} catch (Exception e) {
			// Every failure in this method ends here, including the status error above, so callers
			// only ever see code 520.
			e.printStackTrace();
			throw new EmpException(520);
		}
	}

	/**
	 * Loads the stored account and checks its access token on the token
	 * executor, refreshing it if the profile request fails.
	 *
	 * @return AccountInfo if needed, AccountInfo updated token included
	 */
	public synchronized AccountInfo getAccountInfo() throws EmpException {

		EmpLog.logDebug(tag, "getAccountInfo()");

		AccountInfo account;
		AccountInfo updatedAccount;
		
		account = null;
		// No stored account means there is nothing to check; this is reported as 1001, which
		// ErrorMessages maps to NO_ACCOUNT.
		updatedAccount = accountStore.loadStoredAccount();

		if(null == updatedAccount)
			throw new EmpException(1001);

		Future<AccountInfo> checkTokenResult = null;

		// The caller blocks until the profile check and any refresh finish. Because the method is
		// synchronized, only one caller waits at a time.
		checkTokenResult = tokenExecutor.submit(new CheckTokenTask(updatedAccount));

		try {
			// Exceptions thrown inside the task arrive wrapped in ExecutionException and are
			// reported as 503. A task result of null (no refresh token) is returned as is.
			account = checkTokenResult.get();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
			throw new EmpException(503);
		}

		return account;

	}

	/**
	 * Exchanges an authorization code for tokens with a signed POST to /oauth2/token carrying
	 * code, grant_type=authorization_code and the configured redirect URI. On 200 it returns the
	 * parsed body with registered_time set to the datetime used for signing. Every failure becomes
	 * EmpException(520).
	 */
	JSONObject getToken(String code) throws EmpException
	{

		JSONObject jObj = null;
		String url = null;
		final ServiceInfo settings = accountStore.getServiceInfo();

		try {

			String currentDatetime = getCurrentDatetime();

			if (null == currentDatetime)
				throw new Exception();

			String redirect_uri = settings.getRedirectUri();
			Log.d(tag, "getToken");

			StringBuilder pathParamBuilder = new StringBuilder("/oauth2/token");
			pathParamBuilder.append("?");            pathParamBuilder.append("code");
			pathParamBuilder.append("=");            pathParamBuilder.append(URLEncoder.encode(code,"UTF-8"));
			pathParamBuilder.append("&");            pathParamBuilder.append("grant_type");
			pathParamBuilder.append("=");            pathParamBuilder.append(URLEncoder.encode("authorization_code","UTF-8"));
			pathParamBuilder.append("&");            pathParamBuilder.append("redirect_uri");
			pathParamBuilder.append("=");            pathParamBuilder.append(URLEncoder.encode(redirect_uri,"UTF-8"));

			String pathParam = pathParamBuilder.toString();
			String sign = sign(pathParam, currentDatetime);

			byte[] signData;
			// The body holds the same three parameters, in the same order and encoding, as the
			// signed query string above.
			String params = "code="+URLEncoder.encode(code,"UTF-8")+"&grant_type=authorization_code&redirect_uri="+URLEncoder.encode(redirect_uri,"UTF-8");
			signData = params.getBytes("UTF-8");

			HttpURLConnection conn = null;
			StringBuffer sb = null;

			try {

				url = accountStore.getOAuthUrl()+"/oauth2/token";

				URL loginurl = new URL(url);
				URLConnection urlConn = loginurl.openConnection();
				Callback.openConnection(urlConn);
				conn = (HttpURLConnection) urlConn;

				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setFixedLengthStreamingMode(signData.length);
				conn.setRequestMethod("POST");

				if(settings.getGrantType()==ServiceInfo.GrantType.PASSWORD_GRANT_TYPE.getValue()){

					conn.setRequestProperty("lgemp-x-signature", sign);
					conn.setRequestProperty("lgemp-x-date", currentDatetime);
					addAppHeaders(conn);
				}else{
					conn.setRequestProperty("x-lge-oauth-signature", sign);
					conn.setRequestProperty("x-lge-oauth-date", currentDatetime);
					addOAuthHeaders(conn);
				}

				OutputStream opstrm = Callback.getOutputStream(conn);
				opstrm.write(signData);
				opstrm.close();

				int status = Callback.getResponseCode(conn);
				EmpLog.logDebug(tag, "[post] status: " + status);

				switch (status) {
				case HttpURLConnection.HTTP_OK:
					BufferedReader reader = new BufferedReader(new InputStreamReader(Callback.getInputStream(conn), "UTF-8"));
					StringBuilder sb2 = new StringBuilder();
					String line = null;

					while ((line = reader.readLine()) != null) {
						sb2.append(line + "\n");
					}

					reader.close();
					
					EmpLog.logDebug(tag, "response length is " + sb2.length());
					 
					jObj = sb2.length() == 0 ? new JSONObject() : new JSONObject(sb2.toString());

					EmpLog.logDebug(tag, "response fields: " + jObj.length());
					if (jObj.length() > 0) {
						jObj.put("registered_time", currentDatetime);
					}

					return jObj;
				default:
					// On a non-200 status, every response header and the error body are gathered
					// into one log entry before throwing.
					sb = new StringBuffer();
					sb.append("[Header]\n");

					Map<String, List<String>> map = conn.getHeaderFields();
					
					for( String key : map.keySet() ) {

						List<String> value = map.get(key);
						for( int i = 0 ; i < value.size();i++)
							sb.append(String.format("%s = %s \n", key, value.get(i)));
					}

					sb.append("[Body]\n");
					BufferedReader errReader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
					String errLine = null;
					
					while ((errLine = errReader.readLine()) != null) 
						sb.append(errLine + "\n");

					errReader.close();

					EmpLog.logError(tag, sb.toString());
					
					throw new EmpException(520);
				}

			}  finally {
				if (conn != null)
					conn.disconnect();

				EmpLog.logDebug(tag, String.format("RESULT response(%s)", jObj != null));
			}

		} catch (Exception e) {
			// The EmpException(520) thrown for a bad status is caught here too and replaced by a
			// new one.
			e.printStackTrace();
			throw new EmpException(520);
		}
	}

	/**
	 * Returns the server's date field, or null when the response is null or has no date; callers
	 * treat null as a failure. Each signed request calls this first, so every signature costs one
	 * extra round trip.
	 */
	String getCurrentDatetime() throws Exception {
		JSONObject jsonObj = null;
		String datetime  = null;

		try {
			// Only a JSONException from httpGet is turned into 520; other exceptions it throws
			// pass straight to the caller.
			jsonObj = datetimeFetcher.httpGet(accountStore.getOAuthUrl()+"datetime", null);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new EmpException(520);
		}

		EmpLog.logDebug(tag, String.format("getCurrentDatetime(%s)",jsonObj));

		if (jsonObj != null && jsonObj.has("date")) {
			try {
				datetime = jsonObj.getString("date");
			} catch (JSONException e) {
				e.printStackTrace();
				throw new EmpException(520);
			}
		}

		return datetime;
	}

	/**
	 * Returns the profile JSON when the token works and null otherwise. A non-200 status, a body
	 * whose status field is 2, or a signing, I/O or JSON failure all give null, which checkToken
	 * reads as the cue to refresh.
	 */
	public JSONObject getUserProfile(String accessToken) throws Exception {

		JSONObject response = null;
		final ServiceInfo settings = accountStore.getServiceInfo();

		String currentDatetime = null;
		HttpURLConnection connection = null;

		try {
			currentDatetime = getCurrentDatetime();
			if (currentDatetime == null) {
				EmpLog.logError(tag, "datetime is null, before emp oauth server's request user profile");
				throw new EmpException(503);
			}

			String pathParam = "/users/profile";
			String sign = sign(pathParam, currentDatetime);

			URL url = new URL(accountStore.getOAuthUrl() + "/users/profile");
			URLConnection conn = url.openConnection();
			Callback.openConnection(conn);
			connection = (HttpURLConnection) conn;

			connection.setUseCaches(false);
			connection.setRequestMethod("GET");

			// Both branches send the bearer token and only the signature and date header names
			// differ; the app headers are added in either case.
			if(settings.getGrantType() == ServiceInfo.GrantType.PASSWORD_GRANT_TYPE.getValue()) {
				connection.setRequestProperty("lgemp-x-signature", sign);
				connection.setRequestProperty("lgemp-x-date", currentDatetime);
				connection.setRequestProperty("Authorization", "Bearer "+accessToken);
			}
			else {
				connection.setRequestProperty("x-lge-oauth-signature", sign);
				connection.setRequestProperty("x-lge-oauth-date", currentDatetime);
				connection.setRequestProperty("Authorization", "Bearer "+accessToken);
			}

			addAppHeaders(connection);

			EmpLog.logDebug(tag, String.format("%s, %s", settings.getServiceCode(), currentDatetime));

			int status = Callback.getResponseCode(connection);
			EmpLog.logDebug(tag, "[get] status: " + status);

			// A non-200 status is thrown as IOException only to be caught below, which turns it
			// into a null result.
			switch (status) {
			case HttpURLConnection.HTTP_OK:
				break;
			default:
				EmpLog.logError(tag, String.format("Error status: %d",status));
				throw new IOException("GET failed with error code " + status);
			}
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(Callback.getInputStream(connection), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			reader.close();


			String smsg = sb.toString();
			JSONObject res = null;

			// The body must be a JSON object with an integer status field; if the field is
			// missing, JSONException also leads to null.
			res = new JSONObject(smsg);

			if (res.getInt("status") == 2) {
				response = null;
			} else {
				// The same text is parsed a second time, so the returned object is separate from
				// res.
				response = new JSONObject(smsg);
			}

		}  catch (NoSuchAlgorithmException | InvalidKeyException | IOException | JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}

		return response;
	}


	/**
	 * Requests an emp session for the current account on the session executor.
	 */

	public synchronized String getEmpSession() throws EmpException
	{

		EmpLog.logDebug(tag, "getEmpSession()");

		// Both this method and getAccountInfo lock this instance, and Java's reentrant monitor
		// lets this nested call proceed.
		AccountInfo mAccountInfo = getAccountInfo();
		String  emp_session	 = "";

		if (mAccountInfo == null)
			throw new EmpException(1001);

		Future<String> empSessionResult = null;

		// Runs on sessionExecutor and blocks until done; any failure, including a bad status,
		// surfaces as EmpException(520).
		empSessionResult = sessionExecutor.submit(new EmpSessionTask(mAccountInfo));
		
		try {
			emp_session = empSessionResult.get();
		} catch (Exception e) {
			e.printStackTrace();
			throw new EmpException(520);
		}

		return emp_session;
	}

	/**
	 * Also a raw Callable, so the Future<String> in getEmpSession relies on an unchecked
	 * conversion.
	 */
	private class EmpSessionTask implements Callable {

		final ServiceInfo settings;
		private AccountInfo account;

		public EmpSessionTask(AccountInfo account) {
			// Service info is captured when the task is built, so the grant type and service id in
			// use are those at submission time.
			settings 	 =  accountStore.getServiceInfo();
			this.account =  account;
		}

		public String fetchEmpSession() throws Exception {

			String emp_session = "";

			StringBuilder pathParamBuilder = new StringBuilder("/users/emp_session");

			// A positive service id becomes part of both the signed path and the URL; for example,
			// id 7 signs "/users/emp_session?service_id=7".
			if ( settings.getServiceId() > 0) {
				pathParamBuilder.append("?service_id=");
				pathParamBuilder.append(settings.getServiceId());
			}

			String pathParam = pathParamBuilder.toString();

			String currentDatetime = getCurrentDatetime();

			if (currentDatetime == null) {
				throw new EmpException(520);
			}

			String sign = sign(pathParam, currentDatetime);

			URL url = new URL(accountStore.getOAuthUrl() + pathParam);
			URLConnection conn = url.openConnection();
			Callback.openConnection(conn);
			HttpURLConnection connection = (HttpURLConnection) conn;
			try {

			connection.setUseCaches(false);
			connection.setRequestMethod("GET");

			// Unlike getUserProfile, the header set follows the grant type: app headers for
			// password grant, OAuth headers otherwise.
			if(settings.getGrantType() == ServiceInfo.GrantType.PASSWORD_GRANT_TYPE.getValue()) {
				connection.setRequestProperty("lgemp-x-signature", sign);
				connection.setRequestProperty("lgemp-x-date", currentDatetime);
				connection.setRequestProperty("Authorization", "Bearer "+account.getAccessToken());

				addAppHeaders(connection);
			}
			else {
				connection.setRequestProperty("x-lge-oauth-signature", sign);
				connection.setRequestProperty("x-lge-oauth-date", currentDatetime);
				connection.setRequestProperty("Authorization", "Bearer "+account.getAccessToken());

				addOAuthHeaders(connection);
			}

			EmpLog.logDebug(tag, String.format("%s, %s", settings.getServiceCode(), currentDatetime));


			int status = Callback.getResponseCode(connection);
			EmpLog.logDebug(tag, "[get] status: " + status);

			switch (status) {
			case HttpURLConnection.HTTP_OK:
				break;
			default:
				EmpLog.logError(tag, String.format("Error status: %d",status));
				throw new IOException("GET failed with error code " + status);
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(Callback.getInputStream(connection), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			reader.close();

			String smsg = sb.toString();

			JSONObject res = new JSONObject(smsg);

			// Only status 1 yields a session; any other status value returns the empty string
			// rather than throwing.
			if (res.getInt("status") == 1) {
				emp_session = res.getString("emp_session");
			}

			return emp_session;
			} finally {
				// The connection is released even when a bad status or a parse error throws.
				connection.disconnect();
			}
		}

		@Override
		public Object call() throws Exception {
			return fetchEmpSession();
		}
	}


}
