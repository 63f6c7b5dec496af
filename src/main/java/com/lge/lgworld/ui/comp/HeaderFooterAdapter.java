/*
 * Adapter base that wraps a subclass's basic item list with an optional header row at position 0
 * and an optional footer row after the last item. The header and footer use the reserved view
 * types Integer.MIN_VALUE and Integer.MIN_VALUE + 1. Item types are shifted up by 2 on the way out
 * and back down in createHolder, and positions are shifted past the header, so subclasses see only
 * their own types and indexes. Every holder must be a BaseContentsHolder.
 */
package com.lge.lgworld.ui.comp;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.cards.BaseContentsHolder;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {

	private boolean headerEnabled;
	private boolean footerEnabled;

	public HeaderFooterAdapter(boolean headerEnabled, boolean footerEnabled) {
		this.headerEnabled = headerEnabled;
		this.footerEnabled = footerEnabled;
	}

	public abstract int getBasicItemType(int position);

	/**
	 * Motion event splitting is turned off on the parent on API 11 and up, so a touch that starts
	 * in one child is not split across others.
	 */
	public final BaseContentsHolder<?> createHolder(ViewGroup parent, int viewType) {
		if (SdkVersion.apiAtLeast11)
			parent.setMotionEventSplittingEnabled(false);

		if (viewType == Integer.MIN_VALUE) {
			return createHeaderHolder(parent, viewType);
		} else if (viewType == -2147483647) {
			return createFooterHolder(parent, viewType);
		}

		// Undoes the +2 applied in getItemViewType; for example, basic type 3 arrives as 5 and is
		// handed back as 3.
		return createItemViewHolder(parent, viewType - 2);
	}

	public final void bindViewHolder(BaseContentsHolder<?> holder, int position) {
		if (position == 0 && holder.getItemViewType() == Integer.MIN_VALUE) {
			bindHeader(holder, position);
		} else if (position == getBasicItemCount() + (hasHeader() ? 1 : 0) && holder.getItemViewType() == -2147483647) {
			bindFooter(holder, position);
		} else {
			// shift past the header row when there is one
			bindItemViewHolder(holder, position - (hasHeader() ? 1 : 0));
		}
	}

	public final boolean hasHeader() {
		return headerEnabled;
	}

	public abstract BaseContentsHolder<?> createHeaderHolder(ViewGroup parent, int viewType);

	public final boolean hasFooter() {
		return footerEnabled;
	}

	public abstract int getBasicItemCount();
	public abstract BaseContentsHolder<?> createFooterHolder(ViewGroup parent, int viewType);

	public abstract void bindFooter(BaseContentsHolder<?> holder, int position);

	public abstract BaseContentsHolder<?> createItemViewHolder(ViewGroup parent, int viewType);

	public abstract void bindItemViewHolder(BaseContentsHolder<?> holder, int position);

	public abstract void bindHeader(BaseContentsHolder<?> holder, int position);

	@Override
	public final int getItemCount() {
		// Example: 10 basic items with both a header and a footer give 12.
		int itemCount = getBasicItemCount();

		if (hasHeader()) {
			itemCount += 1;
		}

		if (hasFooter()) {
			itemCount += 1;
		}

		return itemCount;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position == 0 && hasHeader()) {
			return Integer.MIN_VALUE;
		}
		else if (position == getBasicItemCount() + (hasHeader() ? 1 : 0) && hasFooter()) {
			return -2147483647;
		}
		else {
			// Basic types must stay below Integer.MAX_VALUE - 2 so that adding 2 cannot overflow
			// into the negative reserved range.
			if (getBasicItemType(position - (hasHeader() ? 1 : 0)) >= Integer.MAX_VALUE - 2) {
				new IllegalStateException("HeaderRecyclerViewAdapter offsets your BasicItemType by 2.");
			}
			return getBasicItemType(position - (hasHeader() ? 1 : 0)) + 2;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((BaseContentsHolder<?>) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
