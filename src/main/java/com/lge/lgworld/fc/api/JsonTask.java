/*
 * Downloads a JSON response for one request and deserialises it with Genson into the request's
 * response class. buildInput runs fetch. fetch first renews the auth token when needed, then
 * downloads in a retry loop and returns the body as a string. doRequest passes that string to
 * parseResponse. A body whose opening characters contain an "error" member becomes an ErrorInfo
 * instead of a result, and errors are rethrown unchecked through sneakyThrow.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;
import android.text.TextUtils;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.data.json.ErrorResponse;
import com.lge.lgworld.fc.data.json.JsonData;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.Downloader;
import com.lge.lgworld.fc.download.Response;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.owlike.genson.JsonBindingException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class JsonTask extends RequestTask {

	private Context context;
	
	public JsonTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object buildInput(Object param) {
		return fetch((RequestWrapper) param);
	}

	@Override
	protected Object doRequest(Object value, Object param) {
		return parseResponse((String)value, (RequestWrapper)param);
	}

	protected Object parseResponse(String body, RequestWrapper requestWrapper) {
		try {
			// The error check reads characters 1 to 19, so bodies shorter than 20 characters are
			// rejected with 1001 before substring could fail.
			if(TextUtils.isEmpty(body) || body.length() < 20) {
				ErrorInfo ee = new ErrorInfo(requestWrapper.request.getUrl(), 1001);	
				LogUtil.logException(context.getClass().getSimpleName(), ee.getErrorMessage(), ee);
				throw ee;
			}
			Tracker.getInstance().setSessionValue(requestWrapper.request.getCustomPath(), requestWrapper.request.toString());
			
			GensonBuilder builder = new GensonBuilder();
			// Built on each call; JSON members with no matching property in the target class are
			// skipped rather than failing.
			Genson genson = builder.useRuntimeType(true)
			.failOnMissingProperty(false)
			.create();
			
			// Error responses start with an "error" member
			String bodyStart = body.substring(1, 20); //{"error":

			// For example, a body beginning {"error":{"code":401 has "error":{"code":401 in that
			// window and takes this branch.
			if(bodyStart.contains("\"error\"")) {
				ErrorResponse err = genson.deserialize(body, ErrorResponse.class);

				ErrorInfo ee;
				// Server codes 100 and 401 keep their own value as the error code; any other
				// server code is reported as 1008, with the server's message and code attached.
				if(err.error.code == 100) {
					ee = new ErrorInfo(100, err.error.msg, err.error.code);
				} else if(err.error.code == 401) {
					ee = new ErrorInfo(401, err.error.msg, err.error.code);
				} else{
					ee = new ErrorInfo(1008, err.error.msg, err.error.code);
				}
				
				ee.setUrl(requestWrapper.request.getUrl());
				// Called here because this throw happens before the try below, whose finally does
				// the same labelling.
				Tracker.getInstance().addLabel(requestWrapper.request.getCustomPath(), requestWrapper.request.toString());
				LogUtil.logException(context.getClass().getSimpleName(), ee.getErrorMessage(), ee);
				throw ee;
			}

			JsonData object;

			try {
				object = (JsonData) genson.deserialize(body, requestWrapper.request.getResponseClass());			
			} catch (JsonBindingException e) {
				ErrorInfo ee = new ErrorInfo(e, requestWrapper.request.getUrl(), 1001);		
				LogUtil.logException(context.getClass().getSimpleName(), ee.getErrorMessage(), ee);
				throw ee;
			} finally {
				Tracker.getInstance().addLabel(requestWrapper.request.getCustomPath(), requestWrapper.request.toString());
			}

			return object;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected String fetch(RequestWrapper requestWrapper) {		
		try {
			// Here the context itself, not its application context, must implement
			// ComponentProvider.
			AppManager app = ((ComponentProvider)context).getAppManager();
			if( app != null) {
				if(app.isReady()) {
					// When the app is ready but has no auth token, onRetry clears the session and
					// requests a token before the first download.
					if(app.getAuthToken()==null){
						onRetry();					
					}
				}
			}	
			Downloader downloader = new Downloader(context);
			ApiRequest request = requestWrapper.request;
			int tryCount = 1;
			Tracker.getInstance().trackEvent(request.getCustomPath(), request.toString()); // track event
			
			logRequest(request);

			while(true) {
				try {
					Response response = null;

					try {
						response = downloader.execute(request);					
						logField("Response", response.toString());

						if(response.getException() != null) {
							throw response.getException();
						}
						// Decoded with the platform default charset.
						String par = new String((byte[]) response.getBody());
						logData(par);
						return par;
					} catch(UnknownHostException e) {
						throw new ErrorInfo(e, request.getUrl(), 994);
					} catch (SocketTimeoutException e) {
						tryCount = retryOrThrow(tryCount, new ErrorInfo(e, request.getUrl(), 997));
					} catch (SocketException e) {
						tryCount = retryOrThrow(tryCount, new ErrorInfo(e, request.getUrl(), 998));
					} catch (ErrorInfo e) {
						// As in the other branches, the count is read before the increment, so
						// from 3 on the original ErrorInfo is rethrown with the URL set.
						if(tryCount++ >= 3) {
							e.setUrl(request.getUrl());
							throw e;
						}
						tryCount = retryOrThrow(tryCount, new ErrorInfo(e, request.getUrl(), 998));
					} catch(Exception e) {
						tryCount = retryOrThrow(tryCount, new ErrorInfo(e, request.getUrl(), 998));
					} 
				} finally {
					Tracker.getInstance().setUserProperty(request.getCustomPath(), request.toString());
				}
			} 
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void onRetry() {
		AppManager app = ((ComponentProvider)context.getApplicationContext()).getAppManager();
		// Does nothing until the app is ready; otherwise the session is cleared before
		// AuthTokenRequester is asked for a new token on behalf of this task.
		if(app.isReady()){
			app.clearSession();
			AuthTokenRequester.requestAuthToken(this, app, context);
		}
	}
	
	protected void logRequest(ApiRequest request) {
		if (TestConfig.logEnabled) {
			logMap("Request Header", request.getHeaders(context));
			
			final StringBuilder builder = new StringBuilder();
			builder.append("url : ").append(request.getRequestUrl()).append("\n")
			.append("query : ").append(request.getParams());
			
			logField("Request url", builder.toString());			
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
