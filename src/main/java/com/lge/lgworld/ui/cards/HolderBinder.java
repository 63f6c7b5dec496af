/*
 * Binding contract that FooterHolder implements: findViews looks up the views before bindItem
 * fills them from a T item.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.ViewGroup;

import com.lge.lgworld.framework.ImageLoader;

public interface HolderBinder<T> {
	public void reset();

	public void findViews(Context context, ViewGroup convertView);

	public void bindEmpty(ImageLoader imageLoader, T footer);

	public void bindItem(ImageLoader imageLoader, int type, Context context, T item);
}
