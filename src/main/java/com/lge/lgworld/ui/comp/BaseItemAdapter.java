/*
 * RecyclerView adapter base that routes holder creation and binding by view type and leaves the
 * concrete holders to subclasses. Type 2 is an item row. Type 1 is created here as a LoadingHolder
 * from the footer progress layout but is bound through bindFooterHolder. Any other type is created
 * through createFooterHolder and bound through bindDefaultHolder.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.cards.LoadingHolder;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected Context context;

	public BaseItemAdapter(Context context) {
		this.context = context;
	}

	public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);
	public abstract void bindItemHolder(RecyclerView.ViewHolder holder, int position);
	public abstract RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType);
	public abstract void bindFooterHolder(RecyclerView.ViewHolder holder, int position);
	public abstract void bindDefaultHolder(RecyclerView.ViewHolder holder, int position);

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatch uses the subclass's getItemViewType for the position. It must agree with the
		// types passed to onCreateViewHolder so that each holder reaches the binder matching how
		// it was built.
		if(getItemViewType(position) == 2) {
			bindItemHolder(holder, position);
		} else if(getItemViewType(position) == 1) {
			bindFooterHolder(holder, position);
		} else {
			bindDefaultHolder(holder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == 2) {
			return createItemHolder(parent, viewType);
		} else if(viewType == 1) {
			// Inflated against the parent so the layout params resolve, but not attached, because
			// RecyclerView attaches holders itself.
			View v = LayoutInflater.from(context).inflate(R.layout.list_footer_block_progress, parent, false);
			return new LoadingHolder(v);
		} else {
			return createFooterHolder(parent, viewType);
		}
	}
}
