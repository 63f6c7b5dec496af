/*
 * A ProgressBar whose three constructors each wrap the caller's context in a ContextThemeWrapper
 * using the theme from DeviceInfo.getActionBarThemeResId. Its style attributes therefore resolve
 * against that theme instead of the host's.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ProgressBar;

import com.lge.lgworld.lib.util.DeviceInfo;

public class LGProgressBar extends ProgressBar {

	public LGProgressBar(final Context context) {
		super(new ContextThemeWrapper(context, DeviceInfo
				.getActionBarThemeResId()));
	}

	public LGProgressBar(final Context context, final AttributeSet attrs) {
		super(new ContextThemeWrapper(context, DeviceInfo
				.getActionBarThemeResId()), attrs);
	}

	public LGProgressBar(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(new ContextThemeWrapper(context, DeviceInfo
				.getActionBarThemeResId()), attrs, defStyle);
	}
}
