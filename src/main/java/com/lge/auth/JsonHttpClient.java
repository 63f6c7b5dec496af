/*
 * Sends HTTP requests with JSON headers and an optional JSON body, reads the reply as a JSON
 * object, and turns it into either a result object or an EmpException. httpGet is the public entry
 * point and passes everything to connectHttp. connectHttp applies headers, timeouts and the
 * method, and writes the body for POST. It then hands the response stream to readJson and unwraps
 * the "result_code" envelope. getInstance hands out one shared instance.
 */
package com.lge.auth;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.fc.download.request.HttpMethod;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton HTTP client exchanging JSON with the server.
 * 
 */
class JsonHttpClient {
	private final String tag = JsonHttpClient.class.getSimpleName();
	private static JsonHttpClient instance;

	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call.
	 */
	public static JsonHttpClient getInstance() {
		if (instance == null) {
			instance = new JsonHttpClient();
		}

		return instance;
	}

	/**
	 * Returns the "result" object when the reply carries result_code 200. It returns the whole
	 * reply when result_code is absent or unreadable, and throws otherwise. The connection is
	 * disconnected in every path through the finally block.
	 */
	private JSONObject connectHttp(String urlString, JSONObject headers, JSONObject body, HttpMethod method)
			throws Exception {
		EmpLog.logDebug(tag, String.format("connectHttp(%s)", urlString));

		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			URLConnection urlConnection = url.openConnection();
			Callback.openConnection(urlConnection);
			conn = (HttpURLConnection) urlConnection;
			applyHeaders(headers, conn);
			// Timeouts are in milliseconds: 10 s for reading and 15 s for connecting.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setUseCaches(false);
			conn.setDoInput(true);

			switch (method) {
			case GET:
				conn.setRequestMethod("GET");
				break;
			case POST:
				conn.setRequestMethod("POST");

				// Output is enabled only when a body exists, so a POST with a null body sends
				// nothing. Closing the writer also closes the connection's output stream.
				if (body != null) {
					conn.setDoOutput(true);
					OutputStream os = Callback.getOutputStream(conn);
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(os, "UTF-8"));
					writer.write(body.toString());
					writer.flush();
					writer.close();
				}
				break;
			case DELETE:
				conn.setRequestMethod("DELETE");
				break;
			}

			conn.connect();

			int responseCode = Callback.getResponseCode(conn);
			EmpLog.logDebug(tag, "The response is: " + responseCode);

			final JSONObject json = readJson(Callback.getInputStream(conn));
			// The body is read before the status is checked, and an unparseable reply and a
			// non-200 status both surface as the generic code 500.
			if (json == null) {
				throw new EmpException(500);
			}

			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new EmpException(500);
			}

			// For example, {"result_code":200,"result":{...}} yields the inner object.
			// {"result_code":401} throws EmpException(401) only if 401 is a key in
			// ErrorMessages.messageByCode, and EmpException(500) otherwise.
			if (json.has("result_code")) {
				try {
					int resultCode = json.getInt("result_code");
					if (resultCode == HttpURLConnection.HTTP_OK) {
						return json.getJSONObject("result");
					}
					else {
						if (ErrorMessages.messageByCode.containsKey(resultCode)) {
							throw new EmpException(resultCode);
						} else {
							// This "result_code" is not a known error code. Return generic error code.
							throw new EmpException(500);
						}
					}
				} catch (JSONException e) {
					// Reached when result_code is not an int or "result" is missing or not an
					// object, so the caller gets the raw reply.
					return json;
				}
			} else {
				return json;
			}
		} catch (MalformedURLException e) {
			// MalformedURLException and ProtocolException both extend IOException, so they are
			// caught ahead of the general IOException clause. A bad URL becomes an unchecked
			// IllegalArgumentException, while I/O failures are rethrown unchanged.
			throw new IllegalArgumentException("[connectHttp] invalid url: " + urlString);
		} catch (ProtocolException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void setJsonHeaders(HttpURLConnection conn) {
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		conn.setRequestProperty("Accept", "application/json");
	}

	/**
	 * The JSON content headers are set first, so a caller header with the same key replaces them.
	 * A value that cannot be read as a string is printed and skipped.
	 */
	private void applyHeaders(JSONObject headers, HttpURLConnection conn) {
		setJsonHeaders(conn);
		if (headers != null) {
			Iterator<String> i = headers.keys();
			while (i.hasNext()) {
				String key = i.next();
				try {
					conn.setRequestProperty(key, headers.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lines are joined without their line breaks before parsing. Text that is not a JSON object
	 * yields null rather than an exception.
	 */
	public JSONObject readJson(InputStream inputStream) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;

		while ((line = br.readLine()) != null) {
			sb.append(line);
		}

		JSONObject result = null;
		try {
			result = new JSONObject(sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sends no body; headers may be null, in which case only the JSON content headers are sent.
	 */
	public JSONObject httpGet(String url, JSONObject headers) throws Exception {
		EmpLog.logDebug(tag, String.format("httpGet(%s)", url));
		return connectHttp(url, headers, null, HttpMethod.GET);
	}

}
