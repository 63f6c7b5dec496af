/*
 * Base ListView adapter over a settable list. The count is 0 without a list, and getItem returns
 * null for a missing list or an out-of-range position.
 */
package com.lge.lgworld.ui.comp;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected List<T> items = null;

	/**
	 * Does not notify the view; the caller must do so.
	 */
	public final void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		if (items != null)
			return items.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {

		if (items != null) {
			try {
				return items.get(position);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();// attempt to get the invalid position item
				return null;
			}
		} else {
			return null;
		}
	}

}
