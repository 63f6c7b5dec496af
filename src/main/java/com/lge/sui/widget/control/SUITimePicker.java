/*
 * Declares a FrameLayout time picker with hour, minute and second SUIDigitPicker accessors and
 * 12-hour, 24-hour and seconds formats. It also has an AM/PM setting, state save and restore, and
 * an OnTimeChangedListener. Time is set in one call with or without seconds, or field by field.
 * Constructors discard their arguments for nulls and 0 and throw, and every method throws a
 * RuntimeException with the message "Stub!".
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.Date;
import java.util.List;

public class SUITimePicker extends FrameLayout {
	/**
	 * The format codes are 0, 1 and 2, and they overlap TIME_AM 0 and TIME_PM 1, so an int alone
	 * does not tell which kind of code it is.
	 */
	public static final int TIME_FORMAT_12 = 0;

	public static final int TIME_FORMAT_24 = 1;

	public static final int TIME_FORMAT_SECOND = 2;

	public static final int TIME_AM = 0;

	public static final int TIME_PM = 1;

	public SUITimePicker(Context context) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUITimePicker(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUITimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public Date getTime() {
		throw new RuntimeException("Stub!");
	}

	public void setEnabled(boolean enabled) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * This overrides the View save hook, so any state-saving pass over a hierarchy holding this
	 * view throws.
	 */
	protected Parcelable onSaveInstanceState() {
		throw new RuntimeException("Stub!");
	}

	protected void onRestoreInstanceState(Parcelable state) {
		throw new RuntimeException("Stub!");
	}

	public void init(int currentHour, int currentMinute,
			OnTimeChangedListener onTimeChangedListener) {
		throw new RuntimeException("Stub!");
	}

	public void updateTime(int currentHour, int currentMinute) {
		throw new RuntimeException("Stub!");
	}

	public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
		throw new RuntimeException("Stub!");
	}

	public void setTimeFormat(int format) {
		throw new RuntimeException("Stub!");
	}

	public int getTimeFormat() {
		throw new RuntimeException("Stub!");
	}

	public void refresh() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * This overload of updateTime adds a seconds argument; like the two-argument form, it throws
	 * before using any value.
	 */
	public void updateTime(int currentHour, int currentMinute, int currentSecond) {
		throw new RuntimeException("Stub!");
	}

	public void setCurrentHour(int currentHour) {
		throw new RuntimeException("Stub!");
	}

	public void setCurrentMinute(int currentMinute) {
		throw new RuntimeException("Stub!");
	}

	public void setIs24HourView(boolean is24HourView) {
		throw new RuntimeException("Stub!");
	}

	public int getCurrentHour() {
		throw new RuntimeException("Stub!");
	}

	public int getCurrentMinute() {
		throw new RuntimeException("Stub!");
	}

	public boolean isAm() {
		throw new RuntimeException("Stub!");
	}

	public void setAmPm(int amPm) {
		throw new RuntimeException("Stub!");
	}

	public boolean is24HourView() {
		throw new RuntimeException("Stub!");
	}

	public int getCurrentSecond() {
		throw new RuntimeException("Stub!");
	}

	public void setCurrentSecond(int currentSecond) {
		throw new RuntimeException("Stub!");
	}

	public SUIDigitPicker getSecondPicker() {
		throw new RuntimeException("Stub!");
	}

	public void setLastPicker(SUIDigitPicker mSecondPicker) {
		throw new RuntimeException("Stub!");
	}

	public SUIDigitPicker getMinutePicker() {
		throw new RuntimeException("Stub!");
	}

	public void setMinutePicker(SUIDigitPicker minutePicker) {
		throw new RuntimeException("Stub!");
	}

	public SUIDigitPicker getHourPicker() {
		throw new RuntimeException("Stub!");
	}

	public void setHourPicker(SUIDigitPicker hourPicker) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * The callback signature carries hour of day and minute only, with no seconds parameter.
	 */
	public interface OnTimeChangedListener {
		public void onTimeChanged(SUITimePicker view, int hourOfDay, int minute);
	}

	/**
	 * Like the date picker's adapter, this inner adapter needs an enclosing SUITimePicker
	 * instance. The null cast picks ArrayAdapter's List constructor, and the given objects are
	 * dropped.
	 */
	public class DigitPickerAdapter extends ArrayAdapter<String> {
		public DigitPickerAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(null, 0, 0, (List<String>) null);
			throw new RuntimeException("Stub!");
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			throw new RuntimeException("Stub!");
		}
	}
}
