/*
 * Finishes itself in onResume, so it closes as soon as it reaches the foreground and shows no
 * content of its own. Each lifecycle method calls the matching Callback hook before super.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dynatrace.android.callback.Callback;

public class FinishActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		Callback.onPostCreate(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		Callback.onPostResume(this);
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Callback.onResume(this);
		super.onResume();
		// finish() runs after super.onResume, so the activity passes through a full
		// create-start-resume cycle before it closes.
		finish();
	}

	@Override
	public void onStart() {
		Callback.onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		Callback.onStop(this);
		super.onStop();
	}
}
