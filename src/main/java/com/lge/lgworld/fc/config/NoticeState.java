package com.lge.lgworld.fc.config;

import android.content.SharedPreferences;

import com.lge.lgworld.fc.data.json.ProvisionInfo;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.Calendar;

/**
 * Remembers the last main popup notice and the "hide for 7 days" choice, using the preferences
 * given to init.
 */
public class NoticeState {
	private static NoticeState instance = new NoticeState();
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String tag = "NoticePopupInfoPreferences";

	public static NoticeState getInstance() {
		return instance;
	}

	/* idx가 다를때 초기화 후 다시 셋한다. */
	private void saveNotice(ProvisionInfo.Notice notice) {
		// Clearing first resets the 7-day flag and date, so a newly saved notice shows even if the
		// previous one was hidden.
		clearNotice();
		if (editor != null) {
			// notice.id must parse as a decimal int, or parseInt throws.
			editor.putInt("mainPopupId", Integer.parseInt(notice.id));
			editor.putString("mainPopupUrl", notice.link);
			editor.putString("mainPopStartDate", notice.start);
			editor.putString("mainPopEndDate", notice.end);
			editor.putBoolean("mainPop7dayCheckFlag", false);
			editor.putString("mainPop7dayChekcDate", null);
			editor.commit();
		}
	}
	
	/* Check Date 확인 하여 7일이 지났는지 체크한다. */
	private boolean isSevenDayExpired() {
		boolean result = false;
		boolean CheckFlag = preferences.getBoolean("mainPop7dayCheckFlag", false);

		/* 사용자가 '7일간 보지않기'를 누른 적이 없다면 */
		if (!CheckFlag) {
			result = true;
		} else {
			/* 사용자가 '7일간 보지않기'를 누른 Check Date를 불러와 7일이 지났는지 체크한다. */
			Calendar CheckCalendar = Calendar.getInstance();
			String CheckDate = preferences.getString("mainPop7dayChekcDate", null);
			// When the flag is set but no date is stored, the calendar stays at now, which means
			// seven days from today.
			if (CheckDate != null) {
				// Parses yyyyMMdd as written by hideForSevenDays. Characters 0-4 are the year and
				// 4-6 the month, which is 1-based so 1 is subtracted for Calendar. The rest is the
				// day.
				CheckCalendar.set(Calendar.YEAR, Integer.parseInt(CheckDate.substring(0, 4)));
				CheckCalendar.set(Calendar.MONTH, Integer.parseInt(CheckDate.substring(4, 6)) - 1);
				CheckCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(CheckDate.substring(6)));
			}

			// 7일 더함.
			CheckCalendar.add(Calendar.DATE, 7);

			// 7일 지난 날과 오늘 날짜 비교 7일이 지났어
			Calendar toDayCalendar = Calendar.getInstance();
			LogUtil.logInfo(tag, "Current Data = " + toDayCalendar.toString() + "\n" + "Check Date = " + CheckCalendar.toString());
			// Both calendars carry the current time of day. If the notice is hidden on day 1, this
			// becomes true from day 8.
			result = toDayCalendar.after(CheckCalendar); // if today is after 7 days before..
		}
		return result;
	}
	
	void init(SharedPreferences preferences){
		this.preferences = preferences;
		editor = preferences.edit();
	}
	
	/**
	 * Returns false before init. Showing a new notice also saves it as a side effect.
	 */
	public boolean shouldShowNotice(ProvisionInfo.Notice notice){
		if(preferences == null){
			return false;
		}
		// 기존 팝업이 없으므로 이 공지를 저장하고 보여주도록 한다.
		if(-1 == preferences.getInt("mainPopupId",-1)){
			saveNotice(notice);
			return true;

			// 기존 팝업이 다른 공지 ID
		}else if(preferences.getInt("mainPopupId", -1) < Integer.parseInt(notice.id)){
			saveNotice(notice);
			return true;

			// 새로받은 idx가 같은 공지 ID
		}else if(preferences.getInt("mainPopupId", -1) == Integer.parseInt(notice.id)){
			return isSevenDayExpired();
		}
		
		return false;
	}
	
	public void clearNotice() {
		if (editor != null) {
			editor.putInt("mainPopupId", -1);
			editor.putString("mainPopupUrl", null);
			editor.putString("mainPopStartDate", null);
			editor.putString("mainPopEndDate", null);
			editor.putBoolean("mainPop7dayCheckFlag", false);
			editor.putString("mainPop7dayChekcDate", null);
			editor.commit();
		}
	}
	
	public void hideForSevenDays() {
		if (editor != null) {
			editor.putBoolean("mainPop7dayCheckFlag", true);

			/* 7일동한 보이지 않기 이므로 현재 날짜를 Check Date로 기록하여 저장한다. */
			Calendar calendar = Calendar.getInstance();
			// Calendar months are 0-based, hence the +1. Zero-padding keeps the fixed 8-character
			// layout that isSevenDayExpired slices by position.
			String date = String.format("%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			LogUtil.logInfo(tag, date);
			editor.putString("mainPop7dayChekcDate", date);
			
			editor.commit();

		}
	}
}
