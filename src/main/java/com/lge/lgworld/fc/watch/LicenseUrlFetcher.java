/*
 * Runs a two-step license flow that reports to a single LicenseCallback. requestLicenseUrl queues
 * a GET_LICENSE_URL store request carrying the app id and session token, then passes the
 * LicenseUrl or the exception to onResult. fetchLicense then reads the rights-object URL from that
 * LicenseUrl on a background task and passes the response body, or ErrorInfo 998, to onComplete.
 * Callers must chain the two calls themselves, since the fetcher keeps no link between them.
 */
package com.lge.lgworld.fc.watch;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.LicenseUrl;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Requests the license URL of an app and fetches the rights object from it.
 */
public class LicenseUrlFetcher {
	private static final String TAG = "a";

	private RequestQueue requestExecutor;
	private AppManager authSession;
	private LicenseCallback callback;
	private Context context;
	private RequestWrapper request;
	
	public LicenseUrlFetcher(Context context, LicenseCallback callback) {
		this.context = context;
		this.callback = callback;
		// Both casts require the application object to implement ComponentProvider, otherwise
		// construction throws ClassCastException.
		this.authSession = ((ComponentProvider) context.getApplicationContext()).getAppManager();
		this.requestExecutor = ((ComponentProvider) context.getApplicationContext()).getRequestQueue();
	}	
	
	/**
	 * Each call starts a new AsyncTask, and the license must carry result.RightObjectURL.
	 */
	public void fetchLicense(LicenseUrl license, String query) {
		new LicenseFetchTask(license, query).execute();
	}
	
	public void requestLicenseUrl(String appId) {
		// A session that is not ready, or an empty or null id, fails at once with ErrorInfo 1010
		// and sends no request.
		if(!authSession.isReady() || TextUtils.isEmpty(appId)) {
			if(callback != null) {
				callback.onResult(false, new ErrorInfo(1010, context.getString(R.string.arm_sign_popup_msg)));
			}
			return;
		}
		
		LogUtil.logInfo(TAG, "Get license url");
    	RequestParams urlParams = new RequestParams(StoreApi.GET_LICENSE_URL.getPath());
    	urlParams.setParam("appid", appId);
    	urlParams.setParam("token", authSession.getTokenInfo().getToken());
    	// The field keeps only the latest request and is overwritten on each call.
    	request = new RequestWrapper(StoreApi.GET_LICENSE_URL, urlParams);
    	requestExecutor.enqueueWithCallback(request, new ResultCallback<LicenseUrl>() {

			@Override
            public void onResult(LicenseUrl routing, Exception e) {					
            	if(e != null) {
            		e.printStackTrace();
            		if(callback != null) {
            			callback.onResult(false, e);
            		}            		
            	} else {
            		if(callback != null) {
            			callback.onResult(true, routing);
            		}
            	}
            }       	
        });
	}
	
	private class LicenseFetchTask extends AsyncTask<Void, Void, Boolean> {
		
		private String query, result;
		private LicenseUrl license;
		
		public LicenseFetchTask(LicenseUrl license, String query) {
			this.license = license;
			this.query = query;
		}
	
		/**
		 * The query is appended after a single "?" without encoding; for RightObjectURL "R" and
		 * query "q=1" the result is "R?q=1". trim only strips whitespace at the two ends.
		 */
		private String buildUrl() {
			StringBuffer url = new StringBuffer(license.result.RightObjectURL);
			url.append("?").append(query);
			
			return url.toString().trim();
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {

			InputStreamReader iReader = null;
			
			try {
				// buildUrl runs inside the try, so a null license result or URL ends up in the
				// NullPointerException branch. The connection goes through the monitoring Callback
				// helpers, and getInputStream needs it to be an HttpURLConnection.
				URLConnection connection = new URL(buildUrl()).openConnection();
				Callback.openConnection(connection);
				iReader = new InputStreamReader(Callback
	                .getInputStream((HttpURLConnection) connection), "UTF-8");
	            
				BufferedReader bufferedReader = new BufferedReader(iReader);
	            StringBuilder stringBuilder = new StringBuilder();
	            String line = null;
	            
	            // Lines are joined with no separator, so line breaks in the body are lost.
	            while ((line = bufferedReader.readLine()) != null) {
	            	stringBuilder.append(line);
	            }
	            	
	            result = stringBuilder.toString();
	            LogUtil.logError(TAG, "Result : " + result);
	        } catch (NullPointerException e) {	        	
	            e.printStackTrace();
	            cancel(true);
	            
	            return false;
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	            cancel(true);
	            
	            return false;
	        } catch (IOException e) {
	            e.printStackTrace();
	            cancel(true);
	            
	            return false;
	        } finally {
	        	// Closing the reader also closes the underlying stream, on success and on failure
	        	// alike.
	        	if (iReader != null) {
	    			try {
	    				iReader.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	        }
	
	        return true;
		}	
		
		@Override
		protected void onCancelled() {
			super.onCancelled();		
			
			if(callback != null) {
				callback.onComplete(false, new ErrorInfo(998));
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			deliverResult(result);
		}
		
		/**
		 * On success the callback gets the body saved in the field this.result, which the Boolean
		 * parameter of the same name shadows. Otherwise it gets ErrorInfo 998.
		 */
		protected void deliverResult(Boolean result) {
			super.onPostExecute(result);
			if(callback != null) {
				callback.onComplete(result, result ? this.result : new ErrorInfo(998));
			}
		}
	}
}
