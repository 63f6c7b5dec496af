/*
 * An ArrayAdapter of SpannableString rows with a parallel Boolean list that enables or disables
 * each row's view. Positions serve as item ids.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpannableListAdapter extends ArrayAdapter<SpannableString> {
	List<Boolean> items = null;

	SpannableListAdapter(Context context, int resourceId, int textViewResourceId, List<SpannableString> objects, List<Boolean> items) {
		super(context, resourceId, textViewResourceId, objects);
		this.items = items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		// The flag list needs an entry for every row, or get throws; without a list, rows keep
		// ArrayAdapter's default state.
		if (items != null) {
			ret.setEnabled(items.get(position));
			// Tags each row with the whole flag list, not that row's own flag.
			ret.setTag(items);
		}
		return ret;
	}
}
