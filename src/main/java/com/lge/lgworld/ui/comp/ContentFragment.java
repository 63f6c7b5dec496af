/*
 * Runs loadData once the host activity exists, after the superclass's onActivityCreated has
 * finished.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;

public class ContentFragment extends BaseContentFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}
}
