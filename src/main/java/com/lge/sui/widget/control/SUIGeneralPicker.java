/*
 * Declares a FrameLayout picker set up from an array of string lists with matching labels. It can
 * be updated whole or by index, refreshed whole or by index, and read back as a String array, with
 * changes reported to an OnDataChangedListener. Constructors drop their arguments in favour of
 * nulls and 0 before throwing, and every method throws a RuntimeException with the message
 * "Stub!".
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

import java.util.List;

public class SUIGeneralPicker extends FrameLayout {
	public SUIGeneralPicker(Context context) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIGeneralPicker(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIGeneralPicker(Context context, AttributeSet attrs, int defStyle) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	/**
	 * The first parameter is an array of List<String>; Java forbids new List<String>[n], so
	 * callers build it from a raw List array with an unchecked conversion.
	 */
	public void initialize(List<String> mDataPool[], String mLabelString[]) {
		throw new RuntimeException("Stub!");
	}

	protected void dispatchRestoreInstanceState(
			SparseArray<Parcelable> container) {
		throw new RuntimeException("Stub!");
	}

	protected Parcelable onSaveInstanceState() {
		throw new RuntimeException("Stub!");
	}

	protected void onRestoreInstanceState(Parcelable state) {
		throw new RuntimeException("Stub!");
	}

	public void updateData(String StrArray[]) {
		throw new RuntimeException("Stub!");
	}

	public void updateData(int index, String value) {
		throw new RuntimeException("Stub!");
	}

	public void refresh() {
		throw new RuntimeException("Stub!");
	}

	public void refresh(int index) {
		throw new RuntimeException("Stub!");
	}

	public void setOnDataChangedListener(OnDataChangedListener l) {
		throw new RuntimeException("Stub!");
	}

	public String[] getCurrentData() {
		throw new RuntimeException("Stub!");
	}

	public interface OnDataChangedListener {
		/**
		 * The listener gets the values as a String array, the same type getCurrentData returns.
		 */
		public void onDataChanged(SUIGeneralPicker view, String value[]);
	}

	/**
	 * This is a non-static inner adapter; the cast on null picks ArrayAdapter's List constructor,
	 * and the given mData list is never passed to it.
	 */
	public class DigitPickerAdapter extends ArrayAdapter<String> {
		public DigitPickerAdapter(Context context, int textViewResourceId,
				List<String> mData) {
			super(null, 0, 0, (List<String>) null);
			throw new RuntimeException("Stub!");
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			throw new RuntimeException("Stub!");
		}
	}
}
