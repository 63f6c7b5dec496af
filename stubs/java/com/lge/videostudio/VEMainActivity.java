// Stands in for LG's Video Studio app (com.lge.videostudio), a program of its own: its main screen, which the store app
// starts with FOR_CHECK_PERMISSION when the library answered need_permission, so that the user lets it use the storage.
package com.lge.videostudio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks whether Video Studio may use the phone's storage; Allow lets it and ends with RESULT_OK, Back leaves it as it was. */
public class VEMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setPadding(32, 32, 32, 32);
		TextView question = new TextView(this);
		question.setText("Allow Video Studio to access photos, media and files on your phone?");
		screen.addView(question);
		Button allow = new Button(this);
		allow.setText("Allow");
		allow.setOnClickListener(v -> {
			LibraryReceiver.storageAllowed = true;
			setResult(RESULT_OK);
			finish();
		});
		screen.addView(allow);
		setContentView(screen);
	}
}
