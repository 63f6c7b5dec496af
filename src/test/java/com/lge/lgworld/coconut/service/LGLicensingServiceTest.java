package com.lge.lgworld.coconut.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.lge.lgworld.coconut.LicenseResultListener;
import com.lge.lgworld.fc.account.LGAccountObserverService;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Another app binds the licence service and asks for a licence; the licence server refuses, so it is not licensed. */
@RunWith(RobolectricTestRunner.class)
public class LGLicensingServiceTest {

	/** The LG account app's provider with a signed-in user. */
	public static class SignedInAccount extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			HashMap<String, String> values = new HashMap<>();
			values.put("ENABLED", "true");
			values.put("YOUR_LG_ACCOUNT_APP_ID", "1");
			values.put("TOKEN", "token");
			values.put("USERID", "tester@example.com");
			values.put("COUNTRYCODE", "US");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(values);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {bytes.toByteArray()});
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Signs the user in as the LG account app does: its provider answers, then it reports the account added. */
	public static void signIn() {
		Robolectric.setupContentProvider(SignedInAccount.class, "com.lge.lgaccount.provider");
		Robolectric.buildService(LGAccountObserverService.class).create().get().onAccountAdded();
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
		signIn();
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
		for (String pkg : new String[] {"com.example.missing", "com.example.licensed"}) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken("com.lge.lgworld.coconut.ILGLicensingService");
			data.writeLong(7L);
			data.writeString(pkg);
			data.writeString("1");
			data.writeStrongBinder(listener.asBinder());
			data.setDataPosition(0);
			binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
		}
		for (int i = 0; i < 200 && results.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		server.stop();
		assertEquals(2, results.size());
		assertEquals(true, results.contains(316));
		assertEquals(true, results.contains(313));
	}
}
