// Stands in for the Dynatrace agent's instrumentation callbacks: each call goes through to the real object, nothing is recorded.
package com.dynatrace.android.callback;

import android.app.Activity;
import android.app.Application;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class Callback {
	public static void onCreate(Application application) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPostCreate(Activity activity) {
	}

	public static void onPostResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onClick_ENTER(View view) {
	}

	public static void onClick_EXIT() {
	}

	public static void onItemClick_ENTER(View view, int position) {
	}

	public static void onItemClick_EXIT() {
	}

	public static void onOptionsItemSelected_ENTER(MenuItem item) {
	}

	public static void onOptionsItemSelected_EXIT() {
	}

	/**
	 * Leaves the connection as is, where Dynatrace's agent adds its tagging header so the request
	 * can be linked to the current user action.
	 */
	public static void openConnection(URLConnection connection) {
	}

	public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
		return connection.getInputStream();
	}

	public static OutputStream getOutputStream(HttpURLConnection connection) throws IOException {
		return connection.getOutputStream();
	}

	public static int getResponseCode(HttpURLConnection connection) throws IOException {
		return connection.getResponseCode();
	}
}
