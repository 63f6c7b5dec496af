/*
 * Hosts only the ringtone preview on a detail screen. onCreateView takes the host activity, its
 * AppManager, the inflater and the content area, and onAttach takes the context. setDetailContent
 * then stores the content and adds the ringtone view when the content area still holds only its
 * first child and the first app's type is "T".
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.data.json.DetailContentInfo;

public class RingtonePreviewFragment extends RingtoneFragment {

	@Override
    public void refreshVisibility() {
    	super.refreshVisibility();
    }
    	
	public void setDetailContent(final DetailContentInfo c) {
    	if(c == null) {
    		return;
    	}
    	this.contentInfo = c;
    	// Requires the fragment's view to exist, so this must run after onCreateView.
    	getView().findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);;
    	
    	// 컨텐츠 영역의 자식이 하나뿐이면 showContent()를 호출한다.
    	if(this.contentArea.getChildCount() == 1) {
    		showContent();
    	}
    	
    }
    	
	void showContent() {

		// Without an app list nothing is shown; only the first app's type is checked.
		if(contentInfo.contents.apps == null) return;
		
		if("T".equals(contentInfo.contents.apps.get(0).type))
			this.addRingtoneView();
	}
    	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	activity = (ContentDetailView)getActivity();
    	stateProvider = ((ComponentProvider) getActivity()).getAppManager();
    	this.inflater = inflater;
    	View v = inflater.inflate(R.layout.detail_preview_fragment, container, false);
    	contentArea = (LinearLayout) v.findViewById(R.id.detailPreviewContentArea);
    	return  v;
    }

	@Override
	public void onDestroy() {
		// References to the host are dropped before the superclass runs its teardown.
		this.activity = null;
		this.context = null;
		super.onDestroy();
	}

	
}
