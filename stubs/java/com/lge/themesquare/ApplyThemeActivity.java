// Stands in for LG's theme app (com.lge.themesquare), a program of its own on an LG phone: its screen answers
// com.lge.themesquare.action.APPLY_THEME, which the store app starts to apply a theme it installed.
package com.lge.themesquare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the package of the theme it was asked to apply (theme_package_name); the phone's look is not changed here. */
public class ApplyThemeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView theme = new TextView(this);
		theme.setPadding(32, 32, 32, 32);
		theme.setText("Applying theme " + getIntent().getStringExtra("theme_package_name"));
		setContentView(theme);
	}
}
