// Stands in for the LG account app's account screen, the answer to com.lge.lgaccount.action.SHOW_ACCOUNT_INFO and
// com.lge.lgaccount.action.REMOVE_ACCOUNT, and for the watch's account app's (com.lge.wlgaccount) under its names.
package com.lge.lgaccount;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the account on the phone (its id) and a Sign out button. Sign out removes the account and the apps
 * signed in with it from the phone (every table of the provider), tells the installed app's account service
 * through its binder that the account was removed, and ends with RESULT_OK.
 */
public class AccountInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(32, 32, 32, 32);
		TextView title = new TextView(this);
		title.setText(AddAccountActivity.name(this));
		TextView id = new TextView(this);
		// the account app's own store behind its provider's ACCOUNT table
		id.setText(getSharedPreferences(AccountProvider.store(AddAccountActivity.accountApp(this) + ".provider") + "ACCOUNT", MODE_PRIVATE).getString("USERID", ""));
		Button signOut = new Button(this);
		signOut.setText("Sign out");
		signOut.setOnClickListener(v -> signOut());
		form.addView(title);
		form.addView(id);
		form.addView(signOut);
		setContentView(form);
	}

	private void signOut() {
		for (String table : new String[] {"SETTINGS", "AUTHAPPS", "SIGNIN", "TOKEN", "ACCOUNT"})
			getContentResolver().delete(Uri.parse("content://" + AddAccountActivity.accountApp(this) + ".provider/" + table), null, null);
		setResult(RESULT_OK);
		// the account SDK's onAccountRemoved
		AddAccountActivity.report(this, IBinder.FIRST_CALL_TRANSACTION + 1);
	}
}
