/*
 * Wraps a list row holding a single ProgressBar, which is exposed to the adapter as a public
 * field.
 */
package com.lge.lgworld.ui.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.lge.lgworld.R;

public class LoadingHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingHolder(View view) {
        super(view);
        progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
    }
}
