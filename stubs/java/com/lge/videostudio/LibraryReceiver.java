// Stands in for LG's Video Studio app (com.lge.videostudio), a program of its own: the library of assets (themes, text
// styles, sound tracks, collages) that it takes from the store app. It answers the store app's library broadcasts (an
// asset downloaded, whether one is installed, a delete request) with the result broadcasts the store app reads.
package com.lge.videostudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryReceiver extends BroadcastReceiver {

	private static final String LIBRARY = "com.lge.videostudio.intent.action.library_";

	/** The indexes of the assets in the library. */
	private final Set<Integer> library = new LinkedHashSet<>();

	/** Whether the user has let this app use the phone's storage, on its permission screen (VEMainActivity). */
	static boolean storageAllowed;

	/** Installed afresh: the user hasn't opened the app, so it may not use the phone's storage yet. */
	public LibraryReceiver() {
		storageAllowed = false;
	}

	/** The store app's requests this app takes. */
	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(LIBRARY + "downloaded");
		filter.addAction(LIBRARY + "install_check");
		filter.addAction(LIBRARY + "delete_request");
		return filter;
	}

	/**
	 * A downloaded asset (its file, named "asset" + index + "_...") joins the library when its file is there, once the
	 * app may use the phone's storage (until then it answers need_permission); a check
	 * passes for an asset in the library; a delete request takes one out, and passes when it was in.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String request = intent.getAction().substring(LIBRARY.length());
		int index = intent.getIntExtra("asset_index", -1);
		boolean pass;
		if (request.equals("downloaded")) {
			File asset = new File(intent.getStringExtra("asset_path"));
			index = Integer.parseInt(asset.getName().substring("asset".length(), asset.getName().indexOf('_')));
			if (!storageAllowed) {
				context.sendBroadcast(new Intent(LIBRARY + "install_result").setPackage("com.lge.lgworld")
						.putExtra("result", "need_permission").putExtra("asset_index", index));
				return;
			}
			pass = asset.isFile();
			if (pass)
				library.add(index);
			request = "install";
		} else if (request.equals("install_check")) {
			pass = library.contains(index);
		} else {
			pass = library.remove(index);
		}
		context.sendBroadcast(new Intent(LIBRARY + request + "_result").setPackage("com.lge.lgworld")
				.putExtra("result", pass ? "pass" : "fail").putExtra("asset_index", index));
	}
}
