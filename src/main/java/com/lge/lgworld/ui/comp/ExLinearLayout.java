/*
 * LinearLayout that also carries an int index, an arbitrary data object and references to one
 * image view and one text view. Callers use these to tell which row was clicked. ExPreference sets
 * the index before it attaches its click listener.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExLinearLayout extends LinearLayout {

	/**
	 * Stays 0 unless setIndex is called, so rows that are never indexed all report 0.
	 */
	private int m_nIndex = 0;
	private Object m_oData = null;
	private ImageView m_oImageView = null;
	private TextView m_oTextView = null;

	public ImageView getImageView() {
		return m_oImageView;
	}

	public void setImageView(ImageView a_oImageView) {
		m_oImageView = a_oImageView;
	}

	public TextView getTextView() {
		return m_oTextView;
	}

	public void setTextView(TextView a_oTextView) {
		m_oTextView = a_oTextView;
	}

	public ExLinearLayout(Context a_oContext) {
		super(a_oContext);
	}

	public ExLinearLayout(Context a_oContext, AttributeSet a_oAttributeSet) {
		super(a_oContext, a_oAttributeSet);
	}

	/**
	 * For layouts built in code that carry their data object from the moment they are created.
	 */
	public ExLinearLayout(Context a_oContext, Object a_oData) {
		super(a_oContext);
		m_oData = a_oData;
	}

	public void setIndex(int a_nIndex) {
		m_nIndex = a_nIndex;
	}

	public int getIndex() {
		return m_nIndex;
	}

	public void setData(Object a_oData) {
		m_oData = a_oData;
	}

	public Object getData() {
		return m_oData;
	}
}
