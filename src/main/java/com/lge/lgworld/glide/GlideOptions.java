package com.lge.lgworld.glide;

import android.graphics.Bitmap;

import com.a.a.c.b.i;
import com.a.a.c.b_2;
import com.a.a.c.d.a.j;
import com.a.a.c.h;
import com.a.a.c.n;
import com.a.a.g.g;
import com.a.a.i_2;

public final class GlideOptions extends g implements Cloneable {
	public final GlideOptions sizeMultiplier(float v) {
		return ((GlideOptions) super.a(v));
	}
	public final GlideOptions placeholderResId(int v) {
		return ((GlideOptions) super.a(v));
	}
	public final GlideOptions overrideSize(int width, int height) {
		return ((GlideOptions) super.a(width,height));
	}
	public final GlideOptions diskCacheStrategy(b_2 v) {
		return ((GlideOptions) super.a(v));
	}
	public final GlideOptions downsample(j v) {
		return ((GlideOptions) super.a(v));
	}
	public final <T> GlideOptions setOption(com.a.a.c.j<T> option, T value) {
		return ((GlideOptions) super.a(option,value));
	}
	public final GlideOptions transformOption(n<Bitmap> v) {
		return ((GlideOptions) super.a(v));
	}
	public final GlideOptions applyOptions(g v) {
		return ((GlideOptions) super.a(v));
	}
	public final GlideOptions signature(i_2 v) {
		return ((GlideOptions) super.a(v));
	}
	@SafeVarargs
	public final GlideOptions transforms(n<Bitmap> ... v) {
		return ((GlideOptions) super.a(v));
	}
	public final GlideOptions diskCacheStrategyOption(i v) {
		return ((GlideOptions) super.b(v));
	}
	public final GlideOptions decodeFormat(h v) {
		return ((GlideOptions) super.b(v));
	}
	public final GlideOptions resourceClass(Class<?> v) {
		return ((GlideOptions) super.b(v));
	}
	public final GlideOptions skipMemoryCache(boolean v) {
		return ((GlideOptions) super.a(v));
	}
	@Override
	@SuppressWarnings("CloneDoesntCallSuperClone")
	public Object clone() {
		return copyOptions();
	}
	public final GlideOptions copyOptions() {
		return ((GlideOptions) super.a());
	}
	public final GlideOptions dontTransform() {
		return ((GlideOptions) super.d());
	}
	public final GlideOptions dontAnimate(boolean v) {
		return ((GlideOptions) super.b(v));
	}
	public final GlideOptions optionalCenterCrop() {
		return ((GlideOptions) super.e());
	}
	public final GlideOptions centerCrop() {
		return ((GlideOptions) super.f());
	}
	public final GlideOptions fitCenter() {
		return ((GlideOptions) super.g());
	}
	public final GlideOptions optionalFitCenter() {
		return ((GlideOptions) super.h());
	}
	public final GlideOptions optionalCenterInside() {
		return ((GlideOptions) super.i());
	}
	public final GlideOptions centerInside() {
		return ((GlideOptions) super.j());
	}

	// The overrides below forward to the typed methods above.
	@Override
	public g a() {
		return copyOptions();
	}
	@Override
	public g a(float v) {
		return sizeMultiplier(v);
	}
	@Override
	public g a(int v) {
		return placeholderResId(v);
	}
	@Override
	public g a(int width, int height) {
		return overrideSize(width, height);
	}
	@Override
	public g a(b_2 v) {
		return diskCacheStrategy(v);
	}
	@Override
	public g a(j v) {
		return downsample(v);
	}
	@Override
	public g a(com.a.a.c.j option, Object value) {
		return setOption(option, value);
	}
	@Override
	public g a(n v) {
		return transformOption(v);
	}
	@Override
	public g a(g v) {
		return applyOptions(v);
	}
	@Override
	public g a(i_2 v) {
		return signature(v);
	}
	@Override
	public g a(boolean v) {
		return skipMemoryCache(v);
	}
	@Override
	public g a(n[] v) {
		return transforms(v);
	}
	@Override
	public g b(i v) {
		return diskCacheStrategyOption(v);
	}
	@Override
	public g b(h v) {
		return decodeFormat(v);
	}
	@Override
	public g b(Class v) {
		return resourceClass(v);
	}
	@Override
	public g b(boolean v) {
		return dontAnimate(v);
	}
	@Override
	public g d() {
		return dontTransform();
	}
	@Override
	public g e() {
		return optionalCenterCrop();
	}
	@Override
	public g f() {
		return centerCrop();
	}
	@Override
	public g g() {
		return fitCenter();
	}
	@Override
	public g h() {
		return optionalFitCenter();
	}
	@Override
	public g i() {
		return optionalCenterInside();
	}
	@Override
	public g j() {
		return centerInside();
	}
}
