/*
 * Downloads an XML response for one request and parses it into the request's response class.
 * buildInput runs fetch. fetch downloads through a Downloader in a retry loop, saves any cookie
 * from the response and returns an XmlRecordSet. doRequest then hands that record set to
 * parseBody. Failures surface as ErrorInfo carrying a numeric code and are rethrown unchecked
 * through sneakyThrow.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.ResponseParser;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.Downloader;
import com.lge.lgworld.fc.download.Response;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.xml.XmlRecordSet;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class DataTask extends RequestTask {

	Context context;
	AppManager session;
	
	public DataTask(Context context) {
		this.context = context;
		// The application context must implement ComponentProvider, or this cast fails at
		// construction.
		this.session = ((ComponentProvider)context.getApplicationContext()).getAppManager();
	}
	
	private void logRequest(ApiRequest request) {
		if (TestConfig.logEnabled) {
			logMap("Request Header", request.getHeaders(context));
			
			final StringBuilder builder = new StringBuilder();			
			builder.append("url : ").append(request.getRequestUrl()).append("\n")
				.append("query : ").append(request.getParams());
			
			logField("Request url", builder.toString());			
		}
	}

	public XmlRecordSet fetch(RequestWrapper requestWrapper) {
		try {
			Downloader downloader = new Downloader(context);
			ApiRequest request = requestWrapper.request;
			
			Tracker.getInstance().trackEvent(request.getCustomPath(), request.toString()); // track event
			
			logRequest(request);

			// The loop ends only by returning a record set or by an exception; each retryable
			// failure passes the count through retryOrThrow.
			int tryCount = 1;
			while(true) {
				try {
					try {
						Response response = downloader.execute(request);
						
						logField("Response", response.toString());
						if(response.getException() != null) {
							throw response.getException();
						}
						logBytes((byte[])response.getBody());
						final XmlRecordSet recordSet = new XmlRecordSet(response.getBodyStream());
						// Cookies are saved only after the body has become a record set, so a
						// response whose body fails to parse leaves the stored cookie unchanged.
						handleCookies(response);
						return recordSet;
					} catch(UnknownHostException e) {
						// An unknown host is never retried: it fails at once with code 994.
						throw new ErrorInfo(e, request.getUrl(), 994);
					} catch (SocketTimeoutException e) {
						tryCount = retryOrThrow(tryCount, new ErrorInfo(request.getUrl(), 997));
					} catch (SocketException e) {
						tryCount = retryOrThrow(tryCount, new ErrorInfo(request.getUrl(), 998));
					} catch (ErrorInfo e) {
						// The check reads tryCount before incrementing it, so once the count has
						// reached 3 the original ErrorInfo is rethrown with the request URL set.
						// Below that the count is raised here and then passed on, e.g. 1 becomes 2
						// before retryOrThrow sees it.
						if(tryCount++ >= 3) {
							e.setUrl(request.getUrl());
							throw e;
						}
						tryCount = retryOrThrow(tryCount, new ErrorInfo(request.getUrl(), 998));
					} catch(Exception e) {
						tryCount = retryOrThrow(tryCount, new ErrorInfo(request.getUrl(), 998));
					} 
				} finally {
					// Runs on every pass of the loop, after retried failures as well as on return
					// or throw.
					Tracker.getInstance().setUserProperty(request.getCustomPath(), request.toString());
				}
			} 
		} catch (Throwable t) {
			// Rethrows the throwable unchanged, checked ErrorInfo included, although fetch
			// declares no exceptions.
			throw sneakyThrow(t);
		}
	}

	public Object parseBody(XmlRecordSet recordSet, RequestWrapper requestWrapper) throws ErrorInfo {
		if(recordSet == null) {
			// A null record set fails with 1001 before the tracker calls, so neither
			// setSessionValue nor addLabel runs for it.
			throw new ErrorInfo(requestWrapper.request.getUrl(), 1001);
		}
		
		try {
			Tracker.getInstance().setSessionValue(requestWrapper.request.getCustomPath(), requestWrapper.request.toString());
			
			ResponseParser responseParser = (ResponseParser)requestWrapper.request.getResponseClass().newInstance();
			responseParser.parse(recordSet);
			return responseParser;
		} catch (ErrorInfo e) {
			e.setUrl(requestWrapper.request.getUrl());
			throw e;
		} catch (Exception e) {
			throw new ErrorInfo(e, requestWrapper.request.getUrl(), 995);
		} finally {
			Tracker.getInstance().addLabel(requestWrapper.request.getCustomPath(), requestWrapper.request.toString());
		}
	}
	
	@Override
	public Object doRequest(Object value, Object requestData) throws ErrorInfo {
		return parseBody((XmlRecordSet)value, (RequestWrapper)requestData);
	}
	
	void handleCookies(Response response) {
		Map<String, List<String>> headers = response.getHeaders();
		if (headers != null && headers.containsKey("Cookie")) {
			saveCookies(headers);
		}
	}
	
	void saveCookies(Map<String,List<String>> headers) {
		// Only the first Cookie value and the first Date value are used, and the date is stored
		// only alongside a non-empty cookie.
		String cookieValue = headers.get("Cookie").get(0);
		List<String> dateValues = headers.get("Date");
		String cookieDate = dateValues != null ? dateValues.get(0) : null;
		
		LogUtil.logDebug("", "Cookie received, Date : " + cookieDate);
		
		if (cookieValue != null && cookieValue.length() > 0) {
			AppSettings.getInstance().setCookie(cookieValue);
			if (cookieDate != null) {
				AppSettings.getInstance().setDate(cookieDate);
			}
		}
	}

	
	@Override
	public Object buildInput(Object requestData) {
		return fetch((RequestWrapper)requestData);
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
