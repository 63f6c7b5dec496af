package com.lge.sui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.lge.sui.widget.control.SUIDatePicker;

/**
 * Dialog around a SUIDatePicker; the chosen date goes to its OnDateSetListener.
 */
public class SUIDatePickerDialog extends AlertDialog {
	public SUIDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(null);
		throw new RuntimeException("Stub!");
	}

	/**
	 * monthOfYear is zero-based, as in SUIDatePicker.
	 */
	public interface OnDateSetListener {
		void onDateSet(SUIDatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
