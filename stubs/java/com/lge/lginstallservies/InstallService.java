// Stands in for LG's installer service (package com.lge.lginstallservies), which the store's InstallStartService binds
// (action com.lge.oobe.install) on a phone whose installer is 10004 or later, to install a downloaded app without the
// system's install screen. It reads the store's installPackageWithOptions call off the binder as the store's
// IAutoPackageManager proxy writes it, hands the file to the platform's package installer in one session, as an
// installer app does, and answers the store's observer with the platform's result: 1 once the package is installed,
// -110 when the platform refuses it; a file that isn't there is -3, one that is no app -2, one the phone's storage has
// no room for -4 (the platform's codes).
package com.lge.lginstallservies;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;

import com.lge.autopackage.aidl.IAutoPackageObserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class InstallService extends Service {

	private static final String DESCRIPTOR = "com.lge.lginstallservies.aidl.IAutoPackageManager";
	private static final int INSTALL_SUCCEEDED = 1, INVALID_APK = -2, INVALID_URI = -3, INSUFFICIENT_STORAGE = -4, INTERNAL_ERROR = -110;

	private final Binder binder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != FIRST_CALL_TRANSACTION)
				return super.onTransact(code, data, reply, flags);
			// installPackageWithOptions: the installer's package, the file, ..., the observer
			data.enforceInterface(DESCRIPTOR);
			data.readString();
			Uri file = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
			data.readInt();
			install(file, IAutoPackageObserver.Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void install(Uri file, final IAutoPackageObserver observer) throws RemoteException {
		final File apk = file == null ? null : new File(file.getPath());
		if (apk == null || !apk.isFile()) {
			answer(observer, null, 0, INVALID_URI);
			return;
		}
		final PackageInfo archive = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
		if (archive == null) {
			answer(observer, null, 0, INVALID_APK);
			return;
		}
		if (new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() < apk.length()) {
			// later, as the platform's answers come
			new Handler(Looper.getMainLooper()).post(() -> {
				try {
					answer(observer, archive.packageName, archive.versionCode, INSUFFICIENT_STORAGE);
				} catch (RemoteException e) {
					// the store is gone
				}
			});
			return;
		}
		final PackageInstaller installer = getPackageManager().getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		params.setAppPackageName(archive.packageName);
		try {
			final int id = installer.createSession(params);
			installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
				@Override
				public void onFinished(int sessionId, boolean success) {
					if (sessionId != id)
						return;
					installer.unregisterSessionCallback(this);
					try {
						answer(observer, archive.packageName, archive.versionCode, success ? INSTALL_SUCCEEDED : INTERNAL_ERROR);
					} catch (RemoteException e) {
						// the store is gone
					}
				}
				@Override public void onCreated(int sessionId) {}
				@Override public void onBadgingChanged(int sessionId) {}
				@Override public void onActiveChanged(int sessionId, boolean active) {}
				@Override public void onProgressChanged(int sessionId, float progress) {}
			}, new Handler(Looper.getMainLooper()));
			try (PackageInstaller.Session session = installer.openSession(id)) {
				try (OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
					Files.copy(apk.toPath(), out);
				}
				Intent result = new Intent("com.lge.lginstallservies.INSTALL_RESULT").setPackage(getPackageName());
				session.commit(PendingIntent.getBroadcast(this, id, result, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
			}
		} catch (IOException e) {
			answer(observer, archive.packageName, archive.versionCode, INTERNAL_ERROR);
		}
	}

	private static void answer(IAutoPackageObserver observer, String packageName, int version, int returnCode) throws RemoteException {
		if (observer != null)
			observer.onPackageStatus("install", packageName, version, returnCode);
	}
}
