/*
 * Category header whose binding depends on the SettingData it carries. Kind 2 writes the category
 * title into the layout's titleTextView. Kind 1, and any other kind, leaves the view as inflated.
 * In every case the default PreferenceCategory binding runs afterwards.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.comp.data.SettingData;

public class ExPreferenceCategory extends PreferenceCategory {

	private Object m_oData = null;

	public ExPreferenceCategory(Context a_oContext) {
		super(a_oContext);
	}

	public ExPreferenceCategory(Context a_oContext, AttributeSet a_oAttributeSet) {
		super(a_oContext, a_oAttributeSet);
	}

	public ExPreferenceCategory(Context a_oContext, Object a_oData) {
		super(a_oContext);

		m_oData = a_oData;
	}

	public void setData(Object a_oData) {
		m_oData = a_oData;
	}

	public Object getData() {
		return m_oData;
	}

	@Override
	protected void onBindView(View view) {

		// m_oData must be a non-null SettingData before the first bind. Otherwise the cast fails,
		// or reading m_nKind throws.
		SettingData aSettingData = (SettingData) m_oData;

		if (aSettingData.m_nKind == 1) {
			// kind 1: nothing to bind
		} else if (aSettingData.m_nKind == 2) {
			LinearLayout aLinearLayout = (LinearLayout) view;

			TextView aTextView = (TextView) aLinearLayout.findViewById(R.id.titleTextView);
			aTextView.setText(this.getTitle());
		}

		super.onBindView(view);
	}

}
