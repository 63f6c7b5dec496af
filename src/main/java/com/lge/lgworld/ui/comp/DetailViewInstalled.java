/*
 * A detail layout variant that adds no behaviour of its own: makeView returns null and the
 * overview and click overrides are empty, so all setup is left to NormalDetailLayout.
 */
package com.lge.lgworld.ui.comp;

import android.view.View;

import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.comp.data.DBDetailData;

public class DetailViewInstalled extends NormalDetailLayout {

	public DetailViewInstalled(DetailViewActivity a_oActivity,
			DBDetailData oData) {
		super(a_oActivity, oData);
		m_oActivity = a_oActivity;
	}

	@Override
	public View makeView() {
		return null;
	}

	@Override
	public void subOverviewLayout() {
	}

	@Override
	public void updateOverview() {
	}

	@Override
	public void onClick(View v) {
	}
}
