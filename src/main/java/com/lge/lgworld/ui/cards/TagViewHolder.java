/*
 * Holds a tag row's view and looks up its tag name text once, so a RecyclerView adapter can reuse
 * it across binds.
 */
package com.lge.lgworld.ui.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lge.lgworld.R;

public class TagViewHolder extends RecyclerView.ViewHolder {

    public final View view;

    public final TextView tagView;

    public TagViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        this.tagView = (TextView) view.findViewById(R.id.tagName);
    }

}
