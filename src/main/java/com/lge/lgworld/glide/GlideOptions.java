/*
 * Subclass of RequestOptions whose six overrides only narrow the return type to GlideOptions, so
 * chained calls keep the subclass type. Each one delegates to super and casts the result. This
 * relies on the superclass returning this same instance.
 */
package com.lge.lgworld.glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
	@Override
	public final GlideOptions diskCacheStrategy(DiskCacheStrategy v) {
		return ((GlideOptions) super.diskCacheStrategy(v));
	}
	@Override
	public final GlideOptions override(int width, int height) {
		return ((GlideOptions) super.override(width, height));
	}
	@Override
	public final GlideOptions override(int size) {
		return ((GlideOptions) super.override(size));
	}
	@Override
	public final GlideOptions optionalFitCenter() {
		return ((GlideOptions) super.optionalFitCenter());
	}
	@Override
	public final GlideOptions dontTransform() {
		return ((GlideOptions) super.dontTransform());
	}
	@Override
	public final GlideOptions apply(RequestOptions v) {
		return ((GlideOptions) super.apply(v));
	}
}
