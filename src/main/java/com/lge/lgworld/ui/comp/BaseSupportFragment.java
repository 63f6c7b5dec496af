/*
 * ListFragment counterpart of the fragment base: it holds the host's request queue, image loader
 * and app manager, a progress overlay, a list view reference and the error dialogs. handleError
 * hides progress and then shows an error dialog, unless the activity stored in onAttach is gone.
 * onDestroy dismisses any showing dialogs before clearing them, then drops the view and activity
 * references.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.SdkVersion;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSupportFragment extends ListFragment {

	protected RequestQueue dataManager;
	protected ImageLoader dataHelper;

	protected AppManager dataSource;
	protected List<AlertDialog> dialogs = new ArrayList<AlertDialog>();
	protected RelativeLayout progressViewLayout = null;

	protected Activity activity = null;

	protected ListView listView = null;
	protected final static String TAG = "f";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		progressViewLayout = null;
		if (dialogs != null) {
			// Showing dialogs are dismissed here so none outlive the fragment. After the list is
			// nulled, later handleError calls stop at the activity check first, since activity is
			// also nulled.
			for (AlertDialog dialog : dialogs) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			dialogs.clear();
			dialogs = null;
		}
		activity = null;
		listView = null;

	}

	// error 처리 하는 과정
	protected boolean handleError(Exception exception, Object... params) {

		// Returns true when the error is consumed: the host is gone, a non-null exception is
		// shown, or any null param triggers error 1001. It returns false only when every param is
		// present.
		hideProgress();

		if (isActivityUnavailable()) {
			return true;
		}

		if (exception != null) {
			DialogUtil.showErrorDialog(getActivity(), dialogs, exception);
			return true;
		}

		for (Object param : params) {
			if (param == null) {
				DialogUtil.showErrorDialog(getActivity(), dialogs, new ErrorInfo(1001));
				return true;
			}
		}

		return false;
	}

	protected void clearList(List<?> list) {
		if (list != null) {
			list.clear();
		}
	}

	protected void loadDataManagers() {
		// The host must implement ComponentProvider. With no host attached, the fields keep their
		// old values.
		ComponentProvider activity = (ComponentProvider) getActivity();
		if (activity != null) {
			dataManager = activity.getRequestQueue();
			dataHelper = activity.getImageLoader();
			dataSource = activity.getAppManager();
		}
	}

	protected void showProgress() {
		if (progressViewLayout != null)
			progressViewLayout.setVisibility(View.VISIBLE);
	}

	protected void hideProgress() {
		if (progressViewLayout != null)
			progressViewLayout.setVisibility(View.GONE);
	}

	/**
	 * True when no activity is attached, when it is finishing, or, on API 17 and up, when it is
	 * destroyed.
	 */
	protected boolean isActivityUnavailable() {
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
