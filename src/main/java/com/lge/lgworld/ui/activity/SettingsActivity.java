/*
 * Builds and runs the settings screen: a preference list whose contents depend on the AppManager
 * state, plus server round-trips that read and record marketing and purchase-info consent.
 * onCreate builds the preferences first and then starts an inquiry whose callback finds the
 * consent checkboxes by key and sets them, so that order matters. Toggling a consent box stores
 * the choice in AppSettings at once, then posts a JSON event through the shared RequestQueue and
 * reports the reply in a dialog. Changes to the auto-update lists are saved to AppSettings,
 * refresh the list summary, then schedule or cancel alarms. Alert dialogs are collected in
 * alertDialogs, which goes to the dialog helpers and to ConnectivityReceiver; loadingDialogs
 * serves only the spinner.
 */
package com.lge.lgworld.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.ConnectivityReceiver;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.data.json.EventInfo.EventData;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.freecontent.service.AlarmScheduler;
import com.lge.lgworld.freecontent.service.DefaultDownloadPolicy;
import com.lge.lgworld.freecontent.service.PollingConditions;
import com.lge.lgworld.freecontent.service.UpdateAlarmScheduler;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.ui.view.CustomListPreference;
import com.lge.lgworld.ui.view.ProgressDialogManager;
import com.lge.lgworld.ui.view.SettingsCheckBox;
import com.owlike.genson.Genson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends ActionBarPreferenceActivity {

	/**
	 * Goes between the explanation and the chosen option label in both auto-update summaries,
	 * giving a blank line and then " > label".
	 */
	private final String separator = "\n\n > ";

	/**
	 * Labels and values of whichever auto-update list was set up last: setupAutoUpdatePref fills
	 * them and setupSmartworldAutoUpdate later overwrites them. Both use the values N, W, A in the
	 * same order, which updateAutoUpdateSummary relies on when it compares against entryValues.
	 */
	private String[] entryLabels;
	private String[] entryValues;
	/**
	 * Its isReady, isPaid and isRegistered flags choose which preferences appear and whether
	 * consent inquiries run. It stays null when onCreate returns early.
	 */
	private AppManager policy;
	private RequestQueue requestSender;
	protected ArrayList<AlertDialog> alertDialogs = new ArrayList<AlertDialog>();
	protected ArrayList<AlertDialog> loadingDialogs = new ArrayList<AlertDialog>();
	protected ProgressDialogManager spinner;
	/**
	 * Holds only the latest agreement alert so onDestroy can dismiss it; showMarketingPopup uses
	 * its own local helper, not this field.
	 */
	private DialogHelper popup = null;
	/**
	 * Both stay null until the marketing inquiry returns; while either is null, a tap on the
	 * direct-marketing row shows nothing.
	 */
	private String popupTitle = null;
	private String popupContent = null;
	/**
	 * Copied from the inquiry reply and put into every outgoing consent event; an event sent
	 * before that reply arrives carries nulls here.
	 */
	private String termsId = null;
	private String defaultLang = null;

	/**
	 * Closes the marketing detail popup from its confirm button.
	 */
	DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);

		// When the inherited permissionsGranted flag is already set, setup stops here: no
		// preferences are built and requestSender and policy stay null.
		if (permissionsGranted) {
			return;
		}

		// Tablets may rotate freely; phones are locked to portrait.
		setRequestedOrientation(DeviceInfo.isTabletMode() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityTracker.setCurrentActivity(this);
		requestSender = ((ComponentProvider) getApplicationContext()).getRequestQueue();
		policy = ((ComponentProvider) getApplicationContext()).getAppManager();

		getListView().setPadding(0, 0, 0, 0);
		// With RTL enabled, the title is set explicitly on the custom action-bar view's
		// topCateText.
		if (DeviceInfo.isRtlEnabled()) {
			TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.topCateText);
			title.setText(getResources().getString(R.string.settingactivity_title));
		}

		// Preferences must exist before refreshMarketingState, because the inquiry callback looks
		// up the checkboxes by key and sets their state.
		buildPreferences();
		refreshMarketingState(); // Purchase info is refreshed after a request
									// is done
	}// onCreate

	/**
	 * Returns false when policy is null or when it is neither ready, paid nor registered; any one
	 * of the three flags makes it true. setupSmartworldAutoUpdate uses this to decide whether to
	 * add its list at all.
	 */
	public boolean setupActionBar() {
		boolean flag;
		if (policy == null || !policy.isReady() && !policy.isPaid() && !policy.isRegistered()) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Gives the "Y"/"N" value sent in consent events; inquiry replies are read the other way,
	 * where only "Y" counts as true.
	 */
	private String toYesNo(boolean enabled) {
		if (enabled) {
			return "Y";
		} else {
			return "N";
		}
	}
	
	/**
	 * Mode "N" cancels the daily check. "W" or "A" schedule it only while app-update notification
	 * is enabled in AppSettings; otherwise nothing is scheduled or cancelled.
	 */
	private void applyAutoUpdate(String mode) {
		if (mode.equals("N")) {
			AlarmScheduler scheduler = new AlarmScheduler(this, new PollingConditions(policy, this));
			scheduler.cancelAlarm();
			return;
		}
		if (AppSettings.getInstance().isAppUpdateEnabled()) {
			AlarmScheduler scheduler = new AlarmScheduler(this, new PollingConditions(policy, this));
			scheduler.scheduleDailyCheck();
		}
	}

	/**
	 * Builds a single-event payload (type, Y/N, four empty fields, then the terms id and default
	 * language from the last inquiry) and serializes it with Genson into a JSON request body.
	 */
	private void sendPushEvent(String type, boolean enable) {
		String datajson = "";
		EventInfo.EventData events = new EventData(type, toYesNo(enable), "", "", "", "", termsId, defaultLang);
		List<EventData> dataList = new ArrayList<EventData>();
		dataList.add(events);

		EventInfo eventInfo = new EventInfo(dataList);
		Genson g = new Genson();

		datajson = g.serialize(eventInfo).toString();

		RequestParams pushParams = new RequestParams(DataFormat.JSON, datajson);
		
		// The local setting is saved before the request is sent, so AppSettings holds the new
		// choice even if the server call fails. Types other than PUS_AD and PUS_INFO send nothing.
		if ("PUS_AD".equals(type)) {

			AppSettings.getInstance().setMarketingAgreed(enable);
			requestMarketingConsent(enable, pushParams);
		} else if ("PUS_INFO".equals(type)) {

			AppSettings.getInstance().setPurchaseInfoAgreed(enable);
			requestPurchaseConsent(enable, pushParams);
		}
	}

	/**
	 * Posts the marketing consent event. The callback stops once the activity is finishing or
	 * destroyed; an error or null reply shows an error dialog; code 900 shows a dated alert and
	 * updates push opt-in only when the region matches Locale.KOREA's country, and shows nothing
	 * elsewhere; any other code shows the server's msg.
	 */
	private void requestMarketingConsent(final boolean enable, RequestParams pushParams) {
		RequestWrapper mrequest = new RequestWrapper(StoreApi.PHONECLIENT_EVENT, pushParams);
		requestSender.enqueueWithCallback(mrequest, new ResultCallback<ResponseMessage>() {

			@Override
			public void onResult(ResponseMessage result, Exception error) {

				if (getDelegate()) {
					return;
				}

				if (error != null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, error);
					return;
				}
				if (result == null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, new ErrorInfo(1001));
					return;
				}

				if (result.code == 900) {
					if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getRegionCode())) {
						String agreeMessage = null;
						if (enable) {
							agreeMessage = getString(R.string.agreement_day_summary);
						} else {
							agreeMessage = getString(R.string.disagreement_day_summary);
						}
						showAgreementAlert(agreeMessage);
						AppboyHelper.setPushOptIn(SettingsActivity.this, enable);
					}

				} else {
					DialogUtil.showMessage(SettingsActivity.this, alertDialogs, result.msg, null);
				}

			}
		});
	}

	private String formatVersion(String version) {
		String newVersion = null;
		if (version == null)
			newVersion = "";
		else {
			if (AppConfig.latestVersionNo.length() > 7) {
				StringBuilder postArg = new StringBuilder();
				postArg.append(" v");
				postArg.append(version.substring(0, 1)).append(".");
				// parseInt drops leading zeros, so "01" becomes 1.
				postArg.append(Integer.parseInt(version.substring(1, 3))).append(".");
				postArg.append(Integer.parseInt(version.substring(3, 6)));
				int subVersion = Integer.parseInt(version.substring(6, 8));
				if (subVersion != 0) {
					postArg.append(".").append(subVersion);
				}
				newVersion = postArg.toString();
			} else {
				newVersion = version;
			}
		}
		return newVersion;
	}

	/**
	 * Follows the same flow as requestMarketingConsent, but code 900 shows the purchase-info alert
	 * in every region and leaves push opt-in alone.
	 */
	private void requestPurchaseConsent(final boolean enable, RequestParams pushParams) {
		RequestWrapper prequest = new RequestWrapper(StoreApi.PHONECLIENT_EVENT, pushParams);
		requestSender.enqueueWithCallback(prequest, new ResultCallback<ResponseMessage>() {

			@Override
			public void onResult(ResponseMessage result, Exception error) {

				if (getDelegate()) {
					return;
				}

				if (error != null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, error);
					return;
				}
				if (result == null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, new ErrorInfo(1001));
					return;
				}

				if (result.code == 900) {
					String agreeMessage = null;
					if (enable) {
						agreeMessage = getString(R.string.agreed_purchasing_alert_message);
					} else {
						agreeMessage = getString(R.string.rejected_purchasing_alert_message);
					}
					showAgreementAlert(agreeMessage);
				} else {
					DialogUtil.showMessage(SettingsActivity.this, alertDialogs, result.msg, null);
				}

			}
		});
	}

	/**
	 * Any mode but "N" schedules the daily update check through UpdateAlarmScheduler; "N" cancels
	 * it. Unlike applyAutoUpdate, no other setting gates the scheduling.
	 */
	private void applySmartworldAutoUpdate(String whatComesHere) {
		if (!whatComesHere.equals("N")) {

			UpdateAlarmScheduler sc = new UpdateAlarmScheduler(SettingsActivity.this, new DefaultDownloadPolicy(policy, SettingsActivity.this));
			sc.scheduleDailyCheck();
		} else {
			UpdateAlarmScheduler sc = new UpdateAlarmScheduler(SettingsActivity.this, new DefaultDownloadPolicy(policy, SettingsActivity.this));
			sc.cancelAlarm();
		}
	}

	/**
	 * Replaces popup with a new helper each time, so onDestroy reaches only the latest alert; the
	 * OK listener does nothing further.
	 */
	private void showAgreementAlert(String message) {
		popup = new DialogHelper(this, alertDialogs);

		popup.showDialog(0, getString(R.string.note), message + currentAgreementDate(), getString(R.string.button_string_ok_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * Calendar.MONTH counts from zero, hence the +1: the fifth of March gives MONTH 2 and month
	 * "3". Year, month and day are passed as strings, in that order, to the current_agreement_date
	 * format.
	 */
	private String currentAgreementDate() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);

		return String.format(getString(R.string.current_agreement_date), String.valueOf(y), String.valueOf(m), String.valueOf(d));
	}

	/**
	 * Registered apps get the reduced settings_free_country layout without app-update and
	 * auto-update setup; others get the full layout. The Wi-Fi download preference is set up in
	 * both cases, so both layouts must contain "download_via_wifi".
	 */
	private void buildPreferences() {
		if (!policy.isRegistered()) {
			addPreferencesFromResource(R.xml.settings);
			setupAppUpdatePref();
			setupAutoUpdatePref();
		} else {
			addPreferencesFromResource(R.xml.settings_free_country);
		}

		setupWifiDownloadPref();

		// The Korea region gets separate marketing and, when policy is ready, purchase checkboxes;
		// other regions get one direct-marketing row that asks for confirmation before turning
		// consent off.
		if (isMarketingEligible()) {

			// Add marketing opt-in checkbox
			if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getRegionCode())) {
				addMarketingCheckbox();
				if (policy.isReady())
					addPurchaseCheckbox();
			} else {
				addDirectMarketingCheckbox();
			}

		}
		// Runs last and also adds the smartworld list to version_settings.
		setupVersionInfo();
	}// buildPreferences

	/**
	 * Adds the marketing box to "general_settings" with the stored consent as its default.
	 * Returning true lets the box keep its new value, while sendPushEvent stores it and reports
	 * the server reply.
	 */
	private void addMarketingCheckbox() {
		SettingsCheckBox chk = new SettingsCheckBox(this);
		chk.setKey("notice_event_marketing");
		chk.setTitle(R.string.accept_marketing_notifications);
		chk.setSummary(getString(R.string.marketing_notifications_summary));
		chk.setDefaultValue(AppSettings.getInstance().isMarketingAgreed());
		chk.setLayoutResource(R.layout.checkbox_preference_marketing);
		PreferenceGroup group = ((PreferenceGroup) getPreferenceScreen().findPreference("general_settings"));
		group.addPreference(chk);
		chk.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean enable = ((Boolean) newValue);
				sendPushEvent("PUS_AD", enable);
				return true;
			}
		});
		return;
	}

	/**
	 * Same pattern for PUS_INFO; buildPreferences adds this box only when policy is ready.
	 */
	private void addPurchaseCheckbox() {
		SettingsCheckBox chk = new SettingsCheckBox(this);
		chk.setKey("notice_event_purchase");
		chk.setTitle(R.string.purchasing_info_title);
		chk.setSummary(getString(R.string.purchasing_info_summary));
		chk.setDefaultValue(AppSettings.getInstance().isPurchaseInfoAgreed());
		chk.setLayoutResource(R.layout.checkbox_preference_purchase);

		PreferenceGroup group = ((PreferenceGroup) getPreferenceScreen().findPreference("general_settings"));
		group.addPreference(chk);

		chk.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean enable = ((Boolean) newValue);
				sendPushEvent("PUS_INFO", enable);
				return true;
			}

		});
	}

	/**
	 * Uses a click listener keyed on the tapped view id instead of a change listener: the row body
	 * opens the marketing detail popup, the widget frame toggles consent.
	 */
	private void addDirectMarketingCheckbox() {
		SettingsCheckBox chk = new SettingsCheckBox(this);
		chk.setKey("direct_marketing");
		chk.setTitle(R.string.gdpr_index_direct_marketing);
		chk.setSummary(R.string.marketing_push_settings_msg);
		chk.setDefaultValue(AppSettings.getInstance().isMarketingAgreed());
		chk.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Callback.onClick_ENTER(v);

				switch (v.getId()) {
				case R.id.checkbox_layout:
					if (popupTitle != null && popupContent != null) {
						showMarketingPopup();
					}
					break;
				case android.R.id.widget_frame:
					// The target state is the inverse of the stored consent, not of the checkbox
					// widget, and setChecked plus sendPushEvent keep the box and AppSettings in
					// step.
					final boolean enable = (!AppSettings.getInstance().isMarketingAgreed());
					
					// Turning consent on applies at once; turning it off asks first. Confirming
					// unchecks the box and sends the event, while cancel changes neither.
					if (enable) {
						((CheckBoxPreference) getPreferenceScreen().findPreference("direct_marketing")).setChecked(enable);
						sendPushEvent("PUS_AD", enable);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
						builder.setTitle(getResources().getString(R.string.strNotice));
						builder.setMessage(getResources().getString(R.string.marketing_push_pop_msg));
						builder.setPositiveButton(getResources().getString(R.string.pdp_mode_use_wifi_only), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								((CheckBoxPreference) getPreferenceScreen().findPreference("direct_marketing")).setChecked(enable);
								sendPushEvent("PUS_AD", enable);
							}
						});

						builder.setNegativeButton(getResources().getString(R.string.button_string_cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						final AlertDialog dialog = builder.create();
						// Touches outside the dialog don't close it, so the user has to pick a
						// button.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show(); 
					}
					break;
				}

				Callback.onClick_EXIT();
			}
		});
		chk.setLayoutResource(R.layout.checkbox_preference);
		PreferenceGroup group = ((PreferenceGroup) getPreferenceScreen().findPreference("general_settings"));
		group.addPreference(chk);
		return;
	}

	/**
	 * Writes the notification toggle straight to AppSettings; applyAutoUpdate reads that flag when
	 * deciding whether to schedule.
	 */
	private void setupAppUpdatePref() {
		Preference appU = getPreferenceScreen().findPreference("app_update_noti");
		appU.setDefaultValue(AppSettings.getInstance().isAppUpdateEnabled());
		appU.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean newVal = (Boolean) newValue;
				AppSettings.getInstance().setAppUpdateEnabled(newVal);
				return true;
			}
		});
	}

	/**
	 * Stores the Wi-Fi-only download flag in AppSettings; no alarms change here.
	 */
	private void setupWifiDownloadPref() {
		Preference appU = getPreferenceScreen().findPreference("download_via_wifi");
		appU.setDefaultValue(AppSettings.getInstance().isDownloadViaWifi());
		appU.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean newVal = (Boolean) newValue;
				AppSettings.getInstance().setDownloadViaWifi(newVal);
				return true;
			}
		});
	}

	/**
	 * The KT operator gets its own wording for the "all" option, but the values stay N, W, A. A
	 * layout without "auto_updates" returns below before any listener is set.
	 */
	private void setupAutoUpdatePref() {
		String optionAll;
		if ("KT".equals(DeviceInfo.getTargetOperator())) {
			optionAll = getString(R.string.settings_auto_update_all_for_kt);
		} else {
			optionAll = getString(R.string.settings_auto_update_all);
		}

		entryLabels = new String[] { getString(R.string.settings_auto_update_nouse), getString(R.string.settings_auto_update_wifi), optionAll };
		entryValues = new String[] { "N", "W", "A" };
		
		
		CustomListPreference autoPref = (CustomListPreference) getPreferenceScreen().findPreference("auto_updates");
		if (autoPref == null)
			return;

		autoPref.setDialogTitle(R.string.settings_auto_update);
		autoPref.setEntries(entryLabels);
		autoPref.setEntryValues(entryValues);
		// Preselects the stored mode.
		autoPref.setValue(AppSettings.getInstance().getAutoUpdateMode());
		autoPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String whatComesHere = (String) newValue;
				AppSettings.getInstance().setAutoUpdateMode(whatComesHere);
				updateAutoUpdateSummary();

				applyAutoUpdate(whatComesHere);

				return true;
			}
		});
		// In RTL mode the dialog has one bold positive button with the cancel-cancellation text
		// and no negative button, and each click attaches a dismiss listener that refreshes the
		// summary. Returning false leaves the click unconsumed.
		if (DeviceInfo.isRtlEnabled()) {
			autoPref.setPositiveButtonText(TextUtil.toBoldHtml((CharSequence) getString(R.string.button_string_cancel_cancellation)));
			autoPref.setNegativeButtonText(null);
			autoPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					DialogPreference dialogPref = (DialogPreference) preference;
					dialogPref.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							updateAutoUpdateSummary();
						}

					});
					return false;
				}

			});
		}
		// Shows the stored mode in the summary from the start.
		updateAutoUpdateSummary();
	}

	/**
	 * Builds the summary from the stored mode: "W" gives the explanation, then "\n\n > ", then the
	 * second entry label. Labels come from autoPref.getEntries, so the later overwrite of
	 * entryLabels doesn't change this summary.
	 */
	private void updateAutoUpdateSummary() {
		String selectedAutoOption = AppSettings.getInstance().getAutoUpdateMode();

		CustomListPreference autoPref = (CustomListPreference) getPreferenceScreen().findPreference("auto_updates");
		if (autoPref == null)
			return;

		String statusInfo = "";
		String summaryExp = getString(R.string.settings_auto_update_ex) + separator;
		statusInfo = summaryExp;
		// The entry's own label i is shown for entryValues[i], so both arrays must keep the same
		// order. A stored mode that matches none of them leaves only the explanation text.
		if (selectedAutoOption.equals(entryValues[0])) {
			statusInfo = statusInfo + autoPref.getEntries()[0];
		} else if (selectedAutoOption.equals(entryValues[1])) {
			statusInfo = statusInfo + autoPref.getEntries()[1];
		} else if (selectedAutoOption.equals(entryValues[2])) {
			statusInfo = statusInfo + autoPref.getEntries()[2];
		}

		autoPref.setSummary(statusInfo);
	}

	/**
	 * Runs only when setupActionBar returns true. Builds the list preference in code, adds it to
	 * "version_settings", then fetches it back by key.
	 */
	private void setupSmartworldAutoUpdate() {
		if (setupActionBar() == false)
			return;

		CustomListPreference smartworldPref = new CustomListPreference(this);
		smartworldPref.setKey("auto_lgworld_info_new");
		smartworldPref.setTitle(R.string.smartworld_auto_update);
		smartworldPref.setSummary(R.string.automatically_update_smartworld_app);

		PreferenceGroup group = ((PreferenceGroup) getPreferenceScreen().findPreference("version_settings"));
		group.addPreference(smartworldPref);

		// The "all" label spans two lines: the option name, then an indented note in parentheses.
		String optionaAll = getString(R.string.wifi_or_mobile_data_use) + "\n    (" + getString(R.string.data_charges_may_apply) + ")";
		// Overwrites the shared arrays; updateSmartworldSummary reads entryLabels directly, so it
		// depends on this assignment.
		entryLabels = new String[] { getString(R.string.disable_auto_update), getString(R.string.live_update_check_wifionly), optionaAll };
		entryValues = new String[] { "N", "W", "A" };

		CustomListPreference swPref = (CustomListPreference) getPreferenceScreen().findPreference("auto_lgworld_info_new");
		if (swPref == null)
			return;

		swPref.setDialogTitle(R.string.smartworld_auto_update);
		swPref.setEntries(entryLabels);
		swPref.setEntryValues(entryValues);
		// Preselects the stored smartworld mode.
		swPref.setValue(AppSettings.getInstance().getSmartworldAutoUpdateMode());
		swPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String whatComesHere = (String) newValue;
				AppSettings.getInstance().setSmartworldAutoUpdateMode(whatComesHere);
				updateSmartworldSummary();

				applySmartworldAutoUpdate(whatComesHere);

				return true;
			}
		});

		if (DeviceInfo.isRtlEnabled()) {
			swPref.setPositiveButtonText(TextUtil.toBoldHtml((CharSequence) getString(R.string.button_string_cancel_cancellation)));
			swPref.setNegativeButtonText(null);
			swPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					DialogPreference dialogPref = (DialogPreference) preference;
					dialogPref.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							updateSmartworldSummary();
						}

					});
					return false;
				}

			});
		}
		updateSmartworldSummary();
	}

	/**
	 * Uses the same scheme as updateAutoUpdateSummary: explanation, separator, then the label from
	 * entryLabels. A stored mode that matches no value leaves only the explanation.
	 */
	private void updateSmartworldSummary() {
		String selectedAutoOption = AppSettings.getInstance().getSmartworldAutoUpdateMode();

		CustomListPreference swPref = (CustomListPreference) getPreferenceScreen().findPreference("auto_lgworld_info_new");
		if (swPref == null)
			return;

		String statusInfo = "";
		String summaryExp = getString(R.string.automatically_update_smartworld_app) + separator;
		statusInfo = summaryExp;
		if (selectedAutoOption.equals(entryValues[0])) {
			statusInfo = statusInfo + entryLabels[0];
		} else if (selectedAutoOption.equals(entryValues[1])) {
			statusInfo = statusInfo + entryLabels[1];
		} else if (selectedAutoOption.equals(entryValues[2])) {
			statusInfo = statusInfo + entryLabels[2];
		}

		swPref.setSummary(statusInfo);
	}

	/**
	 * The title has two lines: the installed version name from DeviceInfo and the latest version
	 * from AppConfig, run through formatVersion.
	 */
	private void setupVersionInfo() {
		Preference verInfo = getPreferenceScreen().findPreference("version_info");
		// Current version
		String formatedVersionStr = " - " + getString(R.string.app_name) + " v" + DeviceInfo.getVersionName(this);
		// Available version
		String latestVersionStr = "\n - " + getString(R.string.tone_n_talk_ios_latest_version) + formatVersion(AppConfig.latestVersionNo);
		verInfo.setTitle(formatedVersionStr + latestVersionStr);

		// The version entry offers an update and becomes clickable only when AppConfig.updateExists is
		// set.
		if (AppConfig.updateExists) {
			verInfo.setSummary(getResources().getString(R.string.button_string_update));
			verInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent();
					// Opens the main activity with UPDATE_SELF set; the flags bring an existing
					// instance to the top and clear activities above it. Returning false leaves
					// the click unconsumed.
					intent.setClassName(SettingsActivity.this, ActivityName.MAIN_ACTIVTY.getClassName());
					intent.putExtra("UPDATE_SELF", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return false;
				}
			});
		}
		// Called here so the smartworld list is added after the version entry has been set up.
		setupSmartworldAutoUpdate();
	}

	/**
	 * True only when the app is ready or paid and also not registered: ready false, paid true,
	 * registered false gives true, and registered true always gives false. Gates both the consent
	 * checkboxes and the inquiry.
	 */
	private boolean isMarketingEligible() {
		boolean eligible = true;
		if (!policy.isReady() && !policy.isPaid()) {
			eligible = false;
		} else {
			if (policy.isRegistered()) {
				eligible = false;
			}
		}
		return eligible;
	}

	@Override
	protected void onResume() {
		Callback.onResume(this);
		super.onResume();
		// Hands alertDialogs to ConnectivityReceiver again on every resume.
		ConnectivityReceiver.setPendingDialogs(this, alertDialogs);
	}
	
	@Override
	protected void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
		// Dismisses only the latest agreement alert.
		if (popup != null)
			popup.dismissDialog();
	}

	/**
	 * These lifecycle overrides call the Callback hook before super; onConfigurationChanged
	 * doesn't.
	 */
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
	public void onStart() {
		Callback.onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		Callback.onStop(this);
		super.onStop();
	}

	/**
	 * Set by the first marketing inquiry callback, even when the activity is already finishing.
	 * Once set, configuration changes stop repeating the inquiry.
	 */
	boolean inquiryDone = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (inquiryDone)
			return;

		// Runs before a new inquiry so only one spinner is up.
		hideSpinner(); // close the previous spinner

		refreshMarketingState();
	}

	/**
	 * When ineligible, no spinner shows, no request goes out and the checkboxes keep their
	 * defaults.
	 */
	private void refreshMarketingState() {

		if (!isMarketingEligible())
			return;

		showSpinner();
		inquireMarketingEvent();
	}

	/**
	 * Asks the store for the PUS_AD state. The callback hides the spinner first, so it closes on
	 * every outcome, even after the activity has gone.
	 */
	private void inquireMarketingEvent() {
		// Get marketing state from the store
		RequestParams params = new RequestParams();
		params.setParam("type", "PUS_AD");
		RequestWrapper request = new RequestWrapper(StoreApi.PHONECLIENT_EVENT_INQUIRY, params);

		requestSender.enqueueWithCallback(request, new ResultCallback<EventInfo>() {

			@Override
			public void onResult(EventInfo result, Exception error) {

				hideSpinner();

				inquiryDone = true;

				if (getDelegate()) {
					return;
				}

				if (error != null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, error);
					return;
				}

				if (result == null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, new ErrorInfo(1001));
					return;
				}

				// Only the first event is read; a null entry or an event of another type shows a
				// generic error dialog.
				EventData event = result.events.get(0);

				if (event != null && "PUS_AD".equals(event.type)) {
					final boolean enable = "Y".equals(event.value);
					AppSettings.getInstance().setMarketingAgreed(enable);
					// Kept for the detail popup and for later outgoing consent events.
					popupTitle = event.popTitle;
					popupContent = event.popContent;
					termsId = event.adTermsId;
					defaultLang = event.adDefaultLang;
					// In the Korea region the purchase inquiry is chained when policy is ready,
					// with a fresh spinner because the first one was just hidden.
					if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getRegionCode())) {
						((CheckBoxPreference) getPreferenceScreen().findPreference("notice_event_marketing")).setChecked(enable);
						if (policy.isReady()) {
							showSpinner();
							inquirePurchaseEvent();
						}
					} else {
						((CheckBoxPreference) getPreferenceScreen().findPreference("direct_marketing")).setChecked(enable);
					}
				} else {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, (Exception) null);
				}
			}
		});
	}

	/**
	 * Shows a full-detail popup with the server-supplied title and content and one confirm button
	 * that closes it through dismissListener.
	 */
	private void showMarketingPopup() {
		DialogHelper popup = new DialogHelper(SettingsActivity.this, alertDialogs, false);
		popup.showDialogFull(R.drawable.expander_ic_minimized, popupTitle, popupContent, getString(R.string.button_string_ok_confirm), null, dismissListener,
				null, false, null);

	}

	/**
	 * Runs only after the marketing inquiry in the Korea region. It handles the reply the same way
	 * but only sets the purchase checkbox and writes nothing to AppSettings.
	 */
	private void inquirePurchaseEvent() {
		// Get purchase info state from the store
		RequestParams params = new RequestParams();
		params.setParam("type", "PUS_INFO");
		RequestWrapper request = new RequestWrapper(StoreApi.PHONECLIENT_EVENT_INQUIRY, params);

		requestSender.enqueueWithCallback(request, new ResultCallback<EventInfo>() {

			@Override
			public void onResult(EventInfo result, Exception error) {

				hideSpinner();

				if (getDelegate()) {
					return;
				}

				if (error != null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, error);
					return;
				}

				if (result == null) {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, new ErrorInfo(1001));
					return;
				}

				EventData event = result.events.get(0);
				if (event != null && "PUS_INFO".equals(event.type)) {
					final boolean enable = "Y".equals(event.value);
					((CheckBoxPreference) getPreferenceScreen().findPreference("notice_event_purchase")).setChecked(enable);
				} else {
					DialogUtil.showErrorDialog(SettingsActivity.this, alertDialogs, (Exception) null);
				}

			}// onResult

		});
	}

	/**
	 * Created lazily once and reused; cancelling the spinner calls onBackPressed and leaves the
	 * screen.
	 */
	protected ProgressDialogManager getSpinner() {
		if (spinner == null) {
			spinner = new ProgressDialogManager(this, loadingDialogs);
			spinner.setCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					onBackPressed();
				}
			});
		}
		return spinner;
	}

	/**
	 * True once the activity is finishing or, from API 17 where isDestroyed exists, destroyed. The
	 * request callbacks test this first and then stop, showing nothing.
	 */
	protected boolean getDelegate() {
		if (isFinishing()) {
			return true;
		} else if (SdkVersion.apiAtLeast17 && isDestroyed()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both showing and hiding are skipped while the activity is finishing.
	 */
	protected void showSpinner() {
		if (!isFinishing()) {
			getSpinner().showProgress(getString(R.string.loading_msg), false);
			LogUtil.logInfo("LG_WORLD", "Spinner Showing");
		}
	}

	public void hideSpinner() {
		if (!isFinishing()) {
			LogUtil.logInfo("LG_WORLD", "Spinner Closing");
			getSpinner().dismissAll();
		}
	}

}// SettingsActivity
