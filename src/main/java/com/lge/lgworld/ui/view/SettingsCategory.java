/*
 * A PreferenceCategory that picks its layout by whether DeviceInfo reports right-to-left, and on
 * bind shows the title in black and upper case. On API 14 and later the upper case comes from
 * setAllCaps; before that, the text is replaced with an upper-cased copy.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.SdkVersion;

public class SettingsCategory extends PreferenceCategory {

	public SettingsCategory(Context context) {
		super(context);
	}

	public SettingsCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		titleView.setTextColor(Color.BLACK);
		if (titleView != null) {
			if(SdkVersion.apiAtLeast14){
				titleView.setAllCaps(true);
			}else {
				titleView.setText(((String) titleView.getText()).toUpperCase());
			}
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		final int resId =
		      DeviceInfo.isRtlEnabled() ? R.layout.settings_category_preference_item_rtol
		            : R.layout.settings_category_preference_item;
		// The layout is set on each view creation, so the RTL check is repeated for every new
		// view.
		setLayoutResource(resId);
		return super.onCreateView(parent);
	}

}
