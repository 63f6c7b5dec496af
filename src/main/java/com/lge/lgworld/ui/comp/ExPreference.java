/*
 * Preference row for the withdrawal-reason list. When its key is one of the five
 * WITHDRAWAL_KEY_REASON keys, onBindView puts the title into the row's reason text. It then tags
 * the inner ExLinearLayout with this preference's index and routes clicks on that layout and on
 * the radio button to the context. The context must be a WithdrawalActivity, because it is cast to
 * one. The radio button's first checked state comes from the m_bCheck array. The getters return
 * the views from the most recent bind and are null before any bind.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.activity.WithdrawalActivity;

public class ExPreference extends Preference {

	/**
	 * -1 until setIndex is called; setLayout copies this value onto the row layout at bind time.
	 */
	private int m_nIdx = -1;
	private Context m_oContext = null;
	private Object m_oData = null;
	private ExLinearLayout m_oExLinearLayout = null;
	private RadioButton m_oRadioButton = null;
	/**
	 * Holds a reference to the caller's array, not a copy, so changes the caller makes show up on
	 * the next bind.
	 */
	private boolean[] m_bCheck = null;

	public ExPreference(Context a_oContext) {
		super(a_oContext);

		m_oContext = a_oContext;
	}

	public ExPreference(Context a_oContext, AttributeSet a_oAttributeSet) {
		super(a_oContext, a_oAttributeSet);

		m_oContext = a_oContext;
	}

	public ExPreference(Context a_oContext, Object a_oData) {
		super(a_oContext);

		m_oData = a_oData;
		m_oContext = a_oContext;
	}
	
	public ExPreference(Context a_oContext,boolean[] a_bCheck) {
		super(a_oContext);
		
		m_oContext = a_oContext;
		m_bCheck = a_bCheck;
	}

	public void setData(Object a_oData) {
		m_oData = a_oData;
	}

	public Object getData() {
		return m_oData;
	}

	public void setIndex(int a_nIdx) {
		m_nIdx = a_nIdx;
	}

	public int getIndex() {
		return m_nIdx;
	}

	@Override
	protected void onBindView(View view) {
		// Rows with any other key skip setLayout and get only the default binding.
		String sKey = this.getKey();

		if (sKey.equals("WITHDRAWAL_KEY_REASON1")) {
			setLayout(view, this.getTitle().toString());
		} else if (sKey.equals("WITHDRAWAL_KEY_REASON2")) {
			setLayout(view, this.getTitle().toString());
		} else if (sKey.equals("WITHDRAWAL_KEY_REASON3")) {
			setLayout(view, this.getTitle().toString());
		} else if (sKey.equals("WITHDRAWAL_KEY_REASON4")) {
			setLayout(view, this.getTitle().toString());
		} else if (sKey.equals("WITHDRAWAL_KEY_REASON5")) {
			setLayout(view, this.getTitle().toString());
		}

		super.onBindView(view);
	}

	private void setLayout(View a_oView, String a_sText) {
		LinearLayout oLinearLayout = (LinearLayout) a_oView;

		TextView aTextView = (TextView) oLinearLayout.findViewById(R.id.reasonTextView);
		aTextView.setText(a_sText);

		m_oExLinearLayout = (ExLinearLayout) oLinearLayout.findViewById(R.id.withdrawalactivity_reason_ExLinearLayout);
		m_oExLinearLayout.setIndex(m_nIdx);
		// The cast throws ClassCastException unless the preference was created with a
		// WithdrawalActivity as its context.
		m_oExLinearLayout.setOnClickListener((WithdrawalActivity) m_oContext);

		m_oRadioButton = (RadioButton) oLinearLayout.findViewById(R.id.reasonRadioButton);
		m_oRadioButton.setOnClickListener((WithdrawalActivity) m_oContext);
		
		//초기 체크값을 설정한다.
		if(m_bCheck != null){
			// An index at or past the array length leaves the radio button in its layout default.
			if(m_bCheck.length > m_nIdx)
			m_oRadioButton.setChecked(m_bCheck[m_nIdx]);
		}
	}

	public ExLinearLayout getExLinearLayout() {
		return m_oExLinearLayout;
	}

	public RadioButton getRadioButton() {
		return m_oRadioButton;
	}
}
