/*
 * Holds a filter row's layout and name label in public fields, which the list adapter sets
 * directly after construction.
 */
package com.lge.lgworld.ui.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.R;

public class FilterHolder extends RecyclerView.ViewHolder {

    public TextView     filteringName;
    public LinearLayout filteringLayout;

    public FilterHolder(View rootView) {
        super(rootView);
        filteringLayout = (LinearLayout) rootView.findViewById(R.id.filteringLayout);
        filteringName = (TextView) rootView.findViewById(R.id.filtering_name);
    }
}
