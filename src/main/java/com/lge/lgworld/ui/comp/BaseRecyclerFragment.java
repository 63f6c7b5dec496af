/*
 * Minimal fragment base that gives subclasses the recycler view from the inflated layout and a
 * check for whether the fragment or its activity is going away.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.view.LGERecyclerview;

public abstract class BaseRecyclerFragment extends Fragment {

	protected final LGERecyclerview getRecyclerView() {
		// getView() returns null before onCreateView and after the view is destroyed, so call this
		// only while the view exists.
		return (LGERecyclerview) getView().findViewById(R.id.recyclerView);
	}

	/**
	 * True when the fragment is being removed (API 11 and up), or when its activity is absent,
	 * finishing, or destroyed (API 17 and up).
	 */
	protected boolean isUnavailable() {
		if (SdkVersion.apiAtLeast11 && isRemoving()) {
			return true;
		}

		Activity activity = getActivity();
		if (activity == null) {
			return true;
		} else if (activity.isFinishing()) {
			return true;
		} else if (SdkVersion.apiAtLeast17 && activity.isDestroyed()) {
			return true;
		}

		return false;
	}
}
