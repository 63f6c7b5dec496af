// Stands in for the LG account app's sign-in screen, the answer to com.lge.lgaccount.action.ADD_ACCOUNT and
// com.lge.lgaccount.action.UPDATE_TOKEN, and for the watch's account app's (com.lge.wlgaccount), which answers the same
// actions under its own names.
package com.lge.lgaccount;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.account.client.AccountService;

import java.util.Locale;
import java.util.UUID;

/**
 * The user gives an LG account's id and country (the phone's region unless changed). Sign in adds the account
 * to the phone, signs the asking app (extra app_id) in with a new token (one that names the account), tells the first installed app's account
 * service (one built on the account SDK's AccountService) through its binder that the account was added (asked
 * for UPDATE_TOKEN: that the token was renewed), and ends with RESULT_OK. No account server is asked: any id signs in.
 */
public class AddAccountActivity extends Activity {

	private EditText id;
	private EditText country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(32, 32, 32, 32);
		TextView title = new TextView(this);
		title.setText(name(this));
		id = new EditText(this);
		id.setHint("ID (e-mail)");
		id.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		country = new EditText(this);
		country.setHint("Country");
		country.setText(Locale.getDefault().getCountry());
		Button signIn = new Button(this);
		signIn.setText("Sign in");
		signIn.setOnClickListener(v -> signIn());
		form.addView(title);
		form.addView(id);
		form.addView(country);
		form.addView(signIn);
		setContentView(form);
	}

	private void signIn() {
		String user = id.getText().toString().trim();
		if (user.isEmpty()) {
			id.setError("Enter your ID");
			return;
		}
		String account = accountApp(this);
		String app = getIntent().getStringExtra(account + ".extra.app_id");
		put("SETTINGS", "ENABLED", "true");
		put("AUTHAPPS", app, "true");
		put("SIGNIN", app, "true");
		ContentValues token = new ContentValues();
		// no account server stands behind the token, so it names its account for the store-server stand-in
		token.put("TOKEN", user + "|" + UUID.randomUUID());
		token.put("TOKENSECRET", UUID.randomUUID().toString());
		token.put("DATEOFADDED", String.valueOf(System.currentTimeMillis()));
		getContentResolver().insert(Uri.parse("content://" + account + ".provider/TOKEN"), token);
		ContentValues details = new ContentValues();
		details.put("USERID", user);
		details.put("DISPLAYNAME", user.contains("@") ? user.substring(0, user.indexOf('@')) : user);
		details.put("USERNO", String.valueOf(user.hashCode() & 0x7fffffff));
		details.put("COUNTRYCODE", country.getText().toString().trim().toUpperCase(Locale.US));
		getContentResolver().insert(Uri.parse("content://" + account + ".provider/ACCOUNT"), details);
		setResult(RESULT_OK, new Intent().putExtras(getIntent()));
		// the account SDK's calls: onAccountAdded, onTokenUpdated
		report(this, (account + ".action.UPDATE_TOKEN").equals(getIntent().getAction()) ? IBinder.FIRST_CALL_TRANSACTION + 2 : IBinder.FIRST_CALL_TRANSACTION);
	}

	private void put(String table, String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		getContentResolver().insert(Uri.parse("content://" + accountApp(this) + ".provider/" + table), values);
	}

	/** The account app the screen was started in: the package its action is named under. */
	static String accountApp(Activity screen) {
		String action = String.valueOf(screen.getIntent().getAction());
		return action.startsWith("com.lge.wlgaccount.") ? "com.lge.wlgaccount" : "com.lge.lgaccount";
	}

	/** The title of the account app's screens, which tells the watch's account app from the phone's. */
	static String name(Activity screen) {
		return accountApp(screen).equals("com.lge.wlgaccount") ? "Watch LG account" : "LG account";
	}

	/** Binds the first installed account service, makes the account SDK's call (its transaction code) and finishes the screen. */
	static void report(Activity screen, int call) {
		boolean watch = accountApp(screen).equals("com.lge.wlgaccount");
		for (PackageInfo pkg : screen.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
			for (ServiceInfo service : pkg.services == null ? new ServiceInfo[0] : pkg.services) {
				if (!isAccountService(screen, service.name, watch ? com.lge.wlgaccount.AccountService.class : AccountService.class))
					continue;
				ServiceConnection connection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder binder) {
						if (binder != null) {
							Parcel data = Parcel.obtain();
							Parcel reply = Parcel.obtain();
							try {
								data.writeInterfaceToken(watch ? "com.lge.wlgaccount.iface.IWLGAccountService" : "com.lge.lgaccount.iface.ILGAccountService");
								binder.transact(call, data, reply, 0);
								reply.readException();
							} catch (RemoteException e) {
								// the app is gone; it reads the account when it starts again
							} finally {
								data.recycle();
								reply.recycle();
							}
						}
						screen.unbindService(this);
						screen.finish();
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
				};
				if (screen.bindService(new Intent().setClassName(pkg.packageName, service.name), connection, BIND_AUTO_CREATE))
					return;
			}
		}
		screen.finish();
	}

	private static boolean isAccountService(Activity screen, String name, Class<?> sdkService) {
		try {
			return sdkService.isAssignableFrom(Class.forName(name, false, screen.getClassLoader()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
