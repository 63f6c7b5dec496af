package com.lge.lgworld.coconut.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lge.lgaccount.AccountInfoActivity;
import com.lge.lgaccount.AccountProvider;
import com.lge.lgaccount.AddAccountActivity;
import com.lge.lgworld.coconut.LicenseResultListener;
import com.lge.lgworld.fc.account.LGAccountObserverService;
import com.lge.lgworld.fc.account.WLGAccountObserverService;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Another app binds the licence service and asks for a licence: a missing package is refused as invalid, and the licence server refuses the installed one, so it is not licensed. */
@RunWith(RobolectricTestRunner.class)
public class LGLicensingServiceTest {

	/**
	 * The LG account app on the phone (README, "Stand-ins"), as the start and the tests install it: its package with
	 * its screens, the sign-in screen (ADD_ACCOUNT, UPDATE_TOKEN) and the account screen (SHOW_ACCOUNT_INFO,
	 * REMOVE_ACCOUNT), and its provider in the package manager; the provider serves content://com.lge.lgaccount.provider,
	 * and its binds reach the app's account service, as the system's would.
	 */
	public static void installAccountApp() {
		install("com.lge.lgaccount", LGAccountObserverService.class);
	}

	/** The watch's account app (com.lge.wlgaccount): the same stand-in under its names, whose binds reach the app's WLGAccountObserverService. */
	public static void installWatchAccountApp() {
		install("com.lge.wlgaccount", WLGAccountObserverService.class);
	}

	/** The watch's account app enabled, as the watch manager (com.lge.wman) leaves it: it holds the account (watch@example.com) the manager signed in with on its screen. */
	public static void enableWatchAccountApp() {
		installWatchAccountApp();
		Activity manager = Robolectric.buildActivity(Activity.class).setup().get();
		manager.startActivityForResult(new Intent("com.lge.wlgaccount.action.ADD_ACCOUNT").putExtra("com.lge.wlgaccount.extra.app_id", "com.lge.wman"), 1);
		answer(manager, "watch@example.com");
	}

	private static void install(String accountApp, Class<? extends Service> observer) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		PackageInfo account = new PackageInfo();
		account.packageName = accountApp;
		account.applicationInfo = new ApplicationInfo();
		account.applicationInfo.packageName = account.packageName;
		packages.installPackage(account);
		screen(packages, accountApp, AddAccountActivity.class, "ADD_ACCOUNT", "UPDATE_TOKEN");
		screen(packages, accountApp, AccountInfoActivity.class, "SHOW_ACCOUNT_INFO", "REMOVE_ACCOUNT");
		ProviderInfo provider = new ProviderInfo();
		provider.packageName = account.packageName;
		provider.name = AccountProvider.class.getName();
		provider.authority = accountApp + ".provider";
		provider.applicationInfo = account.applicationInfo;
		packages.addOrUpdateProvider(provider);
		Robolectric.buildContentProvider(AccountProvider.class).create(provider);
		ComponentName name = new ComponentName(app, observer);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
				Robolectric.buildService(observer).create().get().onBind(null));
	}

	private static void screen(ShadowPackageManager packages, String accountApp, Class<? extends Activity> screen, String... actions) {
		ComponentName name = new ComponentName(accountApp, screen.getName());
		packages.addActivityIfNotPresent(name);
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
			filter.addAction(accountApp + ".action." + action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(name, filter);
	}

	/**
	 * Signs the user in as a user does: the app's own sign-in start (AppManager.startLogin, which its sign-in
	 * button calls) opens the LG account app's stand-in, where the user gives the account and presses Sign in.
	 */
	public static void signIn() {
		signIn("tester@example.com");
	}

	/** Signs in as signIn() does on a phone in Korea: its account app offers the country it is in; the phone's language stays. */
	public static void signInInKorea() {
		Locale phone = Locale.getDefault();
		try {
			Locale.setDefault(Locale.KOREA);
			signIn();
		} finally {
			Locale.setDefault(phone);
		}
	}

	/** Signs in as signIn() does, as the given account. */
	public static void signIn(String id) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		((ComponentProvider) RuntimeEnvironment.getApplication()).getAppManager().startLogin(host, 56789, null, -1);
		answer(host, id);
	}

	/**
	 * Answers the account app's screen that the activity has started: the user signs in there as
	 * tester@example.com, and the result goes back. Returns that screen.
	 */
	public static Activity signInAt(Activity from) {
		return answer(from, "tester@example.com");
	}

	/** Answers the account app's screen as signInAt(Activity) does, as the given account. */
	public static void signInAt(Activity from, String id) {
		answer(from, id);
	}

	/** Answers the account app's account screen that the activity has started: the user presses Sign out there, and the result goes back. Returns that screen. */
	public static Activity signOutAt(Activity from) {
		return answer(from, null);
	}

	/** Installs the account app the activity started a screen of, opens that screen, gives the id (if any) and presses its button. */
	private static Activity answer(Activity from, String id) {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(from).getNextStartedActivityForResult().intent;
		if (start.getAction().startsWith("com.lge.wlgaccount."))
			installWatchAccountApp();
		else
			installAccountApp();
		Activity screen;
		try {
			String name = app.getPackageManager().resolveActivity(start, 0).activityInfo.name;
			screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(start)).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < form.getChildCount(); i++) {
			View view = form.getChildAt(i);
			if (view instanceof EditText && "ID (e-mail)".contentEquals(((EditText) view).getHint()))
				((EditText) view).setText(id);
		}
		for (int i = 0; i < form.getChildCount(); i++)
			if (form.getChildAt(i) instanceof Button)
				form.getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric lists the account app's bind among the started services
		Intent bound = shadowOf(app).peekNextStartedService();
		if (bound != null && bound.getComponent() != null && bound.getComponent().getClassName().endsWith("AccountObserverService"))
			shadowOf(app).getNextStartedService();
		shadowOf(from).receiveResult(start, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/** Drops the signed-in account, so the next test builds its own. */
	public static void signOut() {
		((ComponentProvider) RuntimeEnvironment.getApplication()).getAppManager().loadData();
	}

	@After
	public void tearDown() {
		signOut();
	}

	@Test
	public void refusedLicence() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StoreServer server = new StoreServer();
		StoreServer.pointApp(context, server.start());
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.licensed";
		app.versionCode = 3;
		shadowOf(context.getPackageManager()).installPackage(app);

		Intent bind = new Intent("com.lge.lgworld.coconut.service.LGLicensingService").setClassName(context, LGLicensingService.class.getName());
		LGLicensingService service = Robolectric.buildService(LGLicensingService.class, bind).create().get();
		assertNull(service.onBind(new Intent("other").setClassName(context, LGLicensingService.class.getName())));
		IBinder binder = service.onBind(bind);
		final List<Integer> results = new ArrayList<>();
		LicenseResultListener listener = new LicenseResultListener.LicenseResultListenerStub() {
			@Override
			public IBinder asBinder() {
				return this;
			}

			@Override
			public void onLicenseResult(int status, String data, String signature) {
				synchronized (results) {
					results.add(status);
				}
			}
		};
		// signed out, the licence is refused for want of a user
		check(binder, listener, results, "com.example.licensed");
		assertEquals(Arrays.asList(LGLicensingResponse.ERROR_NON_LOGIN_INFORMATION), results);
		results.clear();
		signIn();
		check(binder, listener, results, "com.example.missing", "com.example.licensed");
		server.stop();
		assertEquals(2, results.size());
		assertEquals(true, results.contains(LGLicensingResponse.ERROR_INVALID_PACKAGE_NAME));
		assertEquals(true, results.contains(LGLicensingResponse.NOT_LICENSED));
	}

	/** Asks the bound service to check each package's licence and waits for as many answers. */
	private static void check(IBinder binder, LicenseResultListener listener, List<Integer> results, String... packages) throws Exception {
		for (String pkg : packages) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken("com.lge.lgworld.coconut.ILGLicensingService");
			data.writeLong(7L);
			data.writeString(pkg);
			data.writeString("1");
			data.writeStrongBinder(listener.asBinder());
			data.setDataPosition(0);
			binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
		}
		for (int i = 0; i < 200 && results.size() < packages.length; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
