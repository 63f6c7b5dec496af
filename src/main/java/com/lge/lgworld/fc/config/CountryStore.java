/*
 * Keeps the store's country list and the current user profile as static state, shared with
 * UserPreferences in the same package. It also caches the selected country index read from the
 * default shared preferences. setCountries replaces the list and saves the first default country's
 * index when no index has been saved yet. The lookup methods scan the list by country code to
 * build language codes or display names. clearUserData blanks the in-memory profile.
 */
package com.lge.lgworld.fc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lge.lgworld.fc.data.UserProfile;
import com.lge.lgworld.fc.data.json.item.Country;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CountryStore {
	
	/**
	 * -1 means no position has been loaded or saved. While it stays -1, loadCountryPosition reads
	 * the preferences again on every call.
	 */
	private static int countryPosition = -1;

	static List<Country> countries = new ArrayList<Country>();
	static UserProfile userInfo = new UserProfile();
	
	public static int loadCountryPosition(final Context context) {
		if (countryPosition == -1 && context != null) {
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			// Once a saved value is read, later calls return the cache and no longer look at the
			// preferences.
			countryPosition = sp.getInt("POSITION_OF_COUNTRY", -1);
		}
		return countryPosition;
	}

	public static String getLanguageCode(final String countryCode, final int position) {
		final List<String> langCodeList = new ArrayList<String>();

		for (final Country country : countries) {
			if (country.countryCode.equals(countryCode)) {
				langCodeList.add(country.languageCode);
			}
		}

		// position counts only the entries with this country code, in list order. With [KR/ko,
		// US/en, KR/en], "KR" and position 1 give "en". A position out of range throws
		// IndexOutOfBoundsException.
		return langCodeList.get(position);
	}

	static ArrayList<String> getCountryDisplayNames(final boolean isUstEnabled) {
		final ArrayList<String> countryNameList = new ArrayList<String>();

		for (int i = 0; i < countries.size(); i++) {

			String countryDisplayName = countries.get(i).countryNativeName;
			final String countryCode = countries.get(i).countryCode;
			final String languageCode = countries.get(i).languageCode;

			// Skipping RU means indexes into the returned list no longer line up with countries
			// after that entry.
			if (isUstEnabled && countryCode.equals("RU")) {
				continue;
			}

			boolean repeatedDisplayName = false;
			// Each entry is checked against every other entry, the skipped RU entry included. Both
			// holders of a shared native name get their language name added in parentheses.
			for (int j = 0; j < countries.size(); j++) {
				if (i != j && countryDisplayName.equals(countries.get(j).countryNativeName)) {
					repeatedDisplayName = true;
					break;
				}
			}

			if (repeatedDisplayName) {
				countryDisplayName = countryDisplayName + " (" + countries.get(i).languageNativeName + ")";
			} else if (
					(countryCode.equals("HK") && languageCode.equals("EN"))
							 || (countryCode.equals("IR") && languageCode.equals("EN"))
							 || (countryCode.equals("TW") && languageCode.equals("EN"))) {

				// These three country and English pairs always get the language suffix, even when
				// their name is unique.
				countryDisplayName = countryDisplayName + " (" + countries.get(i).languageNativeName + ")";
			}

			countryNameList.add(countryDisplayName);
		}
		return countryNameList;
	}

	public static List<String> getDisplayNamesForCountry(final String countryCode) {
		final List<String> displayNamesForCountry = new ArrayList<String>();

		for (final Country country : countries) {
			if (country.countryCode.equals(countryCode)) {
				// Unlike getCountryDisplayNames, this always adds the language suffix.
				displayNamesForCountry.add(country.countryNativeName + " ("
						+ country.languageNativeName + ")");
			}
		}

		return displayNamesForCountry;
	}

	static void clearUserData() {
		
		LogUtil.logInfo("LG_WORLD", "delete-USERDATA");
		userInfo.userId = "";
		userInfo.email = "";// 이메일
		userInfo.firstName = "";// firstName
		userInfo.lastName = "";// lastName

		userInfo.userSeq = "";

		userInfo.birthDate = "";
		userInfo.mailEmail = "";
		userInfo.countryCode = "";
		userInfo.languageCode = "";
		userInfo.network = "";
		userInfo.billNetwork = "";

		userInfo.stateCode = "";
		userInfo.stateName = "";
		userInfo.zipCode = "";
		userInfo.pushFlag = "";
		userInfo.emailIdYn = "";

		userInfo.mobilePhoneNo = "";
		userInfo.fullName = "";
		userInfo.additionalEmail = "";
		userInfo.optIn = false;

	}
	
	public static void saveCountryPosition(final int countryPos, final Context context) {
		if (context != null) {
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			final SharedPreferences.Editor editor = sp.edit();
			editor.putInt("POSITION_OF_COUNTRY", countryPos);
			editor.commit();
			// The cache is updated only when a context was given and the value was committed.
			countryPosition = countryPos;
		}
	}

	static void setCountries(final List<Country> countryList, final Context context) {
		// Only this method locks the list; the readers in this class iterate it without the lock.
		synchronized (countries) {
			countries.clear();
			for (int i = 0; i < countryList.size(); i++) {
				countries.add(countryList.get(i));
				final boolean isDefault = countryList.get(i).isDefault;
				if (isDefault) {
					final int saved = loadCountryPosition(context);
					// Only the first default entry is saved, because saveCountryPosition updates
					// the cache that later entries check. With a null context, nothing is saved.
					if (saved == -1) {
						saveCountryPosition(i, context);
					}
				}
			}
		}
	}
	public static boolean isCountryListEmpty() {
		return (countries == null || countries.isEmpty());
	}

}
