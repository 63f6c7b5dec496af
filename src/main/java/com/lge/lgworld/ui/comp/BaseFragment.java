/*
 * Shared base for support-library fragments that holds the host's request queue, image loader and
 * app manager, a progress overlay, and the alert dialogs opened for errors. loadDataManagers pulls
 * the three services from the host activity. handleError hides progress and then shows an error
 * dialog, and isActivityUnavailable guards it when the host is gone. onAttach stores the activity,
 * and onDestroy drops the views, the dialogs and the activity reference, so subclass code that
 * runs after onDestroy sees nulls.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.view.LGERecyclerview;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

	protected RequestQueue dataManager;
	protected ImageLoader dataHelper;

	protected AppManager dataSource;
	/**
	 * Handed to DialogUtil with each error dialog so it can track them; cleared and set to null in
	 * onDestroy.
	 */
	protected List<AlertDialog> dialogs = new ArrayList<AlertDialog>();
	protected RelativeLayout progressLayout = null;

	protected Activity activity = null;

	protected LGERecyclerview recyclerView = null;
	protected final static String TAG = "h";

	// error 처리 하는 과정
	protected boolean handleError(Exception exception, Object... params) {

		// Returns true when the error is consumed: the host is gone, a non-null exception is shown
		// as a dialog, or any null entry in params is shown as error code 1001. It returns false
		// only when the exception is null and every param is non-null (or there are none), so the
		// caller can go on using the params.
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
		// The host must implement ComponentProvider. With no host attached, the three fields keep
		// whatever values they held before.
		ComponentProvider activity = (ComponentProvider) getActivity();
		if (activity != null) {
			dataManager = activity.getRequestQueue();
			dataHelper = activity.getImageLoader();
			dataSource = activity.getAppManager();
		}
	}

	protected void showProgress() {
		if (progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
	}

	protected void hideProgress() {
		if (progressLayout != null)
			progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		progressLayout = null;
		if (dialogs != null) {
			dialogs.clear();
			dialogs = null;
		}
		// Once activity is null, isActivityUnavailable returns true, so a later handleError stops
		// before it reaches the nulled dialogs list.
		activity = null;
		recyclerView = null;
	}

	/**
	 * True when no activity is attached, when it is finishing, or, on API 17 and up where
	 * isDestroyed exists, when it is destroyed.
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
