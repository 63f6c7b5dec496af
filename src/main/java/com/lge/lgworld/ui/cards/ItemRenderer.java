/*
 * One-method contract for holders that draw a T item, given an image loader, an install source and
 * a context.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;

import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.download.request.InstallSource;

public interface ItemRenderer<T> {
	public void bind(final ImageLoader imageLoader, final InstallSource installSource, final Context context, final T item);
}
