/*
 * Declares a FrameLayout date picker whose day, month and year columns are SUIDigitPicker fields
 * with getters and setters. It also has listener registration, state save and restore hooks, and
 * protected builders that return a string list per column. A nested inner adapter subclasses
 * ArrayAdapter of String. Each constructor forwards nulls and 0 to FrameLayout, discarding its
 * arguments, then throws; every method throws a RuntimeException with the message "Stub!".
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SUIDatePicker extends FrameLayout {
	/**
	 * Both year bounds are compile-time constants, so callers get 1900 and 2100 inlined without
	 * constructing this class. Counting both ends, they span 201 year values.
	 */
	public static final int DEFAULT_START_YEAR = 1900;

	public static final int DEFAULT_END_YEAR = 2100;

	/**
	 * The three picker fields are protected, so subclasses such as SUIDatePicker_mm_yy can reach
	 * them directly as well as through the getters and the setm-named setters.
	 */
	protected SUIDigitPicker mDayPicker;

	protected SUIDigitPicker mMonthPicker;

	protected SUIDigitPicker mYearPicker;

	public SUIDatePicker(Context context) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIDatePicker(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public Date getDate() {
		throw new RuntimeException("Stub!");
	}

	public void setEnabled(boolean enabled) {
		throw new RuntimeException("Stub!");
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * This overrides a ViewGroup hook, so any restore pass that dispatches saved state to this
	 * view throws instead of restoring children.
	 */
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		throw new RuntimeException("Stub!");
	}

	protected Parcelable onSaveInstanceState() {
		throw new RuntimeException("Stub!");
	}

	protected void onRestoreInstanceState(Parcelable state) {
		throw new RuntimeException("Stub!");
	}

	public void init(int year, int monthOfYear, int dayOfMonth,
			OnDateChangedListener l) {
		throw new RuntimeException("Stub!");
	}

	public int getYear() {
		throw new RuntimeException("Stub!");
	}

	public int getMonth() {
		throw new RuntimeException("Stub!");
	}

	public int getDayOfMonth() {
		throw new RuntimeException("Stub!");
	}

	public void setOnDateChangedListener(OnDateChangedListener l) {
		throw new RuntimeException("Stub!");
	}

	protected ArrayList<String> buildYearArrayList(int desiredValue) {
		throw new RuntimeException("Stub!");
	}

	public void setWesternMonthstyle(boolean value) {
		throw new RuntimeException("Stub!");
	}

	protected ArrayList<String> buildMonthArrayList(int desiredValue) {
		throw new RuntimeException("Stub!");
	}

	public void resetString() {
		throw new RuntimeException("Stub!");
	}

	protected ArrayList<String> buildDayArrayList(int desiredValue) {
		throw new RuntimeException("Stub!");
	}

	public void setCurrentYear(int year) {
		throw new RuntimeException("Stub!");
	}

	public void setCurrentMonth(int month) {
		throw new RuntimeException("Stub!");
	}

	public void setCurrentDay(int day) {
		throw new RuntimeException("Stub!");
	}

	public int getCurrentYear() {
		throw new RuntimeException("Stub!");
	}

	public int getCurrentMonth() {
		throw new RuntimeException("Stub!");
	}

	public int getCurrentDay() {
		throw new RuntimeException("Stub!");
	}

	public void initialize() {
		throw new RuntimeException("Stub!");
	}

	public void refresh() {
		throw new RuntimeException("Stub!");
	}

	protected void reorderPickers() {
		throw new RuntimeException("Stub!");
	}

	public void setDayVisibility(int visibility) {
		throw new RuntimeException("Stub!");
	}

	public SUIDigitPicker getDayPicker() {
		throw new RuntimeException("Stub!");
	}

	public SUIDigitPicker getYearPicker() {
		throw new RuntimeException("Stub!");
	}

	public void setmYearPicker(SUIDigitPicker mYearPicker) {
		throw new RuntimeException("Stub!");
	}

	public void setmDayPicker(SUIDigitPicker mDayPicker) {
		throw new RuntimeException("Stub!");
	}

	public SUIDigitPicker getMonthPicker() {
		throw new RuntimeException("Stub!");
	}

	public void setmMonthPicker(SUIDigitPicker mMonthPicker) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Callbacks receive the picker, then the year, month of year and day of month, in the same
	 * order init and updateDate take them.
	 */
	public interface OnDateChangedListener {
		public void onDateChanged(SUIDatePicker view, int year, int monthOfYear,
				int dayOfMonth);
	}

	/**
	 * The class is non-static, so each adapter needs an enclosing SUIDatePicker instance, created
	 * as outer.new DigitPickerAdapter(...).
	 */
	public class DigitPickerAdapter extends ArrayAdapter<String> {
		public DigitPickerAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			// The cast on null selects ArrayAdapter's List constructor over its array one, which a
			// bare null would make ambiguous; the caller's context, resource id and list are not
			// passed on.
			super(null, 0, 0, (List<String>) null);
			throw new RuntimeException("Stub!");
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			throw new RuntimeException("Stub!");
		}
	}
}
