/*
 * A CheckBoxPreference that gives its checkbox a custom button drawable on every bind. Once a
 * click listener is set, it also attaches that listener to the checkbox_layout and widget_frame
 * containers of the bound row.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lge.lgworld.R;

public class SettingsCheckBox extends CheckBoxPreference {

	View.OnClickListener clickListener = null;
	Context context = null;

	public SettingsCheckBox(final Context context) {
		super(context);
		this.context = context;
	}

	public SettingsCheckBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setClickListener(final View.OnClickListener onClickListener) {
		// The listener is only stored here; it reaches the row on the next onBindView.
		clickListener = onClickListener;
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);

		final CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);

		if (checkBox != null) {
			checkBox
				.setButtonDrawable(R.drawable.settings_checkbox_selector);
		}
		if (clickListener != null) {
			// With a listener set, the row layout must contain both ids as LinearLayouts for these
			// casts and calls to succeed.
			final LinearLayout checkBoxLayout =
					(LinearLayout) view.findViewById(R.id.checkbox_layout);
			checkBoxLayout.setOnClickListener(clickListener);

			final LinearLayout frameLayout = (LinearLayout) view.findViewById(
					android.R.id.widget_frame);
			frameLayout.setOnClickListener(clickListener);
		}

	}
}
