package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.view.View;

import com.lge.lgworld.fc.data.json.item.Contents;

/**
 * Applies the content's theme on click, as the detail screen's Apply button does.
 */
public class ThemeApplyClickListener implements View.OnClickListener {
	private final DownloadButtonUpdater updater;

	public ThemeApplyClickListener(Context context, Contents contents) {
		updater = new DownloadButtonUpdater(null, null, contents, context, null);
	}

	@Override
	public void onClick(View v) {
		updater.applyTheme();
	}
}
