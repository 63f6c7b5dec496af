/*
 * Builds an account menu in code as a preference list: the user ID row, a section title, then
 * three clickable rows. A click on one of those rows maps its key to a numeric id and passes it to
 * AppManager.showDialog. When a launched activity returns RESULT_OK with "delete_account" true,
 * that flag is passed up to the caller and this activity finishes. If permissionsGranted is set,
 * onCreate returns early and no list is built. onResume hands the dialogs list to
 * ConnectivityReceiver.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.ConnectivityReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.ui.view.ArrowPreference;
import com.lge.lgworld.ui.view.SettingsCategory;

import java.util.ArrayList;

public class EMPUserInfoActivity extends ActionBarPreferenceActivity implements Preference.OnPreferenceClickListener {

	private PreferenceScreen preferenceScreen;
	private AppManager accountService;
	/**
	 * The same list instance is given to ConnectivityReceiver in each onResume.
	 */
	protected ArrayList<AlertDialog> dialogs = new ArrayList<>();

	/**
	 * This is intended to present a section title only.
	 */
	private void addCategory(final int titleSection) {
		final SettingsCategory cat = new SettingsCategory(this);
		cat.setTitle(titleSection);
		preferenceScreen.addPreference(cat);
	}

	/**
	 * Rows added here get this activity as click listener, so their keys must be handled in
	 * onPreferenceClick.
	 */
	private void addTitledPreference(final String keyStr, final int labelStr) {
		var idPref = new ArrowPreference(this, false);
		idPref.setKey(keyStr);
		idPref.setTitle(labelStr);
		idPref.setOnPreferenceClickListener(this);
		preferenceScreen.addPreference(idPref);
	}

	/**
	 * Can be used to present any key-value pair.
	 */
	private void addKeyedPreference(final String keyStr, final String titleStr) {
		// No click listener is set here, so the row only shows its title.
		var idPref = new ArrowPreference(this, false);
		idPref.setKey(keyStr);
		idPref.setTitle(titleStr);
		preferenceScreen.addPreference(idPref);
	}

	/**
	 * Rows appear in the order they are added. accountService must already be set, because the
	 * first row reads the user ID from it.
	 */
	private void setupActionBar() {
		addKeyedPreference("PREF_KEY_USER_ID", accountService.getUserInfo().getUserId());
		addCategory(R.string.settingactivity_title);
		addTitledPreference("PREF_KEY_ACCOUNT_INFO", R.string.account_information);
		addTitledPreference("PREF_KEY_TERMS", R.string.account_enrolled_service);
		addTitledPreference("PREF_KEY_CUSTOMER_SUPPORT", R.string.account_support);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			// The extra defaults to false, so a result without it leaves this activity open.
			if (data.getBooleanExtra("delete_account", false)) {
				final Intent resultIntent = new Intent();
				resultIntent.putExtra("delete_account",
						data.getBooleanExtra("delete_account", false));
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		// When the flag is set, every field below stays null, including preferenceScreen and
		// accountService.
		if (permissionsGranted) {
			return;
		}
		getListView().setPadding(0,0,0,0);
		actionBar.setTitle(R.string.contextmenu_accountlist_Title);
		ActivityTracker.setCurrentActivity(this);
		preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(preferenceScreen);
		// The cast requires the application class to implement ComponentProvider, or it throws
		// ClassCastException.
		accountService = ((ComponentProvider) getApplicationContext()).getAppManager();
		setupActionBar();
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
	public boolean onPreferenceClick(Preference preference) {
		final String key = preference.getKey();
		AppManager service;
		int id;
		// Each key maps to a fixed id, for example "PREF_KEY_TERMS" to 56810. Any other key
		// returns false without showing anything.
		if ("PREF_KEY_ACCOUNT_INFO".equals(key)) {
			service = this.accountService; id = 56800;
		} else if ("PREF_KEY_TERMS".equals(key)) {
			service = this.accountService; id = 56810;
		} else if ("PREF_KEY_CUSTOMER_SUPPORT".equals(key)) {
			service = this.accountService; id = 56820;
		} else {
			return false;
		}
		service.showDialog(this, id);
		// It returns false even after showing the dialog, the same as for an unknown key.
		return false;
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
		// The dialogs list is registered again on every resume, not only in onCreate.
		ConnectivityReceiver.setPendingDialogs(this, dialogs);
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
